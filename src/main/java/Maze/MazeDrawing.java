/*
 * Renders a Maze grid in a Swing panel and, when editing is on, lets mouse clicks toggle walls.
 * Painting and click handling both derive the same drawing rectangle from the insets plus the
 * extra margins iTop, iLeft, iRight and iBottom, then split it into cells by integer division, so
 * a click maps onto the wall that was drawn there. The flags canDrawMaze, solved, optimized and
 * editable are changed through setters that do not repaint, so callers repaint after changing
 * them. The solver marks stored in each Cell (visited, onPath, distance) affect the picture only
 * while solved is true.
 */
package Maze;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Draws a Maze as a grid. Column i runs left to right and row j runs bottom to top, so row 0 is
 * the bottom edge. When editable, clicks near a wall toggle it.
 */
public class MazeDrawing extends JPanel {

    /**
     * Pixel sizes per cell used for the size hints: an N-column maze asks for at least N*16 pixels
     * across and prefers N*32, plus insets and margins.
     */
    public static final int MINIMUM_CELL = 16;
    public static final int PREFERRED_CELL = 32;

    // The maze to draw:
    protected Maze currentMaze = null;
    // When to actually draw:
    protected boolean canDrawMaze = false;
    // Did we get a solution?
    protected boolean solved = false;
    // Was the solution optimized?
    protected boolean optimized = false;
    // For editing mode:
    protected boolean editable = false;

    // Amounts used to shift the cells right or down:
    protected int iTop = 0, iLeft = 0, iRight = 0, iBottom = 0;

    /** Creates new form MazeDrawing */
    public MazeDrawing() {
        // Runs first so the BorderLayout and the mouse listener exist before the size hints are
        // stored.
        initComponents();

        // The overridden getters below read currentMaze, which is still null here, so these store
        // the 20-by-20-cell defaults; setMaze recomputes them for a real maze.
        setMinimumSize(getMinimumSize());
        setPreferredSize(getPreferredSize());
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // BorderLayout lets a subclass place a component along an edge, as MazePlay does with its
        // label panel at the top.
        setLayout(new java.awt.BorderLayout());

        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

    }//GEN-END:initComponents

