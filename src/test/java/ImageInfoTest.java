/*
 * Drives the image information dialog and the page setup dialog of a running program through their
 * components, key listeners and print method. ImageInfo is checked for its size labels, its
 * recorder, saving a note into the folder's svFiles and the warning on closing with an unsaved
 * note. PageSetup is checked for the chosen paper, paper and orientation set in either order,
 * typed margins and the page it prints. Each dialog is built and checked inside TestSupport.edt.
 * The helpers at the end print a 200x100 red picture through PageSetup.print onto a white page
 * sized in points, then test pixels there.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ImageInfoTest {
    @BeforeAll
    static void start() throws Exception {
        // Every test needs the program's main window, SimplyView.sv, which owns the dialogs built
        // below.
        TestSupport.startApp();
    }

    /**
     * Compares label text exactly, so the double space after "width:" in the callers is part of
     * the match.
     */
    static boolean hasLabel(ImageInfo info, String text) {
        for (java.awt.Component c : TestSupport.all(info))
            if (c instanceof JLabel && text.equals(((JLabel) c).getText())) return true;
        return false;
    }

    @Test
    void noteSizesAndRecorderForAnImageInANewFolder() throws Exception {
        // A folder of its own, so the note saved below is the only one in its svFiles.
        File dir = TestSupport.folder("info1", 0);
        File img = TestSupport.image(dir, "pic.png", 50, 40);
        TestSupport.edt(() -> {
            ImageInfo info = new ImageInfo(SimplyView.sv, img.getPath());
            assertTrue(hasLabel(info, "Image width:  50"));
            assertTrue(hasLabel(info, "Image height: 40"));
            RecordPanel recorder = (RecordPanel) TestSupport.find(info, RecordPanel.class);
            assertNotNull(TestSupport.button(recorder, "Record"));
            // The note is typed as a user would, and Save is what writes it; the file is read back
            // only after the dialog is disposed.
            typeNote(info, NOTE);
            TestSupport.button(info, "Save").doClick();
            info.dispose();
        });
        File note = new File(dir, "svFiles/pic.txt");
        // Reading the bytes as UTF-8 checks that the non-ASCII characters in NOTE survive the
        // round trip to disk unchanged.
        assertEquals(NOTE, new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8));
        TestSupport.edt(() -> {
            // A second dialog on the same image must load the saved note rather than start empty.
            ImageInfo info = new ImageInfo(SimplyView.sv, img.getPath());
            JTextArea text = (JTextArea) TestSupport.find(info, JTextArea.class);
            assertEquals(NOTE, text.getText());
            // a key while the read-only list is shown leaves the note as it was
            TestSupport.button(info, "Image list", true).doClick();
            // A Down key with no character reaches the area's key listeners while the list view is
            // shown; switching back to the info view must still show NOTE.
            KeyEvent k = new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : text.getKeyListeners()) l.keyReleased(k);
            TestSupport.button(info, "Image info", true).doClick();
            assertEquals(NOTE, text.getText());
            info.dispose();
        });
    }

    /**
     * Holds non-ASCII letters, so the save and load are checked for their character encoding and
     * not just for ASCII.
     */
    static final String NOTE = "A red sunset over T\u014dky\u014d \u6771\u4eac";

    /** Types the text into the note, as a key released there tells it. */
    static void typeNote(ImageInfo info, String note) {
        JTextArea text = (JTextArea) TestSupport.find(info, JTextArea.class);
        text.setText(note);
        // Calling keyReleased on each listener directly, rather than posting the event, lets the
        // dialog see the new text at once on the calling thread.
        KeyEvent k = new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 't');
        for (KeyListener l : text.getKeyListeners()) l.keyReleased(k);
    }

    @Test
    void closingWithAnUnsavedNoteWarnsAndKeepsTheDialog() throws Exception {
        File img = TestSupport.image(TestSupport.folder("info2", 0), "pic.png", 50, 40);
        // A one-slot array lets the lambdas below share the dialog that the first of them creates.
        ImageInfo[] info = new ImageInfo[1];
        TestSupport.edt(() -> {
            info[0] = new ImageInfo(SimplyView.sv, img.getPath());
            typeNote(info[0], "unsaved");
        });
        // Shown through TestSupport.later rather than edt, and the test waits until it is on
        // screen before it sends WINDOW_CLOSING.
        TestSupport.later(() -> info[0].setVisible(true));
        TestSupport.waitFor(() -> info[0].isShowing(), "the dialog");
        TestSupport.later(() -> info[0].dispatchEvent(new java.awt.event.WindowEvent(info[0], java.awt.event.WindowEvent.WINDOW_CLOSING)));
        // The unsaved note should raise a warning, answered with OK; the dialog itself must then
        // still be showing.
        TestSupport.answer(null, "OK");
        TestSupport.edt(() -> {
            assertTrue(info[0].isShowing());
            info[0].dispose();
        });
    }

    @Test
    void chosenPaperStaysAndThePagePrints() throws Exception {
        BufferedImage picture = redPicture();
        TestSupport.edt(() -> {
            PageSetup setup = new PageSetup(SimplyView.sv);
            setup.showPageSetup(null, picture, "Sunset");
            JComboBox paper = (JComboBox) TestSupport.find(setup, JComboBox.class);
            // Index 8 is expected to be Legal paper, 612 by 1008 points; the choice must hold and
            // then decide the page that print draws.
            paper.setSelectedIndex(8);
            assertEquals(8, paper.getSelectedIndex());
            assertTrue(((String) paper.getSelectedItem()).startsWith("Legal"));
            assertCentred(setup, 612, 1008);    // the Legal page
            Graphics2D pg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
            // Only one page exists: asking print for page index 1 must return NO_SUCH_PAGE.
            assertEquals(Printable.NO_SUCH_PAGE, setup.print(pg, new PageFormat(), 1));
            setup.dispose();
        });
    }

    @Test
    void paperAndOrientationInAnyOrderAgreeOnThePage() throws Exception {
        BufferedImage picture = redPicture();
        TestSupport.edt(() -> {
            PageSetup setup = new PageSetup(SimplyView.sv);
            setup.showPageSetup(null, picture, "Sunset");
            JComboBox paper = (JComboBox) TestSupport.find(setup, JComboBox.class);
            // Orientation is switched both before and after the paper changes, so a width and
            // height left over from the previous paper or orientation would show as an off-centre
            // picture.
            TestSupport.button(setup, "Landscape", true).doClick();
            paper.setSelectedIndex(2);
            assertCentred(setup, 595, 421);     // A5 landscape
            TestSupport.button(setup, "Portrait", true).doClick();
            assertCentred(setup, 421, 595);     // A5 portrait
            paper.setSelectedIndex(0);
            assertCentred(setup, 595, 841);     // A4 keeps its own size
            TestSupport.button(setup, "Landscape", true).doClick();
            paper.setSelectedIndex(2);
            paper.setSelectedIndex(0);
            TestSupport.button(setup, "Portrait", true).doClick();
            paper.setSelectedIndex(2);
            assertCentred(setup, 421, 595);     // and so does A5
            setup.dispose();
        });
    }

    @Test
    void aMarginTypedOnTheNumpadOrWithShiftStays() throws Exception {
        TestSupport.edt(() -> {
            PageSetup setup = new PageSetup(SimplyView.sv);
            setup.showPageSetup(null, redPicture(), "Sunset");
            javax.swing.JTextField left = (javax.swing.JTextField) TestSupport.find(setup, javax.swing.JTextField.class);
            // Neither a numpad digit nor Shift on its own may change or clear the margin already
            // typed.
            for (int key : new int[] {KeyEvent.VK_NUMPAD5, KeyEvent.VK_SHIFT}) {
                left.setText("15");
                setup.keyReleased(new KeyEvent(left, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
                assertEquals("15", left.getText());
            }
            setup.dispose();
        });
    }

    /** A 200x100 red picture to print. */
    static BufferedImage redPicture() {
        BufferedImage picture = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 200, 100);
        g.dispose();
        return picture;
    }

    /** The 200x100 picture printed in the middle of a w x h page, and nothing just above it. */
    static void assertCentred(PageSetup setup, int w, int h) throws Exception {
        // For Legal, 612 x 1008, the red centre is checked at (306, 504) and the white point at
        // (306, 452), two pixels above the picture's top edge at (1008 - 100) / 2 = 454.
        BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D pg = page.createGraphics();
        pg.setColor(Color.white);
        pg.fillRect(0, 0, w, h);
        assertEquals(Printable.PAGE_EXISTS, setup.print(pg, new PageFormat(), 0));
        assertEquals(Color.red.getRGB(), page.getRGB(w / 2, h / 2));
        assertEquals(Color.white.getRGB(), page.getRGB(w / 2, (h - 100) / 2 - 2));
    }
}
