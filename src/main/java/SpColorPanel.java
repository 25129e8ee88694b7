/*
 * Builds a Swing panel for choosing a photo border type, a border color and whether a mount is
 * drawn, and holds those choices until checkBorders applies them. Three RGB scroll bars and the
 * preview square share rValue, gValue, bValue and newColor. Eight Pots swatches form a palette
 * that is loaded from and saved to a binary file in the user prefs folder. Radio buttons set
 * borderType, and the check boxes set setColor and mount. Each change repaints the TypePanel
 * preview and tells the owning OptionsDialog to enable Apply.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Provide a panel to set skinny photo borders.
 *
 */
class SpColorPanel extends JPanel implements ActionListener, AdjustmentListener,
											ItemListener{
	/**
	 * Overall panel size: the top color strip takes 180 pixels of height and the border-type area
	 * gets the rest.
	 */
	private int	width, height;
	
	private JScrollBar	rSlider, gSlider, bSlider;
	private JLabel		lblRed, lblGreen, lblBlue;
	/**
	 * Current red, green and blue components, each kept in 0 to 255, from which changeColor builds
	 * newColor.
	 */
	private int			rValue, gValue, bValue;
	
	private JRadioButton		rbLBevel, rbRBevel, rbRound, rbNone, rbPlain, rbRidge;
	private JCheckBox			cbSetColor, cbMount;
	private LinePanel backPanel, sliderPanel, colorPanel, palettePanel, effectsPanel, cbPanel;
	private JPanel cPanel;
	private TypePanel	typePanel;

	private Font textFont, btnFont;	
	/**
	 * Border color the panel was opened with; setColor falls back to it whenever Set Color is
	 * unticked.
	 */
	private Color 		oldColor;
	/**
	 * Color shown in the preview square; package access lets Pots read it when a swatch is
	 * left-clicked.
	 */
	Color 		newColor;
	/**
	 * setColor is what checkBorders passes on, while potColor holds the last swatch color taken by
	 * a right click until a left click on the preview uses it.
	 */
	private Color	backColor, potColor, setColor, foreColor;
	private Border	border;
	
	/**
	 * One of round, lowerbevel, raisedbevel, plain, none or ridge; TypePanel paints by matching
	 * these exact strings.
	 */
	private String	borderType;
	
	private int tpHeight, tpWidth;
	private Pots[] pots;
	private String userFolder;
	/**
	 * Set by any swatch change, including loading from file, and cleared after a successful save.
	 */
	private boolean potsChanged;
	private boolean dissolve;
	private OptionsDialog	optionsDialog;

	/**
	 * File in the user prefs folder holding eight big-endian ints, one packed RGB value per swatch
	 * in palette order.
	 */
	private static final String spColors = "SpPots.dat";

	private boolean mount;
	/**
	 * Becomes true only when the Mount box changes state, and is returned by checkBorders.
	 */
	private boolean effectsChanged;

//==============================================================================
//	Constructor
//==============================================================================
	public SpColorPanel(OptionsDialog optionsDialog, int width, int height, String borderType, 
						Color oldColor) {

		// Assigned before init because loading swatch colors calls Pots.setColor, which calls
		// optionsDialog.setApply.
		this.optionsDialog = optionsDialog;
		
		this.width = width;
		this.height = height;
		this.borderType = borderType;
		this.oldColor = oldColor;

		// Any init failure is only reported through SimplyView.sv, so the panel may be left partly
		// built.
		try {
			spColorPanelInit();
		} catch(Exception e) {
			SimplyView.sv.errorMessage("Error loading dialog.");
		}  			
	}
	
	private void spColorPanelInit() throws Exception {

		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		btnFont = GLOBALS.BTNFONT;
		textFont = GLOBALS.TEXTFONT;
		backColor = GLOBALS.getBackColor();
		foreColor = GLOBALS.getForeColor();
		// setColor starts equal to oldColor, so applying without ticking Set Color keeps the
		// border color unchanged.
		setColor = oldColor;
		newColor = oldColor;

		border = BorderFactory.createLoweredBevelBorder();
						
		this.userFolder = GLOBALS.getUserPrefsDir();
		mount = GLOBALS.getMount();
		
		rValue = oldColor.getRed();
		gValue = oldColor.getGreen();
		bValue = oldColor.getBlue();	
		potColor = oldColor;
		
		// Reset before the palette is built; loading the swatches goes through Pots.setColor,
		// which sets potsChanged back to true, so a loaded palette is written again on apply.
		potsChanged = false;
		effectsChanged = false;
		
		createColorPanel();		
		createCbPanel();
		
		// Selects the radio button that matches the stored type; a string matching none of them
		// leaves every button unselected, and typePanel then paints only the mount, if any.
		if(borderType.equals("round")) {
			rbRound.setSelected(true);
			typePanel.reSet(borderType, oldColor);
		}
		else if(borderType.equals("lowerbevel")) {
			rbLBevel.setSelected(true);
			typePanel.reSet(borderType, oldColor);
		}	
		else if(borderType.equals("raisedbevel")) {
			rbRBevel.setSelected(true);
			typePanel.reSet(borderType, oldColor);
		}	
			else if(borderType.equals("plain")) {
			rbPlain.setSelected(true);
			typePanel.reSet(borderType, oldColor);
		}	
		else if(borderType.equals("none")) {
			rbNone.setSelected(true);
			typePanel.reSet(borderType, oldColor);		
		}
		else if(borderType.equals("ridge")) {
			rbRidge.setSelected(true);
			typePanel.reSet(borderType, oldColor);		
		}

						
		this.add(backPanel);
		this.add(cbPanel);		
		
	}
//==============================================================================
//	create the ColorPanel for the color preview, sliders and palette.
//==============================================================================
	private void createColorPanel() {
		
		// Fixed 180-pixel-high strip holding the preview, the sliders and the palette.
		backPanel = new LinePanel(width, 180);
		backPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		colorPanel = new LinePanel(100, 100);
		colorPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		cPanel = new JPanel();
		cPanel.setPreferredSize(new Dimension(80, 80));
		cPanel.setBorder(border);
		cPanel.setBackground(oldColor);
		
		cPanel.setToolTipText("Right click to get color, Left click to set color ");
		// Only the left button is handled: it copies the swatch color last taken by a right click
		// into the preview and the sliders.
		cPanel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				int modifiers = me.getModifiers();
				
				if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
					setCPanelColor();
				}
			}
		});
		
		sliderPanel = new LinePanel(260, 100);
		sliderPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));		
		sliderPanel.setPreferredSize(new Dimension(260, 100));
		lblRed = new JLabel("" + rValue,  SwingConstants.RIGHT);
		lblRed.setForeground(Color.red);
		lblRed.setFont(textFont);
		lblRed.setPreferredSize(new Dimension(50, 20));
		lblRed.setBorder(border);
		
		lblGreen = new JLabel("" + gValue, SwingConstants.RIGHT);
		lblGreen.setForeground(Color.green);
		lblGreen.setFont(textFont);
		lblGreen.setPreferredSize(new Dimension(50, 20));
		lblGreen.setBorder(border);
		
		lblBlue = new JLabel("" + bValue,  SwingConstants.RIGHT);
		lblBlue.setForeground(Color.blue);
		lblBlue.setFont(textFont);
		lblBlue.setPreferredSize(new Dimension(50, 20));
		lblBlue.setBorder(border);
		

		// With maximum 260 and extent 5, the largest reachable value is 260 - 5 = 255, so each bar
		// covers the full 0 to 255 component range.
		rSlider = new JScrollBar(JScrollBar.HORIZONTAL, rValue, 5, 0, 255+5);
		rSlider.setPreferredSize(new Dimension(170, 20));
		rSlider.setOpaque(false);

		gSlider = new JScrollBar(JScrollBar.HORIZONTAL, gValue, 5, 0, 255+5);
		gSlider.setPreferredSize(new Dimension(170, 20));
		gSlider.setOpaque(false);
		
		bSlider = new JScrollBar(JScrollBar.HORIZONTAL, bValue, 5, 0, 255+5);
		bSlider.setPreferredSize(new Dimension(170, 20));
		bSlider.setOpaque(false);

		// Listeners are added after the initial values are set, so building the sliders fires no
		// change events.
		rSlider.addAdjustmentListener(this);
		gSlider.addAdjustmentListener(this);
		bSlider.addAdjustmentListener(this);

		sliderPanel.add(lblRed);
		sliderPanel.add(rSlider);
		sliderPanel.add(lblGreen);
		sliderPanel.add(gSlider);
		sliderPanel.add(lblBlue);
		sliderPanel.add(bSlider);
		
		colorPanel.add(cPanel);
		
		backPanel.add(colorPanel);
		backPanel.add(sliderPanel);
		
		createPalettePanel();
		backPanel.add(palettePanel);

	}
		
