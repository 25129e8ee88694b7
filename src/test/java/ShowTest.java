import static org.junit.jupiter.api.Assertions.*;

import java.awt.RenderingHints;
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
        TestSupport.startApp();
    }

    /** A key pressed and released on the control panel, where the program keeps the focus. */
    static void key(int code) {
        KeyEvent press = new KeyEvent(SimplyView.cp, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        KeyEvent release = new KeyEvent(SimplyView.cp, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : SimplyView.cp.getKeyListeners()) l.keyPressed(press);
        for (KeyListener l : SimplyView.cp.getKeyListeners()) l.keyReleased(release);
    }

    @Test
    void manualViewByKeys() throws Exception {
        TestSupport.loadFolder(TestSupport.folder("show1", 4));
        TestSupport.edt(() -> {
            key(KeyEvent.VK_F1);
            key(KeyEvent.VK_RIGHT);
            assertEquals(0, ControlPanel.getCurrent());
            assertTrue(ControlPanel.getShowingPics());
            key(KeyEvent.VK_RIGHT);
            assertEquals(1, ControlPanel.getCurrent());
            key(KeyEvent.VK_END);
            key(KeyEvent.VK_END);
            assertEquals(3, ControlPanel.getCurrent());
            key(KeyEvent.VK_LEFT);
            assertEquals(2, ControlPanel.getCurrent());
            key(KeyEvent.VK_HOME);
            key(KeyEvent.VK_HOME);
            assertEquals(0, ControlPanel.getCurrent());
        });
    }

    @Test
    void autoShowRunsPausesAndStops() throws Exception {
        TestSupport.loadFolder(TestSupport.folder("show2", 8));
        TestSupport.edt(() -> {
            key(KeyEvent.VK_F2);
            key(KeyEvent.VK_RIGHT);
        });
        TestSupport.waitFor(() -> ControlPanel.getCurrent() >= 1, "the show to move on");
        TestSupport.edt(() -> {
            assertTrue(ControlPanel.getImagesRunning());
            key(KeyEvent.VK_UP);
            assertFalse(ControlPanel.getImagesRunning());
            key(KeyEvent.VK_RIGHT);
            assertTrue(ControlPanel.getImagesRunning());
            key(KeyEvent.VK_DOWN);
            assertFalse(ControlPanel.getImagesRunning());
        });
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
                java.awt.Component owner = w.getFocusTraversalPolicy().getDefaultComponent(w);
                KeyEvent f5 = new KeyEvent(owner, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED);
                for (KeyListener l : owner.getKeyListeners()) l.keyPressed(f5);
                assertNull(ControlPanel.screenWindow);
                assertFalse(w.isDisplayable());
            });
        } finally {
            GLOBALS.setAutoWindow(false);
            GLOBALS.setScreenManuel(false);
        }
    }

    @Test
    void everyTransformEndsOnASmallImage() {
        ImageTransforms t = new ImageTransforms();
        for (int type = 2; type <= 10; type++) {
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
        for (int i = 0; i < 300; i++) assertTrue(v.contains(Integer.valueOf(i)), "" + i);
    }

    @Test
    void aFailedLoadDropsThatImageOnly() throws Exception {
        File dir = TestSupport.folder("show4", 2);
        new FileOutputStream(new File(dir, "img100b.jpg")).close();
        TestSupport.loadFolder(dir);
        TestSupport.edt(() -> {
            key(KeyEvent.VK_F1);
            key(KeyEvent.VK_RIGHT);
            key(KeyEvent.VK_RIGHT);
            Vector names = RecentManager.getCurrentDi().getVIN();
            assertEquals(2, names.size());
            assertEquals("img100.png", names.elementAt(0));
            assertEquals("img101.png", names.elementAt(1));
        });
    }

    @Test
    void savedFrameRateAndSpeedAreInForceAtStart() throws Exception {
        boolean quality = GLOBALS.getQuality();
        int rate = GLOBALS.getFrameRate();
        try {
            GLOBALS.setSaveSettings(true);
            GLOBALS.setFrameRate(25);
            GLOBALS.setRenHints(false);
            GLOBALS.savePrefs();
            TestSupport.edt(() -> {
                new GLOBALS();
                assertEquals(RenderingHints.VALUE_RENDER_SPEED, GLOBALS.getRenHints().get(RenderingHints.KEY_RENDERING));
                new DisplayImage(100, 100);
                java.lang.reflect.Field f = DisplayImage.class.getDeclaredField("transInc");
                f.setAccessible(true);
                assertEquals(255 / 25, f.getInt(null));
            });
        } finally {
            GLOBALS.setFrameRate(rate);
            GLOBALS.setRenHints(quality);
            GLOBALS.savePrefs();
        }
    }
}
