import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Builds a left-to-right mirror of the given image when constructed; getImage returns the result,
 * or null if building it failed.
 */
public class ReverseFilter extends Component {

    // Image once it has been mirrored left to right.
    private BufferedImage alteredImage;

    // Constructor for object. Called with the buffered image and a list of
    // rendering hints to use.
    public ReverseFilter(BufferedImage image, RenderingHints hints) {

	try {

	    // Get the image width and height.
	    int imageWidth = image.getWidth(this);
	    // For a BufferedImage the size is known at once, so the observer passed here never has to
	    // wait for loading.
	    int imageHeight = image.getHeight(this);

	    // Create arrays to hold the pixel data for the original and
	    // the reversed image.
	    int[] destinationPixels = new int[imageWidth * imageHeight];
	    int[] originalRGB = new int[imageWidth * imageHeight];

	    // Read the RGB pixels from the buffered image into the
	    // one-dimensional array.
	    image.getRGB(0, 0, imageWidth, imageHeight, originalRGB, 0,
		    imageWidth);

	    // Copy every row back to front.
	    int R = 0, L = 0;
            // Each row is mirrored in place within its own slice of the flat array. For width 4,
            // row 1 covers indices 4 to 7, and 4, 5, 6, 7 receive source pixels 7, 6, 5, 4.
            for (int row = 0; row < imageHeight; row++) {
                R = imageWidth*(row+1);
                L = imageWidth*row;
                // end keeps the row's right bound, because R is counted down inside the loop and
                // cannot serve as the limit.
                int end = R;
                for (int bit = L; bit < end; bit++){
                    destinationPixels[bit] = originalRGB[R-1];
                    R--;
                }
            }

	    // Construct the buffered image from the array of pixels.
	    alteredImage = new BufferedImage(imageWidth, imageHeight,
		    BufferedImage.TYPE_INT_ARGB);
	    // The ARGB type keeps the alpha held in each getRGB value when setRGB writes the pixels
	    // back.
	    Graphics2D g2d = alteredImage.createGraphics();
	    g2d.setRenderingHints(hints);

	    // Draw an image using 'g2d'. 'this' is a reference to the
	    // observer component.
	    g2d.drawImage(image, 0, 0, this);

	    // Set the destination RGB array elements as the pixel data for
	    // the buffered image.
	    alteredImage.setRGB(0, 0, imageWidth, imageHeight, destinationPixels,
		    0, imageWidth);
	    g2d.dispose();

	} catch (Exception ex) {
            // Any exception ends here, leaving alteredImage null for getImage.
            SimplyView.sv.errorMessage("Error reversing image. {RF1}");
	}
    }

    // Return the 'alteredImage' reference.
    BufferedImage getImage() {
	return alteredImage;
    }
}
