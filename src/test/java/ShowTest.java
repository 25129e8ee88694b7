/*
 * Drives the running main window as a user would, by sending built key events to the control
 * panel's key listeners and by clicking popup and dialog commands through TestSupport. It checks
 * the shared static state afterwards: ControlPanel's current index and mode flags, RecentManager's
 * current DisplayImage, and the GLOBALS options. Every test reuses the one window started in
 * start(), so each loads its own generated folder first. Any option a test switches on is switched
 * back in a finally block, because a later test would otherwise inherit it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShowTest {
    @BeforeAll
    static void start() throws Exception {
        // startApp returns at once after its first call, so one main window serves all tests in
        // this class.
        TestSupport.startApp();
    }

    /** A key pressed and released on the control panel, where the program keeps the focus. */
    static void key(int code) {
        // The event is handed straight to the listeners rather than posted to the queue, so it is
        // handled before key returns; callers must already be on the event thread, as every use
        // inside TestSupport.edt is.
        KeyEvent press = new KeyEvent(SimplyView.cp, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        KeyEvent release = new KeyEvent(SimplyView.cp, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        // Every listener sees the press before any sees the release, matching a real key stroke.
        for (KeyListener l : SimplyView.cp.getKeyListeners()) l.keyPressed(press);
        for (KeyListener l : SimplyView.cp.getKeyListeners()) l.keyReleased(release);
    }

    @Test
    void manualViewByKeys() throws Exception {
        // Four images, img100 to img103, so the valid indexes run from 0 to 3.
        TestSupport.loadFolder(TestSupport.folder("show1", 4));
        TestSupport.edt(() -> {
            key(KeyEvent.VK_F1);
            // After F1, the first RIGHT shows image 0 rather than moving past it.
            key(KeyEvent.VK_RIGHT);
            assertEquals(0, ControlPanel.getCurrent());
            assertTrue(ControlPanel.getShowingPics());
            key(KeyEvent.VK_RIGHT);
            assertEquals(1, ControlPanel.getCurrent());
            key(KeyEvent.VK_END);
            // A second END at the last image must keep the index at 3.
            key(KeyEvent.VK_END);
            assertEquals(3, ControlPanel.getCurrent());
            key(KeyEvent.VK_LEFT);
            assertEquals(2, ControlPanel.getCurrent());
            key(KeyEvent.VK_HOME);
            key(KeyEvent.VK_HOME);
            assertEquals(0, ControlPanel.getCurrent());
            // The control panel's index and the display image's own index must agree.
            assertEquals(0, RecentManager.getCurrentDi().getCurrent());
        });
    }

    @Test
    void recentGoesBackToAFolderNotViewedAtItsFirstImage() throws Exception {
        File a = TestSupport.folder("recentA", 2);
        TestSupport.loadFolder(a);
        TestSupport.loadFolder(TestSupport.folder("recentB", 3));
        TestSupport.edt(() -> {
            // Folder a is loaded first and b second; "recent1" must bring a back, as the amount of
            // 2 and the path checked below show.
            ControlPanel.popupMenuPanel.actionPerformed(
                new ActionEvent(SimplyView.cp, ActionEvent.ACTION_PERFORMED, "recent1"));
            key(KeyEvent.VK_F1);
            key(KeyEvent.VK_RIGHT);
            DisplayImage di = RecentManager.getCurrentDi();
            assertEquals(2, di.getAmount());
            assertEquals(0, di.getCurrent());
            assertEquals(new File(a, "img100.png").getAbsolutePath(), di.getFullImageName(0));
        });
    }

    @Test
    void eachDissolveIsCentredAndAfterStopTheShowStartsAtImageOne() throws Exception {
        // Each image has a different size, so each dissolve step can be told apart by the panel's
        // size.
        File dir = new File("show5").getAbsoluteFile();
        TestSupport.deleteAll(dir);
        TestSupport.image(dir, "img100.png", 60, 40);
        TestSupport.image(dir, "img101.png", 200, 150);
        TestSupport.image(dir, "img102.png", 100, 300);
        TestSupport.image(dir, "img103.png", 300, 80);
        TestSupport.loadFolder(dir);
        DisplayImage di = RecentManager.getCurrentDi();
        GLOBALS.setDissolve(true);
        try {
            // F2 chooses the show and RIGHT starts it; both run in one event-thread task.
            TestSupport.edt(() -> { key(KeyEvent.VK_F2); key(KeyEvent.VK_RIGHT); });
            // the second dissolve, image 2 to image 3, in a 200x300 panel centred on the screen
            TestSupport.waitFor(() -> di.getWidth() == 200 && di.getHeight() == 300
                && di.getX() == (SimplyView.sp.getWidth() - 200) / 2
                && di.getY() == (SimplyView.sp.getHeight() - 300) / 2, "the second dissolve centred");
            // DOWN stops the show and RIGHT starts it again.
            TestSupport.edt(() -> { key(KeyEvent.VK_DOWN); key(KeyEvent.VK_RIGHT); });
            // image 1 (60x40) to image 2 (200x150) again, not the old image to image 2
            TestSupport.waitFor(() -> ControlPanel.getCurrent() == 0
                && di.getWidth() == 200 && di.getHeight() == 150, "the show to start again at image 1");
        } finally {
            // Stops a show that may still be running before dissolve is switched off again.
            TestSupport.edt(() -> key(KeyEvent.VK_DOWN));
            GLOBALS.setDissolve(false);
        }
    }

    @Test
    void closingTheScreenWindowAfterAShowBringsTheLastImageBack() throws Exception {
        TestSupport.loadFolder(TestSupport.folder("show6", 2));
        GLOBALS.setAutoWindow(true);
        GLOBALS.setScreenAuto(true);
        try {
            TestSupport.edt(() -> { key(KeyEvent.VK_F2); key(KeyEvent.VK_RIGHT); });
            // Index at least 1 with nothing running means both images of the two-image show have
            // been shown.
            TestSupport.waitFor(() -> ControlPanel.getCurrent() >= 1 && !ControlPanel.getImagesRunning(), "the show to end");
            TestSupport.edt(() -> {
                // F5 in the screen window must leave the last image current and move the display
                // image back into the main panel sp.
                f5(ControlPanel.screenWindow);
                assertEquals(1, ControlPanel.getCurrent());
                assertSame(SimplyView.sp, RecentManager.getCurrentDi().getParent());
            });
        } finally {
            GLOBALS.setAutoWindow(false);
            GLOBALS.setScreenAuto(false);
        }
    }

    /** F5 pressed in the screen window, on the component that has its focus. */
    static void f5(ScreenWindow w) {
        // The key goes to the component that the window's focus policy names as its default.
        java.awt.Component owner = w.getFocusTraversalPolicy().getDefaultComponent(w);
        KeyEvent f5 = new KeyEvent(owner, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED);
        // Only a press is sent, with no release.
        for (KeyListener l : owner.getKeyListeners()) l.keyPressed(f5);
    }

    @Test
    void autoShowRunsPausesAndStops() throws Exception {
        // Eight images keep the show running once the index reaches 1, so the running checks below
        // apply.
        TestSupport.loadFolder(TestSupport.folder("show2", 8));
        TestSupport.edt(() -> {
            key(KeyEvent.VK_F2);
            key(KeyEvent.VK_RIGHT);
        });
        TestSupport.waitFor(() -> ControlPanel.getCurrent() >= 1, "the show to move on");
        TestSupport.edt(() -> {
            assertTrue(ControlPanel.getImagesRunning());
            // UP pauses, RIGHT resumes and DOWN stops, and each is checked at once.
            key(KeyEvent.VK_UP);
            assertFalse(ControlPanel.getImagesRunning());
            key(KeyEvent.VK_RIGHT);
            assertTrue(ControlPanel.getImagesRunning());
            key(KeyEvent.VK_DOWN);
            assertFalse(ControlPanel.getImagesRunning());
        });
    }

    @Test
    void theShowOffersNoSlidesAndStopWithWrapGivesTheOtherModesBack() throws Exception {
        TestSupport.loadFolder(TestSupport.folder("show7", 3));
        // Wrap stays on only for this test.
        ControlPanel.setWrap(true);
        try {
            TestSupport.edt(() -> {
                key(KeyEvent.VK_F1);
                key(KeyEvent.VK_F2);
                key(KeyEvent.VK_F3);
                // After F1, F2 and F3 in turn, slides must not be on while the show is chosen.
                assertFalse(ControlPanel.getShowingSlides());
                key(KeyEvent.VK_RIGHT);
                key(KeyEvent.VK_DOWN);
                assertFalse(ControlPanel.getImagesRunning());
                // Once the show is stopped with wrap on, F1 must take the program out of show
                // mode.
                key(KeyEvent.VK_F1);
                assertFalse(ControlPanel.getShowingShow());
            });
        } finally {
            ControlPanel.setWrap(false);
        }
    }

    @Test
    void aSoundThatCannotBePlayedLetsTheSyncedShowGoOn() throws Exception {
        File dir = TestSupport.folder("show8", 2);
        new File(dir, "svFiles").mkdirs();
        // A zero-length wav named after the first image, in svFiles, gives the synced show a sound
        // it cannot play.
        new FileOutputStream(new File(dir, "svFiles/img100.wav")).close();
        TestSupport.loadFolder(dir);
        GLOBALS.setSyncWav(true);
        try {
            TestSupport.edt(() -> { key(KeyEvent.VK_F2); key(KeyEvent.VK_RIGHT); });
            // The error dialog is closed with OK and no text typed; the show must then go on to
            // the next image.
            TestSupport.answer(null, "OK");
            TestSupport.waitFor(() -> ControlPanel.getCurrent() >= 1, "the show to move on");
        } finally {
            GLOBALS.setSyncWav(false);
            TestSupport.edt(() -> key(KeyEvent.VK_DOWN));
        }
    }

    @Test
    void aCaptionRemovedInRandomOrderKeepsTheImageShown() throws Exception {
        TestSupport.loadFolder(TestSupport.folder("show9", 6));
        GLOBALS.setRandom(true);
        try {
            TestSupport.edt(() -> {
                DisplayImage di = RecentManager.getCurrentDi();
                key(KeyEvent.VK_F1);
                // Six RIGHT presses over six images in random order; after each one, removing the
                // caption must not change the shown index.
                for (int i = 0; i < 6; i++) {
                    key(KeyEvent.VK_RIGHT);
                    int shown = di.getCurrent();
                    ImageMenuTest.command(di, "removeCap");
                    assertEquals(shown, di.getCurrent());
                }
            });
        } finally {
            GLOBALS.setRandom(false);
        }
    }

    @Test
    void screenWindowTakesTheKeysAndF5ClosesIt() throws Exception {
        TestSupport.loadFolder(TestSupport.folder("show3", 2));
        GLOBALS.setAutoWindow(true);
        GLOBALS.setScreenManuel(true);
        try {
            TestSupport.edt(() -> {
                key(KeyEvent.VK_F1);
                key(KeyEvent.VK_RIGHT);
                ScreenWindow w = ControlPanel.screenWindow;
                assertTrue(w.isShowing());
                assertTrue(w.isFocusableWindow());
                // Full screen chosen in Options: the skin takes the window's new size.
                GLOBALS.setAutoFullScreen(true);
                ControlPanel.setScreenWindowSize();
                assertEquals(w.getSize(), TestSupport.find(w.getContentPane(), ScreenWindow.WindowPanel.class).getPreferredSize());
                // F5 must dispose of the window and clear ControlPanel.screenWindow.
                f5(w);
                assertNull(ControlPanel.screenWindow);
                assertFalse(w.isDisplayable());
            });
        } finally {
            GLOBALS.setAutoWindow(false);
            GLOBALS.setScreenManuel(false);
            GLOBALS.setAutoFullScreen(false);
        }
    }

    @Test
    void everyTransformEndsOnASmallImage() {
        ImageTransforms t = new ImageTransforms();
        // Types 2 to 10 each run on a fresh 50x40 pair; assertTimeoutPreemptively runs each
        // transform in its own thread and aborts it after 20 seconds.
        for (int type = 2; type <= 10; type++) {
            // The lambda needs an effectively final copy of the loop variable.
            final int tt = type;
            t.transformImages(new BufferedImage(50, 40, BufferedImage.TYPE_INT_ARGB),
                              new BufferedImage(50, 40, BufferedImage.TYPE_INT_ARGB));
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> t.transform(tt, false), "transform " + type);
        }
    }

    @Test
    void randomSetHoldsEveryIndexOnce() {
        Vector v = new RandomSet(300).getRandoms();
        assertEquals(300, v.size());
        // A size of 300 together with every value 0 to 299 present means no index is repeated.
        for (int i = 0; i < 300; i++) assertTrue(v.contains(Integer.valueOf(i)), "" + i);
    }

    @Test
    void aFailedLoadDropsThatImageOnly() throws Exception {
        File dir = TestSupport.folder("show4", 2);
        // An empty jpg that cannot be decoded. After sorting it falls between the two good files:
        // at the seventh character, '.' sorts before 'b'.
        new FileOutputStream(new File(dir, "img100b.jpg")).close();
        TestSupport.loadFolder(dir);
        TestSupport.edt(() -> {
            key(KeyEvent.VK_F1);
            key(KeyEvent.VK_RIGHT);
            key(KeyEvent.VK_RIGHT);
            Vector names = RecentManager.getCurrentDi().getVIN();
            // After paging past it, only the two readable names are left, in their order.
            assertEquals(2, names.size());
            assertEquals("img100.png", names.elementAt(0));
            assertEquals("img101.png", names.elementAt(1));
        });
    }

    @Test
    void savedFrameRateAndSpeedAreInForceAtStart() throws Exception {
        // The current quality and frame rate are kept so the finally block can save them back.
        boolean quality = GLOBALS.getQuality();
        int rate = GLOBALS.getFrameRate();
        try {
            GLOBALS.setSaveSettings(true);
            GLOBALS.setFrameRate(25);
            GLOBALS.setRenHints(false);
            // Writes the settings so that new GLOBALS() below reads them again as at start-up.
            GLOBALS.savePrefs();
            TestSupport.edt(() -> {
                new GLOBALS();
                // Rendering hints switched off must come back as the speed hint.
                assertEquals(RenderingHints.VALUE_RENDER_SPEED, GLOBALS.getRenHints().get(RenderingHints.KEY_RENDERING));
                new DisplayImage(100, 100);
                java.lang.reflect.Field f = DisplayImage.class.getDeclaredField("transInc");
                f.setAccessible(true);
                // The static transInc is read by reflection after a DisplayImage is built; with a
                // rate of 25 it must be 255 / 25, which is 10 in integer division.
                assertEquals(255 / 25, f.getInt(null));
            });
        } finally {
            GLOBALS.setFrameRate(rate);
            GLOBALS.setRenHints(quality);
            // Saving again stops the test values from carrying into later runs.
            GLOBALS.savePrefs();
        }
    }
}
