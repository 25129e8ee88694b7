/*
 * Loads an image file, or the about image when the name matches the default image name, and
 * shrinks it to fit the panel while keeping its aspect ratio. It then paints the result centred.
 * showThumb calls processImage, which sets thumbImage, the image sizes, loaded and errorMessage.
 * paintComponent draws only when loaded is set and a thumbnail exists. Callers read the error text
 * and sizes through the getters after showThumb.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;

public class ThumbPanel extends JPanel {
	private int thumbWidth, thumbHeight;
	private int width, height;
	private int imageWidth, imageHeight;
	private String fileName;
	private BufferedImage thumbImage;
	private boolean loaded;
	private String errorMessage;
	boolean defaultImage;

	public ThumbPanel(int w, int h) {
		width = w;
		height = h;
		thumbWidth = 0;
		thumbHeight = 0;
		imageWidth = 0;
		imageHeight = 0;
		setOpaque(false); // so that backColor can be set
		loaded = false;
		errorMessage = "OK";
		defaultImage = false;
	}

	// returns true for a null file name or the default image, else false
	boolean showThumb(String f) {
		// Clearing first means a failed load leaves no earlier thumbnail to paint.
		thumbImage = null;
		if (f == null)
			return true; // special case
		fileName = f;
		errorMessage = "OK";
		processImage();
		// false is also returned when loading fails, so callers check getErrorMessage.
		return defaultImage; // can be true or false
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	void processImage() {
		loaded = false;
		Graphics2D g2 = null;
		BufferedImage image = null;
		OpenImage oi = null;
		defaultImage = false;
		// The match with the default image name ignores case.
		if (fileName.equalsIgnoreCase(GLOBALS.getDefaultImageName())) {
			defaultImage = true;
		}
		File chkFile = new File(fileName);
		try {
			if (defaultImage) {// special case for default image
				try {
					Image aboutImage = GLOBALS.getAboutImage();
					// A size of -1 means the about image is not yet available; the copy is then
					// skipped, image stays null and loaded stays false.
					if (aboutImage.getWidth(this) > 0 && aboutImage.getHeight(this) > 0) {
						image = new BufferedImage(aboutImage.getWidth(this), aboutImage.getHeight(this),
								BufferedImage.TYPE_INT_ARGB);
						g2 = image.createGraphics();
						g2.setRenderingHints(GLOBALS.getRenHints());
						// The about image is copied into an ARGB buffer so that it goes through
						// the same scaling steps as a file.
						g2.drawImage(aboutImage, null, null);
						g2.dispose();
					}
					aboutImage = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				if (chkFile.exists()) {
					// check read access to chkFile
					if (chkFile.canRead()) {
						oi = new OpenImage(fileName, width, height);
						image = oi.getBufferedImage();
					} else {
						errorMessage = "No access to file: " + fileName + ".";
						// Returning here leaves loaded false and no thumbnail, with the reason in
						// errorMessage.
						return;
					}
				} else {
					errorMessage = "Error opening file: " + fileName + ".";
					return;
				}
			}
			// A null image ends processing with loaded false and errorMessage still "OK".
			if (image == null)
				return;
			imageWidth = image.getWidth(null);
			imageHeight = image.getHeight(null);
			int newWidth, newHeight;
			float scaleX = (float) width / (float) imageWidth;
			float scaleY = (float) height / (float) imageHeight;
			// The smaller scale fits both sides in the panel.
			scaleX = scaleY = Math.min(scaleX, scaleY);
			// Images that already fit are used at their original size and never enlarged.
			if (imageWidth <= width && imageHeight <= height) {
				thumbImage = image;
				repaint();
			} else if (imageWidth > imageHeight) {
				AffineTransform at = new AffineTransform();
				at.scale(scaleX, scaleX);
				newWidth = (int) (imageWidth * scaleX);
				newHeight = (int) (imageHeight * scaleX);
				thumbImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
				g2 = thumbImage.createGraphics();
				g2.drawImage(image, at, null);
				repaint();
			} else if (imageHeight > imageWidth) {
				AffineTransform at = new AffineTransform();
				at.scale(scaleY, scaleY);
				newWidth = (int) (imageWidth * scaleY);
				newHeight = (int) (imageHeight * scaleY);
				thumbImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
				g2 = thumbImage.createGraphics();
				g2.drawImage(image, at, null);
				repaint();
			} else if (imageHeight == imageWidth) {
				AffineTransform at = new AffineTransform();
				at.scale(scaleX, scaleX);
				newWidth = (int) (imageWidth * scaleX);
				newHeight = (int) (imageHeight * scaleX);
				thumbImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
				g2 = thumbImage.createGraphics();
				g2.drawImage(image, at, null);
				repaint();
			}

			if (g2 != null)
				g2.dispose();
			loaded = true;
		} catch (Exception e) {
			// Any exception leaves loaded false, though thumbImage may already have been set.
			errorMessage = "Error loading File: " + fileName + ".";
		}
	} // end processImage()

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		if (loaded) {
			if (thumbImage != null) { // no error
				// The thumbnail sizes are stored only when painted, so the getters return values
				// from the last paint.
				thumbWidth = thumbImage.getWidth(null);
				thumbHeight = thumbImage.getHeight(null);
				// Panel 100x80 and thumbnail 100x50 give x 0 and y 15.
				int x = (width - thumbWidth) / 2; // center image
				int y = (height - thumbHeight) / 2;
				g2.drawImage(thumbImage, x, y, null);
			}
		}
	} // end paintComponent

	int getThumbWidth() {
		return thumbWidth;
	}

	int getThumbHeight() {
		return thumbHeight;
	}

	int getImageWidth() {
		return imageWidth;
	}

	int getImageHeight() {
		return imageHeight;
	}

	BufferedImage getThumbImage() {
		return thumbImage;
	}

	String getErrorMessage() {
		return errorMessage;
	}
} // end class ThumbPanel