//==============================================================================
//	create the Palette Panel for pots.
//==============================================================================
	private void createPalettePanel() {
	
		int potSize = 40;
		// Eight 40-pixel swatches with 5-pixel gaps sit in a strip 50 pixels high.
		palettePanel = new LinePanel(width - 20, potSize + 10); 
		palettePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		pots = new Pots[8];
		
		for(int i = 0; i < pots.length; i++){
			// Each swatch gets this panel so its clicks can read newColor and write potColor and
			// potsChanged.
			pots[i] = new Pots(this, potSize, potSize, i);
			palettePanel.add(pots[i]);
			pots[i].setBorder(border);
		}
		
		// A missing file leaves every swatch white; with a short or unreadable file, the colors
		// read so far are kept and the rest stay white, because the exception is dropped here.
		try {
			getPotsColors();
		} catch (Exception e) {
		}
	}
			
//==============================================================================
//	create the cbPanel for radio buttons and check boxen.
//==============================================================================
	private void createCbPanel() {

		// Null layout: every child below is placed with setBounds, and preferred sizes play no
		// part in positioning.
		cbPanel = new LinePanel(width, height - 180);
		cbPanel.setLayout(null);
		cbPanel.setBackground(backColor);

		// The preview area is 160 by 105, placed at (30, 30), left of the radio buttons at x =
		// 220.
		tpHeight = 105;
		tpWidth = 160;
		typePanel = new TypePanel(this, tpWidth, tpHeight);
		typePanel.setPreferredSize(new Dimension(tpWidth, tpHeight));
		typePanel.setBounds(30, 30, tpWidth, tpHeight);
		// Paint state must be set before the panel is shown, because paintComponent calls
		// type.equals on it.
		typePanel.reSet(borderType, newColor);
		

		// Radio buttons are stacked 24 pixels apart at x = 220, starting at y = 10.
		rbNone = new JRadioButton("  None", false);
		rbNone.setFont(textFont);
		rbNone.setOpaque(false);
		rbNone.setMnemonic('n');
		rbNone.setForeground(foreColor);
		rbNone.setPreferredSize(new Dimension(80, 24));
		rbNone.setBounds(220, 10, 80, 24);
		rbNone.addActionListener(this);

		rbPlain = new JRadioButton("  Plain", false);
		rbPlain.setFont(textFont);
		rbPlain.setOpaque(false);
		rbPlain.setMnemonic('p');
		rbPlain.setForeground(foreColor);
		rbPlain.setPreferredSize(new Dimension(80, 24));
		rbPlain.setBounds(220, 34, 80, 24);
		rbPlain.addActionListener(this);

		rbRound = new JRadioButton("  Round", false);
		rbRound.setFont(textFont);
		rbRound.setOpaque(false);
		rbRound.setMnemonic('r');
		rbRound.setForeground(foreColor);
		rbRound.setPreferredSize(new Dimension(80, 24));
		rbRound.setBounds(220, 58, 80, 24);
		rbRound.addActionListener(this);

		rbLBevel = new JRadioButton("  Lower Bevel", false);
		rbLBevel.setFont(textFont);
		rbLBevel.setOpaque(false);
		rbLBevel.setMnemonic('l');
		rbLBevel.setForeground(foreColor);
		rbLBevel.setPreferredSize(new Dimension(120, 24));
		rbLBevel.setBounds(220, 82, 120, 24);
		rbLBevel.addActionListener(this);

		rbRBevel = new JRadioButton("  Raised Bevel", false);
		rbRBevel.setFont(textFont);
		rbRBevel.setOpaque(false);
		rbRBevel.setMnemonic('b');
		rbRBevel.setForeground(foreColor);
		rbRBevel.setPreferredSize(new Dimension(120, 24));
		rbRBevel.setBounds(220, 106, 120, 24);
		rbRBevel.addActionListener(this);
			
		rbRidge = new JRadioButton("  Raised Edge", false);
		rbRidge.setFont(textFont);
		rbRidge.setOpaque(false);
		rbRidge.setMnemonic('i');
		rbRidge.setForeground(foreColor);
		rbRidge.setPreferredSize(new Dimension(120, 24));
		rbRidge.setBounds(220, 130, 120, 24);
		rbRidge.addActionListener(this);

		// Set Color decides whether checkBorders passes on newColor or the original color.
		cbSetColor = new JCheckBox("  Set Color", false);
		cbSetColor.setFont(textFont);
		cbSetColor.setForeground(foreColor);
		cbSetColor.setOpaque(false);	
		cbSetColor.setPreferredSize(new Dimension(100, 26));
		cbSetColor.addItemListener(this);
		cbSetColor.setMnemonic('s');
		cbSetColor.setBounds(300, 10, 100, 25);
				
		cbMount = new JCheckBox("  Mount", mount);
		cbMount.setFont(textFont);
		cbMount.setForeground(foreColor);
		cbMount.setOpaque(false);	
		cbMount.setPreferredSize(new Dimension(100, 26));
		cbMount.addItemListener(this);
		cbMount.setMnemonic('m');
		cbMount.setBounds(300, 35, 100, 25);
		
		// No border means no mount: the box is cleared and locked, matching the None branch of
		// actionPerformed.
		if(borderType.equals("none")){
			mount = false;
			cbMount.setEnabled(false);
			cbMount.setSelected(false);			
		}
		
		// Grouping makes the six border types mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbLBevel);
		bg.add(rbRBevel);
		bg.add(rbRound);
		bg.add(rbPlain);
		bg.add(rbRidge);
		bg.add(rbNone);
	
		cbPanel.add(typePanel);
		cbPanel.add(rbNone);
		cbPanel.add(rbPlain);
		cbPanel.add(rbRound);
		cbPanel.add(rbLBevel);
		cbPanel.add(rbRBevel);
		cbPanel.add(rbRidge);
		cbPanel.add(cbSetColor);	
		cbPanel.add(cbMount);	
	}		
