import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * width and height are static, so every ScreenPanel and the static getters share a single size.
 */
class ScreenPanel extends JPanel {

    private static int width, height; //size
    private LoadSlides loadSlides;//the slides being loaded
    
    private Color screenColor; //what color is the screen?
    private Color mattColor; //the matt around the image are color.
    private String border; //how has the border been styles?
    
    //position and size of the displayed image
    private int diX, diY, diW, diH;
    
    private boolean mount; //matt? yes or no
    private String caption; //caption if matt = yes
    
    //constructor
    //sets width and screen color
    public ScreenPanel(int w, int h) {
        // false turns off Swing double buffering for this panel.
        super(false);
        width = w;
        height = h;
        border = GLOBALS.getSpBorder();//how have you styles your border

        screenColor = GLOBALS.getSpColor();

        try {
            screenPanelInit();//worried about exceptions
        } catch (Exception ex) {
        }
    }

    //initiates the object
    private void screenPanelInit() throws Exception {

        setLayout(null);//no layout manager, components are placed by hand
setSize(width, height);
        setOpaque(false);//not opaque

        mattColor = new Color(200, 200, 150);//a seperate color for matt maybe should be saved

        // "??????" is the marker for no caption; centerImage and paintComponent test against it.
        caption = "??????";//inv caption

        // No paintComponent branch handles "none", and the panel is not opaque, so whatever is
        // behind it shows through.
        if (border.equals("none")) {//for none, because every screen should be plain, just use back color
            screenColor = GLOBALS.getBackColor();
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    //called from ControlPanel once a theme has been chosen
    //the themes set the color and how the border styles
    //so here we honor that
    void setSkin(String spBorder, Color spColor) {

        // The theme color is saved to GLOBALS before "none" swaps it for the back color, so the
        // stored value stays the theme's.
        border = spBorder;//set border and then save
        GLOBALS.setSpBorder(border);

        screenColor = spColor;//same with color
        GLOBALS.setSpColor(screenColor);

        if (border.equals("none")) {//if 'none' is the case, set the color
            screenColor = GLOBALS.getBackColor();
        }

        repaint();
    }

    //called from ControlPanel from Display Image

    void centerImage(int w, int h, DisplayImage di, boolean mount, String caption) {
        this.mount = mount;//set mount depending on if somone turned it on
        this.caption = caption;//set the caption
  int matt = 0;
        // caption must not be null. With a caption and the mount on, 40 px are reserved below the
        // image for the text.
        if (!caption.equals("??????") && mount == true) {//if a caption is available and the mount is on
            matt = 40;//add to the hieght so the image fits correctly, caption under it
        }

 
        diW = w;
        diH = h;

        // Only the newly centered image stays on the panel.
        removeAll();//need to remove all of the components

        // Example on an 800x600 screen with a 400x300 image and a caption: diX = 200, diY = (600 -
        // 340) / 2 = 130, leaving 430 to 470 for the caption. Without the caption diY is 150.
        diX = (width - diW) / 2; //centering the image in the screen
        diY = (height - (diH + matt)) / 2;//need plus matt so it is still centered

        di.setPreferredSize(new Dimension(diW, diH));
        di.setBounds(diX, diY, diW, diH);

        if (ControlPanel.getImagesRunning() == true) {//if the images are running set the the cursor
            di.setCursor(GLOBALS.getNoCursor());
        } else { //other wise hand cursor
            di.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        add(di);//add the image

        // Paints at once instead of queuing a repaint, so the new image appears before the frame
        // cursor is reset.
        paintImmediately(0, 0, width, height);//paint it quickly
        SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    //called from ControlPanel
    //clearing a Screen Panel means this just like clearing the slides 
    void clearScreen() {
        // An already empty screen is left as it is, with no repaint.
        if (getComponentCount() > 0) {
            removeAll();//remove
            if (ControlPanel.getShowingPics() == true) {
            }
            if (ControlPanel.getShowingSlides() == true) { //dont let the program forget it was showing slides
                ControlPanel.setSlides(true);
            }
            repaint();//repaint of course
        }
    }

    //This processes all of the borders to be used for Screen panel
    //the only thing you might want to notic is this
    // 'Graphics g' is cast to be 'Graphics2D' to draw the shapes
    public void paintComponent(Graphics g) {
        super.paintComponent(g);//call super, the sub container
        Graphics2D g2d = (Graphics2D) g;//g2d to draw all the juicy shapes

        // Each bevel is 5 px thick, drawn as nested one-pixel lines with offsets 0 to 4. A border
        // string matching no branch paints nothing.
        if (border.equals("round")) {//round style
            g2d.setColor(screenColor);
            g2d.fillRoundRect(0, 0, width, height, 20, 20);//round corners to round

        } else if (border.equals("lowerbevel")) {//lowerbevel
            g2d.setColor(screenColor);
            g2d.fillRect(0, 0, width, height);

            //set dark color lines
            g2d.setColor(screenColor.darker());

            g2d.drawLine(0, 0, width - 1, 0);
            g2d.drawLine(1, 1, width - 2, 1);
            g2d.drawLine(2, 2, width - 3, 2);
            g2d.drawLine(3, 3, width - 4, 3);
            g2d.drawLine(4, 4, width - 5, 4);

            g2d.drawLine(0, 0, 0, height - 1);
            g2d.drawLine(1, 1, 1, height - 2);
            g2d.drawLine(2, 2, 2, height - 3);
            g2d.drawLine(3, 3, 3, height - 4);
            g2d.drawLine(4, 4, 4, height - 5);
            //bright lines
            g2d.setColor(screenColor.brighter());

            g2d.drawLine(width - 1, 0, width - 1, height - 1);
            g2d.drawLine(width - 2, 1, width - 2, height - 2);
            g2d.drawLine(width - 3, 2, width - 3, height - 3);
            g2d.drawLine(width - 4, 3, width - 4, height - 4);
            g2d.drawLine(width - 5, 4, width - 5, height - 5);

            g2d.drawLine(0, height - 1, width - 1, height - 1);
            g2d.drawLine(1, height - 2, width - 2, height - 2);
            g2d.drawLine(2, height - 3, width - 3, height - 3);
            g2d.drawLine(3, height - 4, width - 4, height - 4);
            g2d.drawLine(4, height - 5, width - 5, height - 5);
        } else if (border.equals("raisedbevel")) {//raised bevel

            g2d.setColor(screenColor);
            g2d.fillRect(0, 0, width, height);
            
            //bright lines
            g2d.setColor(screenColor.brighter());

            g2d.drawLine(0, 0, width - 1, 0);
            g2d.drawLine(1, 1, width - 2, 1);
            g2d.drawLine(2, 2, width - 3, 2);
            g2d.drawLine(3, 3, width - 4, 3);
            g2d.drawLine(4, 4, width - 5, 4);

            g2d.drawLine(0, 0, 0, height - 1);
            g2d.drawLine(1, 1, 1, height - 2);
            g2d.drawLine(2, 2, 2, height - 3);
            g2d.drawLine(3, 3, 3, height - 4);
            g2d.drawLine(4, 4, 4, height - 5);

            //dark lines
            g2d.setColor(screenColor.darker());

            g2d.drawLine(width - 1, 0, width - 1, height - 1);
            g2d.drawLine(width - 2, 1, width - 2, height - 2);
            g2d.drawLine(width - 3, 2, width - 3, height - 3);
            g2d.drawLine(width - 4, 3, width - 4, height - 4);
            g2d.drawLine(width - 5, 4, width - 5, height - 5);

            g2d.drawLine(0, height - 1, width - 1, height - 1);
            g2d.drawLine(1, height - 2, width - 2, height - 2);
            g2d.drawLine(2, height - 3, width - 3, height - 3);
            g2d.drawLine(3, height - 4, width - 4, height - 4);
            g2d.drawLine(4, height - 5, width - 5, height - 5);

        } else if (border.equals("plain")) {//very simple
            g2d.setColor(screenColor);
            g2d.fillRect(0, 0, width, height);

        } else if (border.equals("ridge")) {//the most complicated border
                 
            g2d.setColor(screenColor);
            g2d.fillRect(0, 0, width, height);
            //outer raised edge
            g2d.setColor(screenColor.brighter());

            g2d.drawLine(0, 0, width - 1, 0);
            g2d.drawLine(1, 1, width - 2, 1);
            g2d.drawLine(2, 2, width - 3, 2);
            g2d.drawLine(3, 3, width - 4, 3);
            g2d.drawLine(4, 4, width - 5, 4);

            g2d.drawLine(0, 0, 0, height - 1);
            g2d.drawLine(1, 1, 1, height - 2);
            g2d.drawLine(2, 2, 2, height - 3);
            g2d.drawLine(3, 3, 3, height - 4);
            g2d.drawLine(4, 4, 4, height - 5);

            g2d.setColor(screenColor.darker());

            g2d.drawLine(width - 1, 0, width - 1, height - 1);
            g2d.drawLine(width - 2, 1, width - 2, height - 2);
            g2d.drawLine(width - 3, 2, width - 3, height - 3);
            g2d.drawLine(width - 4, 3, width - 4, height - 4);
            g2d.drawLine(width - 5, 4, width - 5, height - 5);

            g2d.drawLine(0, height - 1, width - 1, height - 1);
            g2d.drawLine(1, height - 2, width - 2, height - 2);
            g2d.drawLine(2, height - 3, width - 3, height - 3);
            g2d.drawLine(3, height - 4, width - 4, height - 4);
            g2d.drawLine(4, height - 5, width - 5, height - 5);
         
            //inner lowered edge

            g2d.setColor(screenColor.darker());

            g2d.drawLine(10, 10, width - 11, 10);
            g2d.drawLine(11, 11, width - 12, 11);
            g2d.drawLine(12, 12, width - 13, 12);
            g2d.drawLine(13, 13, width - 14, 13);
            g2d.drawLine(14, 14, width - 15, 14);

            g2d.drawLine(10, 10, 10, height - 11);
            g2d.drawLine(11, 11, 11, height - 12);
            g2d.drawLine(12, 12, 12, height - 13);
            g2d.drawLine(13, 13, 13, height - 14);
            g2d.drawLine(14, 14, 14, height - 15);

            g2d.setColor(screenColor.brighter());

            g2d.drawLine(width - 11, 10, width - 11, height - 11);
            g2d.drawLine(width - 12, 11, width - 12, height - 12);
            g2d.drawLine(width - 13, 12, width - 13, height - 13);
            g2d.drawLine(width - 14, 13, width - 14, height - 14);
            g2d.drawLine(width - 15, 14, width - 15, height - 15);

            g2d.drawLine(10, height - 11, width - 11, height - 11);
            g2d.drawLine(11, height - 12, width - 12, height - 12);
            g2d.drawLine(12, height - 13, width - 13, height - 13);
            g2d.drawLine(13, height - 14, width - 14, height - 14);
            g2d.drawLine(14, height - 15, width - 15, height - 15);

        }//end of if else chain

        // The mount frame is drawn from the diX, diY, diW, diH stored by centerImage, so it only
        // lines up after that call.
        if (mount == true) {

            g2d.setColor(mattColor.darker());

            // Lines reach diX + diW and diY + diH, one pixel past the image, because drawLine
            // includes both ends.
            g2d.drawLine(diX - 4, diY - 4, diX + diW + 4, diY - 4);
            g2d.drawLine(diX - 3, diY - 3, diX + diW + 3, diY - 3);
            g2d.drawLine(diX - 2, diY - 2, diX + diW + 2, diY - 2);
            g2d.drawLine(diX - 1, diY - 1, diX + diW + 1, diY - 1);
            g2d.drawLine(diX, diY, diX + diW, diY);

            g2d.drawLine(diX - 4, diY - 4, diX - 4, diY + diH + 4);
            g2d.drawLine(diX - 3, diY - 3, diX - 3, diY + diH + 3);
            g2d.drawLine(diX - 2, diY - 2, diX - 2, diY + diH + 2);
            g2d.drawLine(diX - 1, diY - 1, diX - 1, diY + diH + 1);
            g2d.drawLine(diX, diY, diX, diY + diH);

            g2d.setColor(mattColor.brighter());

            g2d.drawLine(diX + diW + 4, diY - 4, diX + diW + 4, diY + diH + 4);
            g2d.drawLine(diX + diW + 3, diY - 3, diX + diW + 3, diY + diH + 3);
            g2d.drawLine(diX + diW + 2, diY - 2, diX + diW + 2, diY + diH + 2);
            g2d.drawLine(diX + diW + 1, diY - 1, diX + diW + 1, diY + diH + 1);
            g2d.drawLine(diX + diW, diY, diX + diW, diY + diH);

            g2d.drawLine(diX - 4, diY + diH + 4, diX + diW + 4, diY + diH + 4);
            g2d.drawLine(diX - 3, diY + diH + 3, diX + diW + 3, diY + diH + 3);
            g2d.drawLine(diX - 2, diY + diH + 2, diX + diW + 2, diY + diH + 2);
            g2d.drawLine(diX - 1, diY + diH + 1, diX + diW + 1, diY + diH + 1);
            g2d.drawLine(diX, diY + diH, diX + diW, diY + diH);

            g2d.setColor(new Color(174, 135, 58));

            // Two one-pixel rectangles 12 and 13 px outside the image form the outer frame.
            g2d.drawRect(diX - 12, diY - 12, diW + 24, diH + 24);
            g2d.drawRect(diX - 13, diY - 13, diW + 26, diH + 26);

            if (!caption.equals("??????")) {//if there is a caption
                int top = diY + diH + 10; //just below the image
                Font fo = new Font("Serif", Font.BOLD, 16); //get the font

                FontMetrics fm = getFontMetrics(fo); //and the metric
                int l = fm.stringWidth(caption); //the length of the caption
                // Centered on the whole panel width, which matches the image because the image is
                // centered too. Example: width 800 and a 200 px caption give x = 300.
                int fcl = (width - l) / 2; //the center of the length

                // This local height hides the static field inside this block. It is the text
                // baseline, one font height below top.
                int height = top + fm.getHeight(); //combine the height

                g2d.setFont(fo); //set the font
                g2d.setColor(GLOBALS.getForeColor());
                g2d.drawString(caption, fcl, height);
            }
        }
    }//end paintcomponent

    //from ControlPanel
    void addLoadSlides(boolean loadFromFile, Vector vf, Vector vc, Vector vd) {

        // Both the panel and the frame show the wait cursor while LoadSlides is built. Both are
        // reset at the end.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));//sv cursor waiting

        SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        int size = GLOBALS.getSlideSize();//get the size for the new slides

        loadSlides = new LoadSlides(size, loadFromFile, vf, vc, vd);

        // LoadSlides is a size x size square centered on the screen. Example: width 800 and size
        // 500 give x = 150.
        int x = (width - size) / 2; //center the loadslides in the screen
        int y = (height - size) / 2;

        loadSlides.setBounds(x, y, size, size); //place the slides

        // Nothing is removed first, so components already on the panel stay.
        add(loadSlides); //press add and show it all magic like

        revalidate(); //validate that we added a component 
        repaint(); //and repaint

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    //new image to be loaded
    void addNewImage(String file, String caption, int index) {
        int size = RecentManager.getSpAt(index).getSlideSize(); //size is key!
               
        loadSlides = new LoadSlides(size, file, caption, index, "??????"); //find it in recent sp
        // The field is cleared right after construction, so afterward getLoadSlides returns null.
        // Any effect comes from the LoadSlides constructor itself.
        loadSlides = null;
    }

    //size of the sp
    static int getScreenWidth() {
        return width;
    }

    static int getScreenHeight() {
        return height;
    }

    //the color of the screen
    Color getScreenColor() {
        return screenColor;
    }

    //turn the matt on or off
    void setMount(boolean mount) {
        this.mount = mount;
    }

    //get loadslides
    LoadSlides getLoadSlides() {
        return loadSlides;
    }

    //forget the loadslides
    void nullLoadSlides() {
        loadSlides = null;
    }

    //resize the screen and lay out what it is showing again
    void setNewSize(int w, int h) {

        // Changing the static size also changes what getScreenWidth and getScreenHeight return,
        // and what centerImage centers against.
        width = w;
        height = h;

        DisplayImage di = RecentManager.getCurrentDi();
        SlidePanel sp = RecentManager.getCurrentSp();

        // Only the preferred size is set here. The actual bounds come from the parent's layout.
        setPreferredSize(new Dimension(width, height));

        if (ControlPanel.getShowingPics()) {
            // Re-centers the current image at its present size, keeping the stored mount and
            // caption. di must not be null while pictures are showing.
            centerImage(di.getWidth(), di.getHeight(), di, mount, caption);

        } else if (ControlPanel.getShowingSlides() && sp.getSlidesLoaded()) {
            removeAll();
            add(sp);
            validate();
            repaint();
        } else {
            removeAll();
            validate();
            repaint();
        }
    }
} // end of ScreenPanel