    final void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        // Clicks do nothing unless editing is on; editing also needs currentMaze set, because
        // editMaze reads the maze size directly.
        if (editable) {
            editMaze(evt);
        }
    }//GEN-LAST:event_formMouseClicked

    /**
     * Tests every cell's four walls against the click and flips each wall whose line lies within
     * one eighth of a cell of the click point and whose span contains it. A click by an inner wall
     * matches the east side of one cell and the west side of its neighbour, so both flags flip
     * together. With 32-pixel cells the tolerance is 4, so the click must be 0 to 3 pixels from
     * the line; cells narrower than 8 pixels give a tolerance of 0 and no wall can be hit.
     */
    protected void editMaze(java.awt.event.MouseEvent evt) {
        Insets insets = getInsets();
        // Same rectangle as paintComponent uses; myTop + myHeight is the bottom edge, from which
        // rows count upward.
        int myWidth = getWidth() - insets.left - iLeft - insets.right - iRight;
        int myHeight = getHeight() - insets.top - iTop - insets.bottom - iBottom;
        int myTop = insets.top + iTop;
        int myLeft = insets.left + iLeft;

        // Integer division: leftover pixels beyond the last column and above the top row belong to
        // no cell.
        int cellWidth = myWidth / currentMaze.width;
        int cellHeight = myHeight / currentMaze.height;

        boolean needPaint = false;

        for (int i = 0; i < currentMaze.width; i++)
            for (int j = 0; j < currentMaze.height; j++) {
                // West wall: the vertical line at the cell's left x, with the click strictly
                // between the row's lower and upper y.
                if (Math.abs(myLeft + i * cellWidth - evt.getX()) < cellWidth / 8
                    && evt.getY() < myTop + myHeight - j * cellHeight
                    && evt.getY() > myTop + myHeight - (j+1) * cellHeight) {
                        currentMaze.element[i][j].open_W = !currentMaze.element[i][j].open_W;
                        needPaint = true;
                    }
                // North wall sits on the row's upper y, because row j+1 is drawn above row j.
                if (Math.abs(myTop + myHeight - (j+1) * cellHeight - evt.getY()) < cellHeight / 8
                    && evt.getX() < myLeft + (i+1) * cellWidth
                    && evt.getX() > myLeft + i * cellWidth) {
                        currentMaze.element[i][j].open_N = !currentMaze.element[i][j].open_N;
                        needPaint = true;
                    }
                if (Math.abs(myLeft + (i+1) * cellWidth - evt.getX()) < cellWidth / 8
                    && evt.getY() < myTop + myHeight - j * cellHeight
                    && evt.getY() > myTop + myHeight - (j+1) * cellHeight) {
                        currentMaze.element[i][j].open_E = !currentMaze.element[i][j].open_E;
                        needPaint = true;
                    }
                // South wall sits on the row's lower y, the same line as the north wall of row
                // j-1.
                if (Math.abs(myTop + myHeight - j * cellHeight - evt.getY()) < cellHeight / 8
                    && evt.getX() < myLeft + (i+1) * cellWidth
                    && evt.getX() > myLeft + i * cellWidth) {
                        currentMaze.element[i][j].open_S = !currentMaze.element[i][j].open_S;
                        needPaint = true;
                    }
            }
        // One repaint after the whole scan covers every wall flipped by this click.
        if (needPaint) repaint();
    }

    /**
     * Tracks the current maze's dimensions and assumes 20 by 20 cells with no maze. Example: a
     * 10-column, 5-row maze with no insets or margins gives a minimum of 160 by 80.
     */
    public Dimension getMinimumSize() {
        Insets insets = getInsets();
        if (currentMaze == null)
            return new Dimension(MINIMUM_CELL * 20 + insets.left + iLeft + insets.right + iRight,
                                 MINIMUM_CELL * 20 + insets.top + iTop + insets.bottom + iBottom);
        else
            return new Dimension(currentMaze.width * MINIMUM_CELL + insets.left + iLeft + insets.right + iRight,
                                 currentMaze.height * MINIMUM_CELL + insets.top + iTop + insets.bottom + iBottom);
    }

    /**
     * Same rule with 32-pixel cells: the 10-by-5 maze prefers 320 by 160.
     */
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        if (currentMaze == null)
            return new Dimension(PREFERRED_CELL * 20 + insets.left + iLeft + insets.right + iRight,
                                 PREFERRED_CELL * 20 + insets.top + iTop + insets.bottom + iBottom);
        else
            return new Dimension(currentMaze.width * PREFERRED_CELL + insets.left + iLeft + insets.right + iRight,
                                 currentMaze.height * PREFERRED_CELL + insets.top + iTop + insets.bottom + iBottom);
    }

    public void paintComponent (Graphics g) {
        super.paintComponent(g);
        // Until drawing is enabled and a maze is set, only the cleared background is shown.
        if (!canDrawMaze || currentMaze == null) return;

        Insets insets = getInsets();
        int myWidth = getWidth() - insets.left - iLeft - insets.right - iRight;
        int myHeight = getHeight() - insets.top - iTop - insets.bottom - iBottom;
        int myTop = insets.top + iTop;
        int myLeft = insets.left + iLeft;
        int myRight = getWidth() - insets.right - iRight;
        int myBottom = getHeight() - insets.bottom - iBottom;

        // Example: a 650-pixel-wide area over 20 columns gives 32-pixel cells and leaves 10 pixels
        // past the last column.
        int cellWidth = myWidth / currentMaze.width;
        int cellHeight = myHeight / currentMaze.height;

        // Clear the background and draw the cells.
        g.setColor(new Color(255,255,255));
        // The white fill covers the whole area, including those leftover pixels, before any cell
        // colour is laid on top.
        g.fillRect(myLeft, myTop, myWidth, myHeight);
        if (solved)
            for (int i = 0; i < currentMaze.width; i++)
                for (int j = 0; j < currentMaze.height; j++) {
                    // Colour key once solved: visited and on the path is green after optimizing
                    // and yellow otherwise, visited but off the path is pink, and unvisited is
                    // black.
                    if (currentMaze.element[i][j].visited)
                        if (currentMaze.element[i][j].onPath) {
                            if (optimized)
                                g.setColor(new Color(191, 255, 191));
                            else
                                g.setColor(new Color(255, 255, 191));
                        } else
                            g.setColor(new Color(255, 191, 191));
                    else
                        g.setColor(new Color(0,0,0));
                    // Row j's top edge is myBottom - (j+1)*cellHeight, so row 0 touches the bottom
                    // edge.
                    g.fillRect(myLeft + i * cellWidth, myBottom - (j+1) * cellHeight, cellWidth, cellHeight);
                }

        // Draw the walls and numbers if needed.
        g.setColor(new Color(0,0,0));
        // Each cell draws its own closed sides, so a wall between two cells is drawn whenever
        // either of its two flags is closed.
        for (int i = 0; i < currentMaze.width; i++)
            for (int j = 0; j < currentMaze.height; j++) {
                if (!currentMaze.element[i][j].open_N)
                    g.drawLine(myLeft + i * cellWidth, myBottom - (j+1) * cellHeight,
                        myLeft + (i+1) * cellWidth,     myBottom - (j+1) * cellHeight);
                if (!currentMaze.element[i][j].open_S)
                    g.drawLine(myLeft + i * cellWidth, myBottom - j * cellHeight,
                        myLeft + (i+1) * cellWidth,     myBottom - j * cellHeight);
                if (!currentMaze.element[i][j].open_W)
                    g.drawLine(myLeft + i * cellWidth, myBottom - j * cellHeight,
                        myLeft + i * cellWidth,     myBottom - (j+1) * cellHeight);
                if (!currentMaze.element[i][j].open_E)
                    g.drawLine(myLeft + (i+1) * cellWidth, myBottom - j * cellHeight,
                        myLeft + (i+1) * cellWidth,     myBottom - (j+1) * cellHeight);
                // Distance labels go only on visited cells, 4 pixels in from the cell's lower-left
                // corner, in the black set above.
                if (solved && currentMaze.element[i][j].visited)
                    g.drawString(Integer.toString(currentMaze.element[i][j].distance),
                        myLeft + i * cellWidth + 4, myBottom - j * cellHeight - 4);
            }

    }

    public void setMaze(Maze newMaze) {
        // A null maze is ignored and the previous one stays on screen.
        if (newMaze == null) return;
        currentMaze = newMaze;
        // Recompute the size hints so they reflect the new grid dimensions.
        setMinimumSize(getMinimumSize());
        setPreferredSize(getPreferredSize());
        // Repaints only while drawing is enabled; callers that turn drawing off while swapping
        // mazes repaint afterwards themselves.
        if (canDrawMaze) repaint();
    }

    public Maze getMaze() {
        return currentMaze;
    }

    // You may want to control especially when to draw.
    public void setCanDrawMaze(boolean canDraw) {
        // None of these setters repaint; each change shows on the next paint.
        canDrawMaze = canDraw;
    }

    public void setSolved(boolean isSolved) {
        solved = isSolved;
    }
    public void setOptimized(boolean isOptimized) {
        optimized = isOptimized;
    }

    public void setEditable(boolean isEditable) {
        editable = isEditable;
    }

}
