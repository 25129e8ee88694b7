/*
 * A Swing panel of fixed preferred size that paints a background in a colour shared by the whole
 * class, either flat or as a vertical gradient, then draws a two-tone bevelled frame. backColor
 * and gradient are static, so setBackColor and setGradient change every LinePanel, and backColor
 * must be set before the first paint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class LinePanel
	extends JPanel
{
	private int width, height;
    private static boolean gradient;
    private static Color backColor;

	//============================================================================================
	public LinePanel(int width, int height)
	{
		// false turns off double buffering for this panel.
		super(false);

		this.width = width;
		this.height = height;
	}
	//============================================================================================




    //============================================================================================
	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}
	//============================================================================================



	//============================================================================================
	public void paintComponent(Graphics gr)
	{
		super.paintComponent(gr);
		Graphics2D g2 = (Graphics2D)gr;

		if (gradient)
		{
	    	// A cyclic gradient runs from darker at the top to brighter at half height and back:
	    	// for height 40 it is dark at 0, bright at 20 and dark again at 40.
	    	g2.setPaint(new GradientPaint(0, 0, backColor.darker(), 0,
	    								  height/2, backColor.brighter(), true));
			g2.fillRect(0, 0, width, height);
		}
		else
		{
			g2.setColor(backColor);
			g2.fillRect(0, 0, width, height);
		}

		//bright border top, left
		g2.setColor(backColor.brighter());
		// The brighter lines sit at inset 2 on the top and left and one pixel in on the right and
		// bottom; the darker pass below takes the lines next to them, giving a double two-tone
		// edge.
		g2.drawLine(2, 2, width - 5, 2);
		g2.drawLine(2, 2, 2, height - 5);

		//double border right length
		g2.drawLine(width - 2, 1, width - 2, height - 2);

		//double border bottom length
		g2.drawLine(1, height - 2, width - 2, height - 2);

		//dark border top, left
		g2.setColor(backColor.darker());
		g2.drawLine(1, 1, width - 3, 1);
		g2.drawLine(1, 1, 1, height - 3);

		//double border right length
		g2.drawLine(width - 3, 2, width - 3, height - 3);

		//double border bottom length
		g2.drawLine(2, height - 3, width - 3, height - 3);
	}
	//============================================================================================



    //============================================================================================
	static Color getBackColor()
	{
		return backColor;
	}
	//============================================================================================


    //============================================================================================
	static void setBackColor(Color back)
	{
		backColor = back;
	}
	//============================================================================================


    //============================================================================================
	static void setGradient(boolean gradient)
	{
		LinePanel.gradient = gradient;
	}
	//============================================================================================

}
