/*
 * Lays out a row of playback and mode buttons and steps through the numbered images of the current
 * display (RecentManager.getCurrentDi()), one at a time by hand, as a timed show driven by timer1,
 * or repeatedly while a rewind or fast-forward button is held, driven by timer2. Two indices
 * travel together: current1 is the image left or shown and current2 the image moved to, and
 * showImage passes both with the dissolve and direction flags. Almost all state is static, so
 * static setters called from elsewhere change the one panel's buttons; the constructor must run
 * first because those setters use the button fields. Each button setter also sets a matching vk
 * flag, so keyboard shortcuts are accepted exactly when the same button is switched on. Manual,
 * auto and slide modes swap what SimplyView.sp holds and which buttons are offered.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Timer;

public class ControlPanel extends JPanel implements ActionListener, MouseListener
{                          
  // class fields
  static private int width, height;
  /**
   * delay is in seconds and is multiplied by 1000 for timer1. current1 starts at -1 so that the
   * first forward step lands on image 0.
   */
  static private int delay, current1, current2;
  static private NewButton btnStart, btnPause, btnStop;
  static private NewButton btnBack, btnFForward, btnRewind;
  /**
   * forward records the last direction chosen; timer1 ticks follow it, and it is passed to
   * showPic.
   */
  static private boolean pause, back, forward;
  /**
   * When either flag is set, timer steps move current1 and current2 as a from/to pair instead of
   * treating them as a single image.
   */
  static private boolean dissolve, transform;
  /**
   * Number of images, so valid indices run from 0 to amount-1; refreshed from the display when a
   * mode is chosen, or through setAmount.
   */
  static private int amount;
  static private Color backColor, foreColor;
  static private Font btnFont, btnFont2;
  //----
  static private int btnWidth, btnHeight;
  /**
   * Each key flag mirrors whether its button is switched on and is changed only by the matching
   * setter, such as setStart or setBack.
   */
  static private boolean vkRight, vkLeft, vkUp, vkDown, vkHome, vkEnd;
  /**
   * Becomes true when a timed show locks the controls; disableControls acts only while it is
   * false, and callStop and callPause clear it.
   */
  static private boolean disabled;
  //----
  static private Timer timer1;
  static private Timer timer2;
  static private NewButton2 btnAuto, btnManuel, btnSlides;
  /**
   * imagesRunning gates timer1: ticks that arrive after a pause or stop do nothing while it is
   * false.
   */
  static private boolean showingPics, showingSlides, showingShow, imagesRunning;
  static private boolean showingWindow;
  //----
  private DisplayImage di;
  private SlidePanel slidePanel;
  //----
  static private boolean vkM, vkA, vkS;
  static private final int minDelay = 1;    // minimum delay in seconds
  /**
   * While slides are loading, the Stop button cancels the loading instead of stopping a show.
   */
  static private boolean loadingSlides;
  //----
  static private JPanel btnPanel;
  static PopupMenuPanel popupMenuPanel;
  private Vector vRecent;
  //----
  private boolean rewind;
  /**
   * Iteration count of the empty loop in slowDown, not a unit of time.
   */
  private final int  SD_DELAY = 1000000; // for waits
  /**
   * Checked on every timer2 tick, so a tick that fires after the button is released does nothing;
   * rewind picks the direction.
   */
  private boolean timer2Running;
  //----
  static ScreenWindow screenWindow;
  static private boolean autoWindow;
  /**
   * With wrap on, stepping past either end jumps to the other end, and both directions stay
   * enabled.
   */
  static private boolean wrap;
  // end of fields -------------------------------------------------------------
  
  //---------------------------------------------------------------------------
  
  // constructor / constructor helper methods ----------------------------------
  public ControlPanel (int width, int height)
  {
    // These assignments go to static fields through the instance, so every ControlPanel shares one
    // size.
    this.width = width;
    this.height = height;
    // Fetched before initialisation because addControls passes it to the popup menu panel.
    vRecent = RecentManager.getFolderNames();
    
    // Any exception from initialisation is caught and dropped, so the constructor returns normally
    // even if not all controls were built.
    try {
      controlPanelInit();
    }
    catch (Exception e) {
    }
  }

  /**
   * Fields are reset before addControls because button sizes and fonts come from btnWidth,
   * btnHeight and btnFont2; both timers are created afterwards.
   */
  private void controlPanelInit() throws Exception
  {
    setLayout (new FlowLayout(FlowLayout.LEFT, 0, 0));
    setSize(width, height);
    setOpaque(false);
    
    backColor = GLOBALS.getBackColor();
    foreColor = GLOBALS.getForeColor();
    btnFont = GLOBALS.BTNFONT2;
    delay = minDelay;
    current1 = -1;
    current2 = 0;
    pause = false;
    back = false;
    forward = true;
    loadingSlides = false;
    vkLeft = false;
    vkRight = false;
    vkHome = false;
    vkEnd = false;
    // Buttons are square, with each side equal to the panel height.
    btnHeight = height;
    btnWidth = height;
    showingPics = false;
    showingShow = false;
    showingSlides = false;
    imagesRunning = false;
    showingWindow = false;
    vkM = false; vkA = false; vkS = false;
    transform = false;
    btnFont2 = new Font("Dialog", Font.BOLD, 18);
    timer2Running = false;
    dissolve = false;
    wrap = GLOBALS.getWrap();
    autoWindow = false;
    
    // methods
      addControls();
    
    // Each tick stops the timer and rearms its initial delay from the current delay, so every
    // start produces one step only; the show keeps going only if timer1 is started again, and a
    // changed delay takes effect at the next start.
    timer1 = new Timer(delay * 1000, new ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        timer1.stop();
        timer1.setInitialDelay(delay * 1000);
        if (imagesRunning) {
          if (forward) {
            // The pair moves on as a unit: current1 takes the old current2 and current2 advances.
            // With amount 5 and current2 3, the pair becomes 3 to 4; the next tick gives current1
            // 4, which is at least 4, so without wrap the show pauses with current2 left at 4 and
            // a beep, while with wrap current2 becomes 0 and the show goes from 4 to 0.
            if (dissolve || transform) {
              // The initial -1 is raised to 0, so the first pair runs from image 0 to image 1.
              if (current1 < 0) current1 = 0;
              if (current2 < 0) current2 = 0;
              current1 = current2;
              current2++;
              if (current1 >= amount-1) {
                if (!wrap) {
                  callPause();
                  current2 = amount-1;
                  beep();
                  return;
                }
                else {
                  current2 = 0;
                }
              }
            }
            else {
              // Plain forward: current2 runs one ahead and is clamped after the step. With amount 5,
              // current1 3 becomes 4 and current2 becomes 5, clamped to 4. One more tick gives
              // current1 5 > 4, so the show pauses back on image 4, or with wrap both go to 0.
              current1++;
              current2 = current1+1;
              if (current1 > amount-1) {
                if (!wrap) {
                  callPause();
                  current1 = amount-1;
                  current2 = amount-1;
                  beep();
                  return;
                }
                else {
                  current1 = 0;
                  current2 = 0;
                }
              }
            }
            // Keeps current2 in range, because showImage draws nothing when either index is out of
            // range.
            if (current2 > amount-1) current2 = amount-1;
            showImage();
          }
          else {  // backward
            // Mirror of the forward pair step. With current2 1 the pair becomes 1 to 0; on the
            // next tick current1 is 0, so without wrap the show stops, which is a full stop and
            // not a pause, while with wrap current2 jumps to amount-1.
            if (dissolve || transform) {
              if (current2 > amount-1) current2 = amount-1;
                current1 = current2;
                current2--;
              if (current1 == 0) {
                if (!wrap) {
                  // callStop, when wrap is off, resets current1 to -1 and current2 to 0; setting
                  // current2 to 0 here repeats that.
                  callStop();
                  current2 = 0;
                  beep();
                  return;
                }
                else {
                  current2 = amount-1;
                }
              }
            }
            else {
              // Plain backward: current2 trails one behind and is clamped to 0. From current1 1
              // the tick gives 0 and 0; the next tick gives -1, which stops the show, or with wrap
              // sets both to amount-1.
              current1--;
              current2 = current1-1;
              if (current1 < 0) {
                if (!wrap) {
                  callStop();
                  current2 = 0;
                  current1 = 0;
                  beep();
                  return;
                }
                else {
                  current1 = amount-1;
                  current2 = amount-1;
                }
              }
              if (current2 < 0) current2 = 0;
            }
            showImage();
          }
        }
      }
    });
    
    // Repeats every 200 ms only between mousePressed and mouseReleased on the rewind or
    // fast-forward button.
    timer2 = new Timer(200, new ActionListener() {
      
      public void actionPerformed(ActionEvent e)
      {
        if (timer2Running) {
          if (rewind)
            rewind();
          else
            fastForward();
        }
      }
    });
  } // End of method controlPanelInit().
  // constructor / constructor helper methods ----------------------------------
  
  //---------------------------------------------------------------------------
  
  // public methods ------------------------------------------------------------
  public Dimension getPreferredSize()
  {
    return new Dimension(width, height);
  }

  private void addControls()
  {
    // The popup menu takes the width of two buttons, and btnPanel gets the remaining width.
    popupMenuPanel = new PopupMenuPanel(btnWidth*2, btnHeight, vRecent);
    
    btnPanel = new JPanel();
    btnPanel.setOpaque(false);
    btnPanel.setPreferredSize(new Dimension(width - btnWidth*2, btnHeight));
    btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    
    // Rewind and fast forward register as mouse listeners, not action listeners, because they act
    // while held down, through timer2; the other buttons react to clicks through actionPerformed.
    btnRewind = new NewButton(btnWidth, btnHeight, null, "<<" );
    btnRewind.setFont(btnFont2);
    btnRewind.setForeground(foreColor);
    btnRewind.setBackground(backColor);
    btnRewind.setActionCommand("btnRewind");
    btnRewind.setSwitched (false);
    btnRewind.addMouseListener(this);
    btnRewind.setToolTipText("Rewind");
    btnPanel.add(btnRewind);
    
    btnBack = new NewButton(btnWidth, btnHeight, null, "<" );
    btnBack.setFont(btnFont2);
    btnBack.setForeground(foreColor);
    btnBack.setBackground(backColor);
    btnBack.setActionCommand("btnBack");
    btnBack.setSwitched(false);
    btnBack.addActionListener(this);
    btnBack.setToolTipText("Back");
    btnPanel.add(btnBack);
    
    btnStart = new NewButton(btnWidth, btnHeight, null, ">" );
    btnStart.setFont(btnFont2);
    btnStart.setForeground(foreColor);
    btnStart.setBackground(backColor);
    btnStart.setActionCommand("btnStart");
    btnStart.setSwitched(false);
    btnStart.addActionListener(this);
    btnStart.setToolTipText("Forward");
    btnPanel.add (btnStart);
    
    btnFForward = new NewButton(btnWidth, btnHeight, null, ">>");
    btnFForward.setFont(btnFont2);
    btnFForward.setForeground(foreColor);
    btnFForward.setBackground(backColor);
    btnFForward.setActionCommand("btnFForward");
    btnFForward.setSwitched(false);
    btnFForward.addMouseListener(this);
    btnFForward.setToolTipText("Fast Forward");
    btnPanel.add(btnFForward);
    
    btnPause = new NewButton(btnWidth, btnHeight, null, "II");
    btnPause.setFont(btnFont2);
    btnPause.setForeground(foreColor);
    btnPause.setBackground(backColor);
    btnPause.setActionCommand("btnPause");
    btnPause.setSwitched (false);
    btnPause.addActionListener(this);
    btnPause.setToolTipText ("Pause");
    btnPanel.add(btnPause);
    
    btnStop = new NewButton(btnWidth, btnHeight, null, "O");
    btnStop.setFont(btnFont2);
    btnStop.setForeground(foreColor);
    btnStop.setBackground(backColor);
    btnStop.setActionCommand("btnStop");
    btnStop.setSwitched(false);
    btnStop.addActionListener(this);
    btnStop.setToolTipText("Stop");
    btnPanel.add(btnStop);
    
    
    btnManuel = new NewButton2(btnWidth,btnHeight,1);
    btnManuel.setFont(btnFont2);
    btnManuel.setForeground(foreColor);
    btnManuel.setBackground(backColor);
    btnManuel.setActionCommand("btnManuel");
    btnManuel.setSwitched(false);
    btnManuel.addActionListener(this);
    btnManuel.setToolTipText("Manuel Mode");
    
    btnAuto = new NewButton2(btnWidth,btnHeight,2);
    btnAuto.setFont(btnFont2);
    btnAuto.setForeground(foreColor);
    btnAuto.setBackground(backColor);
    btnAuto.setActionCommand("btnAuto");
    btnAuto.setSwitched(false);
    btnAuto.addActionListener(this);
    btnAuto.setToolTipText("Auto Mode");
    
    btnSlides = new NewButton2(btnWidth,btnHeight,3);
    btnSlides.setFont(btnFont2);
    btnSlides.setForeground(foreColor);
    btnSlides.setBackground(backColor);
    btnSlides.setActionCommand("btnSlides");
    btnSlides.setSwitched(false);
    btnSlides.addActionListener(this);
    btnSlides.setToolTipText("Slides");
    
    
    // The mode buttons go after the playback buttons, in the same left-aligned row.
    btnPanel.add(btnManuel);
    btnPanel.add(btnAuto);
    btnPanel.add(btnSlides);
    
    // setSkin touches every button and the popup menu, so it can run only after all of them exist.
    setSkin();
    add(popupMenuPanel);
    add(btnPanel);
  }
  
  //-------------------------------------------------------
  // START BUTTONS ---------------------------------------

  public void actionPerformed(ActionEvent e)
  {
    // Commands match the strings given to setActionCommand in addControls; any other command is
    // ignored.
    String action = e.getActionCommand();
    
    if (action.equals("btnBack")) {
      // In auto mode Back and Start begin a timed show; otherwise they take one manual step.
      if (getShowingShow())
        callTimerBackward();
      else
        callPicsBackward();
    }
    else if (action.equals("btnStart")) {
      if (getShowingShow())
        callTimerForward();
      else
        callPicsForward();
    }
    else if (action.equals("btnPause")) {
      callPause();
    }
    else if (action.equals("btnStop")) {
      // During loading, Stop cancels the thumbnail loading and switches itself off instead of
      // stopping a show.
      if (loadingSlides) {
        loadingSlides = false;
        setStop(false);
        SimplyView.sp.getLoadSlides().stopShowingThumbs();
      }
      else
        callStop();
    }
    else if (action.equals("btnManuel")) {
      callManuel();
    }
    else if (action.equals("btnAuto")) {
      callAuto();
    }
    else if (action.equals("btnSlides")) {
      callSlides();
    }
  }

  // END BUTTONS -----------------------------------------
  //-------------------------------------------------------

  //------------------------------------------------
  // START KEYS ------------------------------------

  void checkKeyPressed(KeyEvent e)
  {
    // Each key acts only when its vk flag, and so its button, is switched on; F4 opens the popup
    // menu without any check.
    switch(e.getKeyCode()) {
      case KeyEvent.VK_F1: if (vkM) callManuel(); break;
      case KeyEvent.VK_F2: if (vkA) callAuto();   break;
      case KeyEvent.VK_F3: if (vkS) callSlides(); break;
      //------------------
      case KeyEvent.VK_LEFT: if (vkLeft) {
        if (getShowingShow())
          callTimerBackward();
        else
          callPicsBackward();
      }
      break;
      case KeyEvent.VK_RIGHT: if (vkRight) {
        if (getShowingShow())
          callTimerForward();
        else
          callPicsForward();
      }
      break;
      case KeyEvent.VK_F4: popupMenuPanel.showPopup(); break;
      //------------------
      case KeyEvent.VK_DOWN: if (vkDown) callStop(); break;
      case KeyEvent.VK_UP:   if (vkUp) callPause();  break;
      // Each Home or End press takes one rewind or fast-forward step, so held keys step on
      // auto-repeat; the full image is drawn on release through checkKeyReleased.
      case KeyEvent.VK_HOME: if (vkHome) rewind(); break;
      case KeyEvent.VK_END: if (vkEnd) fastForward(); break;
    } // end of switch statement
  }

  void checkKeyReleased(KeyEvent e)
  {
    switch(e.getKeyCode()) {
      case KeyEvent.VK_HOME: if (vkHome) showImage(); break;
      case KeyEvent.VK_END: if (vkEnd) showImage(); break;
    }
  }

  /**
   * Takes one step per call. With amount 5, wrap off and current1 3, the step gives 4, which is at
   * least 4, so both indices become 4, the forward buttons and timer2 stop, and image 4 is drawn
   * through showImage rather than di.fastForward. With wrap on, current1 4 steps to 0 and current2
   * becomes 1.
   */
  private void fastForward()
  {
    // Busy-waits on the calling thread before each step, which slows repeated steps from timer2 or
    // key repeat.
    slowDown();
    current1++;
    
    if (wrap) {
      if (current1 > amount - 1)
        current1 = 0;
      current2 = current1+1;
      if (current2 > amount - 1)
        current2 = 0;
      RecentManager.getCurrentDi().fastForward(current1);
    }
    else {
      current2 = current1+1;
      if (current1 >= amount - 1) {
        current1 = amount - 1;
        current2 = amount - 1;
        setStart(false);
        setFForward(false);
        setPause(false);
        setStop(false);
        timer2Running = false;
        timer2.stop();
        showImage();
      }
      else {
        if (current1 > 0) {
          setBack(true);
          setRewind(true);
        }
        RecentManager.getCurrentDi().fastForward(current1);
      }
    }
  }
  
  /**
   * Mirror of fastForward. With wrap off, stepping from 0 to -1 clamps both indices to 0, resets
   * forward, switches off the backward buttons and timer2, and draws image 0.
   */
  private void rewind()
  {
    slowDown();
    current1--;
    if (wrap) {
      if (current1 < 0)
        current1 = amount - 1;
      current2 = current1-1;
      if (current2 < 0)
        current2 = amount - 1;
      RecentManager.getCurrentDi().fastForward(current1);
    }
    else {
      current2 = current1-1;
      if (current2 < 0) current2 = 0;
      if (current1 < 0) {
        current1 = 0;
        current2 = 0;
        forward = true;
        setBack(false);
        setRewind(false);
        setPause(false);
        setStop(false);
        timer2Running = false;
        timer2.stop();
        showImage();
      }
      else {
        if (current1 < amount-1) {
          setStart(true);
          setFForward(true);
        }
        RecentManager.getCurrentDi().rewind(current1);
      }
    }
  }
  
  /**
   * One manual step forward. It clears dissolve and transform, so the picture is drawn plainly.
   * With amount 5, wrap off and current1 3, the step reaches 4, the forward buttons switch off,
   * image 4 is drawn, and then beep runs.
   */
  private void callPicsForward()
  {
    SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    forward = true;
    transform = false;
    dissolve = false;
    current1++;
    boolean b = false;
    if (wrap) {
      if (current1 > amount - 1)
        current1 = 0;
      current2 = current1;
      if (current2 > amount - 1)
        current2 = 0;
    }
    else {
      if (current1 < amount-1) {
        current2 = current1;
        if (current2 > amount-1) current2 = amount-1;
      }
      if (current1 >= amount-1) {
        setStart(false);
        setFForward(false);
        current2 = amount-1;
        current1 = amount-1;
        b = true;
      }
      if (current1 >= amount) {
        b = true;
        return;
      }
      if (current1 >= 1) {
        setBack(true);
        setRewind(true);
      }
    }
    // The screen window is closed if the manual-screen setting is off, and opened if both the
    // auto-window and manual-screen settings are on and no window exists.
    if (! GLOBALS.getScreenManuel() && screenWindow!=null)
      setShowingWindow(false);    // closes the window if one exists
    if (GLOBALS.getAutoWindow() && GLOBALS.getScreenManuel()) {
      if (screenWindow == null) showScreenWindow();
    }
    showImage();
    // beep has an effect only while the screen window is showing.
    if (b) beep();
  }

  /**
   * One manual step back. From current1 1 it reaches 0, switches off Back and Rewind and beeps;
   * whenever current1 is amount-2 or less, the forward buttons come back on.
   */
  private void callPicsBackward()
  {
    SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    forward = false;
    transform = false;
    dissolve = false;
    current1--;
    boolean b = false;
    if (wrap) {
      if (current1 < 0)
        current1 = amount - 1;
      current2 = current1;
      if (current2 < 0)
        current2 = amount - 1;
    }
    else {
      if (current1 > 0) {
        current2 = current1;
        if (current2 <= 0) current2 = 0;
      }
      if (current1 <= 0) {
        setBack(false);
        setRewind(false);
        current2 = 0;
        current1 = 0;
        b = true;
      }
      if (current1 <= amount-2) {
        setStart(true);
        setFForward(true);
      }
      if (current1 < 0) {
        b = true;
        return;
      }
    }
    if (! GLOBALS.getScreenManuel() && screenWindow!=null)
      setShowingWindow(false);
    if (GLOBALS.getAutoWindow() && GLOBALS.getScreenManuel()) {
      if (screenWindow == null) showScreenWindow();
    }
    showImage();
    if (b) beep();
  }

  /**
   * Ends a timed show: timer1 stops, the popup menu opens again and the mode buttons are reset.
   */
  void callStop()
  {
    SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    imagesRunning = false;
    timer1.stop();
    pause = false;
    disabled = false;
    popupMenuPanel.setOpen(true);
    if (current1 != 0)
      RecentManager.getCurrentDi().setRunning(false);
    if (!showingWindow)
      RecentManager.getCurrentDi().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    // Stop and Pause go off and the other modes are offered again. With wrap there is no end to
    // disable, so both directions stay available after stopping.
    setStop(false);
    setPause(false);
    setManuel(true);
    setAuto(false);
    setSlides(true);
    // Resetting to -1 and 0 makes the next forward step start again at image 0.
    if (wrap==false) {
      setBack(false);
      setStart(true);
      current1 = -1;
      current2 = 0;
    }
    else {
      setStart(true);
      setBack(true);
    }
  }

  /**
   * Unlike callStop, this keeps both indices, so the next start continues from the current image.
   * Forward is offered again only if both indices are before the last image, and Back only if
   * current1 is above 0.
   */
  void callPause()
  {
    SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    timer1.stop();
    pause = true;
    disabled = false;
    popupMenuPanel.setOpen(true);
    setImagesRunning(false);
    RecentManager.getCurrentDi().setRunning(false);
    if (!showingWindow)
      RecentManager.getCurrentDi().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    if (! wrap) {
      if (current1 < amount-1 && current2 < amount-1) setStart(true);
      if (current1 > 0) setBack(true);
    }
    else {
      setStart(true);
      setBack(true);
    }
    setAuto(false);
    setSlides(true);
    setPause(false);
    setManuel(true);
  }

  /**
   * Starts timed forward stepping. The first call locks the popup and mode buttons through
   * disableControls, every direction button switches off, and Stop and Pause switch on.
   */
  void callTimerForward()
  {
    imagesRunning = true;
    RecentManager.getCurrentDi().setCursor(GLOBALS.getNoCursor());
    disableControls(disabled);
    setStart(false);
    setBack(false);
    setFForward(false);
    setRewind(false);
    pause = false;
    forward = true;
    setStop(true);
    setPause(true);
    if (!GLOBALS.getScreenAuto() && screenWindow!=null)
      setShowingWindow(false);
    if (GLOBALS.getAutoWindow() && GLOBALS.getScreenAuto()) {
      if (screenWindow == null) {
        showScreenWindow();
        // When the screen window is opened here, the first step comes 2000 ms later instead of
        // after delay.
        timer1.setInitialDelay(2000);
      }
    }
    timer1.start();
  }

  /**
   * Same as callTimerForward, but with forward false, so timer1 ticks step backward.
   */
  void callTimerBackward()
  {
    RecentManager.getCurrentDi().setCursor(GLOBALS.getNoCursor());
    disableControls(disabled);
    setBack(false);
    setStart(false);
    setFForward(false);
    setRewind(false);
    setStop(true);
    setPause(true);
    forward = false;
    pause = false;
    imagesRunning = true;
    if (!GLOBALS.getScreenAuto() && screenWindow!=null)
      setShowingWindow(false);
    if (GLOBALS.getAutoWindow() && GLOBALS.getScreenAuto()) {
      if (screenWindow == null) {
        showScreenWindow();
        timer1.setInitialDelay(2000);
      }
    }
    timer1.start();
  }

  void showImage()
  {
    // Out-of-range indices, such as -1 before the first step or any index when amount is 0, make
    // the call return without drawing.
    if (current1 < 0 || current1 > amount-1
      || current2 < 0 || current2 > amount-1)
      return;
    RecentManager.getCurrentDi().showPic(current1, current2, dissolve, forward, showingWindow);
  }

  static void setAutoWindow(boolean b)
  {
    autoWindow = b;
  }

  /**
   * Creates the separate window with this panel as its argument and brings it to the front;
   * showingWindow then routes drawing and beeps to it.
   */
  private void showScreenWindow()
  {
    SimplyView.sp.setMount(false);
    screenWindow = new ScreenWindow(this);
    screenWindow.setVisible(true);
    screenWindow.toFront();
    showingWindow = true;
  }

  /**
   * Does nothing when no window is open.
   */
  static void setScreenWindowSize()
  {
    if (screenWindow == null) return;
    screenWindow.setNewSize();
  }

  static boolean getShowingWindow()
  {
    return showingWindow;
  }

  /**
   * Closing the window pauses a running show first, then redraws the current image in the main
   * panel: after a dissolve or transform that is current2, the image moved to.
   */
  void setShowingWindow(boolean b)
  {
    // Setting true only records the flag; the window itself is created only by showScreenWindow.
    showingWindow = b;
    if (!b && screenWindow != null) {
      if (showingShow)
        callPause();
      screenWindow.setVisible(false);
      screenWindow.dispose();
      screenWindow = null;
      showingWindow = false;
      if ((transform || dissolve) && current1 >= 0)
        RecentManager.getCurrentDi().showPic(current2, current2, false, forward, false);
      else
        reShowImage();
    }
  }

  /**
   * Callers pass the current disabled flag, so only the first start of a show locks the popup and
   * mode buttons and sets imagesRunning; later starts skip all of this.
   */
  private void disableControls(boolean b)
  {
    if (!b) {
      disabled = true;
      popupMenuPanel.setOpen(false);
      setImagesRunning(true);
      setManuel(false);
      setAuto(false);
      setSlides(false);
    }
  }

  static void setDissolve(boolean b)
  {
    dissolve = b;
  }

  static void setTransform(boolean b)
  {
    transform = b;
  }

  static void setLoadingSlides(boolean b)
  {
    loadingSlides = b;
  }

  static int getDelay()
  {
    return delay;
  }

  static void setDelay(int num)
  {
    delay = num;
  }

  static int getCurrent()
  {
    return current1;
  }


  /**
   * Both indices become num, so the pair names one image; a value of 0 or less switches off the
   * backward buttons.
   */
  static void setCurrent(int num)
  {
    if (num <= 0) {
      setBack(false);
      setRewind(false);
    }
    current1 = num;
    current2 = current1;
  }

  /**
   * When the count grows while pictures are showing and the display reports getListed, new images
   * lie ahead, so the forward buttons are switched on again.
   */
  static void setAmount(int num)
  {
    if (num > amount) {
      if (RecentManager.getCurrentDi().getListed() && showingPics) {
        setStart(true);
        setFForward(true);
      }
    }
    amount = num;
  }

  /**
   * Each button setter switches the button and its key flag together, so clicks and keys stay in
   * step.
   */
  static void setStart(boolean b)
  {
    btnStart.setSwitched(b);
    vkRight = b;
  }

  static void setFForward(boolean b)
  {
    btnFForward.setSwitched(b);
    vkEnd = b;
  }

  static void setBack(boolean b)
  {
    btnBack.setSwitched(b);
    vkLeft = b;
  }

  static void setRewind(boolean b)
  {
    btnRewind.setSwitched(b);
    vkHome = b;
  }

  static void setStop(boolean b)
  {
    btnStop.setSwitched(b);
    vkDown = b;
  }

  static void setPause(boolean b)
  {
    btnPause.setSwitched (b);
    vkUp = b;
  }

  /**
   * Restarts timer1 with whatever initial delay the last tick armed.
   */
  static void startTimer()
  {
    timer1.start();
  }

  static void stopTimer()
  {
    timer1.stop();
  }

  /**
   * Switches to manual stepping, and only when the Manual button is on. If slides were showing,
   * the display is put back into the main panel, and the image count is read again.
   */
  private void callManuel()
  {
    if (!vkM) return;
    setManuel(false);
    setSlides(true);
    setAuto(true);
    di = RecentManager.getCurrentDi();
    amount = di.getAmount();
    di.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    dissolve = false;
    transform = false;
    imagesRunning = false;
    showingShow = false;
    if (showingSlides) {
      SimplyView.setStatus("",1);
      showingSlides = false;
      SimplyView.sp.removeAll();
      SimplyView.sp.add(di);
      SimplyView.sp.validate();
      SimplyView.sp.repaint();
    }
    showingPics = true;
    setStart(false);
    setPause(false);
    setStop(false);
    setBack(false);
    setRewind(false);
    setFForward(false);
    // With a single image, current1 goes back to -1, so a forward step shows image 0.
    if (amount == 1) current1 = -1;
    if (current1 < amount-1) {
      setStart(true);
      setFForward(true);
    }
    if (GLOBALS.getWrap()) {
      setStart(true);
      setBack(true);
      setRewind(true);
      setFForward(true);
    }
    if (!GLOBALS.getScreenManuel() && screenWindow!=null) setShowingWindow(false);
    if (GLOBALS.getAutoWindow() && GLOBALS.getScreenManuel()) {
      if (screenWindow == null) showScreenWindow();
    }
    // When coming from a show in which current2 ran ahead, current1 moves to current2, so the
    // picture shown is the one last moved to; for example, current1 2 with current2 3 shows image
    // 3.
    if (current1 > 0) {
      if (current2 <= amount-1) current1 = current2;
      showImage();
      if (current1 > 0) {
        setBack(true);
        setRewind(true);
      }
    }
    // Cleared so that the panel keeps no display reference between calls.
    di = null;
  } // end of method callManuel().

  /**
   * Prepares a timed show without starting it: the dissolve and transform settings are read from
   * GLOBALS and the cursor is hidden. Because showingShow is set, the next Start or Back press
   * starts timer1 through actionPerformed.
   */
  private void callAuto()
  {
    if (!vkA) return;
    setSlides(false);
    transform = GLOBALS.getTransform();
    dissolve = GLOBALS.getDissolve();
    setAuto(false);
    di = RecentManager.getCurrentDi();
    di.setFirstTime(true);
    amount = di.getAmount();
    di.setCursor(GLOBALS.getNoCursor());
    showingShow = true;
    if (showingSlides) {
      SimplyView.setStatus("",1);
      showingSlides = false;
      SimplyView.sp.removeAll();
      SimplyView.sp.add(di);
      SimplyView.sp.validate();
      SimplyView.sp.repaint();
    }
    if (!showingPics) {
      showingPics = true;
    }
    setPause(true);
    setStop(true);
    setBack(false);
    setStart(false);
    setRewind(false);
    setFForward(false);
    if (current1 > 0) setBack(true);
    if (current1 < amount-1) {
      if (current2 < amount-1) setStart(true);
    }
    di = null;
    if (wrap) {
      setStart(true);
      setBack(true);
    }
    if (!GLOBALS.getScreenAuto() && screenWindow!=null) setShowingWindow(false);
    if (GLOBALS.getAutoWindow() && GLOBALS.getScreenAuto()) {
      if (screenWindow == null) showScreenWindow();
    }
  }

  /**
   * Switches to the slide view, and only when the Slides button is on. The main panel is emptied,
   * and every playback button switches off.
   */
  private void callSlides()
  {
    if (!vkS) return;
    setShowingWindow(false);
    slidePanel = RecentManager.getCurrentSp();
    di = RecentManager.getCurrentDi();
    SimplyView.sp.setMount(false);
    setManuel(false);
    setAuto(false);
    setSlides(false);
    amount = di.getAmount();
    SimplyView.setStatus("",1);
    SimplyView.setStatus(amount + " Images",2);
    showingShow = false;
    showingPics = false;
    showingSlides = false;
    SimplyView.sp.removeAll();
    SimplyView.sp.validate();
    SimplyView.sp.repaint();
    setStart(false);
    setPause(false);
    setStop(false);
    setBack(false);
    setRewind(false);
    setFForward(false);
    SimplyView.statusBar.setIndicator(1, false, "No info");
    SimplyView.statusBar.setIndicator(2, false, "No audio");
    try {
      // If the slides are not loaded yet, loading starts with Stop as its cancel button, and
      // Manual and Auto stay off. Otherwise the loaded slide panel is shown and both modes are
      // offered.
      if (!slidePanel.getSlidesLoaded()) {
        SimplyView.setStatus("Loading slides...",1);
        SimplyView.sp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SimplyView.sp.addLoadSlides(false, di.getVFIN(), di.getVIN(), di.getVcaptions());
        setStop(true);
        loadingSlides = true;
      }
      else {
        setManuel(true);
        setAuto(true);
        SimplyView.sp.add(slidePanel);
        SimplyView.sp.validate();
        SimplyView.sp.repaint();
      }
    }
    catch(Exception exc) {
      // A failure is reported to the user, and the mode flags below are still set.
      SimplyView.sv.errorMessage("Error displaying slides.");
    }
    di = null;
    slidePanel = null;
    showingSlides = true;
    showingPics = false;
  }

  //------------------------------------------------
  // START SKIN ------------------------------------

  void setSkin()
  {
    foreColor = GLOBALS.getForeColor();
    backColor = GLOBALS.getBackColor();
    btnStart.setSkin(foreColor, backColor);
    btnPause.setSkin(foreColor, backColor);
    btnStop.setSkin(foreColor, backColor);
    btnBack.setSkin(foreColor, backColor);
    btnManuel.setSkin(foreColor, backColor);
    btnAuto.setSkin(foreColor, backColor);
    btnSlides.setSkin(foreColor, backColor);
    btnRewind.setSkin(foreColor, backColor);
    btnFForward.setSkin(foreColor, backColor);
    popupMenuPanel.setSkin(foreColor, backColor);
  }

  // END SKIN --------------------------------------
  //------------------------------------------------

  //---------------------------------------
  // START GETS SETS -----------------------
  
  static void setManuel(boolean b)
  {
    btnManuel.setSwitched(b);
    vkM = b;
  }

  static void setAuto(boolean b)
  {
    btnAuto.setSwitched(b);
    vkA = b;
  }

  static void setSlides(boolean b)
  {
    btnSlides.setSwitched(b);
    vkS = b;
  }

  static boolean getShowingPics()
  {
    return showingPics;
  }

  static boolean getShowingSlides()
  {
    return showingSlides;
  }

  static void setShowingSlides(boolean b)
  {
    showingSlides = b;
  }

  static void setShowingPics(boolean b)
  {
    showingPics = b;
  }

  static boolean getShowingShow()
  {
    return showingShow;
  }

  static boolean getImagesRunning()
  {
    return imagesRunning;
  }

  static void setImagesRunning(boolean b)
  {
    imagesRunning = b;
  }

  // END GETS SETS -------------------------
  //---------------------------------------

  //----------------------------------------
  // START FOCUS METHODS -------------------

  void setFocus()
  {
    this.requestFocus();
  }

  //----------------------------------------
  // END FOCUS METHODS ---------------------

  //---------------------------------------------------------------------------

  // private helper methods ----------------------------------------------------
  
  void reShowImage()
  {
    // In dissolve or transform mode nothing is redrawn.
    if (transform || dissolve) return;
    showImage();
  }
  
  static void setWrap(boolean b)  
  {
    wrap = b;
    
    // The else branch also runs when wrap is on but no pictures are showing. For example, with
    // amount 5 and current1 4, Start and Fast Forward switch off.
    if (wrap==true && showingPics) {
      setBack(true);
      setStart(true);
      setFForward(true);
      setRewind(true);
    }
    else {
      // disable the directions that are already at the first or last image
      if (current1 <= 0 || current2 <= 0) {
        setBack(false);
        setRewind(false);
      }
      if (current1 >= amount-1 || current2 >= amount-1) {
        setStart(false);
        setFForward(false);
      }
    }
  }
  
  //---------------------------------------------------------------------------
  
  public void mousePressed(MouseEvent ee)
  {
    // Only the rewind and fast-forward buttons are registered with this listener; a press starts
    // timer2 only when the button is switched on.
    if ((NewButton)ee.getSource() == btnRewind) {
      if (vkHome) {
        timer2Running = true;
        rewind = true;
        timer2.start();
      }
    }
    else if ((NewButton)ee.getSource() == btnFForward) {
      if (vkEnd) {
        timer2Running = true;
        rewind = false;
        timer2.start();
      }
    }
  }
  
  
  public void mouseReleased(MouseEvent ee)
  {
    // Releasing stops the repeated steps and draws the full current image.
    if((NewButton)ee.getSource() == btnRewind) {
      if (vkHome) {
        timer2Running = false;
        timer2.stop();
        showImage();
      }
    }
    else if ((NewButton)ee.getSource() == btnFForward) {
      if (vkEnd) {
        timer2Running = false;
        timer2.stop();
        showImage();
      }
    }
  }

  public void mouseClicked(MouseEvent ee){}
  public void mouseEntered(MouseEvent ee){}
  public void mouseExited(MouseEvent ee){}
  
  /**
   * Spins an empty loop of SD_DELAY iterations on the calling thread, so its length depends on the
   * machine.
   */
  private void slowDown()
  {
    for (int x=0; x < SD_DELAY; x++) { }
  }
  
  /**
   * Only while the screen window is showing: it sounds the system beep and then switches the
   * window's finished state on and off three times, with a busy-wait between changes.
   */
  private void beep()
  {
    if (showingWindow) {
      Toolkit.getDefaultToolkit().beep();
      screenWindow.setFinished(true);
      slowDown();
      screenWindow.setFinished(false);
      slowDown();
      screenWindow.setFinished(true);
      slowDown();
      screenWindow.setFinished(false);
      slowDown();
      screenWindow.setFinished(true);
      slowDown();
      screenWindow.setFinished(false);
    }
  }
  // end of helper methods -----------------------------------------------------
  
} // end of class ControlPanel.
