/*
 * Reveals a second image over a first in one of nine animated wipes, painting the frames in
 * between through showImage. transformImages must run first to build two canvases of the same
 * size. transform then sets running and picks a pattern, or a random one. The pattern copies
 * pixels from sourceImage into outputImage in its own order, showing a frame every few rows,
 * columns, diagonals or rings. Finally running is cleared and the finished canvas is shown,
 * flagged as the last image.
 */
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class ImageTransforms
{
	private int width, height, currentSize, currentPos;
	private Rectangle rectReveal;
	/**
	 * True for the length of one wipe; the pattern loops stop copying once it is false, and rectIn
	 * and rectOut clear it themselves to finish.
	 */
	private boolean running;
	private int imageWidth, imageHeight;
	private BufferedImage outputImage, sourceImage, tempImage, tempImage2;
	/**
	 * Speed factor that scales how many rows or columns pass between frames and how far rings and
	 * rectangles move per frame; it is replaced by GLOBALS.getTransAdjustment() on each transform.
	 */
	private int adjustment;


	public ImageTransforms()
	{
		try
		{
			imageTransformsInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}




	private void imageTransformsInit()
		throws Exception
	{
    	running = false;
    	tempImage = null;
    	outputImage = null;
    	sourceImage = null;
    	adjustment = 2;
	}




	void transform(int transType, boolean randomize)
	{
		if (randomize)
		{
			// Math.random() is below 1, so the cast gives 0 to 8, and adding 2 gives 2 to 10,
			// exactly the nine cases below.
			transType = (int)(Math.random() * 9);
			transType = transType + 2;
		}

    	running = true;
    	adjustment = GLOBALS.getTransAdjustment();

       	switch (transType)
    	{
    	    case 2: diagonal();               break;
    	    case 3: circleIn();               break;
    	    case 4: circleOut();              break;
    	    case 5: rectIn();                 break;
    	    case 6: rectOut();                break;
    	    case 7: linesDown();              break;
    	    case 8: linesUp();                break;
    	    case 9: linesRight();             break;
    	    case 10: linesLeft();             break;
		}

		running = false;
		// A pattern may end between frames, so this paint shows the completed state.
		showImage(true);
	}







	void transformImages(BufferedImage image1, BufferedImage image2)
	{
		try
		{
			int ix1, iy1, ix2, iy2;
			int ix3, iy3, ix4, iy4;
			ix1 = ix2 = iy1 = iy2 = 0;

			ix3 = image1.getWidth(null);
			iy3 = image1.getHeight(null);

			ix4 = image2.getWidth(null);
			iy4 = image2.getHeight(null);

			// Example: an 800x600 first image and a 640x480 second give an 800x600 canvas, with
			// the second image drawn at (80,60); uncovered areas stay transparent, since a new
			// ARGB image starts with all pixels zero.
			if (ix3 > ix4)
				imageWidth = ix3;
			else
				imageWidth = ix4;

			if (iy3 > iy4)
				imageHeight = iy3;
			else
				imageHeight = iy4;

			outputImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics og = outputImage.createGraphics();
			ix1 = (imageWidth - ix3)/2;
			iy1 = (imageHeight - iy3)/2;
			if (ix1 < 0) ix1 = 0;
			if (iy1 < 0) iy1 = 0;
			og.drawImage(image1, ix1, iy1, null);

			sourceImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics sg = sourceImage.createGraphics();
			ix2 = (imageWidth - ix4)/2;
			iy2 = (imageHeight - iy4)/2;
			if (ix2 < 0) ix2 = 0;
			if (iy2 < 0) iy2 = 0;
			sg.drawImage(image2, ix2, iy2, null);
			sg.dispose();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}





    /**
     * Copies anti-diagonals: each pass starts at (xAdd, yAdd) and copies col pixels, stepping one
     * left and one down, clamped at the edges. Pass one copies (0,0); pass two copies (1,0) and
     * (0,1). Once col exceeds imageWidth, xAdd stays at the right edge and yAdd moves down one row
     * per pass until it reaches imageHeight.
     */
    private void diagonal()
    {
    	int x, y, xAdd, yAdd, col;
    	x = xAdd = y = yAdd = 0;
    	col = 1;
    	int cnt = 0;
    	do
    	{
	    	cnt++;
			for (int i = 0; i < col; i++)
			{
				if (running)
				{
					if (x < imageWidth
					&&  y < imageHeight)
					{
						int clr = sourceImage.getRGB(x, y);
						outputImage.setRGB(x, y, clr);
					}
					x--;
					if (x < 0)
						x = 0;

					y++;
					if (y > imageHeight - 1)
						y = imageHeight - 1;
				}
			}

			if (cnt == (adjustment * 2))
			{
				showImage(false);
				cnt = 0;
			}

			if (col <= imageWidth)
			{
				col = col + 1;
				xAdd = col - 1;
				if (xAdd >= imageWidth)
					xAdd = imageWidth - 1;
			}
			if (col > imageWidth)
			{
				col = col - 1;
				yAdd = yAdd + 1;
			}
			x = xAdd;
			y = yAdd;
    	}
    	while (running && xAdd < imageWidth && yAdd < imageHeight);
	}


    /**
     * Each frame copies the ring where r1 <= distance < r2, starting at half the image diagonal,
     * then moves both radii inward by cr until r2 drops below zero; every frame scans the whole
     * canvas.
     */
    private void circleIn()
    {
    	int ix, iy;
    	int cx, cy;
    	ix = iy = 0;

    	cx = imageWidth/2;
    	cy = imageHeight/2;
    	double radius = Math.sqrt((imageWidth * imageWidth) + (imageHeight * imageHeight));
		// The integer division happens before the multiply. Width 800 with adjustment 2 gives
		// 800/200 = 4, then 4 * 2 = 8 pixels per frame; below 200 the step is at least 1.
		double cr = Math.max(1, imageWidth/200) * adjustment;
		double r1 = (radius/2) - cr;
		double r2 = radius/2;

		Circle c1 = new Circle(cx, cy, r1);
		Circle c2 = new Circle(cx, cy, r2);

      	do
      	{
			for (iy = 0; iy < imageHeight; iy++)
			{
				for (ix = 0; ix < imageWidth; ix++)
				{
					if (!running)
						break;

					if (c2.contains(ix, iy)
					&&  !c1.contains(ix, iy))
					{
						int clr = sourceImage.getRGB(ix, iy);
						outputImage.setRGB(ix, iy, clr);
					}
				}
			}
			showImage(false);
			r1 = r1 - cr;
			r2 = r2 - cr;
			c1.setRadius(r1);
			c2.setRadius(r2);
		}
		while (r2 >= 0);
	}






    /**
     * Mirror of circleIn: r1 starts at 0, so the first frame fills a disc of radius cr, and the
     * ring grows until r1 reaches half the diagonal.
     */
    private void circleOut()
    {
    	int ix, iy;
    	int cx, cy;
    	ix = iy = 0;

    	cx = imageWidth/2;
    	cy = imageHeight/2;
    	double radius = Math.sqrt((imageWidth * imageWidth) + (imageHeight * imageHeight));
		double cr = Math.max(1, imageWidth/200) * adjustment;
		double r1 = 0;
		double r2 = cr;

		Circle c1 = new Circle(cx, cy, r1);
		Circle c2 = new Circle(cx, cy, r2);

      	do
      	{
			for (iy = 0; iy < imageHeight; iy++)
			{
				for (ix = 0; ix < imageWidth; ix++)
				{
					if (!running)
						break;

					if (c2.contains(ix, iy)
					&&  !c1.contains(ix, iy))
					{
						int clr = sourceImage.getRGB(ix, iy);
						outputImage.setRGB(ix, iy, clr);
					}
				}
			}
			showImage(false);
			r1 = r1 + cr;
			r2 = r2 + cr;
			c1.setRadius(r1);
			c2.setRadius(r2);
		}
		while (r1 < radius / 2);

	}






	/**
	 * incrX and incrY are one percent of each side, at least 1, times adjustment: width 800 with
	 * adjustment 2 gives 16. Each frame copies the band inside r1 but outside r2, then both shrink
	 * by the increment and are recentred.
	 */
	private void rectIn()
	{
		int w1, h1, w2, h2, ix, iy;
		w1 = w2 = h1 = h2 = 0;

    	int incrX = (Math.max(1, imageWidth/100) * adjustment);
    	int incrY = (Math.max(1, imageHeight/100) * adjustment);

    	w1 = imageWidth;
    	h1 = imageHeight;
    	w2 = w1 - (incrX * 2);
    	h2 = h1 - (incrY * 2);

    	Rectangle r1 = new Rectangle();
    	Rectangle r2 = new Rectangle();
    	r1.setSize(w1, h1);
    	r2.setSize(w2, h2);

    	r1.setLocation(0, 0);
    	r2.setLocation(incrX, incrY);

    	boolean xZero, yZero;
    	xZero = yZero = false;
    	do
    	{
			for (iy = 0; iy < imageHeight; iy++)
				for (ix = 0; ix < imageWidth; ix++)
				{
					if (!running)
						break;

					if (r1.contains(ix, iy)
					&&  !r2.contains(ix, iy))
					{
						int clr = sourceImage.getRGB(ix, iy);
						outputImage.setRGB(ix, iy, clr);
					}
				}

			showImage(false);
			w1 = w1 - incrX;
			if (w1 < 0)
				w1 = 0;
			h1 = h1 - incrY;
			if (h1 < 0)
				h1 = 0;
			w2 = w2 - incrX;
			if (w2 < 0)
				w2 = 0;
			h2 = h2 - incrY;
			if (h2 < 0)
				h2 = 0;
	    	r1.setSize(w1, h1);
	    	r2.setSize(w2, h2);

	    	r1.setLocation((imageWidth - r1.width)/2, (imageHeight - r1.height)/2);
	    	r2.setLocation((imageWidth - r2.width)/2, (imageHeight - r2.height)/2);

	    	// Sizes are clamped at zero, so the loop ends through running, which is cleared one
	    	// pass after both r1 sides reach zero.
	    	if (xZero && yZero)
				running = false;

			if (r1.width <= 0)
			{
				r1.width = 0;
				xZero = true;
			}
			if (r1.height <= 0)
			{
				r1.height = 0;
				yZero = true;
			}


    	}
    	while (r1.width >= 0 && r1.height >= 0 && running);
	}





	/**
	 * r1 starts as a box twice the increment wide around the centre and r2 starts empty; each
	 * frame copies the band between them, then both grow, clamped to the canvas.
	 */
	private void rectOut()
	{
		int w1, h1, w2, h2, ix, iy;
		w1 = w2 = h1 = h2 = 0;

    	int incrX = (Math.max(1, imageWidth/100) * adjustment);
    	int incrY = (Math.max(1, imageHeight/100) * adjustment);

    	w1 = incrX * 2;
    	h1 = incrY * 2;
    	w2 = 0;
    	h2 = 0;

    	Rectangle r1 = new Rectangle();
    	Rectangle r2 = new Rectangle();
    	r1.setSize(w1, h1);
    	r2.setSize(w2, h2);

    	r1.setLocation(imageWidth/2 - incrX, imageHeight/2 - incrY);
    	r2.setLocation(imageWidth/2, imageHeight/2);

    	boolean xMax, yMax;
    	xMax = yMax = false;

    	do
    	{
			for (iy = 0; iy < imageHeight; iy++)
				for (ix = 0; ix < imageWidth; ix++)
				{
					if (!running)
						break;

					if (r1.contains(ix, iy)
					&&  !r2.contains(ix, iy))
					{
						int clr = sourceImage.getRGB(ix, iy);
						outputImage.setRGB(ix, iy, clr);
					}
				}

			showImage(false);
			w1 = w1 + incrX;
			if (w1 > imageWidth)
				w1 = imageWidth;
			h1 = h1 + incrY;
			if (h1 > imageHeight)
				h1 = imageHeight;
			w2 = w2 + incrX;
			if (w2 > imageWidth)
				w2 = imageWidth;
			h2 = h2 + incrY;
			if (h2 > imageHeight)
				h2 = imageHeight;
	    	r1.setSize(w1, h1);
	    	r2.setSize(w2, h2);

	    	r1.setLocation((imageWidth - r1.width)/2, (imageHeight - r1.height)/2);
	    	r2.setLocation((imageWidth - r2.width)/2, (imageHeight - r2.height)/2);

	    	// Sizes are clamped to the canvas, so the loop ends through running, which is cleared
	    	// one pass after r1 fills the canvas.
	    	if (xMax && yMax)
				running = false;

			if (r1.width >= imageWidth)
			{
				r1.width = imageWidth;
				xMax = true;
			}
			if (r1.height >= imageHeight)
			{
				r1.height = imageHeight;
				yMax = true;
			}

    	}
    	while (r1.width <= imageWidth && r1.height <= imageHeight && running);
 	}






    /**
     * A frame comes every adjustment*2 rows; linesUp and linesLeft show one every adjustment rows
     * or columns instead.
     */
    private void linesDown()
    {
    	int cnt, ix, iy;
    	cnt = ix = iy = 0;
		for (iy = 0; iy < imageHeight; iy++)
		{
			cnt++;
			for (ix = 0; ix < imageWidth; ix++)
			{
				if (!running)
					break;

				int clr = sourceImage.getRGB(ix, iy);
				outputImage.setRGB(ix, iy, clr);
			}
			if (cnt == (adjustment * 2))
			{
				showImage(false);
				cnt = 0;
			}
			if (!running)
				break;

		}
	}





    private void linesUp()
    {
    	int cnt, ix, iy;
    	cnt = ix = iy = 0;
		for (iy = imageHeight - 1; iy >= 0; iy--)
		{
			cnt++;
			for (ix = imageWidth - 1; ix >= 0; ix--)
			{
				if (!running)
					break;
				int clr = sourceImage.getRGB(ix, iy);
				outputImage.setRGB(ix, iy, clr);
			}
			if (cnt == adjustment)
			{
				showImage(false);
				cnt = 0;
			}
			if (!running)
				break;

		}
	}




    private void linesRight()
    {
    	int cnt, ix, iy;
    	cnt = ix = iy = 0;
		for (ix = 0; ix < imageWidth; ix++)
		{
			cnt++;
			for (iy = 0; iy < imageHeight; iy++)
			{
				if (!running)
					break;

				int clr = sourceImage.getRGB(ix, iy);
				outputImage.setRGB(ix, iy, clr);
			}
			if (cnt == (adjustment * 2))
			{
				showImage(false);
				cnt = 0;

			}
			if (!running)
				break;

		}
	}






	private void linesLeft()
	{
    	int cnt, ix, iy;
    	cnt = ix = iy = 0;
		for (ix = imageWidth - 1; ix >= 0; ix--)
		{
			cnt++;
			for (iy = 0; iy < imageHeight; iy++)
			{
				if (!running)
					break;

				int clr = sourceImage.getRGB(ix, iy);
				outputImage.setRGB(ix, iy, clr);
			}
			if (cnt == adjustment)
			{
				showImage(false);
				cnt = 0;
			}
			if (!running)
				break;

		}
	}






    BufferedImage getTransformImage()
    {
		return outputImage;
	}





	/**
	 * The 50 ms sleep paces every wipe; an interrupted sleep is printed and that frame is not
	 * painted.
	 */
	private void showImage(boolean isLastImage)
	{
		try
		{
			Thread.sleep(50);
			RecentManager.getCurrentDi().paintTransformImage(outputImage, isLastImage);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}














    class Circle
    {
    	double x, y, r;

		public Circle(double ix, double iy, double ir)
		{
			x = ix;
			y = iy;
			r = ir;
		}


    	/**
    	 * Strict test: a point exactly on the circle counts as outside, so radius 0 contains
    	 * nothing, and centre (400,300) with r 5 excludes (403,304).
    	 */
    	boolean contains(double ix, double iy)
    	{
    		double dx, dy, dh;
    		dx = ix - x;
    		dy = iy - y;
    		dh = Math.sqrt((dx * dx) + (dy * dy));
    		if (dh < r)
    			return true;
			else
				return false;
    	}

    	void setRadius(double br)
    	{
    		r = br;
    	}
	}
}
