import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/* A class for making buttons with the raised look.
 */
public class NewButton2 extends JComponent implements MouseListener
{
	// The width of this panel.
	private int width;
	
	// The height of this panel.
	private int height;
	
	// toggle
	private boolean raised;

	// The color for the outline.
	private Color foreColor;
	
	// The contrasting color for the inside.
	private Color backColor;
	
	// The command string for this button.
	private String command;
	
	// The type of shape to draw for this button.
	private int index;
	
	// The currently set light color.
	private Color setColor;
	
	// The inside color.
	private Color innerColor;
	
	// Enabled?
	private boolean enabled;
	
	private Polygon upPoly, rightPoly, downPoly, leftPoly;
	
	// action listener
	private transient ActionListener actionListener = null;
	
	
	/* Constructor
	 */
	public NewButton2 (int w, int h, int i)
	{
		// Sizes are fixed at construction; getPreferredSize reports them and paintComponent lays
		// everything out from them, not from the actual bounds.
		width = w;
		height = h;
		index = i;
		// The button listens to its own mouse events to drive the raised look and to fire actions.
		this.addMouseListener(this);
		raised = false;
		enabled = true;
		foreColor = Color.black;
		setColor = foreColor;
		backColor = Color.gray;
		command = null;
		// Starts switched on, with its inner colour and hand cursor.
		setSwitched(true);
		// Not opaque, so the parent shows through wherever no bevel or shape is painted.
		setOpaque(false);
	}
	
	public Dimension getPreferredSize() { return new Dimension(width, height); }
	
	/* mouse events */
	public void mouseEntered (MouseEvent e)
	{
		// A disabled button ignores the mouse entirely and keeps its flat look.
		if (enabled) { raised = true; repaint(); }
	}
	public void mouseExited (MouseEvent e)
	{
		if (enabled) { raised = false; repaint(); }
	}
	public void mousePressed (MouseEvent e)
	{
		// The action fires on press, not on click, so a press that is dragged off before release
		// still counts.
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
		// AWTEventMulticaster chains listeners, so one field holds any number of them; adding to a
		// null chain just returns the new listener.
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}
	
