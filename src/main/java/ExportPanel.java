/*
 * Lets the user browse folders and either import a .zpa or .zfp archive as a new profile, or
 * export a stored profile's images, plus matching text and audio files, as an archive in a chosen
 * folder. The left column lists the current folder through a name filter that reads the export
 * flag. The right side holds the mode buttons, profile list, include boxes and action button.
 * Choosing a profile reads its .lst file into vFIN and vCaptions. Export then renames the archive
 * and any clashing entry names before passing the parallel path and entry-name vectors to
 * ExportProfile. Shared flags set by the listeners decide which buttons are enabled. Profiles are
 * loaded from Profiles.dat at start-up and written back when one is removed.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ExportPanel extends JPanel implements ActionListener, ItemListener
{
  JList fileList;
  private JList profilesList;
  private String userPath;
  private String currentTitle;
  private String selectedFolder;
  private String profilesFolder;
  /**
   * Names shown in fileList, in display order, so a list index is also an index into this array;
   * listDirectory replaces it on every listing.
   */
  String[] files;
  /**
   * Folder whose contents fileList shows; selection, Up, New and double-click all resolve names
   * against it.
   */
  File currentDir;
  private JLabel lblMessage1;
  private JLabel lblMessage2;
  private JButton btnUp;
  private JButton btnOpen;
  private JButton btnPort;
  private JButton btnNew;
  private JButton btnList;
  private JButton btnRemove;
  private JComboBox cbDrive;
  private JRadioButton rbImport;
  private JRadioButton rbExport;
  private JCheckBox cbText;
  private JCheckBox cbAudio;
  
  /**
   * Set when a file-list entry is picked and cleared by every relisting, so it only covers the
   * folder now shown.
   */
  private boolean folderSelected;
  private boolean profileSelected;
  private boolean importSelected;
  
  /**
   * Decides what listDirectory shows; it reads export at each call, so the listing must be redone
   * when the mode changes.
   */
  private FilenameFilter filter;
  /**
   * Root paths in the order they were added to cbDrive after its placeholder, so combo item i maps
   * to element i - 1.
   */
  private Vector vDrives;
  /**
   * Shared index: the file-list listener writes it and getIndex reads it, and checkExportFile also
   * uses it as a numeric suffix.
   */
  private int index;
  
  ImageLoader imageLoader;
  private int width;
  private int height;
  
  /**
   * True in Export mode; read by the filter, the file-list listener and the Port button handler.
   */
  private boolean export;
  /**
   * True while the left column shows the text listing of profile files instead of the folder list.
   */
  private boolean showingList;
  /**
   * Include flags from the check boxes; checkRelatedFiles and resetFileName add .txt or .wav
   * companions only while these are set.
   */
  private boolean text;
  private boolean audio;
  
  /**
   * Full paths of the files to export; after checkFilenames, element i is stored in the archive
   * under vZipNames element i.
   */
  private Vector vAllFiles;
  private Vector vFIN;  //vector of file names to be exported
  /**
   * Bare file names, kept index for index with vFIN and vCaptions.
   */
  private Vector vIN;
  private Vector vCaptions;
  private Vector vZipNames;
  /**
   * Copy of vIN in which renamed entries carry their new archive names; it is what ExportProfile
   * receives.
   */
  private Vector vNewIN;
  /**
   * Number of listed images still found on disk after getImageList prunes the missing ones.
   */
  private int amount;
  
  private JTextArea textArea;
  private LinePanel listPanel;
  private JScrollPane sp;
  private JViewport viewPort;
  private JViewport profilesViewPort;
  private JScrollPane spProfile;
  
  /**
   * Profile objects and their titles, kept index for index; profilesList shows the titles, so a
   * list selection indexes both.
   */
  private Vector vProfiles;
  private Vector vProfileTitles;
  /**
   * Archive extension for export: .zpa for a photo album, .zfp for a folder profile.
   */
  private String extension;
  private String currentDescription;
  private String importFile;
  private String tempFolder;
  
  private JLabel lblPath;
  /**
   * Bounds reused each time the left scroll pane is replaced, so the folder view and the text
   * listing sit in the same place.
   */
  private Rectangle spRect;
  private Font textFont;
  /**
   * Kind of archive picked for import, used only in the rename prompt.
   */
  private String importType;
  
  private ListRenderer listRenderer;
    
  ExportProfile ep;
  ImportProfile ip;
  ProgressDialog progressDialog;
  
  /**
   * Counts shown in the path label; getAllFilesList resets them and counts each image path once.
   */
  private int numImages;
  private int numTxt;
  private int numAudio;

  public ExportPanel(ImageLoader imageLoader, int width, int height)
  {
  	this.imageLoader = imageLoader;
    this.width = width;
    this.height = height;
    // Any failure while building the panel is reported through imageLoader and not thrown, so the
    // panel may be left partly built.
    try{exportPanelInit();}
    catch(Exception e){imageLoader.errorMessage("Error displaying Import/Export panel.");}
    
  }

  /**
   * Lays out three null-layout panels at fixed pixel positions: a 40-pixel top strip with the path
   * label, a 250-pixel-wide left column for browsing, and the rest for the mode controls. It then
   * wires the listeners and shows the user folder before loading saved profiles.
   */
  private void exportPanelInit() throws Exception
  {
  	setSize(width, height);

    Color backColor = GLOBALS.getBackColor();
    Color foreColor = GLOBALS.getForeColor();
    Font font = GLOBALS.BTNFONT;
    textFont = GLOBALS.TEXTFONT;

    userPath = GLOBALS.getUserPath();
    profilesFolder = GLOBALS.getProfilesDir();
    selectedFolder = userPath;
    tempFolder = GLOBALS.getTempDir();
    
    setBackground(backColor);
    importType = "";
    export = false;
    text = true;
    audio = true;
    amount = 0;
    
    showingList = false;
    currentTitle = "";
    extension = ".zpa";
    currentDescription = "";
    importFile = "";
    
    folderSelected = false;
    profileSelected = false;
    importSelected = false;
    
    numImages = 0;
    numTxt = 0;
    numAudio = 0;
    
		vFIN = new Vector();
		vIN = new Vector();
		vCaptions = new Vector();
		vProfiles = new Vector();
    vProfileTitles = new Vector();
                	
    LinePanel topPanel = new LinePanel(width, 40);
    topPanel.setLayout(null);
    topPanel.setBounds(0, 0, width, 40);
    
    lblPath = new JLabel();
    lblPath.setBounds(20, 10, width - 40, 20);
    lblPath.setFont(textFont);
    lblPath.setForeground(foreColor);
    topPanel.add(lblPath);
    
    listPanel = new LinePanel(250, height - 40);
    listPanel.setBounds(0, 40, 250, height - 40);
    listPanel.setLayout(null);
        
    LinePanel buttonsPanel = new LinePanel(width - 250, height - 40);
    buttonsPanel.setBounds(250, 40, width - 250, height - 40);
    buttonsPanel.setLayout(null);
    
    vDrives = new Vector();
    File file = new File(userPath);
    // listRoots is static; calling it through file just yields every file-system root, each
    // becoming a drive entry.
    File roots[] = file.listRoots();
    int numberRoots = roots.length;
      
    for(int i = 0; i < numberRoots; i++)
    {
      String rootPath = roots[i].getAbsolutePath();
      vDrives.addElement(rootPath);
    }
      
    cbDrive = new JComboBox();
    cbDrive.setFont(textFont);
    cbDrive.setForeground(foreColor);
    cbDrive.setBackground(backColor);
    cbDrive.addItemListener(this);
    
    
    cbDrive.setBounds(20, 20, 80, 30); 
    // Placeholder at index 0, so a real drive is always a change of selection and itemStateChanged
    // can reset to it after each pick.
    cbDrive.addItem("DRIVE");
     
    for (int i = 0; i < numberRoots; i++)
    {      
      cbDrive.addItem(vDrives.elementAt(i));
    }
    
    btnNew = new JButton("New");
    btnNew.setBounds(150, 20, 80, 30);
  	btnNew.setOpaque(false);
    btnNew.setFont(font);
    btnNew.setForeground(foreColor);
    btnNew.setMnemonic('n');
    btnNew.setActionCommand("btnNew");
    btnNew.addActionListener(this);
    
    fileList = new JList();
    fileList.setForeground(Color.black);
    fileList.setFont(textFont);
    
  	fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listRenderer = new ListRenderer(210, 20, textFont);
  	fileList.setCellRenderer(listRenderer);
      
  
    // The list's height of height - 160 ends above the Up and Open buttons, which sit at height -
    // 85.
    spRect = new Rectangle(20, 65, 210, height - 160);
    sp = new JScrollPane(fileList);
    sp.setBounds(spRect);
      
    viewPort = sp.getViewport();
    
    btnUp = new JButton("Up");
    btnUp.setBounds(20, height - 85, 80, 30);
  	btnUp.setOpaque(false);
    btnUp.setFont(font);
    btnUp.setForeground(foreColor);
    btnUp.setMnemonic('u');
    btnUp.setActionCommand("btnUp");
    btnUp.addActionListener(this);
    
    btnOpen = new JButton("Open");
    btnOpen.setBounds(150, height - 85, 80, 30);
  	btnOpen.setOpaque(false);
    btnOpen.setFont(font);
    btnOpen.setMnemonic('o');
    btnOpen.setForeground(foreColor);
    btnOpen.setActionCommand("btnOpen");
    btnOpen.addActionListener(this);
    
    ButtonGroup importExport = new ButtonGroup();
    rbImport = new JRadioButton("Import", true);
    rbImport.setFont(textFont);
    rbImport.setOpaque(false);
    rbImport.setBounds(20, 20, 100, 20);
    rbImport.setMnemonic('i');
    rbImport.setForeground(foreColor);
    rbImport.setActionCommand("rbImport");
    rbImport.addActionListener(this);
    
    
    rbExport = new JRadioButton("Export", false);
    rbExport.setFont(textFont);
    rbExport.setOpaque(false);
    rbExport.setBounds(130, 20, 100, 20);
    rbExport.setMnemonic('e');
    rbExport.setForeground(foreColor);
    rbExport.setActionCommand("rbExport");
    rbExport.addActionListener(this);
    
    importExport.add(rbImport);
    importExport.add(rbExport);
    
    JLabel lblProfiles = new JLabel("Profiles", JLabel.CENTER);
    lblProfiles.setForeground(foreColor);
    lblProfiles.setPreferredSize(new Dimension(110, 20));
    lblProfiles.setBounds(100, 50, 110, 20);
    
    profilesList = new JList();
    profilesList.setForeground(Color.black);
    profilesList.setFont(textFont);
    // The profile list and the include boxes stay disabled until Export is chosen, since Import
    // starts selected.
    profilesList.setEnabled(false);
    
  	profilesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  	profilesList.setSelectionForeground(foreColor);
  	profilesList.setSelectionBackground(backColor);
        
    spProfile = new JScrollPane(profilesList);
    spProfile.setBounds(100, 70, 110, 115);
      
    profilesViewPort = spProfile.getViewport(); 
    
    LinePanel includePanel = new LinePanel(70, 115);
    includePanel.setBounds(20, 70, 70, 115);
    includePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    JLabel lblInclude = new JLabel("Include", JLabel.CENTER);
    lblInclude.setForeground(foreColor);
    lblInclude.setPreferredSize(new Dimension(60, 20));
    lblInclude.setBounds(25, 50, 60, 20);
    
    cbText = new JCheckBox("Text", true);
    cbText.setOpaque(false);
    cbText.setFont(textFont);
    cbText.setForeground(foreColor);
    cbText.setPreferredSize(new Dimension(60, 20));
    cbText.setActionCommand("cbText");
    cbText.addActionListener(this);
    cbText.setMnemonic('t');
    cbText.setEnabled(false);
    includePanel.add(cbText);
    
    cbAudio = new JCheckBox("Audio", true);
    cbAudio.setOpaque(false);
    cbAudio.setFont(textFont);
    cbAudio.setForeground(foreColor);
    cbAudio.setPreferredSize(new Dimension(60, 20));
    cbAudio.setActionCommand("cbAudio");
    cbAudio.addActionListener(this);
    cbAudio.setMnemonic('a');
    cbAudio.setEnabled(false);
    includePanel.add(cbAudio);
    
    lblMessage1 = new JLabel("");
    lblMessage1.setForeground(foreColor);
    lblMessage1.setFont(textFont);
    lblMessage1.setBounds(20, 195, 200, 20);
    
    lblMessage2 = new JLabel("");
    lblMessage2.setForeground(foreColor);
    lblMessage2.setFont(textFont);
    lblMessage2.setBounds(20, 215, 200, 20);
    
    btnList = new JButton("List");
    // Shares the bottom-row position used by Up on the left, but it belongs to buttonsPanel, so it
    // sits 250 pixels further right.
    btnList.setBounds(20, height - 85, 80, 30);
  	btnList.setOpaque(false);
    btnList.setFont(font);
    btnList.setMnemonic('s');
    btnList.setEnabled(false);
    btnList.setForeground(foreColor);
    btnList.setActionCommand("btnList");
    btnList.addActionListener(this);
    
    btnPort = new JButton("Export");
    btnPort.setBounds(130, height - 85, 80, 30);
  	btnPort.setOpaque(false);
    btnPort.setFont(font);
    btnPort.setMnemonic('p');
    btnPort.setEnabled(false);
    btnPort.setForeground(foreColor);
    btnPort.setActionCommand("btnPort");
    btnPort.addActionListener(this);
    
    listPanel.add(cbDrive);
    listPanel.add(btnNew);
    listPanel.add(sp);
    listPanel.add(btnUp);
    listPanel.add(btnOpen);
    
    buttonsPanel.add(rbImport);
    buttonsPanel.add(rbExport);
    buttonsPanel.add(lblInclude);
    buttonsPanel.add(includePanel);
    
    buttonsPanel.add(lblProfiles);
    buttonsPanel.add(spProfile);
    
    buttonsPanel.add(lblMessage1);
    buttonsPanel.add(lblMessage2);
    buttonsPanel.add(btnList);
    buttonsPanel.add(btnPort);
    
    
    fileList.addListSelectionListener
    (
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          try
          {
            // Writes the shared index field, which getIndex reads when Open is used.
            index = fileList.getSelectedIndex();
            if(index < 0){return;}
            
            // files holds the same sorted names given to setListData, so the list index picks the
            // matching name.
            String fS = files[index];
            lblMessage2.setText("");
            btnOpen.setEnabled(true);
            folderSelected = true;
            
            // In Export mode the filter shows only folders, so the picked entry becomes the target
            // folder. Port is enabled here, but its handler still needs a profile selection.
            if(export)
            {
              File selected = new File(currentDir, fS);
              selectedFolder = selected.getAbsolutePath();
              if (selected.isDirectory()){lblMessage2.setText(fS);}
              btnPort.setEnabled(true);            
            }
            else
            {
              // In Import mode only names ending in .zpa or .zfp, compared case-insensitively, arm
              // the import; the type is kept for the rename prompt.
              String fSl = fS.toLowerCase();
              if(fSl.endsWith(".zpa") || fSl.endsWith(".zfp"))
              {
                if(fSl.endsWith(".zfp")){importType = "Folder profile";}
                if(fSl.endsWith(".zpa")){importType = "Photo album";}
                lblMessage1.setText("");
                lblMessage2.setText("Import " + fS);
                btnPort.setEnabled(true);
                importFile = fS;
                importSelected = true;
              }
            }
          }
          catch(Exception exc)
          {
          	imageLoader.errorMessage("ERROR selecting files. {EP9}");
          }
        }
      }
    );
    
    profilesList.addListSelectionListener
    (
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          // Its own index: the shared field is the file list's, which getIndex reads.
          int index = profilesList.getSelectedIndex();
          if(index < 0){return;}
          // Titles and profiles are parallel vectors, so the same index yields the title and its
          // Profile.
          currentTitle = (String)vProfileTitles.elementAt(index);
          Profile currentProfile = (Profile)vProfiles.elementAt(index); 
          currentDescription = currentProfile.getDescription();
          // Only these two descriptions change the extension; any other leaves the previous value.
          if(currentDescription.equals("Photo album")){extension = ".zpa";}
          if(currentDescription.equals("Folder profile")){extension = ".zfp";}
          lblMessage1.setText("Export " + currentDescription + " " + currentTitle + " to");                        
                    
          profileSelected = true;
          // Both branches reload the profile's files; the text listing is redrawn only if it is
          // already visible.
          if(showingList)  //redo list if list already shown
          {
          	listImages();
            showImageNames();
          }
          else
          {
          	listImages();
          }
          
          // The counts come from getAllFilesList, run inside listImages when the .lst file yields
          // images.
          lblPath.setText(currentDescription + " " + currentTitle + " includes " + numImages + " images, " +
                          numTxt + " text, " + numAudio + " audio files.");
          
          // Export is armed only when a target folder was also chosen; listImages may have cleared
          // profileSelected just before.
          if(folderSelected && profileSelected){btnPort.setEnabled(true);}
          btnList.setEnabled(true);
          if(export){cbText.setEnabled(true);}
          if(export){cbAudio.setEnabled(true);}
          
        }
      }
    );
    
    fileList.addMouseListener(new MouseAdapter() 
    {
      public void mouseClicked(MouseEvent e) 
      {
        // A double-click opens a folder through getIndex, reusing the Open path; a missing entry
        // is reported first.
        if(e.getClickCount() == 2) 
        {
          int index = fileList.getSelectedIndex();
          if(index < 0){return;}
          String fS = files[index];
          File selected = new File(currentDir, fS);
          if (!selected.exists())
          {
          	imageLoader.errorMessage("No such file or folder");
          }
          if (selected.isDirectory())
          {
            getIndex();
          }
        }
      }
    });
    
    filter = new FilenameFilter()
    {
      public boolean accept(File dir, String name) 
      {
      	File test = new File(dir, name);
				// Folders always pass so the user can keep navigating in either mode.
				if (test.isDirectory()){return true;}
        
        // Archive files are shown only in Import mode; in Export mode the list holds folders
        // alone.
        if(!export)
        {
          String nL = name.toLowerCase();
          boolean end = (nL.endsWith(".zpa") || nL.endsWith(".zfp"));
          if(end){return true;}
        }
        
        return false;
      }
    };
    
    file = new File(userPath);
    // The filter was assigned above, so this first listing already hides non-folder entries in the
    // starting mode.
    if(file.exists()){listDirectory(userPath);}
    
    setLayout(null);
    
    
    add(topPanel);
    add(listPanel);
    add(buttonsPanel);
    
    // Profiles load last, after profilesList and its viewport exist, since getProfiles fills and
    // scrolls them.
    try{getProfiles();}
    catch(IOException e)
    {imageLoader.errorMessage("Error loading profiles");}
  
  } //end exportPanelInit

  //=======================================================================
  public Dimension getPreferredSize()
  {
    return new Dimension(width, height);
  }

  //=======================================================================
  public void itemStateChanged(ItemEvent ie)
  {
    // Called when the drive combo changes; a real drive is opened and the combo goes back to its
    // placeholder.
    JComboBox cb = (JComboBox)ie.getSource();
    if (cb == cbDrive)
    {
      if(ie.getStateChange() == ItemEvent.SELECTED)
      {
        int index = cbDrive.getSelectedIndex();
        // Resetting to index 0 fires a second SELECTED event, which stops here. Example: with
        // roots C:\ and D:\ the items are DRIVE, C:\, D:\; picking item 2 opens vDrives element 1,
        // D:\.
        if(index < 1){return;}
        cbDrive.setSelectedIndex(0);
        openDrive((String)vDrives.elementAt(index - 1));
      }
    }
    
  }  //end itemStateChanged
  
  //============================================
  public void actionPerformed(ActionEvent ae)
  {
    // Dispatches on the action command string set on each button, radio button and check box.
    String command = ae.getActionCommand();
    //==============
    if(command.equals("btnUp"))
    {
      up();
      fileList.requestFocus();
    }
    else if(command.equals("btnOpen"))
    {
        getIndex();
        fileList.requestFocus();
    }
    //==============
    else if(command.equals("btnNew"))
    {
      newFolder();
    }
    else if(command.equals("btnPort"))
    {
      // Clearing the selection fires the list listener with index -1, which returns at once, so
      // the selection flags stay as they were.
      fileList.clearSelection();      
      if(export)
      {
        if(folderSelected && profileSelected)
        exportProfile();        
      }
      else
      {
        if(importSelected)
        {
          importProfile();
        }
      }
    
    }
    else if(command.equals("rbExport"))
    {
      if(rbExport.isSelected())
      {
        // Switching to Export clears any armed import and relists so archive files drop out;
        // listDirectory also clears folderSelected.
        export = true;
        importSelected = false;
        lblMessage1.setText("");
        btnPort.setText("Export");
        btnPort.setEnabled(false);
        btnList.setEnabled(false);
        profilesList.setEnabled(true);
        profilesList.clearSelection();
        cbText.setEnabled(true);
        cbAudio.setEnabled(true);
        fileList.clearSelection();
        listDirectory(selectedFolder);
      }
    }
    else if(command.equals("rbImport"))
    {
      if(rbImport.isSelected())
      {
        // Switching to Import disables every profile-related control and clears both export flags,
        // then relists so archives appear.
        export = false;
        lblMessage1.setText("");
        lblMessage2.setText("");
        btnPort.setText("Import");
        btnList.setEnabled(false);
        btnPort.setEnabled(false);
        profilesList.setEnabled(false);
        profilesList.clearSelection();
        profileSelected = false;
        folderSelected = false;
        cbText.setEnabled(false);
        cbAudio.setEnabled(false);
        btnList.setEnabled(false);
        if(showingList){showFolders();}
        
        listDirectory(selectedFolder);
      }
    }
    else if(command.equals("btnList"))
    {
      //===
      if(showingList)  // toggle between file listing and folder view
      {
        showingList = false;
        btnList.setText("List");
        showFolders();
      }
      else
      {
        showingList = true;
        btnList.setText("Folders");
        // Rebuilds the file vectors from the current vFIN with the current include flags before
        // showing them.
        getAllFilesList();
        showImageNames();
        lblPath.setText(currentDescription + " " + currentTitle + " includes " + numImages + " images, " +
                          numTxt + " text, " + numAudio + " audio files.");
      }
      
    }
    else if(command.equals("cbText"))
    {
      // Changing an include box affects the export whatever is shown, since checkFilenames reads
      // the flags; the listing and counts refresh only when visible.
      if(cbText.isSelected()){text = true;}
      else {text = false;}
      if(showingList)
      {
        getAllFilesList();
        showImageNames();
        lblPath.setText(currentDescription + " " + currentTitle + " includes " + numImages + " images, " +
                          numTxt + " text, " + numAudio + " audio files.");
      }
    }
    else if(command.equals("cbAudio"))
    {
      if(cbAudio.isSelected()){audio = true;}
      else {audio = false;}
      if(showingList)
      {
        getAllFilesList();
        showImageNames();
        lblPath.setText(currentDescription + " " + currentTitle + " includes " + numImages + " images, " +
                          numTxt + " text, " + numAudio + " audio files.");
      }
    }
    
  } //end actionPerformed 

  //==================================
  private void openDrive(String path)
  {
    String error;
    File test = new File(path);
    // A root that does not exist, such as an empty removable drive, is reported and the current
    // folder stays shown.
    if (!test.exists())
    {
      error = "Drive " + path + " not accessible or disc not loaded";
      imageLoader.errorMessage(error);
      return;      
    }
    currentDir = test;
    listDirectory(path);      
    
  } //end openDrive
  
  //====================================
  private void newFolder()
  {
    int index;
    String enteredName = "";
    boolean exists = false;
    
    // Centres the dialog over the main window: x = (window width - dialog width)/2 + window x. An
    // 800-pixel window at x 100 with a 300-pixel dialog gives x 350.
    GetFileNameDialog gf = new GetFileNameDialog(imageLoader, "New Folder",
                                "New folder name: ");
    Dimension gfSize = gf.getSize();
		Dimension lSize = imageLoader.getSize();
		Point loc = imageLoader.getLocation();
    gf.setLocation((lSize.width - gfSize.width)/2 + loc.x,
		               (lSize.height - gfSize.height)/2 + loc.y);
    gf.show();
    enteredName = gf.getString();
   
    
    // A cancelled dialog gives null and an empty name is ignored; both leave the folder unchanged.
    if (enteredName != null)
    {
      if (enteredName.length() > 0)
      {
        // The clash test, ignoring case, is against the names now listed, which in Export mode are
        // only folders.
        for (index = 0; index < files.length; index ++)
        {
          if ((files[index]).equalsIgnoreCase(enteredName)){exists = true;}
        }
        
        if (exists)
        {
          imageLoader.errorMessage("Folder already exists.");
          // A clash reports the error and asks again; the outer call then ends without creating
          // anything.
          newFolder();
        }
        else
        {
          
          File newfile = new File(currentDir, enteredName);
          // The file system is checked once more before creating, then the folder is relisted so
          // the new entry appears.
          if (!newfile.exists()){newfile.mkdir();}
          listDirectory(currentDir.getAbsolutePath());
        }
      }
    }
    enteredName = null;
    gf = null;
  
  } //end newFolder
  
  //===============================================
  private String checkExt(String check, String match)
  {
    // Returns match with its extension replaced by check's, ignoring case. Example: check "a.JPG",
    // match "b.png" gives ext1 ".JPG" and ext2 ".png"; they differ, so the result is "b.JPG". A
    // match without a dot simply gets ext1 appended.
    String ext1 = "";
    int last1 = 0;
    
    for(int index = 0; index < check.length(); index ++)
    {
      if(check.charAt(index) == '.'){last1 = index;}
    } 
    for (int index = last1; index < check.length(); index ++)
    {
      ext1 = ext1 + check.charAt(index); 
    }
    
    int last2 = -1;
    
    for(int index = 0; index < match.length(); index ++)
    {
      if(match.charAt(index) == '.'){last2 = index;}
    } 
     
    if(last2 == -1){return match + ext1;}
    
    String ext2 = "";
    
    for (int index = last2; index < match.length(); index ++)
    {
      ext2 = ext2 + match.charAt(index); 
    }
    
    if(!ext1.toLowerCase().equals(ext2.toLowerCase()))
    {
      String base = "";
      
      for(int index = 0; index < last2; index ++)
      {
        base = base + match.charAt(index);
      }
      match = base + ext1;
    }
    
    return match;
        
  }  //end checkExt
  
  //===============================================
  private String checkName(String name)
  {
    // Returns the text before the last dot; "photo.old.jpg" becomes "photo.old".
    int last = 0;
    
    for(int index = 0; index < name.length(); index ++)
    {
      if(name.charAt(index) == '.'){last = index;}
    } 
     
    String cName = "";
      
    for(int index = 0; index < last; index ++)
    {
      cName = cName + name.charAt(index);
    }
    
    return cName;
      
  }  //end checkName
  
    
  //==========================================
  private void listDirectory(String path)
  {
    
   // Clears selection state and disables Port and New first, so nothing from the previous folder
   // can arm an export.
   folderSelected = false;
   btnPort.setEnabled(false);
	 btnNew.setEnabled(false);
   lblMessage2.setText("");
    
    File listFile = new File(path);
    String listError = "Folder not accessible or disc not loaded";
    
    if (path == null)
		{
			imageLoader.errorMessage(listError + " :a");
      return;
		} 
    
    // Each failed check is reported and returns, leaving files, the list and currentDir as they
    // were.
    if(!listFile.exists())
    {
      imageLoader.errorMessage(listError + " :b");
      return;
    }

    if(!listFile.isDirectory())
    {
      imageLoader.errorMessage(listError + " :c");
      return;
    }
    
    try
    {
      // If the folder cannot be read, list gives null and the sort throws; the catch reports it.
      files = listFile.list(filter);
    
      // Sorting ignores case so the list order and the files array match for index lookups.
      Arrays.sort(files, String.CASE_INSENSITIVE_ORDER);
      fileList.removeAll();
      btnUp.setEnabled(true);
      btnOpen.setEnabled(false);
      fileList.setListData(files);
      listRenderer.setDirectory(path);
      // A new listing starts scrolled to the top.
      viewPort.setViewPosition(new Point(0, 0));
    	selectedFolder = path;
      lblPath.setText(selectedFolder);
      if(listFile != null){btnNew.setEnabled(true);}
    }
    catch(Exception e)
    {imageLoader.errorMessage("ERROR listing files. {MCD10}");}
    
    // currentDir follows the listed path, so later relative lookups use the folder just listed.
    currentDir = listFile;
  
  }  //end listDirectory

  //========================
  private void up()
  {
    folderSelected = false;
    // At a root getParent gives null; Up is disabled and the listing stays.
    String s = currentDir.getParent();
    if (s == null)
    {
      btnUp.setEnabled(false);
      return;
    }
         
    File f = new File(s);
    if (f.getParent() == null)
    {
      btnUp.setEnabled(false);
    }
        
    listDirectory(s);
    
  } //end up
  
