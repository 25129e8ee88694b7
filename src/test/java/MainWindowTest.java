/*
 * Checks the main window and its dialogs in the one running app that TestSupport.startApp brings
 * up, and checks OpenImage's decoding of three image formats. Swing work goes through
 * TestSupport.edt on the event thread. Actions that open a dialog are queued with
 * TestSupport.later instead, so the test thread can poll with waitFor and answer the dialog with
 * answer. Tests that change shared GLOBALS settings put the old values back in finally blocks, so
 * later tests start from the same state.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainWindowTest {
    @BeforeAll
    static void start() throws Exception {
        // Runs once for the class, so every test shares the same window, static fields and working
        // folders.
        TestSupport.startApp();
    }

    @Test
    void mainWindowHasItsPartsAndPaintsThem() throws Exception {
        TestSupport.edt(() -> {
            // The screen panel, control panel and status bar must all sit in one parent container.
            assertSame(SimplyView.sp.getParent(), SimplyView.cp.getParent());
            assertSame(SimplyView.sp.getParent(), SimplyView.statusBar.getParent());
            int buttons = 0;
            for (java.awt.Component c : TestSupport.all(SimplyView.cp))
                if (c instanceof NewButton || c instanceof NewButton2) buttons++;
            // Both button classes are counted among the components TestSupport.all returns for the
            // control panel, and nine are expected in total.
            assertEquals(9, buttons);
            // the folders the program works in exist from the start
            for (String d : new String[] {"UserPrefs", "Profiles", "OldProfiles", "Temp", "TrashCan"})
                assertTrue(new File(d).isDirectory(), d);
            // the base panel must leave the screen panel (white) painted over it
            java.awt.Container base = SimplyView.sv.getContentPane();
            // Painting into an off-screen image of the content pane's size checks what is drawn
            // without reading the real screen.
            BufferedImage img = new BufferedImage(base.getWidth(), base.getHeight(), BufferedImage.TYPE_INT_RGB);
            base.paint(img.getGraphics());
            // The sampled point is the screen panel's centre in its parent's coordinates; for
            // example, x 10 and width 400 give x 210.
            int x = SimplyView.sp.getX() + SimplyView.sp.getWidth() / 2;
            int y = SimplyView.sp.getY() + SimplyView.sp.getHeight() / 2;
            assertEquals(SimplyView.sp.getScreenColor().getRGB(), img.getRGB(x, y));
        });
    }

    @Test
    void aWrongCodeIsRefusedAndAcceptRecordsTheAgreement() throws Exception {
        // Both values are kept: agreed is restored in finally, and regType must come through a
        // refused code unchanged.
        boolean agreed = GLOBALS.getAgreed();
        int regType = GLOBALS.getRegType();
        GLOBALS.setAgreed(false);
        try {
            // Queued rather than run and waited on, so the test thread is free to poll for the
            // licence window while it shows.
            TestSupport.later(() -> SimplyView.callDisplayLicence(1));
            TestSupport.waitFor(() -> TestSupport.showing(DisplayLicence.class) != null, "the licence");
            DisplayLicence dl = (DisplayLicence) TestSupport.showing(DisplayLicence.class);
            javax.swing.JTextField code = ((DisplayLicence.RegPanel) TestSupport.find(dl, DisplayLicence.RegPanel.class)).txtBox;
            TestSupport.later(() -> {
                code.setText("ABC-123");
                // The key event goes straight to each listener instead of through the event queue,
                // so Enter is handled within this queued runnable.
                KeyEvent enter = new KeyEvent(code, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
                for (java.awt.event.KeyListener l : code.getKeyListeners()) l.keyPressed(enter);
            });
            TestSupport.waitFor(() -> TestSupport.showing(WarningDialog.class) != null, "the warning");
            TestSupport.edt(() -> assertEquals("Illegal code, please try again.",
                ((JLabel) TestSupport.find(TestSupport.showing(WarningDialog.class), JLabel.class)).getText()));
            // Clicking OK dismisses the warning, and the dialog's state is checked only after
            // that.
            TestSupport.answer(null, "OK");
            TestSupport.edt(() -> {
                // A refused code leaves the registration type as it was, leaves the program
                // unregistered and empties the code field.
                assertEquals(regType, GLOBALS.getRegType());
                assertFalse(GLOBALS.getReged());
                assertEquals("", code.getText());
                TestSupport.button(dl, "ACCEPT").doClick();
                assertTrue(GLOBALS.getAgreed());
                assertFalse(dl.isDisplayable());
            });
        } finally {
            GLOBALS.setAgreed(agreed);
        }
    }

    @Test
    void aboutShowsTheLicenceText() throws Exception {
        boolean agreed = GLOBALS.getAgreed();
        // Set only for this test; the old value is put back in finally.
        GLOBALS.setAgreed(true);
        try {
            TestSupport.later(() -> SimplyView.sv.callAboutDialog());
            TestSupport.waitFor(() -> TestSupport.showing(AboutDialog.class) != null, "About");
            AboutDialog about = (AboutDialog) TestSupport.showing(AboutDialog.class);
            TestSupport.later(() -> TestSupport.button(about, "Licence").doClick());
            TestSupport.waitFor(() -> TestSupport.showing(DisplayLicence.class) != null, "the licence");
            DisplayLicence dl = (DisplayLicence) TestSupport.showing(DisplayLicence.class);
            // The first line of the licence resource, read from the classpath, serves as a marker,
            // and waitFor polls until the editor pane's text contains it.
            String first = new java.io.BufferedReader(new java.io.InputStreamReader(
                SimplyView.class.getResourceAsStream(GLOBALS.getLicenceUrl()))).readLine();
            TestSupport.waitFor(() -> ((JEditorPane) TestSupport.find(dl, JEditorPane.class)).getText().contains(first), "the text");
            TestSupport.edt(() -> {
                TestSupport.button(dl, "OK").doClick();
                // The label must match exactly, spaces included, or button finds nothing.
                TestSupport.button(about, "  OK  ").doClick();
                assertFalse(about.isDisplayable());
            });
        } finally {
            GLOBALS.setAgreed(agreed);
        }
    }

    @Test
    void anOptionAppliedIsSavedForTheNextStartAndClearScreenEmptiesTheScreen() throws Exception {
        // Saving of settings is switched on so savePrefs has an effect, and the caller's value is
        // restored at the end.
        boolean save = GLOBALS.getSaveSettings();
        GLOBALS.setSaveSettings(true);
        // from a view that doesn't wrap, whatever settings this machine kept
        GLOBALS.setWrap(false);
        try {
            TestSupport.later(() -> SimplyView.sv.showOptionsDialog());
            TestSupport.waitFor(() -> TestSupport.showing(OptionsDialog.class) != null, "Options");
            TestSupport.edt(() -> {
                OptionsDialog options = (OptionsDialog) TestSupport.showing(OptionsDialog.class);
                TestSupport.button(options, " Continuous view", true).doClick();
                TestSupport.button(options, "Apply").doClick();
                TestSupport.button(options, "Close").doClick();
                assertTrue(GLOBALS.getWrap());
                // Wrap is written out, then cleared in memory, and a new GLOBALS reloads the
                // preferences, so true can only come from the saved file.
                GLOBALS.savePrefs();        // as Exit does
                GLOBALS.setWrap(false);
                new GLOBALS();              // as the next start does
                assertTrue(GLOBALS.getWrap());
            });
        } finally {
            // Both the global and the control panel's wrap are reset and saved, so the preferences
            // left on disk start unwrapped.
            GLOBALS.setWrap(false);
            ControlPanel.setWrap(false);
            GLOBALS.savePrefs();
            GLOBALS.setSaveSettings(save);
        }
        // A folder of one image is shown, so the screen panel holds exactly one component before
        // the clear.
        ImageMenuTest.show(TestSupport.folder("clear1", 1));
        TestSupport.edt(() -> {
            assertEquals(1, SimplyView.sp.getComponentCount());
            // The popup panel gets the "miClear" command directly, as if the menu item had been
            // chosen.
            ControlPanel.popupMenuPanel.actionPerformed(
                new java.awt.event.ActionEvent(SimplyView.cp, java.awt.event.ActionEvent.ACTION_PERFORMED, "miClear"));
            assertEquals(0, SimplyView.sp.getComponentCount());
        });
    }

    @Test
    void helpHasFileExit() throws Exception {
        // One-element array, so the lambda run on the event thread can hand the new viewer back to
        // this method.
        HelpViewer[] hv = new HelpViewer[1];
        TestSupport.edt(() -> {
            hv[0] = new HelpViewer();
            hv[0].setVisible(true);
        });
        javax.swing.JEditorPane page = (javax.swing.JEditorPane) TestSupport.find(hv[0].getContentPane(), javax.swing.JEditorPane.class);
        javax.swing.JViewport port = (javax.swing.JViewport) page.getParent();
        // the page loads on its own thread
        TestSupport.waitFor(() -> port.getViewSize().height > 2 * port.getExtentSize().height, "the page");
        TestSupport.edt(() -> {
            // the down arrow on the page scrolls it down to its end, and no further
            java.awt.event.KeyEvent down = new java.awt.event.KeyEvent(page, java.awt.event.KeyEvent.KEY_PRESSED,
                0, 0, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.CHAR_UNDEFINED);
            // 5000 presses is far more than the page needs, and the next checks show that
            // scrolling stops at the end.
            for (int i = 0; i < 5000; i++)
                for (java.awt.event.KeyListener l : page.getKeyListeners()) l.keyPressed(down);
            assertTrue(port.getViewPosition().y > 0);
            // At the end, position plus extent equals the view height; for example, view 3000 and
            // extent 500 leave y at 2500.
            assertEquals(port.getViewSize().height, port.getViewPosition().y + port.getExtentSize().height);
            // The first item of the first menu must be Exit.
            JMenuItem exit = hv[0].getJMenuBar().getMenu(0).getItem(0);
            assertEquals("Exit", exit.getText());
            exit.doClick();
            assertFalse(hv[0].isDisplayable());
        });
    }

    @Test
    void openImageDecodesBmpTgaAndWmf() throws Exception {
        File dir = new File("decode").getAbsoluteFile();
        // TestSupport.image writes a picture of the given width and height, here 50 by 40.
        File bmp = TestSupport.image(dir, "a.bmp", 50, 40);
        File tga = TestSupport.image(dir, "b.tga", 70, 30);
        File wmf = new File(dir, "c.wmf");
        FileOutputStream out = new FileOutputStream(wmf);
        out.write(wmf(200, 100));
        out.close();
        // The BMP and TGA fit inside the 300 by 300 box, so they are expected at their own size.
        assertSize(50, 40, new OpenImage(bmp.getPath(), 300, 300).getBufferedImage());
        assertSize(70, 30, new OpenImage(tga.getPath(), 300, 300).getBufferedImage());
        // scaled to fit the box, keeping the 2:1 aspect ratio
        BufferedImage w = new OpenImage(wmf.getPath(), 300, 300).getBufferedImage();
        // 200 by 100 into 300 by 300 is limited by the width: 300/200 = 1.5, which gives 300 by
        // 150.
        assertSize(300, 150, w);
        // The centre pixel must be opaque red.
        assertEquals(0xFFFF0000, w.getRGB(150, 75));
    }

    private static void assertSize(int w, int h, BufferedImage img) {
        assertNotNull(img);
        assertEquals(w, img.getWidth());
        assertEquals(h, img.getHeight());
    }

    /** A placeable metafile of w x h units holding one red rectangle over the whole picture. */
    static byte[] wmf(int w, int h) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Ten 16-bit words of the placeable header, with the picture's w and h among them.
        int[] placeable = {0xCDD7, 0x9AC6, 0, 0, 0, w, h, 1440, 0, 0};
        int sum = 0;
        // The checksum is the XOR of all ten words and is written directly after them.
        for (int v : placeable) { word(b, v); sum ^= v; }
        word(b, sum);
        int[][] records = {
            {0x020B, 0, 0}, {0x020C, h, w},
            {0x02FC, 0, 0x00FF, 0x0000, 0}, {0x012D, 0},
            {0x041B, h, w, 0, 0}, {0x0000}};
        // The count starts at the 9 header words, and each record counts 2 size words plus its
        // values; the six records give 5+5+7+4+7+3 = 31, so 40 words in all, and the largest
        // record is 7.
        int words = 9, max = 0;
        for (int[] r : records) { words += 2 + r.length; max = Math.max(max, 2 + r.length); }
        // The total is split into low and high 16-bit halves; 40 becomes 40 and 0.
        int[] header = {1, 9, 0x0300, words & 0xFFFF, words >> 16, 1, max, 0, 0};
        for (int v : header) word(b, v);
        for (int[] r : records) {
            int size = 2 + r.length;
            // Each record's size is two words, low half first; the high half is 0 here because
            // every record is small.
            word(b, size); word(b, 0);
            for (int v : r) word(b, v);
        }
        return b.toByteArray();
    }

    /**
     * Writes the low 16 bits of v as two bytes, low byte first; for example, 0x020C becomes 0x0C
     * then 0x02, and any higher bits are dropped.
     */
    private static void word(ByteArrayOutputStream b, int v) {
        b.write(v & 0xFF);
        b.write((v >> 8) & 0xFF);
    }
}
