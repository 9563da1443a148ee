/*
 * Drives the maze window from the test thread as a user would, then checks the maze model, the
 * buttons and the status text. Every change runs on the event thread through invokeAndWait, so
 * when a helper returns, the handler it fired has finished and its results can be read at once. A
 * click that opens a modal dialog does not return until the dialog closes, so answer() must start
 * its watcher thread before that click. Setup and teardown build and dispose one window per test,
 * and find() reaches every component by walking the tree.
 */
package Maze;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs each job through the main window as a user would: buttons are clicked, sliders set and
 * modal dialogs answered from another thread. Needs a display, such as xvfb-run.
 */
public class MazeInterfaceTest {

    private MazeInterface frame;
    private MazePlay panel;
    private JLabel status;

    @Before
    public void openWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame = new MazeInterface());
        panel = find(frame, MazePlay.class).get(0);
        // The status line is whatever the content pane's BorderLayout holds in its SOUTH slot; the
        // cast fails the setup if that is not a JLabel.
        status = (JLabel) ((BorderLayout) frame.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.SOUTH);
    }

    @After
    public void closeWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Play mode is turned off before the window is disposed, on the event thread like
            // every other change to the components.
            panel.setPlayable(false);
            frame.dispose();
        });
    }

    @Test
    public void startShowsButtonsSlidersAndStatus() {
        assertEquals("Maze Program", frame.getTitle());
        assertTrue(button("New Maze...").isEnabled());
        assertTrue(button("Generate Maze").isEnabled());
        assertTrue(button("Exit").isEnabled());
        assertFalse(button("Solve Maze").isEnabled());
        assertFalse(button("Play!").isEnabled());
        for (String title : new String[] { "Rows", "Cols" }) {
            JSlider s = slider(title);
            assertEquals(2, s.getMinimum());
            assertEquals(40, s.getMaximum());
            assertEquals(20, s.getValue());
        }
        assertEquals("Maze Program", status.getText());
        assertNull(panel.getMaze());
    }

    @Test
    public void newMazeBuildsTheChosenTypeAndClosingBuildsNothing() throws Exception {
        setSize(3, 5);
        // Closing the dialog without a choice must leave the panel without a maze, so the Solve
        // button stays disabled.
        AtomicReference<JOptionPane> shown = answer(null);
        click("New Maze...");
        assertArrayEquals(new Object[] { "Empty", "Random", "Bordered", "Gridded" },
                          shown.get().getOptions());
        assertEquals("Random", shown.get().getInitialValue());
        assertNull(panel.getMaze());
        assertFalse(button("Solve Maze").isEnabled());

        newMaze("Bordered");
        Maze m = panel.getMaze();
        // The slider order is rows, then cols, so Cols 5 gives the width and Rows 3 gives the
        // height.
        assertEquals(5, m.width);
        assertEquals(3, m.height);
        // Bordered: closed outside, open inside.
        assertTrue(MazeUtil.verify(m));
        assertTrue(m.element[1][1].open_N && m.element[1][1].open_E);
        assertTrue(button("Solve Maze").isEnabled());
        assertTrue(button("Play!").isEnabled());
        assertEquals("Edit the maze by clicking to change the walls. Or click Play!", status.getText());
    }

    @Test
    public void generateMakesASolvableMazeOfTheSlidersSize() throws Exception {
        setSize(6, 9);
        click("Generate Maze");
        Maze m = panel.getMaze();
        assertEquals(9, m.width);
        assertEquals(6, m.height);
        assertTrue(MazeUtil.verify(m));
        // solve() gives the path length, and -1 when no path exists, so a positive result means
        // the generated maze reaches its exit.
        assertTrue(MazeUtil.solve(m) > 0);
        assertEquals("Ready to solve or edit or play maze.", status.getText());
    }

    @Test
    public void clickOnAWallLineTogglesItOnBothCells() throws Exception {
        setSize(4, 4);
        click("Generate Maze");
        Maze m = panel.getMaze();
        boolean before = m.element[1][0].open_E;
        // The line between columns 1 and 2, halfway up row 0, which is at the bottom.
        Insets in = panel.getInsets();
        // Worked example: with no insets and a 400 by 400 panel, each cell is 100 pixels, so x is
        // 200, the line between columns 1 and 2, and y is 350, the middle of the lowest strip.
        int cellWidth = (panel.getWidth() - in.left - in.right) / 4;
        int cellHeight = (panel.getHeight() - in.top - in.bottom) / 4;
        int x = in.left + 2 * cellWidth;
        int y = in.top + 4 * cellHeight - cellHeight / 2;
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel,
                MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
        // One click has to update both cells that share the wall, or verify() would reject the
        // maze for a wall closed on one side only.
        assertEquals(!before, m.element[1][0].open_E);
        assertEquals(!before, m.element[2][0].open_W);
    }

    @Test
    public void solveReportsOptimizedUnverifiedAndUnsolvable() throws Exception {
        click("Generate Maze");
        click("Solve Maze");
        assertEquals("Finished optimizing paths.", status.getText());
        // With the sliders left at their default of 20, the exit is the far corner at [19][19] and
        // the start is [0][0].
        Cell exit = panel.getMaze().element[19][19];
        assertTrue(exit.visited && exit.onPath);
        assertTrue(panel.getMaze().element[0][0].onPath);
        assertFalse(button("Solve Maze").isEnabled());

        newMaze("Empty");
        click("Solve Maze");
        // An Empty maze keeps its border sides open, so verify() stops the solve before any
        // search.
        assertEquals("Maze failed verification tests.", status.getText());

        newMaze("Gridded");
        click("Solve Maze");
        assertEquals("Maze could not be solved.", status.getText());
        assertFalse(panel.getMaze().element[19][19].visited);
    }

    @Test
    public void solveMapsTheMazeAsEditedAfterGenerating() throws Exception {
        setSize(4, 4);
        click("Generate Maze");
        Maze m = panel.getMaze();
        // Seal the exit on its two inner sides.
        m.element[3][3].open_W = m.element[2][3].open_E = false;
        m.element[3][3].open_S = m.element[3][2].open_N = false;
        click("Solve Maze");
        assertEquals("Maze could not be solved.", status.getText());
        assertFalse(m.element[3][3].visited);
    }

    @Test
    public void playMovesThroughOpenSidesAndEndsAtTheExit() throws Exception {
        setSize(3, 2);
        newMaze("Bordered");
        Maze m = panel.getMaze();
        // Close the wall above the start, so the way runs right, up, left, up and right, and the
        // track fills all six cells.
        m.element[0][0].open_N = m.element[0][1].open_S = false;
        click("Play!");
        JLabel playLabel = find(panel, JLabel.class).get(0);
        waitFor(() -> playLabel.getText().matches("Game in progress\\. Play time \\d+ seconds\\."));
        AtomicReference<JOptionPane> shown = answer("OK");
        // The first UP meets the closed wall above the start, so it must not move the player,
        // while the next five keys follow the path.
        press(KeyEvent.VK_UP);
        press(KeyEvent.VK_RIGHT);
        press(KeyEvent.VK_UP);
        press(KeyEvent.VK_LEFT);
        press(KeyEvent.VK_UP);
        // No dialog has appeared yet, because the last move onto the exit has not been made.
        assertNull(shown.get());
        // Reaching the exit opens a modal dialog during this key press; press() returns only after
        // the watcher clicks OK.
        press(KeyEvent.VK_RIGHT);
        assertTrue(((String) shown.get().getMessage())
                .matches("(?s)Congratulations!.*in \\d+ seconds\\."));
        assertEquals("", playLabel.getText());
    }

    @Test
    public void consoleRunGeneratesSolvesAndOptimizes() {
        // With no arguments, the console run uses an 8-wide maze, so its exit is at [7][7];
        // optimize() has already run once and refuses a second time.
        MazeUtil.main(new String[0]);
        Maze m = MazeUtil.getMaze();
        assertEquals(8, m.width);
        assertTrue(m.element[7][7].onPath);
        assertFalse(MazeUtil.optimize());
    }

    private void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(text).doClick());
    }

    private void newMaze(String type) throws Exception {
        answer(type);
        click("New Maze...");
    }

    private void setSize(int rows, int cols) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            slider("Rows").setValue(rows);
            slider("Cols").setValue(cols);
        });
    }

    // The window has no keyboard focus here, so the key goes to the panel's own listeners.
    private void press(int key) throws Exception {
        // The listeners are called directly with this event instead of dispatching it through the
        // focus system.
        KeyEvent e = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
        SwingUtilities.invokeAndWait(() -> {
            for (KeyListener l : panel.getKeyListeners()) l.keyPressed(e);
        });
    }

    private JButton button(String text) {
        for (JButton b : find(frame, JButton.class))
            if (text.equals(b.getText())) return b;
        // The error fails the test and names the missing button.
        throw new AssertionError("no button " + text);
    }

    private JSlider slider(String title) {
        // Each slider must carry a TitledBorder, since its title is the only key used to tell the
        // sliders apart.
        for (JSlider s : find(frame, JSlider.class))
            if (((TitledBorder) s.getBorder()).getTitle().equals(title)) return s;
        throw new AssertionError("no slider " + title);
    }

    /**
     * Depth-first and in component order, so get(0) is the first match in that walk; the root
     * itself is never checked.
     */
    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(find((Container) c, type));
        }
        return found;
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Polls up to 100 times, 50 ms apart, so the limit is about five seconds, then asserts the
        // condition one last time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * From another thread, waits for the next modal dialog, paints the maze behind it, keeps its
     * option pane, left empty when painting fails, and clicks the named button, or closes the
     * dialog when the name is null.
     */
    static AtomicReference<JOptionPane> answer(String choice) {
        AtomicReference<JOptionPane> shown = new AtomicReference<>();
        new Thread(() -> {
            try {
                // The watcher waits on its own thread because the clicking test thread stays
                // blocked inside invokeAndWait until the dialog closes.
                waitFor(() -> dialog() != null);
                SwingUtilities.invokeAndWait(() -> {
                    JDialog d = dialog();
                    try {
                        // The maze behind is painted while the dialog is up, as when it is moved.
                        for (MazePlay p : find(d.getOwner(), MazePlay.class))
                            p.paint(new BufferedImage(p.getWidth(), p.getHeight(),
                                                      BufferedImage.TYPE_INT_RGB).getGraphics());
                        // The pane is recorded only after painting succeeds, but the finally block
                        // answers the dialog either way, so the test thread is never left blocked.
                        shown.set(find(d, JOptionPane.class).get(0));
                    } finally {
                        // A WINDOW_CLOSING event closes the dialog as the title bar's close button
                        // would, so no option is chosen.
                        if (choice == null)
                            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
                        else
                            for (JButton b : find(d, JButton.class))
                                if (choice.equals(b.getText())) b.doClick();
                    }
                });
            } catch (Exception e) {
                // Any failure is raised on the watcher thread only, so the test finds out through
                // a null pane rather than an exception.
                throw new RuntimeException(e);
            }
        }).start();
        return shown;
    }

    private static JDialog dialog() {
        // Window.getWindows() also returns windows that are hidden or disposed, so only a showing
        // JDialog counts.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
        return null;
    }
}