//========================
  final void getIndex()
  {
    // Acts only after a file-list selection. Opening a folder lists it; a file is left as it is.
    if(folderSelected)
    {
      btnOpen.setEnabled(false);
      // index is -1 when nothing is selected in the file list.
      if(index < 0){return;}
      String filename = files[index];
      File selected = new File(currentDir, filename);
      // Only a folder becomes the selected folder; an archive stays to be imported from it.
      if (selected.isDirectory()){selectedFolder = selected.getAbsolutePath(); listDirectory(selectedFolder);}
    }
  } //end getIndex
  
//========================
  private void showFolders()
  {
    // Puts fileList back in a new scroll pane at the saved bounds, replacing the text listing;
    // validate is needed for the swap to show.
    listPanel.remove(sp);
    sp = new JScrollPane(fileList);
    sp.setBounds(spRect);
    
    listPanel.add(sp);
    listPanel.validate();
  } //end showFolders

//===========================================
  private void listImages()
  {
  	try
  	{
    	// The file list is rebuilt only when the .lst file yields at least one existing image;
    	// otherwise the profile counts as not selected and Export goes off, so no export uses the
    	// earlier list.
    	boolean gotOK = getImageList();
    	if(gotOK){getAllFilesList();}
    	else {profileSelected = false; btnPort.setEnabled(false);}
    }
    catch(IOException e)
    {imageLoader.errorMessage("Error showing image list");}
  } //end listImages
  
