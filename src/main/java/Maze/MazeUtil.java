package Maze;

/**
 * Every method works on column-major cells, element[x][y]: N goes to y+1, S to y-1, W to x-1 and E
 * to x+1. The entrance is (0, 0) and the exit is (width-1, height-1).
 */
public class MazeUtil {
    
    /**
     * Maze element layout constant for EMPTY maze of specified diminsions, no walls are generated
     * @see generate
     */
    public final static int EMPTY = 0;
    
    /**
     * Maze element layout constant for RANDOM maze generation of specified diminsions
     * @see generate
     */
    public final static int RANDOM = 1;
    
    /**
     * Maze element layout constant for bordered maze generation of specified diminsions
     * @see generate
     */
    public final static int BORDERED = 2;
    
    /**
     * Maze element layout constant for gridded maze generation of specified diminsions. Wall placement
     * for this maze design is left entirely up to the user
     * @see generate
     */
    public final static int GRIDDED = 3;
    
    /**
     * True to repeat random generation until the maze verifies and is solvable, false to
     * accept the first randomly generated maze
     * @see generate
     */
    public final static boolean SOLVABLE_GENERATION = true;
    
    /**
     * A weighting variable which is used during random maze generation to decide how many
     * walls a cell receives
     */
    public static final double WALL_WEIGHTING = 0.666667;
    
    /**
     * A static reference to the maze last passed to solve(). The optimize() method operates
     * on this maze, and the getMaze() method returns it
     * @see solve
     */
    private static Maze currentMaze = null;
    
    /**
     * This static variable is reset to false when solve() starts, and set to true
     * when solve() finds a path to the exit
     * @see solve
     */
    private static boolean solved = false;
    
    /**
     * This variable is true only when the currently active maze has been optimized
     * by the optimize() method
     * @see optimize
     */
    private static boolean optimized = false;
    
    /**
     * Used to initalize the elements of a specified Maze object to new Cell objects,
     * resetting the maze to its default state
     * @see Cell
     * @see Maze
     */
    private static void initElements(Maze myMaze) {
        for (int i = 0; i < myMaze.element.length; i++) {
            for (int j = 0; j < myMaze.element[i].length; j++) {
                myMaze.element[i][j] = new Cell();
            }
        }
    }
    
