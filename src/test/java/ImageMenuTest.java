/*
 * Exercises the popup menu commands of the shown image by sending their action commands straight
 * to DisplayImage.actionPerformed: rotate, mirror, monochrome and original; delete with the Trash
 * Can's restore and empty; rename; and copy or move through MCDialog. Tests build image folders
 * with TestSupport.folder, may add a note in svFiles, and show the first image with the F1 and
 * Right keys. They then check files on disk, the shown image count and painted pixels. A command
 * that opens a dialog is started with TestSupport.later, and each prompt is answered by
 * TestSupport.answer in the order the dialogs appear.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The popup menu of the shown image, as a right click on it offers it. */
class ImageMenuTest {
    @BeforeAll
    static void start() throws Exception {
        TestSupport.startApp();
    }

    /** Loads the folder and shows its first image by keys. */
    static DisplayImage show(File dir) throws Exception {
        TestSupport.loadFolder(dir);
        TestSupport.edt(() -> {
            ShowTest.key(KeyEvent.VK_F1);
            ShowTest.key(KeyEvent.VK_RIGHT);
        });
        // Read only after the edt block has handled both keys.
        return RecentManager.getCurrentDi();
    }

    static void command(DisplayImage di, String command) {
        di.actionPerformed(new ActionEvent(di, ActionEvent.ACTION_PERFORMED, command));
    }

    /** What the image panel paints on the screen side, where Java 2D may draw an image from its cached copy. */
    static BufferedImage shown(DisplayImage di) {
        // The VolatileImage has the panel's own size, so snapshot coordinates match the panel: on
        // a 60-wide image, x = 59 is the right edge.
        VolatileImage img = di.createVolatileImage(di.getWidth(), di.getHeight());
        di.paint(img.getGraphics());
        return img.getSnapshot();
    }

    /** A note for the image in the folder's svFiles. */
    static File note(File dir, String image) throws Exception {
        File note = new File(dir, "svFiles/" + image + ".txt");
        // mkdirs makes svFiles when the folder has none yet; the note's text is fixed, as only its
        // existence and place are checked.
        note.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(note);
        out.write("a note".getBytes());
        out.close();
        return note;
    }

    @Test
    void rotateMirrorAndMonochromeChangeTheImageAndOriginalRestoresIt() throws Exception {
        DisplayImage di = show(TestSupport.folder("menu1", 1));
        TestSupport.edt(() -> {
            // The sizes asserted below imply a 60 x 40 image, so (59, 20) lies on its right edge;
            // after mirror the same colour must appear at x = 0.
            int right = shown(di).getRGB(59, 20);
            command(di, "rotate");
            // A quarter turn swaps the panel's size from 60 x 40 to 40 x 60.
            assertEquals(40, di.getWidth());
            assertEquals(60, di.getHeight());
            command(di, "original");
            assertEquals(60, di.getWidth());
            command(di, "mirror");
            assertEquals(right, shown(di).getRGB(0, 20));
            command(di, "mono");
            int grey = shown(di).getRGB(0, 20);
            // A grey pixel has equal red and blue channels: bits 16 to 23 against bits 0 to 7 of
            // the ARGB value.
            assertEquals(grey >> 16 & 255, grey & 255);
            assertNotEquals(right, grey);
            command(di, "original");
            assertEquals(right, shown(di).getRGB(59, 20));
            // Painting once more after original, before mono, lets a cached screen copy of the
            // restored image exist, so the next check shows whether mono still reaches the screen.
            shown(di);
            command(di, "mono");
            // Mono of the unmirrored image must put the same grey at the right edge that mono of
            // the mirrored one put at x = 0.
            assertEquals(grey, shown(di).getRGB(59, 20));
        });
    }

    @Test
    void aDeletedImageGoesWithItsNoteToTheTrashCanWhichRestoresAndEmpties() throws Exception {
        File dir = TestSupport.folder("trash1/in", 2);
        File note = note(dir, "img100");
        File image = new File(dir, "img100.png");
        DisplayImage di = show(dir);
        // Taken first, so items left in the Trash Can by earlier tests do not matter.
        int before = TrashCan.getTrashAmount();
        TestSupport.later(() -> command(di, "delete"));
        TestSupport.answer(null, "Yes");
        TestSupport.waitFor(() -> di.getAmount() == 1, "the delete");
        assertFalse(image.exists());
        assertFalse(note.exists());
        // The image and its note each count as one item, hence before + 2.
        assertEquals(before + 2, TrashCan.getTrashAmount());

        // its folder and the folder above it are gone by the time it is restored
        TestSupport.deleteAll(new File("trash1"));
        // Both the image's folder and trash1 above it are gone by now, so the restore must
        // recreate them.
        TestSupport.later(() -> SimplyView.sv.openTrashCan());
        TestSupport.waitFor(() -> SimplyView.trashCan.isShowing(), "the Trash Can");
        TestSupport.edt(() -> {
            TrashCan tc = SimplyView.trashCan;
            JList list = (JList) TestSupport.find(tc, JList.class);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (image.getPath().equals(((TrashItem) list.getModel().getElementAt(i)).getOldFullname()))
                    list.setSelectedIndex(i);
        });
        // Only the image is selected for restore; its note stays in the Trash Can, which is why
        // Empty below still leaves the note absent.
        TestSupport.later(() -> TestSupport.button(SimplyView.trashCan, "Restore").doClick());
        TestSupport.waitFor(() -> image.isFile(), "the restore");
        TestSupport.edt(() -> {
            TrashCan tc = SimplyView.trashCan;
            // The restored image rejoins the shown list, bringing its count back to 2.
            assertEquals(2, di.getAmount());
            TestSupport.button(tc, "Empty").doClick();
            assertEquals(0, TrashCan.getTrashAmount());
            // Empty must also remove the stored files in the TrashCan folder, not just reset the
            // count.
            assertEquals(0, new File("TrashCan").list().length);
            assertFalse(note.exists());
            TestSupport.button(tc, "Close").doClick();
        });
        // a stored list that can't be read is said to be so
        File stored = new File("TrashCan/Trash.dat");
        // Plain text in Trash.dat cannot be read as the stored list; a new TrashCan should say so
        // in a dialog answered with OK, and the finally block deletes the bad file so later Trash
        // Cans do not meet it.
        java.nio.file.Files.write(stored.toPath(), "not a list".getBytes());
        try {
            TestSupport.later(() -> new TrashCan(SimplyView.sv));
            TestSupport.answer(null, "OK");
        } finally {
            stored.delete();
        }
    }

