/*
 * Shows saved profiles in a table and lets the user act on the selected one with the Remove,
 * Rename, Edit, List and Print buttons. The table's rows come from Profile objects held in a
 * Vector, which is serialized to Profiles.dat in the profiles directory. Each profile's image
 * paths and captions live in a ".lst" file named after its title. Selecting a row makes
 * getImageList read that file into the static vectors vFIN, vIN and vCaptions, which the static
 * getters and imageLoader share. Adding, removing or renaming a profile rebuilds data and the
 * table model, then rewrites Profiles.dat through saveProfiles.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

    /**
     * Uses a null layout: listPanel fills the panel, and it holds a scroll pane and buttonPanel at
     * fixed bounds derived from width and height.
     */
    class ProfileList extends JPanel implements ActionListener, ListSelectionListener {
        private int position, width, height;
        /**
         * These are static, so getCurrentTitle and getCurrentDescription can read them without an
         * instance; each new ProfileList resets them to empty strings.
         */
        private static String currentTitle, currentDescription;
        private JTextArea textArea;
        /**
         * Set by getImageList to the number of images loaded; listProfiles and showImageNames use
         * it to skip a profile with no images.
         */
        private static int amount;
        private JButton btnRemove, btnItem, btnList, btnRename, btnEdit, btnPrint;  
        private String profilesDir; 
        private String fileName;
        /**
         * Parallel to vProfiles: index i holds the title of the profile at index i. Both are
         * rebuilt together on add and remove, so a table row index selects the same entry in each.
         */
        private Vector vProfileTitles;	     
        private JScrollPane sp;
        private JViewport viewPort;
        private LinePanel listPanel;
        /**
         * Filled by getImageList in file order and always the same length: vFIN holds each path as
         * read, vIN its file-name part, and vCaptions its caption. They are cleared and refilled
         * in place, so references already handed to imageLoader or returned by the getters see
         * later loads.
         */
        private static Vector vFIN, vIN, vCaptions;      
        private ImageLoader imageLoader;       
        private JTable profileTable;
        private ProfilesTableModel ptm; 
        private Vector vProfiles; 
        private DateFormat dateFormatter;
        private final String [] columnHeaders = {" ", "Title", "Date", "Description", "Images"};
        /**
         * One row per profile, in the columns of columnHeaders: 0 the icon, 1 the title, 2 the
         * formatted date, 3 the description and 4 the image count as an Integer.
         */
        private Object[][] data;
        /**
         * Index of the last selected row; renameProfileName writes the new title at this index, so
         * it must still match currentTitle's row.
         */
        private int selectedRow ;
        private ListSelectionModel rowSelectionModel; 
        /**
         * Shared bounds for every scroll pane placed in listPanel, so the table view and the
         * image-name view occupy the same area.
         */
        private Rectangle spRect;
        private Color backColor;
        private Color foreColor;
        private JPanel buttonPanel;
        private int rowHeight;
	
	/**
	 * Any exception thrown while building or loading is reported through imageLoader and stops
	 * setup where it happened, leaving the panel partly built.
	 */
	public ProfileList(ImageLoader imageLoader, int width, int height) {
            this.imageLoader = imageLoader; 
            this.width = width;
            this.height = height;
            try {
        	profileListInit(); 
            } catch  (Exception e) {
        	imageLoader.errorMessage("Error displaying Profile list. {PAL1}");
            }
        } 
					
        /**
         * All buttons start disabled; valueChanged enables them once a selected row's list file
         * loads.
         */
        private void profileListInit() throws Exception {
            backColor = GLOBALS.getBackColor();
            foreColor = GLOBALS.getForeColor();
            Font buttonFont  =  GLOBALS.BTNFONT;
            setBackground(backColor);
            setSize(width, height);
            profilesDir = GLOBALS.getProfilesDir(); 
            rowHeight = 20;
            rowSelectionModel = null;
            position = 0;
            currentTitle = "";
            currentDescription = "";
            vFIN = new Vector();
            vIN = new Vector();
            vCaptions = new Vector();
            btnRemove = new JButton("Remove"); 
            btnRemove.setForeground(foreColor); 
            btnRemove.setFont(buttonFont);
            btnRemove.setActionCommand("remove");
            btnRemove.addActionListener(this);
            btnRemove.setEnabled(false);
            btnRemove.setMnemonic('r');
            btnRemove.setPreferredSize(new Dimension(80, 30));
            btnRemove.setOpaque(false);
            btnList = new JButton("List"); 
            btnList.setForeground(foreColor); 
            btnList.setFont(buttonFont);
            btnList.setActionCommand("list");
            btnList.addActionListener(this);
            btnList.setEnabled(false);
            btnList.setMnemonic('i');
            btnList.setPreferredSize(new Dimension(80, 30));
            btnList.setOpaque(false);
            btnRename = new JButton("Rename"); 
            btnRename.setForeground(foreColor); 
            btnRename.setFont(buttonFont);
            btnRename.setActionCommand("rename");
            btnRename.addActionListener(this);
            btnRename.setEnabled(false);
            btnRename.setMnemonic('n');
            btnRename.setPreferredSize(new Dimension(80, 30));
            btnRename.setOpaque(false);
            btnEdit = new JButton("Edit"); 
            btnEdit.setForeground(foreColor);
            btnEdit.setFont(buttonFont);
            btnEdit.setActionCommand("edit");
            btnEdit.addActionListener(this);
            btnEdit.setEnabled(false);
            btnEdit.setMnemonic('d');
            btnEdit.setPreferredSize(new Dimension(80, 30));
            btnEdit.setOpaque(false);
            btnPrint = new JButton("Print"); 
            btnPrint.setForeground(foreColor);
            btnPrint.setFont(buttonFont);
            btnPrint.setActionCommand("print");
            btnPrint.addActionListener(this);
            btnPrint.setEnabled(false);
            btnPrint.setMnemonic('p');
            btnPrint.setPreferredSize(new Dimension(80, 30));
            btnPrint.setOpaque(false);
            int w = width;
            int h = height;
            listPanel = new LinePanel(w, h);
            listPanel.setLayout(null);
            listPanel.setBounds(0, 0, w, h);
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            // The button strip takes the bottom 60 pixels with a 10-pixel inset: with width 600
            // and height 500 it spans x 10 to 590 and y 440 to 490.
            buttonPanel.setBounds(10, h - 60, w - 20, 50);
            buttonPanel.setOpaque(false);
            buttonPanel.add(btnRemove);
            buttonPanel.add(btnRename);
            buttonPanel.add(btnEdit);
            buttonPanel.add(btnList);
            buttonPanel.add(btnPrint);
            setLayout(null);
            listPanel.add(buttonPanel);
            add(listPanel);
            vProfiles = new Vector();
            dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
            selectedRow = 0;
            Dimension ds = listPanel.getSize();
            int x = 20;
            int y = 20;
            // With a 600 by 500 panel, spRect becomes x 20, y 20, w 560, h 400, so the scroll pane
            // ends at y 420, above the button strip at 440.
            w = ds.width - 2*x;
            h = ds.height - 100;
            spRect = new Rectangle(x, y, w, h);
            try {
        	vProfileTitles = new Vector();
        	// getProfiles replaces vProfiles only when Profiles.dat exists. getOldProfiles may
        	// then add entries, and it saves when it does. An IOException here is reported and
        	// keeps whatever was loaded before it.
        	getProfiles();
        	getOldProfiles();
            } catch (IOException e) {		
                imageLoader.errorMessage("ERROR loading profiles.");
            }
            // The table, scroll pane and selection model are created with zero rows too, so the
            // first profile can be added.
        	vProfileTitles = new Vector();
        	// Rows are built in vProfiles order, and vProfileTitles is filled in the same loop, so
        	// table row i and title i always refer to the same profile.
        	data = new Object[vProfiles.size()][columnHeaders.length];
        	for(int i = 0; i < vProfiles.size(); i++){
                    Profile p = (Profile)vProfiles.elementAt(i);
                    data[i][1] = p.getTitle();
                    vProfileTitles.addElement(p.getTitle());
                    // The stored date is passed to Date as epoch milliseconds and shown in the
                    // locale's short date style.
                    data[i][2] = dateFormatter.format(new Date(p.getDate()));
                   
                    data[i][3] = p.getDescription();
                    data[i][4] = new Integer(p.getAmount());
                    // Only a description exactly equal to "Folder profile" gets the folder icon;
                    // any other description, including "Photo album", gets the other icon.
                    if (p.getDescription().equals("Folder profile"))
                        data[i][0] = GLOBALS.getFpIcon();
                    else
                        data[i][0] = GLOBALS.getPaIcon();
        	}
                ptm = new ProfilesTableModel(data, columnHeaders);
                profileTable = new JTable(ptm);
                profileTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                profileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
                profileTable.setSelectionForeground(foreColor);
                profileTable.setSelectionBackground(backColor);
                profileTable.setRowHeight(rowHeight);
                // A preferred width of 1 keeps the icon and count columns narrow, while
                // AUTO_RESIZE_ALL_COLUMNS hands the remaining width to the others.
                profileTable.getColumnModel().getColumn(0).setPreferredWidth(1);
                profileTable.getColumnModel().getColumn(4).setPreferredWidth(1);
                // Kept so removeSelection can clear the selection later; it stays null if setup
                // fails before this point.
                rowSelectionModel = profileTable.getSelectionModel();
                rowSelectionModel.addListSelectionListener(this);		
                sp = new JScrollPane(profileTable);
                sp.setBounds(spRect);
                sp.setOpaque(true);
                // Kept so addNewProfile and removeProfile can scroll back to the top after
                // replacing the model.
                viewPort = sp.getViewport();
                viewPort.setBackground(Color.white);
        	listPanel.add(sp);
	}
	
        public Dimension getPreferredSize() {
            return new Dimension(width, height);
        }


        //**** ListSelectionListener Interface ****//
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) 
        	return;
            rowSelectionModel = (ListSelectionModel)e.getSource();
            if (rowSelectionModel.isSelectionEmpty()) {
                return;
            } else 
                selectedRow = rowSelectionModel.getMinSelectionIndex();
                currentTitle = (String)vProfileTitles.elementAt(selectedRow);
                currentDescription = ((Profile)vProfiles.elementAt(selectedRow)).getDescription();
            try {
                if (getImageList(currentTitle)) {
                    btnList.setEnabled(true);
                    btnRemove.setEnabled(true);
                    // Hands the freshly filled vectors and the selected profile's title and
                    // description to imageLoader.
                    imageLoader.setLoadTrue(currentTitle, currentDescription, vFIN, vIN, vCaptions);
                    btnRename.setEnabled(true);
                    // Edit is offered only for a description exactly equal to "Photo album".
                    if (currentDescription.equals("Photo album"))
                        btnEdit.setEnabled(true);
                    else
                        btnEdit.setEnabled(false);
                }
            } catch (IOException ee) {
            }
        }
		
        /**
         * The commands match those set on the buttons in profileListInit.
         */
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals("remove"))
                checkRemoveProfile(currentTitle);
            else if (cmd.equals("list"))
                listProfiles();
            else if (cmd.equals("rename"))
                renameProfile();
            else if (cmd.equals("edit"))
                edit();
            else if (cmd.equals("print"))
        	printText();
        }
		
        /**
         * The List button's text works as a two-state toggle. "List" reloads the current profile's
         * file, shows its image paths in a text area and enables Print. "Profiles" switches back
         * to the table and re-enables the profile buttons. The file is read again on each switch
         * to the list, so the text reflects the file's current contents.
         */
        void listProfiles() {
            try {
                if (btnList.getText().equals("List")) {
                    // A profile with no images has no list to show or print.
                    if (getImageList(currentTitle) && amount > 0) {
                    	btnList.setText("Profiles");
                    	btnPrint.setEnabled(true);
                    	btnRename.setEnabled(false);
                        btnRemove.setEnabled(false);
                        btnEdit.setEnabled(false);
                        showImageNames();
                    }
                } else if (btnList.getText().equals("Profiles")) {
                    btnList.setText("List");
                    btnPrint.setEnabled(false);
                    btnRename.setEnabled(true);
                    imageLoader.setLoadTrue(currentTitle, currentDescription, vFIN, vIN, vCaptions);
                    btnRemove.setEnabled(true);
                    btnEdit.setEnabled(true); 
                    showProfileList();
                }
            } catch (Exception e) {
                imageLoader.errorMessage("Error displaying list.  {PAL2}");
            }
        }
		
        /**
         * Disables every button and closes imageLoader, then marks the program as editing. It
         * passes the vectors filled by the last getImageList call, normally the selected row, to
         * SimplyView's addLoadSlides.
         */
        void edit() { 
            btnList.setEnabled(false);
            btnPrint.setEnabled(false);
            btnRename.setEnabled(false);
            imageLoader.setLoadFalse();
            btnRemove.setEnabled(false); 
            btnEdit.setEnabled(false); 
            imageLoader.setVisible(false);
            imageLoader.dispose();
            try {
                SimplyView.disableControls();
                SimplyView.sv.setTitle("SimplyView    Editing: " + currentTitle);
                GLOBALS.setEditing(true);
                SimplyView.sp.addLoadSlides(true, vFIN, vIN, vCaptions);
            } catch (Exception e) {
                imageLoader.errorMessage("Error showing Profile.  {PL4}");
            }
	}
	
        /**
         * Disables every button and refills the static vectors from currentTitle's list file; any
         * failure is reported through imageLoader.
         */
        private void loadProfile() {
            btnList.setEnabled(false);
            btnPrint.setEnabled(false);
            btnRename.setEnabled(false);
            btnRemove.setEnabled(false); 
            btnEdit.setEnabled(false); 
            try {
                getImageList(currentTitle);
            } catch (Exception e) {
                imageLoader.errorMessage("Error loading Profile.  {PAL6}");
            }
        }
		
        /**
         * Wraps the same profileTable in a new scroll pane, so its model and selection carry over.
         * buttonPanel is added again because removeAll detached it.
         */
        private void showProfileList() {
            listPanel.removeAll();
            sp = new JScrollPane(profileTable);
            sp.setBounds(spRect);
            sp.getViewport().setBackground(Color.white);
            listPanel.add(sp);
            listPanel.add(buttonPanel);
            listPanel.validate();
            btnPrint.setEnabled(false);
            imageLoader.setLoadFalse();
	}
	
        /**
         * Centers the dialog over imageLoader: for an 800 by 600 imageLoader at (100, 50) and a
         * 300 by 150 dialog, it is placed at x = 250 + 100 = 350 and y = 225 + 50 = 275. A null or
         * empty answer does nothing. A title that matches an existing one while ignoring case,
         * such as "trip" against "Trip", is reported, and the dialog opens again by recursion
         * until a unique title or no title is entered.
         */
        private void renameProfile() {
    	    imageLoader.setLoadFalse();
    	    GetFileNameDialog nameDialog = new GetFileNameDialog(imageLoader, "Rename Profile", "Rename  " + currentTitle + "  to: "); 
    	    Dimension d1 = nameDialog.getSize();
    	    Dimension d2 = imageLoader.getSize();
    	    Point sfLocation = imageLoader.getLocation();
    	    int x = (d2.width - d1.width)/2 + sfLocation.x;
    	    int y = (d2.height - d1.height)/2 + sfLocation.y;
    	    nameDialog.setLocation(x, y);
    	    nameDialog.show();
    	    String title = nameDialog.getString(); 
                if (title != null && title.length() > 0) {
                    boolean dup = false;
                    for (int j = 0; j < vProfileTitles.size(); j++) {
                        if (((String)vProfileTitles.elementAt(j)).equalsIgnoreCase(title))
                    	    dup = true;
                    }
                    if (dup) {
                        imageLoader.errorMessage(title + " already exists.");
                        renameProfile();
                    } else {
                        renameProfileName(title);
                    }
                }
        }	
		
        /**
         * Needs currentTitle's list file to exist, be writable and not be a directory, and no file
         * may exist under the new title. On success it moves the file and writes the new title
         * into data, the table model, vProfileTitles and the Profile at selectedRow. It then
         * updates currentTitle, the export panel and RecentManager, and saves Profiles.dat.
         */
        private void renameProfileName(String profTitle) {
    	    if (profTitle == null) {
                imageLoader.errorMessage("Error renaming Profile title.");
        	return;
            }
    	    String sfName = profilesDir + File.separator + currentTitle + ".lst";
    	    File sfFile = new File(sfName);
                if (!sfFile.exists() || !sfFile.canWrite() || sfFile.isDirectory()) {
                    String msg = "File " + currentTitle + " not accessible.";
                    imageLoader.errorMessage(msg);
                    return;
                }
                if (profTitle != "\n" && profTitle != null && profTitle != "") {
                    if (profTitle != null) {		
                        String title =  profilesDir + File.separator + profTitle + ".lst";
                        File file = new File(title);
                        if (file.exists()) {
                            imageLoader.errorMessage("Title exists, enter a new title.");
                            return;
                        } 
                        if (!file.exists()) {
                            // A rename that fails keeps the list under its old title.
                            if (!sfFile.renameTo(file)) {
                                imageLoader.errorMessage("Unable to rename " + currentTitle + ".");
                                return;
                            }
                            sfFile.delete();
                            // The array, the model, the title list and the Profile object are all
                            // updated, so that the visible table, title lookups and the saved
                            // Profiles.dat agree.
                            data[selectedRow][1] = profTitle;
                            ptm.setValueAt(profTitle, selectedRow, 1);
                            vProfileTitles.setElementAt(profTitle, selectedRow);
                            Profile profile = (Profile)vProfiles.elementAt(selectedRow);
                            profile.setTitle(profTitle);
                            vProfiles.setElementAt(profile, selectedRow);
                            // The old title is kept so RecentManager can map its entry from the
                            // old name to the new one.
                            String oldTitle = currentTitle;
                            currentTitle = profTitle; 
                            imageLoader.exportPanel.renameProfile(vProfiles, vProfileTitles);
                            RecentManager.renameTitle(oldTitle, profTitle);
                        try {
                            saveProfiles();
                        } catch (IOException e) {
                            imageLoader.errorMessage("Error saving profiles.");
                        }
                        }
    		}
    	    } else {
                imageLoader.errorMessage("Enter new title in input box and press enter//return key.");
                return;
            }
	}     
		
        /**
         * A title already in the list is ignored without saving; contains uses equals, so the
         * check is case-sensitive. Otherwise the profile is appended, and data, the titles and the
         * model are rebuilt from scratch. The new model starts with no selection, so every button
         * is disabled and imageLoader is told nothing is loaded. Profiles.dat is then rewritten.
         */
        void addNewProfile(Profile newProfile) {
            String title = newProfile.getTitle();
            if (vProfileTitles.contains(title)) 
                return;
            vProfileTitles.removeAllElements();
            vProfiles.addElement(newProfile);
            data = new Object[vProfiles.size()][columnHeaders.length];
            for(int i = 0; i < vProfiles.size(); i++){
                Profile p = (Profile)vProfiles.elementAt(i);
                data[i][1] = p.getTitle();
                vProfileTitles.addElement(p.getTitle());
                data[i][2] = dateFormatter.format(new Date(p.getDate()));
                data[i][3] = p.getDescription();
                data[i][4] = new Integer(p.getAmount());
                if (p.getDescription().equals("Folder profile"))
                    data[i][0] = GLOBALS.getFpIcon();
                else
                    data[i][0] = GLOBALS.getPaIcon();
            }
            ptm = new ProfilesTableModel(data, columnHeaders);
            // Setting a new model makes JTable recreate its columns, so the narrow widths for
            // columns 0 and 4 must be applied again.
            profileTable.setModel(ptm);
            profileTable.getColumnModel().getColumn(0).setPreferredWidth(1);
            profileTable.getColumnModel().getColumn(4).setPreferredWidth(1);
            viewPort.setViewPosition(new Point(0, 0));
            btnList.setEnabled(false);
            btnPrint.setEnabled(false);
            btnRename.setEnabled(false);
            btnRemove.setEnabled(false); 
            btnEdit.setEnabled(false); 
            imageLoader.setLoadFalse();
            try {
                saveProfiles();
            } catch (IOException e) {
                imageLoader.errorMessage("Error saving profiles.");
            }
	}
		
        /**
         * The parameter shadows the static currentTitle and is passed that same value by
         * actionPerformed. The dialog is centered over imageLoader the same way as in
         * renameProfile.
         */
        private void checkRemoveProfile(String currentTitle) {
            String msg = "Send " + currentDescription + ":  " + currentTitle + "  to the Trash can?";
            ResponceDialog rDialog = new ResponceDialog(imageLoader, "WARNING", msg);
            Dimension d1 = rDialog.getSize();
            Dimension d2 = imageLoader.getSize();
            Point sfLocation = imageLoader.getLocation(); 
            int x = (d2.width - d1.width)/2 + sfLocation.x;
            int y = (d2.height - d1.height)/2 + sfLocation.y;                   
            rDialog.setLocation(x, y);
            rDialog.show();
            int type = rDialog.getResponce();
                // Yes removes the profile and sends it to the trash; No and Cancel leave
                // everything unchanged.
                if (type == ResponceDialog.R_YES){
                    removeProfile(currentTitle, true);
                }
	}
	
        /**
         * An unknown title only clears imageLoader's loaded state. Otherwise the profile is
         * removed by index, and the rows, titles and model are rebuilt and saved. The export panel
         * and RecentManager are then told about the removal. When emptyTrash is true, the profile
         * and its ".lst" path go to the trash can; getImageList passes false, so a profile whose
         * file is missing just leaves the list. If saving throws, the later steps are skipped,
         * though the profile is already gone in memory.
         */
        void removeProfile(String title, boolean emptyTrash) {
            imageLoader.setLoadFalse();
            if (vProfileTitles.contains(title)) {
                int indexToRemove = vProfileTitles.indexOf(title);
                btnList.setEnabled(false);
                btnPrint.setEnabled(false);
                btnRename.setEnabled(false);
                btnRemove.setEnabled(false); 
                btnEdit.setEnabled(false); 
                // Read before vProfileTitles is cleared, since the title is needed for the export
                // panel, RecentManager and the trash path.
                String oldTitle = (String)vProfileTitles.elementAt(indexToRemove);
                vProfileTitles.removeAllElements();
                Profile oldProfile = (Profile)vProfiles.elementAt(indexToRemove);
                vProfiles.removeElementAt(indexToRemove);
                data = new Object[vProfiles.size()][columnHeaders.length];
                for(int i = 0; i < vProfiles.size(); i++){
                    Profile p = (Profile)vProfiles.elementAt(i);
                    data[i][1] = p.getTitle();
                    vProfileTitles.addElement(p.getTitle());
                    data[i][2] = dateFormatter.format(new Date(p.getDate()));
                    data[i][3] = p.getDescription();
                    data[i][4] = new Integer(p.getAmount());
                    if (p.getDescription().equals("Folder profile")) {
                        data[i][0] = GLOBALS.getFpIcon();
                    } else {
                        data[i][0] = GLOBALS.getPaIcon();
                    }
                }
                ptm = new ProfilesTableModel(data, columnHeaders);
                profileTable.setModel(ptm);
                profileTable.getColumnModel().getColumn(0).setPreferredWidth(1);
                profileTable.getColumnModel().getColumn(4).setPreferredWidth(1);
                viewPort.setViewPosition(new Point(0, 0));
            try {
                    saveProfiles();
                String desc = oldProfile.getDescription();
                imageLoader.exportPanel.removeProfile(oldTitle);
                RecentManager.removeFolderName(oldTitle);
                String fileName = profilesDir + File.separator + oldTitle + ".lst";
                   if (emptyTrash)
                       SimplyView.trashCan.newTrashItem(oldTitle, fileName, desc, oldProfile);
            } catch (IOException e) {
            	imageLoader.errorMessage("Error saving profiles.");
            }
        }
    }
	
        /**
         * Clears the shared vectors, sets currentTitle, and reads "<profilesDir>/<title>.lst"
         * through GetFile. A missing file is reported, the profile is dropped from the list
         * without a trash item, the vectors stay empty and false is returned. Otherwise the
         * vectors are filled and true is returned. For example, a file with three paths, one
         * captioned "empty", gives amount 3 and one placeholder caption, and the file is written
         * back.
         */
        boolean getImageList(String profTitle) throws IOException {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            vFIN.removeAllElements();
            vIN.removeAllElements();
            vCaptions.removeAllElements();
            currentTitle = profTitle;
            amount = 0; 
    		fileName = ""; 		
	    	fileName = profilesDir + File.separator + profTitle + ".lst";
   		File fFile = new File(fileName);
   		if (!fFile.exists()) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    imageLoader.errorMessage("ERROR unable to find Profile: " + profTitle + ". {PAL7}");
                    btnPrint.setEnabled(false);
                    removeProfile(profTitle, false);
                    return false;
    		}
                boolean fixCaptions = false;
                GetFile  getFile = new GetFile(fileName); 
                Vector vfin = getFile.getVfin();	
		Vector vcaptions =  getFile.getVcaptions();
		int vSize = vfin.size();		
    		// Each path is expected to have a caption at the same index in vcaptions.
    		for (int i = 0; i < vSize; i++) { 
    		    File file = new File((String)vfin.elementAt(i));
    		    // Only the last path segment is kept: "/pics/a.jpg" becomes "a.jpg".
    		    vIN.addElement(file.getName());
    		    vFIN.addElement(vfin.elementAt(i)); 
    		    String caption = (String)vcaptions.elementAt(i);
    		    if (caption.equals("empty")) {
    		        caption = "??????";
                        fixCaptions = true;
    		    }
    		    vCaptions.addElement(caption);
    		}
            amount = vFIN.size();
    		if (fixCaptions) {
                    SaveFile saveCaptions = new SaveFile(fileName, vFIN, vCaptions);
                    saveCaptions = null;
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return true;
	}

        /**
         * Writes the given vectors as currentTitle's list file and updates that profile's image
         * count, so it must be called while the edited profile is current. The parameters shadow
         * the static vectors of the same names.
         */
        void removeFromProfile(Vector vFIN, Vector vCaptions) {
            String fileName = profilesDir + File.separator + currentTitle + ".lst";
            SaveFile saveFiles = new SaveFile(fileName, vFIN, vCaptions);
    	    saveFiles = null;
            resetProfiles(currentTitle, vFIN.size());
	}
        
        /**
         * An unknown title changes nothing. Otherwise the new count goes into the Profile, the
         * data array and the table cell, and Profiles.dat is saved.
         */
        void resetProfiles(String title, int newAmount) {
            if (vProfileTitles.contains(title)) {
                int indexForAmount = vProfileTitles.indexOf(title);
                Profile p = (Profile)vProfiles.elementAt(indexForAmount);
                p.setAmount(newAmount);
                data[indexForAmount][4] = new Integer(newAmount);
                profileTable.setValueAt(new Integer(newAmount), indexForAmount, 4);
                try {
                    saveProfiles();
                } catch (IOException e) {
                    imageLoader.errorMessage("Error saving profiles.");
                }
            }
        }
	
        /**
         * With amount 0 the view is left unchanged. Otherwise the table is replaced by a read-only
         * text area in the same bounds, holding a header and numbered paths, for example "Photo
         * album:   Trip.\n\n1 /pics/a.jpg\n2 /pics/b.jpg\n". The caret moves to 0 so the view
         * opens at the top.
         */
        private void showImageNames() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if (amount > 0) {
                    listPanel.removeAll();
                    textArea = new JTextArea();
                    textArea.setEditable(false);
                    String txt = currentDescription + ":   " + currentTitle + ".\n\n";
                    for (int j = 0; j < vFIN.size(); j++) {
                        int index = (j + 1);
                        txt += index + " " + (String)vFIN.elementAt(j) + "\n";
                    }
                    textArea.setText(txt);
                    textArea.setCaretPosition(0);
                    sp = new JScrollPane(textArea);
                    sp.setBounds(spRect);
                    listPanel.add(sp);
                    listPanel.add(buttonPanel);
                    listPanel.validate();
                    btnPrint.setEnabled(true);
                    txt = null;
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        /**
         * textArea is created only by showImageNames, and Print is enabled only after it has run.
         * Empty text returns at once. The job uses the default page format and prints only when
         * the user confirms the print dialog.
         */
        private void printText() {
            String text = textArea.getText();
            if (text.length() <= 0) return;
            PrinterJob pjob = PrinterJob.getPrinterJob();
            PageFormat pf = pjob.defaultPage();	
            pjob.setJobName(currentTitle);
            pjob.setPrintable(new PrintFile(text, currentTitle, pf));
            if (pjob.printDialog()){
                try {
                    pjob.print();
                } catch (PrinterException e) {
    	   	    imageLoader.errorMessage("Printjob Error 1.");
                }
            }	 
        }
	

        static String getCurrentTitle() {
            return currentTitle;
        }

        static String getCurrentDescription() {
            return currentDescription;
        }


        /**
         * Returns the live vector, which is cleared and refilled whenever a profile is added or
         * removed.
         */
        Vector getProfileTitles() {
            return vProfileTitles;
        }

        /**
         * Counts vFIN directly, which equals amount after getImageList finishes.
         */
        static int getAmount() {
            return vFIN.size();
        }

        /**
         * The static getters hand out the shared vectors themselves, so callers see every later
         * reload.
         */
        static Vector getVFIN() {
            return vFIN;
        }

        static Vector getVIN() {
            return vIN;
        }

        Vector getVcaptions() {
            return vCaptions;
        }
    	
        /**
         * Does nothing before the table's selection model exists. Otherwise it clears the
         * selection and disables every button; valueChanged ignores the resulting empty-selection
         * event.
         */
        void removeSelection() {
            if (rowSelectionModel != null) {
                rowSelectionModel.clearSelection();
                btnList.setEnabled(false);
                btnPrint.setEnabled(false);
                btnRename.setEnabled(false);
                btnRemove.setEnabled(false);
                btnEdit.setEnabled(false); 
            }
        }
    	
        /**
         * OldProfiles receives vProfiles and may append to it; growth is detected by comparing
         * sizes, and only then is the list saved. A save failure is reported here rather than
         * passed to the caller.
         */
        private void getOldProfiles() throws IOException {
            int listSize = vProfiles.size();
            OldProfiles op = new OldProfiles(imageLoader, vProfiles);
            if (vProfiles.size() > listSize) {
                try {
                    saveProfiles();
                } catch (IOException e) {
                    imageLoader.errorMessage("Error saving profiles.");
                }
            }
            op = null;
            listSize = 0;
	}
		
        /**
         * Deletes any existing Profiles.dat and writes the whole vProfiles vector with Java
         * serialization, so every Profile must be Serializable. A failure opening or writing the
         * file propagates to the caller, while errors on close are ignored.
         */
        private void saveProfiles() throws IOException {
            File profiles = new File(profilesDir + File.separator + "Profiles.dat");
            if (profiles.exists()) {
                profiles.delete(); 
                profiles = new File(profilesDir + File.separator + "Profiles.dat");
            }
            FileOutputStream fos = new FileOutputStream(profiles);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            try {
                oos.writeObject(vProfiles);
                oos.flush();
            } finally {
                try {
                    if (oos != null)
                        oos.close();
                } catch (IOException e) { }
                try {    
                    if (fos != null)    
                        fos.close();
                } catch (IOException e) { }
            }
        }  
    	
        /**
         * A missing file leaves vProfiles unchanged. Once the file exists, vProfiles is replaced
         * by an empty vector before reading, so a ClassNotFoundException, which is reported here,
         * or an IOException, which propagates, leaves an empty list.
         */
        private void getProfiles() throws IOException {
            File profiles = new File(profilesDir + File.separator + "Profiles.dat");
            if (!profiles.exists())
        	return;
            vProfiles = new Vector();
            FileInputStream fis = new FileInputStream(profiles);
            ObjectInputStream ois = null;
            try {
        	ois = new ObjectInputStream(fis);
        	vProfiles = (Vector)ois.readObject();
            } catch (ClassNotFoundException e) {
		imageLoader.errorMessage("ERROR loading profiles.");
            } finally {
                try {    
                    if (ois != null)    
                        ois.close();
                } catch (IOException e) { }     
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) { }
            }
            }
	
        /**
         * For each title in vProfileTitles, it loads that title's list file and appends a new
         * "Photo album" Profile dated now, holding the loaded image count. It then overwrites
         * Profiles.dat. The table is not rebuilt here, and the shared vectors end up holding the
         * last title's list.
         */
        void createProfiles() throws IOException {
            for (int i = 0; i < vProfileTitles.size(); i++) {
                long pDate = System.currentTimeMillis();
                getImageList((String)vProfileTitles.elementAt(i));
                Profile newProfile = new Profile((String)vProfileTitles.elementAt(i), pDate, "Photo album", vFIN.size());
                vProfiles.addElement(newProfile);
            }
            File profiles = new File(profilesDir + File.separator + "Profiles.dat");
            if (profiles.exists()) {
                profiles.delete();
            }
            profiles = new File(profilesDir + File.separator + "Profiles.dat");
            FileOutputStream fos = new FileOutputStream(profiles);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            try {
        	oos.writeObject(vProfiles);
        	oos.flush();
            } catch (Exception e) {
        	e.getMessage();
            } finally {
                try {
                    if (oos != null)
                        oos.close();
                } catch (IOException e) { }
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) { }
            }
        }
        
}
