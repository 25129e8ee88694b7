/*
 * Exercises slide thumbnails and the photo album editor on a running program. Slides are loaded by
 * sending btnSlides to the control panel, which starts LoadSlides on its worker thread; the tests
 * wait for SlidePanel.getSlidesLoaded and then check thumbnail sizes, default images for files
 * that can't be read, stopping part way and single images added through SimplyView.sp.addNewImage.
 * Album tests build a DisplaySlideShow with addSlide and check clearing, restoring a removed
 * slide, opening a saved album for editing, the prompts on closing unsaved work, and the caption
 * dialog's Yes button. Prompts are answered in order with TestSupport.answer while the action runs
 * through TestSupport.later.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadSlidesTest {
    @BeforeAll
    static void start() throws Exception {
        TestSupport.startApp();
    }

    static void press(String command) {
        // Sends the command straight to the control panel's actionPerformed, as a button press
        // would.
        SimplyView.cp.actionPerformed(new ActionEvent(SimplyView.cp, ActionEvent.ACTION_PERFORMED, command));
    }

    static void showSlides(File dir) throws Exception {
        TestSupport.loadFolder(dir);
        TestSupport.edt(() -> press("btnSlides"));
        // Thumbnails are made on the LoadSlides thread and handed over on the event queue, so the
        // test polls until the panel reports them loaded.
        TestSupport.waitFor(() -> RecentManager.getCurrentSp().getSlidesLoaded(), "the slides");
    }

    @Test
    void slidesShowThumbnailsOfTheLoadedImages() throws Exception {
        File dir = TestSupport.folder("slides1", 2);
        TestSupport.image(dir, "big.png", 600, 300);
        // An empty broken.jpg is a regular file that can't be decoded, so makeThumb gives it the
        // default image; with big.png and the two folder images that makes 4 slides.
        new FileOutputStream(new File(dir, "broken.jpg")).close();
        showSlides(dir);
        TestSupport.edt(() -> {
            SlidePanel slides = RecentManager.getCurrentSp();
            // Once loaded, setImages has put the slide panel in the screen panel in place of the
            // LoadSlides box, and slidesLoaded has cleared the screen panel's reference to it.
            assertSame(SimplyView.sp, slides.getParent());
            assertNull(SimplyView.sp.getLoadSlides());
            assertEquals(4, slides.vSlides.size());
            int size = slides.getSlideSize();
            Vector images = slides.getImages();
            // big.png is expected first and broken.jpg second, as the default-image flags below
            // assume.
            assertEquals(new File(dir, "big.png").getPath(), slides.getFin().elementAt(0));
            BufferedImage big = (BufferedImage) images.elementAt(0);
            // makeThumb fits into size - 12 by size - 36: with a 136-pixel tile, scale = min(124 /
            // 600, 100 / 300) = 0.2067 and the 600 x 300 image becomes 124 x 62, its 2:1 shape
            // kept within the 1 pixel the truncation may lose.
            assertTrue(big.getWidth() <= size - 12 && big.getHeight() <= size - 36);
            assertEquals(2 * big.getHeight(), big.getWidth(), 1);
            // an image that can't be decoded gets the default image
            assertEquals(Boolean.FALSE, slides.getVDefaultImages().elementAt(0));
            assertEquals(Boolean.TRUE, slides.getVDefaultImages().elementAt(1));
        });
    }

    @Test
    void stopWhileLoadingLeavesTheSlidesUnloaded() throws Exception {
        // Thirty images keep the worker busy long enough for Stop to arrive before it finishes.
        File dir = TestSupport.folder("slides2", 30);
        TestSupport.loadFolder(dir);
        TestSupport.edt(() -> {
            press("btnSlides");
            // Handled in the same event-thread block as btnSlides, so Stop sets stopped before any
            // queued hand-over runs, and slidesLoaded is then skipped.
            press("btnStop");
        });
        // The pause lets the worker see stopped and end, so a late hand-over would show up in the
        // checks below.
        Thread.sleep(1000);
        TestSupport.edt(() -> {
            assertNull(SimplyView.sp.getLoadSlides());
            // stopShowingThumbs takes the progress box off the screen panel and clears its
            // reference.
            assertNull(TestSupport.find(SimplyView.sp, LoadSlides.class));
            assertFalse(RecentManager.getCurrentSp().getSlidesLoaded());
            // Slides is switched on again and loads them
            press("btnSlides");
        });
        TestSupport.waitFor(() -> RecentManager.getCurrentSp().getSlidesLoaded(), "the slides");
    }

    @Test
    void editAlbumOpensTheEditorWithItsSlides() throws Exception {
        File dir = TestSupport.folder("album1", 3);
        // Saved in the album and then deleted before the album is opened, so one entry no longer
        // exists as a file.
        File gone = TestSupport.image(dir, "gone.png", 20, 20);
        TestSupport.edt(() -> {
            DisplaySlideShow show = new DisplaySlideShow(null, "Photo album");
            String[] names = dir.list();
            java.util.Arrays.sort(names);
            for (String n : names)
                show.ssp.addSlide(n, new File(dir, n).getPath(), new BufferedImage(10, 10, 1), "??????", false);
            // Saving under the title Holiday puts the album in the profile list that Edit reads
            // from.
            show.ssp.saveFile("Holiday", "Photo album", true);
            show.dispose();
        });
        gone.delete();
        TestSupport.edt(() -> {
            ProfileList list = RecentManager.imageLoader.profileList;
            JTable table = (JTable) TestSupport.find(list, JTable.class);
            int row = list.getProfileTitles().indexOf("Holiday");
            table.setRowSelectionInterval(row, row);
            // Edit runs LoadSlides on copies of the profile's lists and, once all thumbnails are
            // made, opens the album editor with them.
            TestSupport.button(list, "Edit").doClick();
        });
        TestSupport.waitFor(() -> SimplyView.editDss != null && SimplyView.editDss.isShowing(), "the album editor");
        TestSupport.edt(() -> {
            // The deleted gone.png still counts: makeThumb gives a missing file the default image,
            // so all 4 saved slides reach the editor.
            assertEquals(4, SimplyView.editDss.ssp.getNumber());
            assertTrue(SimplyView.editDss.getTitle().contains("Holiday"));
            // slidesLoaded removes the box before it shows the editor.
            assertNull(SimplyView.sp.getLoadSlides());
            SimplyView.editDss.dispose();
            // editDss and the editing flag are shared static state, reset here so later tests
            // start with no album open.
            SimplyView.editDss = null;
            GLOBALS.setEditing(false);
        });
    }

    @Test
    void copiedImageJoinsTheLoadedThumbnails() throws Exception {
        File dir = TestSupport.folder("slides3", 2);
        showSlides(dir);
        File added = TestSupport.image(dir, "new.png", 30, 30);
        TestSupport.edt(() -> {
            // Index 0 names the Recent slot whose slide panel gets the new thumbnail, read back
            // below with getSpAt(0).
            SimplyView.sp.addNewImage(added.getPath(), "new.png", 0);
            SlidePanel slides = RecentManager.getSpAt(0);
            assertEquals(3, slides.vSlides.size());
            // The new file's full and short names go to the end of the panel's lists.
            assertEquals(added.getPath(), slides.getFin().lastElement());
            assertEquals("new.png", slides.getIn().lastElement());
        });
    }

    @Test
    void imageAddedToAFullLastPageStartsANewPage() throws Exception {
        File dir = TestSupport.folder("slides4", 1);
        showSlides(dir);
        File added = TestSupport.image(dir, "new.png", 30, 30);
        TestSupport.edt(() -> {
            SlidePanel slides = RecentManager.getSpAt(0);
            // Adds copies of one image until a second page appears; 300 bounds the loop in case no
            // second page ever comes.
            for (int i = 0; i < 300 && slides.getSlidePanels().size() < 2; i++)
                SimplyView.sp.addNewImage(added.getPath(), "new.png", 0);
            Vector pages = slides.getSlidePanels();
            assertEquals(2, pages.size());
            // The first image past a full page sits alone on the new page.
            assertEquals(1, ((java.awt.Container) pages.elementAt(1)).getComponentCount());
        });
    }

    @Test
    void clearEmptiesAnAlbumOfOneSlideOrOfTwoPages() throws Exception {
        TestSupport.edt(() -> {
            DisplaySlideShow show = new DisplaySlideShow(null, "Photo album");
            ActionEvent clear = new ActionEvent(show, ActionEvent.ACTION_PERFORMED, "clear");
            // One slide, then 40, which takes more than one page.
            for (int n : new int[] {1, 40}) {
                for (int i = 0; i < n; i++)
                    show.ssp.addSlide("s.png", "s.png", new BufferedImage(10, 10, 1), "??????", false);
                show.actionPerformed(clear);
                assertEquals(0, show.ssp.getNumber());
                // the next slide goes on page 1, the only page left
                show.ssp.addSlide("s.png", "s.png", new BufferedImage(10, 10, 1), "??????", false);
                // After clear and one added slide there must be exactly one page holding one tile,
                // and its container must hold only that page, with no emptied page left behind.
                java.awt.Container page = (java.awt.Container) show.ssp.vScrollPanel.elementAt(0);
                assertEquals(1, show.ssp.vScrollPanel.size());
                assertEquals(1, page.getComponentCount());
                assertEquals(1, page.getParent().getComponentCount());
                // Cleared again so the next round starts empty.
                show.actionPerformed(clear);
            }
            show.dispose();
        });
    }

    @Test
    void cancelOnClosingAnUnsavedAlbumKeepsItOpenAndNoClosesIt() throws Exception {
        DisplaySlideShow[] show = new DisplaySlideShow[1];
        TestSupport.edt(() -> {
            show[0] = new DisplaySlideShow(null, "Photo album");
            for (int i = 0; i < 2; i++)
                show[0].ssp.addSlide("s.png", "s.png", new BufferedImage(10, 10, 1), "??????", false);
        });
        // Built once outside the lambdas, so each close attempt sends the same exit command.
        ActionEvent exit = new ActionEvent(show[0], ActionEvent.ACTION_PERFORMED, "exit");
        TestSupport.later(() -> show[0].actionPerformed(exit));
        // Cancel on the save prompt must leave the unsaved album open.
        TestSupport.answer(null, "Cancel");
        TestSupport.edt(() -> assertTrue(show[0].isDisplayable()));
        // Yes, then Cancel on the name prompt: nothing was saved, so the album stays open
        TestSupport.later(() -> show[0].actionPerformed(exit));
        TestSupport.answer(null, "Yes");
        TestSupport.answer(null, "Cancel");
        TestSupport.edt(() -> assertTrue(show[0].isDisplayable()));
        // a cancelled Save As leaves it unsaved: closing it, or quitting the program, still asks,
        // and Cancel keeps both open
        TestSupport.later(() -> show[0].actionPerformed(new ActionEvent(show[0], ActionEvent.ACTION_PERFORMED, "saveAs")));
        TestSupport.answer(null, "Cancel");
        TestSupport.later(() -> show[0].actionPerformed(exit));
        TestSupport.answer(null, "Cancel");
        boolean agreed = GLOBALS.getAgreed();
        GLOBALS.setAgreed(true);
        // Program exit checks SimplyView.dss, so the unsaved album is placed there; agreed is set
        // for this step and restored in finally so other tests see its earlier value.
        SimplyView.dss = show[0];
        try {
            TestSupport.later(() -> SimplyView.sv.exit());
            TestSupport.answer(null, "Cancel");
            // Cancel on quitting must keep both the album and the main window up.
            TestSupport.edt(() -> assertTrue(show[0].isDisplayable() && SimplyView.sv.isShowing()));
        } finally {
            GLOBALS.setAgreed(agreed);
        }
        TestSupport.later(() -> show[0].actionPerformed(exit));
        // No discards the changes and the album closes; polled, since exit was sent through later.
        TestSupport.answer(null, "No");
        TestSupport.waitFor(() -> !show[0].isDisplayable(), "the album to close");
    }

    @Test
    void aCaptionOfOneCharacterCanBeGivenAndAnEmptyOneCannot() throws Exception {
        TestSupport.edt(() -> {
            CaptionDialog dialog = new CaptionDialog(SimplyView.sv, "Add a caption.", "Add caption ", "??????");
            javax.swing.JTextField box = (javax.swing.JTextField) TestSupport.find(dialog.getContentPane(), javax.swing.JTextField.class);
            javax.swing.AbstractButton yes = TestSupport.button(dialog.getContentPane(), "Yes");
            // typeKey sets the text between the typed and released calls, so the listeners see the
            // box as it is after the key.
            typeKey(box, "a");
            assertTrue(yes.isEnabled());
            typeKey(box, "");
            assertFalse(yes.isEnabled());
            dialog.dispose();
        });
    }

    /** A key typed in the box: its listeners hear of it before the box takes it, and of its release after. */
    static void typeKey(javax.swing.JTextField box, String textAfter) {
        // The event always carries 'a'; only the text set in the box differs between calls, so ""
        // checks an emptied box.
        java.awt.event.KeyEvent k = new java.awt.event.KeyEvent(box, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
            java.awt.event.KeyEvent.VK_UNDEFINED, 'a');
        for (java.awt.event.KeyListener l : box.getKeyListeners()) { l.keyPressed(k); l.keyTyped(k); }
        box.setText(textAfter);
        for (java.awt.event.KeyListener l : box.getKeyListeners()) l.keyReleased(k);
    }

    @Test
    void slideRestoredAfterItsPageWasEmptiedIsOnTheNextPage() throws Exception {
        // 31 images fill page 1 with 30 tiles and put the 31st alone on page 2.
        File dir = TestSupport.folder("slides5", 31);
        showSlides(dir);
        TestSupport.edt(() -> {
            DisplaySlideShow show = new DisplaySlideShow(null, "Photo album");
            ActionEvent restore = new ActionEvent(show, ActionEvent.ACTION_PERFORMED, "miRestore");
            for (int n : new int[] {31, 1}) {
                for (int i = 0; i < n; i++)
                    show.ssp.addSlide("s" + i, "s" + i, new BufferedImage(10, 10, 1), "??????", false);
                // Slide 0 is removed and restored and must come back as the last tile of the last
                // page; with n = 1 the removal empties the only page.
                show.ssp.removeSlide(0);
                show.actionPerformed(restore);
                assertEquals(n, show.ssp.getNumber());
                java.awt.Container page = (java.awt.Container) show.ssp.vScrollPanel.lastElement();
                assertEquals("s0", ((ProfileSlides) page.getComponent(page.getComponentCount() - 1)).getImageName());
                // The container must hold one component per page, so the restore adds no extra
                // page.
                assertEquals(show.ssp.vScrollPanel.size(), page.getParent().getComponentCount());
                show.actionPerformed(new ActionEvent(show, ActionEvent.ACTION_PERFORMED, "clear"));
            }
            show.dispose();
            // thumbnails: the only tile of page 2 deleted, then restored
            SlidePanel slides = RecentManager.getSpAt(0);
            // Index 30 is taken out of both the shown image list and the slide panel, leaving page
            // 2 empty.
            RecentManager.getCurrentDi().removeVElements(30);
            slides.removeSlide(30);
        });
        Thread.sleep(500); // the scroll pane settles to one page, as before a user restores
        TestSupport.edt(() -> {
            // img130.png is the folder's 31st image, the one just removed; adding it back must
            // rebuild page 2.
            SimplyView.sp.addNewImage(new File(dir, "img130.png").getPath(), "img130.png", 0);
        });
        TestSupport.edt(() -> {
            // A separate block, so whatever the add queued on the event thread has run before page
            // 2 is read.
            java.awt.Container page = (java.awt.Container) RecentManager.getSpAt(0).getSlidePanels().elementAt(1);
            // Page 2 must hold only the restored tile, and its container exactly the two pages.
            assertEquals(1, page.getComponentCount());
            assertEquals(2, page.getParent().getComponentCount());
            // laid out below page 1, inside the scroll range
            assertTrue(page.getY() > 0 && page.getY() < page.getParent().getHeight());
        });
    }
}
