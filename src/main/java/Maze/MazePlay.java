/*
 * Adds a keyboard game on top of MazeDrawing: arrow keys move a marker from the bottom-left cell
 * through open walls towards the top-right cell, while a Swing timer counts whole seconds into a
 * label shown above the maze. The cells walked so far are kept in track and drawn as a line
 * through cell centres, and stepping back onto an earlier cell cuts the path back to it.
 * setPlayable starts a game by resetting position, track and clock, and ends one by stopping the
 * timer; reaching the goal makes update report the time and end the game. The label panel's height
 * is written into iTop before each paint so the inherited layout places the grid below it.
 */
package Maze;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class MazePlay extends MazeDrawing {

    /**
     * Used for both the path line and the marker square.
     */
    public static final Color PLAY_LINE_COLOUR = Color.orange;

    // To enable interaction.
    private boolean playable = false;
    /**
     * Marker position as column and row, with row 0 at the bottom; each game starts at (0, 0).
     */
    private int currentX = 0, currentY = 0;
    /**
     * Path as [column, row] pairs in walking order, followed by free slots holding -1, -1; one
     * slot per cell is enough because addPoint stores each cell at most once.
     */
    private int[][] track;

    // For timing:
    private Timer playTimer;
    /**
     * -1 means no tick yet, so the first tick makes it 0.
     */
    private long playTime = -1;

    private JPanel topPanel;
    private JLabel playLabel;

    public MazePlay() {
        initComponents();

        // Ticks every 1000 ms; with an initial delay of 0 the first tick arrives as soon as the
        // timer starts, so the label reads 0 seconds at once.
        playTimer = new Timer (1000, new ActionListener () {
            public void actionPerformed(ActionEvent evt) {
                updatePlayTime();
            }
        });
        playTimer.setInitialDelay(0);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        topPanel = new JPanel();
        playLabel = new JLabel();

        setBackground(new Color(255, 255, 255));
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        topPanel.setLayout(new BorderLayout());
        topPanel.setBackground(new Color(255, 255, 255));
        playLabel.setHorizontalAlignment(SwingConstants.CENTER);
        topPanel.add(playLabel, BorderLayout.CENTER);

        add(topPanel, BorderLayout.NORTH);

    }

    final void formFocusLost(FocusEvent evt) {//GEN-FIRST:event_formFocusLost
        // While a game runs, focus is pulled back so arrow keys keep reaching this panel.
        if (playable) requestFocusInWindow();
    }

    final void formKeyPressed(KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
        if (!playable || currentMaze == null) return;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                // A move needs the wall on that side open and a neighbour inside the grid; the
                // edge check stops an open outer wall from moving the marker off the array. Up
                // raises the row because row 0 is the bottom.
                if (currentMaze.element[currentX][currentY].open_W && currentX != 0) {
                    currentX--;
                    update();
                }
                break;
            case KeyEvent.VK_UP:
                if (currentMaze.element[currentX][currentY].open_N && currentY != currentMaze.height-1) {
                    currentY++;
                    update();
                }
                break;
            case KeyEvent.VK_RIGHT:
                if (currentMaze.element[currentX][currentY].open_E && currentX != currentMaze.width-1) {
                    currentX++;
                    update();
                }
                break;
            case KeyEvent.VK_DOWN:
                if (currentMaze.element[currentX][currentY].open_S && currentY != 0) {
                    currentY--;
                    update();
                }
                break;
        }
    }

    public void setPlayable (boolean isPlayable) {
        // A game can start only with a maze set; otherwise this call acts as an end-of-game reset.
        playable = isPlayable && (currentMaze != null);

        if (playable) {
            currentY = 0;
            currentX = 0;
            // A fresh int array leaves slot 0 at 0, 0, which is the start cell; every other slot
            // is marked free.
            track = new int[currentMaze.height * currentMaze.width][2];
            for (int i = 1; i < track.length; i++)
                track[i][0] = track[i][1] = -1;
            // Records the start cell and checks for the goal before the clock starts.
            update();
            // isFocusable now returns true, so the request can give this panel the key events.
            requestFocusInWindow();
            // Reset after update() so that each game's clock starts from the first tick. A game
            // that update() has already won, on a 1x1 maze, starts no timer.
            playTime = -1;
            if (playable) playTimer.start();
        } else {
            // Ending a game stops the clock and clears the label.
            playTimer.stop();
            playTime = -1;
            playLabel.setText("");
        }

    }

    private void update() {
        if (!playable) return;
        addPoint();
        // The goal is the top-right cell: last column, top row.
        if (currentX == currentMaze.width - 1 && currentY == currentMaze.height - 1) {
            // The message is built before the dialog opens, so it reports the count at the moment
            // the goal is reached.
            JOptionPane.showMessageDialog(this, "Congratulations!\n\n"
                                                  + "You successfully traversed the maze in "
                                                  + playTime + " seconds.",
                                          "Congratulations!",
                                          JOptionPane.INFORMATION_MESSAGE);
            // Ending the game here stops the timer, and the panel then paints without path or
            // marker.
            setPlayable(false);
        }
        repaint();
    }

    private void updatePlayTime() {
        playTime++;
        playLabel.setText("Game in progress. Play time " + playTime + " seconds.");
    }

    /**
     * Keeps track as a path without repeats. Scanning in order, if the current cell is already
     * stored, every later slot is freed; otherwise the cell goes into the first free slot.
     * Example: with (0,0), (1,0), (1,1) stored, moving back to (1,0) frees (1,1), while moving on
     * to (1,2) stores it in slot 3.
     */
    private void addPoint() {
        boolean delete = false;

        for (int i = 0; i < track.length; i++) {
            if (delete) track[i][1] = track[i][0] = -1;

            else if (track[i][0] == currentX && track[i][1] == currentY) delete = true;

            else if (track[i][0] == -1 && track[i][1] == -1) {
                track[i][0] = currentX;
                track[i][1] = currentY;
                delete = true;
            }
        }
    }

    public void paintComponent (Graphics g) {
        // Set before the inherited paint so the grid, the overlay and editMaze all start below the
        // label panel.
        iTop = topPanel.getHeight();
        super.paintComponent(g);
        if (!(currentMaze == null)) {

            Insets insets = getInsets();
            int width = getWidth() - insets.left - iLeft - insets.right - iRight;
            int height = getHeight() - insets.top - iTop - insets.bottom - iBottom;

            int cellWidth = width / currentMaze.width;
            int cellHeight = height / currentMaze.height;

            int myTop = insets.top + iTop;
            int myLeft = insets.left + iLeft;

            if (playable) {
                g.setColor(PLAY_LINE_COLOUR);
                // The last slot has no next cell, so the loop stops one short of it.
                for (int i = 0; i + 1 < track.length && (track[i][0] != -1 || track[i][1] != -1); i++)
                    if (!(track[i+1][0] == -1 || track[i+1][1] == -1)) {
                         // Joins consecutive path cells centre to centre. Example: with 32-pixel
                         // cells, cell (1, 0) has its centre 48 pixels right of myLeft and 16
                         // above the bottom edge.
                         g.drawLine(myLeft + track[i][0] * cellWidth + cellWidth/2,
                                    myTop + height - track[i][1] * cellHeight - cellHeight/2,
                                    myLeft + track[i+1][0] * cellWidth + cellWidth/2,
                                    myTop + height - track[i+1][1] * cellHeight - cellHeight/2);
                    }
                // The marker fills the current cell minus a 2-pixel margin on every side.
                g.fillRect(myLeft + currentX * cellWidth + 2,
                           myTop + height - (currentY + 1) * cellHeight + 2,
                           cellWidth - 4, cellHeight - 4);
            }

        }
    }

    /**
     * The panel accepts focus only during a game, which is what lets setPlayable and formFocusLost
     * keep key events here.
     */
    public boolean isFocusable () {
        return playable;
    }

}
