import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Swing panel that shows one image at a time from three parallel vectors (full paths, names,
 * captions), with dissolve, transform, shadow, mount, rotate, mirror and mono modes. It also plays
 * a matching wav file on its own thread.
 */
public class DisplayImage extends JPanel implements ActionListener, Runnable {

	/**
	 * These are static, so every DisplayImage shares them. The constructor and setNewSize change
	 * the size limits for all instances.
	 */
	private static int maxWidth, maxHeight;
	private int current1, current2, reduceHeight;
	private boolean imagesShown, firstPic, listed, switched;
	private int amount;
	
	PopupMenu popup;
	MenuItem miDelete, miCopy, miRename, miFull, miPrint, miInfo, miCaption,
			 miRemoveCap, miRotate, miMirror, miMono, miOriginal; 

	private Vector vFIN, vIN, vCaptions, vLoaded, vPix;
	private int newWidth, newHeight;
	private BufferedImage currentImage, mainImage;
	private String wavRecName;
	private boolean rotate;

	//Shadow image stuff
	private static BufferedImage shadowImage;
	private static int shadowW, shadowH;
	private static Color shadowColor;

	//Dissolve image stuff
	private BufferedImage disImage1, disImage2;
	private boolean running;
	private int alphaUp, alphaDown;
	private static int transInc;
	private int iWidth1, iHeight1, iWidth2, iHeight2, x1, y1, x2, y2;
	private Timer timer;
	private boolean forward;
	/**
	 * These static flags are likewise shared by all instances and are also set through the static
	 * setters.
	 */
	private static boolean dissolve, shadow, mount, mono;
	private boolean firstTime;
	private int rotateDegrees;
	private static boolean safe;
	private RandomSet randomSet;
	private Vector vRandoms;
	private File audioFile;
	private Thread thread;
	private ImageTransforms imageTransforms;

	private static final int CAPS_ALLOWANCE = 40;
	private static final int MARGIN = 10;

	private boolean showingWindow, defaultImage;
	private ColorModel defaultCm;
	private int[][] alphaBand1, alphaBand2;


	// Constructor
	public DisplayImage(int width, int height){

		// panel without double buffering
		super(false);

		maxWidth = width;
		maxHeight = height;
		newWidth = width;
		newHeight = height;

		try{
			displayImageInit();

		} catch (Exception e) {
		}
	}

	private void displayImageInit() throws Exception{

		//init display
		setSize(maxWidth, maxHeight);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setBackground(Color.white);
		setOpaque(false);
		firstPic = false;
		switched = false;
		imagesShown = false;
		listed = false;
		safe = true;

		//init globals
		current1 = 0;
		current2 = 0;
		shadow = GLOBALS.getShadow();
		mount = GLOBALS.getMount();
		mono = GLOBALS.getMono();
		dissolve = GLOBALS.getDissolve();
		running = false;
		transInc = 255 / GLOBALS.getFrameRate();
		rotate = false;
		rotateDegrees = 0;
		thread = null;
		audioFile = null;

		//init vectors and objects
		disImage1 = null;
		disImage2 = null;
		vRandoms = new Vector();
		vIN  = new Vector();
		vFIN = new Vector();
		vCaptions = new Vector();
		shadowColor = Color.lightGray;
		reduceHeight = 0;
		showingWindow = false;
		defaultImage = false;
		defaultCm = ColorModel.getRGBdefault();

		//right / pop-up menu
		popup = new PopupMenu();

		miFull = new MenuItem("Full Image");
		miFull.setActionCommand("full");
		miFull.addActionListener(this);
		miInfo = new MenuItem("Image Info");
		miInfo.setActionCommand("info");
		miInfo.addActionListener(this);
		miPrint = new MenuItem("Print");
		miPrint.setActionCommand("print");
		miPrint.addActionListener(this);
		miDelete = new MenuItem("Delete");
		miDelete.setActionCommand("delete");
		miDelete.addActionListener(this);
		miRename = new MenuItem("Rename");
		miRename.setActionCommand("rename");
		miRename.addActionListener(this);
		miCopy = new MenuItem("Copy/Move");
		miCopy.setActionCommand("copy");
		miCopy.addActionListener(this);
		miCaption = new MenuItem("Add caption");
		miCaption.setActionCommand("caption");
		miCaption.addActionListener(this);
		miRemoveCap = new MenuItem("Remove caption");
		miRemoveCap.setActionCommand("removeCap");
		miRemoveCap.addActionListener(this);
		miRotate = new MenuItem("Rotate");
		miRotate.setActionCommand("rotate");
		miRotate.addActionListener(this);
		miMirror = new MenuItem("Mirror image");
		miMirror.setActionCommand("mirror");
		miMirror.addActionListener(this);
		miMono = new MenuItem("Monochrome");
		miMono.setActionCommand("mono");
		miMono.addActionListener(this);
		miOriginal = new MenuItem("Original");
		miOriginal.setActionCommand("original");
		miOriginal.addActionListener(this);
		add(popup);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		//init single timer
		timer = new Timer(50, new ActionListener(){

			public void actionPerformed(ActionEvent e){

				// Each tick resets the delays to 50 ms, so the longer first delay set in showPic
				// applies to one start only.
				timer.setInitialDelay(50);
				timer.setDelay(50);

				// The dissolve runs while alphaDown >= 0 and alphaUp <= 255. With transInc 51,
				// frames use alphaDown 255, 204, 153, 102, 51, 0; the seventh tick sees -51 and
				// finishes.
				if (dissolve){

					//check if dissolve still in range
					if(alphaDown >= 0 && alphaUp <= 255){

						//dissolve this image
						if(running)
							convertDissolveImages();

					} else {

						//dissolve finished
						running = false;
						// When finished, the status shows image current2 and checkTextfile may
						// restart the slideshow timer or play audio.
						timer.stop();
						SimplyView.setStatus((String)vIN.elementAt(current2), 1);
						SimplyView.setStatus("Image: " + (current2 + 1) +
											  " of " + amount, 2);
						checkTextfile(current2);
					}
				}
			}
		});
	}

	public Dimension getPreferredSize(){

		return new Dimension(newWidth, newHeight);
	}

	public void processMouseEvent(MouseEvent e){

		// The popup is only offered once an image has been shown, while the slideshow is stopped
		// and outside the full screen window.
		if(firstPic && e.isPopupTrigger() && !ControlPanel.getImagesRunning()	&&
		   !showingWindow){

			// For the default image a right click removes the entry from the profile instead of
			// opening a menu.
			if(defaultImage){

				//SimplyView defaultImage is showing
				String imageName = (String)vIN.elementAt(current1);
				SimplyView.sv.removeFromProfile(current1, imageName, vFIN,
												vCaptions);
			} else {

				// In this mode the menu is rebuilt on every click, because caption items depend on
				// the current caption. Otherwise the menu built in setInit is reused.
				if(RecentManager.getShowingPA()){

					if(!((String)vCaptions.elementAt(current1)
						 ).equals("??????")){

						// "??????" is the marker for "no caption" throughout this class.
						popup.removeAll();
						miCaption.setLabel("Change caption");
						popup.add(miFull); popup.add(miInfo);
						popup.add(miPrint); popup.addSeparator();
						popup.add(miCaption); popup.add(miRemoveCap);
						popup.addSeparator();
						popup.add(miRotate); popup.add(miMirror);
						popup.add(miMono); popup.add(miOriginal);
					} else {

						popup.removeAll();
						miCaption.setLabel("Add caption");
						popup.add(miFull); popup.add(miInfo); popup.add(miPrint);
						popup.addSeparator();
						popup.add(miCaption);
						popup.addSeparator();
						popup.add(miRotate); popup.add(miMirror);
						popup.add(miMono); popup.add(miOriginal);
					}
				}
				popup.show(this, e.getX(), e.getY());
			}
		}
	}