//==================================
  boolean getImageList() throws IOException
  {
  	String tempText = "";
  	
    // Each profile's files are listed in a .lst file named after its title in the profiles folder.
    String listFile = profilesFolder + File.separator + currentTitle + ".lst";
    
    // A profile whose .lst file is gone is dropped from the list and from Profiles.dat.
    if(!new File(listFile).exists())
    {
      imageLoader.errorMessage("ERROR unable to find Profile: " + currentTitle + ". {PAL7}");
      removeProfile(currentTitle);
      return false;
    }
    
    // Clears the previous profile's data; vFIN and vCaptions are then replaced by the vectors
    // GetFile returns.
    vFIN.removeAllElements();
    vIN.removeAllElements();
		vCaptions.removeAllElements();
    amount = 0;
    
    String tempFile;    
		GetFile gf = new GetFile(listFile);
    
		vFIN = gf.getVfin();
		vCaptions = gf.getVcaptions();
    
		int totalFIN = vFIN.size();
    tempFile = "";  
      
    // Builds vIN alongside and drops any missing file from all three vectors, stepping index back
    // so the next entry is not skipped. Example: [a, b (missing), c]: at index 1, "b" is added and
    // removed, index returns to 1, and c is checked there.
    for (int index = 0; index < vFIN.size(); index ++)
    {
	    tempFile = (String)vFIN.elementAt(index);
	    File testFile = new File(tempFile);
	    tempText = testFile.getName();
	    vIN.addElement(tempText);
		    if (!testFile.exists())
		    {
			    // vIN has index + 1 elements at this point, so removing at index takes out the
			    // name just added.
			    vFIN.removeElementAt(index);
			    vIN.removeElementAt(index);
			    vCaptions.removeElementAt(index);
	        amount --;
	        index --;
		    }
	    testFile = null;
	    tempFile = "";
	    tempText = "";
    }
      
    tempFile = null;
    amount = vFIN.size();
    // If only some files are missing, the pruned vectors go to SaveFile for the .lst path; with 10
    // listed and 7 found the message says 3 images can not be found.
    if (amount < totalFIN && amount > 0)
    {
      SaveFile sf = new SaveFile(listFile, vFIN, vCaptions);
      imageLoader.errorMessage((totalFIN - amount) + " images can not be found. {PAL8}");
    }
    if(amount <= 0)
    {
      imageLoader.errorMessage("Listed images can not be found. {PAL8}");
      return false;
    }
    
    gf = null;
    
    return true;
		    
	}  // end getImageList
  