    /**
     * Method responsible for generating a new Maze object, which contains a two dimensional array of
     * Cell objects, which are used to determine the placement and type of "walls" connecting them.
     * Cell objects are arranged in a two dimensional array by column in the element[i][j] index
     * where i represents the current column and j represents the current row.
     * Returns null if width or height is below 1.
     * @param int width
     * @param int height
     * @param int type
     * @return Maze
     * @see EMPTY
     * @see RANDOM
     * @see BORDERED
     * @see GRIDDED
     * @see SOLVABLE_GENERATION
     * @see WALL_WEIGHTING
     * @see verify
     * @see solve
     * @see Maze
     * @see Cell
     */
    public static Maze generate(int width, int height, int type) {
        if (width < 1 || height < 1) return null;
        Maze myMaze = new Maze();
        int numWalls = 0;
        int maxWalls = 0;
        myMaze.width = width;
        myMaze.height = height;
        myMaze.element = new Cell[width][height];
        // Only RANDOM mazes repeat. Each pass starts with initElements, so flags left by a failed
        // solve() on the previous attempt are discarded.
        do {
            initElements(myMaze);
            // EMPTY leaves even the outer sides open, so an EMPTY maze never passes verify().
            if (type == EMPTY || type == RANDOM || type == BORDERED) {
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                            myMaze.element[i][j].open_N = true;
                            myMaze.element[i][j].open_S = true;
                            myMaze.element[i][j].open_W = true;
                            myMaze.element[i][j].open_E = true;
                    }
                }
            }
            // Random and bordered mazes get their outer edges closed with walls
            if (type == RANDOM || type == BORDERED) {
                for (int i = 0; i < width; i++) {
                        myMaze.element[i][0].open_S = false;
                        myMaze.element[i][height-1].open_N = false;
                }
                for (int i = 0; i < height; i++) {
                        myMaze.element[0][i].open_W = false;
                        myMaze.element[width-1][i].open_E = false;
                }
            }
            // Random mazes get walls placed at random on the north or east side of each cell
            // until the cell reaches its chosen wall count
            if (type == RANDOM) {
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        if (!myMaze.element[i][j].open_N) numWalls++;
                        if (!myMaze.element[i][j].open_S) numWalls++;
                        if (!myMaze.element[i][j].open_W) numWalls++;
                        if (!myMaze.element[i][j].open_E) numWalls++;
                        // Only the exit cell keeps 2. Its N and E sides are border walls, so it
                        // already has 2 walls and the loop below does nothing.
                        maxWalls = 2;
                        if (i != width-1 || j != height-1) {
                            if (numWalls < 2) {
                                // Math.random() exceeds 0.666667 about one time in three. A cell
                                // with under 2 walls then targets 2 walls, otherwise 1. A cell
                                // with 2 or more targets 3 or 2.
                                maxWalls = Math.random() > WALL_WEIGHTING ? 2 : 1;
                            }
                            else {
                                maxWalls = Math.random() > WALL_WEIGHTING ? 3 : 2;
                            }
                        }
                        // Outside the exit cell, at least one of N and E is still open whenever
                        // more walls are needed, so this loop ends.
                        while (numWalls < maxWalls) {
                            switch ((int)(Math.random() * 2)) {
                                case 0:
                                    if (myMaze.element[i][j].open_N) {
                                        myMaze.element[i][j].open_N = false;
                                        // j+1 stays in bounds only because the border step closed
                                        // open_N on the top row. That step must run first.
                                        myMaze.element[i][j+1].open_S = false;
                                        numWalls++;
                                    }
                                    break;
                                case 1:
                                    if (myMaze.element[i][j].open_E) {
                                        myMaze.element[i][j].open_E = false;
                                        // i+1 stays in bounds because the border step closed
                                        // open_E on the last column.
                                        myMaze.element[i+1][j].open_W = false;
                                        numWalls++;
                                    }
                                    break;
                            }
                        }
                        // The wall count is per cell and must be cleared before the next one.
                        numWalls = 0;
                    }
                }
            }
            if (type == GRIDDED) {
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        myMaze.element[i][j].open_N = false;
                        myMaze.element[i][j].open_S = false;
                        myMaze.element[i][j].open_W = false;
                        myMaze.element[i][j].open_E = false;
                    }
                }
            }
        } while (type==RANDOM && SOLVABLE_GENERATION && (!verify(myMaze) || solve(myMaze) <= -1));
        // A returned RANDOM maze has already been through solve(). Its cells carry visited,
        // distance and onPath, and getMaze() returns it.
        return myMaze;
    }
    
    /**
     * Used by the generate method to check that the outer edges of the maze are closed and that
     * the walls between neighbouring cells agree on both sides
     * @param Maze myMaze
     * @return boolean
     */
    public static boolean verify(Maze myMaze) {
        for (int i = 0; i < myMaze.width; i++) {
            for (int j = 0; j < myMaze.height; j++) {
                if (i == 0) {
                    if (myMaze.element[i][j].open_W) return false;
                }
                else if (i == myMaze.width-1) {
                    if (myMaze.element[i][j].open_E) return false;
                }
                if (j == 0) {
                    if (myMaze.element[i][j].open_S) return false;
                }
                else if (j == myMaze.height-1) {
                    if (myMaze.element[i][j].open_N) return false;
                }
                // Each shared side is compared once, from the cell to its left or below it.
                if (i < myMaze.width-1) {
                    if (myMaze.element[i][j].open_E != myMaze.element[i+1][j].open_W) return false;
                }
                if (j < myMaze.height-1) {
                    if (myMaze.element[i][j].open_N != myMaze.element[i][j+1].open_S) return false;
                }
            }
        }
        return true;
    }
    
    // Directions in which mapSquare() enters a square
    private final static int NORTH = 1;
    private final static int SOUTH = 2;
    private final static int WEST = 3;
    private final static int EAST = 4;
    
    /**
     * Private method, used to help the algorithm in solve() find suitable paths by transversing
     * each square in the MazeUtil.currentMaze private member
     * @param x
     * @param y
     * @param distanceToHere
     * @param directionIn
     * @return boolean
     * @see solve
     * @see Cell
     * @see Maze
     * @see MazeUtil
     */
    private static boolean mapSquare(int x, int y, int distanceToHere, int directionIn) {
        // Depth-first search that returns true when the exit can be reached through (x, y). It
        // marks visited, distance and onPath on the way.
        boolean path_N = false;
        boolean path_S = false;
        boolean path_W = false;
        boolean path_E = false;
        if (currentMaze == null) return false;
        if (x < 0 || x >= currentMaze.width || y < 0 || y >= currentMaze.height) return false;
        // Caps the search depth at the cell count, for example 64 for an 8x8 maze.
        if (distanceToHere > currentMaze.width * currentMaze.height) return false;
        // The exit is marked and not explored further. A longer route found later keeps the
        // shorter distance.
        if (x == currentMaze.width-1 && y == currentMaze.height-1) {
            if (!currentMaze.element[x][y].visited || currentMaze.element[x][y].distance > distanceToHere)
                currentMaze.element[x][y].distance = distanceToHere;
            currentMaze.element[x][y].visited = true;
            currentMaze.element[x][y].onPath = true;
            return true;
        }
        else if (!currentMaze.element[x][y].visited || (currentMaze.element[x][y].visited && currentMaze.element[x][y].distance > distanceToHere)) {
            currentMaze.element[x][y].visited = true;
            currentMaze.element[x][y].distance = distanceToHere;
            // Cleared before recursing, so calls that loop back to this square while it is still
            // in progress find no path through it.
            currentMaze.element[x][y].onPath = false;
            // When the three sides other than the one entered through are all closed, the square
            // is a dead end and the search returns without recursing.
            switch (directionIn) {
                case 0:
                    // Starting square, no direction of entry
                    break;
                case NORTH:
                    if (!currentMaze.element[x][y].open_N &&
                        !currentMaze.element[x][y].open_W &&
                        !currentMaze.element[x][y].open_E) return false;
                    break;
                case SOUTH:
                    if (!currentMaze.element[x][y].open_S && 
                        !currentMaze.element[x][y].open_W &&
                        !currentMaze.element[x][y].open_E) return false;
                    break;
                case WEST:
                    if (!currentMaze.element[x][y].open_N &&
                        !currentMaze.element[x][y].open_S &&
                        !currentMaze.element[x][y].open_W) return false;
                    break;
                case EAST:
                    if (!currentMaze.element[x][y].open_N &&
                        !currentMaze.element[x][y].open_S &&
                        !currentMaze.element[x][y].open_E) return false;
                    break;
            }
            if (currentMaze.element[x][y].open_N) path_N = mapSquare(x, y+1, distanceToHere+1, NORTH);
            if (currentMaze.element[x][y].open_S) path_S = mapSquare(x, y-1, distanceToHere+1, SOUTH);
            if (currentMaze.element[x][y].open_W) path_W = mapSquare(x-1, y, distanceToHere+1, WEST);
            if (currentMaze.element[x][y].open_E) path_E = mapSquare(x+1, y, distanceToHere+1, EAST);
            currentMaze.element[x][y].onPath = (path_N || path_S || path_W || path_E);
        }
        // A square not explored again returns the result stored from its earlier exploration.
        return currentMaze.element[x][y].onPath;
    }
    
    /**
     * Passed a Maze object, maps paths through the maze from the entrance at (0, 0) to the exit
     * at the opposite corner. Returns the distance to the exit, or -1 if no path was found.
     * After a successful solve, optimize() may be called to strip unneeded squares from the path
     * @param Maze myMaze
     * @return int
     * @see mapSquare
     * @see optimize
     * @see Cell
     */
    public static int solve(Maze myMaze) {
        currentMaze = myMaze;
        solved = false;
        optimized = false;
        // Marks left by an earlier run are cleared, so the maze is mapped as it now stands.
        for (int i = 0; i < myMaze.width; i++)
            for (int j = 0; j < myMaze.height; j++)
                myMaze.element[i][j].visited = myMaze.element[i][j].onPath = false;
        mapSquare(0, 0, 0, 0);
        // A 1x1 maze gives 0, since its exit is the start square.
        if (currentMaze.element[currentMaze.width-1][currentMaze.height-1].visited && currentMaze.element[currentMaze.width-1][currentMaze.height-1].distance >= 0) {
            solved = true;
            return currentMaze.element[currentMaze.width-1][currentMaze.height-1].distance;
        }
        else return -1;
    }
    
    /**
     * Called to eliminate unessesary paths from an existing solution, will return false if solve()
     * has not first competed successfully or the maze is already optimized
     * @return boolean
     * @see solve
     */
    public static boolean optimize() {
        if (solved && !optimized && currentMaze != null) {
            boolean optimal = false;
            // Works from the exit distance down to 0, so farther squares are pruned before the
            // closer squares whose status depends on them.
            for (int k = currentMaze.element[currentMaze.width-1][currentMaze.height-1].distance; k >= 0; k--) {
                for (int i = currentMaze.width-1; i >= 0; i--) {
                    for (int j = currentMaze.height-1; j >= 0; j--) {
                        // The exit itself always stays on the path.
                        if (currentMaze.element[i][j].visited && currentMaze.element[i][j].onPath && currentMaze.element[i][j].distance == k && (i != currentMaze.width-1 || j != currentMaze.height-1)) {
                            // A square stays on the path only if an open neighbour on the path
                            // lies further from the start than this square. An EMPTY maze leaves its
                            // border sides open, so each neighbour must also lie inside the grid.
                            if (currentMaze.element[i][j].open_N && j+1 < currentMaze.height && currentMaze.element[i][j+1].onPath && currentMaze.element[i][j+1].distance > currentMaze.element[i][j].distance) optimal = true;
                            if (currentMaze.element[i][j].open_S && j > 0 && currentMaze.element[i][j-1].onPath && currentMaze.element[i][j-1].distance > currentMaze.element[i][j].distance) optimal = true;
                            if (currentMaze.element[i][j].open_W && i > 0 && currentMaze.element[i-1][j].onPath && currentMaze.element[i-1][j].distance > currentMaze.element[i][j].distance) optimal = true;
                            if (currentMaze.element[i][j].open_E && i+1 < currentMaze.width && currentMaze.element[i+1][j].onPath && currentMaze.element[i+1][j].distance > currentMaze.element[i][j].distance) optimal = true;
                            currentMaze.element[i][j].onPath = optimal;
                            optimal = false;
                        }
                    }
                }
            }
            // Stays true until the next solve(), so a second call returns false.
            optimized = true;
            return true;
        }
        else return false;
    }
    
    /**
     * Used to obtain a reference to the currently active and modified (solved) maze
     * @return Maze
     * @see solve
     * @see generate
     */
    public static Maze getMaze() {
        return currentMaze;
    }
    
    public static void main(String args[]) {
        // generate(RANDOM) has already verified and solved the maze. The second solve() maps it
        // again from a clean start and returns the same exit distance.
        do {
            currentMaze = generate(8, 8, RANDOM);
        }
        while (!verify(currentMaze) || solve(currentMaze) == -1);
        optimize();
    }
    
}