    @Test
    void renameKeepsTheTypeAndRenamesTheNote() throws Exception {
        File dir = TestSupport.folder("rename1", 1);
        File note = note(dir, "img100");
        DisplayImage di = show(dir);
        // a name the file system refuses: nothing is renamed and that is said
        TestSupport.later(() -> command(di, "rename"));
        // A 300-character name is longer than the file system accepts, so the rename fails; the
        // second answer closes the error message.
        TestSupport.answer("b".repeat(300), "Yes");
        TestSupport.answer(null, "OK");
        assertTrue(new File(dir, "img100.png").isFile());
        assertTrue(note.isFile());
        TestSupport.later(() -> command(di, "rename"));
        // Only the base name is typed; the .png type is kept and the note is renamed to match.
        TestSupport.answer("beach", "Yes");
        File renamed = new File(dir, "beach.png");
        TestSupport.waitFor(() -> renamed.isFile(), "the rename");
        assertFalse(new File(dir, "img100.png").exists());
        assertFalse(note.exists());
        assertTrue(new File(dir, "svFiles/beach.txt").isFile());
        // The shown image list must hold the new path at index 0 as well.
        TestSupport.edt(() -> assertEquals(renamed.getPath(), di.getFullImageName(0)));
    }

    /** A folder of images, the first with a note, beside an empty dest; Copy/Move opened on that image. */
    static MCDialog copyMove(String base, String from, int count) throws Exception {
        // Absolute, because the base folder is wiped first and is then set as the user path, so
        // the Copy/Move dialog lists its dest folder.
        File b = new File(base).getAbsoluteFile();
        TestSupport.deleteAll(b);
        File src = TestSupport.folder(base + "/" + from, count);
        new File(b, "dest").mkdirs();
        note(src, "img100");
        DisplayImage di = show(src);
        GLOBALS.setUserPath(b.getPath());
        TestSupport.later(() -> command(di, "copy"));
        // Found by class once it is on screen, since the copy command was started through later.
        TestSupport.waitFor(() -> TestSupport.showing(MCDialog.class) != null, "Copy/Move");
        return (MCDialog) TestSupport.showing(MCDialog.class);
    }

    @Test
    void moveTakesTheImageAndItsNoteToTheOtherFolder() throws Exception {
        MCDialog mc = copyMove("move1", "src", 2);
        File src = new File("move1/src").getAbsoluteFile(), dest = new File("move1/dest").getAbsoluteFile();
        TestSupport.edt(() -> {
            ((JList) TestSupport.find(mc, JList.class)).setSelectedValue("dest", true);
            // Move image is selected before OK, so the image and its note leave src and the shown
            // image count drops from 2 to 1.
            TestSupport.button(mc, "Move image", true).doClick();
            TestSupport.button(mc, "OK").doClick();
            assertTrue(new File(dest, "img100.png").isFile());
            assertTrue(new File(dest, "svFiles/img100.txt").isFile());
            assertFalse(new File(src, "img100.png").exists());
            assertFalse(new File(src, "svFiles/img100.txt").exists());
            assertEquals(1, RecentManager.getCurrentDi().getAmount());
            TestSupport.button(mc, "Close").doClick();
        });
    }

    @Test
    void aCopyThatFailsSaysSoAndCarriesNothingOver() throws Exception {
        MCDialog mc = copyMove("copy1", "from", 1);
        File dest = new File("copy1/dest").getAbsoluteFile();
        TestSupport.edt(() -> {
            ((JList) TestSupport.find(mc, JList.class)).setSelectedValue("dest", true);
            // a new name the file system refuses
            TestSupport.type((javax.swing.JTextField) TestSupport.find(mc, TextBox.class), "c".repeat(300));
            // Change applies the 300-character name typed into the TextBox; OK then tries the copy
            // under that name.
            TestSupport.button(mc, "Change").doClick();
        });
        // Run through later because OK raises a WarningDialog that has to be answered before it
        // returns.
        TestSupport.later(() -> TestSupport.button(mc, "OK").doClick());
        TestSupport.waitFor(() -> TestSupport.showing(WarningDialog.class) != null, "the error");
        TestSupport.edt(() -> {
            TestSupport.button((WarningDialog) TestSupport.showing(WarningDialog.class), "OK").doClick();
            // Nothing of the failed copy may reach dest, not even the svFiles folder for its note.
            assertFalse(new File(dest, "svFiles").exists());
            // No Close button appears after a failed copy, so the dialog is left with Cancel.
            assertNull(TestSupport.button(mc, "Close"));
            TestSupport.button(mc, "Cancel").doClick();
        });
    }
}