//==============================================
//creates a list of all files assoc with selected Profile, duplicates removed
  private boolean getAllFilesList()
  { 
  	// Here vZipNames only gets companion names from checkRelatedFiles, not image names; the
  	// vectors serve the counts and listing, and checkFilenames rebuilds them in step before
  	// export.
  	vAllFiles = new Vector();
    vZipNames = new Vector();
    numImages = 0;
    numTxt = 0;
    numAudio = 0;
    
  	for(int index = 0; index < vFIN.size(); index ++)
  	{
      String temp = (String)vFIN.elementAt(index);
      File test = new File(temp);
      if(test.exists())
      {
        String zipName = test.getName();
    		// A path listed twice is added and counted once.
    		if(!vAllFiles.contains(temp))
    		{
      		vAllFiles.addElement(temp);
          numImages++;
          
          String parentFolder = test.getParent();
          // Companion text and audio files are looked for in an svFiles folder next to each image.
          File svFolder = new File(parentFolder, "svFiles");
          if (svFolder.exists())
          {
            checkRelatedFiles(svFolder.getAbsolutePath(), zipName);
          }
        }
      }
    
    }

    return true;
  
  } //end getAllFilesList
  
//===================================
// builds the export file lists, giving duplicate file names unique zip entry names
  private void checkFilenames()
  {
    // Resets both output vectors so each path added has its archive name added at the same
    // position.
    vAllFiles.removeAllElements();
    vZipNames.removeAllElements();
    // vNewIN starts as a copy of vIN; resetFileName changes only the entries of renamed images.
    vNewIN = new Vector();
    vNewIN = (Vector)vIN.clone();
    
    for(int index = 0; index < vFIN.size(); index ++)
    {
      String temp = (String)vFIN.elementAt(index);
      File test = new File(temp);
      if(test.exists())
      {
        if(!vAllFiles.contains(temp))
        {
          String zipName = test.getName();
        
          // A new base name is used as is; a second image with the same base name from another
          // folder is renamed.
          if(!vZipNames.contains(zipName))
          {
            vZipNames.addElement(zipName);
            vAllFiles.addElement(temp);
            String parentFolder = test.getParent();
            File svFolder = new File(parentFolder, "svFiles");
            if (svFolder.exists())
            {
              checkRelatedFiles(svFolder.getAbsolutePath(), zipName);
            }
          }
          else
          {
            // index is the position in vFIN, which matches vIN and vNewIN, so the renamed name
            // lands in the right slot.
            resetFileName(temp, zipName, index);
          }
        }
      }
    }
  } //end checkFilenames
  