	/**
	 * remove an action listener.
	 */
	public synchronized void removeActionListener (ActionListener listener)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}
	
	/**
     * Process action events occurring on this button.
     * Passes the event to any registered listeners
     */   
    protected void processActionEvent(ActionEvent e)
    {   
        // The chain is null when no listener has been added or all have been removed.
        if (actionListener != null)
        {   
            actionListener.actionPerformed(e);
        }
    }
    private void fireActionEvent()
    {
    	// The command may be null if setActionCommand was never called.
    	processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }


	/* Paint method
	 */
	public void paintComponent (Graphics g)
	{
		int xc, yc;
		int top, xleft, xright, bottom;
		int xrad, yrad;
		int sw = 0;
		
		// find the center point and distances
		xc = width / 2 + sw;
		// Integer division gives about a quarter of the width, e.g. width 30 gives 15*1/2 = 7, so
		// xleft = 8 and xright = 22.
		xrad = width / 2 * 1 / 2;
		xleft = xc - xrad;
		xright = xc + xrad;
		yc = height / 2;
		yrad = height / 2 * 1 / 2;
		top = yc - yrad;
		bottom = yc + yrad;
				
		// paint a 3D look
		sw = -1;
		if (raised)
		{
			// Light top and left edges with dark bottom and right edges, each 2 pixels thick, give
			// the raised bevel.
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
		
		// paint whichever shape this is
		switch (index)
		{
		case 1:
			g.setColor(setColor);
			// The inner rectangle is 6 pixels smaller each way, so it is only visible when width
			// and height exceed 20.
			g.fillRect(5+sw, 5+sw, width-14, height-14);
			g.setColor(innerColor);
			g.fillRect(8+sw, 8+sw, width-20, height-20);
			break;
		case 2:
			g.setColor(setColor);
			// Cases 2 and 3 use fixed pixel sizes and do not scale with the button size.
			g.fillRect(3+sw, 3+sw, 14, 14);
			g.setColor(innerColor);
			g.fillRect(5+sw, 5+sw, 10, 10);
			g.setColor(setColor);
			g.fillRect(7+sw, 7+sw, 14, 14);
			g.setColor(innerColor);
			g.fillRect(9+sw, 9+sw, 10, 10);
			g.setColor(setColor);
			g.fillRect(11+sw, 11+sw, 14, 14);
			g.setColor(innerColor);
			g.fillRect(13+sw, 13+sw, 10, 10);
			break;
		case 3:
			g.setColor(setColor);
			g.fillRect(3+sw, 3+sw, 10, 10);
			g.setColor(innerColor);
			g.fillRect(5+sw, 4+sw, 7, 7);
			g.setColor(setColor);
			g.fillRect(15+sw, 3+sw, 10, 10);
			g.setColor(innerColor);
			g.fillRect(17+sw, 4+sw, 7, 7);
			g.setColor(setColor);
			g.fillRect(3+sw, 15+sw, 10, 10);
			g.setColor(innerColor);
			g.fillRect(5+sw, 16+sw, 7, 7);
			g.setColor(setColor);
			g.fillRect(15+sw, 15+sw, 10, 10);
			g.setColor(innerColor);
			g.fillRect(17+sw, 16+sw, 7, 7);
			break;
		case 4: // up arrow
			{
				// The fourth point repeats the first, so each arrow polygon is a closed triangle.
				int[] xpoints = { xc+sw+0, xleft+sw  , xright+sw , xc+sw+0 };
				int[] ypoints = { top+sw   , bottom+sw, bottom+sw, top+sw   };
				upPoly = new Polygon(xpoints, ypoints, 4);
			    g.setColor(setColor);
			    g.fillPolygon(upPoly);
			}
			break;
		case 5: // right
			{
				int[] xpoints = { xleft+sw, xright+sw, xleft +sw, xleft+sw };
				int[] ypoints = { top+sw   , yc+sw+0   , bottom+sw, top+sw   };
				rightPoly = new Polygon(xpoints, ypoints, 4);
			    g.setColor(setColor);
			    g.fillPolygon(rightPoly);
			}
			break;
		case 6: // down
			{
				int[] xpoints = { xleft+sw , xright+sw , xc+sw +0, xleft+sw };
				int[] ypoints = { top+sw   , top+sw    , bottom+sw, top+sw   };
				downPoly =  new Polygon(xpoints, ypoints, 4);
			    g.setColor(setColor);
			    g.fillPolygon(downPoly);
			}
			break;
		case 7: // left
			{
				int[] xpoints = { xleft+sw , xright+sw , xright+sw, xleft+sw };
				int[] ypoints = { yc+sw+0  , top+sw    , bottom+sw, yc+sw+0  };
				leftPoly = new Polygon(xpoints, ypoints, 4);
			    g.setColor(setColor);
			    g.fillPolygon(leftPoly);
			}
			break;
		}		
	}// END paint

	// enable or disable this button
	public void setSwitched (boolean state)
	{
		enabled = state;
		// Any state change drops the raised look until the mouse enters again.
		raised = false;
		if (enabled)
		{
			// Only this method assigns innerColor and the cursor.
			setColor = foreColor;
			innerColor = Color.white;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else
		{
			// Disabled colors are derived from backColor, so they follow any later skin change.
			setColor = backColor.darker();
			innerColor = backColor;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		repaint();
	}
	
	void setSkin (Color fColor, Color bColor)
	{
		foreColor = fColor;
		// setSwitched overwrites setColor, so while disabled the shape still takes a darker
		// backColor rather than fColor.
		setColor = fColor;
		backColor = bColor;
		setSwitched(enabled);
	}

	void setForeColor (Color fColor)
	{
		foreColor = fColor;
		setColor = fColor;
		setSwitched(enabled);
	}
	void setBackColor (Color bColor)
	{
		backColor = bColor;
		setSwitched(enabled);
	}
	void setActionCommand (String actCommand)
	{
		command = actCommand;
	}
}// END class