//==============================================================================
//	Action Listener for the border type radio buttons.
//==============================================================================
	public void actionPerformed(ActionEvent ae) {

		// Only the six radio buttons register this listener. Each branch updates borderType,
		// repaints the preview with newColor, and re-enables Mount without ticking it again.
		if((JRadioButton) ae.getSource() == rbLBevel) {
			if(rbLBevel.isSelected()) {
				borderType = "lowerbevel";
				typePanel.reSet(borderType, newColor);
				cbMount.setEnabled(true);

			}
		}
		else if((JRadioButton) ae.getSource() == rbRBevel) {
			if(rbRBevel.isSelected()) {
				borderType = "raisedbevel";
				typePanel.reSet(borderType, newColor);
				cbMount.setEnabled(true);
			}
		}
		else if( (JRadioButton) ae.getSource() == rbRound) {
			if(rbRound.isSelected()) {
				borderType = "round";
				typePanel.reSet(borderType, newColor);
				cbMount.setEnabled(true);
			}
		}
		else if( (JRadioButton) ae.getSource() == rbPlain) {
			if(rbPlain.isSelected()) {
				borderType = "plain";
				typePanel.reSet(borderType, newColor);
				cbMount.setEnabled(true);
			}
		}
		else if( (JRadioButton) ae.getSource() == rbRidge) {
			if(rbRidge.isSelected()) {
				borderType = "ridge";
				typePanel.reSet(borderType, newColor);
				cbMount.setEnabled(true);
			}
		}
		else if( (JRadioButton) ae.getSource() == rbNone) {
			// Choosing None clears and locks Mount and forces mount to false before repainting, so
			// the preview drops the mount frame.
			if(rbNone.isSelected()) {
				borderType = "none";
				cbMount.setEnabled(false);
				cbMount.setSelected(false);
				mount = false;
				typePanel.reSet(borderType, newColor);
			}
		}
	
		// Any radio click enables Apply, including a click on the type already selected.
		optionsDialog.setApply(true);
	}

