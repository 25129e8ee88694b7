import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/** Display as JDialog containing the data/information usually seen in the
 *  "About" dialog of an application.
 *
 *  This class extends the JDialog class, it contains a canvas displaying
 *  the application logo, usage and registration info.
 **/
public class AboutDialog extends JDialog implements ActionListener {
	private JButton btnOk, btnLicence;   // Buttons to select
	private String userType;
	private Font btnFont;          // Application font
	private int regType;           // If it's a registered version or not
	private int counter;           // Number of times copy has been run
	private int days;              // no. of days copy has run for.
	private Color foreColor;

	/** Construct the about dialog, needing a parent frame for
	 *  initialisation.
	 */
	public AboutDialog(JFrame parent) {
		// The dialog is modal, so the parent frame takes no input until this dialog is hidden and
		// disposed.
		super(parent, "About SimplyView", true);
		setResizable(false);
		// The registration and usage values are read once, here. The canvas reads these fields, so
		// a change made while the dialog is open is not shown.
		regType = GLOBALS.getRegType();
		counter = GLOBALS.getCounter();
		days    = GLOBALS.getDays();
		
		try {
			aboutDialogInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/** Initialisation for this class.
	 */
	private void aboutDialogInit() throws Exception {
		btnFont = GLOBALS.BTNFONT;
		foreColor = GLOBALS.getForeColor();
		// Only 1 to 3 count as registered. Any other value, including 0 or a negative number, gets
		// the unregistered text. paintComponent tests the same 1 to 3 range for colour and the
		// "Register at" line, so the two must be kept in step.
		switch (regType) {
			case 1: // Registered copy, Personal usage.
				userType = "This product is registered for 'Personal use only'.";
				break;
			case 2: // Registered copy, License for single machine only.
				userType = "This product is registered for 'Multi user/single system only'.";
				break;
			case 3: // Special Deal of corporate license.
				userType = "This product has a 'Special Contract Agreement'.";
				break;
			default: // Unregistered copy.
				userType = "This product is unregistered.";
		}

		// The width of 450 matches the AboutCanvas width, so the North and South panels line up
		// after pack().
		LinePanel btnPanel = new LinePanel(450, 60);
		btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 15));

		// Set up the 'About canvas' holding the logo and the text.
		AboutCanvas aboutPanel = new AboutCanvas(this, 450, 240);

		// Create buttons and add them to the panel.
		btnLicence = new JButton("Licence");
		btnLicence.setOpaque(false);
		btnLicence.setFont(btnFont);
		btnLicence.addActionListener(this);
		btnLicence.setMnemonic('l');
		btnLicence.setForeground(foreColor);
		btnLicence.setPreferredSize(new Dimension(80, 30));
		btnPanel.add(btnLicence);

		btnOk = new JButton("  OK  ");
		btnOk.setOpaque(false);
		btnOk.setFont(btnFont);
		btnOk.addActionListener(this);
		btnOk.setMnemonic('o');
		btnOk.setForeground(foreColor);
		btnOk.setPreferredSize(new Dimension(80, 30));
		btnPanel.add(btnOk);

		// Now set up the actual dialog,
		// containing above 2 components.
		Container dialogPane = getContentPane();
		dialogPane.add(aboutPanel, "North");
		dialogPane.add(btnPanel, "South");

		// pack() sizes the dialog from preferred sizes: the 450x240 canvas above the 450x60 button
		// panel.
		pack();          // Fit the components exactly.

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});
	}

	/** Called when buttons are pressed.
	 */
	public void actionPerformed(ActionEvent ev) {
		// Only the two buttons register this listener, so the source is always a JButton.
		if ((JButton)ev.getSource() == btnOk) {
			setVisible(false);
			dispose();         // Get rid of it.
		} else if ((JButton)ev.getSource() == btnLicence) {
			SimplyView.callDisplayLicence(1);
		}
	}

	/** An implementation of the "About Canvas" for better control of user
	 *  text and images for display in this "About" dialog.
	 */
	static class AboutCanvas extends LinePanel {
		private Image image;                 // The logo/meta image
		private int width,height;            // Size of this panel.
		private boolean loaded;              // If image is loaded or not.
		private final AboutDialog dialog;
		/** CONSTRUCTOR - called with dialog/parent.
		 */
		public AboutCanvas(AboutDialog dialog, int w, int h) {
			super(w, h);
			this.dialog = dialog;
			width = w;
			height = h;
			loaded = false;

			// The image may be null. paintComponent checks for that before drawing.
			image = GLOBALS.getAboutImage(); // Load a(n) image.

			// Preparing the image will force it to load for this component.
			prepareImage(image, -1, -1, this);
		}

		/** Used by component containers as a guide on
		 *  what size to make this panel.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(width, height);
		}

		/** Listens for progress from the prepareImage() method,
		 *  repainting once the image is fully loaded.
		 */
		public synchronized boolean imageUpdate(Image img, int infoflags,
				int x, int y, int width, int height) {
			// If completed loading Image, then update again.
			if((infoflags & ALLBITS) != 0) {
				// Returning false tells AWT no more updates are wanted. Returning true keeps the
				// progress calls coming.
				loaded = true;
				repaint();
				return false;
			}

			return true;
		}

		/** Called by JVM to refresh this JPanel (from super classes).
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);   // Clear background
			Font font = new Font("Dialog", Font.PLAIN, 12);
			new Font("Dialog", Font.PLAIN, 14);
			Color unregColour = new Color(108, 5, 5);    // Dull red.
			Color regColour = new Color(182, 120, 54);   // Orange yellow.
			Color textColour = new Color(73, 14, 241);

			g.setColor(Color.white);
			// This is a rounded white backdrop inset 10 px on each side. At 450x240 it covers
			// 430x220.
			g.fillRoundRect(10, 10, width - 20, height - 20, 20, 20);

			if(image != null)
				g.drawImage(image, 40, 40, null);
			g.setFont(font);
			g.setColor(textColour);
			g.drawString("SimplyView", 220, 40);
			g.drawString("Version 1.0", 220, 60);
			String perhaps = "";
			// Only exactly 1 takes the singular, so 0 reads "0 days.".
			if(dialog.days==1)
				perhaps = " day.";
			else
				perhaps = " days.";
			String perhaps2 = "time";
			// A counter of 0 or 1 shows "time".
			if(dialog.counter>1)
				perhaps2 = "times";
			g.drawString("Used: " + dialog.counter + " " + perhaps2 +
				", over " + dialog.days + perhaps, 220, 80);

			if(dialog.regType < 1 || dialog.regType > 3) {
				g.drawString("Register at,", 220, 120);
			}
			g.drawString("http://www.imagetool.example", 220, 140);

			// This box is drawn after the logo at 40,40, so it frames the logo from 30,30 to
			// 200,150.
			g.drawRect(30, 30, 170, 120);

			g.setFont(font);
			if(dialog.regType < 1 || dialog.regType > 3)
				g.setColor(unregColour);
			else
				g.setColor(regColour);         // Different colour, if registered.
			g.drawString(dialog.userType, 60, 180);

			g.setColor(textColour);
			g.drawString("Copyright(c)1999-2004 J.Doe. All rights reserved.", 60, 210);
		}
	}
}
