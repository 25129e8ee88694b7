import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/* A class for making buttons with the raised look that show an image or a text label.
 * The text twin of NewButton2.
 */
public class NewButton extends JComponent implements MouseListener
{
	// The size of this button.
	private int width, height;

	// The image to draw, or null to draw the label.
	private Image image;

	// The text drawn when there is no image.
	private String label;

	// toggle
	private boolean raised;

	// The color for the label and the bevel.
	private Color foreColor, backColor;

	// The currently set label color.
	private Color setColor;

	// The command string for this button.
	private String command;

	// Enabled?
	private boolean enabled;

	// action listener
	private transient ActionListener actionListener = null;


	/* Constructor
	 */
	public NewButton (int w, int h, Image img, String label)
	{
		width = w;
		height = h;
		image = img;
		this.label = label;
		this.addMouseListener(this);
		raised = false;
		enabled = true;
		foreColor = Color.black;
		setColor = foreColor;
		backColor = Color.gray;
		command = null;
		setOpaque(false);
	}

	public Dimension getPreferredSize() { return new Dimension(width, height); }

	/* mouse events */
	public void mouseEntered (MouseEvent e)
	{
		if (enabled) { raised = true; repaint(); }
	}
	public void mouseExited (MouseEvent e)
	{
		if (enabled) { raised = false; repaint(); }
	}
	public void mousePressed (MouseEvent e)
	{
		// The action fires on press, as for NewButton2.
		if (enabled) { raised = false; repaint(); fireActionEvent(); }
	}
	public void mouseReleased (MouseEvent e)
	{
		if (enabled) { raised = true; repaint(); }
	}
	public void mouseClicked (MouseEvent e) {}

	/**
	 * add an action listener.
	 */
	public synchronized void addActionListener (ActionListener listener)
	{
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}

	private void fireActionEvent()
	{
		if (actionListener != null)
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}


	/* Paint method
	 */
	public void paintComponent (Graphics g)
	{
		int sw = 0;
		// paint a 3D look
		if (raised)
		{
			g.setColor(backColor.brighter());
			g.drawLine(0, 0, width, 0);
			g.drawLine(1, 1, width-2, 1);
			g.drawLine(0, 0, 0, height);
			g.drawLine(1, 1, 1, height-2);
			g.setColor(backColor.darker());
			g.drawLine(width-1, 0, width-1, height);
			g.drawLine(width-2, 1, width-2, height-2);
			g.drawLine(0, height-1, width-1, height-1);
			g.drawLine(1, height-2, width-2, height-2);
			sw = 1;
		}
		else
			sw = -1;

		if (image != null)
		{
			g.drawImage(image, (width - image.getWidth(this)) / 2 + sw,
						(height - image.getHeight(this)) / 2 + sw, this);
		}
		else if (label != null)
		{
			g.setFont(getFont());
			g.setColor(setColor);
			FontMetrics fm = g.getFontMetrics();
			int x = (width - fm.stringWidth(label)) / 2;
			int y = (height - fm.getHeight()) / 2 + fm.getAscent();
			g.drawString(label, x + sw, y + sw);
		}
	}// END paint

	// enable or disable this button
	public void setSwitched (boolean state)
	{
		enabled = state;
		raised = false;
		if (enabled)
		{
			setColor = foreColor;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else
		{
			// dimmed while switched off
			setColor = backColor.darker();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		repaint();
	}

	void setSkin (Color fColor, Color bColor)
	{
		foreColor = fColor;
		backColor = bColor;
		setSwitched(enabled);
	}

	void setActionCommand (String actCommand)
	{
		command = actCommand;
	}
}// END class
