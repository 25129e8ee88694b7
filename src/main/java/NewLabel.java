/*
 * Draws one of two fixed icons on a transparent panel of the given size: index 1 is two outlined
 * bars and index 2 is a speaker with three flash lines. Any other index draws nothing. setColors
 * picks body and flash colours from the enabled flag but does not repaint, and the colours are
 * unset until it is first called. setFlashColor then switches only the flash lines and repaints.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JPanel;

/* A class for creating a panel to act as a label.
 */
class NewLabel extends JPanel
{
	// type of look this panel should take
	private int index;
	/**
	 * Size in pixels; the bars of look 1 are inset from it, so at width 16 or less the inner bars
	 * get no width.
	 */
	private int width, height;
	private Color outerColor;
	private Color innerColor;
	/**
	 * The outer and inner strokes of the flash lines have their own colours so that setFlashColor
	 * can change them without touching the speaker body.
	 */
	private Color flashColor1;
	private Color flashColor2;
	private Color backColor;
	private Polygon innerPoly;
	private Polygon outerPoly;
	
	/* Constructor
	 */
	public NewLabel (int w, int h, int i)
	{
		width = w;
		height = h;
		index = i;
		setOpaque(false);
		createSpeaker();
	}
	
	public Dimension getPreferredSize() { return new Dimension(width, height); }
	
	/**
	 * The speaker outlines use fixed pixel points that do not scale with width or height, and the
	 * inner polygon sits 2 pixels inside the outer one.
	 */
	private void createSpeaker ()
	{
		int[] xpoints = {3, 12, 12, 3, 3};
		int[] ypoints = {10, 3, 27, 20, 10};
		outerPoly = new Polygon(xpoints, ypoints, 5);
		int[] xpoints2 = {5, 10, 10, 5, 5};
		int[] ypoints2 = {12, 6, 24, 18, 12};
		innerPoly = new Polygon(xpoints2, ypoints2, 5);		
	}
	
	
	/* set the color
	 */
	void setColors (Color outColor, Color bgColor, boolean enabled)
	{
		backColor = bgColor;
		if (enabled)
		{
			outerColor = outColor;
			innerColor = Color.white;
			flashColor1 = outerColor;
			flashColor2 = innerColor;
		}
		else
		{
			// Disabled looks draw the outline in the darker background shade and fill the inside
			// with the background itself.
			outerColor = bgColor.darker();
			innerColor = bgColor;
			flashColor1 = outerColor;
			flashColor2 = innerColor;
		}
	}
	
	/* set flash color
	 */
	void setFlashColor (boolean on)
	{
		if (on)
		{
			flashColor1 = outerColor;
			flashColor2 = Color.white;
		}
		else
		{
			// Off, the flash lines take the background colour and its darker shade, so they fade
			// into the panel.
			flashColor1 = backColor;
			flashColor2 = backColor.darker();
		}
		repaint();
	}
	
	/* Paint method
	 */
	public void paintComponent (Graphics g)
	{
		super.paintComponent(g);
			
		// paint whichever shape this is
		switch (index)
		{
		case 1: // two holes
			g.setColor(outerColor);
			// With width 30 the outer bar is 18 wide from x=6 and the inner bar 14 wide from x=8,
			// leaving a 2-pixel rim.
			g.fillRect(6, 4, width-12, 7);
			g.setColor(innerColor);
			g.fillRect(8, 6, width-16, 3);
			g.setColor(outerColor);
			g.fillRect(6, 15, width-12, 12);
			g.setColor(innerColor);
			g.fillRect(8, 17, width-16, 8);
			break;
		case 2:
			g.setColor(outerColor);
			g.fillPolygon(outerPoly);
			g.setColor(innerColor);
			g.fillPolygon(innerPoly);
			// draw flash effect
			g.setColor(flashColor1);
			// Each line sits one pixel above its partner in flashColor2, which gives every flash a
			// two-tone stroke.
			g.drawLine(13, 10, 17, 5);
			g.drawLine(13, 15, 17, 15);
			g.drawLine(13, 20, 17, 25);
			g.setColor(flashColor2);
			g.drawLine(13, 11, 17, 6);
			g.drawLine(13, 16, 17, 16);
			g.drawLine(13, 21, 17, 26);
			break;
		}		
	}// END paint
}// END class
