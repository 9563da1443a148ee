package Maze;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules that Solve Maze rests on: what verify() rejects and when optimize() refuses.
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
}