//===================================
// inserts 'z' characters before the extension until the zip name is unique
  private void resetFileName(String folder, String fileName, int iNumber)
  {
    
    // Example: "pic.jpg" taken gives "picz.jpg"; if that is also taken, "piczz.jpg", and zext
    // becomes "zz".
    int start = fileName.lastIndexOf('.');
    boolean go = true;
    int charValue = 'z';
    String temp = "";
    String zext = "";
    StringBuffer buf = new StringBuffer(fileName);
    
    while(go)
    {
      buf.insert(start, (char)charValue);
      temp = buf.toString();
      zext = zext + (char)charValue;
      if(!vZipNames.contains(temp)){go = false;}
    }
    
    vAllFiles.addElement(folder);
    vZipNames.addElement(temp);
    // The renamed entry replaces the image's name in the list ExportProfile receives.
    vNewIN.setElementAt(temp, iNumber);
    String parentFolder = new File(folder).getParent();
    String oldName = "";
    String nameCheck = "";
    // oldName is the first start characters, so "pic.txt" has its dot at the same position and
    // inserting zext there gives "piczz.txt", matching "piczz.jpg".
    for(int i = 0; i < start; i++){oldName = oldName + fileName.charAt(i);}
    String audioName = oldName + ".wav";
    String txtName = oldName + ".txt";
        
    // Companions are taken from the renamed image's own svFiles folder and get the same z suffix,
    // keeping each pair together in the archive.
    if(text)
    {
      nameCheck = parentFolder + File.separator + "svFiles" + File.separator + txtName;
      if(new File(nameCheck).exists())
      {
        vAllFiles.addElement(nameCheck);
        StringBuffer buf2 = new StringBuffer(txtName);
    		buf2.insert(start, zext);
        temp = buf2.toString();
        vZipNames.addElement(temp);
      } 
    }
    if(audio)
    {
      nameCheck = parentFolder + File.separator + "svFiles" + File.separator + audioName;
      if(new File(nameCheck).exists())
      {
        vAllFiles.addElement(nameCheck);
        StringBuffer buf2 = new StringBuffer(audioName);
    		buf2.insert(start, zext);
        temp = buf2.toString();
        vZipNames.addElement(temp);
      }
    }
  } //end resetFileName 

