/*
 * Builds an image-finder panel for browsing folders: on the left a list shows the current folder's
 * subfolders and image files, and on the right sit a drive chooser, a thumbnail and the Full
 * image, Up and Open buttons. Choosing a drive, double-clicking or opening a folder, or pressing
 * Up all end in listDirectory. listDirectory filters, sorts and shows the entries, and appends
 * each image to three parallel vectors (full path, name, caption). It passes those vectors to
 * imageLoader when any image was found. Callers clear the vectors before listing. The fields
 * directory and amount are static, so all instances share them.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FindPanel extends JPanel implements ItemListener, ActionListener
{
	/**
	 * spHeight is the scroll list height, derived from height; the Up and Open buttons are placed
	 * relative to it.
	 */
	private int width, height, spHeight;
	File currentDir;
	private FilenameFilter filter;
	/**
	 * Static, so it is shared with every other FindPanel; it holds the folder most recently
	 * listed.
	 */
	private static String directory;
	private String fullname, title, description;
	/**
	 * Number of images found in the current listing, kept equal to vFIN.size() by
	 * fileNameTransfer.
	 */
	private static int amount;
	private Font textFont, btnFont;
	private Color backColor, foreColor;
	private DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT );
	/**
	 * vFIN, vIN and vCaptions run in parallel: index i in each is the full path, the bare name and
	 * the caption of the same image.
	 */
	private Vector vFIN, vIN, vCaptions, vDrives;
	/**
	 * Names shown in fileList, in display order, so a list index is also an index into this
	 * vector.
	 */
	Vector vFiles;
	ImageLoader imageLoader;
	private JComboBox cbDrive;
	private JLabel lblNumImages, lblFolder, lblInfo;
	private JButton btnUp, btnFullImage;
	JButton btnOpen;
	JList fileList;
	private JPanel findPanel;
	private LinePanel listPanel, tPanel;
	private ThumbPanel thumbPanel;
	private ListRenderer listRenderer;
	private JScrollPane sp;
	private JViewport viewPort;
	private String currentFullname, currentFilename;
	/**
	 * Static list of accepted filename endings, matched against lower-cased names and replaced by
	 * each new instance.
	 */
	static Vector vFileTypes;


	////////////////
	//Constructor
	////////////////
	public FindPanel(ImageLoader imageLoader, int width, int height)
	{
		this.imageLoader = imageLoader;
		this.width = width;
		this.height = height;
		// Loaded before init because the filter built in findPanelInit reads it each time a folder
		// is listed.
		vFileTypes = GLOBALS.getFileTypes();
		try
		{findPanelInit();}
		catch(Exception e)
		{imageLoader.errorMessage("Error loading Image Finder");}
	}


	///////////////
	//Initialise
	///////////////
	private void findPanelInit() throws Exception
	{
		directory = GLOBALS.getUserPath();
		currentFullname = null;
		currentFilename = null;
		// These locals, not the fields of the same names, style the widgets below; the fields are
		// not assigned here.
		Font textFont = GLOBALS.TEXTFONT;
		Font btnFont = GLOBALS.BTNFONT;
		Color backColor = GLOBALS.getBackColor();
		Color foreColor = GLOBALS.getForeColor();
		title = "Folder";
		description = "Folder";
		vFiles = new Vector();
		vFIN = new Vector();
		vIN = new Vector();
		vCaptions = new Vector();
		// Example: height 600 gives spHeight 470, so the list at y 65 ends at y 535 inside
		// listPanel.
		spHeight = height - 120 - 10;
		setLayout(null);
		setSize(width, height);
		setBackground(backColor);
		//////////////////////////////////
		//Panel that holds the info label
		//////////////////////////////////
		LinePanel btnPanel = new LinePanel(width, 40);
		btnPanel.setLayout(null);
		btnPanel.setBounds(0, 0, width, 40);
		add(btnPanel);
		lblInfo = new JLabel();
		lblInfo.setBounds(20, 10, width - 40, 20);
		lblInfo.setFont(textFont);
		lblInfo.setForeground(foreColor);
		btnPanel.add(lblInfo);
		int panelWidth = 200;
		int listWidth = width - panelWidth;
		listPanel = new LinePanel(listWidth, height - 40);
		listPanel.setLayout(null);
		listPanel.setBounds(0, 40, listWidth, height - 40);
		add(listPanel);
		//////////////////
		//List of images
		//////////////////
		lblNumImages = new JLabel();
		lblNumImages.setBounds(20, 15, listWidth - 40, 20);
		lblNumImages.setFont(textFont);
		lblNumImages.setForeground(foreColor);
		listPanel.add(lblNumImages);
		lblFolder = new JLabel(directory);
		lblFolder.setBounds(20, 35, listWidth - 40, 20);
		lblFolder.setFont(textFont);
		lblFolder.setForeground(foreColor);
		listPanel.add(lblFolder);
		fileList = new JList();
		fileList.setFont(textFont);
		fileList.setForeground(Color.black);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listRenderer = new ListRenderer(listWidth - 20 - 40, 20, textFont);
		fileList.setCellRenderer(listRenderer);
		sp = new JScrollPane(fileList);
		sp.setBounds(20, 65, listWidth - 20 - 20, spHeight);
		viewPort = sp.getViewport();
		// Up, Open and Full image start disabled and are enabled only by listing or selection, so
		// currentDir is set before Up can be used.
		fileList.requestFocus();
		listPanel.add(sp);
		///////////
		//Buttons
		///////////
		btnUp = new JButton(" Up ");
		btnUp.setFont(btnFont);
		btnUp.setOpaque(false);
		btnUp.setForeground(foreColor);
		btnUp.setEnabled(false);
		// With spHeight 470, Up sits at y 467 and Open at y 505, keeping both near the bottom of
		// the list.
		btnUp.setBounds(45, spHeight + 55 - 58, 110, 30);
		btnUp.setPreferredSize(new Dimension(110, 30));
		btnUp.addActionListener(this);
		btnUp.setMnemonic('u');
		btnOpen = new JButton("Open");
		btnOpen.setFont(btnFont);
		btnOpen.setForeground(foreColor);
		btnOpen.setOpaque(false);
		btnOpen.setEnabled(false);
		btnOpen.setBounds(45, spHeight + 55 - 20, 110, 30);
		btnOpen.setPreferredSize(new Dimension(110, 30));
		btnOpen.addActionListener(this);
		btnOpen.setMnemonic('o');
		//////////////////////////////
		//Get available drives
		//////////////////////////////
		vDrives = new Vector();
		// Each root's absolute path becomes one entry, so the combo's index i maps to vDrives
		// index i - 1.
		File[] aFile = new File[0];
		aFile = File.listRoots();
		int len = aFile.length;
		String s = "";
		for(int i = 0; i < len; ++i)
		{
			s = aFile[i].getAbsolutePath();
			vDrives.addElement(s);
		}
		cbDrive = new JComboBox();
		cbDrive.setEditable(false);
		cbDrive.setFont(textFont);
		cbDrive.setBackground(backColor);
		cbDrive.setForeground(foreColor);
		cbDrive.setOpaque(false);
		cbDrive.setBounds(45, 15, 110, 30);
		cbDrive.setPreferredSize(new Dimension(110, 30));
		cbDrive.addItemListener(this);
		// Index 0 is a fixed heading entry; itemStateChanged ignores it and resets the combo back
		// to it after each pick.
		cbDrive.addItem("DRIVE");
		for(int i = 0; i < len; ++i)
			cbDrive.addItem(vDrives.elementAt(i));
		////////////////////////////////
		//Panel that holds thumbPanel
		////////////////////////////////
		tPanel = new LinePanel(110, 110);
		tPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		tPanel.setBounds(45, 53, 110, 110);
		thumbPanel = new ThumbPanel(100, 100);
		tPanel.add(thumbPanel);
		btnFullImage = new JButton("Full image");
		btnFullImage.setFont(btnFont);
		btnFullImage.setForeground(foreColor);
		btnFullImage.setOpaque(false);
		btnFullImage.setEnabled(false);
		btnFullImage.setBounds(45, 170, 110, 30);
		btnFullImage.setPreferredSize(new Dimension(110, 30));
		btnFullImage.addActionListener(this);
		btnFullImage.setMnemonic('f');
		LinePanel showPanel = new LinePanel(panelWidth, height - 40);
		showPanel.setLayout(null);
		showPanel.setBounds(0 + listWidth, 40, panelWidth, height - 40);
		showPanel.add(cbDrive);
		showPanel.add(tPanel);
		showPanel.add(btnFullImage);
		showPanel.add(btnUp);
		showPanel.add(btnOpen);
		add(showPanel);
		fileList.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent lse)
			{
				// A negative index means the selection was cleared, for example when setListData
				// replaces the list.
				int sel = fileList.getSelectedIndex();
				if(sel < 0)
					return;
				currentFilename = (String)vFiles.elementAt(sel);
				File file = null;
				currentFullname = "";
				// currentDir is set by listDirectory, which also fills the list, so a selection
				// always resolves against the folder shown.
				file = new File(currentDir, currentFilename);
				currentFullname = file.getAbsolutePath();
				/////////////////////////////
				//Check that file exists!!!
				/////////////////////////////
				boolean exists = file.exists();
				if(!exists)
				{
					imageLoader.errorMessage("No such file or folder");
					return;
				}
				if(file.isDirectory())
				{
					lblInfo.setText(currentFullname);
					btnOpen.setEnabled(true);
					btnFullImage.setEnabled(false);
					thumbPanel.showThumb(null);
					thumbPanel.repaint();
				}
				else
				{
					btnOpen.setEnabled(false);
					String detail = " " + file.getName() + ".    ";
					// Size is whole kilobytes by integer division, e.g. 1500 bytes shows as 1 KB.
					detail += (file.length()/1024) + " KB.    ";
					detail += dateFormatter.format(new Date(file.lastModified()))
							+ ".    ";
					if(file.canRead())
						detail += " Read.    ";
					if(file.canWrite())
						detail += " Write.   ";
					lblInfo.setText(detail);
					// The thumbnail loads on this thread, so the wait cursor covers the load and
					// is restored afterwards.
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					thumbPanel.showThumb(currentFullname);
					thumbPanel.repaint();
					btnFullImage.setEnabled(true);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		//////////////////////////////////////
		//Doubleclick on filename or folder
		//////////////////////////////////////
		fileList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				// Single clicks are left to the selection listener; only a double click opens a
				// folder.
				if(me.getClickCount() != 2)
					return;
				int sel = fileList.getSelectedIndex();
				if(sel < 0)
					return;
				String fname = (String)vFiles.elementAt(sel);
				btnOpen.setEnabled(false);
				File tmp = new File(currentDir, fname);
				boolean exists = tmp.exists();
				if(!exists)
					imageLoader.errorMessage("No such file or folder");
				// A missing entry reports an error and then fails isDirectory, so nothing more
				// happens; a file is ignored here.
				if(tmp.isDirectory())
					getIndex();
			}
		});
		filter = new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				// Passes a name that ends with any listed type, or that is a folder; with an empty
				// type list nothing passes, folders included.
				boolean filterIt = false;
				String filename = name.toLowerCase();
				for(int i = 0; i < vFileTypes.size(); ++i)
				{
					if(filename.endsWith((String)vFileTypes.elementAt(i)))
						filterIt = true;
					else
					{
						File fl = new File(dir, name);
						if(fl.isDirectory())
							filterIt = true;
					}
				}
				return filterIt;
			}
		};
	}


	//////////////////////
	//Get preferred size
	//////////////////////
	public Dimension getPreferredSize()
	{
		return new Dimension(width, height);
	}


	////////////////////
	//Action listener
	////////////////////
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		if((JButton)ae.getSource() == btnUp)
		{
			up();
			fileList.requestFocus();
		}
		else if((JButton)ae.getSource() == btnOpen)
		{
			btnOpen.setEnabled(false);
			getIndex();
			fileList.requestFocus();
		}
		else if((JButton)ae.getSource() == btnFullImage)
		{
			btnFullImage.setEnabled(false);
			// currentFullname and currentFilename are set by the selection listener, which also
			// enables this button only for files.
			SimplyView.sv.showFullImage(currentFullname, currentFilename);
		}
	}


	///////////////////
	//Item listener
	///////////////////
	@Override
	public void itemStateChanged(ItemEvent ie)
	{
		if((JComboBox)ie.getSource() != cbDrive)
			return;
		if(ie.getStateChange() != ItemEvent.SELECTED)
			return;
		int start;
		start = cbDrive.getSelectedIndex();
		if(start < 1)
			return;
		// Resetting to index 0 lets the same drive be picked again; the SELECTED event this reset
		// fires is dropped by the start < 1 check.
		cbDrive.setSelectedIndex(0);
		openDrive((String)vDrives.elementAt(start - 1));
	}


	/////////////////
	//Open a drive
	/////////////////
	private void openDrive(String drive)
	{
		// A root whose disc is absent fails exists(), so the listing and image vectors stay as
		// they were.
		boolean exists = (new File(drive)).exists();
		if(!exists)
		{
			String message = "Drive " + drive + " not accessible or disc not loaded";
			imageLoader.errorMessage(message);
		}
		else
		{
			// The images of the folder shown before are dropped, as up() does.
			amount = 0;
			vFIN.removeAllElements();
			vIN.removeAllElements();
			vCaptions.removeAllElements();
			directory = drive;
			listDirectory(directory);
		}
	}


	///////////////
	//List a disc
	///////////////
	boolean listDirectory(String dir)
	{
		// Any failure reports this message and returns false before any field or widget is
		// changed.
		String message = dir + " not accessible or disc not loaded";
		if(dir == null)
		{
			imageLoader.errorMessage(message);
			return false;
		}
		File drive = new File(dir);
		boolean exists = drive.exists();
		if(!exists)
		{
			imageLoader.errorMessage(message);
			return false;
		}
		boolean isDir = drive.isDirectory();
		if(!isDir)
		{
			imageLoader.errorMessage(message);
			return false;
		}
		// A folder that can't be read gives no list; the listing stays as it was.
		String str[] = drive.list(filter);
		if(str == null)
		{
			imageLoader.errorMessage(message);
			return false;
		}
		// The image vectors are not cleared here; up(), openDrive() and getIndex() clear them
		// before calling, and fileNameTransfer appends to them.
		amount = 0;
		int numDirs = 0;
		directory = dir;
		title = "Folder";
		// Loading is switched off first and switched on again below only if this listing finds
		// images.
		imageLoader.setLoadFalse();
		lblNumImages.setText("");
		lblFolder.setText("");
		currentDir = drive;
		// Sorting ignores case, so "apple" and "Banana" come in alphabetical order whatever their
		// case.
		Arrays.sort(str, String.CASE_INSENSITIVE_ORDER);
		File file;
		vFiles.removeAllElements();
		for(int i = 0; i < str.length; ++i)
		{
			file = new File(directory, str[i]);
			if(file.isDirectory())
			{
				// Folders are inserted at numDirs, so they keep sorted order ahead of all files;
				// e.g. sorted [a.jpg, B, c.png, D] gives [B, D, a.jpg, c.png].
				vFiles.insertElementAt(str[i], numDirs);
				++numDirs;
			}
			else
				vFiles.addElement(str[i]);
			for(int j = 0; j < vFileTypes.size(); ++j)
			{
				// The suffix test uses the lower-cased name, so "PHOTO.JPG" matches a lower-case
				// type such as ".jpg".
				if(str[i].toLowerCase().endsWith((String)vFileTypes.elementAt(j)))
					fileNameTransfer(str[i]);
			}
		}
		fileList.removeAll();
		fileList.setListData(vFiles);
		listRenderer.setDirectory(directory);
		// Scrolls back to the top so a new folder is not shown at the old scroll offset.
		viewPort.setViewPosition(new Point(0, 0));
		thumbPanel.showThumb(null);
		thumbPanel.repaint();
		// At a filesystem root getParent() is null, so Up is disabled there.
		if(currentDir.getParent() == null)
			btnUp.setEnabled(false);
		else
			btnUp.setEnabled(true);
		if(amount > 0)
		{
			// The three vectors are handed over only when at least one image was found in this
			// folder.
			imageLoader.setLoadTrue(title, directory, vFIN, vIN, vCaptions);
			lblFolder.setText(currentDir.getName());
		}
		lblInfo.setText(directory);
		return true;
	}


	////////////////////////
	//Go to parent folder
	////////////////////////
	private void up()
	{
		// The image vectors are emptied because listDirectory only appends to them.
		amount = 0;
		vFIN.removeAllElements();
		vIN.removeAllElements();
		vCaptions.removeAllElements();
		String dir = currentDir.getParent();
		(new File(dir)).getParent();
		if(dir == null)
		{
			btnUp.setEnabled(false);
			return;
		}
		listDirectory(dir);
	}


	////////////////////////////
	//FileName to vectors
	////////////////////////////
	private void fileNameTransfer(String filename)
	{
		// Built from directory, which listDirectory sets before its loop, so the path points into
		// the folder being listed.
		String fn =  (new File(directory, filename)).getAbsolutePath();
		vFIN.addElement(fn);
		vIN.addElement(filename);
		vCaptions.addElement("??????");
		// Read from the vector size, so amount and the label count every image appended so far.
		amount = vFIN.size();
		lblNumImages.setText(amount + "  images found in");
	}
		

	///////////////////////////
	//Get filenames from list
	///////////////////////////
	final void getIndex()
	{
		// Cleared even if nothing is selected, so a failed open still leaves no stale images.
		vFIN.removeAllElements();
		vIN.removeAllElements();
		vCaptions.removeAllElements();
		amount = 0;
		int sel = fileList.getSelectedIndex();
		if(sel < 0)
			return;
		String s = (String)vFiles.elementAt(sel);
		File tmp = new File(currentDir, s);
		fullname = tmp.getAbsolutePath();
		if(tmp.isDirectory())
			listDirectory(fullname);
	}


	////////////////////
	//Combobox colour
	////////////////////
	void setCbDrive(Color color)
	{
		cbDrive.setBackground(color);
		// This is the only place in the class that writes the backColor field.
		backColor = color;
	}


	/////////////////////////
	//Get number of images
	/////////////////////////
	int getAmount()
	{
		return amount;
	}

}
