/*
 * Shows a status bar: a left-aligned row, with no gaps, holding two status text labels and two
 * 20-pixel indicator labels for text and audio. Labels, colours, sizes and the timer are static
 * fields, so the static setStatus works without an instance but needs a constructor to have run
 * first. A second StatusBar would replace the labels that setStatus writes to. Colours come from
 * GLOBALS and are applied again by setForeColor. A 500 ms Swing timer alternates the audio
 * indicator's flash state between startFlashing and stopFlashing.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

class StatusBar extends JPanel {
	private static int width;
	private static int height;
	private static JLabel lblStatus1, lblStatus2;
	private static Color foreColor, backColor;
	private static Color flashColor;
	private static NewLabel lblText, lblAudio;
	private int lblSize;
	private Font lblFont;
	private boolean audio, text;
	private boolean flashing;
	private static Timer timer;

	public StatusBar(int width, int height) {
		setOpaque(false); // so background color shows through
		StatusBar.width = width;
		StatusBar.height = height;
		try {
			// initialize status bar
			statusBarInit();
		} catch (Exception e) {
			// If initialisation throws, the error is reported and the bar may be left partly
			// built.
			SimplyView.sv.errorMessage("Error displaying status bar. {SB1}");
		}
	} // end StatusBar constructor

	private void statusBarInit() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lblFont = GLOBALS.TEXTFONT;
		foreColor = GLOBALS.getForeColor();
		backColor = GLOBALS.getBackColor();
		flashColor = foreColor;
		flashing = false;
		audio = false;
		text = false;
		// The width less 50 is split into thirds, with two thirds for the first label and one for
		// the second; width 650 gives lblSize 200, so 400 and 200.
		lblSize = ((width - 50) / 3);// 3 labels; audio and text
		lblStatus1 = new JLabel("", SwingConstants.CENTER);
		lblStatus1.setFont(lblFont);
		lblStatus1.setForeground(foreColor);
		lblStatus1.setPreferredSize(new Dimension(lblSize * 2, height));
		lblStatus1.setToolTipText("Image name");

		lblStatus2 = new JLabel();
		lblStatus2.setFont(lblFont);
		lblStatus2.setForeground(foreColor);
		lblStatus2.setPreferredSize(new Dimension(lblSize, height));

		// The third argument matches the type numbers used by setIndicator: 1 for text, 2 for
		// audio.
		lblText = new NewLabel(20, height, 1);
		lblText.setPreferredSize(new Dimension(20, height));
		lblText.setToolTipText("No text");

		lblAudio = new NewLabel(20, height, 2);
		lblAudio.setPreferredSize(new Dimension(20, height));
		lblAudio.setToolTipText("No audio");

		add(lblStatus1);
		add(lblStatus2);
		add(lblText);
		add(lblAudio);

		// Both indicators start in their off state, since audio and text were just set false.
		lblAudio.setColors(foreColor, backColor, audio);
		lblText.setColors(foreColor, backColor, text);
		// set timer delay to 500
		timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The current phase is passed and then inverted, so the value alternates on each
				// 500 ms tick.
				lblAudio.setFlashColor(flashing);
				flashing = !flashing;
			}
		});
	} // end statusBarInit

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	// displays text in either status indicator 1 or 2
	static void setStatus(String c, int num) {
		// c = status text
		// num = indicator to change
		switch (num) {
		// Case 0 writes the same unpadded text to both labels. A num other than 0, 1 or 2 changes
		// nothing.
		case 0:
			lblStatus1.setText(c);
			lblStatus2.setText(c);
			break;
		case 1:
			// Two leading spaces pad the shown text, and the tooltip gets the text without them.
			lblStatus1.setText("  " + c);
			lblStatus1.setToolTipText(c);
			break;
		case 2:
			lblStatus2.setText("  " + c);
			break;
		} // end switch
	}

	void setNewSize(int w, int h) {
		width = w;
		height = h;
		setPreferredSize(new Dimension(width, height));
		// On resize, twice the height is reserved for the indicators instead of the fixed 50; w
		// 800, h 20 gives (800-40)/3 = 253, so 506 and 253.
		lblSize = ((width - (height * 2)) / 3);
		lblStatus1.setPreferredSize(new Dimension(lblSize * 2, height));
		lblStatus2.setPreferredSize(new Dimension(lblSize, height));
		repaint();
	}

	// type 1 = text indicator, 2 = audio indicator
	void setIndicator(int type, boolean on, String toolTip) {
		switch (type) {
		case 1:// text indicator
			if (on) {
				lblText.setToolTipText(toolTip);
				text = true;
			} else {
				lblText.setToolTipText("No text");
				text = false;
			}
			// Colours are applied again with the new state, and the repaint makes the change show
			// at once.
			lblText.setColors(foreColor, backColor, text);
			lblText.repaint();
			break;
		case 2:// audio indicator
			if (on) {
				lblAudio.setToolTipText(toolTip);
				audio = true;
			} else {
				lblAudio.setToolTipText("No audio");
				audio = false;
			}
			lblAudio.setColors(foreColor, backColor, audio);
			lblAudio.repaint();
			break;
		}
	}

	void setForeColor() {
		foreColor = GLOBALS.getForeColor();
		backColor = GLOBALS.getBackColor();
		lblAudio.setColors(foreColor, backColor, audio);
		lblText.setColors(foreColor, backColor, text);
		lblStatus1.setForeground(foreColor);
		lblStatus2.setForeground(foreColor);
		repaint();
	}

	void startFlashing() {
		timer.start();
	}

	void stopFlashing() {
		// Stopping restores the audio indicator's normal colours, since the last tick may have
		// left it in its flash state.
		timer.stop();
		lblAudio.setColors(foreColor, backColor, audio);
		lblAudio.repaint();
	}

} // end class Statusbar