//==============================================================================
//	Item Listener
//==============================================================================
	public void itemStateChanged(ItemEvent ie) {
		
		// Ticking stores the current preview color as the color to apply, and unticking falls back
		// to oldColor. changeColor unticks the box, so any slider move reverts setColor to
		// oldColor until the box is ticked again.
		if((JCheckBox)ie.getSource() == cbSetColor) {
			if (ie.getStateChange() == ItemEvent.SELECTED) {

				typePanel.reSet(borderType, newColor);
				optionsDialog.setApply(true);
				setColor = newColor;
			}
			else
				setColor = oldColor;
		} 
		else if ((JCheckBox)ie.getSource() == cbMount) {
				// Both states repaint the preview and mark effectsChanged; only selecting also
				// calls optionsDialog.setNone(true).
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					mount = true;
					typePanel.reSet(borderType, newColor);	
					optionsDialog.setNone(true);
					optionsDialog.setApply(true);
					effectsChanged= true;					
				}
				else {
					mount = false;
					typePanel.reSet(borderType, newColor);	
					optionsDialog.setApply(true);
					effectsChanged= true;					
				}
			}
		}

//==============================================================================
//	Adjustment Listener to react to scrollBars.
//==============================================================================
	public void adjustmentValueChanged(AdjustmentEvent ae) {
              
		// Each branch reads its bar, keeps the value at most 255, updates the number label and
		// rebuilds newColor.
		if((JScrollBar) ae.getSource() == rSlider) {
			rValue = rSlider.getValue();
			if (rValue > 0xff) {
				rValue = 0xff;
			}
		lblRed.setText("" + rValue);

		changeColor();
		}

		else if((JScrollBar) ae.getSource() == gSlider) {
			gValue = gSlider.getValue();
			if (gValue > 0xff) {
				gValue = 0xff;
			}
		lblGreen.setText("" + gValue);

		changeColor();
		}

		else if((JScrollBar) ae.getSource() == bSlider) {
			bValue = bSlider.getValue();
			if (bValue > 0xff) {
				bValue = 0xff;
			}
		lblBlue.setText("" + bValue);

		changeColor();
		}
				
	}