//=============================
  private void checkRelatedFiles(String file, String imageFile)
  {
    // file is the svFiles folder path and imageFile the image's bare name; companions share its
    // base name.
    String match = "";
    int lastDot = 0;
    
    for(int index = 0; index < imageFile.length(); index ++)
    {
      if(imageFile.charAt(index) == '.'){lastDot = index;}
    } 
    
    // Example: "IMG_01.jpg" yields base "IMG_01", so svFiles/IMG_01.txt and svFiles/IMG_01.wav are
    // looked for.
    for(int index = 0; index < lastDot; index ++){match = match + imageFile.charAt(index);}
    String audioMatch = match + ".wav";
    String textMatch = match + ".txt";
     
    if(text)  //.txt
    {
      match = file + File.separator + textMatch;
      File test = new File(match);
      if(test.exists())
      {
        // Path and archive name are added together, keeping the two vectors in step.
        vAllFiles.addElement(match);
        vZipNames.addElement(textMatch);
        numTxt++;
      }
    }
    if(audio)  //svFiles/.wav
    {
      match = file + File.separator + audioMatch;
      File test = new File(match);
      if(test.exists())
      {
        vAllFiles.addElement(match);
        vZipNames.addElement(audioMatch);
        numAudio++;
      }
    }
  
  }  //end checkRelatedFiles

//===========================
  private void showImageNames()
  {
    // With no images found the current view is left in place.
    if(amount > 0)
    {
      listPanel.remove(sp);
      textArea = new JTextArea();
      textArea.setEditable(false);
      textArea.setFont(textFont);
			// Text starts with the profile header, then numbered full paths, e.g. "Photo album:
			// Trip." followed by "1 C:\Pics\a.jpg".
			String listingText = currentDescription + ":   " + currentTitle + ".\n\n";
      
      for(int index = 0; index < vAllFiles.size(); index++)
      {
        String file = (String)vAllFiles.elementAt(index);
        listingText = listingText + Integer.toString(index + 1) + " " + file + "\n";
      }
      textArea.setText(listingText);
      // Caret at 0 so the listing opens at its top.
      textArea.setCaretPosition(0);
      sp = new JScrollPane(textArea);
      sp.setBounds(spRect);
      listPanel.add(sp);
				
      listPanel.validate();
				
        
    }  //end if
    
  } //end showImageNames

