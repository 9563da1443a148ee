package Maze;

// The Cell class keeps track of the walls on each of the four sides of
// the cell. When "true", an opening is present in that wall.

class Cell {
    /**
     * Each flag is true when that side is open. A shared wall is stored on both neighbouring
     * cells.
     */
    public boolean open_N, open_S, open_W, open_E;

    // The following are used by the maze solver.
    public boolean visited = false,
                   onPath = false;
    /**
     * Steps from the start as set by the solver. It is drawn only when the maze is solved and this
     * cell was visited.
     */
    public int distance;
}
