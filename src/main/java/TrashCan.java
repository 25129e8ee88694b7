/*
 * Modal dialog for a trash can of files. newTrashItem copies a file into the trash folder under a
 * numbered name and deletes the original. Restore copies an entry back to its original path, while
 * Delete and Empty erase the trash copies. The shared state is a static Vector of TrashItem
 * entries, shown in the JList through TrashRenderer and saved as a serialized Vector in Trash.dat
 * after changes. The list selection listener sets selected and selectedIndex, which gate the
 * Restore and Delete actions.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TrashCan extends JDialog implements ActionListener {

	private int width, height;
	private JButton btnRestore, btnRemove, btnEmpty, btnClose;
	private LinePanel desPanel;
	private Font btnFont, textFont;
	private ThumbPanel thumbPanel;
	private JList fileList;
	private TrashRenderer trashRenderer;
	private JScrollPane sp;
	private JViewport viewPort;
	private Color foreColor;
	/**
	 * Shared by every instance and by getTrashAmount; each construction replaces it, first with an
	 * empty Vector, then with the list read from Trash.dat.
	 */
	private static Vector vTrashItems;
	/**
	 * Index of the current list selection; it only means something while selected is true, which
	 * the selection listener sets and each restore or removal clears.
	 */
	private int selectedIndex;
	private boolean selected;
	private String trashFolder;
	private SimplyView ev;
	private JPanel basePanel;
	private LinePanel tPanel;
	private JLabel lblNumItems, lblOrigLoc, lblOrigPath;

	/**
	 * Builds the modal dialog owned by ev; a failure during setup is printed and leaves a partly
	 * built dialog.
	 */
	public TrashCan(SimplyView ev) {
		super(ev, "Trash Can", true);
		this.ev = ev;
		setResizable(false);
		try {
			trashCanInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lays out three absolutely positioned panels on a 400 by 350 base: a 50 high description
	 * strip on top, then a 250 wide list panel and a 150 wide button panel, each 300 high.
	 * loadTrash runs last because it fills the list, the count label and the buttons created here.
	 */
	private void trashCanInit() throws Exception {
		vTrashItems = new Vector();
		selectedIndex = 0;
		selected = false;
		trashFolder = GLOBALS.getTrashDir();
		btnFont = GLOBALS.BTNFONT;
		textFont = GLOBALS.TEXTFONT;
		foreColor = GLOBALS.getForeColor();
		width = 400;
		height = 350;
		int descHeight = 50;
		int panelHeight = height - descHeight;
		int methPanelWidth = 150;
		int imageViewWidth = width - methPanelWidth;

		basePanel = new JPanel();
		basePanel.setPreferredSize(new Dimension(width, height));
		basePanel.setLayout(null);

		//Description panel
		desPanel = new LinePanel(width, descHeight);
		desPanel.setLayout(null);
		desPanel.setBounds(0, 0, width, descHeight);
		lblOrigLoc = new JLabel("Original location", JLabel.LEFT);
		lblOrigLoc.setBounds(20, 5, width - 40, 20);
		lblOrigLoc.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblOrigLoc.setForeground(foreColor);
		lblOrigPath = new JLabel("", JLabel.LEFT);
		lblOrigPath.setBounds(20, 25, width - 40, 20);
		lblOrigPath.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblOrigPath.setForeground(foreColor);
		desPanel.add(lblOrigLoc);
		desPanel.add(lblOrigPath);

		//JList panel
		LinePanel ivPanel = new LinePanel(imageViewWidth, panelHeight);
		ivPanel.setLayout(null);
		ivPanel.setBounds(0, descHeight, imageViewWidth, panelHeight);
		fileList = new JList();
		fileList.setFont(textFont);
		fileList.setForeground(Color.black);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Cells start 190 wide (250 minus 60) and 20 high; the renderer widens them for long
		// names.
		trashRenderer = new TrashRenderer(this, imageViewWidth - 60, 20, textFont);
		fileList.setCellRenderer(trashRenderer);
		fileList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				selectedIndex = fileList.getSelectedIndex();
				// Clearing the selection after a restore or removal fires this with -1, so nothing
				// is looked up then.
				if (selectedIndex < 0) {
					return;
				}
				trashRenderer.repaint();
				lblOrigPath.setText("");
				TrashItem ti = (TrashItem) vTrashItems.elementAt(selectedIndex);
				// Only items described as Image get a thumbnail and their original path shown;
				// other types blank the thumbnail.
				if (ti.getDescription().equals("Image")) {
					thumbPanel.showThumb(ti.getCurrentFullname());
					lblOrigPath.setText(ti.getOldFullname());// Display original location.
				}
				else {
					thumbPanel.showThumb(null);
				}
				tPanel.repaint();
				selected = true;
				btnRemove.setEnabled(true);
				btnRestore.setEnabled(true);
			}
		});
		sp = new JScrollPane(fileList);
		sp.setBounds(20, 20, imageViewWidth - 40, panelHeight - 60);
		viewPort = sp.getViewport();
		fileList.requestFocus();
		lblNumItems = new JLabel("", JLabel.CENTER);
		lblNumItems.setBounds(20, panelHeight - 35, imageViewWidth - 40, 20);
		lblNumItems.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblNumItems.setForeground(foreColor);
		ivPanel.add(lblNumItems);
		ivPanel.add(sp);

		//Buttons panel
		LinePanel buttonPanel = new LinePanel(methPanelWidth, panelHeight);
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(imageViewWidth, descHeight, methPanelWidth, panelHeight);
		tPanel = new LinePanel(130, 130);
		tPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		tPanel.setBounds(10, 10, 130, 130);
		thumbPanel = new ThumbPanel(120, 120);
		tPanel.add(thumbPanel);

		btnRestore = new JButton("Restore");
		btnRestore.setOpaque(false);
		btnRestore.setFont(btnFont);
		btnRestore.addActionListener(this);
		btnRestore.setMnemonic('r');
		btnRestore.setForeground(foreColor);
		// Restore and Delete stay disabled until an item is selected, and Empty until the trash
		// holds an item.
		btnRestore.setEnabled(false);
		btnRestore.setBounds(20, 150, 110, 30);
		btnRestore.setPreferredSize(new Dimension(110, 30));

		btnRemove = new JButton("Delete");
		btnRemove.setOpaque(false);
		btnRemove.setFont(btnFont);
		btnRemove.addActionListener(this);
		btnRemove.setMnemonic('e');
		btnRemove.setForeground(foreColor);
		btnRemove.setEnabled(false);
		btnRemove.setBounds(20, 185, 110, 30);
		btnRemove.setPreferredSize(new Dimension(110, 30));

		btnEmpty = new JButton("Empty");
		btnEmpty.setOpaque(false);
		btnEmpty.setFont(btnFont);
		btnEmpty.addActionListener(this);
		btnEmpty.setMnemonic('m');
		btnEmpty.setForeground(foreColor);
		btnEmpty.setEnabled(false);
		btnEmpty.setBounds(20, 220, 110, 30);
		btnEmpty.setPreferredSize(new Dimension(110, 30));

		btnClose = new JButton("Close");
		btnClose.setOpaque(false);
		btnClose.setFont(btnFont);
		btnClose.addActionListener(this);
		btnClose.setMnemonic('c');
		btnClose.setForeground(foreColor);
		btnClose.setBounds(20, 255, 110, 30);
		btnClose.setPreferredSize(new Dimension(110, 30));

		buttonPanel.add(tPanel);
		buttonPanel.add(btnRestore);
		buttonPanel.add(btnRemove);
		buttonPanel.add(btnEmpty);
		buttonPanel.add(btnClose);

		basePanel.add(desPanel);
		basePanel.add(ivPanel);
		basePanel.add(buttonPanel);

		getContentPane().add(basePanel, BorderLayout.NORTH);
		this.pack();
		addWindowListener(new CloseWindowListener(this));
		loadTrash();
	}

	/**
	 * Dispatches on the source button. Delete removes the selected entry and its trash copy and
	 * then rewrites Trash.dat, while Restore and Empty save or delete the file themselves.
	 */
	public void actionPerformed(ActionEvent e) {
		if ((JButton) e.getSource() == btnRestore) {
			restoreTrashItem();
		}

		else if ((JButton) e.getSource() == btnRemove) {
			removeTrashItem(selectedIndex);
			try {
				saveTrash();
			}
			catch (IOException ioex) {
				ioex.printStackTrace();
			}
		}

		else if ((JButton) e.getSource() == btnEmpty) {
			emptyTrash();
		}

		else if ((JButton) e.getSource() == btnClose) {
			this.setVisible(false);
			this.dispose();
		}
	}

	/**
	 * Reads the static list, so it reports the count held by the most recently constructed dialog.
	 */
	static int getTrashAmount() {
		return vTrashItems.size();
	}

	/**
	 * Copies the selected entry back to its original path, creating missing folders. It then hands
	 * the entry back to other parts of the program, drops it from the list and saves. Nothing
	 * changes if the copy fails.
	 */
	private void restoreTrashItem() {
		if (!selected) {
			return;
		}
		TrashItem ti = (TrashItem) vTrashItems.elementAt(selectedIndex);
		boolean restored = false;
		String name = ti.getOldFullname();
		File file = new File(name);
		String fPath = file.getParent();
		File dirF = new File(fPath);
		if (!dirF.exists()) {
			dirF.mkdirs();
		}
		File source = new File(ti.getCurrentFullname());
		String addon = "ALT";
		// If the original name is taken, a growing suffix goes before the extension: for
		// /a/pic.jpg the tries are /a/picALT1.jpg, /a/picALT12.jpg, /a/picALT123.jpg and so on,
		// because addon keeps its earlier digits.
		int i = 0;
		int index = name.lastIndexOf('.');
		// Without an extension the suffix goes at the end of the name.
		if (index < 0) {
			index = name.length();
		}
		String newName = "";
		if (file.exists()) {
			do {
				i++;
				addon = addon + i;
				StringBuffer sb = new StringBuffer(name);
				sb.insert(index, addon);
				newName = sb.toString();
				file = new File(newName);
			}
			while (file.exists());
		}
		if (!file.exists() && source.exists()) {
			restored = moveFile(file, source, fPath, true);
		}
		if (restored) {
			String description = ti.getDescription();
			// Profiles travel with their trash entry and are handed back to the profile list and
			// the export panel.
			if (description.equalsIgnoreCase("Folder profile") || description.equalsIgnoreCase("Photo album")) {
				Profile profile = ti.getProfile();
				if (profile != null) {
					RecentManager.imageLoader.profileList.addNewProfile(profile);
					RecentManager.imageLoader.exportPanel.addNewProfile(profile);
				}
			}
			if (description.equalsIgnoreCase("Image")) {
				// Restored images are added to the slide set and directory list matched to their
				// folder, each only if that one is already loaded or listed.
				int gIndex = RecentManager.matchPath(fPath);
				if (gIndex < 4) {
					String fileName = file.getAbsolutePath();
					String name2 = file.getName();
					if (RecentManager.getSpAt(gIndex).getSlidesLoaded()) {
						SimplyView.sp.addNewImage(fileName, name2, gIndex);
					}
					if (RecentManager.getDiAt(gIndex).getListed()) {
						RecentManager.getDiAt(gIndex).addVElements(fileName, name2);
					}
				}
			}

			// The entry is removed only after a successful copy, so a failed restore leaves it in
			// place.
			vTrashItems.removeElementAt(selectedIndex);
			fileList.removeAll();
			fileList.setListData(vTrashItems);
			viewPort.setViewPosition(new Point(0, 0));
			fileList.clearSelection();
			try {
				saveTrash();
			}
			catch (IOException ioex) {
				ioex.printStackTrace();
			}
			// saveTrash writes nothing for an empty list, so the old Trash.dat is deleted here
			// instead.
			if (vTrashItems.size() <= 0) {
				btnEmpty.setEnabled(false);
				deleteTrashFile();
				lblNumItems.setText("Trash can empty.");
			}
			else {
				lblNumItems.setText(vTrashItems.size() + " items in trash can.");
			}

			selected = false;
			btnRemove.setEnabled(false);
			btnRestore.setEnabled(false);
			thumbPanel.showThumb(null);
			tPanel.repaint();
		}
	}

	/**
	 * Deletes the trash copy of the entry at index, if it is still on disk, and removes the entry.
	 * It does nothing unless an item is selected, and it does not save Trash.dat itself.
	 */
	private void removeTrashItem(int index) {
		if (!selected) {
			return;
		}
		TrashItem ti = (TrashItem) vTrashItems.elementAt(index);
		File trashItem = new File(ti.getCurrentFullname());
		if (trashItem.exists()) {
			trashItem.delete();
		}
		vTrashItems.removeElementAt(index);
		fileList.removeAll();
		if (vTrashItems.size() >= 0) {
			fileList.setListData(vTrashItems);
			viewPort.setViewPosition(new Point(0, 0));
			if (vTrashItems.size() > 0) {
				lblNumItems.setText(vTrashItems.size() + " items in trash can.");
			}
			else {
				lblNumItems.setText("Trash can empty.");
			}
		}
		fileList.clearSelection();
		selected = false;
		btnRemove.setEnabled(false);
		btnRestore.setEnabled(false);
		thumbPanel.showThumb(null);
		tPanel.repaint();
	}

	/**
	 * Removing index 0 again and again empties the list, since the rest shift down. selected is
	 * set on each pass because removeTrashItem clears it and does nothing without it. Close is
	 * disabled while this runs.
	 */
	private void emptyTrash() {
		btnEmpty.setEnabled(false);
		btnRemove.setEnabled(false);
		btnRestore.setEnabled(false);
		btnClose.setEnabled(false);
		while (vTrashItems.size() > 0) {
			selected = true;
			removeTrashItem(0);
		}
		btnClose.setEnabled(true);
		deleteTrashFile();
	}

	private void deleteTrashFile() {
		File trashFile = new File(trashFolder + File.separator + "Trash.dat");
		if (trashFile.exists()) {
			trashFile.delete();
		}
	}

	/**
	 * Moves oldName into the trash folder under the first unused number, keeping the original
	 * extension: with 0.jpg and 1.jpg present, photo.jpg becomes 2.jpg. The entry stores oldPath
	 * as its file name, newPath as its current name and oldName as its original name. Returns
	 * whether the move succeeded; the search stops at the first free number either way.
	 */
	boolean newTrashItem(String oldPath, String oldName, String description, Profile profile) {
		boolean done = false;
		int i = 0;
		String newPath = "";
		String extension = getExtension(oldName);
		do {
			newPath = trashFolder + File.separator + i + extension;
			File loc = new File(newPath);
			if (!loc.exists()) {
				File origFile = new File(oldName);
				if (!loc.exists() && origFile.exists()) {
					done = moveFile(loc, origFile, oldPath, false);
				}
				if (done) {
					TrashItem ti = new TrashItem(i, oldPath, newPath, oldName, description, profile);
					vTrashItems.addElement(ti);
					fileList.removeAll();
					fileList.setListData(vTrashItems);
					viewPort.setViewPosition(new Point(0, 0));
					btnEmpty.setEnabled(true);
					lblNumItems.setText(vTrashItems.size() + " items in trash can.");
					try {
						saveTrash();
					}
					catch (IOException ioex) {
						ioex.printStackTrace();
					}
				}
				return done;
			}
			i++;
		}
		while (true);
	}

	/**
	 * Returns the text from the last dot on, dot included, or an empty string when there is no
	 * dot: pic.tar.gz gives .gz.
	 */
	private String getExtension(String fullName) {
		String extension = "";
		int index = fullName.lastIndexOf('.');
		if (index >= 0) {
			extension = fullName.substring(index);
		}
		return extension;
	}

	/**
	 * Copies srcFile into destFile in 4096-byte chunks and deletes the source only after the whole
	 * copy has finished. altName appears only in the restore error message, and sendCopy chooses
	 * between the restore and trash wording. Returns false if opening, copying or closing fails.
	 */
	private boolean moveFile(File destFile, File srcFile, String altName, boolean sendCopy) {
		FileInputStream in = null;
		FileOutputStream out = null;
		boolean status = true;
		boolean copied = false;

		int bufSize = 4096;
		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[bufSize];
			int charsRead;
			while ((charsRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, charsRead);
			}
			copied = true;
		}
		catch (IOException ioex) {
			// Resets the cursor before the modal error appears.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (sendCopy) {
				errorMessage("Unable to restore " + destFile.getName() + " to " + altName);
			}
			else {
				errorMessage("Unable to move " + destFile.getName() + " to trash can.");
			}
			status = false;
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException ioex) {
					status = false;
				}
			}
			if (out != null) {
				try {
					out.close();
				}
				catch (IOException ioex) {
					status = false;
				}
			}
			// The source is only removed once the copy has completed.
			if (copied && srcFile.exists()) {
				srcFile.delete();
			}
		}
		return status;
	}

	/**
	 * Recolors the four buttons and the list text; the labels keep their earlier color.
	 */
	void setForeColor(Color c) {
		foreColor = c;
		btnRestore.setForeground(foreColor);
		btnRemove.setForeground(foreColor);
		btnEmpty.setForeground(foreColor);
		btnClose.setForeground(foreColor);
		fileList.setForeground(foreColor);
	}

	/**
	 * Centers the warning over this dialog: with this dialog 400 wide at x 100 and a 200 wide
	 * warning, the warning sits at x 200.
	 */
	void errorMessage(String error) {
		WarningDialog wd = new WarningDialog(this, error);
		Dimension ds = wd.getSize();
		Dimension ts = this.getSize();
		Point locP = this.getLocation();
		int xPos = ((ts.width - ds.width) / 2) + locP.x;
		int yPos = ((ts.height - ds.height) / 2) + locP.y;
		wd.setLocation(xPos, yPos);
		wd.show();
		wd = null;
	}

	/**
	 * Serializes the whole Vector to Trash.dat in the trash folder, replacing any earlier file. An
	 * empty list writes nothing and leaves any existing file alone, so callers that empty the list
	 * delete the file themselves.
	 */
	void saveTrash() throws IOException {
		if (vTrashItems.size() <= 0) {
			return;
		}
		File oFile = new File(trashFolder + File.separator + "Trash.dat");
		if (oFile.exists()) {
			oFile.delete();
			oFile = new File(trashFolder + File.separator + "Trash.dat");
		}
		FileOutputStream fos = new FileOutputStream(oFile);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		try {
			// Java serialization needs every TrashItem, and each non-null Profile it holds, to be
			// serializable, or writeObject throws.
			oos.writeObject(vTrashItems);
			oos.flush();
		}
		finally {
			if (oos != null) {
				try {
					oos.close();
				}
				catch (IOException ioex) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				}
				catch (IOException ioex) {
				}
			}
		}
	}

	/**
	 * Reads Trash.dat, drops entries whose trash copy no longer exists and shows the rest with
	 * their count. A read failure is reported through the owning window.
	 */
	private void loadTrash() {
		try {
			getTrash();
			if (vTrashItems.size() > 0) {
				TrashItem ti = null;
				int i;
				for (i = 0; i < vTrashItems.size(); i++) {
					ti = (TrashItem) vTrashItems.elementAt(i);
					File oFile = new File(ti.getCurrentFullname());
					if (!oFile.exists()) {
						vTrashItems.removeElementAt(i);
						// Steps back so that the entry which shifted into this slot is checked
						// too.
						i--;
					}
				}
				fileList.setListData(vTrashItems);
				viewPort.setViewPosition(new Point(0, 0));
				selected = false;
				btnRemove.setEnabled(false);
				btnRestore.setEnabled(false);
				btnEmpty.setEnabled(true);
				lblNumItems.setText(vTrashItems.size() + " items in trash can.");
			}
			else {
				lblNumItems.setText("Trash can empty.");
			}
		}
		catch (IOException ioex) {
			ev.errorMessage("ERROR loading trash.");
		}
	}

	/**
	 * Replaces the static list with the Vector read from Trash.dat; with no file, the empty list
	 * from setup stays. A class that cannot be found is reported and the list is left as it was.
	 */
	private void getTrash() throws IOException {
		File oFile = new File(trashFolder + File.separator + "Trash.dat");
		if (!oFile.exists()) {
			return;
		}
		FileInputStream fis = new FileInputStream(oFile);
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(fis);
			vTrashItems = (Vector) ois.readObject();
		}
		catch (ClassNotFoundException cnfex) {
			ev.errorMessage("ERROR loading trash.");
		}
		finally {
			if (ois != null) {
				try {
					ois.close();
				}
				catch (IOException ioex) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				}
				catch (IOException ioex) {
				}
			}
		}
	}

	/**
	 * Draws each entry as its stored file name with an icon chosen by its description; selected
	 * cells take the global colors.
	 */
	static class TrashRenderer extends JLabel implements ListCellRenderer {
		private int height, width;
		private Font textFont;
		private final TrashCan trashCan;

		public TrashRenderer(TrashCan trashCan, int cellWidth, int cellHeight, Font font) {
			this.trashCan = trashCan;
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(BOTTOM);
			width = cellWidth;
			height = cellHeight;
			textFont = font;
			setFont(textFont);
			setPreferredSize(new Dimension(width, height));
		}

		public Dimension getPreferredSize() {
			return new Dimension(width, height);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(GLOBALS.getBackColor());
				setForeground(GLOBALS.getForeColor());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// Cells widen to fit the longest name seen plus a gap of height plus 10, so a 250
			// pixel name makes them 280 wide. They never shrink.
			int gap = height + 10;
			TrashItem ti = (TrashItem) value;
			String fileName = ti.getFileName();
			String description = ti.getDescription();
			int tWidth = getFontMetrics(textFont).stringWidth(fileName) + gap;
			if (tWidth > width) {
				width = tWidth;
				setPreferredSize(new Dimension(width, height));
			}
			setText(fileName);
			// Descriptions are matched ignoring case; any other value gets the unknown icon.
			if (description.equalsIgnoreCase("Photo album")) {
				setIcon(GLOBALS.getZpaIcon());
			}
			else if (description.equalsIgnoreCase("Folder profile")) {
				setIcon(GLOBALS.getZfpIcon());
			}
			else if (description.equalsIgnoreCase("Image")) {
				setIcon(GLOBALS.getImageIcon());
			}
			else if (description.equalsIgnoreCase("Text")) {
				setIcon(GLOBALS.getTxtIcon());
			}
			else if (description.equalsIgnoreCase("Audio")) {
				setIcon(GLOBALS.getWavIcon());
			}
			else {
				setIcon(GLOBALS.getUnknownIcon());
			}
			return this;
		}
	}
}