//==============================================================================
//	checkBorders
//==============================================================================

	boolean checkBorders() {	
	
		try{
			// A failed pot save only shows the error message; the skin and mount are still applied.
			if(potsChanged) {
				savePotsColors();
			}
		} catch(Exception e) {
			SimplyView.sv.errorMessage("Error saving .ini files.");
		}
		// The skin gets setColor, not newColor, so with Set Color unticked the original color is
		// applied with the new border type.
		SimplyView.sp.setSkin(borderType, setColor);
		DisplayImage.setMount(mount);
		// The mount choice goes both to DisplayImage and to the stored GLOBALS setting.
		GLOBALS.setMount(mount);
	
	// True only if the Mount box changed while the panel was open.
	return effectsChanged;
	}
	/**
	 * Passing true only re-enables the box and leaves it unticked. Passing false unticks it, which
	 * fires itemStateChanged if it was ticked, then forces mount to false.
	 */
	void setMount(boolean mount){
		if(mount){
			cbMount.setEnabled(true);
		} else {
			cbMount.setEnabled(false);
			cbMount.setSelected(false);	
			this.mount = false;		
		}
	}
	
//==============================================================================
//	change Color
//==============================================================================
	private void changeColor() {
		// Every component change ends here. Unticking Set Color fires its item listener only if
		// the box was ticked, and that listener resets setColor to oldColor.
		newColor = new Color(rValue, gValue, bValue);
		cPanel.setBackground(newColor);
		cPanel.repaint();
		cbSetColor.setSelected(false);
	}
//==============================================================================
//	setCPanelColor
//==============================================================================
	final void setCPanelColor() {
		newColor = potColor;
		cPanel.setBackground(newColor);
		cPanel.repaint();

		// Components are assigned before the setValue calls because each setValue that changes a
		// value fires adjustmentValueChanged and changeColor. With all three fields already
		// updated, each of those calls rebuilds the same color: a swatch of (10, 20, 30) yields
		// (10, 20, 30) every time, and Set Color is unticked.
		rValue = newColor.getRed();
		gValue = newColor.getGreen();
		bValue = newColor.getBlue();
		rSlider.setValue(rValue);	
		gSlider.setValue(gValue);	
		bSlider.setValue(bValue);	
	}
