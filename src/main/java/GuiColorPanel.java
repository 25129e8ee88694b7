/*
 * Edits the application's color scheme through a dialog panel: three scroll bars build a current
 * color (cColor) shown in a swatch. Eight palette pots, saved as raw ints in GuiPots.dat in the
 * user prefs folder, hold colors between sessions. Check boxes copy the current color into the
 * background or text color, toggle a gradient and pick or clear a background image; each such
 * change sets guiChanged and enables the caller's Apply button. The owner calls checkSkin, which
 * saves the pots and, only if guiChanged, pushes every setting into GLOBALS and asks SimplyView to
 * reskin.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Acts as its own listener: Browse button clicks, check box changes and scroll bar moves all come
 * back to this instance and are told apart by comparing the event source.
 */
public class GuiColorPanel extends JPanel implements ActionListener,
											AdjustmentListener,
											ItemListener {
	
	private JButton btnBrowse;
	private int width, height;
	private JScrollBar rSlider, gSlider, bSlider;
	private JLabel lblRed, lblGreen, lblBlue;
	/**
	 * Channel values 0 to 255 that changeColor combines into cColor; the scroll bar handlers and
	 * setCPanelColor keep them in step.
	 */
	private int rValue, gValue, bValue;
	/**
	 * The current color, package-visible so a pot can read it on a left click and store it.
	 */
	Color cColor;
	/**
	 * bColor and fColor are the pending background and text colors written to GLOBALS by
	 * checkSkin; potColor is the last color taken from a pot with a right click.
	 */
	private Color bColor, fColor, potColor;
	private JCheckBox cbBack, cbFore, cbGradient, cbImageName;
	private LinePanel backPanel, sliderPanel, colorPanel, palettePanel, cbPanel,
						imageChooserPanel;
	private JPanel cPanel, bPanel, fPanel;
	private Font textFont, btnFont;
	private Color backColor, foreColor;
	private Border border;
	private boolean gradient;
	private String BGImageName;
	/**
	 * tempName holds the chosen image path even while the box is unticked, so ticking can restore
	 * it; BGImageName is what checkSkin applies.
	 */
	private String tempName;
	private String fileName;
	private JTextField tfName;
	private Pots [] pots;
	private String userFolder;
	private String directory;
	/**
	 * Set by any color, gradient or image change; checkSkin uses it to decide whether to push
	 * settings and reports it to the caller.
	 */
	private boolean guiChanged;
	private JButton btnApply;
	
	private static final String GuiColors = "GuiPots.dat";
	
	private ThumbPanel thumbPanel;
	
	/**
	 * fileName is only the name part when the path exists on disk; otherwise the whole string,
	 * such as "none", is shown as is.
	 */
	public GuiColorPanel(int width, int height, String BGImageName, JButton btnApply) {
		this.width = width;
		this.height = height;
		this.BGImageName = BGImageName;
		tempName = BGImageName;
		File f = new File(tempName);
		if (f.exists())
			fileName = f.getName();
		else
			fileName = tempName;
		// Must be stored before init, because loading the saved pots calls Pots.setColor, which
		// enables this button.
		this.btnApply = btnApply;
		try {
			guiColorPanelInit();
		} catch (Exception sve) {
			SimplyView.sv.errorMessage("Error loading dialog.");
		}
	}
	
	private void guiColorPanelInit() throws Exception {
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		textFont = GLOBALS.TEXTFONT;
		btnFont = GLOBALS.BTNFONT;
		backColor = GLOBALS.getBackColor();
		foreColor = GLOBALS.getForeColor();
		gradient = GLOBALS.getGradient();
		userFolder = GLOBALS.getUserPrefsDir();
		border = BorderFactory.createLoweredBevelBorder();
		
		// cColor and potColor start as the current background color, so ticking a box before
		// touching the scroll bars or pots copies that color.
		bColor = backColor;
		fColor = GLOBALS.getForeColor();
		cColor = bColor;
	    potColor = cColor;
		
		// Matches the scroll bars' starting value of 255 and the white swatch.
		rValue = 255;
		gValue = 255;
		bValue = 255;
		
		// Starting folder for the first Browse dialog; findImage replaces it after a successful
		// image choice.
		directory = System.getProperty("user.dir");
	
		setSize(width, height);
		setBackground(backColor);
		createColorPanel();
		createCbPanel();
		add(backPanel);
		add(cbPanel);
		guiChanged = false;
	}
	
	public Dimension getPreferredSize() { 
		return new Dimension(width, height);
	} 
	
	private void createColorPanel() {
		backPanel = new LinePanel(width, 180);
		backPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		backPanel.setPreferredSize(new Dimension(width, 180));
		colorPanel = new LinePanel(100, 100);
		colorPanel.setPreferredSize(new Dimension(100, 100));
		colorPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		cPanel = new JPanel();
		cPanel.setPreferredSize(new Dimension(80, 80));
		cPanel.setBorder(border);
		cPanel.setBackground(Color.white);
		cPanel.setToolTipText("Right click to get color, Left click to set color ");
		cPanel.addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent ev) {
					int modifiers = ev.getModifiers();
					// Only the left button acts here: it loads the color last taken from a pot
					// into the swatch and the scroll bars.
					if((modifiers & InputEvent.BUTTON1_MASK) != 0) {
						setCPanelColor();
					}
				}
			}
		);
		sliderPanel = new LinePanel(260, 100);
		sliderPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		sliderPanel.setPreferredSize(new Dimension(260, 100));
		lblRed = new JLabel("255", JLabel.RIGHT);
		lblRed.setForeground(Color.red);
		lblRed.setPreferredSize(new Dimension(50, 20));
		lblRed.setBorder(border);
		lblGreen = new JLabel("255", JLabel.RIGHT);
		lblGreen.setForeground(Color.green);
		lblGreen.setPreferredSize(new Dimension(50, 20));
		lblGreen.setBorder(border);
		lblBlue = new JLabel("255", JLabel.RIGHT);
		lblBlue.setForeground(Color.blue);
		lblBlue.setPreferredSize(new Dimension(50, 20));
		lblBlue.setBorder(border);
		// With a maximum of 260 and an extent of 5, a JScrollBar value can only reach 260 − 5 =
		// 255, so each bar spans a full color channel.
		rSlider = new JScrollBar(JScrollBar.HORIZONTAL, 255, 5, 0, 260);
		rSlider.setPreferredSize(new Dimension(170, 20));
		rSlider.setOpaque(false);
		gSlider = new JScrollBar(JScrollBar.HORIZONTAL, 255, 5, 0, 260);
		gSlider.setPreferredSize(new Dimension(170, 20));
		gSlider.setOpaque(false);
		bSlider = new JScrollBar(JScrollBar.HORIZONTAL, 255, 5, 0, 260);
		bSlider.setPreferredSize(new Dimension(170, 20));
		bSlider.setOpaque(false);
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
	
	private void createPalettePanel() {
		int potDim = 40;
		palettePanel = new LinePanel(width - 20, potDim + 10);
		palettePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		pots = new Pots[8];
		for (int i = 0; i < pots.length; i++) {
			pots[i] = new Pots(this, potDim, potDim, i);
			palettePanel.add(pots[i]);
			pots[i].setBorder(border);
		}
		// A missing or short pots file leaves the remaining pots white; read errors are dropped so
		// the dialog still opens.
		try {
			getPotsColors();
		} catch (Exception ex) {
		}
	}
	
	private void createCbPanel() {
		cbPanel = new LinePanel(width, 160);
		// Null layout: every child below is placed by its setBounds call, and preferred sizes do
		// not affect placement.
		cbPanel.setLayout(null);
		cbPanel.setBackground(backColor);
		cbPanel.setPreferredSize(new Dimension(width, 160));
		bPanel = new JPanel();
		bPanel.setBackground(bColor);
		bPanel.setPreferredSize(new Dimension(50, 30));
		bPanel.setBounds(20, 10, 50, 30);
		bPanel.setBorder(border);
		cbBack = new JCheckBox("  Set background color",
												false);	
		cbBack.setFont(textFont);
		cbBack.setOpaque(false);
		cbBack.setForeground(foreColor);
		cbBack.setPreferredSize(new Dimension(140, 20));
		cbBack.setBounds(20, 45, 140, 20);
		cbBack.addItemListener(this);
		cbBack.setMnemonic('s');
		
		cbGradient = new JCheckBox("  Set gradient", gradient);
		cbGradient.setFont(textFont);
		cbGradient.setOpaque(false);
		cbGradient.setForeground(foreColor);
		cbGradient.setPreferredSize(new Dimension(140, 20));
		cbGradient.setBounds(20, 70, 140, 20);
		cbGradient.addItemListener(this);
		cbGradient.setMnemonic('t');
			
		fPanel = new JPanel();
		fPanel.setBackground(fColor);
		fPanel.setPreferredSize(new Dimension(50, 30));
		fPanel.setBounds(20, 95, 50, 30);
		fPanel.setBorder(border);
		cbFore = new JCheckBox("  Set text color",
												false);
		cbFore.setFont(textFont);
		cbFore.setOpaque(false);
		cbFore.setForeground(foreColor);
		cbFore.setPreferredSize(new Dimension(140, 20));
		cbFore.setBounds(20, 130, 140, 20);
		cbFore.addItemListener(this);
		cbFore.setMnemonic('e');
		
		imageChooserPanel = new LinePanel(220, 140);
		imageChooserPanel.setOpaque(false);
		imageChooserPanel.setPreferredSize(new Dimension(220, 140));
		imageChooserPanel.setBounds(160, 10, 220, 140);
		imageChooserPanel.setLayout(null);
		
		thumbPanel = new ThumbPanel(90, 90);
		thumbPanel.setBounds(10, 40, 90, 90);
		
		JLabel lblImage = new JLabel("Background image", JLabel.CENTER);
		lblImage.setForeground(foreColor);
		lblImage.setPreferredSize(new Dimension(200, 20));
		lblImage.setBounds(10, 10, 190, 20);
		
		tfName = new JTextField();
		tfName.setText(fileName);
		tfName.setPreferredSize(new Dimension(100, 20));
		tfName.setBounds(110, 40, 100, 20);
		cbImageName = new JCheckBox("  Set image", true);
		cbImageName.setFont(textFont);
		cbImageName.setOpaque(false);
		cbImageName.setForeground(foreColor);
		cbImageName.setPreferredSize(new Dimension(90, 20));
		cbImageName.setBounds(110, 70, 90, 20);
		cbImageName.addItemListener(this);
		cbImageName.setMnemonic('i');
		// With no image configured, the image box starts unticked and disabled until Browse finds
		// an image.
		if (BGImageName.equals("none")) {
			cbImageName.setSelected(false);
			cbImageName.setEnabled(false);
		}
		
		btnBrowse = new JButton("Browse");
		btnBrowse.setOpaque(false);
		btnBrowse.setForeground(foreColor);
		btnBrowse.setFont(btnFont);
		btnBrowse.setMnemonic('b');
		btnBrowse.addActionListener(this);
		btnBrowse.setPreferredSize(new Dimension(90, 30));
		btnBrowse.setBounds(115, 100, 90, 30);
		imageChooserPanel.add(thumbPanel);
		imageChooserPanel.add(lblImage);
		imageChooserPanel.add(tfName);
		imageChooserPanel.add(btnBrowse);
		imageChooserPanel.add(cbImageName);
	
		cbPanel.add(cbGradient);
		cbPanel.add(bPanel);
		cbPanel.add(cbBack);
		cbPanel.add(fPanel);
		cbPanel.add(cbFore);
		cbPanel.add(imageChooserPanel);
	
	}
	
	public void actionPerformed(ActionEvent e) {
	
		if((JButton)e.getSource() == btnBrowse) {
			findImage();
		}
	}



	/**
	 * Ticking Set background or Set text color copies cColor; unticking only repaints the swatch
	 * with the value already held and does not undo it.
	 */
	public void itemStateChanged(ItemEvent e) {
	
		if((JCheckBox)e.getSource() == cbBack) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				bColor = cColor;
				setBcolor(gradient);
				guiChanged = true;
				btnApply.setEnabled(true);
			}
			else {
				bPanel.setBackground(bColor);
			}
		}
		else if((JCheckBox)e.getSource() == cbFore) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				fColor = cColor;
				fPanel.setBackground(fColor);
				guiChanged = true;
				btnApply.setEnabled(true);
			}
			else {
				fPanel.setBackground(fColor);
			}
		}
		else if((JCheckBox)e.getSource() == cbGradient) {
			// Toggling the gradient repaints the background swatch in the new mode and counts as a
			// change either way.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				gradient = true;
				setBcolor(gradient);
				guiChanged = true;
				btnApply.setEnabled(true);
			}
			else {
				gradient = false;
				setBcolor(gradient);
				guiChanged = true;
				btnApply.setEnabled(true);
			}
		}
		else if((JCheckBox)e.getSource() == cbImageName) {
			// Ticking restores the last browsed or starting path from tempName; unticking applies
			// "none" while keeping tempName for a later tick.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				BGImageName = tempName;
				File f = new File(tempName);
				if (f.exists())
					fileName = f.getName();
				else
					fileName = tempName;
				tfName.setText(fileName);
				guiChanged = true;
				btnApply.setEnabled(true);
			}
			else {	
				BGImageName = "none";
				tfName.setText(BGImageName);
				guiChanged = true;
				btnApply.setEnabled(true);
			}
		}
	}
	
	/**
	 * Each bar updates only its own channel and label, then rebuilds the current color from all
	 * three values.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if((JScrollBar)e.getSource() == rSlider) {
			rValue = rSlider.getValue();
			if(rValue > 255) {
				rValue = 255;
			}
			lblRed.setText(""+rValue);
			changeColor();
		}
		else if((JScrollBar)e.getSource() == gSlider) {
			gValue = gSlider.getValue();
			if(gValue > 255) {
				gValue = 255;
			}
			lblGreen.setText(""+gValue);
			changeColor();
		}
		else if((JScrollBar)e.getSource() == bSlider) {
			bValue = bSlider.getValue();
			if(bValue > 255) {
				bValue = 255;
			}
			lblBlue.setText(""+bValue);
			changeColor();
		}
	}
	
	private void findImage() {
		// FileDialog.show blocks until the user closes the dialog; a cancel yields a null file or
		// folder and leaves everything unchanged.
		FileDialog aDialog = new FileDialog(SimplyView.sv,  "Find image",
			FileDialog.LOAD);
		aDialog.setDirectory(directory);
		aDialog.show();
		String directory = aDialog.getDirectory();
		String name = aDialog.getFile();
		if(name == null)
			return;
		if(directory == null)
			return;
		tempName = new File(directory, name).getAbsolutePath();

		// Extensions are compared against the lower-cased path, so only lower-case entries from
		// GLOBALS.getFileTypes can match, e.g. "photo.JPG" matches ".jpg".
		String nameLCase = tempName.toLowerCase();
		boolean imageFile = false;
		Vector extensions = GLOBALS.getFileTypes();
		for(int i = 0; i < extensions.size(); i++) {
			if(nameLCase.endsWith(((String)extensions.elementAt(i)))) {
				imageFile = true;
			}
		}		
		// A non-image choice clears the image: tempName becomes "none", the box is disabled and
		// the thumbnail is emptied.
		if(imageFile == false) {
			tempName = "none";
			tfName.setText(tempName);
			cbImageName.setSelected(false);
			cbImageName.setEnabled(false);
			thumbPanel.showThumb(null);
			thumbPanel.repaint();
			return;
		}

		File f = new File(tempName);
		if (f.exists())
			fileName = f.getName();
		else
			fileName = tempName;
		cbImageName.setEnabled(true);
		// The new path is held only in tempName. BGImageName takes it when the box is ticked and
		// the SELECTED branch of itemStateChanged runs. The name is shown after the box is
		// cleared, which shows "none".
		cbImageName.setSelected(false);
		tfName.setText(fileName);
		
		thumbPanel.showThumb(tempName);
		thumbPanel.repaint();
		
		// The local directory shadows the field; this stores the folder of the accepted image so
		// the next dialog opens there.
		this.directory = directory;
	}

	/**
	 * In gradient mode the swatch is painted straight through getGraphics with a cyclic fill from
	 * a darker shade at the top to a brighter one at half height; otherwise it takes the plain
	 * background color.
	 */
	private void setBcolor(boolean gradient) {
		if (gradient) {
			Graphics2D g2d = (Graphics2D)bPanel.getGraphics();
			g2d.setPaint(new GradientPaint(0, 0, bColor.darker(), 
				0, bPanel.getHeight() /2, bColor.brighter(), true));
			g2d.fillRect(0, 0, bPanel.getWidth(), bPanel.getHeight()); 
		} else {
			bPanel.setBackground(bColor);
			bPanel.repaint();
		}
	}
	
	
	/**
	 * Unticks both color boxes, so a new color only reaches the background or text after its box
	 * is ticked again; an untick fires the DESELECTED branch, which keeps the old pending color.
	 */
	private void changeColor() {
		cColor = new Color(rValue, gValue, bValue);
		cPanel.setBackground(cColor);
		cPanel.repaint();
		cbBack.setSelected(false);
		cbFore.setSelected(false);
	}
	
	/**
	 * Setting the scroll bars fires adjustmentValueChanged for each value that moves; since the
	 * channel fields already hold the pot's values, changeColor rebuilds the same color and
	 * unticks both color boxes.
	 */
	final void setCPanelColor() {
		cColor = potColor;
		cPanel.setBackground(cColor);
		cPanel.repaint();
		rValue = cColor.getRed();
		gValue = cColor.getGreen();
		bValue = cColor.getBlue();
		rSlider.setValue(rValue);
		gSlider.setValue(gValue);
		bSlider.setValue(bValue);
	}
	
	/**
	 * Called by a pot on a right click; the color reaches the swatch only on a later left click on
	 * the swatch.
	 */
	final void setPotColor(Color c) {
		potColor= c;
	}
	
	/**
	 * Pots are saved on every call, changed or not, and save errors are ignored; the return value
	 * tells the caller whether the skin was changed.
	 */
	boolean checkSkin() {
		try {
			savePotsColors();
		} catch (Exception ex) {
		}
		if (guiChanged) {
			GLOBALS.setForeColor(fColor);
			GLOBALS.setBackColor(bColor);
			GLOBALS.setGradient(gradient);
			GLOBALS.setBGImageName(BGImageName);
			SimplyView.sv.setNewSkin();
		}
		return guiChanged;
	}
	
	/**
	 * Reads one int per pot in palette order; an EOFException from a short file stops the loop and
	 * reaches the caller. Each loaded pot goes through setColor, which also enables the Apply
	 * button.
	 */
	private void getPotsColors() throws IOException {
		int potsColor;
		File potsFile = new File(userFolder, GuiColors);
		if (!potsFile.exists())
			return;
			
		FileInputStream fi = new FileInputStream(potsFile);
        DataInputStream di = new DataInputStream(fi);
        try {
	        for (int i = 0; i < pots.length; i++) {
				potsColor = di.readInt();
				// The one-argument Color constructor uses only the low 24 bits and sets alpha to
				// 255, so the alpha byte written by getRGB is dropped.
				Color c = new Color(potsColor);
				pots[i].setColor(c);
			}	
	    } finally {
	        if (di != null) {
    	        try {
        	        di.close();
            	} catch (IOException io) { }
	        }
	        if (fi != null) {
    	        try {
        	        fi.close();
            	} catch (IOException io) { }
	        }
    	}
	}
	
	private void savePotsColors() throws IOException {
		File potsFile = new File(userFolder, GuiColors);
		// The old file is deleted and then overwritten from the start with eight ints of four
		// bytes each, 32 bytes for the palette.
		if (potsFile.exists()) {
			potsFile.delete();
			potsFile = new File(userFolder, GuiColors);
		}		
		FileOutputStream fo = new FileOutputStream(potsFile);
        DataOutputStream df = new DataOutputStream(fo);
        try {
	        for (int i = 0; i < pots.length; i++) {
				df.writeInt(pots[i].getColor().getRGB());
			}
	    } finally {
	        if (df != null) {
    	        try {
        	        df.close();
            	} catch (IOException io) { }
	        }
	        if (fo != null) {
    	        try {
        	        fo.close();
            	} catch (IOException io) { }
	        }
    	}
	}
	
	
	/**
	 * One palette swatch: a left click stores the panel's current color in it, a right click
	 * offers its color to the panel as potColor.
	 */
	static class Pots extends JPanel {
		private int width, height;
		private int number;
		/**
		 * Starts white and is replaced by the saved color or a left click.
		 */
		Color color;
		final GuiColorPanel panel;
	
		public Pots(GuiColorPanel panel, int width, int height, int number) {	
			this.panel = panel;
			this.width = width;
			this.height = height;
			this.number = number;
			color = Color.white;
			try {
				potsInit();
			} catch (Exception ex) {
			}
		}
		
		private void potsInit() {
			setSize(width, height);
			setBackground(color);
			setToolTipText("Right click to get color, Left click to set color ");
			addMouseListener(
				new MouseAdapter() {
					// The two button checks are independent, so a press carrying both masks both
					// stores and offers a color.
					public void mousePressed(MouseEvent ev) {
						int modifiers = ev.getModifiers();
						if((modifiers & InputEvent.BUTTON1_MASK) != 0) {
							setColor(panel.cColor);
						}
						if((modifiers & InputEvent.BUTTON3_MASK) != 0) {
							panel.setPotColor(color);
						}
					}
				}
			);
		}
		public Dimension getPreferredSize() { 
			return new Dimension(width, height);
		} 
		
		Color getColor() {
			return color;
		}
			
		/**
		 * Any pot change, including loading from the file, enables the owner's Apply button even
		 * though guiChanged stays false.
		 */
		final void setColor(Color c) {
			color = c;
			setBackground(color);
			repaint();
			panel.btnApply.setEnabled(true);
		}
	}
}