//============================
  private void checkExportFile()
  {
    // If the archive name is free it is kept; otherwise the title changes and the new title is
    // used for the archive and the messages.
    File exportFile = new File(selectedFolder, currentTitle + extension);
    boolean exists = true;
    
    if(exportFile.exists())
    {
      // Example: with Trip.zpa present and index 3, "TripCOPY3" is tried; if that exists too,
      // "TripCOPY34", since each try appends to the title.
      currentTitle = currentTitle + "COPY";
      
      while(exists)
      {
        currentTitle = currentTitle + "" + index;
        index++;
        exportFile = new File(selectedFolder, currentTitle + extension);
        if(!exportFile.exists()){exists = false;}
      }
  
    }  
  } //end checkExportFile

  //============================
  private void exportProfile()
  {
  	
    // Order matters: checkExportFile fixes the title before the archive name is formed, and
    // checkFilenames builds the vectors before their total size is taken.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		btnPort.setEnabled(false);
    
    checkExportFile();
    checkFilenames();
		
    String exportFile = currentTitle + extension;
    
    long totalFileSize = getTotalFileSize();
    boolean ok = false;
			
		try
		{
			
			// The dialog receives the total byte count of all files to pack; it is centred over
			// the main window like the other dialogs.
			progressDialog = new ProgressDialog(imageLoader, "Exporting " + exportFile, this, export, totalFileSize);
			Dimension pSize = progressDialog.getSize();
			Dimension lSize = imageLoader.getSize();
			Point loc = imageLoader.getLocation();
			int left = (lSize.width - pSize.width)/2 + loc.x;
			int top = (lSize.height - pSize.height)/2 + loc.y;
			progressDialog.setLocation(left, top);  
    	ep = new ExportProfile(imageLoader, vNewIN, vCaptions, vAllFiles, vZipNames,
							exportFile, tempFolder, selectedFolder);
    	
		  progressDialog.setVisible(true);
			lblMessage1.setText("");
      lblMessage2.setText("");
      // Success is read from the exporter after setVisible returns.
      ok = ep.getSuccess();
    
    }
    catch(Exception e)
    {lblMessage2.setText("ERROR exporting " + currentTitle + ".");}
		
    // A caught exception leaves ok false, so the error labels set below replace the catch's
    // message.
    if(ok)
		{
			lblMessage1.setText("Profile " + currentTitle);
			lblMessage2.setText("successfully exported.");
		}
    else
		{
      lblMessage1.setText("ERROR exporting Profile");
			lblMessage2.setText("" + currentTitle);
		}
    
    ep = null;
    progressDialog = null;
    // Clearing the selection means a new target folder must be picked before the next export.
    fileList.clearSelection();
    
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  
  }  //end exportProfile

//===============================
  private void importProfile()
  {
  	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    btnPort.setEnabled(false);
    
    String test = importFile.toLowerCase();
    // Re-checks the extension case-insensitively; anything else stops here.
    if(!test.endsWith(".zpa") && !test.endsWith(".zfp")){return;}
    File importSource = new File(selectedFolder, importFile);
    // File.length gives 0 for a missing file; the existence check just below decides whether to go
    // on.
    long fileSize = importSource.length();
    
    if(importSource.exists())
    {
      // The title is the name before its last dot; "Trip.zpa" becomes "Trip".
      String importTitle = removeExtension(importFile);
      boolean duplicate = false;
      
      // Titles are compared ignoring case against the loaded profiles.
      for (int index = 0; index < vProfileTitles.size(); index++)
      {
        if (((String)vProfileTitles.elementAt(index)).equalsIgnoreCase(importTitle))
        {duplicate = true;}
      }
    
      if (duplicate)
      {
        importTitle = renameImportProfile(importTitle);
        // renameImportProfile only returns a title no profile has, or null, so only null now
        // blocks the import.
        duplicate = false; //make sure if now ok
      } 
      
      if (importTitle != null && !duplicate)
      {
      
        try
    		{
      		progressDialog = new ProgressDialog(imageLoader, "Importing " + importTitle, this, false, fileSize);
    			
    			Dimension pSize = progressDialog.getSize();
    			Dimension lSize = imageLoader.getSize();
    			Point loc = imageLoader.getLocation();
    			int left = (lSize.width - pSize.width)/2 + loc.x;
    			int top = (lSize.height - pSize.height)/2 + loc.y;
    			progressDialog.setLocation(left, top);  
        
          // The importer gets the archive, the chosen title and the profiles folder; the dialog is
          // shown after it is created.
          ip = new ImportProfile(imageLoader, importSource, importFile, importTitle, profilesFolder);
  	    	progressDialog.setVisible(true);
          lblMessage1.setText("");
          lblMessage2.setText("");
          if(ip.getSuccess())
    			{
            String type = "";
    				String tL = importFile.toLowerCase();
    				// The new profile's type follows the archive extension, and its image count
    				// comes from the importer.
    				if(tL.endsWith(".zpa")){type = "Photo album";}
    				if(tL.endsWith(".zfp")){type = "Folder profile";}
            
    				long miTime = System.currentTimeMillis();
    		    Profile p = new Profile(importTitle, miTime, type, ip.getAmount());
    		    imageLoader.profileList.addNewProfile(p);
            // The profile is added both to the application's profile list and to this panel's
            // parallel vectors, then the list is redrawn.
            vProfiles.addElement(p);
            vProfileTitles.addElement(importTitle);
            
            profilesList.removeAll();
            profilesList.setListData(vProfileTitles);
            profilesViewPort.setViewPosition(new Point(0, 0));
            lblMessage1.setText("" + importFile);
    				lblMessage2.setText("successfully imported.");
    		}
          else
          {
            lblMessage1.setText("ERROR importing");
            lblMessage2.setText("" + importFile);
          }
          
          ip = null;
          progressDialog = null;
            
        }
        catch(Exception e)
        {
          lblMessage1.setText("ERROR importing");
          lblMessage2.setText("" + importFile);
        }
      }  //end if
    }  
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    
  } //end importProfile

//===========================================
  private long getTotalFileSize()
  {
    // Sums the sizes of every path in vAllFiles, companions included; a missing file adds 0.
    long size = 0;
    
    for(int i = 0; i < vAllFiles.size(); i ++)
    {
      String file = (String)vAllFiles.elementAt(i);
      File test = new File(file);
      size += test.length();
    }
    return size;
  }  //end getTotalFileSize
  
//=========================================
  void removeProfile(String title)
  {
    // Unknown titles are ignored; otherwise the first match is removed from both parallel vectors.
    if(!vProfileTitles.contains(title)){return;}
    
    int index = vProfileTitles.indexOf(title);
    vProfileTitles.removeElementAt(index);
    vProfiles.removeElementAt(index);
    profilesList.removeAll();
    profilesList.setListData(vProfileTitles);
    profilesViewPort.setViewPosition(new Point(0, 0));
    spProfile.revalidate();
    lblMessage1.setText("");
    
    // Profiles.dat is rewritten from the remaining profiles.
    try{saveProfiles();}
    catch(IOException e)
    {imageLoader.errorMessage("Error saving profiles.");}
    
    
  }  //end removeProfile
  