//==============================================================================
//	setPotColor
//==============================================================================
	final void setPotColor(Color newColor) {
		// Called by a swatch on right click; the preview changes only when cPanel is then
		// left-clicked.
		potColor = newColor;
	}
//==============================================================================
//	getPotsColors
//==============================================================================
	private void getPotsColors() throws IOException {
		File inFile =
				new File(userFolder, spColors);
		// No file yet means every swatch stays at its white default.
		if(!inFile.exists())
			return;
		FileInputStream fis = 
			new FileInputStream(inFile);
		DataInputStream dis = new DataInputStream(fis);
		try{
			for(int i = 0; i < pots.length; i++){
				// Reads eight ints in palette order; new Color(int) ignores the alpha byte, so the
				// colors come back opaque.
				int potInt = dis.readInt();
				Color pot = new Color(potInt);
				pots[i].setColor(pot);
			}
		}finally{
			if(dis != null)
				try{dis.close();}catch(IOException e){}
			if(fis != null)
				try{fis.close();}catch(IOException e){}
		}		
	}
	
//==============================================================================
//	savePotsColors
//==============================================================================
	private void savePotsColors() throws IOException {
		File oldFile = new File(userFolder, spColors);
			// The old file is deleted and the output stream creates a fresh one; an exception
			// while opening it goes up to checkBorders.
			if(oldFile.exists()){
				oldFile.delete();
				oldFile = new File(userFolder, spColors);
			}
			FileOutputStream  fos  = 
			   new FileOutputStream(oldFile);
			DataOutputStream dos = new DataOutputStream(fos);
			try{
	
				for(int i = 0; i < pots.length; i++){
					Color pot = pots[i].getColor();
					// getRGB packs alpha, red, green and blue into one int, the layout that
					// getPotsColors reads back.
					dos.writeInt(pot.getRGB());
				}
			// Cleared only after all eight writes succeed, so a failed save is tried again on the
			// next checkBorders.
			potsChanged = false;
			}finally{
				if(dos != null)
					try{dos.close();}catch(IOException e){}
				if(fos != null)
					try{fos.close();}catch(IOException e){}
			}
		}
	
//==============================================================================
//   Pots
//==============================================================================
	static class Pots extends JPanel{
	
		private int	width, height;
		private int number;
		
		/**
		 * Swatch color, white until loaded or set, and always mirrored as the panel background.
		 */
		Color pColor;
		
		/**
		 * Owning panel, used to read newColor and to write potColor, potsChanged and the dialog's
		 * Apply state.
		 */
		final SpColorPanel outer;
	
		public Pots(final SpColorPanel outer, int width, int height, int number) {
	
			this.outer = outer;	
			this.width = width;
			this.height = height;
			this.number = number;
			
			pColor = Color.white;

			try {
			potsInit();
			} 			
			catch(Exception e) {
			}  			
		}
				
	//==============================================================================
	// Initialization.
	//==============================================================================	
		private void potsInit() {
					
			this.setSize(width, height);
			this.setBackground(pColor);
			
			this.setToolTipText("Right click to get color, Left click to set color ");
			// A left press stores the preview color in this swatch, and a right press offers this
			// swatch's color to the preview. Both masks are tested separately, so a press with
			// both buttons does both.
			this.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent me) {
					int modifiers = me.getModifiers();

					if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
						setColor(outer.newColor);
					}
					if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
						outer.setPotColor(pColor);
					}
				}
			});
		}
		public Dimension getPreferredSize() {
			return new Dimension(width, height);
		}
		Color getColor() {
			return pColor;
		}
		/**
		 * Every set marks the palette changed and enables Apply, including the calls made while
		 * loading the file.
		 */
		final void setColor(Color color) {
			
			pColor = color;
			setBackground(pColor);
			repaint();
			outer.potsChanged = true;
			outer.optionsDialog.setApply(true);
		}
	}
	
