/*
 * Lets the user place one image, or a list of Swing panels printed one per page, on a chosen sheet
 * size and orientation, set margins in millimetres, and print it through
 * java.awt.print.PrinterJob. The constructor builds the controls once, and showPageSetup then
 * loads the content, centres it and fills the margin fields. Each control updates shared state:
 * the sheet size in points, the orientation, the margins and the print offset imX/imY. Most
 * controls then call reSize, which loads the Paper into the PageFormat and rebuilds the scaled
 * preview in the nested PageLayout. Print runs reSize and then callPrinter, after which PrinterJob
 * calls print for each page index. showPageSetup has to run before any resize, because the preview
 * reads the content it loads.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * The dialog listens to its own buttons, margin fields, checkboxes and arrow buttons, and is
 * itself the Printable given to PrinterJob. Sizes use three units: points for Paper, the same
 * numbers as screen pixels for rComp and currentRpaper, and whole millimetres for the margin
 * fields.
 */
class PageSetup extends JDialog implements ActionListener,Printable,KeyListener,ItemListener, MouseListener {
	private int width,height;
	/**
	 * Layout base: the dialog body is pWidth*2-40 by pHeight, that is 560 by 300 pixels.
	 */
	private int pWidth,pHeight;
	private Color backColor,foreColor;
	private LinePanel pagePanel,paperPanel,controlPanel,cbPanel,buttonPanel;
	private JButton btnCancel,btnPrint;
	private Font btnFont,textFont;
	private JRadioButton rbPortrait,rbLandscape;
	/**
	 * pf receives the orientation from the radio buttons and the Paper from reSize, and is passed
	 * to the PrinterJob together with this Printable.
	 */
	private PageFormat pf;
	private int top,left,right,bottom;
	private boolean centered;
	/**
	 * paper and rPaper are parallel arrays, and index i matches entry i of the paper combo box.
	 */
	private Paper[] paper;
	/**
	 * currentPaper refers to an array element, not a copy, so the imageable area set in reSize is
	 * stored in that paper entry.
	 */
	private Paper currentPaper;
	/**
	 * paWidth and paHeight are the sheet size in points in the current orientation, swapped when
	 * the orientation changes; cWidth and cHeight are the content size in pixels and are compared
	 * with them directly.
	 */
	private int paWidth,paHeight,cWidth,cHeight;
	private Vector compsToPrint;
	private Rectangle[] rPaper;
	/**
	 * rComp is the content rectangle on the sheet; its location is the top-left margin offset, and
	 * its size does not swap with orientation.
	 */
	private Rectangle rComp,currentRpaper;
	private JTextField tfLeft,tfRight,tfTop,tfBottom;
	private PageLayout pl;
	private int paperWidth,paperHeight;
	/**
	 * imX and imY are the offset that print translates by before it draws the content.
	 */
	private int imX,imY,imWidth,imHeight;
	private JCheckBox cbCenter,cbJobName,cbPageNum;
	private JComboBox cbPaper;
	/**
	 * These millimetre sizes let one margin be derived from its opposite: right = paWidthmm -
	 * (cWidthmm + left).
	 */
	private int paWidthmm,paHeightmm;
	private int cWidthmm,cHeightmm;
	private PrinterJob printJob;
	private int numComps;
	private RenderingHints hints;
	private boolean portrait;
	private String jobName;
	private boolean printJobName,printPageNum;
	private NewButton2 btnLeft,btnRight,btnTop,btnBottom;
	private Timer timer;
	/**
	 * Timer period in milliseconds; each tick moves one margin by 1 mm, so holding an arrow moves
	 * it about 10 mm per second.
	 */
	private final int DELAY = 100;
	private final int MOVE_LEFT = 1;
	private final int MOVE_RIGHT = 2;
	private final int MOVE_TOP = 3;
	private final int MOVE_BOTTOM = 4;
	/**
	 * Selects which MOVE_ constant the timer tick applies; the starting value 0 matches none, so a
	 * tick then does nothing.
	 */
	private int moveIndex;
	/**
	 * Chooses between the image and the panel list, both in print and in the preview thumbnail.
	 */
	private boolean printingImage;
	private BufferedImage image;
	private boolean[] wasBuffered;

