/*
 * Draws each list entry, a file or folder name, as a label with an icon chosen by its type, using
 * colours from GLOBALS when the entry is selected. Size, font and icons are static, so each new
 * renderer overwrites them for all renderers. Names are resolved against directory, which is
 * user.dir until setDirectory is called, to tell folders from files.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

//============================================================================================
class ListRenderer
	extends JLabel
	implements ListCellRenderer
{
	private static int height, width;
	private static ImageIcon imgIcon, dirIcon, zpaIcon, zfpIcon;
	private static Font textFont;
	private String directory;

	//============================================================================================
	public ListRenderer(int width, int height, Font textFont)
	{
		setOpaque(true);
		setHorizontalAlignment(JLabel.LEFT);
		setVerticalAlignment(JLabel.BOTTOM);
		ListRenderer.width = width;
		ListRenderer.height = height;
		ListRenderer.textFont = textFont;
		super.setFont(textFont);

  		directory = System.getProperty("user.dir");
 		setPreferredSize(new Dimension(width, height));
 		imgIcon = GLOBALS.getImageIcon();
 		dirIcon = GLOBALS.getFolderIcon();
 		zpaIcon = GLOBALS.getZpaIcon();
 		zfpIcon = GLOBALS.getZfpIcon();
 	}
	//============================================================================================




	//============================================================================================
	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}
	//============================================================================================





    //============================================================================================
	void setDirectory(String dir)
	{
		directory = dir;
	}
	//============================================================================================






    //============================================================================================
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isActive, boolean cellHasFocus)
    {
    	if (isActive)
    	{
	    	setBackground(GLOBALS.getBackColor());
	    	setForeground(GLOBALS.getForeColor());
    	}
    	else
    	{
	    	setBackground(list.getBackground());
    		setForeground(list.getForeground());
    	}

    	// Room for the icon is height + 10, and the preferred width only ever grows. Example:
    	// height 20 and a 150-pixel name give 180, which replaces a width of 160 for every later
    	// cell and renderer.
    	int w = height + 10;
    	// Entries must be Strings.
    	String s = (String)value;
    	FontMetrics fm = getFontMetrics(textFont);
    	w = fm.stringWidth(s) + w;
    	if (w > width)
    	{
    		width = w;
    		this.setPreferredSize(new Dimension(width, height));
    	}

    	File f = new File(directory + File.separator + s);

    	//set text (name of files or folders) on label
   		this.setText(s);

   		//set appropriate icon on label, depending on file type
    	if (f.isDirectory())
	    	setIcon(dirIcon);
    	else
    	{
    		// Suffixes are compared without case, so "A.ZPA" gets zpaIcon.
    		s = s.toLowerCase();
	    	if (s.endsWith(".zpa"))
		    	setIcon(zpaIcon);

	    	else if (s.endsWith(".zfp"))
		    	setIcon(zfpIcon);

			else
				setIcon(imgIcon);
    	}

    	// The same label is returned for every cell.
    	return this;
    }
	//============================================================================================
}