//==========================================================================
//	TypePanel: preview of the selected border type and mount.
//==========================================================================
	static class TypePanel extends JPanel{
	
	/**
	 * Fixed preview size; painting uses these fields rather than the component's actual size.
	 */
	private int tpwidth, tpheight;
	private String type;
	private Color color;
	private final SpColorPanel outer;
	public TypePanel(final SpColorPanel outer, int tpwidth, int tpheight) {
		this.outer = outer;
		this.tpwidth = tpwidth;
		this.tpheight = tpheight;		
		this.setOpaque(false);
	}
	public Dimension getPreferredSize() {
		return new Dimension(tpwidth, tpheight);
	}
	/**
	 * Stores the type and color to paint. Callers pass newColor, so the preview follows the slider
	 * color even when Set Color is off.
	 */
	void reSet(String type, Color color) {
		this.type = type;
		this.color = color;
		
		repaint();
	}
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Each bevel is three one-pixel lines per edge, stepping one pixel inward. lowerbevel puts
		// the darker shade on the top and left, so the edge looks sunk.
		if(type.equals("lowerbevel")) {	
			g.setColor(color);			
			g.fillRect(0, 0, tpwidth, tpheight);
			
			g.setColor(color.darker());		
			g.drawLine(0, 0, tpwidth - 1, 0);
			g.drawLine(1, 1, tpwidth - 2, 1);
			g.drawLine(2, 2, tpwidth - 3, 2);
			g.drawLine(0, 0, 0, tpheight - 1);
			g.drawLine(1, 1, 1, tpheight - 2);
			g.drawLine(2, 2, 2, tpheight - 3);
			
			g.setColor(color.brighter());
			g.drawLine(tpwidth - 1, 0, tpwidth - 1, tpheight - 1);
			g.drawLine(tpwidth - 2, 1, tpwidth - 2, tpheight - 2);
			g.drawLine(tpwidth - 3, 2, tpwidth - 3, tpheight - 3);			
			g.drawLine(0, tpheight - 1, tpwidth - 1, tpheight - 1);
			g.drawLine(1, tpheight - 2, tpwidth - 2, tpheight - 2);
			g.drawLine(2, tpheight - 3, tpwidth - 3, tpheight - 3);
		}
		
		else if(type.equals("raisedbevel")) {	
			// Same lines as lowerbevel with the two shades swapped, so the edge looks raised.
			g.setColor(color);			
			g.fillRect(0, 0, tpwidth, tpheight);
			
			g.setColor(color.brighter());		
			g.drawLine(0, 0, tpwidth - 1, 0);
			g.drawLine(1, 1, tpwidth - 2, 1);
			g.drawLine(2, 2, tpwidth - 3, 2);
			g.drawLine(0, 0, 0, tpheight - 1);
			g.drawLine(1, 1, 1, tpheight - 2);
			g.drawLine(2, 2, 2, tpheight - 3);
			
			g.setColor(color.darker());
			g.drawLine(tpwidth - 1, 0, tpwidth - 1, tpheight - 1);
			g.drawLine(tpwidth - 2, 1, tpwidth - 2, tpheight - 2);
			g.drawLine(tpwidth - 3, 2, tpwidth - 3, tpheight - 3);			
			g.drawLine(0, tpheight - 1, tpwidth - 1, tpheight - 1);
			g.drawLine(1, tpheight - 2, tpwidth - 2, tpheight - 2);
			g.drawLine(2, tpheight - 3, tpwidth - 3, tpheight - 3);
		}
		else if(type.equals("round")) {
			
			// Round is inset 5 pixels on each side; at 160 by 105 it fills 150 by 95 with 10-pixel
			// corner arcs.
			g.setColor(color);
			g.fillRoundRect(5, 5, tpwidth - 10, tpheight - 10, 10, 10);		
		}
		else if(type.equals("plain")) {	
			g.setColor(color);			
			g.fillRect(0, 0, tpwidth, tpheight);
		}

		else if(type.equals("ridge")) {	
			// Ridge draws a raised outer bevel at insets 0 to 2 and a sunken inner bevel at insets
			// 6 to 8, leaving a flat band between them.
			g.setColor(color);			
			g.fillRect(0, 0, tpwidth, tpheight);
						
			g.setColor(color.brighter());		
			g.drawLine(0, 0, tpwidth - 1, 0);
			g.drawLine(1, 1, tpwidth - 2, 1);
			g.drawLine(2, 2, tpwidth - 3, 2);
			g.drawLine(0, 0, 0, tpheight - 1);
			g.drawLine(1, 1, 1, tpheight - 2);
			g.drawLine(2, 2, 2, tpheight - 3);
			
			g.setColor(color.darker());
			g.drawLine(tpwidth - 1, 0, tpwidth - 1, tpheight - 1);
			g.drawLine(tpwidth - 2, 1, tpwidth - 2, tpheight - 2);
			g.drawLine(tpwidth - 3, 2, tpwidth - 3, tpheight - 3);			
			g.drawLine(0, tpheight - 1, tpwidth - 1, tpheight - 1);
			g.drawLine(1, tpheight - 2, tpwidth - 2, tpheight - 2);
			g.drawLine(2, tpheight - 3, tpwidth - 3, tpheight - 3);
			
			g.setColor(color.darker());		
			g.drawLine(6, 6, tpwidth - 7, 6);
			g.drawLine(7, 7, tpwidth - 8, 7);
			g.drawLine(8, 8, tpwidth - 9, 8);
			g.drawLine(6, 6, 6, tpheight - 7);
			g.drawLine(7, 7, 7, tpheight - 8);
			g.drawLine(8, 8, 8, tpheight - 9);
			
			g.setColor(color.brighter());
			g.drawLine(tpwidth - 7, 6, tpwidth - 7, tpheight - 7);
			g.drawLine(tpwidth - 8, 7, tpwidth - 8, tpheight - 8);
			g.drawLine(tpwidth - 9, 8, tpwidth - 9, tpheight - 9);			
			g.drawLine(6, tpheight - 7, tpwidth - 7, tpheight - 7);
			g.drawLine(7, tpheight - 8, tpwidth - 8, tpheight - 8);
			g.drawLine(8, tpheight - 9, tpwidth - 9, tpheight - 9);
		}
				
		// The mount is drawn over whatever type was painted: a sunken bevel around a centered box
		// half the panel's size. At 160 by 105 that gives bwidth 80, bheight 52, bx (160 - 80) / 2
		// = 40 and by (105 - 52) / 2 = 26.
		if(outer.mount){
			int bwidth = tpwidth / 2;
			int bheight = tpheight / 2;			
			int bx = (tpwidth - bwidth) / 2;
			int by = (tpheight - bheight) / 2;
			
			g.setColor(color.darker());		
			g.drawLine(bx - 2, by - 2, bx + bwidth + 2, by - 2);
			g.drawLine(bx - 1, by - 1, bx + bwidth + 1, by - 1);
			g.drawLine(bx , by , bx + bwidth, by );
			g.drawLine(bx - 2, by - 2, bx - 2, by + bheight + 2);
			g.drawLine(bx - 1, by - 1, bx - 1, by + bheight + 1);
			g.drawLine(bx , by , bx, by + bheight );
			g.setColor(color.brighter());
			g.drawLine(bx + bwidth + 2, by - 2, bx + bwidth + 2, by + bheight + 2);
			g.drawLine(bx + bwidth + 1, by - 1, bx + bwidth + 1, by + bheight + 1);
			g.drawLine(bx + bwidth, by , bx + bwidth, by + bheight );			
			g.drawLine(bx - 2, by + bheight + 2, bx + bwidth + 2, by + bheight + 2);
			g.drawLine(bx - 1, by + bheight + 1, bx + bwidth + 1, by + bheight + 1);
			g.drawLine(bx , by + bheight, bx + bwidth, by + bheight);			
			
			// Two fixed-color rectangles sit 12 and 13 pixels outside the box; at the default size
			// the outer one starts at (27, 13) and is 106 by 78.
			g.setColor(new Color(174, 135, 58));
			g.drawRect(bx-12, by-12, bwidth + 24, bheight + 24);
			g.drawRect(bx-13, by-13, bwidth + 26, bheight + 26);
		}
	}
}
	



}