	public PageSetup(JFrame frame) {
		super(frame, "Page Setup/Print",true);
		// Connects the dialog to its native screen resource, so it is displayable while its
		// children are built and packed.
		super.addNotify();
		setResizable(false);
		// An exception while building is reported through the main window's error message, and the
		// constructor still returns.
		try {
			pageSetupInit();
		} catch (Exception ex) {
			SimplyView.sv.errorMessage("ERROR loading Page Setup dialog.");
		}
	}
		/**
		 * Builds the controls before any content is known, so the margins start at zero and the
		 * preview shows no thumbnail until showPageSetup runs.
		 */
		public void pageSetupInit() throws Exception {
			backColor = GLOBALS.getBackColor();
			foreColor = GLOBALS.getForeColor();
			btnFont = GLOBALS.BTNFONT;
			textFont = GLOBALS.TEXTFONT;
			hints = GLOBALS.getRenHints();	//rendering hints
			moveIndex = 0;
			
			portrait = true;
			
			//setup array of paper dimensions
			paper = new Paper[9];
			rPaper = new Rectangle[9];
			setupPapers();
			// getPrinterJob is static, so calling it through the still-null field is resolved on
			// the class and does not throw.
			printJob = printJob.getPrinterJob();
			
			pf = printJob.defaultPage();
			currentPaper = new Paper();
			currentRpaper = new Rectangle();
			// Starts on the first array entry, which matches the first combo box entry.
			currentPaper = paper[0];				//paper is used by PrinterJob
			// currentRpaper is a copy of an element of rPaper, which the orientation handlers
			// resize, so each array entry keeps its own size.
			currentRpaper = new Rectangle(rPaper[0]);			//rPaper is used for onscreen layout
			paWidth = (int)currentPaper.getWidth();
			paHeight = (int)currentPaper.getHeight();
			image = null;
			pWidth = 300;
			pHeight = 300;
			//set the default position of imageable area on paper
			rComp = new Rectangle(20,20,150,200);
			
			printJobName = false;
			printPageNum = false;
			left = 0;
			right = 0;
			top = 0;
			bottom = 0;
			//construct the top panel with output paper(page panel)
			createPagePanel();		
					
			//construct the control panel with paper settings
			createOptionsPanel();
			createPaperPanel();
			createMarginsPanel();
			createButtonPanel();	
		
		JPanel plPanel = new JPanel();
		// With the null layout the children are placed by setBounds: the page preview fills x 0 to
		// 260, and the other three panels stack at x 260 in rows 0-60, 60-240 and 240-300.
		plPanel.setPreferredSize(new Dimension(pWidth * 2 - 40, pHeight));
		plPanel.setLayout(null);
		plPanel.setBackground(backColor);
		
		//add subPanels into main panel
		plPanel.add(pagePanel);
		plPanel.add(paperPanel);
		plPanel.add(controlPanel);
		plPanel.add(buttonPanel);
		
		Container cp = getContentPane();
		cp.setBackground(backColor);
		cp.add(plPanel,BorderLayout.NORTH);
		pack();
		
		// Closing the window hides and disposes the dialog, the same as Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent w) {
				setVisible(false);
				dispose();
			}
		});

		// Repeats every DELAY ms while an arrow button is held: mousePressed starts it, and it
		// stops on mouseReleased or when the margin reaches zero.
		timer = new Timer(DELAY, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				switch(moveIndex) {
					case MOVE_LEFT: 	moveLeft();
										break;
					case MOVE_RIGHT:	moveRight();
										break;
					case MOVE_TOP:		moveTop();
										break;
					case MOVE_BOTTOM:	moveBottom();
										break;
				}
			}
		});
	}
	
	/* prepare the page setup dialog for the given components or image */
	void showPageSetup(Vector printComps,BufferedImage pageImage,String jobName) {
		this.setTitle("Page Setup/Print for " + jobName);
		
		// d is the content size; for panels only the first panel's size is read, so every page is
		// laid out as if it had that size. If both arguments are null, the method returns with the
		// dialog unchanged.
		Dimension d = null;
		if (printComps!=null) {
			compsToPrint = new Vector();
			compsToPrint = printComps;
			numComps = compsToPrint.size();
			d = ((JPanel)compsToPrint.elementAt(0)).getSize();
			printingImage = false;
		} else if (pageImage!=null) {
			image = pageImage;
			d = new Dimension(pageImage.getWidth(),pageImage.getHeight());
			printingImage = true;
			numComps = 1;
		} else
			return;
		
		// Page numbers are offered only when there is more than one page.
		if (numComps>1)
			cbPageNum.setEnabled(true);
		else
			cbPageNum.setEnabled(false);
		
		this.jobName = jobName;
		if (jobName!=null)
			cbJobName.setEnabled(true);
		else
			cbJobName.setEnabled(false);
		// Reloads the sheet size from currentPaper in portrait order, because the orientation is
		// reset to portrait below.
		paWidth = (int)currentPaper.getWidth();
		paHeight = (int)currentPaper.getHeight();				
		cWidth = d.width;
		cHeight = d.height;
		
		// Centring example: an A4 sheet of 595 by 841 with content of 400 by 300 gives lf 97 and
		// tp 270, which convertDown turns into 34 and 95 mm.
		int lf = (paWidth - cWidth)/2;
		int tp = (paHeight - cHeight)/2;
		
		rComp.setLocation(lf, tp);
		rComp.setSize(cWidth,cHeight);
		centered = true;
		// If the box was cleared, this fires itemStateChanged, which runs reSize now; the reSize
		// at the end repeats the work once every field is set.
		cbCenter.setSelected(true);
		
		left = convertDown(lf);
		top = convertDown(tp);
		right = convertDown(lf);	//wish to remain centered - keep lt == rt
		bottom = convertDown(tp);
		
		// Continuing the example, 595 gives 209 mm and 400 gives 141 mm, so a derived right margin
		// is 209 - (141 + 34) = 34, matching left.
		paWidthmm = convertDown(paWidth);
		paHeightmm = convertDown(paHeight);
		cWidthmm = convertDown(cWidth);
		cHeightmm = convertDown(cHeight);
		
		imX = lf;
		imY = tp;
		imWidth = cWidth;
		imHeight = cHeight;
		
		
		tfLeft.setText(left + "");
		tfTop.setText(top + "");
		tfRight.setText(right + "");
		tfBottom.setText(bottom + "");

		portrait = true;
		// Selecting the radio button in code fires no ActionEvent, so the portrait flag, pf and
		// the preview rectangle are reset directly here.
		pf.setOrientation(pf.PORTRAIT);
		rbPortrait.setSelected(true);		//needed if default prev selected
		rbLandscape.setSelected(false);
		// Undoes a landscape turn of currentRpaper left over from an earlier use of the dialog.
		currentRpaper.setSize(paWidth,paHeight);
		reSize();
	}
	
	/**
	 * Each pair holds the same numbers, once as a Paper in points for printing and once as a
	 * Rectangle for the on-screen layout.
	 */
	private void setupPapers() {
		//paper object is native size in points(1/72 of an inch)
		//rPaper object is size in pixels at screen reso of approx 72
		//fill array with sizes - currently for portrait
		for (int i = 0; i<paper.length; i++) {
			paper[i] = new Paper();	
			rPaper[i] = new Rectangle();
		}
		paper[0].setSize(595d,841d);
		rPaper[0].setSize(595,841);
		paper[1].setSize(841d,1190d);
		rPaper[1].setSize(841,1190);
		paper[2].setSize(421d,595d);
		rPaper[2].setSize(421,595);
		paper[3].setSize(297d,421d);
		rPaper[3].setSize(297,421);
		
		paper[4].setSize(515d,728d);
		rPaper[4].setSize(515,728);
		paper[5].setSize(522d,720d);
		rPaper[5].setSize(522,720);
		paper[6].setSize(396d,612d);
		rPaper[6].setSize(396,612);
		paper[7].setSize(576d,720d);
		rPaper[7].setSize(576,720);
		paper[8].setSize(612d,1008d);
		rPaper[8].setSize(612,1008);
	}
	
	/* convert from points to mm */
	private int convertDown(int num) {
		// Truncates to whole millimetres: 595 points gives 595/72*25.4 = 209.9, which becomes 209.
		return((int)((float)num/(float)72 * 25.4f));
	}
	
	/* convert from mm to points */
	private int convertUp(int num) {
		// Also truncates, so a round trip loses a little: 97 points gives 34 mm, which gives 96
		// points.
		return((int)(num/25.4f * 72));
	}
	
	private void createPagePanel() {
		pagePanel = new LinePanel(pWidth-40, pHeight);
		pagePanel.setBounds(0,0,pWidth-40,pHeight);
		pagePanel.setLayout(null);
		// PageLayout's loaded flag is false during its constructor, so no thumbnail is drawn yet;
		// the constructor also relies on pagePanel being assigned just above.
		pl = new PageLayout(this,currentRpaper,rComp);
	}
	
	private void createPaperPanel() {
		paperPanel = new LinePanel(pWidth,60);
		paperPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,15));
		paperPanel.setBounds(pWidth-40,0,pWidth,60);
		
		// The order of these labels must match the paper and rPaper arrays, since the selected
		// index picks the entry.
		String[] pSizes = new String[9];
		pSizes[0] = "A4 210x297 mm";
		pSizes[1] = "A3 297x420 mm";
		pSizes[2] = "A5 148x210 mm";
		pSizes[3] = "A6 105x148 mm";
		pSizes[4] = "B5 182x257 mm";
		pSizes[5] = "Executive 7 1/2x10 in";
		pSizes[6] = "Half Letter 5 1/2x8 1/2 in";
		pSizes[7] = "Index Card 8x10 in";
		pSizes[8] = "Legal 8 1/2x14 in";
		
		cbPaper = new JComboBox(pSizes);
		cbPaper.setBackground(backColor);
		cbPaper.setForeground(foreColor);
		cbPaper.setFont(textFont);
		cbPaper.setOpaque(false);
		cbPaper.setPreferredSize(new Dimension(pWidth-20,25));
		cbPaper.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange()==ItemEvent.SELECTED) {
					int ptr = cbPaper.getSelectedIndex();
					currentPaper = paper[ptr];
					// A copy, so that turning the sheet for landscape leaves the rPaper entry
					// unchanged.
					currentRpaper = new Rectangle(rPaper[ptr]);
					paWidth = (int)currentPaper.getWidth();
					paHeight = (int)currentPaper.getHeight();
					// In landscape the new paper is turned as the old one was.
					if (!portrait) {
						paWidth = paHeight;
						paHeight = (int)currentPaper.getWidth();
						currentRpaper.setSize(paWidth,paHeight);
					}
					// reSize then recomputes the margins only in centred mode; otherwise the
					// existing left and top are kept and converted back to points.
					paWidthmm = convertDown(paWidth);
					paHeightmm = convertDown(paHeight);
					reSize();
				}
			}
		});
		
		paperPanel.add(cbPaper);
	}
	
	private void createOptionsPanel() {
		controlPanel = new LinePanel(pWidth,180);
		controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		controlPanel.setBounds(pWidth-40,60,pWidth,180);
		// lWidth is 100 pixels, the width of each radio button and checkbox in this column.
		int lWidth = pWidth/3;
		
		LinePanel lp = new LinePanel(lWidth + 20,170);
		lp.setLayout(new FlowLayout(FlowLayout.CENTER,8,8));
		lp.setPreferredSize(new Dimension(lWidth + 20,170));
		
		rbPortrait = new JRadioButton("Portrait",true);
		rbPortrait.setFont(textFont);
		rbPortrait.setOpaque(false);
		rbPortrait.setForeground(foreColor);
		rbPortrait.setPreferredSize(new Dimension(lWidth,20));
		rbPortrait.setMnemonic(KeyEvent.VK_O);
		
		rbLandscape = new JRadioButton("Landscape",false);
		rbLandscape.setFont(textFont);
		rbLandscape.setOpaque(false);
		rbLandscape.setForeground(foreColor);
		rbLandscape.setPreferredSize(new Dimension(lWidth,20));
		rbLandscape.setMnemonic(KeyEvent.VK_L);
		
		ButtonGroup bg = new ButtonGroup();
		rbPortrait.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbPortrait.isSelected()) {
					// Guards against a second swap when the already selected button is clicked
					// again.
					if (portrait) return;   //else portrait was not selected

					pf.setOrientation(pf.PORTRAIT);
					portrait = true;
					// Swaps the sheet back, for example 841 by 595 to 595 by 841.
					int tmp = paHeight;
					paHeight = paWidth;
					paWidth = tmp;
					// imWidth and imHeight follow the turned content size, while rComp keeps its
					// own width and height.
					imWidth = rComp.width;
					imHeight = rComp.height;
					currentRpaper.setSize(paWidth,paHeight);
					
					//swap paper area in mm
					tmp = paHeightmm;
					paHeightmm = paWidthmm;
					paWidthmm = tmp;
					reSize();
				}
			}
		});
		rbLandscape.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbLandscape.isSelected()) {
					// Same guard as for portrait: the sizes are swapped only on a real change of
					// orientation.
					if (!portrait) return; //else portrait was selected
				
					portrait = false;
					pf.setOrientation(pf.LANDSCAPE);
					int tmp = paHeight;
					paHeight = paWidth;
					paWidth = tmp;
					imWidth = rComp.height;
					imHeight = rComp.width;
					currentRpaper.setSize(paWidth,paHeight);
					
					//swap paper area in mm
					tmp = paHeightmm;
					paHeightmm = paWidthmm;
					paWidthmm = tmp;
					reSize();
				}
			}
		});
		
		lp.add(rbPortrait);
		lp.add(rbLandscape);
		bg.add(rbPortrait);
		bg.add(rbLandscape);
		
		//checkboxes to operate on a per page basis - blank or contain page numbers
		cbCenter = new JCheckBox("Center image",true);
		cbCenter.setFont(textFont);
		cbCenter.setForeground(foreColor);
		cbCenter.setOpaque(false);
		cbCenter.setPreferredSize(new Dimension(lWidth,20));
		cbCenter.addItemListener(this);
		cbCenter.setMnemonic(KeyEvent.VK_E);
		
		cbJobName = new JCheckBox("Print title/name",false);
		cbJobName.setFont(textFont);
		cbJobName.setOpaque(false);
		cbJobName.setForeground(foreColor);
		cbJobName.setPreferredSize(new Dimension(lWidth,20));
		cbJobName.addItemListener(this);
		cbJobName.setMnemonic(KeyEvent.VK_R);
		
		cbPageNum = new JCheckBox("Print page No's.",false);
		cbPageNum.setFont(textFont);
		cbPageNum.setOpaque(false);
		cbPageNum.setForeground(foreColor);
		cbPageNum.setPreferredSize(new Dimension(lWidth,20));
		cbPageNum.addItemListener(this);
		cbPageNum.setMnemonic(KeyEvent.VK_I);
		
		lp.add(cbCenter);
		lp.add(cbJobName);
		lp.add(cbPageNum);
		
		controlPanel.add(lp);
	}
	
	private void createMarginsPanel() {
		// 300/3*2-35 = 165, so this 165-pixel panel, the 120-pixel options panel and three 5-pixel
		// FlowLayout gaps fill the 300-pixel control panel.
		int lWidth = pWidth/3 * 2 - 35;
		LinePanel lp = new LinePanel(lWidth, 170);
		lp.setLayout(null);
		lp.setPreferredSize(new Dimension(lWidth, 170));
		
		JLabel l = new JLabel("Margins(mm)",JLabel.CENTER);
		l.setForeground(foreColor);
		l.setPreferredSize(new Dimension(lWidth-10, 20));
		l.setBounds(10,10,lWidth-10,20);
		
		int len = 40;
		// This local variable hides the margin field left; its value, (165-120)/2 = 22, is the x
		// of the left field, and the other fields and arrows are placed relative to it in a cross.
		int left = (lWidth - 3 * len)/2;
		
		tfLeft = new JTextField();
		tfLeft.setFont(textFont);
		tfLeft.addKeyListener(this);
		tfLeft.setBounds(left,83,30,20);
		
		tfRight = new JTextField();
		tfRight.setFont(textFont);
		tfRight.addKeyListener(this);
		tfRight.setBounds(left + 90,83,30,20);
		
		tfTop = new JTextField();
		tfTop.setFont(textFont);
		tfTop.addKeyListener(this);
		tfTop.setBounds(left + 45,35,30,20);
		
		tfBottom = new JTextField();
		tfBottom.setFont(textFont);
		tfBottom.addKeyListener(this);
		tfBottom.setBounds(left + 45,134,30,20);
		
		
		// Each arrow button is watched by this dialog's mousePressed and mouseReleased, which run
		// the timer for its margin.
		btnLeft = new NewButton2(27, 27, 7);
		btnLeft.setOpaque(false);
		btnLeft.setForeColor(foreColor);
		btnLeft.setBackColor(backColor);
		btnLeft.addMouseListener(this);
		btnLeft.setPreferredSize(new Dimension(27, 27));
		btnLeft.setBounds(left + 30,80,27,27);
		
		btnRight = new NewButton2(27, 27, 5);
		btnRight.setOpaque(false);
		btnRight.setForeColor(foreColor);
		btnRight.setBackColor(backColor);
		btnRight.addMouseListener(this);
		btnRight.setPreferredSize(new Dimension(27, 27));
		btnRight.setBounds(left + 64,80,27,27);
		
		btnTop = new NewButton2(27, 27, 4);
		btnTop.setOpaque(false);
		btnTop.setForeColor(foreColor);
		btnTop.setBackColor(backColor);
		btnTop.addMouseListener(this);
		btnTop.setPreferredSize(new Dimension(27, 27));
		btnTop.setBounds(left + 47,55,27,27);
		
		btnBottom = new NewButton2(27, 27, 6);
		btnBottom.setOpaque(false);
		btnBottom.setForeColor(foreColor);
		btnBottom.setBackColor(backColor);
		btnBottom.addMouseListener(this);
		btnBottom.setPreferredSize(new Dimension(27, 27));
		btnBottom.setBounds(left + 47,108,27,27);
				
		lp.add(l);
		lp.add(tfLeft);
		lp.add(btnLeft);
		lp.add(btnRight);
		lp.add(tfRight);
		lp.add(tfTop);
		lp.add(btnTop);
		lp.add(btnBottom);
		lp.add(tfBottom);
		
		controlPanel.add(lp);
	}
	
	private void createButtonPanel() {
		buttonPanel = new LinePanel(pWidth,60);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
		buttonPanel.setBounds(pWidth-40,240,pWidth,60);
		
		btnPrint = new JButton("Print");
		btnPrint.setOpaque(false);
		btnPrint.setForeground(foreColor);
		btnPrint.addActionListener(this);
		btnPrint.setPreferredSize(new Dimension(90,30));
		btnPrint.setMnemonic(KeyEvent.VK_P);
		btnPrint.setFont(btnFont);
		
		btnCancel = new JButton("Cancel");
		btnCancel.setOpaque(false);
		btnCancel.setForeground(foreColor);
		btnCancel.addActionListener(this);
		btnCancel.setPreferredSize(new Dimension(90,30));
		btnCancel.setMnemonic(KeyEvent.VK_C);
		btnCancel.setFont(btnFont);
		
		buttonPanel.add(btnPrint);
		buttonPanel.add(btnCancel);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Only the two buttons register this listener. reSize runs first so that pf carries the
		// current margins and orientation.
		if ((JButton)e.getSource()==btnPrint) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			reSize();
			callPrinter();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else if ((JButton)e.getSource()==btnCancel) {
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * Each tick takes 1 mm from left and derives right so the content width is unchanged: with
	 * paWidthmm 209 and cWidthmm 141, left 34 becomes 33 and right 35. At zero the timer stops and
	 * this arrow is switched off.
	 */
	private void moveLeft() {
		if (left > 0) {
			left -= 1;
			if (left <= 0) {
				if (timer.isRunning())
					timer.stop();
				left = 0;
				btnLeft.setSwitched(false);
			}
			tfLeft.setText(left + "");
			right = paWidthmm -(cWidthmm + left);
			tfRight.setText(right + "");
			
			//leave center mode to allow left & right to change
			cbCenter.setSelected(false);
			centered = false;
			
			// Once the opposite margin is above zero, its arrow is switched on again so the
			// content can move back.
			if (right > 0)
				btnRight.setSwitched(true);
		}
	}
	
	/**
	 * Mirror of moveLeft: it shrinks right and derives left.
	 */
	private void moveRight() {
		if (right > 0) {
			right -= 1;
			if (right <= 0) {
				if (timer.isRunning())
					timer.stop();
				right = 0;
				btnRight.setSwitched(false);
			}
			tfRight.setText(right + "");
			left = paWidthmm -(cWidthmm + right);
			tfLeft.setText(left + "");
		
			//leave center mode to allow left & right to change
			cbCenter.setSelected(false);
			centered = false;
			
			if (left > 0)
				btnLeft.setSwitched(true);
		}
	}
	
	/**
	 * Mirror of moveLeft for the vertical axis: it shrinks top and derives bottom from the sheet
	 * and content heights.
	 */
	private void moveTop() {
		if (top > 0) {
			top -= 1;
			if (top <= 0) {
				if (timer.isRunning())
					timer.stop();
				top = 0;
				btnTop.setSwitched(false);
			}
			tfTop.setText(top + "");
			bottom = paHeightmm -(cHeightmm + top);
			tfBottom.setText(bottom + "");
			
			//leave center mode to allow top & bottom to change
			cbCenter.setSelected(false);
			centered = false;
			
			if (bottom > 0)
				btnBottom.setSwitched(true);
		}
	}
	
	/**
	 * Shrinks bottom and derives top, stopping the timer at zero.
	 */
	private void moveBottom() {
		if (bottom > 0) {
			bottom -= 1;
			if (bottom <= 0) {
				if (timer.isRunning())
					timer.stop();
				bottom = 0;
				btnBottom.setSwitched(false);
			}
			tfBottom.setText(bottom + "");
			top = paHeightmm -(cHeightmm + bottom);
			tfTop.setText(top + "");

			//leave center mode to allow top & bottom to change
			cbCenter.setSelected(false);
			centered = false;
			
			if (top > 0)
				btnTop.setSwitched(true);
		}
	}
	
	/**
	 * For the field that fired, empty text counts as 0. Enter leaves centre mode and applies the
	 * margins through reSize. A key rejected by checkEntry resets the field to 0. Otherwise the
	 * text is parsed and the opposite margin derived, and each arrow is switched on only while its
	 * margin is above zero.
	 */
	public void keyReleased(KeyEvent k) {
		String st = "0";
		if ((JTextField)k.getSource()==tfLeft) {
			st = tfLeft.getText();
			if (st==null || st.length() <=0) {
				st = "0";
				left = 0;
				right = paWidthmm - (cWidthmm + left);
			}
			
			int kc = k.getKeyCode();
			if (kc==KeyEvent.VK_ENTER) {
				cbCenter.setSelected(false);
				centered = false;
				reSize();
			} else {
				if (!checkEntry(kc)) {
					left = 0;
					tfLeft.setText(left + "");
					btnLeft.setSwitched(false);
					right = paWidthmm -(cWidthmm + left);
					tfRight.setText(right + "");	
				} else {
					// Runs on every accepted key release, so typing 25 first sets left to 2 and
					// then to 25; the preview updates only on Enter.
					left = Integer.parseInt(st);
					right = paWidthmm -(cWidthmm + left);
					tfRight.setText(right + "");	
				}
			}
			if (right > 0)
				btnRight.setSwitched(true);
			else
				btnRight.setSwitched(false);
				
			if (left > 0)
				btnLeft.setSwitched(true);
			else
				btnLeft.setSwitched(false);
				
		} else if ((JTextField)k.getSource()==tfRight) {
			// Same handling as the left field, with the roles of left and right swapped.
			st = tfRight.getText();
			if (st==null || st.length() <=0) {
				st = "0";
				right = 0;
				left = paWidthmm -(cWidthmm + right);
			}
			int kc = k.getKeyCode();
			if (kc==KeyEvent.VK_ENTER) {
				cbCenter.setSelected(false);
				centered = false;
				reSize();
			} else {
				if (!checkEntry(kc)) {
					right = 0;
					tfRight.setText(right + "");
					left = paWidthmm -(cWidthmm + right);
					tfLeft.setText(left + "");
				}else {
					right = Integer.parseInt(st);
					left = paWidthmm -(cWidthmm + right);
					tfLeft.setText(left + "");
				}
			}
			if (right > 0)
				btnRight.setSwitched(true);
			else
				btnRight.setSwitched(false);
				
			if (left > 0)
				btnLeft.setSwitched(true);
			else
				btnLeft.setSwitched(false);
				
		} else if ((JTextField)k.getSource()==tfTop) {
			// Same handling on the vertical axis: top is parsed and bottom derived from paHeightmm
			// and cHeightmm.
			st = tfTop.getText();
			if (st==null || st.length() <=0) {
				st = "0";
				top = 0;
				bottom = paHeightmm -(cHeightmm + top);
			}
			int kc = k.getKeyCode();
			if (kc==KeyEvent.VK_ENTER) {
				cbCenter.setSelected(false);
				centered = false;
				reSize();
			} else {
				if (!checkEntry(kc)) {
					top = 0;
					tfTop.setText(top + "");
					bottom = paHeightmm -(cHeightmm + top);
					tfBottom.setText(bottom + "");
				}else {
					top = Integer.parseInt(st);
					bottom = paHeightmm -(cHeightmm + top);
					tfBottom.setText(bottom + "");
				}
			}
			if (top > 0)
				btnTop.setSwitched(true);
			else
				btnTop.setSwitched(false);
				
			if (bottom > 0)
				btnBottom.setSwitched(true);
			else
				btnBottom.setSwitched(false);
				
		} else if ((JTextField)k.getSource()==tfBottom) {
			// Bottom is parsed and top derived, following the same steps as the other three
			// fields.
			st = tfBottom.getText();
			if (st==null || st.length() <=0) {
				st = "0";
				bottom = 0;
				top = paHeightmm -(cHeightmm + bottom);
			}
			int kc = k.getKeyCode();
			if (kc==KeyEvent.VK_ENTER) {
				cbCenter.setSelected(false);
				centered = false;
				reSize();
			} else {
				if (!checkEntry(kc)) {
					bottom = 0;
					tfBottom.setText(bottom + "");
					top = paHeightmm -(cHeightmm + bottom);
					tfTop.setText(top + "");
				}else {
					bottom = Integer.parseInt(st);
					top = paHeightmm -(cHeightmm + bottom);
					tfTop.setText(top + "");
				}
			}
			if (top > 0)
				btnTop.setSwitched(true);
			else
				btnTop.setSwitched(false);
				
			if (bottom > 0)
				btnBottom.setSwitched(true);
			else
				btnBottom.setSwitched(false);
		}
	}
	
	/**
	 * Margin text is read only in keyReleased, once the field already holds the new character.
	 */
	public void keyPressed(KeyEvent k) { }	//catch all other keys

	public void keyTyped(KeyEvent k) { }	//catch other keys
	
	
	/**
	 * Only the arrow buttons carry this listener. Releasing stops the auto-repeat and applies the
	 * result, so the preview updates once per press rather than on each tick.
	 */
	public void mouseReleased(MouseEvent e) {
		if (timer.isRunning())
			timer.stop();
		reSize();
	}
	
	public void mousePressed(MouseEvent e) {
		if ((NewButton2)e.getSource()==btnLeft) {
			moveIndex = MOVE_LEFT;
			timer.start();
		} else if ((NewButton2)e.getSource()==btnRight) {
			moveIndex = MOVE_RIGHT;
			timer.start();
		} else if ((NewButton2)e.getSource()==btnTop) {
			moveIndex = MOVE_TOP;
			timer.start();
		} else if ((NewButton2)e.getSource()==btnBottom) {
			moveIndex = MOVE_BOTTOM;
			timer.start();
		}
	}
	
	public void mouseClicked(MouseEvent e) { } 	//catch all other mouse events

	public void mouseEntered(MouseEvent e) { } 

	public void mouseExited(MouseEvent e) { } 
	
	/**
	 * Selecting the centre box re-centres the content; clearing it keeps the current margins. The
	 * other two boxes only set flags that print reads.
	 */
	public void itemStateChanged(ItemEvent e) {
		if ((JCheckBox)e.getSource()==cbCenter) {
			if (e.getStateChange()==ItemEvent.SELECTED) {
				centered = true;
				reSize();
			} else {
				centered = false;
			}
		} else if ((JCheckBox)e.getSource()==cbJobName) {
			if (e.getStateChange()==ItemEvent.SELECTED) {
				printJobName = true;
			} else {
				printJobName = false;
			}
		} else if ((JCheckBox)e.getSource()==cbPageNum) {
			if (e.getStateChange()==ItemEvent.SELECTED) {
				printPageNum = true;
			} else {
				printPageNum = false;
			}
		}
	}
	
	/**
	 * Accepts only the key codes listed: the digits of the main keys and of the numpad, Enter,
	 * Delete, Backspace, left and right, Shift, Ctrl and Alt. Enter is handled by keyReleased
	 * before calling this.
	 */
	private boolean checkEntry(int key) {
		// The loop stops at the first match, so passed is true only when the key is in the list.
		boolean passed = false;	
		int[] arr = {KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4,
				KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9,
				KeyEvent.VK_NUMPAD0, KeyEvent.VK_NUMPAD1, KeyEvent.VK_NUMPAD2, KeyEvent.VK_NUMPAD3,
				KeyEvent.VK_NUMPAD4, KeyEvent.VK_NUMPAD5, KeyEvent.VK_NUMPAD6, KeyEvent.VK_NUMPAD7,
				KeyEvent.VK_NUMPAD8, KeyEvent.VK_NUMPAD9, KeyEvent.VK_ENTER, KeyEvent.VK_DELETE,
				KeyEvent.VK_BACK_SPACE, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_SHIFT,
				KeyEvent.VK_CONTROL, KeyEvent.VK_ALT};
		for (int i = 0;i<arr.length;i++) {
			if (key==arr[i]) {
				passed = true;
				break;
			} else {
				passed = false;
			}
		}
		return(passed);
	}
	
	/**
	 * In centred mode, the margins come from the on-screen rectangles and are written back to the
	 * fields. Otherwise, the offset comes from the left and top millimetre values. Either way,
	 * rComp, pf and the preview are then refreshed.
	 */
	private void reSize() {
		int w = 20;
		int h = 20;
	
		if (centered) {
			// currentRpaper is already turned in landscape, so the centring uses the visible
			// orientation: (595-400)/2 = 97 across on A4 portrait.
			w = (currentRpaper.width - rComp.width)/2;
			h = (currentRpaper.height - rComp.height)/2;
			
			left = convertDown(w);
			right = convertDown(w);
			top = convertDown(h);
			bottom = convertDown(h);
			tfLeft.setText(left + "");
			tfTop.setText(top + "");
			tfRight.setText(right + "");
			tfBottom.setText(bottom + "");
			// The Paper is kept in portrait order; in landscape paWidth and paHeight are swapped,
			// so the area is given as paHeight by paWidth, and the PageFormat orientation turns
			// it.
			currentPaper.setImageableArea(0,0,paWidth,paHeight);
			imX = w;
			imY = h;
			if (!portrait) {
				currentPaper.setImageableArea(0,0,paHeight,paWidth);
			}
		} else {		//centered = false
			// Right and bottom are not read here; they only follow from left and top. With left 34
			// mm the offset is 96 points.
			w = convertUp(left);
			h = convertUp(top);
			imX = w;
			imY = h;
			if (portrait) {
				currentPaper.setImageableArea(0,0,paWidth,paHeight);
			} else { //not centered not portrait
				currentPaper.setImageableArea(0,0,paHeight,paWidth);
			}
		}
		// The preview works on scaled copies taken in setSizes, so later changes to rComp show
		// only after the next reSize.
		rComp.setLocation(w,h);
		pf.setPaper(currentPaper);
		printJob.validatePage(pf);		
		pl.setSizes(currentRpaper,rComp);
	}
	
	private void callPrinter() {
		// Compares the content's pixel size directly with the sheet size in points.
		if (cWidth >= paWidth || cHeight >= paHeight) {	//onscreen size
			errorMessage("Image larger than printing area of paper.");
		} 

		printJob.setPrintable(this,pf);
		// Both buttons are disabled while the print dialog and the print run, and Cancel becomes
		// Close once the user confirms.
		btnPrint.setEnabled(false);
		btnCancel.setEnabled(false);
		boolean ok = printJob.printDialog();
		if (ok) {
			try {
				btnCancel.setText("Close");
				//ensure that job has a name
				if (jobName==null)
					jobName= SimplyView.sv.getTitle();
				printJob.setJobName(jobName);
				printJob.print();
			} catch(Exception e) {
				errorMessage("Error printing image. {PS7}");
			}
		}
		btnPrint.setEnabled(true);
		btnCancel.setEnabled(true);
	}
	
	//callback from PrinterJob - called for each page
	public int print(Graphics gr, PageFormat pf, int pi) throws PrinterException {
		// A page index past the content ends the job; in image mode numComps is 1, so only one
		// page prints.
		if (pi>=numComps) 					
			return Printable.NO_SUCH_PAGE;
	
		Graphics2D g2d = (Graphics2D)gr;
		// A fixed font is used for both the title and the page number.
		Font f = new Font("Serif",Font.BOLD,16);
		g2d.setFont(f);
		g2d.setRenderingHints(hints);
		g2d.setColor(Color.black);
		g2d.translate(0,0);

		JComponent currComp = null;
		if (!printingImage)
			currComp = (JPanel)compsToPrint.elementAt(pi);

		try {
			if (printJobName) {
				int y = 30;//top line
				// The title is centred across paWidth, the width in the current orientation, with
				// its baseline at 30 plus the font height.
				FontMetrics fm = getFontMetrics(f);
				int fw = fm.stringWidth(jobName);
				int x = (paWidth - fw)/2;
				y += fm.getHeight();
				g2d.drawString(jobName,x,y);
			}
			if (printPageNum) {
				g2d.setColor(Color.black);
				// The page number sits 50 points above the bottom edge and counts from 1.
				int y = paHeight - 50;
				FontMetrics fm = getFontMetrics(f);
				String msg = "Page " + (pi + 1);		//numbering starts at 1
				int fw = fm.stringWidth(msg);
				int x = (paWidth - fw)/2;
				g2d.drawString(msg,x ,y);
			}
			
			// The translate comes after the text, so only the content is shifted by the margin
			// offset.
			g2d.translate(imX,imY);
			
			if (printingImage) {
				if (image!=null)
					g2d.drawImage(image,0,0,null);
			} else {
				if (currComp!=null) {
					currComp.paint(g2d);
				}
			}
		} catch(Exception e) {
			errorMessage("Printing error.  {PS8}");
			// Any drawing exception shows a warning and reports the page as missing, which ends
			// the job.
			return Printable.NO_SUCH_PAGE;
		}
		g2d.dispose();
		return Printable.PAGE_EXISTS;
	}
	
	/* show a warning dialog centered over this dialog */
	private void errorMessage(String msg) {
		// Centres over this dialog: a 200 by 100 warning over a 560 by 300 dialog at (100,100)
		// lands at (280,200).
		WarningDialog wd = new WarningDialog(this, msg);
		Dimension wdSize = wd.getSize();
		Dimension size = getSize();
		Point loc = getLocation();
		wd.setLocation((size.width - wdSize.width)/2 + loc.x, (size.height - wdSize.height)/2 + loc.y);
		wd.show();
	}
	
	/**
	 * Draws the sheet and content at one fifth of their size inside pagePanel, and rebuilds itself
	 * each time setSizes is called.
	 */
	static class PageLayout extends JPanel {
		private final PageSetup myPs;
		private Rectangle rp;
		private Rectangle rc;
		private BufferedImage compImage;
		/**
		 * loaded stays false during construction, so setSizes skips building the thumbnail before
		 * any content exists.
		 */
		private boolean loaded;
		
		public PageLayout(PageSetup ps, Rectangle rp, Rectangle rc) {
			myPs = ps;
			loaded = false;
			compImage = null;
			setSizes(rp,rc);
			loaded = true;
		}
	
		/**
		 * Paints a white sheet, then the thumbnail at the content position, then a black outline
		 * of the content rectangle, which is drawn even without a thumbnail.
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
		
			g.setColor(Color.white);
			g.fillRect(0,0,rp.width,rp.height);
			
			if (compImage!=null)
				g.drawImage(compImage,rc.x,rc.y,null);
			
			g.setColor(Color.black);
			g.drawRect(rc.x,rc.y,rc.width,rc.height);
		}
		
		public Dimension getPreferredSize() {
			return new Dimension(rp.width,rp.height);
		}
		
		void setSizes(Rectangle rPage, Rectangle rComp) {
			// A divisor of 5 matches the 0.2 thumbnail scale below, so the thumbnail fits inside
			// its outline.
			float scale = 5;				//larger = smaller preview
			rp = new Rectangle();
			rp.setLocation(0,0);
			// A4 portrait becomes 119 by 168, and content at (97,270) sized 400 by 300 becomes
			// (19,54) sized 80 by 60. Fresh rectangles are made, so the caller's rectangles are
			// not kept.
			rp.setSize(rPage.width/(int)scale,rPage.height/(int)scale);	//size representing the output area
			rc = new Rectangle();
			rc.setLocation(rComp.x/(int)scale,rComp.y/(int)scale);
			rc.setSize(rComp.width/(int)scale,rComp.height/(int)scale);	//size representing the component(on screen)
			
			// The thumbnail is rebuilt on every call from the dialog's image or from its first
			// panel.
			if (loaded) {
				if (myPs.printingImage) {
						Dimension d = new Dimension(myPs.image.getWidth(),myPs.image.getHeight());
						float f = .2f;
						AffineTransform af = new AffineTransform();
						af.scale(f,f);
						compImage = new BufferedImage((int)(d.width * f),(int)(d.height * f),BufferedImage.TYPE_INT_ARGB);
						Graphics2D g2d = compImage.createGraphics();
						g2d.drawImage(myPs.image,af,null);
						g2d.dispose();

				} else {						//not image
					// The first panel is painted into a full-size buffer and then scaled by 0.2;
					// later panels are not shown in the preview.
					Dimension d = ((JPanel)myPs.compsToPrint.elementAt(0)).getSize();
					BufferedImage bi = new BufferedImage(d.width,d.height,BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2d = bi.createGraphics();
					((JPanel)myPs.compsToPrint.elementAt(0)).paint(g2d);
					float f = .2f;
					AffineTransform af = new AffineTransform();
					af.scale(f,f);
					compImage = new BufferedImage((int)(d.width * f),(int)(d.height * f),BufferedImage.TYPE_INT_ARGB);
					g2d = compImage.createGraphics();
					g2d.drawImage(bi,af,null);
					g2d.dispose();
					
				}
				
			}//loaded
			
			setPreferredSize(new Dimension(rp.width,rp.height));
			Dimension pln = myPs.pagePanel.getSize();
			// Centres the preview in the 260 by 300 pagePanel, so A4 portrait is placed at
			// (70,66). removeAll keeps a single copy as setSizes runs repeatedly.
			setBounds((pln.width - rp.width)/2,(pln.height - rp.height)/2,rp.width,rp.height);
			myPs.pagePanel.removeAll();
			myPs.pagePanel.add(this);
			myPs.pagePanel.validate();
			myPs.pagePanel.repaint();
		}	
	}

}//PageSetup
