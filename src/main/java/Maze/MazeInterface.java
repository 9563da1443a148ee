/*
 * Builds the application window: a row of buttons on top, row and column sliders on the left, a
 * status line at the bottom and a MazePlay panel in the centre. New Maze and Generate Maze build a
 * maze of the slider size with MazeUtil.generate and put it on the panel in edit mode, enabling
 * Solve and Play. Solve runs MazeUtil.verify and then solve, calls optimize only after a
 * successful solve, shows the maze returned by MazeUtil.getMaze with its solver marks, and leaves
 * Solve and Play disabled until another maze is built. Play turns editing off and starts a
 * keyboard game on the panel.
 */
package Maze;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MazeInterface extends JFrame {

    /**
     * Every button handler drives this panel, only through its setters and getMaze.
     */
    private MazePlay mazePanel = null;

    /** Creates new form MazeInterface */
    public MazeInterface() {
        // initComponents packs once without the maze panel; the second pack sizes the frame around
        // the panel's preferred size, which with no maze is 20 by 20 cells of 32 pixels plus the
        // border.
        initComponents();

        mazePanel = new MazePlay();
        // Nothing is drawn until a handler has set a maze and enabled drawing.
        mazePanel.setCanDrawMaze(false);
        // The empty border becomes the panel's insets, which MazeDrawing subtracts before sizing
        // cells.
        mazePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        getContentPane().add(mazePanel, BorderLayout.CENTER);

        pack();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        newButton = new JButton();
        generateButton = new JButton();
        solveButton = new JButton();
        playButton = new JButton();
        exitButton = new JButton();
        status = new JLabel();
        sliderPanel = new JPanel();
        heightSlider = new JSlider();
        widthSlider = new JSlider();

        setTitle("Maze Program");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // With one row fixed, GridLayout derives the column count from the five buttons added, so
        // they all share one row.
        buttonPanel.setLayout(new GridLayout(1, 4));

        newButton.setMnemonic('N');
        newButton.setText("New Maze...");
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(newButton);

        generateButton.setMnemonic('G');
        generateButton.setText("Generate Maze");
        generateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                generateButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(generateButton);

        solveButton.setMnemonic('S');
        solveButton.setText("Solve Maze");
        // Solve and Play start disabled because no maze exists yet; the two maze-building handlers
        // enable them.
        solveButton.setEnabled(false);
        solveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                solveButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(solveButton);

        playButton.setMnemonic('P');
        playButton.setText("Play!");
        playButton.setEnabled(false);
        playButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(playButton);

        exitButton.setMnemonic('x');
        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(exitButton);

        getContentPane().add(buttonPanel, BorderLayout.NORTH);

        status.setFont(new Font("Dialog", Font.PLAIN, 12));
        status.setText("Maze Program");
        status.setBorder(new EtchedBorder());
        getContentPane().add(status, BorderLayout.SOUTH);

        // Two rows: the rows slider above the columns slider.
        sliderPanel.setLayout(new GridLayout(2, 1));

        // Both sliders allow 2 to 40 cells and start at 20; their values are read only when a maze
        // is built, so moving a slider later leaves the current maze unchanged.
        heightSlider.setMajorTickSpacing(10);
        heightSlider.setMaximum(40);
        heightSlider.setMinimum(2);
        heightSlider.setMinorTickSpacing(5);
        heightSlider.setOrientation(JSlider.VERTICAL);
        heightSlider.setPaintLabels(true);
        heightSlider.setPaintTicks(true);
        heightSlider.setToolTipText("Number of rows in maze");
        heightSlider.setValue(20);
        heightSlider.setBorder(new TitledBorder("Rows"));

        sliderPanel.add(heightSlider);

        widthSlider.setMajorTickSpacing(10);
        widthSlider.setMaximum(40);
        widthSlider.setMinimum(2);
        widthSlider.setMinorTickSpacing(5);
        widthSlider.setOrientation(JSlider.VERTICAL);
        widthSlider.setPaintLabels(true);
        widthSlider.setPaintTicks(true);
        widthSlider.setToolTipText("Number of columns in maze");
        widthSlider.setValue(20);
        widthSlider.setBorder(new TitledBorder("Cols"));

        sliderPanel.add(widthSlider);

        getContentPane().add(sliderPanel, BorderLayout.WEST);

        pack();
    }//GEN-END:initComponents

    private void playButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_playButtonActionPerformed
        // Editing goes off first so clicks cannot change walls during the game; Play then stays
        // disabled until a new maze is built, while Solve stays enabled and ends the game.
        mazePanel.setEditable(false);
        mazePanel.setPlayable(true);
        playButton.setEnabled(false);
    }//GEN-LAST:event_playButtonActionPerformed

    private void newButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        // Width is the column count and height the row count.
        int width = widthSlider.getValue();
        int height = heightSlider.getValue();
        int type = MazeUtil.RANDOM;

        String[] typeOptions = { "Empty", "Random", "Bordered", "Gridded"};

        // The status label is set several times in this handler; only the text set last is left
        // showing once it returns.
        status.setText("Collecting parameters.");
        // The dialog returns the index of the chosen button, which goes straight to
        // MazeUtil.generate as the maze type, so reordering typeOptions changes which type each
        // label produces; MazeUtil.RANDOM also serves as the index of the preselected option.
        type = JOptionPane.showOptionDialog(this,
                "Choose the type of maze to generate.\nYou will be able to edit the maze.",
                "New Maze",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                typeOptions,
                typeOptions[type]);

        // The dialog was closed without a choice.
        if (type < 0) return;

        status.setText("Generating " + typeOptions[type] + " " + width + " x " + height + " maze.");
        // Drawing is switched off and the solved, optimized and play state cleared before the maze
        // is replaced, so the new maze is never shown with old solver colouring or an old game
        // track.
        mazePanel.setCanDrawMaze(false);
        mazePanel.setSolved(false);
        mazePanel.setOptimized(false);
        // Ends any running game, which also stops its timer.
        mazePanel.setPlayable(false);
        mazePanel.setMaze(MazeUtil.generate(width, height, type));
        status.setText("New maze created.");
        // Drawing and editing are turned on; the explicit repaint is needed because these setters
        // do not repaint.
        mazePanel.setCanDrawMaze(true);
        mazePanel.setEditable(true);
        status.setText("Redrawing maze.");
        mazePanel.repaint();
        solveButton.setEnabled(true);
        playButton.setEnabled(true);
        status.setText("Edit the maze by clicking to change the walls. Or click Play!");
    }//GEN-LAST:event_newButtonActionPerformed

    private void solveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_solveButtonActionPerformed
        int solveDistance;
        // With no maze there is nothing to solve, so the button is disabled until a maze is built.
        if (mazePanel.getMaze() == null) {
            solveButton.setEnabled(false);
            return;
        }
        status.setText("Verifying current maze.");
        // Solving runs only on a maze that passes verification; on failure only the status
        // changes, and the maze stays editable with Solve and Play enabled.
        if (MazeUtil.verify(mazePanel.getMaze())) {
            status.setText("Attempting to solve current maze.");
            // A result of -1 or below means no route was found, and then optimize is not
            // attempted.
            if ((solveDistance = MazeUtil.solve(mazePanel.getMaze())) > -1) {
                status.setText("Maze was solved in " + solveDistance + " steps.");
                // Only when optimize reports success does the panel colour the path as optimized.
                if (MazeUtil.optimize()) {
                    status.setText("Finished optimizing paths.");
                    mazePanel.setCanDrawMaze(false);
                    mazePanel.setOptimized(true);
                }
            } else {
                status.setText("Maze could not be solved.");
            }
            mazePanel.setCanDrawMaze(false);
            // The maze held by MazeUtil is shown whether or not a route was found, with solved set
            // so visited cells, path and distances are drawn; if getMaze returns null, setMaze
            // keeps the current maze.
            mazePanel.setMaze(MazeUtil.getMaze());
            // The solved view cannot be edited or played.
            mazePanel.setEditable(false);
            mazePanel.setPlayable(false);
            mazePanel.setSolved(true);
            mazePanel.setCanDrawMaze(true);
            mazePanel.repaint();
            // Both stay disabled until New Maze or Generate Maze builds another maze.
            solveButton.setEnabled(false);
            playButton.setEnabled(false);
        } else status.setText("Maze failed verification tests.");
    }//GEN-LAST:event_solveButtonActionPerformed

    private void generateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_generateButtonActionPerformed
        // Same sequence as New Maze but without the type dialog, always producing a random maze of
        // the slider size.
        int width = widthSlider.getValue();
        int height = heightSlider.getValue();

        status.setText("Collecting parameters.");
        status.setText("Generating random " + width + " x " + height + " maze.");
        mazePanel.setCanDrawMaze(false);
        mazePanel.setSolved(false);
        mazePanel.setOptimized(false);
        mazePanel.setPlayable(false);
        // MazeUtil.RANDOM is the same index as "Random" in the New Maze dialog.
        mazePanel.setMaze(MazeUtil.generate(width, height, MazeUtil.RANDOM));
        status.setText("Maze generated.");
        mazePanel.setCanDrawMaze(true);
        mazePanel.setEditable(true);
        status.setText("Redrawing maze.");
        mazePanel.repaint();
        solveButton.setEnabled(true);
        playButton.setEnabled(true);
        status.setText("Ready to solve or edit or play maze.");
    }//GEN-LAST:event_generateButtonActionPerformed

    private void exitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        // The Exit button and closing the window both end the whole process with status 0.
        System.exit(0);
    }//GEN-LAST:event_exitButtonActionPerformed

    /** Exit the Application */
    final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        System.exit(0);
    }//GEN-LAST:event_exitForm

    /** Main entry point */
    public static void main(String[] args) {
        // The constructor has already packed the frame, so it appears at its computed size.
        new MazeInterface().show();
    }

    private JPanel sliderPanel;
    private JLabel status;
    private JButton newButton;
    private JPanel buttonPanel;
    private JButton exitButton;
    private JSlider heightSlider;
    private JButton solveButton;
    private JSlider widthSlider;
    private JButton generateButton;
    private JButton playButton;

}
