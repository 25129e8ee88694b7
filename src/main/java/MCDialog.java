/*
 * Runs a modal dialog in which the user picks a destination folder and copies or moves one image
 * there, optionally under a new name. The left panel browses folders only, through the drive combo
 * and the New, Up and Open buttons, and its list rows line up with the files array. Selecting a
 * row sets index, directName and selected, and OK then passes the image path and directName to
 * processFile. processFile copies the image bytes and any .txt and .wav companions kept in an
 * svFiles folder beside it, deletes the originals on a move, and updates the lists held by
 * RecentManager. Cancel and the window close both store the parent of directName as the next user
 * path.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MCDialog extends JDialog implements ActionListener, ItemListener {
	/**
	 * Package-private because FileListClickHandler reads its selected index on a double click.
	 */
	JList fileList;
  private String userPath;
  /**
   * Absolute path of the last chosen list entry, resolved against currentDir; OK uses it as the
   * destination, and closing the dialog remembers its parent.
   */
  String directName;
  private String fullImageName;
  private String imageName;
  private String newFileName;
  /**
   * Written on every key release by TextBoxKeyHandler and again by changeName, but the destination
   * only uses it once changeName has set reName.
   */
  String newName;
  private String getName;
  private String copyOrMove;
  /**
   * Folder names of the current listing, in the same order as the list rows, so a row index picks
   * its name here; each listDirectory replaces it.
   */
  String[ ] files;
  File currentDir;
  private JLabel lblFilename1;
  private JLabel lblFilename2;
  private JLabel lblTo;
  private JLabel lblCopymove;
  private JLabel lblRename;
  private JLabel lblDes;
  private JLabel lblNewname;
  private JLabel lblNewname2;
  private JButton btnUp;
  private JButton btnCancel;
  JButton btnOpen;
  private JButton btnOk;
  private JButton btnNew;
  JButton btnChange;
  TextBox txtBox;
  private JComboBox cbDrive;
  private JRadioButton rbCopy;
  private JRadioButton rbMove;
  /**
   * Gates OK and getIndex. A row selection sets it, and listDirectory and up clear it, so after
   * any navigation a new row must be picked before OK works.
   */
  private boolean selected;
  /**
   * Outcome of the last processFile; a failed companion copy or a failed close clears it as well
   * as a failed image copy.
   */
  private boolean transfer;
  private FilenameFilter filter;
  private boolean copy;
  private boolean reName;
  /**
   * Position of the image in the current lists, used to look up its full path when none was given
   * and to remove its entries after a move.
   */
  private int number;
  private int pNumber;
  /**
   * Root paths from listRoots; combo item i maps to element i - 1 because item 0 is the "DRIVE:"
   * placeholder.
   */
  private Vector vDrives;
  /**
   * Row recorded by the list selection listener; getIndex reads it to open the selected folder.
   */
  private int index;

  private ListRenderer listRenderer; 
  private JScrollPane sp;
  private JViewport viewPort;

  public MCDialog(JFrame parent, String fullImageName, String sImageName, int iNumber) {
    super(parent, "Copy/Move Image.", true);
    // Creates the native peer before mCDialogInit runs, so getInsets there returns the real window
    // borders used to size the two panels.
    super.addNotify();
    setResizable(false);

    this.fullImageName = fullImageName;
    this.imageName = sImageName;
    this.number = iNumber;

    // Any exception while building the controls is reported through the application's error
    // message instead of leaving the constructor.
    try {
      mCDialogInit();
    } catch (Exception e) {
      SimplyView.sv.errorMessage("Error displaying Copy/Move dialog.");
    }
  }

  private void mCDialogInit() throws Exception {
    // Initialize variables and window objects
 
    Color backColor = GLOBALS.getBackColor();
    Color foreColor = GLOBALS.getForeColor();
    Font btnFont = GLOBALS.BTNFONT;
    Font tFont = GLOBALS.TEXTFONT;

    Insets insets = getInsets();
    setSize(490, 320);
    userPath = GLOBALS.getUserPath();
    newName = null;
    getName = null;
    directName = null;

    selected = false;
    transfer = false;
    copy = true;
    reName = false;
    copyOrMove = "copied to folder:";
    newFileName = "";

    // Inner size of the 490 by 320 window; the left panel takes a fixed 220 pixels and the right
    // panel the rest of the width.
    Dimension dim = getSize();
    int height = dim.height - (insets.top + insets.bottom);
    int width = dim.width - (insets.left + insets.right);

    LinePanel leftP = new LinePanel(220, height);
    leftP.setBounds(0, 0, 220, height);
    leftP.setLayout(null);

    LinePanel rightP = new LinePanel(width - 220, height);
    rightP.setBounds(220, 0, width - 220, height);
    rightP.setLayout(null);

    vDrives = new Vector();
    // listRoots is static, so the File built from userPath does not limit which roots are
    // returned.
    File[] list = new File(userPath).listRoots();
    int lLen = list.length;

    String tmp = "";
    for (int i = 0; i < lLen; i++) {
      tmp = list[i].getAbsolutePath();
      vDrives.addElement(tmp);
    }

    int vLen = vDrives.size();

    cbDrive = new JComboBox();
    cbDrive.setFont(tFont);
    cbDrive.setForeground(foreColor);
    cbDrive.setBackground(backColor);
    cbDrive.addItemListener(this);
    cbDrive.setBounds(20, 10, 80, 25);

    // With the placeholder first, choosing any real drive changes the selection and fires
    // itemStateChanged, which resets the combo to the placeholder afterwards.
    cbDrive.addItem("DRIVE:");
    for(int i = 0; i < vLen; i++) 
       cbDrive.addItem(vDrives.elementAt(i));

    btnNew = new JButton("New");
    btnNew.setBounds(120, 10, 70, 25);
    btnNew.setOpaque(false);
    btnNew.setFont(btnFont);
    btnNew.setForeground(foreColor);
    btnNew.setMnemonic('n');

    // Create a list for file names screen object
    fileList = new JList();
    fileList.setForeground(Color.black);
    fileList.setFont(tFont);
    fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listRenderer = new ListRenderer(150, 20, tFont);
    fileList.setCellRenderer(listRenderer);
    sp = new JScrollPane(fileList);
    sp.setBounds(20, 50, 170, 185);
    viewPort = sp.getViewport();
    fileList.requestFocus();

    btnUp = new JButton("Up");
    btnUp.setBounds(20, 255, 70, 25);
    btnUp.setOpaque(false);
    btnUp.setFont(btnFont);
    btnUp.setForeground(foreColor);
    btnUp.setMnemonic('u');

    btnOpen = new JButton("Open");
    btnOpen.setBounds(120, 255, 70, 25);
    btnOpen.setOpaque(false);
    btnOpen.setFont(btnFont);
    btnOpen.setMnemonic('o');
    btnOpen.setForeground(foreColor);

    ButtonGroup group = new ButtonGroup();

    rbCopy = new JRadioButton("Copy image", true);
    rbCopy.setFont(tFont);
    rbCopy.setOpaque(false);
    rbCopy.setBounds(30, 10, 100, 20);
    rbCopy.setMnemonic('p');
    rbCopy.setForeground(foreColor);

    rbMove = new JRadioButton("Move image", false);
    rbMove.setFont(tFont);
    rbMove.setOpaque(false);
    rbMove.setBounds(140, 10, 100, 20);
    rbMove.setMnemonic('m');
    rbMove.setForeground(foreColor);

    group.add(rbCopy);
    group.add(rbMove);

    lblCopymove = new JLabel("Copy image:");
    lblCopymove.setBounds(30, 40, 120, 20); 
    lblCopymove.setFont(tFont);
    lblCopymove.setForeground(foreColor);

    lblFilename1 = new JLabel(imageName);
    lblFilename1.setForeground(foreColor);
    lblFilename1.setBounds(30, 60, 200, 20);

    lblTo = new JLabel("to folder:");
    lblTo.setFont(tFont);
    lblTo.setForeground(foreColor);
    lblTo.setBounds(30, 80, 120, 20);
 
    lblFilename2 = new JLabel(userPath);
    lblFilename2.setForeground(foreColor);
    lblFilename2.setBounds(30, 100, 200, 20);

    lblNewname = new JLabel("Copied image name:");
    lblNewname.setFont(tFont);
    lblNewname.setForeground(foreColor);
    lblNewname.setBounds(30, 120, 200, 20);
 
    lblNewname2 = new JLabel(imageName);
    lblNewname2.setBounds(30, 140, 200, 20);
    lblNewname2.setForeground(foreColor);

    lblRename = new JLabel("Rename copied image name to: ");
    lblRename.setFont(tFont);
    lblRename.setForeground(foreColor);
    lblRename.setBounds(30, 170, 200, 20);

    // The rename box stays read-only and disabled until a folder row is selected.
    txtBox = new TextBox(imageName);
    txtBox.setFont(tFont);
    txtBox.setBounds(30, 200, 130, 20);
    txtBox.setEditable(false);
    txtBox.setEnabled(false);
    txtBox.setCaretPosition(0);

    btnChange = new JButton("Change");
    btnChange.setBounds(165, 200, 80, 20);
    btnChange.setOpaque(false);
    btnChange.setFont(btnFont);
    btnChange.setForeground(foreColor);
    btnChange.setMnemonic('h');
    btnChange.setEnabled(false);

    btnOk = new JButton("OK");
    btnOk.setBounds(30, 255, 90, 25);
    btnOk.setOpaque(false);
    btnOk.setFont(btnFont);
    btnOk.setMnemonic('k');
    // OK starts disabled and is enabled by a row selection or by changeName while a folder is
    // selected.
    btnOk.setEnabled(false);
    btnOk.setForeground(foreColor);

    btnCancel = new JButton("Cancel");
    btnCancel.setBounds(140, 255, 90, 25);
    btnCancel.setOpaque(false);
    btnCancel.setFont(btnFont);
    btnCancel.setMnemonic('c');
    btnCancel.setForeground(foreColor);

    leftP.add(cbDrive);
    leftP.add(btnNew);
    leftP.add(sp);
    leftP.add(btnUp);
    leftP.add(btnOpen);

    rightP.add(rbCopy);
    rightP.add(rbMove);
    rightP.add(lblCopymove);
    rightP.add(lblFilename1);
    rightP.add(lblTo);
    rightP.add(lblFilename2);
    rightP.add(lblNewname);
    rightP.add(lblNewname2);
    rightP.add(lblRename);
    rightP.add(txtBox);
    rightP.add(btnChange);
    rightP.add(btnOk);
    rightP.add(btnCancel);

    WindowCloseHandler wCH = new WindowCloseHandler(MCDialog.this);
    addWindowListener(wCH);

    TextBoxKeyHandler textCH = new TextBoxKeyHandler(MCDialog.this);
    txtBox.addKeyListener(textCH);

  	// Each row selection resolves the name against currentDir into directName, shows it as the
  	// target, and enables Open, OK and the rename box.
  	fileList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        try {
          index = fileList.getSelectedIndex();
          // A cleared selection, such as when setListData replaces the rows, reports -1 and
          // changes nothing.
          if (index < 0)
             return;
          getName = files[index];
          lblFilename2.setText(getName);
          File dummy = new File(currentDir, getName);
          directName = dummy.getAbsolutePath();
          selected = true;
          txtBox.setEditable(true);
          txtBox.setEnabled(true);
          btnOpen.setEnabled(true);
          btnOk.setEnabled(true);
        } catch (Exception ex) {
          errorMessage("ERROR selecting files. {MCD9}");
        }
      }
    });

		btnUp.addActionListener(this); 
		btnOpen.addActionListener(this);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
    btnNew.addActionListener(this);
    btnChange.addActionListener(this);

    // The radio buttons switch the copy flag and the wording; copyOrMove is kept for the result
    // label that processFile sets after a transfer.
    rbCopy.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (rbCopy.isSelected()) {
               copy = true;
               copyOrMove = "copied to folder:";
               lblCopymove.setText("Copy image:");
               lblTo.setText("to folder");
               lblNewname.setText("Copied image name:");
               lblRename.setText("Rename copied image name to: ");
          }
         }
      });

    rbMove.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (rbMove.isSelected()) {
             copy = false;
             copyOrMove = "moved to folder:";
             lblCopymove.setText("Move image:");
             lblTo.setText("to folder");
             lblNewname.setText("Moved image name:");
             lblRename.setText("Rename moved image name to: ");
          }
         }
      });

		// Only folders are listed
		filter = new FilenameFilter() {
		// Each name is tested against its own directory, so files ends up holding folder names
		// only.
		public boolean accept(File dir, String s) {
                        if (new File(dir, s).isDirectory()) {
				return true;
			}
                        return false;
			}
		};

    FileListClickHandler fileListCH = new FileListClickHandler(MCDialog.this);
    fileList.addMouseListener(fileListCH);

    // Show the folders of the user path if it exists
    if((new File(userPath)).exists())
        listDirectory(userPath);

    // Add all control objects to window
		Container cp = getContentPane();
		cp.setLayout(null);

		cp.add(leftP);
		cp.add(rightP);
  }

  /**
   * Example: with roots "C:\" and "D:\", the combo holds "DRIVE:", "C:\", "D:\"; choosing "D:\"
   * gives ind 2 and opens vDrives element 1. The reset to index 0 fires a second event, which
   * returns at the ind < 1 check.
   */
  public void itemStateChanged(ItemEvent e) { 
    JComboBox cb = (JComboBox)e.getSource();
    if (cb == cbDrive) { 
      if (e.getStateChange() == ItemEvent.SELECTED) {
        int ind = cbDrive.getSelectedIndex();
        if (ind < 1)
          return;
        cbDrive.setSelectedIndex(0);
        String nm = (String)vDrives.elementAt(ind - 1);
        openDrive(nm);
      } 
    } 
  } 

	public void actionPerformed(ActionEvent e) {
  	if((JButton)e.getSource() == btnUp) {
    	up();
    } else if((JButton)e.getSource() == btnOpen) {
      getIndex();
    } else if((JButton)e.getSource() == btnNew) {
      newFolder();
    } else if((JButton)e.getSource() == btnChange) {
      changeName();
    } else if((JButton)e.getSource() == btnOk) {
      if(selected) {
         try {
            // When the constructor got no path, it is looked up by number in the current list
            // before the copy.
            if (fullImageName == null)
                fullImageName = RecentManager.getCurrentDi().getFullImageName(number);
            processFile(fullImageName, directName);        
         } catch (Exception ex) { } 
       }  
    } else if((JButton)e.getSource() == btnCancel) {
      // Example: a destination "C:\pics\beach" stores "C:\pics" as the user path, so the next
      // dialog opens on the folder that holds it.
      if(directName != null) { 
         try {
            String pth = new File(directName).getParent();
            if (pth != null) 
               GLOBALS.setUserPath(pth);
         } catch (Exception ex) { }
      } 
      setVisible(false);
      dispose();
    }
	}

  /**
   * An empty box restores the original name and turns renaming off. Otherwise the typed name gets
   * the original's extension through checkExt and reName is set, so processFile writes under
   * newName.
   */
  private void changeName() {
    newName = txtBox.getText();
    if (newName == null || newName.length() <= 0 ) {
      btnChange.setEnabled(false);
      reName = false;
      lblNewname2.setText(imageName);
    } else {
      // A dialog built without the path resolves it as OK does.
      if (fullImageName == null)
        fullImageName = RecentManager.getCurrentDi().getFullImageName(number);
      newName = checkExt(fullImageName, newName);
      lblNewname2.setText(newName); 
      reName = true;
      btnChange.setEnabled(false);
      if(copy) {
        copyOrMove = "copied to folder:";
        lblCopymove.setText("Copy image:");
        lblTo.setText("to folder");
        lblNewname.setText("Copied image name:");
        lblRename.setText("Rename copied image name to: ");
      } else {
        copyOrMove = "moved to folder:";
        lblCopymove.setText("Move image:");
        lblTo.setText("to folder");
        lblNewname.setText("Moved image name:");
        lblRename.setText("Rename moved image name to: ");
      }
      // OK is enabled again only while a folder row is still selected.
      if(selected)
        btnOk.setEnabled(true);
    }
  }

  /**
   * The drive path becomes currentDir and is listed. listDirectory, called last, leaves selected
   * false and OK disabled, so a folder must be picked from the new listing.
   */
  private void openDrive(String drive) {
    File file = new File(drive);
    if (!file.exists()) {
      errorMessage("Drive " + drive + " not accessible or disc not loaded");
    } else {
      lblFilename2.setText(drive);
      currentDir = file;
      setTitle("Copy/Move Image.   Dir: " + drive);
      selected = true;
      listDirectory(drive);
    }
  }

  /**
   * Disables OK and New and clears the target label before the checks, so a path that fails them
   * leaves those off and currentDir unchanged. On success it lists the folders, resets the scroll,
   * refreshes the wording and records the path as currentDir. currentDir, the title and the
   * selected reset are set after the try block, so they change even when listing throws.
   */
  private void listDirectory(String s) {
    btnOk.setEnabled(false);
    btnNew.setEnabled(false);
    lblFilename2.setText("");

    String err = "Folder not accessible or disc not loaded";
    File file = new File(s);

    if (s == null) {
      errorMessage(err + " :a");
      return;
    } else if(!file.exists()) {
      errorMessage(err + " :b");
      return;
    } else if(!file.isDirectory()) {
      errorMessage(err + " :c");
      return;
    }  

    try { 
        files = file.list(filter);
        // Case-insensitive order, so "beach", "Alps", "cats" show as "Alps", "beach", "cats"; the
        // same array feeds setListData, so row numbers keep matching files.
        Arrays.sort(files, String.CASE_INSENSITIVE_ORDER);
        fileList.removeAll();
        btnUp.setEnabled(true);
        // Open waits for a row to be selected in the new listing.
        btnOpen.setEnabled(false);
        fileList.setListData(files);
        listRenderer.setDirectory(s);
        // Scrolls back to the first row for each new listing.
        viewPort.setViewPosition(new Point(0, 0));
        if(file != null) 
          btnNew.setEnabled(true);
        if(copy) {
          copyOrMove = "copied to folder:";
          lblCopymove.setText("Copy image:");
          lblTo.setText("to folder");
          lblNewname.setText("Copied image name:");
          lblRename.setText("Rename copied image name to: ");
        } else {
          copyOrMove = "moved to folder:";
          lblCopymove.setText("Move image:");
          lblTo.setText("to folder");
          lblNewname.setText("Moved image name:");
          lblRename.setText("Rename moved image name to: ");
        }
        } catch (Exception e) {
          errorMessage("ERROR listing files. {MCD10}");
        }
      currentDir = file;
      setTitle("Copy/Move Image.   Dir: " + s);
      selected = false;
    }

  /**
   * Prompts for a name in a dialog centred on this one. For example, a 300 by 120 prompt over this
   * 490 by 320 dialog at (100, 50) goes to (195, 150). A name matching a listed folder, ignoring
   * case, warns and prompts again through recursion; otherwise the folder is created under
   * currentDir and the listing is refreshed.
   */
  private void newFolder() {  
    boolean match = false;
    GetFileNameDialog fileName = new GetFileNameDialog(MCDialog.this, "New Folder", "New folder name: ");
    Dimension fileDim = fileName.getSize();
    Dimension copyDim = this.getSize();
    Point loc = this.getLocation();
    fileName.setLocation((copyDim.width - fileDim.width)/2 + loc.x, (copyDim.height - fileDim.height)/2 + loc.y);
    fileName.show();
    String fn = fileName.getString();
    if(fn == null || fn.length() <= 0) {
      fileName = null;
    } else {
      for(int i = 0; i < files.length; i++) {
        if (files[i].equalsIgnoreCase(fn))
          match = true;
      }
      if(match) {
          errorMessage("Folder already exists.");
          newFolder();
        } else {
            File newFolder = new File(currentDir, fn);
            if (!newFolder.exists()) 
                newFolder.mkdir();
            // Relisting shows the new folder and clears the selection, so it must be picked before
            // OK.
            listDirectory(currentDir.getAbsolutePath());
      } 
    }
    fn = null;
    fileName = null;
  }

  /**
   * Checks that the source is a readable file, builds the target name, refuses to overwrite, and
   * checks that the destination folder exists and is writable. It then copies the image in
   * 4096-byte blocks, then its companions, and only then updates the labels, deletes the original
   * on a move, and adds the new file to a matching view.
   */
  private void processFile(String s1, String s2) throws IOException {
    String fn = null;
    File fOld = new File(s1);
    File fNew = new File(s2);

    transfer = false;

    if (!fOld.exists()) {
      errorMessage("No such file: " + s1);
      return;
    } 
    if (!fOld.isFile()) {
      errorMessage(s1 + " is not a file.");
      return;
    }  
    if (!fOld.canRead()) {
      errorMessage("ERROR can't read file: " + s1);
      return;
    } 

    if (reName)
      fn = newName;
    else 
      fn = fOld.getName();
    // directName is normally a folder, so the target is that folder plus fn. For example,
    // "D:\dest" and "beach.jpg" give "D:\dest\beach.jpg"; newFileName is set only in this branch.
    if (fNew.isDirectory()) {
       fNew = new File(fNew, fn);
       newFileName = fNew.getAbsolutePath();
    }
    // The message joins s2 with the source name even when a rename was chosen, and OK is disabled
    // so the same target is not tried again.
    if (fNew.exists()) {
      s2 += File.separator + fOld.getName();
      errorMessage(s2 + " already exists.");
      btnOk.setEnabled(false);
      return;
    }
    String pNew = fNew.getParent();
    // A target with no parent falls back to the working directory for the folder checks.
    if (pNew == null) pNew = System.getProperty("user.dir");
    File fdir = new File(pNew);
    if (!fdir.exists()) {
      errorMessage("Destination folder does not exists.");
      return;
    } else if (fdir.isFile()) {
      errorMessage("Destination folder is a file."); 
      return;
    } else if (!fdir.canWrite()) {
      errorMessage("Cannot write to destination folder.");
      return;
    }
  
    FileInputStream fis = null;
    FileOutputStream fos = null;

    try {
       // The wait cursor and a disabled Cancel cover the whole transfer; a failed copy restores
       // both in the catch, and a successful run restores them at the end.
       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       btnCancel.setEnabled(false);
       fis = new FileInputStream(fOld);
       fos = new FileOutputStream(fNew);

       byte[] inBuf = new byte[4096];
       int ftype;
       // read returns the number of bytes filled or -1 at the end, so only that count is written
       // from each block.
       while ((ftype = fis.read(inBuf)) != -1) {
             fos.write(inBuf, 0, ftype);
       }
       transfer = true;

    } catch (IOException e) {
      transfer = false;
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      btnCancel.setEnabled(true);
    } finally {
        // A failed close also marks the transfer as failed.
        if (fis != null) try { fis.close(); } catch(IOException ex) { transfer = false; }
        if (fos != null) try { fos.close(); } catch(IOException ex) { transfer = false; }
    }
    // An image that did not go over leaves no partial copy, and its companions, the summary and
    // the views stay as they were.
    if (!transfer) {
      fNew.delete();
      errorMessage("ERROR copying file: " + s1);
      return;
    }
    
    // Carry the image's .txt and .wav companions in the svFiles folder along, if any
    String tF1 = "";
    String p1 = fOld.getParent();
    p1 += File.separator + "svFiles";
    File inPath = new File(p1);
    if(inPath.exists()) {
      String pp1 = fOld.getParent();
      tF1 = checkName(fOld.getName());
      p1 = pp1 + File.separator + "svFiles" + File.separator + tF1 + ".txt";
      File tF = new File(p1);
      if(tF.exists()) {
        p1 = pNew + File.separator + "svFiles";
        File outFolder = new File(p1);
        // The destination's svFiles folder is created on first need.
        if(!outFolder.exists())
          outFolder.mkdir();
        tF1 = checkName(fn);
        p1 = pNew + File.separator + "svFiles" + File.separator + tF1 + ".txt";
        File fNew2 = new File(p1);
        fos = null;
        try {
           fis = new FileInputStream(tF);
           fos = new FileOutputStream(fNew2);

           byte[] inBuf = new byte[4096];
           int ftype;
           while ((ftype = fis.read(inBuf)) != -1) {
             fos.write(inBuf, 0, ftype);
           }
        } catch (IOException e) {
          // Clearing transfer here also keeps the original image on a move, because its deletion
          // below checks the same flag.
          transfer = false;
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          btnCancel.setEnabled(true);
        } finally {
            if (fis != null) try { fis.close(); } catch(IOException ex) { transfer = false; }
            if (fos != null) try { fos.close(); } catch(IOException ex) { transfer = false; }
        }
        // On a move the source companion is deleted only after its copy succeeded.
        if(transfer) {
          if (!copy)
            tF.delete();
        }
      } 
    }

    String tF2 = "";
    String pp1 = fOld.getParent();
    // The .wav companion follows the same naming, for example "C:\pics\svFiles\beach.wav" going to
    // "D:\dest\svFiles\sea.wav".
    pp1 += File.separator + "svFiles" + File.separator + checkName(fOld.getName()) + ".wav";
    inPath = new File(pp1);
    if(inPath.exists()) {
        fis = null;
        fos = null;
        p1 = fOld.getParent();
        p1 += File.separator + "svFiles";
        File inFolder = new File(p1);
        if (inFolder.exists()) {
           File inFolder2 = new File(pp1);
           p1 = pNew + File.separator + "svFiles";
           File outFolder = new File(p1);
           if(!outFolder.exists())
               outFolder.mkdir();
           tF2 = checkName(fn);
           p1 = pNew + File.separator + "svFiles" + File.separator + tF2 + ".wav";
           File wavFile = new File(p1);
           try {
                fis = new FileInputStream(inFolder2);
                fos = new FileOutputStream(wavFile);

                byte[] inBuf = new byte[4096];
                int ftype;
                while ((ftype = fis.read(inBuf)) != -1) {
                    fos.write(inBuf, 0, ftype);
                }
            } catch (IOException e) {
           transfer = false;
           setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
           btnCancel.setEnabled(true);
           } finally {
                if (fis != null) try { fis.close(); } catch(IOException ex) { transfer = false; }
                if (fos != null) try { fos.close(); }
                catch(IOException ex) { transfer = false; }
           }
        
           // After an earlier failure, the .wav file is still copied but its source is kept even
           // on a move.
           if(transfer) {
             if (!copy)
               inFolder2.delete();
           }
          }
        }
    // The destination folder is matched against the open views; the code below treats a result
    // under 4 as a slot for getSpAt and getDiAt.
    int match = RecentManager.matchPath(s2);

    // The right panel switches to a result summary, Cancel becomes Close, and OK is disabled so
    // the same transfer is not repeated.
    lblCopymove.setText("Image:");
    lblFilename1.setText(imageName);
    lblTo.setText(copyOrMove);
    lblFilename2.setText(getName);
    btnCancel.setText("Close");
    btnOk.setEnabled(false);

    // The original is deleted only on a fully successful move, and its list and slide entries are
    // removed only if the file is actually gone.
    if(transfer && copy == false) {
        fOld.delete();
        if(!fOld.exists()) {
          RecentManager.getCurrentDi().removeVElements(number);
          if(RecentManager.getCurrentSp().getSlidesLoaded())
            RecentManager.getCurrentSp().removeSlide(number);
        }  
    }
    // A view showing the destination folder gets the new file added to its loaded slides and to
    // its list, if listed.
    if(match < 4) {
      if(RecentManager.getSpAt(match).getSlidesLoaded()) {
         SimplyView.sp.addNewImage(newFileName, fn, match);
      }    
      if(RecentManager.getDiAt(match).getListed()) {
         RecentManager.getDiAt(match).addVElements(newFileName, fn);
      }
    }

    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    btnCancel.setEnabled(true);
  }

  /**
   * Forces the extension of in1, taken from its last dot, onto in2. For example, with in1 "a.jpg",
   * "beach" becomes "beach.jpg", "beach.JPG" stays as typed because the comparison ignores case,
   * and "beach.png" becomes "beach.jpg".
   */
  private String checkExt(String in1, String in2) {

    String s1 = ""; String s2 = "";
    int i = 0;
    for (int j = 0; j < in1.length(); j++) 
        if(in1.charAt(j) == '.')
          i = j;
    for (int j = i; j < in1.length(); j++) 
        s1 += in1.charAt(j);
    i = -1;
    for (int j = 0; j < in2.length(); j++) 
        if(in2.charAt(j) == '.')
          i = j;
    if (i == -1)
       return(in2 + s1);
    for (int j = i; j < in2.length(); j++) 
        s2 += in2.charAt(j);
    if (s1.toLowerCase().equals(s2.toLowerCase())) 
      return(in2);
    String s3 = "";
    for (int j = 0; j < i; j++) 
       s3 += in2.charAt(j);
    return(s3 + s1);
  }

  /**
   * Returns the part before the last dot, so "beach.jpg" gives "beach", "a.b.jpg" gives "a.b", and
   * a name with no dot gives an empty string.
   */
  private String checkName(String s1) {

    String s2 = ""; 
    int i = 0;
    for (int j = 0; j < s1.length(); j++) 
        if(s1.charAt(j) == '.')
          i = j;
    for (int j = 0; j < i; j++) 
        s2 += s1.charAt(j);
      return(s2);
  }

  /**
   * Lists the parent of currentDir and clears the selection. At a root, which has no parent, Up is
   * disabled and nothing is listed.
   */
  private void up() {
    selected = false;
    String up = currentDir.getParent();
    if (up == null) {
      btnUp.setEnabled(false);
      return;
    } else {
      File dummy = new File(up);
      if(dummy.getParent() == null) {
        btnUp.setEnabled(false);
      }
    }
    lblFilename2.setText(up);
    listDirectory(up);
  }

  /**
   * Opens the selected row when it is a folder; both the Open button and a double click come here.
   * It uses the index stored by the selection listener and does nothing unless a row is selected.
   */
  final void getIndex() {
    if(selected) {
       btnOpen.setEnabled(false);
       if (index < 0) 
         return;
       String name = files[index];
       File dummy = new File(currentDir, name);
       directName = dummy.getAbsolutePath();
       if (dummy.isDirectory()) 
          listDirectory(directName);
    } 
  }  

  /**
   * Shows the warning centred over this dialog, using the same offset calculation as the
   * new-folder prompt.
   */
  private void errorMessage(String s) {
    WarningDialog warn = new WarningDialog(MCDialog.this, s);
    Dimension warnDim = warn.getSize();
    Dimension copyDim = this.getSize();
    Point loc = this.getLocation();
    warn.setLocation((copyDim.width - warnDim.width)/2 + loc.x, (copyDim.height - warnDim.height)/2 + loc.y);
    warn.show();
    warn = null;
  }

}