//=========================================
  void addNewProfile(Profile profile)
	{
    // Appends to both parallel vectors and redraws the list; nothing is written to Profiles.dat
    // here.
    vProfiles.addElement(profile);
		vProfileTitles.addElement(profile.getTitle());
		profilesList.removeAll();
    profilesList.setListData(vProfileTitles);
    profilesViewPort.setViewPosition(new Point(0, 0));
    spProfile.validate();
    spProfile.repaint();
    
  } //end addNewProfile  

//=========================================
  void renameProfile(Vector vP, Vector vPT)
  {
    // Replaces both vectors with clones, so this panel keeps its own Vector objects while sharing
    // the Profile elements.
    vProfiles = (Vector)vP.clone();
    vProfileTitles = (Vector)vPT.clone();
    profilesList.removeAll();
    profilesList.setListData(vProfileTitles);
    profilesViewPort.setViewPosition(new Point(0, 0));
    spProfile.validate();
    spProfile.repaint();
    
  } //end renameProfile 
  
//=====================
  private String removeExtension(String file)
  {
    // lastDot starts at the length, so a name without a dot comes back whole; "a.b.zpa" gives
    // "a.b".
    String root = "";
    int lastDot = file.length();
     
    for(int index = 0; index < file.length(); index ++)
    {
      if(file.charAt(index) == '.'){lastDot = index;}
    } 
    for(int index = 0; index < lastDot; index ++)
    {
      root = root + file.charAt(index);
    }
    return root;
  }   //end removeExtension
  
//==========================
  private String renameImportProfile(String name)
  {
    String message = importType + " " + name + " already exists, rename?";
							
		// Yes, No and Cancel are read back as response codes once the dialog returns.
		ResponceDialog responce = new ResponceDialog(imageLoader, "Rename import profile?", message);
		Dimension rSize = responce.getSize();
		Dimension lSize = imageLoader.getSize();
		Point loc = imageLoader.getLocation();
		responce.setLocation((lSize.width - rSize.width)/2 + loc.x,
												(lSize.height - rSize.height)/2 + loc.y);
		responce.show();
		int resp = responce.getResponce();
    
    int index = 0;
    String enteredName = null;
    boolean exists = false;
    boolean reName = true;
    
    // Yes asks for names until one is not an existing title, ignoring case. An empty entry falls
    // back to the original title, which is already taken, so the prompt repeats. No and Cancel
    // return null, and the import is skipped.
    if(resp == ResponceDialog.R_YES)  //rename
    {
      while(reName)
      {
        exists = false;
        reName = false;
        enteredName = getNewImportName(name);
        for (index = 0; index < vProfileTitles.size(); index ++)
        {
          if (((String)vProfileTitles.elementAt(index)).equalsIgnoreCase(enteredName))
          {
					  exists = true;
            reName = true;
            break;
          }
        }
        if (exists)
        {
          imageLoader.errorMessage(enteredName + " already exists.");
        }  
      }
    }
    else if(resp == ResponceDialog.R_NO)
		{exists = false; enteredName = null;}
    
    else if(resp == ResponceDialog.R_CANCEL)
		{exists = false; enteredName = null;}
    
    responce = null;

    return enteredName;
  
  } //end renameImportProfile
  
//=============================================
  private String getNewImportName(String title)
  {
    String newName = title;
		
		GetFileNameDialog gf = new GetFileNameDialog(imageLoader, "Rename Import Profile",
                                "Rename  " + title + "  to: ");
    Dimension gfSize = gf.getSize();
		Dimension lSize = imageLoader.getSize();
		Point loc = imageLoader.getLocation();
    gf.setLocation((lSize.width - gfSize.width)/2 + loc.x,
		               (lSize.height - gfSize.height)/2 + loc.y);
    gf.show();
    newName = gf.getString();
    // An extension typed by the user is stripped, so "Holiday.zpa" becomes "Holiday".
    if (newName != null) newName = removeExtension(newName);
    // Cancel or an empty entry falls back to the original title.
    if (newName == null || newName.length() < 1){newName = title;}
    
    gf = null;
    
    return newName;
    
  } //end getNewImportName    

  //=============================
  private void saveProfiles() throws IOException
	{
		// The whole profile vector is written as one serialized object, the form getProfiles reads
		// back.
		File profiles = new File(profilesFolder + File.separator + "Profiles.dat");
    if(profiles.exists())
    {
      profiles.delete();
      profiles = new File(profilesFolder + File.separator + "Profiles.dat");
    }
		FileOutputStream iFOS = new FileOutputStream(profiles);
		ObjectOutputStream cOS = new ObjectOutputStream(iFOS);
    
		try
		{
			cOS.writeObject(vProfiles);
			cOS.flush();
		}
		finally
		{
			// Streams are closed in finally so the file is released even if writing fails; close
			// errors are ignored.
			if(cOS != null){try{cOS.close();}
				           catch(IOException e){}}
			if(iFOS != null){try{iFOS.close();}
					             catch(IOException err){}}
		}
    
	} //end saveProfiles
  
  //====================================
  private void getProfiles() throws IOException
	{
    File profiles = new File(profilesFolder + File.separator + "Profiles.dat");
    // With no saved file the profile list simply stays empty.
    if (!profiles.exists()){return;}
    
		FileInputStream iFIS = new FileInputStream(profiles);
		ObjectInputStream iOS = new ObjectInputStream(iFIS);

		try
		{
			try
			{
				// The read vector replaces vProfiles, and titles are appended in the same order,
				// keeping the two vectors parallel.
				vProfiles = (Vector)iOS.readObject();
				int size = vProfiles.size();
        for(int i = 0; i < size; i++)
        {
          Profile gotProfile = (Profile)vProfiles.elementAt(i);
          vProfileTitles.addElement(gotProfile.getTitle());
        }
        profilesList.removeAll();
        profilesList.setListData(vProfileTitles);
        profilesViewPort.setViewPosition(new Point(0, 0));
			}
			catch(ClassNotFoundException e)
			{imageLoader.errorMessage("ERROR loading profiles. a");}
			finally
			{
				if (iOS != null){try{iOS.close();} catch(IOException e){}}
				if (iFIS != null){try{iFIS.close();} catch(IOException e){}}
			}
		}
		finally
		{
			if (iOS != null){try{iOS.close();} catch(IOException e){}}
			if (iFIS != null){try{iFIS.close();} catch(IOException e){}}
		}
    
	} //end getProfiles    
    
  //=============================
  void setCbs(Color back)
  {
      // Only the drive combo takes the new background; other components keep the colours set at
      // construction.
      cbDrive.setBackground(back);
  }


}  //end ExportPanel
