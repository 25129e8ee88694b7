/*
 * Builds one square tile per image for a slide grid. An outer panel holds an inner Slide that
 * draws the image, plus a filename label beneath it, and paints the background, a sunken frame
 * round the image and a raised or green selection border. The Slide handles the mouse: a popup
 * trigger shows a context menu whose items depend on whether a photo album is showing, and
 * entering or leaving the image updates status bar indicators for matching text and audio files.
 * Menu commands go to the main view or copy the tile's image, caption and default flag into the
 * open or edited slide show. Size and thumbnail mode are static fields, so the last constructed
 * tile and the last setThumbnail call govern every tile.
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
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DisplaySlides extends JPanel {
  private JLabel lblFilename;
  /**
   * Because width and height are static, each tile's init overwrites them for all tiles, and every
   * tile's paintComponent and getPreferredSize read the latest values.
   */
  private static int width;
  private static int height;

  /**
   * Static as well; the constructor writes it through this, which still sets the one shared value.
   */
  private static int slideSize;
  private int number;
  Slide slide;
  private String imageName;
  private String fullImageName;
  private String caption;
  private BufferedImage image;
  /**
   * Toggled by setSelected; when true, paintComponent draws the green border instead of the raised
   * one.
   */
  private boolean selected;
  private static boolean thumbnail;
  private Color backColor;
  /**
   * Bounds of the inner slide, kept so paintComponent can fill only the margins around the image
   * and frame it.
   */
  private Rectangle imageRect;
  /**
   * When true, a popup trigger removes the image from the profile instead of showing the menu.
   */
  private boolean defaultImage;

  /**
   * Any exception from the layout step is caught and reported as an error naming the image, so
   * construction itself does not throw.
   */
  public DisplaySlides(int number, int slideSize, String imageName,
                String fullImageName, BufferedImage image, String caption,
                boolean defaultImage) {
    super(false);
    this.number = number;
    this.slideSize = slideSize;
    this.imageName = imageName;
    this.fullImageName = fullImageName;
    this.image = image;
    this.caption = caption;
    this.defaultImage = defaultImage;
    try {
      displaySlidesInit();
    } catch (Exception e) {
      SimplyView.sv.errorMessage("Error displaying slides. " + imageName);
    }
  }

  /**
   * Layout is absolute. The slide is centred horizontally, and vertically within the space above a
   * 20-pixel label strip. The label spans the width less 10 pixels on each side and sits 25 pixels
   * above the bottom. Example: slideSize 150 and a 100x80 image put the slide at (25, 25), since
   * (150-100)/2=25 and (150-(80+20))/2=25, and the label at (10, 125, 130, 20).
   */
  public void displaySlidesInit() throws Exception{
    thumbnail = GLOBALS.getThumbnail();
    selected = false;
    width = slideSize;
    height = width;
    // The slide must exist before its size is read below; slideInit sizes it to the image's
    // dimensions.
    slide = new Slide(this, number, slideSize, imageName, fullImageName, image);
    setLayout(null);
    setSize(width, height);
    // Non-opaque, so super.paintComponent fills nothing; paintComponent paints the margins itself
    // with backColor and leaves the image area to the slide.
    setOpaque(false);
    backColor = GLOBALS.getBackColor();
    setBackground(backColor);
    Dimension pref = slide.getSize();
    int x = (width - pref.width)/2;
    // The extra 20 reserves room for the label when centring the image vertically.
    int y = (height - (pref.height+20))/2;
    int w = pref.width;
    int h = pref.height;
    slide.setBounds(x, y, pref.width, pref.height);
    imageRect = new Rectangle(x, y, pref.width, pref.height);
    x = (width -(width - 20))/2;
    y = height - 25;
    w = width - 20;
    h = 20;
    lblFilename = new JLabel(imageName, JLabel.CENTER);
    lblFilename.setBounds(x, y, w, h);
    lblFilename.setFont(new Font("Dialog", Font.BOLD, 10));
    lblFilename.setForeground(Color.black);
    lblFilename.setToolTipText(imageName);
    lblFilename.setDoubleBuffered(false);
    add(slide);
    add(lblFilename);
  }

  public Dimension getPreferredSize() {
    return new Dimension(width, height);
  }

  String getFullImageName() {
    return fullImageName;
  }

  /**
   * Keeps the label, the tooltips and the inner slide's names in step after a rename. The label
   * tooltip shows the short name and the slide tooltip shows the full path.
   */
  void setLblFilename(String fullImageName, String imageName) {
    lblFilename.setText(imageName);
    this.fullImageName = fullImageName;
    this.imageName = imageName;
    slide.fullImageName = fullImageName;
    slide.imageName = imageName;
    lblFilename.setToolTipText(this.imageName);
    slide.setToolTipText(this.fullImageName);
  }

  /**
   * Only stores the colour; nothing is repainted, so the change shows on the next paint.
   */
  void setSlideColor(Color slideColor) {
    backColor = slideColor;
  }

  /**
   * Outside thumbnail mode, the four strips around imageRect are filled with backColor, leaving
   * the image area untouched. A 3-pixel frame is then drawn just outside the image, darker on the
   * top and left and brighter on the right and bottom, so the image looks sunken.
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2D = (Graphics2D) g;
    if (!thumbnail) {
      g2D.setColor(backColor);
      g2D.fillRect(0, 0, width, imageRect.y);
      g2D.fillRect(0, imageRect.y + imageRect.height, width,
                    height - (imageRect.y + imageRect.height));
      g2D.fillRect(0, 0, imageRect.x, height);
      g2D.fillRect(imageRect.x +  imageRect.width, 0,
                    width - (imageRect.x +  imageRect.width), height);
      int left = imageRect.x;
      int top = imageRect.y;
      int imWidth = imageRect.width;
      int imHeight = imageRect.height;
      g2D.setColor(backColor.darker());
      g2D.drawLine(left - 1, top - 1, left + imWidth + 1, top - 1);
      g2D.drawLine(left - 2, top - 2, left + imWidth + 2, top - 2);
      g2D.drawLine(left - 3, top - 3, left + imWidth + 3, top - 3);
      g2D.drawLine(left - 1, top - 1, left - 1, top + imHeight + 1);
      g2D.drawLine(left - 2, top - 2, left - 2, top + imHeight + 2);
      g2D.drawLine(left - 3, top - 3, left - 3, top + imHeight + 3);
      g2D.setColor(backColor.brighter());
      g2D.drawLine(left + imWidth + 1, top - 1, left + imWidth + 1, top + imHeight + 1);
      g2D.drawLine(left + imWidth + 2, top - 2, left + imWidth + 2, top + imHeight + 2);
      g2D.drawLine(left + imWidth + 3, top - 3, left + imWidth + 3, top + imHeight + 3);
      g2D.drawLine(left - 1, top + imHeight + 1, left + imWidth + 1, top + imHeight + 1);
      g2D.drawLine(left - 2, top + imHeight + 2, left + imWidth + 2, top + imHeight + 2);
      g2D.drawLine(left - 3, top + imHeight + 3, left + imWidth + 3, top + imHeight + 3);
    }
    // The outer 3-pixel border is raised (brighter top and left, darker bottom and right) when the
    // tile is unselected, and green when it is selected. In thumbnail mode an unselected tile gets
    // no border, but a selected one still gets the green border.
    if (!selected && !thumbnail) {
      g2D.setColor(backColor.brighter());
      g2D.drawLine(0, 0, width - 1, 0);
      g2D.drawLine(1, 1, width - 2, 1);
      g2D.drawLine(2, 2, width - 3, 2);
      g2D.drawLine(0, 0, 0, height - 1);
      g2D.drawLine(1, 1, 1, height - 2);
      g2D.drawLine(2, 2, 2, height - 3);
      g2D.setColor(backColor.darker());
      g2D.drawLine(width - 1, 0, width - 1, height - 1);
      g2D.drawLine(width - 2, 1, width - 2, height - 2);
      g2D.drawLine(width - 3, 2, width - 3, height - 3);
      g2D.drawLine(0, height - 1, width - 1, height - 1);
      g2D.drawLine(1, height - 2, width - 2, height - 2);
      g2D.drawLine(2, height - 3, width - 3, height - 3);
    }
    else if (selected) {
      Color selectedColor = new Color(0,255,0);
      g2D.setColor(selectedColor.brighter());
      g2D.drawLine(0, 0, width - 1, 0);
      g2D.drawLine(1, 1, width - 2, 1);
      g2D.drawLine(2, 2, width - 3, 2);
      g2D.drawLine(0, 0, 0, height - 1);
      g2D.drawLine(1, 1, 1, height - 2);
      g2D.drawLine(2, 2, 2, height - 3);
      g2D.setColor(selectedColor.darker());
      g2D.drawLine(width - 1, 0, width - 1, height - 1);
      g2D.drawLine(width - 2, 1, width - 2, height - 2);
      g2D.drawLine(width - 3, 2, width - 3, height - 3);
      g2D.drawLine(0, height - 1, width - 1, height - 1);
      g2D.drawLine(1, height - 2, width - 2, height - 2);
      g2D.drawLine(2, height - 3, width - 3, height - 3);
    }
  }

  /**
   * Repaints at once so the border reflects the new state.
   */
  void setSelected(boolean selected) {
    this.selected = selected;
    repaint();
  }

  /**
   * Affects every tile, but each new tile's init reloads the value from GLOBALS.
   */
  static void setThumbnail(boolean thumb) {
    thumbnail = thumb;
  }

  /**
   * A null caption is stored as "??????", the marker that processMouseEvent and the remove-caption
   * command treat as having no caption.
   */
  void setCaption(String caption) {
    if (caption == null) caption = "??????";
    this.caption = caption;
  }

  /**
   * Static nested panel that reaches its tile through owner. It draws the image and owns the
   * context menu; setLblFilename writes its name fields directly.
   */
  static class Slide extends JPanel implements ActionListener {

    private int number;
    private int imWidth;
    private int imHeight;
    private BufferedImage newImage;
    private int slideSize;
    /**
     * Index of this tile in the current slide panel's vSlides, used by the menu actions and by
     * copySlide. It starts as number and can be changed through setSlidePosition.
     */
    private int slidePosition;
    private String imageName;
    private String fullImageName;
    /**
     * Set by checkTextfile to the expected audio path.
     */
    private String wavRecName;
    PopupMenu popup;
    MenuItem miFull, miInfo, miDelete, miRename, miCopyMove,
             miPrint, miCaption, miRemoveCaption, miCopy, miSelectAll;
    private String description;
    private final DisplaySlides owner;

    /**
     * newImage must be non-null, since its dimensions are read outside the try block and a null
     * image would throw from the constructor.
     */
    public Slide(DisplaySlides owner, int number, int slideSize,
                      String imageName, String fullImageName, BufferedImage newImage) {
      super(false);
      this.owner = owner;
      this.number = number;
      this.slideSize = slideSize;
      this.imageName = imageName;
      this.fullImageName = fullImageName;
      this.newImage = newImage;
      imWidth = newImage.getWidth(null);
      imHeight = newImage.getHeight(null);
      try {
        slideInit();
      } catch (Exception e) {
        SimplyView.sv.errorMessage("Error displaying slide. " + imageName);
      }
    }

    /**
     * The description defaults to "Photo album" and is replaced by the edited show's description
     * while editing, so the "Add to" items name their target. All items are created and wired
     * here, but they are added to the menu now only when no photo album is showing. For a photo
     * album, processMouseEvent fills the menu on each trigger.
     */
    private void slideInit() throws Exception{
      slidePosition = number;
      this.setSize(imWidth, imHeight);
      this.setBackground(Color.white);
      this.setOpaque(false);
      this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      this.setToolTipText(fullImageName);
      description = "Photo album";
      if (GLOBALS.getEditing() && SimplyView.editDss != null) {
        description = SimplyView.editDss.getDescription();
      }
      popup = new PopupMenu();
      miFull = new MenuItem("Full Image");
      miFull.setActionCommand("miFull");
      miFull.addActionListener(this);
      miInfo = new MenuItem("Image Info");
      miInfo.setActionCommand("miInfo");
      miInfo.addActionListener(this);
      miDelete = new MenuItem("Delete");
      miDelete.setActionCommand("miDelete");
      miDelete.addActionListener(this);
      miRename = new MenuItem("Rename");
      miRename.setActionCommand("miRename");
      miRename.addActionListener(this);
      miPrint = new MenuItem("Print all");
      miPrint.setActionCommand("miPrint");
      miPrint.addActionListener(this);
      miCopyMove = new MenuItem("Copy/Move");
      miCopyMove.setActionCommand("miCopyMove");
      miCopyMove.addActionListener(this);
      miCopy = new MenuItem("Add to "+ description);
      miCopy.setActionCommand("miCopy");
      miCopy.addActionListener(this);
      miSelectAll = new MenuItem("Add all to " + description);
      miSelectAll.setActionCommand("miSelectAll");
      miSelectAll.addActionListener(this);
      miCaption = new MenuItem("Add caption");
      miCaption.setActionCommand("miCaption");
      miCaption.addActionListener(this);
      miRemoveCaption = new MenuItem("Remove caption");
      miRemoveCaption.setActionCommand("miRemoveCaption");
      miRemoveCaption.addActionListener(this);
      if (!RecentManager.getShowingPA()) {
        popup.add(miFull);
        popup.add(miInfo);
        popup.add(miPrint);
        popup.addSeparator();
        popup.add(miDelete);
        popup.add(miRename);
        popup.add(miCopyMove);
        popup.addSeparator();
        popup.add(miCopy);
        popup.add(miSelectAll);
      }
      // The popup must be attached to this component for popup.show(this, ...) to work.
      this.add(popup);
      // Enabling mouse events lets processMouseEvent receive them without any registered
      // MouseListener.
      super.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public Dimension getPreferredSize() {
      return new Dimension(imWidth, imHeight);
    }

    /**
     * Dispatches on the command string. Both miCopy and miSelectAll make sure a target slide show
     * exists before copying.
     */
    public void actionPerformed(ActionEvent ae) {
      String cmd = ae.getActionCommand();
      if (cmd.equals("miCopy")) {
        // Outside editing, the first copy creates a new photo album show and flags it as new, so
        // copySlide has a target.
        if (!GLOBALS.getEditing() && SimplyView.dss == null) {
          SimplyView.dss = new DisplaySlideShow(null, "Photo album");
          PopupMenuPanel.setNewAlbum(true);
        }
        copySlide();
      }
      else if (cmd.equals("miFull")) {
        SimplyView.sv.showFullImage(fullImageName, imageName);
      }
      else if (cmd.equals("miInfo")) {
        SimplyView.sv.displayInfo(slidePosition);
      }
      else if (cmd.equals("miDelete")) {
        SimplyView.sv.deleteImage(fullImageName, imageName, slidePosition);
      }
      else if (cmd.equals("miRename")) {
        SimplyView.sv.renameImage(fullImageName, imageName, slidePosition);
      }
      else if (cmd.equals("miCopyMove")) {
        SimplyView.sv.copyMoveImage(fullImageName, imageName, slidePosition);
      }
      else if (cmd.equals("miSelectAll")) {
        copyAllSlides();
      }
      else if (cmd.equals("miPrint")) {
        // Printing happens only while slides are being shown.
        if (ControlPanel.getShowingSlides())
          SimplyView.sv.printSlides();
      }
      else if (cmd.equals("miCaption")) {
        SimplyView.sv.addCaption(slidePosition, owner.caption);
      }
      else if (cmd.equals("miRemoveCaption") && RecentManager.getShowingPA()) {
        RecentManager.getCurrentDi().setCaption("??????", slidePosition);
        RecentManager.getCurrentSp().setCaption("??????", slidePosition);
      }
    } // actionPerformed

    /**
     * A popup trigger on a default image removes the image from the profile rather than showing a
     * menu. Otherwise, when a photo album is showing, the menu is rebuilt on each trigger: with a
     * caption it offers Change and Remove caption, and without one only Add caption.
     * super.processMouseEvent is always called last so that listeners still run.
     */
    public void processMouseEvent(MouseEvent e) {
      if (e.isPopupTrigger()) {
        if (owner.defaultImage) {
          SlidePanel sp = RecentManager.getCurrentSp();
          SimplyView.sv.removeFromProfile(slidePosition, imageName, sp.getFin(),
                                          sp.getVcaptions());
        } else {
          if (RecentManager.getShowingPA()) {
            if (!owner.caption.equals("??????")) {
              popup.removeAll();
              miCaption.setLabel("Change caption");
              popup.add(miFull);
              popup.add(miInfo);
              popup.add(miPrint);
              popup.addSeparator();
              popup.add(miCaption);
              popup.add(miRemoveCaption);
            } else {
              popup.removeAll();
              miCaption.setLabel("Add caption");
              popup.add(miFull);
              popup.add(miInfo);
              popup.add(miPrint);
              popup.addSeparator();
              popup.add(miCaption);
            }
          }
          popup.show(this, e.getX(), e.getY());
        }
      }
      else if (e.getID() == MouseEvent.MOUSE_ENTERED) {
        checkTextfile();
      }
      else if (e.getID() == MouseEvent.MOUSE_EXITED) {
        SimplyView.statusBar.setIndicator(1, false, "No info");
        SimplyView.statusBar.setIndicator(2, false, "No audio");
      }
      super.processMouseEvent(e);
    }

    /**
     * Marks this tile selected by looking up slidePosition in the current panel's vSlides, so that
     * index must match. It then adds the image to the edited show or to dss, which the caller has
     * already ensured exists.
     */
    private void copySlide() {
      ((DisplaySlides) RecentManager.getCurrentSp().vSlides.
                                  elementAt(slidePosition)).setSelected(true);
      if (GLOBALS.getEditing()) {
        SimplyView.editDss.ssp.addSlide(imageName, fullImageName, owner.image, owner.caption,
                owner.defaultImage);
      } else {
        SimplyView.dss.ssp.addSlide(imageName, fullImageName, owner.image, owner.caption,
                owner.defaultImage);
      }
    }

    /**
     * Selects the first getAmountDisplayed tiles and passes the panel's range and parallel vectors
     * to the target show in one call.
     */
    private void copyAllSlides() {
      SlidePanel sp = RecentManager.getCurrentSp();
      for (int i = 0; i < sp.getAmountDisplayed(); i++) {
        ((DisplaySlides) sp.vSlides.elementAt(i)).setSelected(true);
      }
      if (GLOBALS.getEditing()) {
        SimplyView.editDss.ssp.
                      addSlides(sp.getIn(), sp.getFin(), sp.getImages(), sp.getVcaptions(), sp.getVDefaultImages());
      }
      else {
        // Reached directly from miSelectAll, so this method creates the album show itself when
        // none exists.
        if (SimplyView.dss == null) {
          SimplyView.dss = new DisplaySlideShow(null, "Photo album");
          PopupMenuPanel.setNewAlbum(true);
        }
        SimplyView.dss.ssp.
                      addSlides(sp.getIn(), sp.getFin(), sp.getImages(), sp.getVcaptions(), sp.getVDefaultImages());
      }
    }

    /**
     * Draws the image at its natural size from the origin; since the slide is sized to the image,
     * the image fills it.
     */
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2D = (Graphics2D) g;
      if (newImage != null) {
        g2D.drawImage(newImage, 0, 0, null);
      }
    }

    void setSlidePosition(int position) {
      slidePosition = position;
    }

    /**
     * Returns early, with the indicators unchanged, when the image file is missing. The base name
     * is everything before the last '.' in imageName, and the text and audio files are looked up
     * in an svFiles folder beside the image. Example: "beach.day.jpg" gives lastPos 9 and base
     * "beach.day", so the lookups are svFiles/beach.day.txt and svFiles/beach.day.wav.
     */
    private void checkTextfile() {
      wavRecName = null;
      int lastPos = 0;
      File recFile = new File(fullImageName);
      String folder = recFile.getParent();
      if (!recFile.exists()) return;
      String temp = "";
      for (int i = 0; i < imageName.length(); i++) {
        if (imageName.charAt(i) == '.')
          lastPos = i;
      }
      for (int i = 0; i < lastPos; i++) {
        temp += imageName.charAt(i);
      }
      String filename = temp + ".wav";
      String txtName = temp + ".txt";
      temp = folder+ File.separator+"svFiles" + File.separator +txtName;
      recFile = new File(temp);
      if (recFile.exists()) {
        SimplyView.statusBar.setIndicator(1, true, temp);
      }
      else
        SimplyView.statusBar.setIndicator(1, false, "No info");
      temp = folder+ File.separator+"svFiles" + File.separator +filename;
      recFile = new File(temp);
      // The audio path is recorded whether or not the file exists.
      wavRecName = temp;
      if (recFile.exists()) {
        SimplyView.statusBar.setIndicator(2, true, temp);
      }
      else
        SimplyView.statusBar.setIndicator(2, false, "No audio");
    } // checkTextfile
  } // inner class Slide
} // class DisplaySlides