	public void actionPerformed(ActionEvent e){

		String s = e.getActionCommand();

		if (s.equals("full"))
			SimplyView.sv.showFullImage((String)vFIN.elementAt(current1),
									   (String)vIN.elementAt(current1));
		else if (s.equals("info"))
			SimplyView.sv.displayInfo(current1);
		else if (s.equals("print")){

			//collect the component to print
			Vector vNames = new Vector();

			//Is this a mounted image
			if(mount)
				vNames.addElement(SimplyView.sp);
			else
				vNames.addElement(RecentManager.getCurrentDi());
			SimplyView.sv.printImage(SimplyView.sv, vNames, null,
									(String)vIN.elementAt(current1));
		} else if (s.equals("delete"))
			SimplyView.sv.deleteImage((String)vFIN.elementAt(current1),
									 (String)vIN.elementAt(current1),
									 current1);
		else if (s.equals("rename"))
			SimplyView.sv.renameImage((String)vFIN.elementAt(current1),
									 (String)vIN.elementAt(current1),
									 current1);
		else if (s.equals("copy")){

			String currentName = (String)vFIN.elementAt(current1);
			String imageName = (String)vIN.elementAt(current1);
			SimplyView.sv.copyMoveImage(currentName, imageName, current1);
		} else if(s.equals("caption"))
			SimplyView.sv.addCaption(current1,
									(String)vCaptions.elementAt(current1));
		else if(s.equals("removeCap"))
			setCaption("??????", current1);
		else if(s.equals("rotate")){

			//rotate image and show rotated copy
			rotate = true;
			// rotateDegrees cycles 90, 180, 270, 0. At 0, rotateImage returns the image unrotated.
			rotateDegrees += 90;

			if(rotateDegrees > 270)
				rotateDegrees = 0;

			//enable revoke
			miOriginal.setEnabled(true);

			// The caption strip height is reserved before loading so processImage scales the image
			// to leave room for it.
			if(!((String)vCaptions.elementAt(current1)).equals("??????"))
				reduceHeight = CAPS_ALLOWANCE;

			//get currentImage from vector and rotate
			loadImage((String)vFIN.elementAt(current1), current1);

			if(currentImage != null)
				resizePanel();
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		} else if(s.equals("mirror")){

			//mirror image and show mirrored copy
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			miOriginal.setEnabled(true);
			ReverseFilter rv = new ReverseFilter(currentImage,
												 GLOBALS.getRenHints());
			currentImage = rv.getImage();
			rv = null;

			if(currentImage != null)
				repaint();
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else if(s.equals("mono")){

			//convert image to Monochrome
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			mono = true;
			miMono.setEnabled(false);
			miOriginal.setEnabled(true);
			currentImage = convertToMono(currentImage);

			if(currentImage != null)
				repaint();
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else if(s.equals("original")){

			//revoke changes and show original image
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			mono = false;
			miMono.setEnabled(true);
			miOriginal.setEnabled(false);

			// This copies mainImage into a fresh image, so later mono or mirror edits to
			// currentImage leave mainImage untouched.
			currentImage = new BufferedImage(mainImage.getWidth(this),
										  mainImage.getHeight(this),
					  				 	  BufferedImage.TYPE_INT_ARGB);
			Graphics2D gBack = currentImage.createGraphics();
			gBack.setRenderingHints(GLOBALS.getRenHints());
			gBack.drawImage(mainImage, null, null);
			gBack.dispose();

			if(currentImage != null)
				resizePanel();
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}


	/** Initialize display for  pic viewing
      *  @param am the amount of images
      *  @param vFIN the vector of full path names
      *  @param vIN the vector of caption/image names
      *  @param vCaptions the vector of captions
      */
	void setInit(int am, Vector vFIN, Vector vIN, Vector vCaptions){

		amount = am;
		// The fresh vectors are replaced at once. The caller's vectors are then shared, so
		// setElementAt and removeElementAt here change the caller's lists too.
		this.vIN = new Vector();
		this.vFIN = new Vector();
		this.vCaptions = new Vector();
		this.vFIN = vFIN;
		this.vIN = vIN;
		this.vCaptions = vCaptions;

		//set right / pop-up menu
		popup.removeAll();

		if(!RecentManager.getShowingPA()){

			popup.add(miFull); popup.add(miInfo); popup.add(miPrint);
			popup.addSeparator();
			popup.add(miDelete); popup.add(miRename); popup.add(miCopy);
			popup.addSeparator();
			popup.add(miRotate); popup.add(miMirror); popup.add(miMono);
			popup.add(miOriginal);
		}

		SimplyView.setStatus("", 0);
		SimplyView.setStatus(""+ am + " Images", 2);
		ControlPanel.setCurrent(-1);
		ControlPanel.setAmount(amount);
		current1 = -1;
		firstPic = false;
		switched = false;
		forward = false;
		listed = true;
		firstTime = true;
		imagesShown = true;
		shadowW = 0; shadowH = 0;
		rotate = false;
		rotateDegrees = 0;
		reduceHeight = 0;
		showingWindow = false;

		//init ImageTransforms
		imageTransforms = new ImageTransforms();

		//set up Random vector of images
		setRandoms();
	}


	/** Show image in panel
     *  @param c1 the current1 image
     *  @param c2 the current2 image
     *  @param dis dissolve, true or false
     *  @param fwd forward view, true or false
     *  @param ablWin off/on window, true or false
     */
	void showPic(int c1, int c2, boolean dis, boolean fwd, boolean ablWin){

		//reset transform vars
		rotateDegrees = 0;
		rotate = false;

		//set dissolve
		dissolve = dis;

		//set direction and window state
		forward = fwd;
		showingWindow = ablWin;

		//set c1 for either normal or random viewing
		if(GLOBALS.getRandom() && !dissolve && !GLOBALS.getTransform()){

			// Clamps c1 into 0..amount-1 before using it as a position in vRandoms, which holds
			// Integer image indices.
			if(c1 < 0) c1 = 0;

			if(c1 > amount - 1) c1 = amount - 1;

			current1 = ((Integer)vRandoms.elementAt(c1)).intValue();
		} else
			current1 = c1;
		// A dissolve or transform starts from the image on screen only while that is image c1,
		// the one moved to last; after a Stop it is not, and c1 is loaded again.
		if(c1 != current2)
			currentImage = null;
		current2 = c2;

		//disable revoke
		miOriginal.setEnabled(false);

		//init mono and check Menu
		mono = false;
		// Each picture starts from the global mono setting. Menu mono changes last only until the
		// next showPic.
		mono = GLOBALS.getMono();

		if(mono){

			miMono.setEnabled(false);
			miOriginal.setEnabled(true);
		} else
			miMono.setEnabled(true);

		//reset the shadow vars if not used
		shadowW = 0; shadowH = 0;

		if(shadow){

			// The shadow is offset 8 pixels right and down and widens the panel by the same
			// amount.
			shadowW = 8;
			shadowH = 8;
		}
		reduceHeight = 0;

		//check if at last pic without wrapping
		if(dissolve && current1 >= amount - 1 && forward && !GLOBALS.getWrap()){

			// Without wrap, a forward dissolve at the last image stops instead of reading past the
			// end.
			running = false;
			timer.stop();
			return;	//reached end of dissolve images
		}

		//if dissolve is on and images are running
		if(dissolve && ControlPanel.getImagesRunning()){

			// The first dissolve after the start waits the slideshow delay. getDelay() is
			// multiplied by 1000 because Timer works in milliseconds.
			if(firstTime && current1 > 0)
				timer.setInitialDelay(ControlPanel.getDelay()* 1000);
			dissolveImages(current1, current2);
		} else {

			//check if transform is on and images are running
			if(GLOBALS.getTransform() && ControlPanel.getImagesRunning()){

				// Transforms are only attempted for current1 in -1..amount-1.
				if(current1 >= -1 && current1 < amount)
					imageTransforms(current1, current2);
			} else {

				//reserve bottom space for caption
				if(!((String)vCaptions.elementAt(current1)).equals("??????"))
					reduceHeight = CAPS_ALLOWANCE;

				//not dissolve or transform,
				//display Images in View Panel
				loadImage((String)vFIN.elementAt(current1), current1);

				// mono is applied after loading, so rotated images also get it through
				// rotateImage.
				if(mono && currentImage != null)
					currentImage = convertToMono(currentImage);

				if(currentImage != null){

					resizePanel();
					checkTextfile(current1);
				}
			}
		}
	}


	/** Get the randon numbers */
	void setRandoms(){

		randomSet = new RandomSet(amount);

		if(vRandoms != null)
			vRandoms.removeAllElements();
		else
			vRandoms = new Vector(amount);
		// vRandoms ends up as the vector returned by the new RandomSet for the current amount.
		vRandoms = randomSet.getRandoms();
	}


	/** Transform images using service transform function
     *  @param c1 the current1 image
     *  @param c2 the current2 image
     */
    private void imageTransforms(int c1, int c2){

		// The slideshow timer stays stopped during a transform. It is restarted via checkTextfile
		// when paintTransformImage is called with clear true.
		if(ControlPanel.getImagesRunning())
			ControlPanel.stopTimer();

		dissolve = false; BufferedImage img1 = null; BufferedImage img2 = null;

		//display image in View Panel
		if(forward){

			// The image already on screen is reused as the start frame. Only an empty panel loads
			// c1 again.
			if(currentImage == null){

				loadImage((String)vFIN.elementAt(c1), c1);
				if(mono)
					currentImage = convertToMono(currentImage);
				img1 = currentImage;
			} else
				img1 = currentImage;
			loadImage((String)vFIN.elementAt(c2), c2);

			if(currentImage == null)
				return;
			if(mono)
				currentImage = convertToMono(currentImage);
			img2 = currentImage;

			//get the image transforms settings
			int tIndex = GLOBALS.getTransIndex();
			boolean random = GLOBALS.getTransRandom();

			//call forward transform of images
			imageTransforms.transformImages(img1, img2);
			// A null result aborts the transform before the status, size or transform run change.
			currentImage = imageTransforms.getTransformImage();

			if(currentImage == null)
				return;

			SimplyView.setStatus((String)vIN.elementAt(c1), 1);
			SimplyView.setStatus("Image: " + (c1 + 1) + " of " + amount, 2);
			setToolTipText((String)vFIN.elementAt(c1));
			firstPic = true;
			resizePanel();
			imageTransforms.transform(tIndex, random);
		} else {

			if(currentImage == null){

				loadImage((String)vFIN.elementAt(c1), c1);
				if(mono)
					currentImage = convertToMono(currentImage);
				img1 = currentImage;
			} else
				img1 = currentImage;
			loadImage((String)vFIN.elementAt(c2), c2);

			if(currentImage == null)
				return;
			if(mono)
				currentImage = convertToMono(currentImage);
			img2 = currentImage;

			//get the image transforms settings
			int tIndex = GLOBALS.getTransIndex();
			boolean random = GLOBALS.getTransRandom();

			//call transform of images
			imageTransforms.transformImages(img1, img2);
			currentImage = imageTransforms.getTransformImage();

			if(currentImage == null)
				return;

			SimplyView.setStatus((String)vIN.elementAt(c1), 1);
			SimplyView.setStatus("Image: " + (c1 + 1) + " of " + amount, 2);
			setToolTipText((String)vFIN.elementAt(c1));
			firstPic = true;
			resizePanel();
			imageTransforms.transform(tIndex, random);
		}
	}


	/** Paint transformed image */
	void paintTransformImage(BufferedImage transImg, boolean clear){

		dissolve = false;
		currentImage = transImg;
		// paintImmediately paints synchronously, so each transform frame is drawn before the next
		// one is supplied.
		paintImmediately(0, 0, newWidth, newHeight);
		transImg = null;

		// clear marks the last frame. Only then do the status, tooltip and text/audio check switch
		// to current2.
		if(clear){

			SimplyView.setStatus((String)vIN.elementAt(current2), 1);
			SimplyView.setStatus("Image: " + (current2 + 1) +
								  " of " + amount, 2);
			setToolTipText((String)vFIN.elementAt(current2));
			checkTextfile(current2);
		}
	}


	/** Dissolve images
     *  @param c1 the current1 image
     *  @param c2 the current2 image
     */
	private void dissolveImages(int c1, int c2){
 
		// Forward reuses the image on screen as the outgoing one. Backward with nothing on screen
		// loads c1 + 1 instead of c1.
		if(forward){

			if(currentImage != null)
				disImage1 = currentImage;
			else {

				loadImage((String)vFIN.elementAt(c1), c1);
				if(currentImage == null)
					return;
				disImage1 = currentImage;
			}
			loadImage((String)vFIN.elementAt(c2), c2);

			if(currentImage == null)
				return;
			disImage2 = currentImage;
			SimplyView.setStatus((String)vIN.elementAt(c1), 1);
			SimplyView.setStatus("Image: " + (c1 + 1) +
								  " of " + amount, 2);
		} else {

			if(currentImage != null)
				disImage1 = currentImage;
			else {

				loadImage((String)vFIN.elementAt(c1 + 1), c1 + 1);
				if(currentImage == null)
					return;
				disImage1 = currentImage;
			}
			loadImage((String)vFIN.elementAt(c2), c2);

			if(currentImage == null)
				return;
			disImage2 = currentImage;
		}

		//convert image to Mono if required
		if(mono)
			disImage1 = convertToMono(disImage1);

		// Mono is applied before the alpha bands are saved, so the bands come from the images
		// actually dissolved.
		if(mono)
			disImage2 = convertToMono(disImage2);

		//save alpha band info for both images
		getAlphaBands(disImage1, disImage2);

		//set the main vars
		iWidth1 = disImage1.getWidth(this); iHeight1 = disImage1.getHeight(this);
		// The panel takes the larger width and larger height of the two images. Each image is
		// centred in it.
		iWidth2 = disImage2.getWidth(this); iHeight2 = disImage2.getHeight(this);
		newWidth = iWidth1;
		
		if(iWidth2 > newWidth)
			newWidth = iWidth2;
		newHeight = iHeight1;
		
		if(iHeight2 > newHeight)
			newHeight = iHeight2;

		//set size of ImagePanel to largest image
		setSize(newWidth, newHeight);

		//work out positions of images center
		//image 1
		x1 = (newWidth - iWidth1) / 2;
		// Example: 800x600 and 640x480 give a panel of 800x600, with image 2 at offset (80, 60).
		y1 = (newHeight - iHeight1) / 2;

		//image 2
		x2 = (newWidth - iWidth2) / 2;
		y2 = (newHeight - iHeight2) / 2;

		//init dissolve vars then start timer
		alphaUp = 0; alphaDown = 255; running = true;
		// Alpha starts fully opaque for image 1 and fully transparent for image 2. The timer then
		// calls convertDissolveImages every 50 ms.
		timer.start();
	}

	/** Save alpha band info form both images
     *  @param img1 the 1st image
     *  @param img2 the 2nd image
     */
	private void getAlphaBands(BufferedImage img1, BufferedImage img2){

		// The original alpha of every pixel is saved because convertDissolveImages overwrites
		// alpha in disImage1 and disImage2 in place. Without these copies, transparent pixels
		// would become opaque.
		int alpha = 0; int pixel = 0;

		//number of columns
		int w1 = img1.getWidth();

		//number of rows
		int h1 = img1.getHeight();

		//array for new alpha info
		alphaBand1 = new int[w1][h1];

		//init pixel counter
		int x = 0; int y = 0;

		for(y = 0; y < h1; y++){

			for(x = 0; x < w1; x++){

				//get rgb pixel data
				pixel = img1.getRGB(x, y);

				//get alpha pixel data
				alpha = defaultCm.getAlpha(pixel);
				// The arrays are indexed [x][y], column first, matching the loops in
				// convertDissolveImages.
				alphaBand1[x][y] = alpha;
			}	//x
		}	//y

		//number of columns
		int w2 = img2.getWidth();

		//number of rows
		int h2 = img2.getHeight();

		//array for new alpha info
		alphaBand2 = new int[w2][h2];

		for(y = 0; y < h2; y++){

			for(x = 0; x < w2; x++){

				//get rgb pixel data
				pixel = img2.getRGB(x, y);

				//get alpha pixel data
				alpha = defaultCm.getAlpha(pixel);
				alphaBand2[x][y] = alpha;
			}	//x
		}	//y
	}


	/** Convert images for alpha dissolve effect */
	private void convertDissolveImages(){

		// Each pixel gets the lower of alphaDown and its original alpha. The image fades out while
		// pixels that started more transparent stay so.
		for(int y = 0, iAlpha = 0, iPixel = 0; y < iHeight1; y++){

			for(int x = 0; x < iWidth1; x++){

				//get new alpha value
				if(alphaDown <= alphaBand1[x][y])
					iAlpha = alphaDown;
				else iAlpha = alphaBand1[x][y];

				//move alpha into the top byte
				iAlpha = iAlpha << 24;

					//get rgb pixel data
					iPixel = disImage1.getRGB(x, y);

					//strip alpha from pixel data
					iPixel = iPixel & 0x00ffffff;

				//give image new alpha
				iPixel = iPixel | iAlpha;

				//give pixel new alpha info
				disImage1.setRGB(x, y, iPixel);

				//reset alpha and pixel for next pass
				iAlpha = 0; iPixel = 0;
			}
		}

		//alphaDown used for dissolveImgs1
		alphaDown -= transInc;

		// Image 2 fades in the same way, capped by its own saved alpha.
		for(int y = 0, iAlpha = 0, iPixel = 0; y < iHeight2; y++){

			for(int x = 0; x < iWidth2; x++){

				//get new alpha value
				if(alphaUp <= alphaBand2[x][y])
					iAlpha = alphaUp;
				else iAlpha = alphaBand2[x][y];

				//move alpha into the top byte
				iAlpha = iAlpha << 24;

					//get rgb pixel data
					iPixel = disImage2.getRGB(x, y);

					//strip alpha from pixel data
					iPixel = iPixel & 0x00ffffff;

				//give image new alpha
				iPixel = iPixel | iAlpha;

				//give pixel new alpha info
				disImage2.setRGB(x, y, iPixel);

				//reset alpha and pixel for next pass
				iAlpha = 0; iPixel = 0;
			}
		}

		//alphaUp used for dissolveImgs2
		alphaUp += transInc;
		// currentImage points at the incoming image, so the next dissolve starts from what is now
		// on screen.
		currentImage = disImage2;

		// The first frame of each dissolve goes through resizePanel to size and centre the panel.
		// Later frames only repaint.
		if(firstTime || alphaUp == transInc)
			resizePanel();
		else
			repaint();
	}


	/** Create shadow image
     *  @param w the width of image
     *  @param h the height of image
     */
	private void createShadowImage(int w, int h){

		//get screen color to work out shadow color
		Color color = SimplyView.sp.getScreenColor();
		// The shadow grey is the screen colour's average minus 128, clamped at 0. White (255)
		// gives 127; anything averaging below 128 gives black.
		int colorW = (color.getRed() + color.getGreen() + color.getBlue()) / 3;
		colorW = colorW - 128;

		if(colorW < 0)
			colorW = 0;
		shadowColor = new Color(colorW, colorW, colorW);
		int alphaVal = 240;
		int alpha = 0;
		int fade = 0;
		int i = 0;
		int squarW = shadowW;

		// pixelData is row-major and i is advanced in every branch, so i always equals y * w + x.
		int[] pixelData = new int[w * h];

		for(int y = 0; y < h; y++){

			for(int x = 0; x < w; x++){

				// In the right-hand strip, alpha drops by 20 per pixel from 240: 220, 200, and so
				// on, never below 0.
				if(x > (w - shadowW) && y <= (h - shadowW)){

					alphaVal = alphaVal - 20;

					if(alphaVal < 0)
						alphaVal = 0;
					alpha = (alphaVal << 24);
					alpha += (colorW << 16);
					alpha += (colorW << 8);
					alpha += (colorW << 0);
					pixelData[i] = alpha;
					i++;
				} else if(x > (w - squarW) && y > (h - shadowW)){

					fade += 20;
					int cornerVal = alphaVal - fade;

					if(cornerVal < 0)
						cornerVal = 0;
					alpha = (cornerVal << 24);
					alpha += (colorW << 16);
					alpha += (colorW << 8);
					alpha += (colorW << 0);
					pixelData[i] = alpha;
					i++;
				} else {

					if(y <= (h - shadowW))
						alphaVal = 240;	//reset alpha
					alpha = (alphaVal << 24);
					alpha += (colorW << 16);
					alpha += (colorW << 8);
					alpha += (colorW << 0);
					pixelData[i] = alpha;
					i++;
				}
			}

			// In the bottom rows alpha is reset once, then decreases by 20 per row. squarW narrows
			// the fading corner by one pixel per row.
			if(y == (h - shadowW))
				alphaVal = 240;

			if(y >= (h - shadowW)){

				//reset the corner fade
				fade = 0;
				squarW--;
				alphaVal = alphaVal - 20;

				if(alphaVal < 0)
					alphaVal = 0;
			}
		}

		//poke in transparent centre
		i = 0;

		// The second pass clears alpha over the area the image will cover. Only the right and
		// bottom strips stay visible when the shadow is drawn offset under the image.
		for(int y = 0; y < h; y++){

			for(int x = 0; x < w; x++){

				if(x < (w - shadowW) && y < (h - shadowW)){

					alpha = (colorW << 16);
					alpha += (colorW << 8);
					alpha += (colorW << 0);
					pixelData[i] = alpha;
				}
				i++;
			}
		}
		shadowImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		shadowImage.setRGB(0, 0, w, h, pixelData, 0, w);
	}


	/** Load image using OpenImage class
     *  @param fileName the file name
     *  @param index the index of vector
     */
	private void loadImage(String fileName, int index){

		// currentImage is cleared first, so callers detect a failed load by testing it for null.
		currentImage = null;
		BufferedImage bimg = null;
		File file = new File(fileName);
		// A path that is not a regular file shows the default image, taken from
		// GLOBALS.getAboutImage().
		defaultImage = false;

		//if either file is wrong or doesn't exist
		//show SimplyView defaultImage
		if(!file.isFile()){

			fileName = GLOBALS.getDefaultImageName();
			defaultImage = true;
		}

		//show SimplyView defaultImage?
		if(defaultImage){

			try{

				//copy image from DefaultImage to new BufferedImage
				Image dimg = GLOBALS.getAboutImage();
				int w = dimg.getWidth(this);
				int h = dimg.getHeight(this);

				// Width or height is -1 until the image has loaded. Then bimg stays null and the
				// entry is removed below.
				if(w > 0 && h > 0){

					bimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = bimg.createGraphics();
					g.setRenderingHints(GLOBALS.getRenHints());
					g.drawImage(dimg, null, null);
					g.dispose();
					g = null;
				}
				dimg = null;
			} catch(Exception e){

				e.printStackTrace();
			}
		} else {

			//work out maxWidth and maxHeight
			if(showingWindow){

				//use sizes from ControlPanel fullScreenWindow thread
				newWidth = ControlPanel.screenWindow.getScreenWidth();
				newHeight = ControlPanel.screenWindow.getScreenHeight();
			} else {

				newWidth = maxWidth - 0;
				newHeight = maxHeight - 0;
			}

			//load size is two thirds of the smaller panel side
			// The requested load size is two thirds of the smaller side, using integer division
			// first. 900x600 gives 600 / 3 * 2 = 400; 601 gives the same.
			int margin = 0;

			if(newWidth > newHeight)
				margin = newHeight / 3 * 2;
			else
				margin = newWidth / 3 * 2;

			try{

				//Call OpenImage
				OpenImage oi = new OpenImage(fileName, margin, margin);
				bimg = oi.getBufferedImage();
			} catch(Exception ee){

				SimplyView.sv.errorMessage("Error(3) loading " + fileName + " .");
			}
		}

		//start processing the image
		if(bimg != null){

			//rotate image if rotate on
			if(rotate)
				bimg = rotateImage(bimg);
			// Rotation happens before processImage, so scaling and the shadow use the rotated
			// dimensions.
			processImage(bimg, fileName, index);
			bimg = null;
		} else {

			// A failed load drops the entry at index from all three vectors and moves on.
			removeVElements(index);
			SimplyView.sv.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}


	/** Convert image to Monochrome transform
     *  @param img the image to convert
     *  @return BufferedImage the transformed image
     */
	private BufferedImage convertToMono(BufferedImage img){

		int w = img.getWidth(null);
		int h = img.getHeight(null);

		ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
		ColorConvertOp gray = new ColorConvertOp(cs, GLOBALS.getRenHints());
		BufferedImage gi = null;
		gi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		gray.filter(img, gi);
		cs = null; gray = null;
		return gi;
	}


	/** Rotate current image
     *  @param bimg the image to convert
     *  @return BufferedImage the transformed image
     */
	private BufferedImage rotateImage(BufferedImage bimg){

		if(rotateDegrees == 0)
			return bimg;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		BufferedImage rotateImage = null;

		try{

			Graphics2D g = null;
			AffineTransform at = null;
			int w = bimg.getWidth(null);
			int h = bimg.getHeight(null);

			//create array to store pixel data
			int pixelData[] = new int[w * h];
			int copyData[] = new int[w * h];
			bimg.getRGB(0, 0, w, h, copyData, 0, w);

			//poke array data in sequential order clockwise
			if(rotateDegrees == 90){

				// 90 degrees clockwise: output row x is source column x read from the bottom row
				// upwards. The output is h wide and w high.
				for(int x = 0; x < w; x++){

					// Index of column x in the last source row. Stepping back by w moves up one
					// row.
					int source = ((h - 1) * w) + x;
					int dest = h * x;
					int copy = source;

					for(int i = dest; i < h + dest; i++){

						pixelData[i] = copyData[copy];
						copy -= w;
					}
				}

				//store data in new image
				rotateImage = new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB);
				g = rotateImage.createGraphics();
				g.setRenderingHints(GLOBALS.getRenHints());
				g.drawImage(bimg, at, null);
				rotateImage.setRGB(0, 0, h, w, pixelData, 0, h);
			} else if(rotateDegrees == 180){

				// 180 degrees is the pixel array reversed end to end.
				int x = copyData.length - 1;

				for(int i = 0; i < pixelData.length; i++){

					pixelData[i] = copyData[x];
					x--;
				}

				//store data in new image
				rotateImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				g = rotateImage.createGraphics();
				g.setRenderingHints(GLOBALS.getRenHints());
				g.drawImage(bimg, at, null);
				rotateImage.setRGB(0, 0, w, h, pixelData, 0, w);
			} else if(rotateDegrees == 270){

				// 270 degrees: output row x is source column w - 1 - x read from the top row
				// downwards.
				for(int x = 0, y = 1; x < w; x++, y++){

					int source = w - y;
					int dest = h * x;
					int copy = source;

					for(int i = dest; i < h + dest; i++){

						pixelData[i] = copyData[copy];
						copy += w;
					}
				}

				//store data in new image
				rotateImage = new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB);
				g = rotateImage.createGraphics();
				g.setRenderingHints(GLOBALS.getRenHints());
				g.drawImage(bimg, at, null);
				rotateImage.setRGB(0, 0, h, w, pixelData, 0, h);
			}

		} catch(Exception e){

			SimplyView.sv.errorMessage("Error rotating image. {RF1}");
		}

		//convert image to Mono if required
		if(mono)
			rotateImage = convertToMono(rotateImage);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The result is null if an exception occurred above.
		return rotateImage;
	}


	/** Process image in view panel
     *  @param bimg the image to transform
     *  @param fileName the file name
     *  @param index the index of vector
     */
	private void processImage(BufferedImage bimg, String fileName, int index){

		Graphics2D g = null; AffineTransform at = null;

		//init mount space allowance
		int mountW = mount ? 40 : 20;

		//get current image size
		int iWidth = bimg.getWidth(this);
		int iHeight = bimg.getHeight(this);
		int diff1, ratio1; diff1 = ratio1 = 0;
		newWidth = 0; newHeight = 0;

		//work out maxWidth and maxHeight
		if(showingWindow){

			//use sizes from ControlPanel fullScreenWindow thread
			newWidth = ControlPanel.screenWindow.getScreenWidth();
			newHeight = ControlPanel.screenWindow.getScreenHeight();
		} else {

			newWidth = maxWidth - 0;
			newHeight = maxHeight - 0;
		}

		try{

			// The space left after the mount border (40 mounted, 20 otherwise) and the shadow.
			// Example: 800x600 panel, mounted, shadow 8, caption 40 gives 752 x 512.
			int finalWidth = newWidth - (mountW + shadowW);
			int finalHeight = newHeight - (mountW + reduceHeight + shadowH);

			// An image that fits is shown at its own size, never scaled up.
			if((iWidth <= finalWidth) && (iHeight <= finalHeight)){

				// image fits panel just show image
				currentImage = bimg;

				// mainImage is only replaced for unrotated loads. After rotating, "Original" still
				// restores the image as first loaded.
				if(!rotate){

					mainImage = new BufferedImage(iWidth, iHeight,
											  	 BufferedImage.TYPE_INT_ARGB);
					g = mainImage.createGraphics();
					g.setRenderingHints(GLOBALS.getRenHints());
					g.drawImage(bimg, at, null);
				}

				// create shadow image
				if(shadow)
					createShadowImage(iWidth, iHeight);
			} else if((iWidth > finalWidth) && (iHeight > finalHeight)){

				if(iWidth > iHeight){

					//Width > Height, shrink largest side
					diff1 = iWidth - finalWidth;							//diff. in pixels
					// ratio1 becomes the scaled height via an integer percent. 1600x1000 into 752:
					// 752 / 1600 = 0.47 gives 47, then 1000 / 100 * 47 = 470.
					ratio1 = (int)(((float)finalWidth / iWidth) * 100.0F);	//Shrink as %
					ratio1 = (int)((iHeight / 100.0F) * ratio1);			//scaled height

					//width overflows more and scaled height fits
					if((diff1 > (iHeight - finalHeight)) &&
						(ratio1 < (finalHeight - MARGIN))){

						// In that example diff1 = 848 exceeds 1000 - 512 = 488, and 470 < 502. So
						// the image is scaled by 0.47 to 752x470.
						float scale = (float)finalWidth / iWidth;
						AffineTransform atScale = new AffineTransform();
						atScale.scale(scale, scale);
						currentImage = new BufferedImage((int)(iWidth * scale),
														 (int)(iHeight * scale),
														 BufferedImage.TYPE_INT_ARGB);
						g = currentImage.createGraphics();
						g.setRenderingHints(GLOBALS.getRenHints());
						g.drawImage(bimg, atScale, null);

						if(!rotate){

							mainImage = new BufferedImage((int)(iWidth * scale),
														  (int)(iHeight * scale),
											                   BufferedImage.TYPE_INT_ARGB);
							g = mainImage.createGraphics();
							g.setRenderingHints(GLOBALS.getRenHints());
							g.drawImage(bimg, atScale, null);
						}

						if(shadow)
							createShadowImage((int)(iWidth * scale), (int)(iHeight * scale));
						atScale = null;
					} else {

						//shrink according to Height
						float scale = (float)finalHeight / iHeight;
						AffineTransform atScale = new AffineTransform();
						atScale.scale(scale, scale);
						currentImage = new BufferedImage((int)(iWidth * scale),
														 (int)(iHeight * scale),
														 BufferedImage.TYPE_INT_ARGB);
						g = currentImage.createGraphics();
						g.setRenderingHints(GLOBALS.getRenHints());
						g.drawImage(bimg, atScale, null);

						if(!rotate){

							mainImage = new BufferedImage((int)(iWidth * scale),
														  (int)(iHeight * scale),
											                   BufferedImage.TYPE_INT_ARGB);
							g = mainImage.createGraphics();
							g.setRenderingHints(GLOBALS.getRenHints());
							g.drawImage(bimg, atScale, null);
						}

						if(shadow)
							createShadowImage((int)(iWidth * scale), (int)(iHeight * scale));
						atScale = null;
					}

				} else if(iWidth <= iHeight){

					//Height > Width, shrink longest side
					float scale = (float)finalHeight / iHeight;
					AffineTransform atScale = new AffineTransform();
					atScale.scale(scale, scale);
					currentImage = new BufferedImage((int)(iWidth * scale),
													 (int)(iHeight * scale),
													 BufferedImage.TYPE_INT_ARGB);
					g = currentImage.createGraphics();
					g.setRenderingHints(GLOBALS.getRenHints());
					g.drawImage(bimg, atScale, null);

					if(!rotate){

						mainImage = new BufferedImage((int)(iWidth * scale),
													  (int)(iHeight * scale),
										                   BufferedImage.TYPE_INT_ARGB);
						g = mainImage.createGraphics();
						g.setRenderingHints(GLOBALS.getRenHints());
						g.drawImage(bimg, atScale, null);
					}

					if(shadow)
						createShadowImage((int)(iWidth * scale), (int)(iHeight * scale));
					atScale = null;
				}
			} else {

				//handle edge cases
				if((iWidth >= finalWidth) && (iHeight <= finalHeight)){

					//shrink width size
					float scale = (float)finalWidth / iWidth;
					AffineTransform atScale = new AffineTransform();
					atScale.scale(scale, scale);
					currentImage = new BufferedImage((int)(iWidth * scale),
													 (int)(iHeight * scale),
													 BufferedImage.TYPE_INT_ARGB);
					g = currentImage.createGraphics();
					g.setRenderingHints(GLOBALS.getRenHints());
					g.drawImage(bimg, atScale, null);

					if(!rotate){

						mainImage = new BufferedImage((int)(iWidth * scale),
													  (int)(iHeight * scale),
										                   BufferedImage.TYPE_INT_ARGB);
						g = mainImage.createGraphics();
						g.setRenderingHints(GLOBALS.getRenHints());
						g.drawImage(bimg, atScale, null);
					}

					if(shadow)
						createShadowImage((int)(iWidth * scale), (int)(iHeight * scale));
					atScale = null;

				} else if((iHeight >= finalHeight) && (iWidth <= finalWidth)){

					//shrink height size
					float scale = (float)finalHeight / iHeight;
					AffineTransform atScale = new AffineTransform();
					atScale.scale(scale, scale);
					currentImage = new BufferedImage((int)(iWidth * scale),
													 (int)(iHeight * scale),
													 BufferedImage.TYPE_INT_ARGB);
					g = currentImage.createGraphics();
					g.setRenderingHints(GLOBALS.getRenHints());
					g.drawImage(bimg, atScale, null);

					if(!rotate){

						mainImage = new BufferedImage((int)(iWidth * scale),
													  (int)(iHeight * scale),
										                   BufferedImage.TYPE_INT_ARGB);
						g = mainImage.createGraphics();
						g.setRenderingHints(GLOBALS.getRenHints());
						g.drawImage(bimg, atScale, null);
					}

					if(shadow)
						createShadowImage((int)(iWidth * scale), (int)(iHeight * scale));
					atScale = null;
				}
			}
		} catch(Exception e){

			//could not display the image
			SimplyView.sv.errorMessage("Error displaying Image: " + fileName +
											".DIzzz");
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		// rotate is cleared after every load. A rotation applies only to the load that follows a
		// Rotate click.
		rotate = false;

		//give garbage collection a helping hand.
		if(bimg != null)
			bimg.flush();
		if(g != null)
			g.dispose(); g = null;
		at = null;
		// Each load creates several full-size images, so a collection is requested here.
		System.gc();
	}


	/** Resize the panel after image has been processed
     */
	private void resizePanel(){

		//get caption
		int index = 0;

		// A current1 of -1 reads the caption at index 0.
		if(current1 < 0)
			index = 0;
		else index = current1;
		String caption = (String)vCaptions.elementAt(index);

		// Mounted images get no caption strip here. The caption is passed to centerImage instead
		// and not drawn in paintComponent.
		if(mount)
			reduceHeight = 0;

		if(dissolve)
			setToolTipText("");
		else {

			if(!GLOBALS.getTransform()){

				//set up this image and image caption	
				SimplyView.setStatus((String)vIN.elementAt(current1), 1);
				SimplyView.setStatus("Image: " + (current1 + 1) +
									  " of " + amount, 2);

				//set tool tips text
				setToolTipText((String)vFIN.elementAt(current1));
			}

			// The panel size includes the shadow offset and the caption strip below the image.
			newWidth = currentImage.getWidth(this) + shadowW;
			newHeight = currentImage.getHeight(this) + reduceHeight + shadowH;
		}

		// firstPic is set only on the first resize after setFirstPic(false). Painting and the
		// popup stay off until an image has been processed.
		if(!switched){

			//to avoid init effect of switching caption etc
			firstPic = true;
			switched = true;
		}

		//call ImagePanel to center image
		if(showingWindow)
			ControlPanel.screenWindow.centerImage(newWidth, newHeight, this,
												  mount, caption);
		else SimplyView.sp.centerImage(newWidth, newHeight, this,
												  mount, caption);
	}


	/** Paint image in view panel
     *  @param g the graphics object
     */
	public void paintComponent(Graphics g){

		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		String caption = "";
		int x = 0;
		int y = 0;
		int w = 0;

		if(firstPic){

			// Image 2 is drawn first and image 1 on top. As image 1's alpha falls, image 2 shows
			// through.
			if(dissolve){

				//show dissolve images
				if(safe){

					//show first image
					if(firstTime){

						// The first dissolve paint shows only the outgoing image.
						if(disImage1 != null)
						g2.drawImage(disImage1, x1, y1, this);
						firstTime = false;
					} else {

						//show next images
						if(disImage2 != null)
						g2.drawImage(disImage2, x2, y2, this);

						if(disImage1 != null)
						g2.drawImage(disImage1, x1, y1, this);
					}
				}
				// After setSafe(false), one dissolve paint is skipped; then painting resumes.
				safe = true;
			} else {

				if(GLOBALS.getTransform() && ControlPanel.getImagesRunning()){

					//show transform images
					if(currentImage != null)
						g2.drawImage(currentImage, 0, 0, this);
				} else {

					//show normal image
					//show shadow
					if(shadow && shadowImage != null)
						g2.drawImage(shadowImage, shadowW, shadowH, this);

					//show this image and image caption;
					SimplyView.setStatus((String)vIN.elementAt(current1), 1);
					SimplyView.setStatus("Image: " + (current1 + 1) +
										  " of " + amount, 2);

					//do not paint componant if image could not be processed
					if(currentImage != null){

						g2.drawImage(currentImage, 0, 0, this);

						if(shadow){

							g2.setColor(Color.black);
							g2.drawRect(0, 0, currentImage.getWidth(this) - 1,
											currentImage.getHeight(this) - 1);
						}

						//show caption text
						if(!((String)vCaptions.elementAt(current1)
							 ).equals("??????") && !mount){

							//set caption string
							x = 0; y = newHeight - 40;
							caption = (String)vCaptions.elementAt(current1);
							Font cFont = new Font("Serif", Font.BOLD, 16);

							//draw caption
							FontMetrics fMetrics = getFontMetrics(cFont);
							w = fMetrics.stringWidth(caption);
							// The caption is centred horizontally in the 40-pixel strip that
							// reduceHeight reserved. Its baseline is one font height below the
							// strip's top.
							x = (newWidth - w) / 2;
							y = y + fMetrics.getHeight();
							g2.setFont(cFont);

							if(shadow){

								g2.setColor(shadowColor);
								g2.drawString(caption, x + 2, y + 2);
							}

							//draw foreground caption text
							g2.setColor(GLOBALS.getForeColor());
							g2.drawString(caption, x, y);
						} 
					}
				}
			}
		}	//end painting
	}


	/** Set or remove a caption
     *  @param cText the caption text
     *  @param index the index of vectors
     */
	void setCaption(String cText, int index){

		// A null caption is stored as the "??????" marker, which removes it.
		if(cText == null)
			cText = "??????";
		vCaptions.setElementAt(cText, index);
		SimplyView.sv.saveCaption(cText, index);

		//re-show the image, if images showing
		if(ControlPanel.getShowingPics())
			showPic(ControlPanel.getCurrent(), current2, dissolve, forward, showingWindow);
	}


	/** Set Monochrome mode
	 *	@param set the state, boolean
	 */
	static void setMono(boolean set){

		mono = set;
	}


	/** Get the Monochrome mode state
      *  @return boolean the Mono state
      */
	static boolean getMono(){

		return mono;
	}


	/** Set Shadow mode
	 *	@param set the state, boolean
	 */
	static void setShadow(boolean set){

		shadow = set;
	}
	

	/** Get the shadow state
      *  @return boolean the shadow state
      */
	static boolean getShadow(){

		return shadow;
	}


	/** Get the mount state
      *  @return boolean the mount state
      */
	static boolean getMount(){

		return mount;
	}


	/** Clear safe; the argument is ignored
	 *	@param set the state, boolean
	 */      
	static void setSafe(boolean set){

		safe = false;
	}


	/** Set mount mode
	 *	@param set the state, boolean
	 */
	static void setMount(boolean set){

		mount = set;
	}


	/** Set first time
	 *	@param firstTD the firsttime state, boolean
	 */
	void setFirstTime(boolean firstTD){

		firstTime = firstTD;
	}


	/** Set first pic state
	 *	@param FP first pic state, boolean
	 */
	void setFirstPic(boolean FP){

		firstPic = FP; switched = false;
	}


	/** Get the images shown state
     *  @return boolean the images shown state
     */
	boolean getImagesShown(){

		return imagesShown;
	}


	/** Get the folder listed state
     *  @return boolean the folder listed state
     */
	boolean getListed(){

		return listed;
	}


	/** Set the listed state
	 *	@param lstd the listed state, boolean
	 */
	void setListed(boolean lstd){

		listed = lstd;
	}


	/** Get the current image integer
      *  @return int the current image
      */
	int getCurrent(){

		return current1;
	}


	/** Get the amount of images
      *  @return int the amount of images
      */
	int getAmount(){

		return amount;
	}


	/** Set up new sized Panel
	 *	@param wid the width of panel
	 *	@param hei the height of panel
	 */
	void setNewSize(int wid, int hei){

		// Only the limits and preferred size change here. The current image is resized on its next
		// load.
		maxWidth = wid;
		maxHeight = hei;
		setPreferredSize(new Dimension(maxWidth, maxHeight));
	}


	/** Set the running state
	 *  @param run the state, boolean
	 */
	void setRunning(boolean run){

		running = run;

		if(!running)
			timer.stop();
	}


	/** Set the transition increment
	 *  @param iTrans the transition increment
	 */
	static void setTransInc(int iTrans){

		transInc = iTrans;
	}


	/** Get the image name with path
      *  @param index the index of vector
      *  @return String the image name with path
      */
	String getFullImageName(int index){

		return (String)vFIN.elementAt(index);
	}


	/** Set the full path and image names at an index
     *  @param fin the full path image name
     *  @param finali the caption/image name
     *  @param index the index of vector
     */
	void setFullImageName(String fin, String finali, int index){

		vFIN.setElementAt(fin, index);
		vIN.setElementAt(finali, index);
	}


	/** Add to vectors see params
     *  @param fin the full path image name
     *  @param finali the caption/image name
     */
	void addVElements(String fin, String finali){

		vFIN.addElement(fin);
		vIN.addElement(finali);
		vCaptions.addElement("??????");
		amount += 1;
		ControlPanel.setAmount(amount);
	}


	/** Remove from vectors
     *  @param index the index of vectors
     */
	void removeVElements(int index){

		// All three vectors shrink together, so index must be valid in each.
		vFIN.removeElementAt(index);
		vIN.removeElementAt(index);
		vCaptions.removeElementAt(index);
		amount -= 1;
		ControlPanel.setAmount(amount);

		// When moving forward, current1 steps back so the following showImage lands on the next
		// entry.
		if(forward && current1 > 0)
			current1--;
		switched = false;
		firstPic = false;
		ControlPanel.setCurrent(current1);

		//called for last image only
		if(amount <= 0){

			//no images left, clear the screen
			currentImage = null;
			SimplyView.setStatus("", 2);
			SimplyView.statusBar.setIndicator(1, false, "No info");
			SimplyView.statusBar.setIndicator(2, false, "No audio");
			SimplyView.sp.clearScreen();
			RecentManager.removeFolderName(RecentManager.getCurrentFolderName());
		} else {

			currentImage = null;
			SimplyView.setStatus("", 0);
			SimplyView.statusBar.setIndicator(1, false, "No info");
			SimplyView.statusBar.setIndicator(2, false, "No audio");

			if (ControlPanel.getShowingPics())
				SimplyView.cp.showImage();	//show image at vector index
		}
	}


	/** Get the image name without path
     *  @param index the index of vector
     *  @return String the image name
     */
	String getImageName(int index){

		return (String)vIN.elementAt(index);
	}


	/** Get vector full path image name
      *  @return Vector the full path image names
      */
	Vector getVFIN(){

		return vFIN;
	}


	/** Get vector caption/image names
      *  @return Vector the caption/image names
      */
	Vector getVIN(){

		return vIN;
	}


	/** Get vector captions
      *  @return Vector the captions
      */
	Vector getVcaptions(){

		return vCaptions;
	}


	/** Rewind an image
     *  @param c1 the index of vector
     */
	void rewind(int c1){

		SimplyView.setStatus((String)vIN.elementAt(c1) , 1);
		SimplyView.setStatus("Image: " + (c1 + 1) +
							  " of " + amount, 2);
	}


	/** Fast forward an image
     *  @param c1 the index of vector
     */
	void fastForward(int c1){

		SimplyView.setStatus((String)vIN.elementAt(c1), 1);
		SimplyView.setStatus("Image: " + (c1 + 1) +
							  " of " + amount, 2);
	}


	/** Check if textfile or a sound file is associated with the image
	 *	@param c1 the index of vectors
	 */
	private void checkTextfile(int c1){

		wavRecName = null;
		boolean wavFound = false;
		String textName = "";
		String wavFullName = "";

		// full path picture name
		String fullName = (String)vFIN.elementAt(c1);

		//  picture name
		String imgName = (String)vIN.elementAt(c1);

		//Create path to folder
		File f1 = new File(fullName);
		String folder = f1.getParent();

		//Get files folder name
		String files = folder + File.separator + "svFiles";

		File f2 = new File(files);
		// Text and audio files are looked up in the "svFiles" folder next to the image.
		if(f2.exists()){

			//folder exists + any files
			String svTextfile = "";
			String svWavfile = "";

			//Create svWavfile name
			int charPos = 0;

			// charPos ends at the last '.', so "a.b.jpg" gives "a.b.wav" and "a.b.txt". A name
			// without a dot gives ".wav" and ".txt".
			for(int x = 0; x < imgName.length(); x++){

				if (imgName.charAt(x) == '.')
					charPos = x;
			}

			for(int x = 0; x < charPos; x++)
				svWavfile = svWavfile + imgName.charAt(x);
			svWavfile = svWavfile + ".wav";

			//create svTextfile name
			svTextfile = "";

			for(int x = 0; x < charPos; x++)
				svTextfile = svTextfile + imgName.charAt(x);
			svTextfile = svTextfile + ".txt";

			//make caption or text file name if it exists
			textName = files + File.separator + svTextfile;
			File f3 = new File(textName);
			if(f3.exists()){

				SimplyView.statusBar.setIndicator(1, true, textName);
			} else 
			SimplyView.statusBar.setIndicator(1, false, "No text");

			//create wav file name if it exists
			wavFullName = files + File.separator + svWavfile;
			audioFile = new File(wavFullName);
			wavRecName = wavFullName;

			if(audioFile.exists())
				wavFound = true;
		}

		if(wavFound){

			SimplyView.statusBar.setIndicator(2, true, wavFullName);

			//Get Sync sound if required and start playing only
			if(GLOBALS.getSyncWav() && ControlPanel.getImagesRunning()){

				//start animation and play
				SimplyView.statusBar.startFlashing();
				// In sync mode the audio thread stops the slideshow timer. Its STOP listener
				// restarts it, so the slide lasts as long as the sound.
				start();
			} else {

				//start timer without audio
				if(ControlPanel.getImagesRunning())
					ControlPanel.startTimer();
			}
		} else {

			//audio not found start timer only
			SimplyView.statusBar.setIndicator(2, false, "No audio");

			if(ControlPanel.getImagesRunning())
				ControlPanel.startTimer();
		}
	}


	// All Audio
	private void start(){

		thread = null;

		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Runs on the thread created in start, off the Swing event thread.
	 */
	public void run(){

		//start playing message thread
		playMessage();

		// A sound that could not be played leaves thread set, and no STOP event comes: the
		// flashing ends and the show goes on without it.
		if(thread == Thread.currentThread()){

			thread = null;
			SimplyView.statusBar.stopFlashing();
			if(ControlPanel.getImagesRunning())
				ControlPanel.startTimer();
		}
	}

	private void playMessage(){

		//first open the wav file and read byte for byte
		AudioInputStream audioInputStream = null;
		SourceDataLine line = null;
		AudioFormat audioFormat = null;
		DataLine.Info info = null;
		// 16384 bytes is the requested line buffer. The line may grant another size, which is read
		// back below.
		int bufferSize = 16384;

		//get the audio stream
		try{
		
			if(audioFile != null && audioFile.isFile()){

				// Streams that are not PCM_SIGNED are converted to signed big-endian PCM with the
				// same rate, sample size, channels and frame size.
				audioInputStream = AudioSystem.getAudioInputStream(audioFile);
			} else {

				//no audiofile? close input stream
				try{

					if(audioInputStream != null)
						audioInputStream.close();
				} catch(IOException e){

					SimplyView.sv.errorMessage("ERROR closing ouput stream.");
				}
				audioInputStream = null;
				SimplyView.sv.errorMessage("Unable to find file: " + wavRecName);
				return;
			}

			//start playing the messages.
			audioFormat = audioInputStream.getFormat();

			//check for signed
			if(audioFormat.getEncoding() !=
			   AudioFormat.Encoding.PCM_SIGNED){

				//create a new audioformat object
				audioFormat = new AudioFormat
							  (AudioFormat.Encoding.PCM_SIGNED,
							   audioFormat.getSampleRate(),
							   audioFormat.getSampleSizeInBits(),
							   audioFormat.getChannels(),
							   audioFormat.getFrameSize(),
							   audioFormat.getFrameRate(),
							   true);

				//create new AudioInputStream instance
				audioInputStream = AudioSystem.getAudioInputStream
								   (audioFormat, audioInputStream);
			}

			//check the converted stream
			if(audioInputStream == null){

				audioInputStream = null;
				SimplyView.sv.errorMessage("Unable to convert file: " +
												audioFile.getName());
				return;
			}
		} catch(Exception ex){

			//exception
			audioInputStream = null;
			SimplyView.sv.errorMessage("Unable to open file: " +
											audioFile.getName());
			return;
		}

		//try to open the audio line
		// The line has to accept the exact format, possibly converted, that will be written to it.
		info = new DataLine.Info(SourceDataLine.class, audioFormat);

		if(!AudioSystem.isLineSupported(info)){

			//close input stream
			try{

				if(audioInputStream != null)
					audioInputStream.close();
			} catch(IOException e){

				SimplyView.sv.errorMessage("ERROR closing ouput stream.");
			}
			audioInputStream = null; line = null;
			SimplyView.sv.errorMessage("Line matching not supported.");
			return; 
		}

		//get the sourcedataline
		try{

			// A STOP event, at end of play or on stop(), clears thread so the write loop ends, and
			// restarts the slideshow timer.
			line = (SourceDataLine)AudioSystem.getLine(info);

			//add linelistener to source line
			line.addLineListener(new LineListener(){

				public void update(LineEvent event){

					if(event.getType() == LineEvent.Type.STOP){

						if(ControlPanel.getImagesRunning()){

							ControlPanel.startTimer();
							SimplyView.statusBar.stopFlashing();
						}
						thread = null;

					}
				}
			});

			// The timer is stopped before playback so the slide does not change mid-sound.
			if(ControlPanel.getImagesRunning())
				ControlPanel.stopTimer();

			//open source data line
			line.open(audioFormat, bufferSize);

		} catch(LineUnavailableException ex){

			//line unavailable
			try{

				audioInputStream.close();
			} catch(IOException e){

				SimplyView.sv.errorMessage("ERROR closing ouput stream.");
			}
			SimplyView.sv.errorMessage("Unable to open the line: ");
			return; 
		}

		//declare byte array
		int frameSizeInBytes = audioFormat.getFrameSize();
		// getBufferSize() is in bytes. For example, 16384 bytes with 4-byte frames gives 2048
		// frames, so each read is 8192 bytes.
		int bufferLengthInFrames = line.getBufferSize() / 8;
		int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;
		byte[] data = new byte[bufferLengthInBytes];
		int	numBytesRead = 0;

		//play the audiostream
		line.start();

		// The loop ends at end of stream, on a read error, or when thread is cleared by the STOP
		// listener.
		while(thread != null){

			try{

				if((numBytesRead = audioInputStream.read(data)) != -1){

					int numBytesRemaining = numBytesRead;

					// write blocks and returns the bytes taken. The loop repeats until the whole
					// read has been handed to the line.
					while(numBytesRemaining > 0)
						numBytesRemaining -= line.write(data, 0, numBytesRemaining);
				} else break;	//end of stream

			} catch(Exception e){

				SimplyView.sv.errorMessage("Unable play message");
				break;
			}
		}

		//close input stream
		try{

			// drain lets buffered audio finish only when playback was not stopped. Otherwise the
			// line stops at once.
			if(thread != null)
				line.drain();
			line.stop();
			line.close();
			line = null;
		} finally {

			try{

				if(audioInputStream != null)
					audioInputStream.close();
				audioInputStream = null;
				thread = null;
				//reset flash timer after playing sound
				SimplyView.statusBar.stopFlashing();
			} catch(IOException e){

				SimplyView.sv.errorMessage("ERROR closing ouput stream.");
			}
		} //finally
	}
}
