/*
 * Builds and runs the main window: the constructor reads the saved size and position from GLOBALS,
 * fits them to the screen and calls setPanel, which places a screen panel above a status bar and a
 * control panel using fixed bounds. Most state is held in static fields, so other classes reach
 * the frame, its panels and the slide shows through sv, sp, cp, dss and editDss. The window
 * listeners keep the saved size, the saved position and the screen panel's corner on screen (spX,
 * spY) up to date, and most dialogs are centred on that panel using those values. main shows the
 * frame before it reads the panel's location and runs checkLicence. exit saves the recent lists,
 * preferences and trash and then ends the process.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * main stores the single frame in sv, and setPanel creates sp, statusBar and cp, so static methods
 * such as setSlideSize and disableControls need both of those to have run first.
 */
class SimplyView extends JFrame {

    static ControlPanel    cp;
    static ScreenPanel     sp;
    static SimplyView        sv;
    static StatusBar statusBar;

    /**
     * Both stay null while no slide show or album editor exists; exit and setNewSkin check them
     * for null before using them.
     */
    static DisplaySlideShow dss, editDss;
    private static ImagePanel mainBasePanel;
    private static GLOBALS globals;
    private static RecentManager recentManager;
    static TrashCan trashCan;
    /**
     * baseWidth and baseHeight are the frame size less its insets, and they are recomputed on
     * every setPanel call.
     */
    private static int baseWidth, baseHeight, cpWidth;
    /**
     * ivWidth and ivHeight hold the outer frame size, and xPos and yPos hold its position on
     * screen; the listeners copy each change into GLOBALS so it can be saved.
     */
    static int ivWidth, ivHeight, xPos, yPos;
    private static Insets insets;

    private static final int MARGIN        =   10;
    private static final int MIN_DAYS	   =   30;	// Miminum days of the evaluation period
    private static final int MAX_DAYS	   =   45;	// Maximum days of the evaluation period
    private static final int btnHeight     =   30;
    /**
     * sbHeight is set equal to btnHeight in simplyViewInit, so the status bar and the control
     * panel share one row height.
     */
    private static int screenHeight, sbHeight;
    /**
     * spX and spY hold the screen panel's top-left corner on screen and are the offsets used to
     * centre dialogs; they start at 30 and 10 until the frame is first shown.
     */
    static int spX;
    static int spY;
    private static int spHeight, spWidth;
    /**
     * getLocationOnScreen throws IllegalComponentStateException for a component that is not
     * showing, so the listeners read sp's location only after main has set this flag.
     */
    static boolean spVisible;
    /**
     * setPanel derives these from the frame size and the default printer page width: slp is the
     * slide panel area and di is the image display area, and both sizes are passed to
     * RecentManager.
     */
    private static int framesWidth, paperWidth, slpWidth, slpHeight, diWidth, diHeight;
    /**
     * When true, the next setPanel call resizes the existing panels instead of building new ones;
     * setPanel clears it again before it returns.
     */
    boolean reSized;
    private static int  slpXpoint;
    /**
     * Holds the slide panel width from the previous setPanel call, so a resize recomputes slide
     * sizes only when that width changes.
     */
    private int savedSlpWidth;

