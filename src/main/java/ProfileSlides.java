/*
 * Shows one image as a square tile for slide sorting: an image panel centred above a filename
 * label, painted with bevelled borders. The size, height, width and thumbnail fields are static,
 * so each new tile overwrites them for every instance. The nested Slide draws the image and offers
 * a popup menu. Its actions go to the slide sorter of either editDss or dss, chosen by
 * GLOBALS.getEditing(). Moving takes two steps: "Move from here" records the source index as
 * gridIndex on every tile and switches all menus to insert mode. "Insert here" on the target then
 * asks the sorter to move from gridIndex to the target's position.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

    // This class creates the slides which participate in slide sorting. It creates a Slide
    // which is sized depending on the slide size chosen by the user (width and height are for the
    // ProfileSlides object and the Slide object inside it is slightly smaller to allow room for
    // the label below the Slide). An instance of this class contains one Slide object which
    // displays the image.

public class ProfileSlides extends JPanel {

    private JLabel lblFilename;
    /**
     * Static and shared: each constructor overwrites these, so every tile paints with the most
     * recent slide size.
     */
    private static int width;
    private static int height;
    private static int slideSize;
    /**
     * Source position of a pending move, stored by Slide.setIndex on all tiles and read by
     * moveSlide.
     */
    private int gridIndex;
    private int number;
    Slide slide;
    private String imageName;
    private String fullImageName;
    private String caption;
    private String description;

    private BufferedImage image;
    private boolean selected;
    /**
     * Shared by all tiles. When true, paintComponent skips the background fills and bevels, and
     * draws a border only for a selected tile.
     */
    private static boolean thumbnail;
    private Color backColor;
    /**
     * The Slide's bounds in this panel's coordinates, which paintComponent paints around.
     */
    private Rectangle imageRect;
    private boolean defaultImage;

    public ProfileSlides(int number, int slideSize, String imageName, String fullImageName, BufferedImage image, String caption, String description, boolean defaultImage) {

        super(false);
        this.number = number;
        ProfileSlides.slideSize = slideSize;
        this.imageName = imageName;
        this.fullImageName = fullImageName;
        this.image = image;
        this.caption = caption;
        this.description = description;
        this.defaultImage = defaultImage;

        // Init failures are reported as a message, not thrown, so the tile may be only partly
        // built. This includes a null image failing in the Slide constructor.
        try { profileSlidesInit(); } catch (Exception e) {
        SimplyView.sv.errorMessage("Error displaying slide " + imageName); }
    }

    public void profileSlidesInit() throws Exception {

        thumbnail = GLOBALS.getThumbnail();
        selected = false;
        width = slideSize;
        // Tiles are square.
        height = width;
        slide = new Slide(this, number, slideSize, imageName, fullImageName, image);
        setLayout(null);
        setSize(width, height);
        setOpaque(false);
        backColor = GLOBALS.getBackColor();
        setBackground(backColor);

        Dimension dim = slide.getSize();
        int x = (width - dim.width)/2;
        // Centres the slide in the space above a 20 px label strip. For a slideSize of 120 and a
        // 100x80 image: x = (120-100)/2 = 10 and y = (120-(80+20))/2 = 10.
        int y = (height - (dim.height + 20))/2;
        slide.setBounds(x, y, dim.width, dim.height);

        imageRect = new Rectangle(x, y, dim.width, dim.height);

        int filenameWidth = width - 20;
        x = (width - filenameWidth)/2;
        // The label is 20 px narrower than the tile, centred at x = 10, and spans from height-25
        // to height-5.
        y = height - 25;
        lblFilename = new JLabel(imageName, JLabel.CENTER);
        lblFilename.setBounds(x, y, filenameWidth, 20);
        lblFilename.setFont(new Font("Dialog", java.awt.Font.BOLD, 10));
        lblFilename.setForeground(Color.black);
        lblFilename.setToolTipText(imageName);
        lblFilename.setDoubleBuffered(false);

        add(slide);
        add(lblFilename);
    }

    // Moves the ProfileSlides object to position 'index' by calling moveSlide on the
    // slide panel.
    void moveSlide(int index) {

        // The editing flag picks which of the two sorters handles the move; every Slide action
        // follows the same pattern.
        if (GLOBALS.getEditing()) {
            // gridIndex is the source recorded by the earlier "Move from here", and index is the
            // target.
            SimplyView.editDss.ssp.moveSlide(gridIndex, index);
        } else {
            SimplyView.dss.ssp.moveSlide(gridIndex, index);
        }
    }

    // Sets the index of the slide for later use.
    private void setGridIndex(int index) {

        // Private, but called from the nested Slide's setIndex.
        gridIndex = index;
    }

    public Dimension getPreferredSize() {

        return new Dimension(width, height);
    }

    String getFullImageName() {

        return fullImageName;
    }

    String getImageName() {

        return imageName;
    }

    String getCaption() {

        return caption;
    }

    BufferedImage getImage() {

        return image;
    }

    boolean getDefaultImage() {

        return defaultImage;
    }

    void setSlideColor(Color color) {

        backColor = color;
    }

    public void paintComponent(Graphics graphics) {

        super.paintComponent(graphics);
        Graphics2D g2 = (Graphics2D)graphics;

        // The four fills cover the tile except imageRect: the top strip, the bottom strip, the
        // left column and the right column. Three 1 px lines per side then make a sunken frame,
        // darker top and left, brighter bottom and right.
        if (!thumbnail) {

            g2.setColor(backColor);
            g2.fillRect(0, 0, width, imageRect.y);
            g2.fillRect(0, imageRect.y+imageRect.height, width,
                            height-(imageRect.y+imageRect.height));
            g2.fillRect(0, 0, imageRect.x, height);
            g2.fillRect(imageRect.x+imageRect.width, 0, width-(imageRect.x+imageRect.width), height);

            int x = imageRect.x;
            int y = imageRect.y;
            // These locals hide the static width and height only inside this block; the border
            // code below uses the tile's static size again.
            int width = imageRect.width;
            int height = imageRect.height;
            g2.setColor(backColor.darker());
            g2.drawLine(x-1, y-1, x+width+1, y-1);
            g2.drawLine(x-2, y-2, x+width+2, y-2);
            g2.drawLine(x-3, y-3, x+width+3, y-3);
            g2.drawLine(x-1, y-1, x-1, y+height+1);
            g2.drawLine(x-2, y-2, x-2, y+height+2);
            g2.drawLine(x-3, y-3, x-3, y+height+3);
            g2.setColor(backColor.brighter());
            g2.drawLine(x+width+1, y-1, x+width+1, y+height+1);
            g2.drawLine(x+width+2, y-2, x+width+2, y+height+2);
            g2.drawLine(x+width+3, y-3, x+width+3, y+height+3);
            g2.drawLine(x-1, y+height+1, x+width+1, y+height+1);
            g2.drawLine(x-2, y+height+2, x+width+2, y+height+2);
            g2.drawLine(x-3, y+height+3, x+width+3, y+height+3);
        }

        // A raised 3 px border around the tile, brighter top and left and darker bottom and right.
        // A selected tile draws it in green even in thumbnail mode.
        if (selected == false && thumbnail == false) {
            g2.setColor(backColor.brighter());
            g2.drawLine(0, 0, width-1, 0);
            g2.drawLine(1, 1, width-3, 1);
            g2.drawLine(2, 2, width-5, 2);

            g2.drawLine(0, 0, 0, height-1);
            g2.drawLine(1, 1, 1, height-3);
            g2.drawLine(2, 2, 2, height-5);

            g2.setColor(backColor.darker());
            g2.drawLine(width-1, 0, width-1, height-1);
            g2.drawLine(width-2, 1, width-2, height-2);
            g2.drawLine(width-3, 2, width-3, height-3);

            g2.drawLine(0, height-1, width-1, height-1);
            g2.drawLine(1, height-2, width-2, height-2);
            g2.drawLine(2, height-3, width-3, height-3);
        } else if (selected) {
            Color sc = new Color(0, 255, 0);

            g2.setColor(sc.brighter());
            g2.drawLine(0, 0, width-1, 0);
            g2.drawLine(1, 1, width-3, 1);
            g2.drawLine(2, 2, width-5, 2);

            g2.drawLine(0, 0, 0, height-1);
            g2.drawLine(1, 1, 1, height-3);
            g2.drawLine(2, 2, 2, height-5);

            g2.setColor(sc.darker());
            g2.drawLine(width-1, 0, width-1, height-1);
            g2.drawLine(width-2, 1, width-2, height-2);
            g2.drawLine(width-3, 2, width-3, height-3);

            g2.drawLine(0, height-1, width-1, height-1);
            g2.drawLine(1, height-2, width-2, height-2);
            g2.drawLine(2, height-3, width-3, height-3);
        }
    }

    /**
     * Affects all tiles, and is seen on their next repaint.
     */
    static void setThumbnail(boolean state) {

        thumbnail = state;
    }

    void setCaption(String str) {

        // "??????" is the no-caption marker that processMouseEvent and "Remove caption" test
        // against.
        if (str == null) str = "??????";
        caption = str;
    }

    // This is the individual slide within the ProfileSlides object.
    static class Slide extends JPanel implements ActionListener {

        private int number;
        private int imWidth, imHeight;
        private BufferedImage newImage;
        private int slideSize;
        /**
         * This slide's index in the sorter's vSlides. It starts as number and is updated through
         * setSlidePosition, and every popup action uses it to address the sorter.
         */
        private int slidePosition;
        private String imageName;
        private String fullImageName;
        private String wavRecName;
        PopupMenu popup;
        MenuItem miMove, miPaste, miCaption, miRemoveCaption;
        boolean copyOfSlide;
        MenuItem miRemove;
        private final ProfileSlides owner;

        public Slide(ProfileSlides owner, int number, int slideSize, String imageName, String fullImageName, BufferedImage newImage) {

            super(false);
            this.owner = owner;
            this.number = number;
            this.slideSize = slideSize;
            this.imageName = imageName;
            this.fullImageName = fullImageName;
            this.newImage = newImage;

            // The panel is sized to the image, which is drawn unscaled.
            imWidth = newImage.getWidth(null);
            imHeight = newImage.getHeight(null);

            try { slideInit(); } catch (Exception e) {
            SimplyView.sv.errorMessage("Error displaying slide. " + imageName); }
        }

        private void slideInit() throws Exception {

            slidePosition = number;
            setSize(imWidth, imHeight);
            setBackground(Color.white);
            setOpaque(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            setToolTipText(fullImageName);

            copyOfSlide = false;

            // Initialise the buttons for the popup menu.
            popup = new PopupMenu();
            miMove = new MenuItem("Move from here");
            miMove.setActionCommand("miMove");
            miMove.addActionListener(this);
            miPaste = new MenuItem("Insert here");
            miPaste.setActionCommand("miPaste");
            miPaste.addActionListener(this);
            // Stays disabled until some slide's "Move from here" enables it on all slides.
            miPaste.setEnabled(false);
            // owner.description is already set because the ProfileSlides constructor assigns it
            // before creating this Slide.
            miRemove = new MenuItem("Remove from " + owner.description);
            miRemove.setActionCommand("miRemove");
            miRemove.addActionListener(this);
            miCaption = new MenuItem("Add caption");
            miCaption.setActionCommand("miCaption");
            miCaption.addActionListener(this);
            miRemoveCaption = new MenuItem("Remove caption");
            miRemoveCaption.setActionCommand("miRemoveCaption");
            miRemoveCaption.addActionListener(this);
            popup.add(miRemove);
            popup.addSeparator();
            popup.add(miMove);
            popup.add(miPaste);
            popup.addSeparator();
            popup.add(miCaption);
            popup.add(miRemoveCaption);
            add(popup);
            // Enabling mouse events makes AWT call processMouseEvent even though no MouseListener
            // is registered.
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        }

        public Dimension getPreferredSize() {

            return new Dimension(imWidth, imHeight);
        }

        public void actionPerformed(ActionEvent ae) {

            String str = ae.getActionCommand();

            if (str.equals("miMove")) {
                // Stores this slide's position as gridIndex on every tile, so whichever slide
                // later gets "Insert here" knows the source.
                setIndex();

                // These buttons disabled so that only one slide can be used at one time.
                if (GLOBALS.getEditing()) {
                    for (int i = 0; i < SimplyView.editDss.ssp.getNumber(); i++) {
                        ((ProfileSlides) SimplyView.editDss.ssp.vSlides.elementAt(i)).slide.miMove.setEnabled(false);
                        ((ProfileSlides) SimplyView.editDss.ssp.vSlides.elementAt(i)).slide.miPaste.setEnabled(true);
                    }
                } else {
                    for (int i = 0; i < SimplyView.dss.ssp.getNumber(); i++) {
                        ((ProfileSlides) SimplyView.dss.ssp.vSlides.elementAt(i)).slide.miMove.setEnabled(false);
                        ((ProfileSlides) SimplyView.dss.ssp.vSlides.elementAt(i)).slide.miPaste.setEnabled(true);
                    }
                }
            } else if (str.equals("miRemove")) {
                removeSlide();
            } else if (str.equals("miPaste")) {

                // The tile at this slide's position holds the source in gridIndex. If "Move from
                // here" was chosen on slide 2 and "Insert here" on slide 5, the sorter's
                // moveSlide(2, 5) runs, and then every menu returns to move mode.
                if (GLOBALS.getEditing()) {
                    ((ProfileSlides) SimplyView.editDss.ssp.vSlides.elementAt(slidePosition)).moveSlide(slidePosition);

                    // These buttons are disabled so only one slide can move at a time.
                    for (int i = 0; i < SimplyView.editDss.ssp.getNumber(); i++) {
                        ((ProfileSlides) SimplyView.editDss.ssp.vSlides.elementAt(i)).slide.miMove.setEnabled(true);
                        ((ProfileSlides) SimplyView.editDss.ssp.vSlides.elementAt(i)).slide.miPaste.setEnabled(false);
                    }
                } else {
                    ((ProfileSlides) SimplyView.dss.ssp.vSlides.elementAt(slidePosition)).moveSlide(slidePosition);

                    // These buttons are disabled so only one slide can move at a time.
                    for (int i = 0; i < SimplyView.dss.ssp.getNumber(); i++) {
                        ((ProfileSlides) SimplyView.dss.ssp.vSlides.elementAt(i)).slide.miMove.setEnabled(true);
                        ((ProfileSlides) SimplyView.dss.ssp.vSlides.elementAt(i)).slide.miPaste.setEnabled(false);
                    }
                }

            } else if (str.equals("miCaption")) {
                if (GLOBALS.getEditing()) {
                    // The current caption is passed along, and it may be the "??????" marker.
                    SimplyView.editDss.addCaption(slidePosition, owner.caption);
                } else {
                    SimplyView.dss.addCaption(slidePosition, owner.caption);
                }
            } else if (str.equals("miRemoveCaption")) {
                if (GLOBALS.getEditing()) {
                    // Resetting to the marker makes the next popup show "Add caption" with removal
                    // disabled.
                    SimplyView.editDss.ssp.setCaption("??????", slidePosition);
                } else {
                    SimplyView.dss.ssp.setCaption("??????", slidePosition);
                }
            }
        }

        public void processMouseEvent(MouseEvent e) {

            // The trigger test runs for each mouse event, because platforms raise the popup on
            // press or on release. Default images get no menu, and the caption items are refreshed
            // before each showing.
            if (e.isPopupTrigger() && !owner.defaultImage) {

                if (!owner.caption.equals("??????")) {
                    miCaption.setLabel("Change caption");
                    miRemoveCaption.setEnabled(true);
                } else {
                    miCaption.setLabel("Add caption");
                    miRemoveCaption.setEnabled(false);
                }

                popup.show(this, e.getX(), e.getY());
            }
            // Still passes the event on to normal handling, such as listeners and tooltips.
            super.processMouseEvent(e);
        }

        private void removeSlide() {

            if (GLOBALS.getEditing()) {
                SimplyView.editDss.ssp.removeSlide(slidePosition);
            } else {
                RecentManager.getCurrentSp();
                SimplyView.dss.ssp.removeSlide(slidePosition);
            }
        }

        // Sets the slide position
        void setSlidePosition(int index) {

            // Must match the slide's actual index in vSlides, or popup actions address the wrong
            // tile.
            slidePosition = index;
        }

        /**
         * Every tile gets the same gridIndex, this slide's position.
         */
        private void setIndex() {

            if (GLOBALS.getEditing()) {
                for (int i = 0; i < SimplyView.editDss.ssp.getNumber(); i++) {
                    ((ProfileSlides) SimplyView.editDss.ssp.vSlides.elementAt(i)).setGridIndex(slidePosition);
                }
            } else {
                for (int i = 0; i < SimplyView.dss.ssp.getNumber(); i++) {
                    ((ProfileSlides) SimplyView.dss.ssp.vSlides.elementAt(i)).setGridIndex(slidePosition);
                }
            }
        }

        public void paintComponent(Graphics graphics) {

            super.paintComponent(graphics);
            Graphics2D g2 = (Graphics2D)graphics;

            if (newImage != null) {
                // Drawn at the panel origin in its natural size, matching the size set in
                // slideInit.
                g2.drawImage(newImage, 0, 0, null);
            }
        }
    }
}
