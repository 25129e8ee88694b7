/*
 * Shows one image file in a fixed-size frame with a File menu for printing and closing. The
 * constructor checks the file and builds the menu. setPanel then builds a panel holding a scroll
 * pane around an ImageCanvas, which loads the image scaled to fit the panel. The canvas stores
 * that image in the frame's biImage field, and its paint method draws it from there. A resize seen
 * while the frame is visible rebuilds the whole panel, and Print hands the canvas to a PageSetup
 * dialog centred on the frame.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Frame to display a single image in a scrollable panel.
 **/
public class DisplayFullImage extends JFrame implements ActionListener {
    private String fullImageName;
    private String imageName;
    /**
     * Frame size, updated by the resize listener and used for the preferred size and for centring
     * the print dialog.
     */
    int iWidth, iHeight;
    private ImageCanvas imageCanvas;
    JFrame frame;
    private LinePanel linePanel;
    private BufferedImage biImage;
    /**
     * Set by setPanel before the canvas is built; the canvas reads them to choose its scale.
     */
    private int panelWidth, panelHeight;

    /** Construct an image display.
     **/
    public DisplayFullImage(String fullImageName, String iname, int width, int height) {
	// Making the frame displayable first lets getInsets report real border sizes when setPanel
	// runs.
	super.addNotify();
        setIconImage(GLOBALS.getIcon());
	setResizable(false);     // Sorry, you can't change the size!
	iWidth = width;
	iHeight = height;
	this.fullImageName = fullImageName;
	imageName = iname;
	frame = this;         // Used by the resize listener.

	// Initialise user defined variables.
	try {
	    displayFullImageInit();
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }

    /** Initialises the frame, its menu and the image panel.
     */
    private void displayFullImageInit() throws Exception {
	File file = new File(fullImageName);
	// On a missing or unreadable file the warning shows and init returns before any title, menu or
	// panel is set, leaving an empty frame.
	if(!file.exists()) {
	    errorMessage("Error " + fullImageName + " does not exist.");
	    return;
	}

	if(!file.canRead()) {
	    errorMessage("No access to file: " + fullImageName + ".");
	    return;
	}

	setTitle(fullImageName);
	setSize(iWidth, iHeight);

	JMenuBar menuBar = new JMenuBar();
	setJMenuBar(menuBar);

	JMenu menu;
	JMenuItem menuItem;

	menu = new JMenu("File");
	menu.setMnemonic('f');
	menuBar.add(menu);
	
	menuItem = new JMenuItem("Print");
	menuItem.setActionCommand("print");
	menuItem.setMnemonic('p');
	menuItem.addActionListener(this);
	menu.add(menuItem);    
	
	menu.addSeparator();
	menuItem = new JMenuItem("Exit");
	menuItem.setActionCommand("exit");
	menuItem.setMnemonic('e');
	menuItem.addActionListener(this);
	menu.add(menuItem);

	// Each rebuild creates a new canvas and so reopens the image file at a scale for the new size.
	addComponentListener(new ComponentAdapter() {
	    public void componentResized(ComponentEvent evt) {
		Dimension dim = frame.getSize();
		if(frame.isVisible()) {
		    iWidth = dim.width;  // Preferred size.
		    iHeight = dim.height; // Ditto
		    setPanel();
		    // The new panel takes the old one's place.
		    getContentPane().removeAll();
		    getContentPane().add(linePanel);
		    validate();
		}
	    }
	});

	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		setVisible(false);
		dispose();
	    }
	});

	setPanel();

	Container dialogPane = getContentPane();
	// With no layout manager, linePanel keeps the bounds that setPanel gave it.
	dialogPane.setLayout(null);
	dialogPane.add(linePanel);
    }

    public Dimension getPreferredSize() {
	return new Dimension(iWidth, iHeight);
    }

    final void setPanel() {
        Insets insets = getInsets();
	// Example: a 600x500 frame with insets of 4 left, 4 right, 30 top and 4 bottom gives a 592x441
	// panel.
	panelWidth = iWidth - (insets.left + insets.right); 
	panelHeight = iHeight - (insets.top + insets.bottom + 25);

	linePanel = new LinePanel(panelWidth, panelHeight);
	linePanel.setLayout(null);
	linePanel.setBounds(0,0,panelWidth, panelHeight);

	// panelWidth and panelHeight must already be set here, because the canvas constructor reads
	// them to pick its scale.
	imageCanvas = new ImageCanvas(this, fullImageName);
	Dimension canvasDim = imageCanvas.getSize();

	JPanel gallery = new JPanel();
        // The extra 20 matches the flow layout's 10-pixel gaps on each side, so the canvas fits in
        // the gallery and the scroll pane scrolls when the gallery exceeds the view.
        gallery.setPreferredSize(new Dimension(canvasDim.width + 20,
			canvasDim.height + 20));
	gallery.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
	gallery.setBackground(Color.white);
	gallery.add(imageCanvas);

	JScrollPane mainPane = new JScrollPane(gallery);
	mainPane.setBounds(10, 10, panelWidth - 20, panelHeight - 20);
	mainPane.setBackground(Color.white);
	linePanel.add(mainPane);
    }

    /** To handle menu selections.
     **/
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
	if(command.equals("exit")) {
	    setVisible(false);
	    dispose();
	} else if(command.equals("print")) {
	    Vector printResources = new Vector();
	    printResources.addElement(imageCanvas);
	    PageSetup newPage = new PageSetup(this);
	    newPage.showPageSetup(printResources, null, imageName);
	    Dimension popupSize = newPage.getSize(); 
	    Point pLoc = getLocation();
	    // Centres the dialog over the frame from the stored frame size and the frame's screen
	    // location.
	    newPage.setLocation(((iWidth - popupSize.width) / 2) + pLoc.x,
		    ((iHeight - popupSize.height) / 2) + pLoc.y);
	    newPage.show();
	    newPage = null;
	    return;
	}
    }
    
    private void errorMessage(String errorStr) {
	WarningDialog warning = new WarningDialog(this, errorStr);
	Dimension popupSize = warning.getSize();
	Dimension frameSize = getSize();
	Point loc = getLocation();
	warning.setLocation(((frameSize.width - popupSize.width) / 2)
	                                + loc.x,
			    ((frameSize.height - popupSize.height) / 2) +loc.y);
	warning.show();
	warning = null;
    }
    
    static class ImageCanvas extends JPanel {
	private int imageWidth, imageHeight;
	private String fileName;
	private final DisplayFullImage owner;
	
        public ImageCanvas(DisplayFullImage owner, String fName) {
	    // Passing false turns off double buffering for this panel.
	    super(false);
	    this.owner = owner;
	    fileName = fName;
	    
	    try {
		ImageCanvasInit();
	    } catch(Exception e) {      // Need error message.
		owner.errorMessage("Error displaying Image: " + fName);
	    }
	}

	private void ImageCanvasInit() throws Exception {
	    setOpaque(false);
	    // The 100x100 size stays in use when OpenImage returns no image.
	    imageWidth = 100;
	    imageHeight = 100;

	    int size;

	    // Scale to two thirds of the smaller panel side.
	    if(owner.panelWidth > owner.panelHeight) 
		size = (owner.panelHeight / 3) * 2;
	    else 
		size = (owner.panelWidth / 3) * 2;

            OpenImage openImage = new OpenImage(fileName, size, size);
	    // Kept on the owner, so paintComponent draws whatever image the frame holds now, and a
	    // rebuild replaces it.
	    owner.biImage = openImage.getBufferedImage();
	    if(owner.biImage != null) {
		imageWidth = owner.biImage.getWidth();
		imageHeight = owner.biImage.getHeight();
	    }

	    // Setting the size here lets setPanel read it right after construction, before any layout
	    // has run.
	    setSize(imageWidth, imageHeight); 
	}

	public Dimension getPreferredSize() {
	    return new Dimension(imageWidth, imageHeight);
	}
        
	public void paintComponent(Graphics g) {
	    super.paintComponent(g);
	    if(owner.biImage != null) 
		g.drawImage(owner.biImage, 0, 0, null);
	}
    }
}
