/*
 * Shows a borderless window with the about image and getting-started text on white, and closes it
 * when clicked. The constructor starts the image load, imageUpdate repaints once every pixel has
 * arrived, and processMouseEvent hides and disposes the window on a click.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;

class SplashIntro extends JWindow {
	private Image image;
	private int width = 490;
	private int height = 240;
	private boolean loaded;

	public SplashIntro() {
		this.setSize(width, height);
		loaded = false;
		// Turning on mouse events lets processMouseEvent receive clicks without registering a
		// separate listener.
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		image = GLOBALS.getAboutImage();
		// Passing -1 for both sizes loads the image at its natural size, and this window, as
		// observer, gets progress through imageUpdate.
		prepareImage(image, -1, -1, this);
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	// marks the image as loaded and repaints once all of it has arrived
	public synchronized boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		if ((flags & ALLBITS) != 0) { // image has loaded
			loaded = true; // success
			this.repaint();
			return false; // no further updates needed
		}
		return true; // keep receiving updates until the image is complete
	}

	public void paint(Graphics g) {
		Font textFont = new Font("Dialog", Font.PLAIN, 12);
		Font titleFont = new Font("Arial", Font.BOLD, 14);
		Color bcolor = new Color(73, 14, 241);
		g.setColor(Color.white);
		// The whole window is cleared to white before the image and text are drawn over it.
		g.fillRect(0, 0, width, height);

		if (image != null) {
			g.drawImage(image, 30, 60, null);
		}

		g.setColor(bcolor);
		// The frame starts 10 pixels left of and above the image origin at 30,60, so it surrounds
		// the image.
		g.drawRect(20, 50, 170, 120);

		g.setFont(titleFont);
		g.drawString("Thank you for choosing to", 210, 40);
		g.drawString("install and use SimplyView", 210, 60);
		g.setFont(textFont);
		g.drawString("To get started , right click on 'Menu'(or F4).", 210, 90);
		g.drawString("Select 'Open' from the popup menu.", 210, 110);
		g.drawString("Select a folder of images to view, and click 'Load'.", 210, 130);
		g.drawString("From the 'Control Panel', click '[]', then '>' ", 210, 150);
		g.drawString("to start viewing images.", 210, 170);
		g.setFont(titleFont);
		g.drawString("Click image to close this message", 70, 195);
		g.setFont(textFont);
		g.drawString("Copyright(c)1999-2004 A.B.Sample. All rights reserved.", 60, 220);
	}

	public void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_CLICKED) {
			// Hiding and then disposing also releases the native window resources.
			this.setVisible(false);
			this.dispose();
		}
	}

} // end class SplashIntro
