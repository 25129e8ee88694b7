import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Makes the thumbnails for the slides. The first constructor returns at once and makes them on a
 * worker thread, showing each one in this box while it is made; when all are made it hands them
 * to the current SlidePanel, or (loadFromFile) opens the album editor with them. The second
 * constructor makes one thumbnail at once and adds it to the SlidePanel of a Recent slot.
 */
class LoadSlides extends LinePanel implements Runnable {
    private int size;
    private boolean loadFromFile;
    private Vector vf, vc, vd;              // full names, short names, captions
    private Vector vImages, vDefaultImages;
    private SlidePanel slidePanel;          // the panel to fill, as current when loading began
    private volatile boolean stopped;
    private BufferedImage thumb;            // the thumbnail being shown
    private String progress;
    private boolean isDefault;              // set by makeThumb

    public LoadSlides(int size, boolean loadFromFile, Vector vf, Vector vc, Vector vd) {
        super(size, size);
        this.size = size;
        this.loadFromFile = loadFromFile;
        if (loadFromFile) {
            // ProfileList refills its shared lists on the next selection, so work on copies.
            this.vf = new Vector(vf);
            this.vc = new Vector(vc);
            this.vd = new Vector(vd);
        } else {
            // SlidePanel.removeSlide relies on DisplayImage shrinking these same lists.
            this.vf = vf;
            this.vc = vc;
            this.vd = vd;
        }
        slidePanel = RecentManager.getCurrentSp();
        progress = "";
        new Thread(this).start();
    }

    public LoadSlides(int size, String file, String name, int index, String caption) {
        super(size, size);
        this.size = size;
        BufferedImage img = makeThumb(file);
        RecentManager.getSpAt(index).addNewImage(file, name, img, isDefault);
    }

    public void run() {
        int n = vf.size();
        vImages = new Vector(n);
        vDefaultImages = new Vector(n);
        for (int i = 0; i < n && !stopped; i++) {
            BufferedImage img = makeThumb((String)vf.elementAt(i));
            vImages.addElement(img);
            vDefaultImages.addElement(new Boolean(isDefault));
            thumb = img;
            progress = (i + 1) + " of " + n + ": " + vc.elementAt(i);
            repaint();
        }
        if (stopped)
            return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!stopped)
                    slidesLoaded();
            }
        });
    }

    /**
     * All thumbnails are made: hand them on. Runs on the event thread.
     */
    private void slidesLoaded() {
        if (loadFromFile) {
            SimplyView.editDss = new DisplaySlideShow(ProfileList.getCurrentTitle(),
                                                      ProfileList.getCurrentDescription());
            SimplyView.editDss.ssp.addSlides(vc, vf, vImages, vd, vDefaultImages);
            // addSlide marks the show edited; it is the saved album as loaded.
            SimplyView.editDss.setEdited(false);
            SimplyView.editDss.setSavedShow(true);
            removeFromScreen();
            SimplyView.showEditDss();
        } else {
            // setImages replaces what the screen panel shows, this box included.
            slidePanel.setImages(vImages, vc, vf, vd, vDefaultImages, vImages.size());
            ControlPanel.setLoadingSlides(false);
            ControlPanel.setStop(false);
            SimplyView.setStatus("", 1);
            SimplyView.sp.nullLoadSlides();
        }
    }

    /**
     * Stop pressed while loading: the slides stay unloaded. Runs on the event thread.
     */
    void stopShowingThumbs() {
        stopped = true;
        removeFromScreen();
        SimplyView.setStatus("", 1);
        ControlPanel.setManuel(true);
        ControlPanel.setAuto(true);
        ControlPanel.setSlides(true);
    }

    private void removeFromScreen() {
        SimplyView.sp.remove(this);
        SimplyView.sp.nullLoadSlides();
        SimplyView.sp.revalidate();
        SimplyView.sp.repaint();
    }

    /**
     * The thumbnail of a file, scaled down to fit the tile: DisplaySlides and ProfileSlides draw
     * it unscaled above a 20-pixel label inside a 3-pixel bevel and frame. A file that is not a
     * regular file, or can't be decoded, gets the default image. Sets isDefault.
     */
    private BufferedImage makeThumb(String fileName) {
        int maxW = size - 12;
        int maxH = size - 36;
        BufferedImage img = null;
        isDefault = false;
        if (new File(fileName).isFile()) {
            try {
                img = new OpenImage(fileName, maxW, maxH).getBufferedImage();
            } catch (Exception e) {
                img = null;
            }
        }
        if (img == null) {
            isDefault = true;
            Image dimg = GLOBALS.getAboutImage();
            img = new BufferedImage(Math.max(1, dimg.getWidth(null)),
                                    Math.max(1, dimg.getHeight(null)),
                                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.drawImage(dimg, 0, 0, null);
            g.dispose();
        }
        int w = img.getWidth();
        int h = img.getHeight();
        double scale = Math.min((double)maxW / w, (double)maxH / h);
        if (scale < 1.0) {
            int nw = Math.max(1, (int)(w * scale));
            int nh = Math.max(1, (int)(h * scale));
            BufferedImage small = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = small.createGraphics();
            g.setRenderingHints(GLOBALS.getRenHints());
            g.drawImage(img, 0, 0, nw, nh, null);
            g.dispose();
            img = small;
        }
        return img;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        BufferedImage img = thumb;
        if (img != null)
            g.drawImage(img, (size - img.getWidth()) / 2, (size - 30 - img.getHeight()) / 2, null);
        g.setFont(new Font("Dialog", Font.BOLD, 12));
        g.setColor(GLOBALS.getForeColor());
        FontMetrics fm = g.getFontMetrics();
        g.drawString(progress, Math.max(5, (size - fm.stringWidth(progress)) / 2), size - 15);
    }
}
