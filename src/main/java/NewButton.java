import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/* A button with the raised look and behaviour of NewButton2 that shows an image, or else a text
 * label in its font, instead of a shape.
 */
public class NewButton extends NewButton2
{
	// The image to draw, or null to draw the label.
	private Image image;

	// The text drawn when there is no image.
	private String label;

	// Switched on? The label is dimmed while off.
	private boolean switched;

	private Color foreColor, backColor;

	/* Constructor
	 */
	public NewButton (int w, int h, Image img, String label)
	{
		// Index 0 draws no shape, only the raised bevel.
		super(w, h, 0);
		image = img;
		this.label = label;
		switched = true;
		foreColor = Color.black;
		backColor = Color.gray;
	}

	/* Paint method
	 */
	public void paintComponent (Graphics g)
	{
		super.paintComponent(g);
		Dimension d = getPreferredSize();
		if (image != null)
		{
			g.drawImage(image, (d.width - image.getWidth(this)) / 2,
						(d.height - image.getHeight(this)) / 2, this);
		}
		else if (label != null)
		{
			g.setFont(getFont());
			g.setColor(switched ? foreColor : backColor.darker());
			FontMetrics fm = g.getFontMetrics();
			g.drawString(label, (d.width - fm.stringWidth(label)) / 2,
						 (d.height - fm.getHeight()) / 2 + fm.getAscent());
		}
	}

	// enable or disable this button
	public void setSwitched (boolean state)
	{
		switched = state;
		super.setSwitched(state);
	}

	void setSkin (Color fColor, Color bColor)
	{
		foreColor = fColor;
		backColor = bColor;
		super.setSkin(fColor, bColor);
	}
}// END class
