package Maze;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules that Solve Maze rests on: what verify() rejects, when optimize() refuses and what
 * distance solve() gives.
 */
public class MazeUtilTest {

    @Test
    public void verifyRejectsAnOpenBorderAndAOneSidedWall() {
        Maze m = MazeUtil.generate(3, 3, MazeUtil.BORDERED);
        assertTrue(MazeUtil.verify(m));
        m.element[0][1].open_W = true;
        assertFalse(MazeUtil.verify(m));

        m = MazeUtil.generate(3, 3, MazeUtil.BORDERED);
        m.element[1][1].open_E = false;
        assertFalse(MazeUtil.verify(m));
        m.element[2][1].open_W = false;
        assertTrue(MazeUtil.verify(m));
    }

    @Test
    public void optimizeRefusesUntilASolveSucceedsAndOnlyOnce() {
        assertEquals(-1, MazeUtil.solve(MazeUtil.generate(3, 3, MazeUtil.GRIDDED)));
        assertFalse(MazeUtil.optimize());
        assertEquals(4, MazeUtil.solve(MazeUtil.generate(3, 3, MazeUtil.BORDERED)));
        assertTrue(MazeUtil.optimize());
        assertFalse(MazeUtil.optimize());
    }

    @Test(timeout = 10000)
    public void solveGivesTheShortestDistanceOnLoopsOpenBordersAndOneCell() {
        // Two columns and three rows with the wall above the start closed. The search goes up the
        // right column first, then reaches the exit again by the longer way round the left one.
        Maze m = MazeUtil.generate(2, 3, MazeUtil.BORDERED);
        m.element[0][0].open_N = m.element[0][1].open_S = false;
        assertEquals(3, MazeUtil.solve(m));
        // An EMPTY maze leaves its border sides open.
        assertEquals(4, MazeUtil.solve(MazeUtil.generate(3, 3, MazeUtil.EMPTY)));
        assertTrue(MazeUtil.optimize());
        // The exit of a 1x1 maze is its start.
        assertEquals(0, MazeUtil.solve(MazeUtil.generate(1, 1, MazeUtil.RANDOM)));
    }
}