    /** Main Method*/
    public static void main(String[] args) {
        // The look and feel is set before any component is created so that the frame uses it; if
        // it fails, the error is printed and the default look is kept.
        try {
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

		sv = new SimplyView();
		sv.setVisible(true);
		// getLocationOnScreen works only on a showing component; sp already exists because the
		// constructor's setPanel created it.
		if(sv.isVisible()) {
			Point p = sp.getLocationOnScreen();
			spX = p.x;
			spY = p.y;
            spVisible = true;
            // checkLicence runs after spX and spY hold real screen values, so its dialogs are
            // centred on the panel.
            checkLicence();
		}
    }

    /** Constructor*/
    public SimplyView() {
		  // addNotify creates the native window now, so the getInsets call in simplyViewInit
		  // returns the real border sizes that setPanel subtracts.
		  super.addNotify();

        try {
           simplyViewInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Initializes window instance */
    private void simplyViewInit() throws Exception {
        //Instantiations
        globals        = new GLOBALS();
        recentManager  = new RecentManager();
        //setup
		  setIconImage(GLOBALS.getIcon());
        setTitle("SimplyView");
		  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		  // A saved size of zero counts as unset and is replaced by a screen-based size below.
		  ivWidth  = GLOBALS.getIvWidth();
 		  ivHeight = GLOBALS.getIvHeight();
        // This is a provisional value; setPanel recomputes spHeight from the frame height.
        spHeight  = ivHeight - 20;
        spVisible = false;

 		  xPos    = GLOBALS.getXPos();
 		  yPos    = GLOBALS.getYPos();
        reSized = false;
        sbHeight  = btnHeight;
		  spX = 30;
		  spY = 10;
        slpXpoint  = 10;
        savedSlpWidth = 0;

 		  insets		= getInsets();
        screenHeight  = screenSize.height;
        paperWidth = 400;

        LinePanel.setGradient(GLOBALS.getGradient());
        LinePanel.setBackColor(GLOBALS.getBackColor());

		  // For example, on a screen 1280 wide a saved width of 0 or of 1400 becomes 1290, while
		  // 1100 is kept.
		  if (ivWidth == 0 || ivWidth  > (screenSize.width + 10) )
         ivWidth  = (screenSize.width + 10);
		  if (ivHeight == 0 || ivHeight  > (screenSize.height) )
         ivHeight = (screenSize.height);

		  setSize(ivWidth, ivHeight);
		  setLocation(xPos, yPos);

		  RecentManager.imageLoader = new ImageLoader(this);

		  trashCan = new TrashCan(this);

        // setPanel creates sp, statusBar and cp, so it must run before the listeners below, which
        // call methods on cp.
        setPanel();

        //*******************************************************************
		  //Events
		  //*******************************************************************
        addComponentListener(
            new ComponentAdapter() {
                // Fires only while the frame is visible; it stores the new size and then rebuilds
                // the layout through the resize branch of setPanel.
                public void componentResized(ComponentEvent e) {
                    Dimension d = sv.getSize();
                    if (sv.isVisible()) {
                      ivWidth = d.width;
                      GLOBALS.setIvWidth(ivWidth);
                      ivHeight = d.height;
                      GLOBALS.setIvHeight(ivHeight);
                      if(spVisible){
                        Point p = sp.getLocationOnScreen();
							   spX = p.x;
							   spY = p.y;
                      }
                      reSized = true;
                      setPanel();
                    }
                }
                // Keeps an open screen window at the main frame's position and refreshes the
                // screen panel corner that dialogs are centred on.
                public void componentMoved(ComponentEvent e) {
                    Point p = sv.getLocationOnScreen();
                    xPos = p.x;
						  yPos = p.y;
						  GLOBALS.setXPos(xPos);
						  GLOBALS.setYPos(yPos);
						  if (cp.screenWindow != null) {
						     cp.screenWindow.setNewLocation(xPos, yPos);
                  }
                  if (spVisible){
                     p = sp.getLocationOnScreen();
							spX = p.x;
							spY = p.y;
                  }
                }
            });

        // exit() closes the frame, unless an open show is kept by Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // windowClosing hands off to exit, which may decide to keep the frame open.
        addWindowListener
			(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						exit();
					}

					// Activating or restoring the main frame while a screen window exists tells
					// the control panel that the window is no longer in front.
					public void windowActivated(WindowEvent e) {
						if (cp.screenWindow != null) {
							cp.setShowingWindow(false);
						}
					}

					public void windowDeiconified(WindowEvent e) {
						if (cp.screenWindow != null) {
							cp.setShowingWindow(false);
						}
					}
			});

        // The focus is kept on the control panel, or on its Menu label after a menu action, so
        // the keys are listened to there.
        KeyAdapter keys = new KeyAdapter() {
                   // F5 presses are dropped here, and every other key press goes to the control
                   // panel's handler.
                   public void keyPressed(KeyEvent ke) {
                       if(ke.getKeyCode() == KeyEvent.VK_F5) {return;}
                       else{
                          cp.checkKeyPressed(ke);
                       }
                   }

	                public void keyReleased(KeyEvent ke) {
                        cp.checkKeyReleased(ke);
                    }
                };
        cp.addKeyListener(keys);
        ControlPanel.popupMenuPanel.addKeyListener(keys);
   }

	//******************************************************************
	//******************************************************************
	// INSTANCE METHODS
	//******************************************************************
	//******************************************************************

	//******************************************************************
	//Methods for the setup of the main GUI window.
	//******************************************************************

	/**
	 * Set up the SimplyView panels.
	 */
	final void setPanel() {
		// setPanel works from ivWidth, ivHeight and insets rather than getSize, so callers set
		// those first. For example, a 1024 by 768 frame with insets of 4, 4, 30 and 4 gives a base
		// of 1016 by 734, a screen panel of 996 by 674, and a status bar 665 wide beside a control
		// panel 331 wide.
		baseWidth    = (ivWidth - (insets.left + insets.right));
		baseHeight   = (ivHeight - (insets.top + insets.bottom));
       // The paper width is read from the default page on each call. The slide area is the page
       // width less 40 (a page 612 wide gives 572), but never more than the screen panel width
       // less 40.
       paperWidth = (int)PrinterJob.getPrinterJob().defaultPage().getWidth();
       slpWidth     = paperWidth - (MARGIN * 4);
		 spHeight     = (baseHeight - (btnHeight + sbHeight));
       spWidth      = (baseWidth - (MARGIN * 2));
       if (slpWidth > (spWidth - (MARGIN * 4))){
          slpWidth = spWidth - (MARGIN * 4);
       }
       slpHeight    = spHeight - (MARGIN * 4);
       diWidth      = (spWidth - (MARGIN * 3));
       diHeight     = (spHeight - (MARGIN * 3));
       // Centres the slide area horizontally; with the numbers above, (996 - 572) / 2 = 212.
       slpXpoint    = ((spWidth - slpWidth) / 2);
       // The control panel has a fixed width whatever the window size, and the status bar takes
       // the rest of the row.
       int controlWidth = 301 + btnHeight;
       int slbWidth = (spWidth - controlWidth);
		// This branch runs on the first call, building the panels and setting the content pane
		// once.
		if (reSized == false) {
           mainBasePanel =  new ImagePanel(baseWidth, baseHeight);
           mainBasePanel.setLayout(null);
			  mainBasePanel.setPreferredSize(new Dimension(baseWidth, baseHeight));
           mainBasePanel.setBounds(0, 0, baseWidth, baseHeight);
           // setSlideSize reads slpWidth, slpHeight and slpXpoint, so it must follow the
           // calculations above.
           setSlideSize(GLOBALS.getSlidesPerRow());

           recentManager.newDi(diWidth, diHeight);

			  //This is the initial instantiation
           sp = new ScreenPanel(spWidth, spHeight);
			  sp.setBounds(MARGIN, MARGIN, spWidth, spHeight);
			  mainBasePanel.add(sp);

           statusBar = new StatusBar(slbWidth, sbHeight);
           // The status bar and the control panel share a row at y = 20 + spHeight, which leaves a
           // 10 pixel gap below the screen panel.
           statusBar.setBounds(MARGIN, (MARGIN * 2) + spHeight, slbWidth, sbHeight);
           mainBasePanel.add(statusBar);

           cp = new ControlPanel(controlWidth, sbHeight);

			  cp.setBounds((MARGIN + slbWidth), (MARGIN * 2) + spHeight, controlWidth, sbHeight);
           mainBasePanel.add(cp);

           setContentPane(mainBasePanel);
			  setTitle("SimplyView");

           recentManager.resetCurrents();

       }else{
           // Slide sizes are recomputed only when the slide area width changes, so a change in
           // height alone keeps the current slide size.
           if (slpWidth != savedSlpWidth){
               setSlideSize(GLOBALS.getSlidesPerRow());
           }
           recentManager.resizeAll(diWidth, diHeight, slpXpoint, slpWidth, slpHeight);

			  sp.setBounds(MARGIN, MARGIN, spWidth, spHeight);
			  sp.setNewSize(spWidth, spHeight);

           statusBar.setNewSize(slbWidth, sbHeight);
			  statusBar.setBounds(MARGIN, (MARGIN * 2) + spHeight, slbWidth, sbHeight);

			  cp.setBounds((MARGIN + slbWidth), (MARGIN * 2) + spHeight, controlWidth, sbHeight);

			  mainBasePanel.setPreferredSize(new Dimension(baseWidth, baseHeight));
			  mainBasePanel.setBounds(0, 0, baseWidth, baseHeight);
           mainBasePanel.setNewSize(baseWidth, baseHeight);

           // An open screen window is told to resize along with the main frame.
           if (cp.screenWindow != null) {
              cp.screenWindow.setNewSize();
           }
       }
       reSized = false;
       // framesWidth is the x coordinate, inside the frame, of the right edge of the screen panel.
       framesWidth = insets.left + (MARGIN + spWidth);
       savedSlpWidth = slpWidth;
		 // return focus to the main panel-control that requires it.
		 cp.requestFocus();

    }

    /**
     * Disables controls in the control panel.
     */
    static void disableControls() {
      // Empties the screen panel, clears the showing flags and the button states, blanks the
      // status and both indicators, and resets the title. It needs sp, cp, statusBar and sv to be
      // set.
      sp.removeAll();
      sp.validate();
      sp.repaint();
      setStatus("", 0);
      ControlPanel.setShowingPics(false);
      ControlPanel.setShowingSlides(false);
      cp.setShowingWindow(false);

      ControlPanel.setStart(false);
      ControlPanel.setPause(false);
      ControlPanel.setStop(false);
      ControlPanel.setBack(false);
      ControlPanel.setManuel(false);
      ControlPanel.setAuto(false);
      ControlPanel.setSlides(false);
      ControlPanel.setRewind(false);
      ControlPanel.setFForward(false);
      sp.setMount(false);
      RecentManager.setShowingPA(false);
      statusBar.setIndicator(1,false, "No info");
      statusBar.setIndicator(2,false, "No audio");
      sv.setTitle("SimplyView");
    }

    /**
     * Returns the value computed by the most recent setPanel call; it is zero before that call.
     */
    static int getFramesWidth() {
       return framesWidth;
    }

    void setNewSkin(){
		// The LinePanel colours are set before the image loader and the trash can are rebuilt
		// below, and open slide shows and RecentManager then get the new background colour.
		mainBasePanel.setNewSkin();
    	LinePanel.setBackColor(GLOBALS.getBackColor());
    	LinePanel.setGradient(GLOBALS.getGradient());
		statusBar.setForeColor();
   	cp.setSkin();
       // The image loader and the trash can are replaced by new instances built against this
       // frame.
       RecentManager.imageLoader = null;
       RecentManager.imageLoader = new ImageLoader(this);
       trashCan = null;
       trashCan = new TrashCan(this);
		mainBasePanel.repaint();
        if(editDss != null) {
		     editDss.ssp.setSlideColor(GLOBALS.getBackColor());
        }
        if(dss != null) {
		     dss.ssp.setSlideColor(GLOBALS.getBackColor());
        }
        recentManager.setSlideColor(GLOBALS.getBackColor());
		repaint();
		System.gc();
    }


    static void setStatus(String status, int secs) {
        StatusBar.setStatus(status, secs);
    }

	/**
	 * The new thumbnail setting is stored in any case, but the screen panel is repainted only
	 * while slides are showing.
	 */
	void setThumbnail(boolean t){
		GLOBALS.setThumbnail(t);
		if(cp.getShowingSlides()) {
    		sp.validate();
        sp.repaint();
		}
    }

    /**
     * Desplayed when more than one image is loaded. Makes the images small
     * enough to be able to be all visible at the same time.
     *
     * @param int nt: how many images to display.
     */
    static void setSlideSize(int nt) {
        // nt must be at least one because it is a divisor. For example, with slpWidth 560 and nt
        // 4, slw = (560 - 20 - 5) / 4 = 133, minus one gives 132; brk = (539 - 4 * 133) / 4 = 1,
        // so the final slide size is 133.
        GLOBALS.setSlidesPerRow(nt);
        int spare = 1;
		  int slw;
		  int brk;

		  slw =	(slpWidth - (MARGIN * 2) - ((nt + 1) * spare)) / nt;
		  slw--;

		  // brk is the width still unused per slide after the first estimate; adding it spreads
		  // the leftover space when it amounts to at least one pixel.
		  brk = slpWidth - (MARGIN * 2) - 1;
		  brk = brk - (nt * (slw + spare));
		  brk = brk/nt;
		  if(brk >= 1) {
	  			slw = slw + brk;
		  }

        GLOBALS.setSlideSize(slw);
        // The slide panel is rebuilt with the new size before any showing slides are cleared.
        recentManager.newSp(slpWidth, slpHeight, slpXpoint);

        // If slides are showing, they are removed and the control panel is set back to the state
        // where slides can be shown again, so they are redrawn at the new size the next time.
        if(cp.getShowingSlides()) {
    		   sp.removeAll();
				sp.validate();
        		sp.repaint();
				cp.setSlides(true);
				cp.setShowingSlides(false);
        }
    }

    void errorMessage(String error) {

      WarningDialog dlg = new WarningDialog(sv, error);
      Dimension dlgSize = dlg.getSize();
		// Centres the dialog on the screen panel; for example, spWidth 996, a dialog 300 wide and
		// spX 40 give x = 348 + 40 = 388.
		dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
      dlg.show();
      dlg = null;
    }

    void deleteImage(String filePath, String fileName, int item) {
    	String path = "";
    	String t = "";
    	String tsfn = "";
    	String a = "";
    	String dlgMsg = "Send  " + fileName + "  to the Trash Can?";

		// filePath is the image's full path, because its parent folder is used below to find the
		// svFiles folder.
		ResponceDialog dlg = new ResponceDialog(sv, "WARNING", dlgMsg);
      Dimension dlgSize = dlg.getSize();
		dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
      dlg.show();

      int whichResponce = dlg.getResponce();

      // Only Yes acts; No and Cancel leave without changing anything.
      switch (whichResponce){
      	case ResponceDialog.R_YES:
				// The display list and the slides are changed only when the trash can accepts the
				// image; otherwise an error is shown and nothing is removed.
				if(trashCan.newTrashItem(fileName, filePath, "Image", null)) {
					RecentManager.getCurrentDi().removeVElements(item);
                if(RecentManager.getCurrentSp().getSlidesLoaded()) {
						  RecentManager.getCurrentSp().removeSlide(item);
					}

       			// For example, a fileName of a.jpg in /pics gives n = 1, so the companion files
       			// are /pics/svFiles/a.txt and /pics/svFiles/a.wav.
       			int n = fileName.lastIndexOf('.');

						File filePathFile = new File(filePath);
						t = filePathFile.getParent();
						tsfn = t + File.separator + "svFiles";
						File sfnFile = new File(tsfn);
						// A text or audio companion file is sent to the trash only if it exists.
						if(sfnFile.exists()){

    						StringBuffer fullTextName = new StringBuffer(fileName);
    						path = tsfn + File.separator + fullTextName.substring(0, n) + ".txt";

    						a = tsfn + File.separator + fullTextName.substring(0, n) + ".wav";

    						File textFile = new File(path);
							if(textFile.exists()) {
								t = textFile.getName();
								trashCan.newTrashItem(t, path, "Text", null);
							}

							File audioFile = new File(a);
							if(audioFile.exists()) {
								t = audioFile.getName();
								trashCan.newTrashItem(t, a, "Audio", null);
							}
						}
               } else {
						errorMessage("ERROR could not delete image " + fileName);
               }
                break;
            case ResponceDialog.R_NO:
            	return;
            case ResponceDialog.R_CANCEL:
            	return;
        }

		  dlg = null;
    }

	void callAboutDialog() {
		AboutDialog dlg = new AboutDialog(this);
      Dimension dlgSize = dlg.getSize();
		dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
      dlg.show();
		dlg = null;
	}

    void exit() {
          try{
		    // Nothing is saved unless the licence was agreed to; in that case the process simply
		    // ends.
		    if(GLOBALS.getAgreed()){
              GLOBALS.checkNeededFolders();

              if(dss != null){
                  dss.checkSavedShow();
              }

              if(editDss != null){
                  editDss.checkSavedShow();
              }
              // A show kept open by Cancel on its save question keeps the program running.
              if(dss != null || editDss != null)
                  return;
              RecentManager.saveRecent();
              GLOBALS.savePrefs();
              trashCan.saveTrash();

            }
   		} catch (Exception e) {
            // A failure while saving shows an error, and the frame is still disposed and the
            // process ended.
            errorMessage("Error saving .ini files.");
        }
		setVisible(false);
		dispose();
        System.exit(0);
    }

	void copyMoveImage(String filePath, String fileName, int item) {
      MCDialog dlg = new MCDialog(this, filePath, fileName, item);
      Dimension dlgSize = dlg.getSize();
	  dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
      dlg.show();
      dlg = null;
	}

    /**
     * The page setup dialog is given the image content before it is sized and placed, because its
     * size is read after showPageSetup.
     */
    void printImage(JFrame f, Vector v, BufferedImage bi, String albumName){
        PageSetup dlg = new PageSetup(f);
		dlg.showPageSetup(v, bi, albumName);
		Dimension dlgSize = dlg.getSize();
		dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
 		dlg.show();
        dlg = null;
	}

    void printSlides(){
		Vector vsp;
      String albumName = "";
      vsp = RecentManager.getCurrentSp().getSlidePanels();
      // The album name is the folder name while a photo album is showing, and the folder's full
      // path otherwise.
      if(RecentManager.getShowingPA()){
          albumName = RecentManager.getCurrentFolderName();
      }else{
          albumName = RecentManager.getCurrentFolderPath();
      }
		PageSetup dlg = new PageSetup(this);
		dlg.showPageSetup(vsp, null, albumName);
		Dimension dlgSize = dlg.getSize();
		dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
     	dlg.show();
      	dlg = null;
	}

    void addCaption(int item, String caption){
		CaptionDialog dlg;
        // Captions can be edited only while a photo album is showing. The six question marks mark
        // an item with no caption and choose between the Add and Change titles.
        if(RecentManager.getShowingPA()){
    		if(!caption.equals("??????")){
		       dlg = new CaptionDialog(sv,
		            "Change a caption.",
		            "Change caption to ",
		            caption);
		    }else{
		       dlg = new CaptionDialog(sv,
		            "Add a caption.",
		            "Add caption ",
		            caption);
		    }
		    Dimension dlgSize = dlg.getSize();
			dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
		    dlg.show();

		    String captext = dlg.getCaption();
			// A null or empty result brings back the placeholder. Either branch updates the
			// display list, then the slides if loaded, then the list file.
			if(captext == null || captext.length() <= 0){
		    	captext = "??????";
		      	RecentManager.getCurrentDi().setCaption(captext, item);
                if(RecentManager.getCurrentSp().getSlidesLoaded()){
				  	RecentManager.getCurrentSp().setCaption(captext, item);
                }
		      	//now save the caption
		      	saveCaption(captext, item);
		    }else{
		      	RecentManager.getCurrentDi().setCaption(captext, item);
                if(RecentManager.getCurrentSp().getSlidesLoaded()){
			  		RecentManager.getCurrentSp().setCaption(captext, item);
                }
		      	//now save the caption
		      	saveCaption(captext, item);
		    }
		   dlg = null;
        }
    }

    void saveCaption(String cap, int item){
    	Vector vcap;
        Vector vfn;
		// The caption list is a .lst file named after the current folder in the profiles
		// directory; if that file does not exist, nothing is written.
		String captionFilesList = GLOBALS.getProfilesDir() + File.separator + RecentManager.getCurrentFolderName() + ".lst";
		File captionFilesListFile = new File(captionFilesList);
		if(captionFilesListFile.exists()){
			GetFile getter = new GetFile(captionFilesList);
            vfn = getter.getVfin();
			vcap = getter.getVcaptions();
            //set the captions but not the directory
            vcap.setElementAt(cap, item);
		    // item must be an index within the caption vector, since setElementAt throws for any
		    // other value. The file names are written back unchanged.
		    new SaveFile(captionFilesList, vfn, vcap);
		}
    }

    void renameImage(String filePath, String oldName, int item){
        String newName;
        GetFileNameDialog nDlg = new GetFileNameDialog(sv,
			                            "Rename image?",
                                        "Rename   " + oldName + "   to ",
                                        oldName);

	    Dimension dlgSize = nDlg.getSize();
		nDlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
		nDlg.show();
        newName = nDlg.getString();

		// A null or empty name leaves the file untouched.
		if(newName != null && newName.length() > 0){
			RenameFile rnFile = new RenameFile(filePath, oldName, newName);
            if(rnFile.reNameFile()){
			    // The displayed names are taken from what RenameFile reports, and the short name
			    // is that value's last path part.
			    newName = rnFile.getNewName();
			    String shortName = new File(newName).getName();
			    //change the image only
			    if(RecentManager.getCurrentDi().getImagesShown()){
					RecentManager.getCurrentDi().setFullImageName(newName, shortName, item);
			    }
			    //change the status
			    if(cp.getShowingPics()){
                    setStatus(shortName, 1);
			    }
			    //change the thumbnail
				if(RecentManager.getCurrentSp().getSlidesLoaded()){
					// The slide at the same index as the item gets the new name, which assumes the
					// slides follow the order of the image list.
					DisplaySlides ds = (DisplaySlides)RecentManager.getCurrentSp().vSlides.elementAt(item);
                    ds.setLblFilename(newName, shortName);
				}
			}
			rnFile = null;
		}
		nDlg = null;
    }

    void showFullImage(String folderPath, String fileName){
   		// The full image view uses the main frame's size and position rather than being centred on
   		// the panel.
   		DisplayFullImage dlg = new DisplayFullImage(folderPath, fileName, ivWidth, ivHeight);
			dlg.setLocation(xPos, yPos);
        dlg.show();
    }

    /**
	 * Shows the album editor, if one exists, and opens the popup menu panel.
     */
	static void showEditDss(){
        // The status is cleared and the popup menu panel is opened even when no album editor
        // exists.
        setStatus("", 0);
        cp.popupMenuPanel.setOpen(true);
		if(editDss != null){
        	editDss.setLocation(xPos, yPos);
            editDss.show();
		}
    }

    /**
	 * Shows the display licence window.
     */
	static void callDisplayLicence(int responce){
		// btnHeight and the response code are passed on to the licence window.
		DisplayLicence dlg = new DisplayLicence(sv,
			                                    btnHeight,
                                                responce);
		Dimension dlgSize = dlg.getSize();
		dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
   		dlg.show();
		dlg = null;
	}

    /**
     * Checks if licence has been agreed to and also if
     * the number of days the licence is valid is up.
     */
    private static void checkLicence(){
        try{
    	    // getAgreed is read again after the licence dialog, and the intro splash is shown only
    	    // if it has become true.
    	    if(!GLOBALS.getAgreed()) {
		          callDisplayLicence(1);
		          if(GLOBALS.getAgreed()){
                 showSplashIntro();
             }
          }

          if(!GLOBALS.getReged()) {
             // For example, 30 to 45 days shows the licence notice and continues, while 46 days
             // takes the next branch.
             if(GLOBALS.getDays() >= MIN_DAYS && GLOBALS.getDays() <= MAX_DAYS) {

                GLOBALS.setRegType(5);
             	callDisplayLicence(0);

             }else if(GLOBALS.getDays() > MAX_DAYS) {
                GLOBALS.setRegType(5);
	         	DisplayLicence dlg = new DisplayLicence(sv,
		                                                btnHeight,
                                                        0);
		         Dimension dlgSize = dlg.getSize();
		         dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
   		         dlg.show();
        	     dlg = null;

                 // The type was just set to 5, so the program keeps running only if the licence
                 // dialog changed it to a value from 1 to 3.
                 if(GLOBALS.getRegType() < 1 ||
                    GLOBALS.getRegType() > 3) {

                    sv.setVisible(false);
		            sv.dispose();
                    System.exit(0);
                 }
              }
            }
		}catch(Exception e){
             // After an error, start-up continues with focus, auto-load and the popup menu below.
             sv.errorMessage("ERROR loading LICENCE.");
		}
        cp.requestFocus();

        // With auto-load on, the image input is started at source 0.
        if(GLOBALS.getAutoLoad()) {
            //open up control to load images from.
        	RecentManager.setImageInput(0);
        }

        cp.popupMenuPanel.setOpen(true);
    }

	/**
	 * Calls the ImageInfo.class to display the image information.
     *
     * @param item int   The currently displayed item in the DisplayPhoto.CLASS
     */
	void displayInfo(int item){

		// The item index refers to the current image display list.
		String path = RecentManager.getCurrentDi().getFullImageName(item);
    	ImageInfo dlg = new ImageInfo(this, path);

    	Dimension dlgSize = dlg.getSize();
    	dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
    	dlg.show();
    	dlg = null;
	}

	/**
	 * Show the images load control.
     */
	void openImageLoader(){
       // The popup menu panel is closed and the loader's load flag is reset before the shared
       // loader is shown.
       cp.popupMenuPanel.setOpen(false);
    	Dimension dlgSize = RecentManager.imageLoader.getSize();
    	int xpos = (spWidth - dlgSize.width)/2 + spX;
    	int ypos = (spHeight - dlgSize.height)/2 + spY;
    	RecentManager.imageLoader.setLocation(xpos, ypos);
		RecentManager.imageLoader.setLoadFalse();
        RecentManager.imageLoader.show();
	}

	/**
	 * Show the SlideShow control.
     */
    void openNewPhotoAlbum(){
		// Nothing happens when no slide show exists; otherwise the show is placed at the main
		// frame's position and the new-album flag is cleared.
		if(dss != null){
        	dss.setLocation(xPos, yPos);
           	dss.setVisible(true);
           	PopupMenuPanel.setNewAlbum(false);
		}
    }

	void showOptionsDialog(){
		OptionsDialog dlg = new OptionsDialog(this);
		dlg.setLocation((spWidth - dlg.getSize().width) / 2 + spX, (spHeight - dlg.getSize().height) / 2 + spY);
		dlg.show();
		dlg = null;
	}

    void showHelp() {
        Component hv;
        try {
            // Any exception while building or placing the help viewer is reported as a help
            // loading error.
            hv = new HelpViewer();
           Dimension dlgSize = hv.getSize();
           hv.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
           hv.setVisible(true);
           hv = null;
        }catch(Exception e) {
           sv.errorMessage("Error loading HELP.");
        }
    }

    static void showSplashIntro() {
        // This is static because checkLicence calls it; it is centred on the panel and brought to
        // the front.
        SplashIntro si = new SplashIntro();
	     Dimension dlgSize = si.getSize();
	     si.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
        si.setVisible(true);
        si.toFront();
        si = null;
    }

	void openTrashCan() {
		// The single trash can instance is reused, and it is centred on the screen panel each time
		// it is opened.
		Dimension dlgSize = trashCan.getSize();
    	int xpos = (spWidth - dlgSize.width)/2 + spX;
    	int ypos = (spHeight - dlgSize.height)/2 + spY;
    	trashCan.setLocation(xpos, ypos);
		trashCan.setVisible(true);
   }

    void removeFromProfile(int item, String fileName, Vector vFileNames, Vector vCaptions){
        // vFileNames and vCaptions are the profile's lists and are passed to the profile list,
        // which removes the missing image's entry.
        String dlgMsg = "Image " + fileName + " not found, remove from profile?";

		ResponceDialog dlg = new ResponceDialog(sv, "WARNING", dlgMsg);
      Dimension dlgSize = dlg.getSize();
		dlg.setLocation((spWidth - dlgSize.width) / 2 + spX, (spHeight - dlgSize.height) / 2 + spY);
      dlg.show();

      int whichResponce = dlg.getResponce();

      switch (whichResponce){
        	case ResponceDialog.R_YES:
				// The entry is removed from the image lists first, so the profile is saved without
				// it, and, when loaded, from the slides.
				RecentManager.getCurrentDi().removeVElements(item);
				RecentManager.imageLoader.profileList.removeFromProfile(vFileNames, vCaptions);
                if(RecentManager.getCurrentSp().getSlidesLoaded()) {
					RecentManager.getCurrentSp().removeSlide(item);
				}
				break;
            case ResponceDialog.R_NO:
            	return;
            case ResponceDialog.R_CANCEL:
            	return;
        }

		  dlg = null;
    }


}//end of Class
