import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the real main window once on the test display (behind the licence: the tests start from a
 * program whose licence was accepted, as after the first start) and drives it as a user does.
 */
class TestSupport {
    private static boolean started;

    interface Action { void run() throws Exception; }

    static synchronized void startApp() throws Exception {
        if (started) return;
        // The working folder is a scratch folder: start as on a first use, with no profiles.
        for (String d : new String[] {"Profiles", "OldProfiles", "TrashCan", "UserPrefs", "Temp", "exports"})
            deleteAll(new File(d));
        edt(() -> {
            SimplyView.sv = new SimplyView();
            SimplyView.sv.setVisible(true);
            Point p = SimplyView.sp.getLocationOnScreen();
            SimplyView.spX = p.x;
            SimplyView.spY = p.y;
            SimplyView.spVisible = true;
        });
        started = true;
    }

    static void edt(Action a) throws Exception {
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { a.run(); } catch (Exception e) { failure[0] = e; }
        });
        if (failure[0] != null) throw failure[0];
    }

    /** Runs on the event thread without waiting: for steps that open a modal dialog. */
    static void later(Action a) {
        SwingUtilities.invokeLater(() -> {
            try { a.run(); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    static void waitFor(BooleanSupplier condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            final boolean[] ok = new boolean[1];
            SwingUtilities.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** Waits for a showing modal dialog with a button of this text, types text if given, and clicks it. */
    static void answer(String text, String button) throws Exception {
        final AbstractButton[] found = new AbstractButton[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()
                    && (found[0] = button(w, button)) != null) {
                    JTextField field = (JTextField) find(w, JTextField.class);
                    if (text != null && field != null) type(field, text);
                    return true;
                }
            return false;
        }, "a dialog with " + button);
        edt(() -> found[0].doClick());
    }

    /** The showing window of this type, or null. */
    static Window showing(Class type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing()) return w;
        return null;
    }

    /** The push button, or with toggle the radio button or check box, of this text. */
    /** Sets the text and tells the key listeners of a key press and release, as typing does. */
    static void type(JTextField field, String text) {
        field.setText(text);
        java.awt.event.KeyEvent k = new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_PRESSED,
            0, 0, java.awt.event.KeyEvent.VK_A, 'a');
        for (java.awt.event.KeyListener l : field.getKeyListeners()) l.keyPressed(k);
        for (java.awt.event.KeyListener l : field.getKeyListeners()) l.keyReleased(k);
    }

    static AbstractButton button(Container root, String text) {
        return button(root, text, false);
    }

    static AbstractButton button(Container root, String text, boolean toggle) {
        for (Component c : all(root))
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                && (c instanceof javax.swing.JToggleButton) == toggle)
                return (AbstractButton) c;
        return null;
    }

    static Component find(Container root, Class type) {
        for (Component c : all(root))
            if (type.isInstance(c)) return c;
        return null;
    }

    static Vector<Component> all(Container root) {
        Vector<Component> v = new Vector<Component>();
        for (Component c : root.getComponents()) {
            v.add(c);
            if (c instanceof Container) v.addAll(all((Container) c));
        }
        return v;
    }

    /** Writes a w x h image in the format of the name's extension. */
    static File image(File dir, String name, int w, int h) throws Exception {
        dir.mkdirs();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h));
        File f = new File(dir, name);
        ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), f);
        return f;
    }

    static File folder(String name, int count) throws Exception {
        File dir = new File(name).getAbsoluteFile();
        deleteAll(dir);
        for (int i = 0; i < count; i++) image(dir, "img" + (100 + i) + ".png", 60 + i, 40);
        return dir;
    }

    /** Loads a folder as the Quick View tab hands it on and its Load button does. */
    static void loadFolder(File dir) throws Exception {
        Vector vf = new Vector(), vi = new Vector(), vc = new Vector();
        String[] names = dir.list();
        Arrays.sort(names);
        for (String n : names) {
            if (new File(dir, n).isDirectory()) continue;
            vf.add(new File(dir, n).getAbsolutePath());
            vi.add(n);
            vc.add("??????");
        }
        edt(() -> {
            RecentManager.imageLoader.setLoadTrue("Folder", dir.getAbsolutePath(), vf, vi, vc);
            button(RecentManager.imageLoader.getContentPane(), "Load").doClick();
        });
    }

    static FindPanel findPanel() {
        return (FindPanel) find(RecentManager.imageLoader.getContentPane(), FindPanel.class);
    }

    static void deleteAll(File f) {
        File[] list = f.listFiles();
        if (list != null) for (File c : list) deleteAll(c);
        f.delete();
    }
}
