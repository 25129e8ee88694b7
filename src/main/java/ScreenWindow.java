/*
 * Shows one image in a borderless window that is owned by the main frame and sized either to the
 * whole screen or to the main frame's bounds. The content pane holds ImagePanel, which draws an
 * optional background image scaled to the window. ImagePanel holds WindowPanel, which paints the
 * chosen skin, an optional mount frame with caption, and a green "finished" outline, and has the
 * current DisplayImage as its only child. centerImage records the image bounds in diX, diY, diW
 * and diH, and WindowPanel reads them when it paints the frame and outline. Key presses are
 * forwarded to the control panel, except F3, F4 and F5.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JWindow;

public class ScreenWindow extends JWindow {
  /**
   * Window bounds in screen coordinates. In auto full screen mode they are the screen size at 0,0;
   * otherwise they are copied from the main frame.
   */
  private int width, height, xPos, yPos;
  /**
   * screenColor fills the skin, and when the border is "none" it is replaced by backColor.
   * mattColor is the base colour for the mount bevels.
   */
  private Color screenColor, mattColor, backColor;
  private String border;
  /**
   * Bounds of the displayed image inside windowPanel, set by centerImage. WindowPanel uses them
   * for the mount frame and the finished outline, and they stay 0 until centerImage first runs.
   */
  private int diX, diY, diW, diH;
  /**
   * Stored by centerImage and reused by setNewSize, so that a resize keeps the same vertical
   * offset for the caption.
   */
  private boolean mount;
  private String caption;
  private JPanel basePanel, windowPanel;
  /**
   * Always this same instance; the nested panels reach the window's fields through it.
   */
  private ScreenWindow screenWindow;
  /**
   * screenWidth and screenHeight are the window size less MARGIN on each side, so a 1920x1080
   * window gives 1900x1060.
   */
  private final int MARGIN = 10;
  private String imageName;
  private boolean showImage;
  ControlPanel controlPanel;
  private int screenWidth, screenHeight;
  /**
   * When true, WindowPanel draws a two-pixel green outline just outside the image.
   */
  private boolean finished;
  private ImagePanel imagePanel;

  /**
   * Sizing follows the same rule as setNewSize. Any exception from screenWindowInit is printed,
   * and the constructor still returns.
   */
  public ScreenWindow(ControlPanel controlPanel) {
    // Owned by the main frame, so the window can take the focus and its keys.
    super(SimplyView.sv);
    this.controlPanel = controlPanel;
    if (GLOBALS.getAutoFullScreen()) {
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      width = dim.width;
      height = dim.height;
      xPos = 0;
      yPos = 0;
    }
    else {
      Point pnt = SimplyView.sv.getLocation();
      Dimension dm = SimplyView.sv.getSize();
      width = dm.width;
      height = dm.height;
      xPos = pnt.x;
      yPos = pnt.y;
    }
    border = GLOBALS.getSpBorder();
    screenColor = GLOBALS.getSpColor();
    // The value "none" turns the background image off in both ImagePanel and setNewSize.
    imageName = GLOBALS.getBGImageName();
    showImage = false;
    screenWindow = this;
    try {
      screenWindowInit();
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * windowPanel must exist before imagePanel, because it is added into imagePanel. The ImagePanel
   * constructor reads imageName and backColor, so both must be set before it runs.
   */
  private void screenWindowInit() throws Exception {
    screenWidth = width - 2 * MARGIN;
    screenHeight = height - 2 * MARGIN;
    windowPanel = new WindowPanel(this, width, height);
    setSize(width, height);
    setLocation(xPos, yPos);
    mattColor = new Color(200,200,150);
    caption = "??????";
    backColor = GLOBALS.getBackColor();
    setBackground(backColor);
    finished = false;
    // WindowPanel has no branch for "none", so no skin is painted; screenColor takes the
    // background colour instead.
    if (border.equals("none"))
      screenColor = backColor;
    imagePanel = new ImagePanel(this, width, height);
    windowPanel.setBounds(0,0,width,height);
    imagePanel.add(windowPanel);
    Container c = getContentPane();
    c.setBackground(backColor);
    // pack sizes the window from the overridden getPreferredSize, which gives exactly width by
    // height.
    c.add(imagePanel, BorderLayout.NORTH);
    pack();
    // F5 closes the window. F3 and F4 are swallowed so they never reach the control panel, and
    // every other key is forwarded. The panel takes the focus when the window is shown.
    windowPanel.setFocusable(true);
    windowPanel.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        int keyCode = evt.getKeyCode();
        if (keyCode == KeyEvent.VK_F5)
          closeWindow();
        else if ((keyCode == KeyEvent.VK_F4) || (keyCode == KeyEvent.VK_F3))
          ;             // ignore
        else controlPanel.checkKeyPressed(evt);
      }
    });
  }

  public Dimension getPreferredSize() { return new Dimension(width, height); }

  /**
   * Re-reads the window bounds, pushes the new size into all three layers, and then re-places the
   * current image using the mount and caption from the last centerImage call. For example, an
   * 800-high window showing a 600x400 mounted, captioned image puts it at y = (800 - 440) / 2 =
   * 180.
   */
  void setNewSize() {
    if (GLOBALS.getAutoFullScreen()) {
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      width = dim.width;
      height = dim.height;
      xPos = 0;
      yPos = 0;
    }
    else {
      Point pnt = SimplyView.sv.getLocation();
      Dimension dm = SimplyView.sv.getSize();
      xPos = pnt.x;
      yPos = pnt.y;
      width = dm.width;
      height = dm.height;
    }
    setLocation(xPos, yPos);
    // The current image is placed directly here. When pictures are showing, centerImage repeats
    // the placement and also refreshes diX and the other bounds; otherwise those keep their
    // earlier values.
    DisplayImage di = RecentManager.getCurrentDi();
    setSize(new Dimension(width, height));
    screenWidth = width -2 * MARGIN;
    screenHeight = height - 2 * MARGIN;
    windowPanel.setSize(new Dimension(width, height));
    windowPanel.setBounds(0,0,width,height);
    // The skin is painted, and the background image scaled, at the new size.
    ((WindowPanel) windowPanel).pWidth = width;
    ((WindowPanel) windowPanel).pHeight = height;
    // These must be updated before scaleImage runs, because scaleImage scales to w and h.
    imagePanel.w = width;
    imagePanel.h = height;
    imagePanel.setPreferredSize(new Dimension(width, height));
    int deltaHeight = 0;
    // Reserving 40 pixels moves the image up by 20, which leaves room for the caption below it.
    if (!caption.equals("??????") && mount)
      deltaHeight = 40;
    int w = di.getWidth();
    int h = di.getHeight();
    windowPanel.removeAll();
    // Children are placed by absolute bounds because WindowPanel uses a null layout.
    di.setBounds((width - w) / 2, (height - (h + deltaHeight)) / 2, w, h);
    di.setCursor(GLOBALS.getNoCursor());
    if (!imageName.equals("none"))
      imagePanel.scaleImage();
    windowPanel.add(di);
    windowPanel.validate();
    windowPanel.repaint();
    if (ControlPanel.getShowingPics())
      centerImage(di.getWidth(), di.getHeight(), di, mount, caption);
  }

  /**
   * Ignored in full screen mode, where the window stays at 0,0.
   */
  void setNewLocation(int x, int y) {
    if (!GLOBALS.getAutoFullScreen()) {
      xPos = x;
      yPos = y;
      setLocation(xPos, yPos);
      repaint();
    }
  }

  /**
   * GLOBALS stores the chosen colour before the "none" substitution. The saved setting therefore
   * keeps that colour, while the window shows the background colour.
   */
  void setSkin(String border, Color color) {
    this.border = border;  GLOBALS.setSpBorder(this.border);
    screenColor = color;  GLOBALS.setSpColor(screenColor);
    if (this.border.equals("none"))
      screenColor = GLOBALS.getBackColor();
    repaint();
  }

  /**
   * w and h are the image size. For a 1920x1080 window and an 800x600 mounted image with a
   * caption, diX = 560 and diY = (1080 - 640) / 2 = 220; without a caption diY would be 240.
   */
  void centerImage(int w, int h, DisplayImage di, boolean mount, String caption) {
    this.mount = mount;
    this.caption = caption;
    int deltaHeight = 0;
    if (!caption.equals("??????") && mount)
      deltaHeight = 40;
    diW = w;  diH = h;
    // Clearing the panel first keeps the new image as its only child.
    windowPanel.removeAll();
    diX = (width - diW) / 2;
    diY = (height - (diH + deltaHeight)) / 2;
    di.setPreferredSize(new Dimension(diW, diH));
    di.setBounds(diX, diY, diW, diH);
    di.setCursor(GLOBALS.getNoCursor());
    windowPanel.add(di);
    // paintImmediately paints synchronously, so the image, frame and caption are on screen before
    // this method returns.
    windowPanel.paintImmediately(0,0,width,height);
    SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Window width less both margins.
   */
  int getScreenWidth() { return screenWidth; }

  /**
   * Window height less both margins.
   */
  int getScreenHeight() { return screenHeight; }

  /**
   * Repaints at once, so the green outline appears or disappears without waiting for the event
   * queue.
   */
  void setFinished(boolean flag) {
    finished = flag;
    windowPanel.paintImmediately(0,0,width,height);
  }

  /**
   * Not double buffered, with a null layout so the image's bounds are absolute. It is not opaque,
   * so ImagePanel's background shows wherever no skin is painted. pWidth and pHeight are kept
   * apart from the component size and are updated by setNewSize.
   */
  static class WindowPanel extends JPanel {
    int pWidth, pHeight;
    private final ScreenWindow screen;

    public WindowPanel(ScreenWindow screen, int w, int h) {
      super(false);
      this.screen = screen;
      pWidth = w;  pHeight = h;
      setLayout(null);
      setBackground(screen.screenColor);
      setOpaque(false);
      setCursor(GLOBALS.getNoCursor());
    }

    public Dimension getPreferredSize() { return new Dimension(pWidth, pHeight); }

    /**
     * Paints the skin chosen by border, then the mount frame and caption, then the finished
     * outline. Swing paints the child image after paintComponent, so the image lies over all of
     * these. A border name that matches no branch paints no skin.
     */
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D) g;
      if (screen.screenWindow.border.equals("round")) {
        g2d.setColor(screen.screenWindow.screenColor);
        // A corner arc of 20 rounds each corner with a 10-pixel radius.
        g2d.fillRoundRect(0,0,pWidth,pHeight,20,20);
      }
      else if (screen.screenWindow.border.equals("lowerbevel")) {
        g2d.setColor(screen.screenWindow.screenColor);
        g2d.fillRect(0,0,pWidth,pHeight);
        g2d.setColor(screen.screenWindow.screenColor.darker());
        g2d.drawLine(0, 0, pWidth-1, 0); // outer top bevel
        g2d.drawLine(1, 1, pWidth-2, 1); // mid top bevel
        g2d.drawLine(2, 2, pWidth-3, 2); // inner top bevel
        g2d.drawLine(3, 3, pWidth-4, 3); // extra top bevel
        g2d.drawLine(4, 4, pWidth-5, 4); // extra top bevel
        g2d.drawLine(0, 0, 0, pHeight-1); // outer left bevel
        g2d.drawLine(1, 1, 1, pHeight-2); // mid left bevel
        g2d.drawLine(2, 2, 2, pHeight-3); // inner left bevel
        g2d.drawLine(3, 3, 3, pHeight-4); // extra left bevel
        g2d.drawLine(4, 4, 4, pHeight-5); // extra left bevel
        g2d.setColor(screen.screenWindow.screenColor.brighter());
        g2d.drawLine(pWidth-1, 0, pWidth-1, pHeight-1); // outer right bevel
        g2d.drawLine(pWidth-2, 1, pWidth-2, pHeight-2); // mid right bevel
        g2d.drawLine(pWidth-3, 2, pWidth-3, pHeight-3); // inner right bevel
        g2d.drawLine(pWidth-4, 3, pWidth-4, pHeight-4); // extra right bevel
        g2d.drawLine(pWidth-5, 4, pWidth-5, pHeight-5); // extra right bevel
        g2d.drawLine(0, pHeight-1, pWidth-1, pHeight-1); // outer bottom bevel
        g2d.drawLine(1, pHeight-2, pWidth-2, pHeight-2); // mid bottom bevel
        g2d.drawLine(2, pHeight-3, pWidth-3, pHeight-3); // inner bottom bevel
        g2d.drawLine(3, pHeight-4, pWidth-4, pHeight-4); // extra bottom bevel
        g2d.drawLine(4, pHeight-5, pWidth-5, pHeight-5); // extra bottom bevel
      }
      else if (screen.screenWindow.border.equals("raisedbevel")) {
        g2d.setColor(screen.screenWindow.screenColor);
        g2d.fillRect(0,0,pWidth,pHeight);
        g2d.setColor(screen.screenWindow.screenColor.brighter());
        g2d.drawLine(0, 0, pWidth-1, 0); // outer top bevel
        g2d.drawLine(1, 1, pWidth-2, 1); // mid top bevel
        g2d.drawLine(2, 2, pWidth-3, 2); // inner top bevel
        g2d.drawLine(3, 3, pWidth-4, 3); // extra top bevel
        g2d.drawLine(4, 4, pWidth-5, 4); // extra top bevel
        g2d.drawLine(0, 0, 0, pHeight-1); // outer left bevel
        g2d.drawLine(1, 1, 1, pHeight-2); // mid left bevel
        g2d.drawLine(2, 2, 2, pHeight-3); // inner left bevel
        g2d.drawLine(3, 3, 3, pHeight-4); // extra left bevel
        g2d.drawLine(4, 4, 4, pHeight-5); // extra left bevel
        g2d.setColor(screen.screenWindow.screenColor.darker());
        g2d.drawLine(pWidth-1, 0, pWidth-1, pHeight-1); // outer right bevel
        g2d.drawLine(pWidth-2, 1, pWidth-2, pHeight-2); // mid right bevel
        g2d.drawLine(pWidth-3, 2, pWidth-3, pHeight-3); // inner right bevel
        g2d.drawLine(pWidth-4, 3, pWidth-4, pHeight-4); // extra right bevel
        g2d.drawLine(pWidth-5, 4, pWidth-5, pHeight-5); // extra right bevel
        g2d.drawLine(0, pHeight-1, pWidth-1, pHeight-1); // outer bottom bevel
        g2d.drawLine(1, pHeight-2, pWidth-2, pHeight-2); // mid bottom bevel
        g2d.drawLine(2, pHeight-3, pWidth-3, pHeight-3); // inner bottom bevel
        g2d.drawLine(3, pHeight-4, pWidth-4, pHeight-4); // extra bottom bevel
        g2d.drawLine(4, pHeight-5, pWidth-5, pHeight-5); // extra bottom bevel
      }
      else if (screen.screenWindow.border.equals("plain")) {
        g2d.setColor(screen.screenWindow.screenColor);
        g2d.fillRect(0,0,pWidth,pHeight);
      }
      else if (screen.border.equals("ridge")) {
        g2d.setColor(screen.screenWindow.screenColor);
        g2d.fillRect(0,0,pWidth,pHeight);
        g2d.setColor(screen.screenWindow.screenColor.brighter()); // outer ridge, top and left
        g2d.drawLine(0, 0, pWidth-1, 0); // outer top bevel
        g2d.drawLine(1, 1, pWidth-2, 1); // mid top bevel
        g2d.drawLine(2, 2, pWidth-3, 2); // inner top bevel
        g2d.drawLine(3, 3, pWidth-4, 3); // extra top bevel
        g2d.drawLine(4, 4, pWidth-5, 4); // extra top bevel
        g2d.drawLine(0, 0, 0, pHeight-1); // outer left bevel
        g2d.drawLine(1, 1, 1, pHeight-2); // mid left bevel
        g2d.drawLine(2, 2, 2, pHeight-3); // inner left bevel
        g2d.drawLine(3, 3, 3, pHeight-4); // extra left bevel
        g2d.drawLine(4, 4, 4, pHeight-5); // extra left bevel
        g2d.setColor(screen.screenWindow.screenColor.darker());
        g2d.drawLine(pWidth-1, 0, pWidth-1, pHeight-1); // outer right bevel
        g2d.drawLine(pWidth-2, 1, pWidth-2, pHeight-2); // mid right bevel
        g2d.drawLine(pWidth-3, 2, pWidth-3, pHeight-3); // inner right bevel
        g2d.drawLine(pWidth-4, 3, pWidth-4, pHeight-4); // extra right bevel
        g2d.drawLine(pWidth-5, 4, pWidth-5, pHeight-5); // extra right bevel
        g2d.drawLine(0, pHeight-1, pWidth-1, pHeight-1); // outer bottom bevel
        g2d.drawLine(1, pHeight-2, pWidth-2, pHeight-2); // mid bottom bevel
        g2d.drawLine(2, pHeight-3, pWidth-3, pHeight-3); // inner bottom bevel
        g2d.drawLine(3, pHeight-4, pWidth-4, pHeight-4); // extra bottom bevel
        g2d.drawLine(4, pHeight-5, pWidth-5, pHeight-5); // extra bottom bevel
        g2d.setColor(screen.screenWindow.screenColor.darker());
        g2d.drawLine(10, 10, pWidth-11, 10); // outer top bevel
        g2d.drawLine(11, 11, pWidth-12, 11); // mid top bevel
        g2d.drawLine(12, 12, pWidth-13, 12); // inner top bevel
        g2d.drawLine(13, 13, pWidth-14, 13); // extra top bevel
        g2d.drawLine(14, 14, pWidth-15, 14); // extra top bevel
        g2d.drawLine(10, 10, 10, pHeight-11); // outer left bevel
        g2d.drawLine(11, 11, 11, pHeight-12); // mid left bevel
        g2d.drawLine(12, 12, 12, pHeight-13); // inner left bevel
        g2d.drawLine(13, 13, 13, pHeight-14); // extra left bevel
        g2d.drawLine(14, 14, 14, pHeight-15); // extra left bevel
        g2d.setColor(screen.screenWindow.screenColor.brighter());
        g2d.drawLine(pWidth-11, 10, pWidth-11, pHeight-11); // outer right bevel
        g2d.drawLine(pWidth-12, 11, pWidth-12, pHeight-12); // mid right bevel
        g2d.drawLine(pWidth-13, 12, pWidth-13, pHeight-13); // inner right bevel
        g2d.drawLine(pWidth-14, 13, pWidth-14, pHeight-14); // extra right bevel
        g2d.drawLine(pWidth-15, 14, pWidth-15, pHeight-15); // extra right bevel
        g2d.drawLine(10, pHeight-11, pWidth-11, pHeight-11); // outer bottom bevel
        g2d.drawLine(11, pHeight-12, pWidth-12, pHeight-12); // mid bottom bevel
        g2d.drawLine(12, pHeight-13, pWidth-13, pHeight-13); // inner bottom bevel
        g2d.drawLine(13, pHeight-14, pWidth-14, pHeight-14); // extra bottom bevel
        g2d.drawLine(14, pHeight-15, pWidth-15, pHeight-15); // extra bottom bevel
      }
      // Five lines from 4 pixels outside the image edge to the edge itself give a bevel that is
      // darker on the top and left and brighter on the right and bottom. Two gold rectangles then
      // sit 12 and 13 pixels out; with diX = 560 they fall at x = 548 and 547.
      if (screen.screenWindow.mount) {
        g2d.setColor(screen.screenWindow.mattColor.darker());  // top and left
        g2d.drawLine(screen.diX - 4, screen.diY - 4, screen.diX + screen.diW + 4, screen.diY - 4); // top
        g2d.drawLine(screen.diX - 3, screen.diY - 3, screen.diX + screen.diW + 3, screen.diY - 3); // top
        g2d.drawLine(screen.diX - 2, screen.diY - 2, screen.diX + screen.diW + 2, screen.diY - 2); // top
        g2d.drawLine(screen.diX - 1, screen.diY - 1, screen.diX + screen.diW + 1, screen.diY - 1); // top
        g2d.drawLine(screen.diX, screen.diY, screen.diX + screen.diW, screen.diY); // top
        g2d.drawLine(screen.diX - 4, screen.diY - 4, screen.diX - 4, screen.diY + screen.diH + 4); // left
        g2d.drawLine(screen.diX - 3, screen.diY - 3, screen.diX - 3, screen.diY + screen.diH + 3); // left
        g2d.drawLine(screen.diX - 2, screen.diY - 2, screen.diX - 2, screen.diY + screen.diH + 2); // left
        g2d.drawLine(screen.diX - 1, screen.diY - 1, screen.diX - 1, screen.diY + screen.diH + 1); // left
        g2d.drawLine(screen.diX, screen.diY, screen.diX, screen.diY + screen.diH); // left
        g2d.setColor(screen.screenWindow.mattColor.brighter());
        g2d.drawLine(screen.diX + screen.diW + 4, screen.diY - 4, screen.diX + screen.diW + 4, screen.diY + screen.diH + 4); // right
        g2d.drawLine(screen.diX + screen.diW + 3, screen.diY - 3, screen.diX + screen.diW + 3, screen.diY + screen.diH + 3); // right
        g2d.drawLine(screen.diX + screen.diW + 2, screen.diY - 2, screen.diX + screen.diW + 2, screen.diY + screen.diH + 2); // right
        g2d.drawLine(screen.diX + screen.diW + 1, screen.diY - 1, screen.diX + screen.diW + 1, screen.diY + screen.diH + 1); // right
        g2d.drawLine(screen.diX + screen.diW, screen.diY, screen.diX + screen.diW, screen.diY + screen.diH); // right
        g2d.drawLine(screen.diX - 4, screen.diY + screen.diH + 4, screen.diX + screen.diW + 4, screen.diY + screen.diH + 4); // bottom
        g2d.drawLine(screen.diX - 3, screen.diY + screen.diH + 3, screen.diX + screen.diW + 3, screen.diY + screen.diH + 3); // bottom
        g2d.drawLine(screen.diX - 2, screen.diY + screen.diH + 2, screen.diX + screen.diW + 2, screen.diY + screen.diH + 2); // bottom
        g2d.drawLine(screen.diX - 1, screen.diY + screen.diH + 1, screen.diX + screen.diW + 1, screen.diY + screen.diH + 1); // bottom
        g2d.drawLine(screen.diX, screen.diY + screen.diH, screen.diX + screen.diW, screen.diY + screen.diH); // bottom
        g2d.setColor(new Color(174, 135, 58));
        g2d.drawRect(screen.diX - 12, screen.diY - 12, screen.diW + 24, screen.diH + 24);
        g2d.drawRect(screen.diX - 13, screen.diY - 13, screen.diW + 26, screen.diH + 26);
        // The caption is shown only once it differs from the value set in screenWindowInit. It is
        // centred across the whole panel, with its baseline at the image bottom plus 10 plus the
        // font height.
        if (!screen.screenWindow.caption.equals("??????")) {
          int y = screen.diY + screen.diH + 10;
          Font font = new Font("Serif", Font.BOLD, 16);
          FontMetrics metrics = this.getFontMetrics(font);
          int x = (pWidth - metrics.stringWidth(screen.caption)) / 2;
          y += metrics.getHeight();
          g2d.setFont(font);
          g2d.setColor(GLOBALS.getForeColor());
          g2d.drawString(screen.screenWindow.caption, x, y);
        }
      }
      // The outline sits 1 to 2 pixels outside the image, over the inner lines of the mount bevel.
      if (screen.finished) {
        g2d.setColor(Color.green);
        g2d.drawRect(screen.diX - 1, screen.diY - 1, screen.diW + 2, screen.diH + 2);
        g2d.drawRect(screen.diX - 2, screen.diY - 2, screen.diW + 4, screen.diH + 4);
      }
    }
  }

  /**
   * Bottom layer, holding the background image scaled to w by h. setNewSize updates w and h before
   * it rescales.
   */
  static class ImagePanel extends JPanel {
    private int w, h;
    private BufferedImage backgroundImage;
    private final ScreenWindow screen;

    public ImagePanel(ScreenWindow screen, int w, int h) {
      super(false);
      this.screen = screen;
      this.w = w;  this.h = h;
      setPreferredSize(new Dimension(w, h));
      setLayout(null);
      setBackground(screen.backColor);
      setOpaque(false);
      backgroundImage = null;
      if (!screen.imageName.equals("none"))
        scaleImage();
    }

    /**
     * If OpenImage returns null, the method returns and any earlier backgroundImage stays. Width
     * and height are scaled separately, so the aspect ratio is not kept: 800x600 into 1920x1080
     * uses factors 2.4 and 1.8.
     */
    void scaleImage() {
      BufferedImage ciwi = null;
      OpenImage oi = new OpenImage(screen.imageName, w, h);
      ciwi = oi.getBufferedImage();
      if (ciwi == null)
        return;
      int oriWidth = ciwi.getWidth(null);
      int oriHeight = ciwi.getHeight(null);
      float scaleW = (float) w / oriWidth;
      float scaleH = (float) h / oriHeight;
      AffineTransform at = new AffineTransform();
      at.scale(scaleW, scaleH);
      // The int casts truncate the scaled products to whole pixels.
      backgroundImage = new BufferedImage((int)(oriWidth * scaleW), (int)(oriHeight * scaleH), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2d = backgroundImage.createGraphics();
      g2d.drawImage(ciwi, at, null);
      g2d.dispose();
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (backgroundImage != null) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.drawImage(backgroundImage, 0, 0, this);
      }
    }
  }

  /**
   * Brings the main frame to the front and tells the control panel the window is no longer
   * showing. This method does not itself hide or dispose the window.
   */
  final void closeWindow() {
    SimplyView.sv.toFront();
    SimplyView.cp.setShowingWindow(false);
  }
}
