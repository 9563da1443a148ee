package Maze;

/**
 * element is sized from the default 10x10 when constructed. Changing width or height does not
 * resize it, so generate assigns a new array.
 */
class Maze {
    
    /**
     * An integer representing the number of columns of cells in this maze
     * @see Cell
     * @see generate
     * @see MazeUtil
     */
    public int width = 10;
    
    /**
     * An integer representing the number of rows of cells in this maze
     * @see Cell
     * @see generate
     * @see MazeUtil
     */
    public int height = 10;
    
    /**
     * A two dimensional array of Cell objects, indexed by [column][row], holding the cell
     * layout data used by this maze
     * @see Cell
     * @see Maze
     * @see MazeUtil
     */
    public Cell[][] element = new Cell[width][height];
    
}
