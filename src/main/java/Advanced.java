/*
 * Browses folders and collects matching image files, which can be handed to the image loader and
 * saved as a folder profile. The outer panel holds the drive box, the folder list and the Up and
 * Open buttons. The nested AdvancedPanel holds the filter controls and copies their settings into
 * the outer panel's fields when Apply is pressed. listDirectory produces every listing: in browse
 * mode it lists folders only, and after Find it also passes each image through fileNameTransfer,
 * which applies the name, size and date filters and appends matches to the static parallel vectors
 * vFIN, vIN and vCaptions. A subfolder search runs on its own thread, calling listDirectory for
 * each folder in a queue that listDirectory itself extends.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* Advanced Composite panel Drives and Files and Specific.
 * Contains Lists for Files and Drives
 * Class AdvancedPanel is a Composite panel of panels
 *
*/
public class Advanced extends JPanel  implements ItemListener, ActionListener {
    /**
     * Requested size of the panel, returned by getPreferredSize because the panel uses a null
     * layout.
     */
    private int width;
	private int height;
	private int baseWidth;
	private int baseHeight;

	//List
	File currentDir;
	/**
	 * Accepts sub-folders and names ending in a selected type; set up at the end of advancedInit.
	 */
	private FilenameFilter filter; // to control which files from current dir

	//Globals
	private String title;
	/**
	 * Static folder path shared with AdvancedPanel: set by every listDirectory call and by
	 * selecting a folder, and read as the start point of Find.
	 */
	private static String directory;
	private String fullname;
	/**
	 * Static count of images added to vFIN; fileNameTransfer increments it and the reset paths set
	 * it back to zero.
	 */
	private static int amount;

	//Drives Panel
	private JComboBox cbDrive;
	private JLabel lblNumImages;

	//List Panel
	private JLabel lblPath;
	private JButton btnUp;
	private JButton btnOpen;
	private JButton btnCancel;

	JList fileList;
	private Color foreColor;
	private Color backColor;
	private DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
	private Vector vDrives;
	private Vector vFileTypes; // master list of file types
	private Vector vSelectedTypes; // types to include
	/**
	 * Absolute paths of the found images; vIN holds their bare names and vCaptions their captions,
	 * each kept at the same index, so all three are added to and cleared together.
	 */
	private static Vector vFIN;
	/**
	 * Names relative to currentDir that are shown in the list when showingVfin is false; the
	 * selection and double-click handlers index into it by list position.
	 */
	static Vector vFiles;
	/**
	 * Queue of absolute folder paths for a subfolder search; folderCount is its length, and the
	 * search loop reads it while listDirectory appends to it.
	 */
	private static Vector vFoldersToCheck;
	private static Vector vIN;
	private static Vector vCaptions;
	private int folderCount;

	//Specific Images panel
	private boolean findImageName;
	private boolean checkDate;
	private boolean checkSize;
	private String findName;
	/**
	 * Size limit in bytes, set by Apply as 1024 times the slider value in KB.
	 */
	private long fileSize;

	AdvancedPanel advancedPanel;
	private LinePanel listPanel;


	private Font textFont;
	private Font btnFont;

	/**
	 * True makes fileSize an upper bound (size at most fileSize), false a lower bound (size
	 * strictly above it).
	 */
	private boolean maxSize;
	private JCheckBox[] cbTypes; // file type check boxes
	/**
	 * True keeps files modified before the cutoff date, false keeps files modified after it.
	 */
	private boolean before;
	/**
	 * Height left for the file list once the header, the drive box and the button row are taken
	 * out of the panel height.
	 */
	private int spHeight;

	/**
	 * Days back from now for the date cutoff, and size in KB for the size filter; zero in either
	 * turns that filter off when Apply is pressed.
	 */
	private int sbDaysValue;
	private int sbSizeValue;

	private boolean subFolders;
	/**
	 * True only while a subfolder search runs; it switches listDirectory into queueing mode, and
	 * clearing it ends the search loop after the current folder.
	 */
	private boolean findAll;
	/**
	 * Tells the list handlers whether the shown rows come from vFIN (full paths) or from vFiles
	 * (names relative to currentDir).
	 */
	private boolean showingVfin;

	private JTextField tfImageName;

	ImageLoader imageLoader;
	/**
	 * Folder chosen when Find started, restored as directory and currentDir once the search ends.
	 */
	private String startDirectory;
	/**
	 * True lists folders only; Find sets it false so images are listed and filtered too, and up
	 * and getIndex set it back.
	 */
	private boolean directoiesOnly;

	private ListRenderer listRenderer;
    private JScrollPane fileListSp;
    private JViewport viewPort;

	/**
	 * Construtor
	 */
	public Advanced (ImageLoader imageLoader, int width, int height) {

		this.imageLoader = imageLoader;
		this.width = width;
		this.height = height;
		vFileTypes = GLOBALS.getFileTypes();

		// Errors while building the controls go to imageLoader.errorMessage, so the constructor
		// itself does not throw.
		try {
			advancedInit();
		}
		catch (Exception e) {imageLoader.errorMessage("Error loading Advanced");}
	}

	/**
	 * Inits
	 */
	private void advancedInit() throws Exception {

        directory = GLOBALS.getUserPath(); // user selected
		startDirectory = directory;

		setLayout(null);
		setSize(width, height);

        textFont = GLOBALS.TEXTFONT;
        btnFont = GLOBALS.BTNFONT;

		Color backColor = GLOBALS.getBackColor();
		foreColor = GLOBALS.getForeColor();
		setBackground(backColor);

		title = "no title";
		folderCount = 0;
		vFiles = new Vector();
		showingVfin = false;

		// Starts with every master type selected; Apply and the radio buttons later replace it
		// with a fresh copy.
		vSelectedTypes = (Vector)vFileTypes.clone();
		vFIN = new Vector();
		vIN = new Vector();
		vCaptions = new Vector();
		findAll = false;
		findImageName = false;
		checkDate = false;
		checkSize = false;
		findName = "";
		fileSize = 0;
		maxSize = false;
		before = true;
		subFolders = false;
		directoiesOnly = true;

		baseWidth = width;
		baseHeight = height;
		// For a height of 600, spHeight is 435, so the list spans y 80 to 510 and the Up and Open
		// row sits at y 520.
		spHeight = baseHeight - 165;

		LinePanel drivesHeadPanel = new LinePanel(baseWidth, 30);
		drivesHeadPanel.setLayout(null);
		drivesHeadPanel.setBounds(0, 0, baseWidth, 30);
		add(drivesHeadPanel);

		lblPath = new JLabel();
		lblPath.setBounds(20, 5, baseWidth - 40, 20);
		lblPath.setFont(textFont);
		lblPath.setForeground(foreColor);
		drivesHeadPanel.add(lblPath);

		int advancedPanelWidth = 250; // spec -  Panel
		// The filter panel takes a fixed 250 pixels on the right and the list panel gets the rest
		// of the width.
		int listPanelWidth = baseWidth - advancedPanelWidth;
		listPanel = new LinePanel(listPanelWidth, baseHeight - 30);
		listPanel.setLayout(null);
		listPanel.setBounds(0, 30, listPanelWidth, baseHeight - 30);
		add(listPanel);

		advancedPanel = new AdvancedPanel(this, advancedPanelWidth, baseHeight - 30);
		advancedPanel.setBounds(listPanelWidth, 30, advancedPanelWidth, baseHeight - 30);
		add(advancedPanel);

		lblNumImages = new JLabel();
		lblNumImages.setBounds(20, 15, 210, 20);
		lblNumImages.setFont(textFont);
		lblNumImages.setForeground(foreColor);
		listPanel.add(lblNumImages);


		//Collect the file system roots
		vDrives = new Vector();
		// Each file system root becomes a drive entry, and vDrives keeps them in the same order as
		// the combo box items after its first entry.
		File[] roots = File.listRoots();
		int noRoots = roots.length;
		for(int i = 0; i < noRoots; i++) {
			String rootName = roots[i].getAbsolutePath();
			vDrives.addElement(rootName);
		}
		cbDrive = new JComboBox();
		cbDrive.setEditable(false);
		cbDrive.setFont(textFont);
		cbDrive.setBackground(backColor);
		cbDrive.setForeground(foreColor);
		cbDrive.setBounds(20, 40, 80, 30);
		cbDrive.addItemListener(this);
		// Index 0 is a placeholder, so combo item i maps to vDrives element i - 1 in
		// itemStateChanged.
		cbDrive.addItem("DRIVE");
		for (int i = 0; i < noRoots; i++) {
			cbDrive.addItem(vDrives.elementAt(i));
		}
		listPanel.add(cbDrive);

		fileList = new JList();
		fileList.setFont(textFont);
		fileList.setForeground(Color.black);
		// One selection at a time, so getSelectedIndex is the only index the handlers need.
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		listRenderer = new ListRenderer(listPanelWidth - 60, 20, textFont);
		fileList.setCellRenderer(listRenderer);
		fileListSp = new JScrollPane(fileList);
		fileListSp.setBounds(20, 80, listPanelWidth - 40, spHeight - 5);

        viewPort = fileListSp.getViewport();
		fileList.requestFocus();
		listPanel.add(fileListSp);

		btnUp = new JButton(" Up ");
		btnUp.setFont(btnFont);
		btnUp.setOpaque(false);
		btnUp.setForeground(foreColor);
		btnUp.setEnabled(false);
		btnUp.setBounds(20, spHeight + 85, 80, 30);
		btnUp.addActionListener(this);
		btnUp.setMnemonic('u');

		btnOpen = new JButton("Open");
		btnOpen.setFont(btnFont);
		btnOpen.setForeground(foreColor);
		btnOpen.setOpaque(false);
		btnOpen.setEnabled(false);
		btnOpen.setBounds(listPanelWidth - 100, spHeight + 85, 80, 30);
		btnOpen.addActionListener(this);
		btnOpen.setMnemonic('o');

		listPanel.add(btnUp);
		listPanel.add(btnOpen);

		btnCancel = new JButton("Cancel");
		btnCancel.setFont(btnFont);
		btnCancel.setForeground(foreColor);
		btnCancel.setOpaque(false);
		btnCancel.setBounds(20, 300, 110, 30);
		btnCancel.addActionListener(this);
		btnCancel.setMnemonic('c');

		// Shows details of the selected row; a folder enables Open and becomes the directory,
		// while a file shows its size, date and access rights and disables Open and Find.
		fileList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = fileList.getSelectedIndex();
				// A negative index means the selection was cleared, for example when the list data
				// is replaced.
				if(index < 0) {return;}
				try {
					File file = null;
					String name = "";

					if(showingVfin) {
						String path = (String)vFIN.elementAt(index);
						file = new File(path);
						name = file.getAbsolutePath();
					}
					else {
						String filename = (String) vFiles.elementAt(index);
						file = new File(currentDir, filename);
						name = file.getAbsolutePath();
					}

					// The entry may have been removed since it was listed, so existence is checked
					// before reading its attributes.
					if(!file.exists()) {
						imageLoader.errorMessage("No such file or folder");
						return;
					}
					if(file.isDirectory()) {
						lblPath.setText(name);
						btnOpen.setEnabled(true);
						directory = name;
					}
					else {
						btnOpen.setEnabled(false);
						advancedPanel.btnFind.setEnabled(false);
						String str = " " + file.getName() + ".    ";
						// Integer division rounds down, so a 1536-byte file shows as 1 KB and
						// anything under 1024 bytes as 0 KB.
						str += (file.length()/1024) + " KB.    ";
						str += dateFormatter.format(new Date(file.lastModified())) + ".    ";
						if(file.canRead()) { str += " Read.    "; }
						if(file.canWrite()) { str += " Write.   "; }
						lblPath.setText(str);
					}
				} catch(Exception ex) {ex.getMessage();}
			}
		});

		// A double-click on a folder opens it through getIndex, which resets the found images
		// first.
		fileList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2) {
					int index = fileList.getSelectedIndex();
					if(index < 0) { return;}

					// Double-click reads the list shown: vFIN after a search, else vFiles, relative
					// to currentDir.
					File file;
					if(showingVfin) { file = new File((String)vFIN.elementAt(index)); }
					else { file = new File(currentDir, (String) vFiles.elementAt(index)); }
					if(!file.exists()) {
						imageLoader.errorMessage("No such file or folder");
					}
					if(!file.isDirectory()) {
					}
					else if(file.isDirectory()) {
						getIndex();
					}
				}
			}
		});

		// A name passes if it ends with a selected type, matched in lower case, or if it names a
		// folder. If the list holds "jpg", "Photo.JPG" becomes "photo.jpg" and passes. The folder
		// test sits inside the loop, so an empty type list accepts nothing, folders included.
		filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				boolean dofind = false;
				String checkname = name.toLowerCase();

				for(int i = 0; i < vSelectedTypes.size(); i++) {
					if(checkname.endsWith((String)vSelectedTypes.elementAt(i))) {
						dofind = true;

					}
					else if(new File(dir, name).isDirectory()) {
						dofind = true;
					}
				}
				 // Type entries must be lower case to ever match, since only the file name is
				 // lowered.
				 return dofind;
			}
		};
	}

	/**
	 * With a null layout the parent cannot size this panel from its children, so the fixed size is
	 * reported.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	public void actionPerformed(ActionEvent e) {

		// Both buttons return focus to the list so keyboard moves keep working after a click.
		if((JButton)e.getSource() == btnUp) {
			up();
			fileList.requestFocus();
		}
		else if((JButton)e.getSource() == btnOpen) {
			btnOpen.setEnabled(false);
			getIndex();
			fileList.requestFocus();
		}
	}

	public void itemStateChanged(ItemEvent e) {

		if(((JComboBox)e.getSource()) == cbDrive && e.getStateChange() == ItemEvent.SELECTED) {
			int index = cbDrive.getSelectedIndex();
			// Index 0 is the placeholder, which also filters the second event fired by resetting
			// the box below.
			if(index < 1) {return;}
			    // Returning the box to the placeholder lets the same drive be picked again and
			    // trigger another listing.
			    cbDrive.setSelectedIndex(0);
				String drive = (String)vDrives.elementAt(index - 1);
				openDrive(drive);
		}
	}

	/**
	 * Lists a drive root after dropping the images found in the previous folder; a root that does
	 * not exist, such as an empty disc drive, only gets an error message.
	 */
	private void openDrive(String drive) {
		File tempFile = new File(drive);
		if(!tempFile.exists()) {
			String errorString = "Drive " + drive + " not accessible or disc not loaded";
			imageLoader.errorMessage(errorString);
		}
		else {
			// The images of the folder shown before are dropped, as up() does.
			amount = 0;
			vFIN.removeAllElements();
			vIN.removeAllElements();
			vCaptions.removeAllElements();
			directory = drive;
			listDirectory(drive);
		}
	}

	/**
	 * Lists dirName and returns true on success or false after an error message. In browse mode it
	 * fills vFiles and the list; in search mode it only collects images and queues sub-folders for
	 * AdvancedPanel.run.
	 */
	boolean listDirectory(String dirName) {

		// The count label is cleared only when nothing has been counted, so a running search keeps
		// its total on show.
		if(amount <= 0) {lblNumImages.setText("");}

		directory = dirName;
	    lblPath.setText(directory);
		// The loader and the Save and Open buttons are reset before listing; the loader gets the
		// results again at the end only if images were found.
		imageLoader.setLoadFalse();
		advancedPanel.btnSave.setEnabled(false);
		btnOpen.setEnabled(false);

	    File directoryName = new File(directory);
		String msg0 = dirName + " not accessible or disc not loaded";
		if(directory == null) {
			imageLoader.errorMessage(msg0);
			return false;
		}
		else if(!directoryName.exists()) {
			imageLoader.errorMessage(msg0);
			return false;
		}
		else if(!directoryName.isDirectory()) {
			imageLoader.errorMessage(msg0);
			return false;
		}
		else {
			currentDir = directoryName;
			// list returns null when the folder cannot be read, for example without permission,
			// which is reported like a missing folder.
			String[] files = directoryName.list(filter);
			if(files == null) {
				imageLoader.errorMessage(msg0);
				return false;
			}
			// Case-insensitive order, so "b.jpg" sorts between "A.jpg" and "C.jpg" instead of
			// after all upper-case names.
			Arrays.sort(files, String.CASE_INSENSITIVE_ORDER);

			// Search through subfolders: collect images and queue the folders found
		    if(subFolders  && findAll) {

		        // Search mode handles plain files and folders separately: each image is passed
		        // through fileNameTransfer, and each folder is queued once.
		        for(int i = 0; i < files.length; i++) {
					File dirOrFile = new File(directory, files[i]);
				    if(!dirOrFile.isDirectory()) {
						 for(int j = 0; j < vSelectedTypes.size(); j++) {
							if(files[i].toLowerCase().endsWith((String)vSelectedTypes.elementAt(j))) {
								 fileNameTransfer(files[i]);
							}
						}
				    }
				    else {
						String newDir = dirOrFile.getAbsolutePath();
						// The contains check keeps a folder from being queued twice, so
						// folderCount stays equal to the queue length.
						if(!vFoldersToCheck.contains(newDir)) {
							vFoldersToCheck.addElement(newDir);
							folderCount++;
						}
					}
			    }
				// While searching the list shows vFIN (full paths), and showingVfin tells the
				// selection listener to index into vFIN instead of vFiles. The list gets a copy,
				// on the event thread, since this worker goes on adding to vFIN.
				final Vector found = new Vector(vFIN);
				final String foundIn = directory;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fileList.removeAll();
						fileList.setListData(found);
						listRenderer.setDirectory(foundIn);
						viewPort.setViewPosition(new java.awt.Point(0, 0));
					}
				});
				showingVfin = true;
				if(amount > 0) { lblNumImages.setText(amount + "  Images found"); }
				return true;
			}

			// Allways excecute and fill vFiles with only folders and if !directoiesOnly also the Images
			vFiles.removeAllElements();
			// Browse mode keeps folders only; after Find every accepted name is listed and each
			// image goes through fileNameTransfer, which removes names failing a filter from
			// vFiles again.
			for(int i = 0; i < files.length; i++) {
				File dirOrFile = new File(directory, files[i]);
				if(!directoiesOnly) {
					vFiles.addElement(files[i]);

					for(int j = 0; j < vSelectedTypes.size(); j++) {
						if(files[i].toLowerCase().endsWith((String)vSelectedTypes.elementAt(j))) {
							fileNameTransfer(files[i]);
						}
					}
				}
				else if(dirOrFile.isDirectory()) {
					vFiles.addElement(files[i]);
				}
		    }
			// The list, the renderer's base folder and the scroll position are reset together so
			// rows resolve against the new folder from the top.
			fileList.removeAll();
			fileList.setListData(vFiles);
			listRenderer.setDirectory(directory);
			viewPort.setViewPosition(new java.awt.Point(0, 0));
			lblPath.setText(directory);

			// A root has no parent, so Up is disabled there.
			if(currentDir.getParent() == null) { btnUp.setEnabled(false); }
			else { btnUp.setEnabled(true); }
			showingVfin = false;
			// Found images are handed to the loader at once and mark the folder profile as unsaved
			// until Save.
			if(amount > 0) {
				advancedPanel.savedProfile = false;
				imageLoader.setLoadTrue(title, "Folder profile", vFIN, vIN, vCaptions);
				advancedPanel.btnSave.setEnabled(true);
				lblNumImages.setText(amount + "  Images found");
			}
			return true;
		}
	}

	/**
	 * Goes back to browse mode and clears the found images before listing the parent; at a root it
	 * only disables Up.
	 */
	private void up() {
			showingVfin = false;
			lblNumImages.setText("");
			directoiesOnly = true;
            findAll = false;
			amount = 0;
			vFIN.removeAllElements();
			vIN.removeAllElements();
			vCaptions.removeAllElements();
			String par = currentDir.getParent();
			if(par == null) { btnUp.setEnabled(false); }
			else { listDirectory(par); }
		}

	/**
	 * Opens the selected folder from vFiles after dropping the found images and returning to
	 * folder-only browsing; a selected file is ignored.
	 */
	final void getIndex() {
		showingVfin = false;
		directoiesOnly = true;
		vFIN.removeAllElements();
		vIN.removeAllElements();
		vCaptions.removeAllElements();
		amount = 0;
		int index = fileList.getSelectedIndex();
		if(index < 0) {return;}
		String filename = (String) vFiles.elementAt(index);
		File file = new File(currentDir, filename);
		fullname = file.getAbsolutePath();
		if(file.isDirectory()) { listDirectory(fullname); }
	}

		/**
		 * Applies the enabled name, size and date filters in turn; the first one that fails
		 * removes the name from vFiles and stops. A file that passes them all is added once to the
		 * three result vectors and counted.
		 */
		private void fileNameTransfer(String fileName) {

			File file = new File (directory, fileName);
			String pathName = file.getAbsolutePath();

			boolean badFile = false;
			// The check methods return true when the file fits, so badFile holds true for a file
			// to keep.
			if(findImageName) {
				 badFile = checkFileName(fileName, findName);
				 if(!badFile) {
					if(vFiles.contains(fileName)) {vFiles.removeElement(fileName);}
					return;
				}
			}
			if(checkSize){
				badFile = checkFileSize(file);
				if(!badFile) {
					if(vFiles.contains(fileName)) {vFiles.removeElement(fileName);}
					return;
				}
			}
			if(checkDate){
				badFile = checkFileDate(file);
				if(!badFile) {
					if(vFiles.contains(fileName)) {vFiles.removeElement(fileName);}
					return;
				}
			}
		// The contains check stops a file from being counted twice when its name ends with more
		// than one selected type.
		if(!vFIN.contains(pathName)) {
			vFIN.addElement(pathName);
			vIN.addElement(fileName);
			// Every found image gets the same fixed caption string.
			vCaptions.addElement("??????");
			amount++;
		}
	}

	/**
	 * Returns true when the file fits the size bound and false when no bound is set. With a slider
	 * value of 50, fileSize is 51200: a 51200-byte file fits a maximum but not a minimum, since
	 * the minimum test is strictly greater.
	 */
	private boolean checkFileSize(File file) {
		if(fileSize <= 0) { return false; } // no size set

		long actualFileSize = file.length();
		if(maxSize) { if(actualFileSize <= fileSize) { return true; } }
		    // !maxSize -> min i.e. size is > min
		if(!maxSize) { if(actualFileSize > fileSize) { return true; } }
		return false; // no fit fileSize
	}

	/**
	 * Compares the last-modified time with a cutoff sbDaysValue days before now, so 30 days moves
	 * the cutoff back 2,592,000,000 ms. Before keeps older files and after keeps newer ones; a
	 * file modified exactly at the cutoff fits neither.
	 */
	private boolean checkFileDate(File file) {
		long days = ( (((1000L*60*60)*24)*sbDaysValue));
		long thenMilli = System.currentTimeMillis() - days;

		Date dateLastModified = new Date(file.lastModified());
		Date thenDate = new Date(thenMilli);

		if(!before) { if(thenDate.before(dateLastModified)) { return true; } }
		if(before) { if(thenDate.after(dateLastModified)) { return true; } }
		return false;
	}

	/**
	 * Case-insensitive substring test done by sliding a window the length of find along the name.
	 * For "Beach.JPG" and "each" there are 9 - 4 + 1 = 6 windows, and the one starting at 1
	 * matches. A find longer than the name never fits.
	 */
	private boolean checkFileName(String file, String find) {
		boolean fileNameFits = false;

		int fNameLength = file.length();
		int findLength = find.length();

		if(findLength > fNameLength) { return false; }
		else if(findLength == fNameLength) {
			if(file.equalsIgnoreCase(find)) { return true; }
			else {return false; }
		}
		else if(fNameLength > findLength) {
			int times = (fNameLength - findLength) + 1;
			String match;
			for(int i=0; i < times; i++) {
				match = file.substring(i, findLength + i);
				if(match.equalsIgnoreCase(find)) { return true; }
			}
		}
		return fileNameFits;
	}

	void setDrive(Color backColor) {
		cbDrive.setBackground(backColor);
	}

	void setProfileSaved(boolean saved) {
		advancedPanel.savedProfile = saved;
	}

	/**
	 * Lets the owner ask for a save prompt before the found images are dropped.
	 */
	void checkSavedProfile() {
		advancedPanel.checkSavedProfile();
	}


	/**
	 * Filter controls for the Find search. Apply copies their state into the outer panel's fields,
	 * and Find either lists the current folder with filters or starts run on a worker thread for a
	 * subfolder search. The class is static, so it reaches the outer panel through the advanced
	 * field and reads the static result vectors directly.
	 */
	static class AdvancedPanel extends LinePanel implements AdjustmentListener, ActionListener, ItemListener, Runnable {

		private int width;
		private int height;

		JButton btnApply;
		private JButton btnFind;
		private JButton btnSave;
		private JRadioButton rbAll;
		private JRadioButton rbModified;
		private JRadioButton rbMinSize;
		private JRadioButton rbMaxSize;
		private JRadioButton rbBefore;
		private JRadioButton rbAfter;
		private JTextField tfDays;
		private JTextField tfSize;
		private JScrollBar sbDays;
		private JScrollBar sbSize;
		private JLabel lblSize;
		private JLabel lblModified;
		private JLabel lblDate;
		private JLabel lblKb;
		private int maxFileSize;
		private int maxDaysSize;
		 private JCheckBox cbSubFolders;
		/**
		 * Subfolder choice from the check box; it reaches the outer panel's subFolders only when
		 * Apply is pressed.
		 */
		private boolean sFolders;
		/**
		 * Types ticked in the check boxes; resetFileTypes rebuilds it from the boxes on Apply and
		 * copies it to vSelectedTypes.
		 */
		private Vector vSTypes;
		/**
		 * Worker running the subfolder search; while it is not null, checkAllFolders starts no
		 * second search.
		 */
		private Thread runner;
		private LinePanel fileTypesPanel;
		private Date nowDate;
		private Date thenDate;
		/**
		 * Milliseconds per day, 86,400,000, used to turn the days slider into a date.
		 */
		private long oneDay;
		/**
		 * Time captured when the panel is built; the date label is measured from it, not from the
		 * time of the search.
		 */
		private long nowMillis;
		private String sDate;
		private boolean allDrives;
		private JRadioButton rbAllDrives;
		private JRadioButton rbCurrentDrive;
		/**
		 * False while found images have not been saved as a profile; checkSavedProfile prompts
		 * only then.
		 */
		private boolean savedProfile;
		private JScrollPane jsp;

		private final Advanced advanced;

		/**
		 * Controls are built in the constructor, so the outer panel's fields read here must
		 * already be set by advancedInit.
		 */
		public AdvancedPanel(Advanced advanced, int width, int height) {

			super(width, height);
			this.advanced = advanced;
			this.width = width;
			this.height = height;

			setLayout(null);

			try { // Create Controls
				addControls();
			}
			catch (Exception ex) {advanced.imageLoader.errorMessage("Error loading Advanced"); }
		}

		private void addControls() throws Exception {

			// Zero on both sliders means no date or size filter until the user moves them.
			advanced.sbDaysValue = 0;
			advanced.sbSizeValue = 0;

			maxFileSize = 10000;
			maxDaysSize = 500;
			sFolders = false;
			vSTypes = (Vector)advanced.vFileTypes.clone();
			runner = null;

			nowMillis = System.currentTimeMillis();
			nowDate = new Date(nowMillis);
			sDate = advanced.dateFormatter.format(nowDate);
			oneDay = ((1000L*60*60)*24); // one day in milliseconds
			allDrives = false;
			savedProfile = true;

			// drive panel
			createDrivesPanel();

			// files panel
			createFilesPanel();

			// specific panel
			createSpecificPanel();
		}


		/**
		 * Drive scope radio buttons and the subfolder check box, placed in a strip at the top of
		 * this panel.
		 */
		private void createDrivesPanel() {
			LinePanel panel = new LinePanel(width - 10, 50);
			panel.setLayout(null);
			panel.setBounds(5, 5, width - 10, 50);

			ButtonGroup bg_drives = new ButtonGroup();

			rbAllDrives = new JRadioButton("All drives", false);
			rbAllDrives.setOpaque(false);
			rbAllDrives.setFont(advanced.textFont);
			rbAllDrives.setForeground(advanced.foreColor);
			rbAllDrives.setActionCommand("rbAllDrives");
			rbAllDrives.setPreferredSize(new Dimension(80, 18));
			rbAllDrives.setBounds(10, 5, 80, 18);
			rbAllDrives.addActionListener(this);
			rbAllDrives.setMnemonic('v');
			add(rbAllDrives);

			rbCurrentDrive = new JRadioButton("Current drive/folder", true);

			rbCurrentDrive.setOpaque(false);
			rbCurrentDrive.setFont(advanced.textFont);
			rbCurrentDrive.setForeground(advanced.foreColor);
			rbCurrentDrive.setActionCommand("rbCurrentDrive");
			rbCurrentDrive.setPreferredSize(new Dimension(120, 18));
			rbCurrentDrive.setBounds(110, 5, 120, 18);
			rbCurrentDrive.addActionListener(this);
			rbCurrentDrive.setMnemonic('n');
			add(rbCurrentDrive);

			bg_drives.add(rbAllDrives);
			bg_drives.add(rbCurrentDrive);

			// The check box starts from sFolders, false here, and it must be ticked for Find to
			// search subfolders.
			cbSubFolders = new JCheckBox("Include subfolders", sFolders);
			cbSubFolders.setOpaque(false);
			cbSubFolders.setFont(advanced.textFont);
			cbSubFolders.setForeground(advanced.foreColor);
			cbSubFolders.setPreferredSize(new Dimension(110, 18));
			cbSubFolders.addActionListener(this);
			cbSubFolders.setBounds(10, 28, 110, 18);
			cbSubFolders.setActionCommand("cbSubFolders");
			cbSubFolders.setMnemonic('d');

			panel.add(rbAllDrives);
			panel.add(rbCurrentDrive);
			panel.add(cbSubFolders);
			add(panel);
		}

		/**
		 * All images versus specific images: the second choice enables the name, date, size and
		 * type controls.
		 */
		private void createFilesPanel() {

			LinePanel panel = new LinePanel(width - 10, 28);
			panel.setLayout(null);
			panel.setBounds(5, 55, width - 10, 28);

			ButtonGroup bg_1 = new ButtonGroup();

			rbAll = new JRadioButton("All images", true);
			rbAll.setOpaque(false);
			rbAll.setFont(advanced.textFont);
			rbAll.setForeground(advanced.foreColor);
			rbAll.setActionCommand("rbAll");
			rbAll.setPreferredSize(new Dimension(100, 18));
			rbAll.setBounds(10, 5, 100, 18);
			rbAll.addActionListener(this);
			rbAll.setMnemonic('a');
			panel.add(rbAll);

			rbModified = new JRadioButton("Specific images", false);
			rbModified.setOpaque(false);
			rbModified.setFont(advanced.textFont);
			rbModified.setForeground(advanced.foreColor);
			rbModified.setActionCommand("rbModified");
			rbModified.setPreferredSize(new Dimension(100, 18));
			rbModified.setBounds(130, 5, 100, 18);
			rbModified.addActionListener(this);
			rbModified.setMnemonic('e');
			panel.add(rbModified);

			bg_1.add(rbAll);
			bg_1.add(rbModified);
			add(panel);
		}

		//specificPanel
		private void createSpecificPanel() {
			// Builds the name field, the date and size sliders with their direction buttons, the
			// type check boxes and the Apply, Find and Save buttons; each starts disabled until
			// Specific images is chosen.
			LinePanel panel = new LinePanel(width - 10, height - 88);
			panel.setLayout(null);
			panel.setBounds(5, 83, width - 10, height - 88);

			JLabel lblName = new JLabel("Find Image named", SwingConstants.LEFT);
			lblName.setBounds(10, 5, 110, 20);
			lblName.setFont(advanced.textFont);
			lblName.setForeground(advanced.foreColor);
			panel.add(lblName);

			advanced.tfImageName = new JTextField();
			advanced.tfImageName.setBounds(120, 5, 100, 20);
			advanced.tfImageName.setFont(advanced.textFont);
			advanced.tfImageName.requestFocus();
			advanced.tfImageName.setEditable(false);
			// Typing a name only enables Apply; the name is read from the field when Apply is
			// pressed.
			advanced.tfImageName.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent k) {
					btnApply.setEnabled(true);
				}
			});
			panel.add(advanced.tfImageName);

			lblModified = new JLabel("Created before ");
			lblModified.setBounds(10, 30, 80, 20);
			lblModified.setFont(advanced.textFont);
			lblModified.setForeground(advanced.foreColor);
			panel.add(lblModified);

			tfDays = new JTextField();
			tfDays.setBounds(90, 30, 80, 20);
			tfDays.setFont(advanced.textFont);
			tfDays.setEditable(false);
			tfDays.setBackground(Color.white);
			tfDays.setForeground(Color.black);
			tfDays.setText("");
			tfDays.setHorizontalAlignment(SwingConstants.LEFT);

			lblDate = new JLabel(sDate, SwingConstants.RIGHT);
			lblDate.setBounds(90, 30, 90, 20);
			lblDate.setFont(advanced.textFont);
			lblDate.setForeground(Color.black);
			panel.add(lblDate);

			// The days slider starts at its maximum, which means zero days; moving it left adds
			// days, as adjustmentValueChanged computes maxDaysSize minus the value.
			sbDays = new JScrollBar(JScrollBar.HORIZONTAL, maxDaysSize, 0, 0, maxDaysSize);
			sbDays.setPreferredSize(new Dimension(30, 20));
			sbDays.setBounds(190, 30, 30, 20);
			sbDays.setOpaque(false);
			sbDays.addAdjustmentListener(this);
			sbDays.setEnabled(false);
			sbDays.setValue(maxDaysSize);
			panel.add(sbDays);

			JLabel lblDays = new JLabel(" days ago.");
			lblDays.setBounds(110, 85, 60, 20);
			lblDays.setFont(advanced.textFont);
			lblDays.setForeground(advanced.foreColor);

			ButtonGroup bg_date = new ButtonGroup();

			rbAfter = new JRadioButton("After", false);
			rbAfter.setOpaque(false);
			rbAfter.setFont(advanced.textFont);
			rbAfter.setForeground(advanced.foreColor);
			rbAfter.setActionCommand("rbAfter");
			rbAfter.setPreferredSize(new Dimension(100, 20));
			rbAfter.setBounds(10, 50, 50, 20);
			rbAfter.addActionListener(this);
			rbAfter.setEnabled(false);
			rbAfter.setMnemonic('r');
			panel.add(rbAfter);

			rbBefore = new JRadioButton("Before", true);
			rbBefore.setOpaque(false);
			rbBefore.setFont(advanced.textFont);
			rbBefore.setForeground(advanced.foreColor);
			rbBefore.setActionCommand("rbBefore");
			rbBefore.setPreferredSize(new Dimension(100, 20));
			rbBefore.setBounds(120, 50, 100, 20);
			rbBefore.addActionListener(this);
			rbBefore.setEnabled(false);
			rbBefore.setMnemonic('b');
			panel.add(rbBefore);

			bg_date.add(rbBefore);
			bg_date.add(rbAfter);

			lblSize = new JLabel("File size: minimum of ");
			lblSize.setBounds(10, 70, 110, 20);
			lblSize.setFont(advanced.textFont);
			lblSize.setForeground(advanced.foreColor);
			panel.add(lblSize);

			tfSize = new JTextField();
			tfSize.setBounds(130, 70, 40, 20);
			tfSize.setFont(advanced.textFont);
			tfSize.setEditable(false);
			tfSize.setBackground(Color.white);
			tfSize.setForeground(Color.black);
			tfSize.setText("0");
			tfSize.setHorizontalAlignment(SwingConstants.RIGHT);

			// The size slider runs from 0 to 10000 KB in steps of 10 and starts at zero, meaning
			// no size filter.
			sbSize = new JScrollBar(JScrollBar.HORIZONTAL, maxFileSize, 0, 0, maxFileSize);
			sbSize.setPreferredSize(new Dimension(30, 20));
			sbSize.setBounds(190, 70, 30, 20);
			sbSize.setOpaque(false);
			sbSize.setEnabled(false);
			sbSize.setUnitIncrement(10);
			sbSize.setValue(0);
			sbSize.addAdjustmentListener(this);
			panel.add(sbSize);

			lblKb = new JLabel("0KB", SwingConstants.RIGHT);
			lblKb.setBounds(120, 70, 60, 20);
			lblKb.setFont(advanced.textFont);
			lblKb.setForeground(Color.black);
			panel.add(lblKb);

			ButtonGroup bg_size = new ButtonGroup();

			rbMinSize = new JRadioButton("Minimum", true);
			rbMinSize.setOpaque(false);
			rbMinSize.setFont(advanced.textFont);
			rbMinSize.setForeground(advanced.foreColor);
			rbMinSize.setActionCommand("rbMinSize");
			rbMinSize.setPreferredSize(new Dimension(100, 20));
			rbMinSize.setBounds(10, 90, 100, 20);
			rbMinSize.addActionListener(this);
			rbMinSize.setMnemonic('i');
			rbMinSize.setEnabled(false);
			panel.add(rbMinSize);

			rbMaxSize = new JRadioButton("Maximum", false);
			rbMaxSize.setOpaque(false);
			rbMaxSize.setFont(advanced.textFont);
			rbMaxSize.setForeground(advanced.foreColor);
			rbMaxSize.setActionCommand("rbMaxSize");
			rbMaxSize.setPreferredSize(new Dimension(100, 20));
			rbMaxSize.setBounds(120, 90, 100, 20);
			rbMaxSize.addActionListener(this);
			rbMaxSize.setMnemonic('x');
			rbMaxSize.setEnabled(false);
			panel.add(rbMaxSize);

			bg_size.add(rbMinSize);
			bg_size.add(rbMaxSize);
			// end of rbSize panel

			btnApply = new JButton("Apply");
			btnApply.setFont(advanced.btnFont);
			btnApply.setForeground(advanced.foreColor);
			btnApply.setActionCommand("btnApply");
			btnApply.setOpaque(false);
			btnApply.setEnabled(false);
			btnApply.setPreferredSize(new Dimension(70, 30));
			btnApply.setBounds(10, 185, 70, 30);
			btnApply.addActionListener(this);
			btnApply.setMnemonic('p');
			panel.add(btnApply);

			// About 60 pixels per type, so the scroll pane below scrolls sideways when the types
			// exceed its width.
			int checkBoxNumbers = advanced.vFileTypes.size();
			int panelWidth = checkBoxNumbers * 60;
			fileTypesPanel = new LinePanel(panelWidth, 29);
			fileTypesPanel.setPreferredSize(new Dimension(panelWidth, 29));
			fileTypesPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 4));

			JLabel lblInclude = new JLabel("Include image types", SwingConstants.CENTER);
			lblInclude.setPreferredSize(new Dimension(width - 20, 20));
			lblInclude.setBounds(10, 110, width - 20, 20);
			lblInclude.setForeground(advanced.foreColor);
			panel.add(lblInclude);

			// One box per master type in the same order, labelled with the type string that
			// resetFileTypes reads back.
			advanced.cbTypes = new JCheckBox[checkBoxNumbers];
			String s = "";
			for(int i = 0; i < checkBoxNumbers; i++) {
				s = (String) advanced.vFileTypes.elementAt(i);
				advanced.cbTypes[i] = new JCheckBox(s, false);
				advanced.cbTypes[i].setOpaque(false);
				advanced.cbTypes[i].setFont(advanced.textFont);
				advanced.cbTypes[i].setForeground(advanced.foreColor);
				advanced.cbTypes[i].setPreferredSize(new Dimension(50, 20));
				advanced.cbTypes[i].addItemListener(this);
				advanced.cbTypes[i].setEnabled(false);
				advanced.cbTypes[i].setSelected(true);
				fileTypesPanel.add(advanced.cbTypes[i]);
			}

			jsp = new JScrollPane(fileTypesPanel);
			jsp.setBounds(10, 130, width - 30, 49);
			jsp.setBackground(Color.white);
			jsp.setEnabled(false);
			panel.add(jsp);

			btnFind = new JButton("Find");
			btnFind.setActionCommand("btnFind");
			btnFind.setFont(advanced.btnFont);
			btnFind.setForeground(advanced.foreColor);
			btnFind.setOpaque(false);
			btnFind.setEnabled(false);
			btnFind.setPreferredSize(new Dimension(65, 30));
			btnFind.setBounds(90, 185, 65, 30);
			btnFind.addActionListener(this);
			btnFind.setMnemonic('f');
			panel.add(btnFind);

			btnSave = new JButton("Save");
			btnSave.setActionCommand("btnSave");
			btnSave.setFont(advanced.btnFont);
			btnSave.setForeground(advanced.foreColor);
			btnSave.setOpaque(false);
			btnSave.setEnabled(false);
			btnSave.setPreferredSize(new Dimension(65, 30));
			btnSave.setBounds(165, 185, 65, 30);
			btnSave.addActionListener(this);
			btnSave.setMnemonic('s');
			panel.add(btnSave);

			add(panel);
			btnApply.setEnabled(false);
		}

 		/**
 		 * Dispatches on the action command; the Find button changes its command to btnStop while a
 		 * search runs, which the separate test at the end handles.
 		 */
 		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
            // Apply copies the panel state into the outer panel's filter fields and enables Find,
            // so a filter change takes effect only after Apply.
            if(cmd.equals("btnApply")) {
					btnFind.setEnabled(true);

					if(advanced.sbDaysValue > 0) {advanced.checkDate = true;}
					else { advanced.checkDate = false; }

					if(advanced.sbSizeValue > 0) {
						// The slider value is in KB, so 50 becomes a 51200-byte bound.
						advanced.fileSize = 1024*(advanced.sbSizeValue);
						advanced.checkSize = true;
					}
					else{advanced.checkSize = false;}

					// The type list is rebuilt from the check boxes here rather than trusted from
					// addType and removeType.
					resetFileTypes();
					advanced.subFolders = sFolders;

					// Without subfolders findAll is cleared so listDirectory will not take its
					// search branch.
					if(advanced.subFolders) {
						btnFind.setText("Find");
					}
					else { advanced.findAll = false; }

					advanced.findName = advanced.tfImageName.getText();
					if(advanced.findName.length() > 0) { advanced.findImageName = true; }
					else {
						advanced.tfImageName.setText("");
						advanced.findName = "";
						advanced.findImageName = false;
					}
					btnApply.setEnabled(false);
				}
				else if(cmd.equals("rbAll")) {
					// Returns every filter to off, ticks and disables every type box and resets
					// the labels, so the next Find lists the folder with no filter.
					if(rbAll.isSelected()) {

						sbDays.setEnabled(false);
						sbDays.setValue(maxDaysSize);
						rbBefore.setEnabled(false);
						rbAfter.setEnabled(false);
						advanced.sbDaysValue = 0;
						advanced.sbSizeValue = 0;
						advanced.checkDate = false;
						advanced.checkSize = false;

						advanced.tfImageName.setText("");
						advanced.findName = "";
						advanced.findImageName = false;
						sbSize.setEnabled(false);
						sbSize.setValue(0);
						rbMinSize.setEnabled(false);
						rbMaxSize.setEnabled(false);
						advanced.tfImageName.setEditable(false);
						resetCheckBoxs(false);
						sDate = advanced.dateFormatter.format(nowDate);
						lblDate.setText(sDate);
						lblKb.setText("0KB");
					}
				}
				else if(cmd.equals("rbModified")) {
					// Enables the filter controls with zeroed values; Apply stays disabled until a
					// control is changed.
					if(rbModified.isSelected()) {
						sbDays.setEnabled(true);
						sbDays.setValue(maxDaysSize);

						sbSize.setEnabled(true);
						sbSize.setValue(0);
						rbBefore.setEnabled(true);
						rbAfter.setEnabled(true);
						rbMinSize.setEnabled(true);
						rbMaxSize.setEnabled(true);
						advanced.tfImageName.setEditable(true);
						advanced.sbDaysValue = 0;
						advanced.sbSizeValue = 0;
						advanced.checkDate = false;
						advanced.checkSize = false;

						resetCheckBoxs(true);

						btnApply.setEnabled(false);
					}
				}
				else if(cmd.equals("rbBefore")) {
					if(rbBefore.isSelected()) {
						advanced.advancedPanel.lblModified.setText("Created before ");
						advanced.before = true;
						btnApply.setEnabled(true);
					}
				}
				else if(cmd.equals("rbAfter")) {
					if(rbAfter.isSelected()) {
						advanced.advancedPanel.lblModified.setText("Created after ");
						advanced.before = false;
						btnApply.setEnabled(true);
					}
				}
				else if(cmd.equals("rbMinSize")) {
					if(rbMinSize.isSelected()) {
						advanced.advancedPanel.lblSize.setText("File size: minimum of ");
						advanced.maxSize = false;
						btnApply.setEnabled(true);
					}
				}
				else if(cmd.equals("rbMaxSize")) {
					if(rbMaxSize.isSelected()) {
						advanced.advancedPanel.lblSize.setText("File size: maximum of ");
						advanced.maxSize = true;
						btnApply.setEnabled(true);
					}
				}
				else if(cmd.equals("cbSubFolders")) {
					if(cbSubFolders.isSelected()) {
						sFolders = true;
						btnApply.setEnabled(true);
					}
					else {
						sFolders = false;
						btnApply.setEnabled(true);
					}
				}
				else if(cmd.equals("btnFind")) {
					// Find switches listing to include images; the count restarts at zero for
					// either kind of search.
					advanced.directoiesOnly = false;
					amount = 0;
					// With subfolders the search runs on its own thread. Otherwise only the
					// current folder is listed with the filters, after the earlier results are
					// cleared.
					if(advanced.subFolders) { checkAllFolders(); }
					else {
						vFIN.removeAllElements();
						vIN.removeAllElements();
						vCaptions.removeAllElements();
						advanced.listDirectory(directory);
					}
				}
				else if(cmd.equals("btnSave")) {
					saveProfile();
				}
				else if(cmd.equals("rbAllDrives")) {
					// All drives takes effect in run, which seeds the queue with every existing
					// root instead of the current folder.
					if(rbAllDrives.isSelected()) {
						allDrives = true;
						btnApply.setEnabled(true);
					}
					else {allDrives = false; }
				}
				else if(cmd.equals("rbCurrentDrive")) {
					if(rbCurrentDrive.isSelected()) {
						allDrives = false;
						btnApply.setEnabled(true);
					}
				}

				// Stop is tested outside the else chain because the running search changes Find's
				// command to btnStop.
				if(cmd.equals("btnStop")) {
					stopFindingImages();
				}
			}

			/**
			 * Any slider movement enables Apply; the new values are stored here but used only
			 * after Apply.
			 */
			public void adjustmentValueChanged(AdjustmentEvent e) {
				btnApply.setEnabled(true);

				if((JScrollBar)e.getSource() == sbDays) {
					// The value is reversed, so a slider at 470 gives 30 days, and the label shows
					// the date 30 days before nowMillis.
					advanced.sbDaysValue = maxDaysSize - sbDays.getValue();
					if(advanced.sbDaysValue < 0) { advanced.sbDaysValue = 0; }
					long days = oneDay * advanced.sbDaysValue;
					long thenMillis = nowMillis - days;
					sDate = advanced.dateFormatter.format(new Date(thenMillis));
					lblDate.setText(sDate);

				}
				else if((JScrollBar)e.getSource() == sbSize) {
					advanced.sbSizeValue = sbSize.getValue();
					if(advanced.sbSizeValue < 0) {advanced.sbSizeValue = 0;}
					lblKb.setText(advanced.sbSizeValue + "KB");
				}
		}

		/**
		 * Keeps vSTypes in step with the ticked boxes and enables Apply; resetFileTypes rebuilds
		 * the list on Apply anyway.
		 */
		public void itemStateChanged(ItemEvent e) {
			btnApply.setEnabled(true);
			for(int i = 0; i < advanced.cbTypes.length; i++) {
				if((JCheckBox)e.getSource() == advanced.cbTypes[i]) {
					if(advanced.cbTypes[i].isSelected()) { addType(i); }
					else { removeType(i); }
				}
			}
		}

		/**
		 * Asks whether to save found images that are not yet saved; any answer but Yes marks them
		 * saved without writing.
		 */
		private void checkSavedProfile() {
			if(!savedProfile) {
				ResponceDialog sureDialog = new ResponceDialog(advanced.imageLoader, "WARNING", "Folder profile not saved, save?");
				Dimension sureSize = sureDialog.getSize();
				Dimension frameSize = advanced.imageLoader.getSize();
				Point frameLoc = advanced.imageLoader.getLocation();
				// Centres the dialog over the loader frame: a frame 800 wide with a 300-wide
				// dialog puts it 250 pixels in from the frame's left edge.
				sureDialog.setLocation(((frameSize.width-sureSize.width)/2)+frameLoc.x, ((frameSize.height-sureSize.height)/2)+frameLoc.y);
				sureDialog.setVisible(true);
				int responce = sureDialog.getResponce();
				// Yes saves; No and Cancel both drop the unsaved profile.
				if(responce == ResponceDialog.R_YES)  { saveProfile(); }
				else if(responce == ResponceDialog.R_NO) { savedProfile = true; }
				else if(responce == ResponceDialog.R_CANCEL) { savedProfile = true; }
				sureDialog = null;
			}
		}



		/**
		 * Asks for a title, refuses one already in the profile list and asks again, then hands
		 * vFIN and vCaptions to SaveFile and registers the new profile with the profile list, the
		 * export panel and the loader.
		 */
		private void saveProfile() {

			GetFileNameDialog saveDialog = new GetFileNameDialog (advanced.imageLoader, "Save Folder profile", "Folder profile  ");
			Dimension sureSize = saveDialog.getSize();
			Dimension frameSize = advanced.imageLoader.getSize();
			Point frameLoc = advanced.imageLoader.getLocation();

			saveDialog.setLocation(((frameSize.width-sureSize.width)/2)+frameLoc.x, ((frameSize.height-sureSize.height)/2)+frameLoc.y);
			saveDialog.show();
			String name = saveDialog.getString();
			// A null or empty name, as from a cancelled dialog, leaves savedProfile and the Save
			// button unchanged.
			if(name != null && name.length() > 0) { // do save

				boolean fileExists = false;
				if(advanced.imageLoader.profileList.getProfileTitles().contains(name)) {fileExists = true;}

				if(fileExists) { // Warning
					advanced.imageLoader.errorMessage(name + " already exists.");
					// Asks again for another name; the return stops this call from going on after
					// the nested one finishes.
					saveProfile();
					return;
				}
				if(!fileExists) { // save
					advanced.title = name;
					// The profile is written to the profiles folder as title + PROFILE_EXT,
					// listing vFIN with its captions.
					String profileName =  GLOBALS.getProfilesDir()  + File.separator + advanced.title + GLOBALS.PROFILE_EXT;
					SaveFile sfInf = new SaveFile(profileName, vFIN, vCaptions);

					// The profile records its title, the save time, the kind and the number of
					// found images.
					Profile profile = new Profile(advanced.title, System.currentTimeMillis(), "Folder profile", vFIN.size());
					advanced.imageLoader.profileList.addNewProfile(profile);
					advanced.imageLoader.exportPanel.addNewProfile(profile);
					advanced.imageLoader.setLoadTrue(advanced.title, "Folder profile", vFIN, vIN, vCaptions);
				}
				savedProfile = true;
				btnSave.setEnabled(false);
			}
			saveDialog = null;
		}


		/**
		 * Starts run on a new thread so the event thread stays free to show the Stop button and
		 * handle a click on it.
		 */
		private void checkAllFolders() {
			try{
				if(runner == null) {
					runner = new Thread(this);
					runner.start();
				}
			}
			catch(Exception e) {
				e.getMessage();
				stopFindingImages();
			}
		}
		/**
		 * Worker body of the subfolder search. It seeds the queue with the current folder or every
		 * existing drive root and lists each queued folder, and listDirectory appends the
		 * sub-folders it finds, so the loop walks the tree breadth first until the queue is done
		 * or findAll is cleared. For folder A with sub-folders B and C, the queue grows from [A]
		 * to [A, B, C] and B and C are then listed in turn.
		 */
		public void run() {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			advanced.btnUp.setEnabled(false);
			advanced.btnOpen.setEnabled(false);
			advanced.imageLoader.setLoadFalse();
			advanced.imageLoader.setCancel(false);

			btnSave.setEnabled(false);
			// findAll makes listDirectory collect and queue instead of building a folder listing,
			// and the loop below checks it to stop.
			advanced.findAll = true;
			vFIN.removeAllElements();
			vIN.removeAllElements();
			vCaptions.removeAllElements();

			// Find becomes Stop for the length of the search, handled through the btnStop command.
			btnFind.setText("Stop");
			btnFind.setActionCommand("btnStop");
			btnFind.setMnemonic('t');
			btnFind.setEnabled(true);

			// The queue and its count start fresh on each search.
			advanced.folderCount = 0;
			vFoldersToCheck  = null;
			vFoldersToCheck = new Vector();
			advanced.startDirectory = directory;
			if(allDrives) {
				for(int i = 0; i < advanced.vDrives.size(); i++) {
					File tempFile = new File((String)advanced.vDrives.elementAt(i));
					if(tempFile.exists()) {
						vFoldersToCheck.addElement(advanced.vDrives.elementAt(i));
						advanced.folderCount++;
					}
				}
			}
			else {
				vFoldersToCheck.addElement(directory);
				advanced.folderCount++;
			}

			// The first folder is listed before the loop, which therefore starts at index 1.
			advanced.listDirectory((String)vFoldersToCheck.elementAt(0));
			advanced.lblNumImages.setText(amount + "  Images found");
			if(advanced.subFolders || advanced.folderCount > 0) {
				// folderCount is read again on each pass, so folders queued during the loop are
				// still visited.
				for(int i = 1; i < advanced.folderCount && advanced.findAll; i++) {
					String newFolder = (String)vFoldersToCheck.elementAt(i);
					advanced.listDirectory(newFolder);
					advanced.lblNumImages.setText(amount + "  Images found");
				}
			}
			// Each folder searched became the current one in turn; the chosen folder is again.
			directory = advanced.startDirectory;
			advanced.currentDir = new File(directory);
			btnFind.setText("Find");
			btnFind.setActionCommand("btnFind");
			btnFind.setMnemonic('f');
			// Find stays disabled after a search, so Apply must be pressed again before the next
			// one.
			btnFind.setEnabled(false);
			advanced.btnUp.setEnabled(true);
			advanced.imageLoader.setCancel(true);

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			advanced.folderCount = 0;
			advanced.findAll = false;
			// Found images go to the loader and enable Save, and stay unsaved until the user saves
			// them.
			if(amount > 0) {
				savedProfile = false;
				btnSave.setEnabled(true);
				advanced.imageLoader.setLoadTrue(advanced.title, "Folder profile", vFIN, vIN, vCaptions);
			}
			advanced.lblPath.setText("Searching COMPLETE");
			// Clearing runner lets checkAllFolders start a new search.
			if(runner != null) { runner = null; }
		}

		/**
		 * Ends a search by clearing findAll, which the worker loop checks after each folder. The
		 * images found so far are kept and offered for saving, and the count is reset afterwards.
		 */
		private void stopFindingImages() {

			if(runner != null) {runner = null;}
			advanced.folderCount = 0;
			advanced.findAll = false;
			advanced.imageLoader.setCancel(true);
			btnFind.setText("Find");
			btnFind.setActionCommand("btnFind");
			btnFind.setMnemonic('f');
			btnFind.setEnabled(false);
			advanced.lblNumImages.setText("");
			savedProfile = true;
			if(amount > 0) {
				advanced.lblNumImages.setText(amount  + "  Images found");
				savedProfile = false;
				btnSave.setEnabled(true);
				advanced.imageLoader.setLoadTrue(advanced.title, "Folder profile", vFIN, vIN, vCaptions);
			}
			// The count is reset after use, so the next search starts from zero while the result
			// vectors keep their contents until it clears them.
			amount = 0;
			advanced.lblPath.setText("Searching STOPPED");
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}


		/**
		 * Adds the type of box index to vSTypes unless it is already there, so repeated tick
		 * events add no duplicate.
		 */
		private void addType(int index) {
			try{
				String type = (String) advanced.vFileTypes.elementAt(index);

				if(vSTypes.contains(type)) { return; }
				vSTypes.addElement(type);
			} catch(Exception e) {e.getMessage();}
		}

		/**
		 * Removes the type of box index from vSTypes if it is present; an untick of a type not in
		 * the list does nothing.
		 */
		private void removeType(int index) {
			try {
				String type = (String) advanced.vFileTypes.elementAt(index);

				if(vSTypes.contains(type)) {
					int indexToRemove = vSTypes.indexOf(type);
					vSTypes.removeElementAt(indexToRemove);
				}
			} catch(Exception e) {e.getMessage();}
		}

		/**
		 * Rebuilds the type list from the ticked boxes in box order and gives the filter its own
		 * copy.
		 */
		private void resetFileTypes() {

			int boxNumber = advanced.cbTypes.length;
			vSTypes.removeAllElements();

			for(int i = 0; i < boxNumber; i++) {
				if(advanced.cbTypes[i].isSelected()) {
					String type = advanced.cbTypes[i].getText();
					vSTypes.addElement(type);
				}
			}
			advanced.vSelectedTypes = (Vector)vSTypes.clone();
		}

		/**
		 * Ticks every type box and sets their enabled state, then restores both type lists to the
		 * full master list.
		 */
		private void resetCheckBoxs(boolean enableState) { // Used when rbAll or rbModified is selected

			int boxNumber = advanced.cbTypes.length;

			for(int i = 0; i < boxNumber; i++) {
				advanced.cbTypes[i].setSelected(true);
				advanced.cbTypes[i].setEnabled(enableState);
			}
			vSTypes = (Vector)advanced.vFileTypes.clone(); // reset to All
			advanced.vSelectedTypes = (Vector)vSTypes.clone();
			jsp.setEnabled(enableState);
		}
	}
}
