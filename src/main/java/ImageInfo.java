/*
 * Builds a modal dialog for one image file. It shows the image's path, pixel size, byte size and
 * modification time, and the paths of a companion .txt info file and .wav audio file kept in an
 * svFiles folder beside the image. imageInfoInit builds the panels in a fixed order, then
 * checkFiles works out the companion paths, loads any existing text and hands the wav path to
 * RecordPanel. The text area switches between the image's editable info text and a read-only
 * numbered list of the current images. Save writes whichever is shown and Print sends it to a
 * PrinterJob. The savedFile flag is shared by the key listener, both save methods and both close
 * paths: after an unsaved edit, the first close attempt only warns and clears the flag, and the
 * next one closes.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
* This class provides the "About Info" window for an image or current image
* set. The user can view and edit the text information and any
* audio annotation.
*/

public class ImageInfo extends JDialog implements ActionListener {

  /**
   * pWidth and pHeight are set in imageInfoInit; every stacked sub-panel takes pWidth as its
   * width.
   */
  private int width, height, pWidth, pHeight;
  private Color foreColor;
  private LinePanel detailsPanel, labelPanel, textPanel, buttonPanel;
  private int imageWidth, imageHeight;
  /**
   * Byte length from File.length, shown in whole kilobytes by the label panel.
   */
  private long fSize;
  /**
   * Short date and short time in the default locale.
   */
  private DateFormat dateFormatter = DateFormat.getDateTimeInstance(
      DateFormat.SHORT, DateFormat.SHORT);
  private String modified;
  private String fileName;
  JTextArea textArea;
  JButton btnSave, btnPrint;
  private JButton  btnClose, btnPlay;
  private Font btnFont, textFont;
  /**
   * Set false only by a key release in info mode; set true by a save, by a failed save, or by the
   * close warning.
   */
  boolean savedFile;
  private JRadioButton rbList, rbInfo;
  /**
   * True while the list is shown; it picks saveList over saveTextFile and stops edit tracking.
   */
  private boolean list;
  /**
   * Starts as "", is replaced by the file's contents in checkFiles, and is replaced by the text
   * area's contents on each key release in info mode.
   */
  String infoText;
  /**
   * Built on the first selection of the list view and reused for the rest of the dialog's life.
   */
  private String listText;
  /**
   * Starts as the image's folder; saveList overwrites it with the folder last chosen in the save
   * dialog.
   */
  private String dir;
  private String txtMessage, wavMessage;
  private FilenameFilter filter;
  private String currentTitle;
  private JLabel lblTextPath;
  JLabel lblWavPath;
  /**
   * Absolute path of the companion text file, set by checkFiles whether or not the file exists.
   */
  private String txtPath;
  private RecordPanel recordPanel;
  private File audioFile;
  private String fullWavName;
  private ThumbPanel thumbPanel;

   /**
    * This class takes a full path name to the image file and provides
    * methods to display an appropriate dialog.
    * @param frame a JFrame for the dialog to follow
    * @param fileName a full path name
    */

   public ImageInfo(JFrame frame, String fileName){
    // The third argument makes the dialog modal; the constructor builds it but does not show it.
    super(frame, "Image Information", true);
    setResizable(false);
    this.fileName = fileName;

    currentTitle = RecentManager.getCurrentTitle();

    // Any exception during setup is reported with one message instead of reaching the caller.
    try {
      imageInfoInit();
    } catch (Exception error) {
      SimplyView.sv.errorMessage("Error loading Info dialog.");
    }

  }

  /* Initialization for the class.
   * @throws an Exception.
   */

  private void imageInfoInit() throws Exception {

    // These values are set before any panel is built because the create methods read them; for
    // example, the details labels start with the two "No ..." messages until checkFiles replaces
    // them.
    imageWidth = 0; imageHeight = 0;
    modified = "";
    pWidth = 390;
    pHeight = 430;
    foreColor = GLOBALS.getForeColor();
    btnFont = GLOBALS.BTNFONT;
    textFont = GLOBALS.TEXTFONT;
    savedFile = true;
    list = false;
    listText = null;
    infoText = "";
    txtPath = null;
    txtMessage = "No info for this image";
    wavMessage = "No audio for this image";
    fullWavName = null;

    // File.length and File.lastModified both return 0 for a file that does not exist.
    File file = new File(fileName);
    fSize = file.length();
    modified = dateFormatter.format(new Date(file.lastModified()));
    dir = file.getParent();

    // The details panel comes first because it creates lblTextPath and lblWavPath, which
    // checkFiles writes to later.
    createDetailsPanel();
    // The text panel reads the image size from the thumbnail, which the label panel shows.
    createTextPanel();
    createLabelPanel();
    createButtonPanel();

    // This runs only after every panel exists, since it writes to the two path labels, textArea
    // and btnPrint.
    checkFiles();

    // This is built after checkFiles so it receives the resolved wav path.
    recordPanel = new RecordPanel(this, pWidth, 46, fullWavName);

    // The panel heights 118 + 45 + 175 + 46 + 46 add up to pHeight 430, and each panel is pWidth
    // wide, so the gapless FlowLayout puts one panel on each row.
    LinePanel p = new LinePanel(pWidth, pHeight);
    p.setPreferredSize(new Dimension(pWidth, pHeight));
    p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    p.add(detailsPanel);
    p.add(labelPanel);
    p.add(textPanel);
    p.add(recordPanel);
    p.add(buttonPanel);

    // The content pane uses a BorderLayout by default, so the whole stack sits in its north
    // region.
    getContentPane().add(p, "North");

    pack();

    // The listener below hides and disposes the dialog itself, after the warning.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // An unsaved edit makes the first window close show a warning and clear the flag, so the
    // second close goes through without saving; unlike the Close button, this path does not check
    // whether the text is empty.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (savedFile == false) {
          errorMessage("Text not saved.");
          savedFile = true;
        }
        else {
          setVisible(false);
          dispose();
        }
      }
    });

    // Accepts names ending in .txt, and directories so that folders can still be browsed.
    filter = new FilenameFilter() {
      public boolean accept(File fileDir, String name) {
        if (name.endsWith(".txt")) return true;
        File file = new File(fileDir, name);
      	return file.isDirectory();
      }
    };

  }

  /**
   * This methods checks to see if image info and audio annotation are
   * present and enables buttons accordingly.
   */

  private void checkFiles() {

    int dotIndex = 0;

    txtPath = "";

    txtMessage = "";

    String baseName = "";
    String wavName = "";
    String txtName = "";

    wavMessage = "";

    File file = new File(fileName);
    String parent = file.getParent();
    // From here on, fileName means the local bare name, which shadows the full-path field.
    String fileName = file.getName();

    // For an image /pics/a.jpg, the paths become /pics/svFiles/a.txt and /pics/svFiles/a.wav.
    String svPath = parent + File.separator + "svFiles";

    // The paths are worked out whether or not the svFiles folder exists yet: saving the text or
    // recording creates it.
    // After this loop dotIndex holds the last '.' in the name, so "photo.v2.jpg" gives base
    // "photo.v2". A name with no dot leaves dotIndex at 0, and the base becomes empty.
    for (int i=0; i<fileName.length(); i++) {
      if (fileName.charAt(i) == '.') dotIndex = i;
    }

    // Copies the characters before the last dot, which is the name without its extension.
    for (int i=0; i<dotIndex; i++) {
      baseName += fileName.charAt(i);
    }

    wavName = baseName + ".wav";
    txtName = baseName + ".txt";

    File txtFile = new File(svPath, txtName);

    txtPath = txtFile.getAbsolutePath();

    // This default stays unless the text file exists and openTextFile returns; btnPrint is enabled
    // only in that case.
    txtMessage = "No info for this image";

    try {
      if (txtFile.exists()) {
        infoText = openTextFile(txtFile);

        txtMessage = txtPath;
        btnPrint.setEnabled(true);
      }
    }
    catch (Exception e) {errorMessage("Error opening file");}

    wavMessage = "No audio for this image";

    // fullWavName is stored whether or not the file exists; only the label text depends on its
    // existence.
    audioFile = new File(svPath, wavName);
    fullWavName = audioFile.getAbsolutePath();

    if (audioFile.exists()) wavMessage = fullWavName;

    // The labels were created with the default messages, so they are brought up to date here.
    lblTextPath.setText(txtMessage);
    lblWavPath.setText(wavMessage);
    textArea.setText(infoText);

  }

  /*  Open a text file and return a String.
  */

  private String openTextFile(File file) throws IOException {

    // With an empty array and offset 0, the finally block returns "" if the reader cannot be
    // opened.
    FileReader   fr = null;
    char         charArray[] = {};
    int          offset = 0;

    try {

      fr = new FileReader(file, StandardCharsets.UTF_8);

      // The byte length is an upper bound on the UTF-8 character count, so the buffer is large
      // enough; for example, "café" is 5 bytes and gives an offset of 4.
      int length = (int) file.length();
      charArray = new char[length];
      int count  = 0;

      // Stop at end of stream as well, since the character count may be
      // smaller than the byte length of the file.
      while ((count = fr.read(charArray, offset, length-offset)) > 0) {
          offset += count;
      }
    }
    catch(IOException e) {errorMessage("Error opening file");}

    finally {
      if(fr != null)
        try { fr.close(); } catch(IOException ex) {}
      // Only the characters read: a multi-byte character takes more than one byte.
      return new String(charArray, 0, offset);
    }
  }

  /*  Create the panel which shows the various full path names to the
   *  associated files. An inner JPanel is created and added to detailsPanel.
   */

  private void createDetailsPanel() {

    // A null layout lets the inner panel sit at fixed bounds, with a 10-pixel margin on the left
    // and right.
    detailsPanel = new LinePanel(pWidth, 118);
    detailsPanel.setLayout(null);
    detailsPanel.setPreferredSize(new Dimension(pWidth, 118));

    JPanel p = new JPanel();

    p.setOpaque(false);
    p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    // Six labels of height 18 fill exactly 108 pixels; each label is 350 wide inside 370, so each
    // takes its own row.
    p.setPreferredSize(new Dimension(pWidth-20, 108));
    p.setBounds(10, 5, pWidth-20, 108);

    JComponent lblFilePath = new JLabel("Image path:");
    lblFilePath.setForeground(foreColor);
    lblFilePath.setFont(textFont);
    lblFilePath.setPreferredSize(new Dimension(pWidth-40, 18));

    JComponent lblFile = new JLabel(fileName);
    lblFile.setForeground(foreColor);
    lblFile.setFont(textFont);
    lblFile.setPreferredSize(new Dimension(pWidth-40, 18));

    JComponent lblTextPathFull = new JLabel("Info path:");
    lblTextPathFull.setForeground(foreColor);
    lblTextPathFull.setFont(textFont);
    lblTextPathFull.setPreferredSize(new Dimension(pWidth-40, 18));

    lblTextPath = new JLabel(txtMessage);
    lblTextPath.setForeground(foreColor);
    lblTextPath.setFont(textFont);
    lblTextPath.setPreferredSize(new Dimension(pWidth-40, 18));

    JComponent lblWavPathFull = new JLabel("Audio path:");
    lblWavPathFull.setForeground(foreColor);
    lblWavPathFull.setFont(textFont);
    lblWavPathFull.setPreferredSize(new Dimension(pWidth-40, 18));

    lblWavPath = new JLabel(wavMessage);
    lblWavPath.setForeground(foreColor);
    lblWavPath.setFont(textFont);
    lblWavPath.setPreferredSize(new Dimension(pWidth-40, 18));

    p.add(lblFilePath);
    p.add(lblFile);
    p.add(lblTextPathFull);
    p.add(lblTextPath);
    p.add(lblWavPathFull);
    p.add(lblWavPath);

    detailsPanel.add(p);

  }

  /*  Create the panel which shows the size of the image, the file size, and
   *  the last modified date.
   */

  private void createLabelPanel() {

    // Widths 130 and 210 plus 3-pixel gaps fit two labels on a 390-pixel row, so the add order
    // gives width and size on the first row, then height and modified time.
    labelPanel = new LinePanel(pWidth, 46);
    labelPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));
    labelPanel.setPreferredSize(new Dimension(pWidth, 45));

    JComponent lblImageWidth = new JLabel("Image width:  " + imageWidth);
    lblImageWidth.setForeground(foreColor);
    lblImageWidth.setFont(textFont);
    lblImageWidth.setPreferredSize(new Dimension(130, 18));

    JComponent lblImageHeight = new JLabel("Image height: " + imageHeight);
    lblImageHeight.setForeground(foreColor);
    lblImageHeight.setFont(textFont);
    lblImageHeight.setPreferredSize(new Dimension(130, 18));

    // Integer division rounds down, so 1500 bytes shows as 1 KB and anything under 1024 bytes
    // shows as 0 KB.
    JComponent lblSize = new JLabel("File size: " + (fSize/1024) + " KB");
    lblSize.setForeground(foreColor);
    lblSize.setFont(textFont);
    lblSize.setPreferredSize(new Dimension(210, 18));

    JComponent lblModified = new JLabel("Last modified: " + modified);
    lblModified.setForeground(foreColor);
    lblModified.setFont(textFont);
    lblModified.setPreferredSize(new Dimension(210, 18));

    labelPanel.add(lblImageWidth);
    labelPanel.add(lblSize);
    labelPanel.add(lblImageHeight);
    labelPanel.add(lblModified);

  }

  /*  Create the panel which contains the text area.
   */

  private void createTextPanel() {

    // A null layout places the scroller, the radio buttons and the thumbnail at absolute bounds.
    textPanel = new LinePanel(pWidth, 175);
    textPanel.setPreferredSize(new Dimension(pWidth, 175));
    textPanel.setLayout(null);

    // infoText is still "" here; checkFiles loads the real text later.
    textArea = new JTextArea(infoText);

    JScrollPane scroller = new JScrollPane(textArea);
    scroller.setPreferredSize(new Dimension(240, 124));
    scroller.setBounds(10, 10, 240, 124);

    textPanel.add(scroller);

    textArea.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e){
        // Any key in the image info counts as an edit, including keys that do not change the
        // text, which is read once the key has changed it. The image list is read-only.
        if (list) return;
        savedFile = false;
        btnSave.setEnabled(true);
        btnPrint.setEnabled(true);
        infoText = textArea.getText();
      }
    });

    // The group keeps exactly one of the two views selected.
    ButtonGroup group = new ButtonGroup();

    rbInfo = new JRadioButton("Image info", true);
    rbInfo.setFont(textFont);
    rbInfo.setOpaque(false);
    rbInfo.setForeground(foreColor);
    rbInfo.setPreferredSize(new Dimension(100, 20));
    rbInfo.setBounds(40, 140, 100, 20);
    rbInfo.setMnemonic('i');

    rbList = new JRadioButton("Image list", false);
    rbList.setFont(textFont);
    rbList.setOpaque(false);
    rbList.setForeground(foreColor);
    rbList.setPreferredSize(new Dimension(100, 20));
    rbList.setBounds(160, 140, 100, 20);
    rbList.setMnemonic('m');

    group.add(rbInfo); group.add(rbList);

    // Restores the stored info text with the caret at the top; Print stays enabled only if that
    // text is non-empty.
    rbInfo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (rbInfo.isSelected()) {
          list = false;
          textArea.setEditable(true);
          textArea.requestFocus();
          if (infoText != null) {
            textArea.setText("");
            textArea.setText(infoText);
            textArea.setCaretPosition(0);
            btnSave.setEnabled(false);
            btnPrint.setEnabled(true);
          }
          if ((infoText == null) || (infoText.length()<1)) {
            btnSave.setEnabled(false);
            btnPrint.setEnabled(false);
          }
        }
      }
    });

    // The list is built once; both branches show it and enable Save and Print, whatever the list
    // holds.
    rbList.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (rbList.isSelected()) {
          textArea.setEditable(false);
          list = true;
          if (listText != null) {
            textArea.setText("");
            textArea.setText(listText);
            textArea.setCaretPosition(0);
            btnSave.setEnabled(true);
            btnPrint.setEnabled(true);
          } else {
            listText = getListText();
            textArea.setText("");
            textArea.setText(listText);
            textArea.setCaretPosition(0);
            btnSave.setEnabled(true);
            btnPrint.setEnabled(true);
          }
        }
      }
    });
    textPanel.add(rbInfo);
    textPanel.add(rbList);

    // The thumbnail sits to the right of the scroller, which ends at x = 250; its image size feeds
    // the label panel.
    thumbPanel = new ThumbPanel(100, 100);
    thumbPanel.setBounds(270, 20, 100, 100);
    thumbPanel.showThumb(fileName);

    imageWidth = thumbPanel.getImageWidth();
    imageHeight = thumbPanel.getImageHeight();

    textPanel.add(thumbPanel);

  }

  /*   Create the button panel.
   */

  private void createButtonPanel() {

    // Three 80-pixel buttons with 10-pixel gaps fit on one row of the 390-pixel panel.
    buttonPanel = new LinePanel(pWidth, 46);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 9));
    buttonPanel.setPreferredSize(new Dimension(pWidth, 46));

    btnSave = new JButton("Save");
    btnSave.setPreferredSize(new Dimension(80, 28));
    btnSave.setEnabled(false);
    btnSave.setOpaque(false);
    btnSave.setFont(btnFont);
    btnSave.setForeground(foreColor);
    btnSave.addActionListener(this);
    btnSave.setMnemonic('s');

    btnPrint = new JButton("Print");
    btnPrint.setPreferredSize(new Dimension(80, 28));
    btnPrint.setEnabled(false);
    btnPrint.setOpaque(false);
    btnPrint.setForeground(foreColor);
    btnPrint.addActionListener(this);
    btnPrint.setMnemonic('r');
    btnPrint.setFont(btnFont);

    btnClose = new JButton("Close");
    btnClose.setPreferredSize(new Dimension(80, 28));
    btnClose.setOpaque(false);
    btnClose.setForeground(foreColor);
    btnClose.addActionListener(this);
    btnClose.setMnemonic('c');
    btnClose.setFont(btnFont);

    buttonPanel.add(btnSave);
    buttonPanel.add(btnPrint);
    buttonPanel.add(btnClose);

    // infoText is still "" during init, so Print stays disabled here; checkFiles enables it when a
    // text file is found.
    if ((infoText != null) && (infoText.length()>0)) {
      btnPrint.setEnabled(true);
    }
  }

  /* ActionListener interface method.
   * @param e an ActionEvent
   */

  public void actionPerformed(ActionEvent e) {

    // Only the three buttons register this listener; Save routes by the current view mode.
    if ((JButton) e.getSource() == btnSave) {

      if (list) {
        try {
          saveList();
        } catch (Exception error) {errorMessage("Error saving file.");}
      }
      else {
        try {
          saveTextFile();
        } catch (Exception error) {errorMessage("Error saving file.");}
      }

    }

    else if ((JButton) e.getSource() == btnPrint) printText();

    else if((JButton) e.getSource() == btnClose){

      // The Close button warns only when the text area holds text; the warning clears the flag, so
      // the next press closes.
      if ((savedFile == false) && (textArea.getText().length()>0)) {
        errorMessage("Text not saved.");
        savedFile = true;
      }
      else {
        setVisible(false);
        dispose();
      }
    }

  }

  
  /*  Enable controls.
  */

  void setControls(boolean flag) {

    // Enables or disables all six interactive controls together, so enabling also turns Save and
    // Print back on.
    btnSave.setEnabled(flag);
    btnPrint.setEnabled(flag);
    btnClose.setEnabled(flag);
    textArea.setEnabled(flag);
    rbList.setEnabled(flag);
    rbInfo.setEnabled(flag);
  }

  /*  Build a numbered list of the images in the current folder.
  */

  private String getListText() {

    String listImages = "";

    // With amount 0, the list is "" and Print is left as it was.
    int amount = RecentManager.getCurrentDi().getAmount();

    if (amount > 0) {
      btnPrint.setEnabled(true);

      String folderPath;
      String fPath = "";
      Vector<?> filePaths = null;

      // The flag chooses between the folder name with getVFIN and the folder path with getVIN.
      if (RecentManager.getShowingPA()) {
        folderPath = RecentManager.getCurrentFolderName();
        filePaths = RecentManager.getCurrentDi().getVFIN();
      }
      else {
        folderPath = RecentManager.getCurrentFolderPath();
        filePaths = RecentManager.getCurrentDi().getVIN();
      }

      // Gives text such as "Holiday\n\n1:  a.jpg\n2:  b.jpg\n"; each element is cast to String,
      // and the vector must hold at least amount entries.
      listImages = folderPath + "\n\n";

      for (int i=0; i<amount; i++) {
        fPath = (String) filePaths.elementAt(i);
        listImages += (i+1) + ":  " + fPath + "\n";
      }

    }

    return listImages;
  }

  /*  Save the list of images.
  */

  private void saveList() throws IOException {

    FileOutputStream  fos = null;
    DataOutputStream  dos = null;

    FileDialog fDlg = new FileDialog(SimplyView.sv, "Save File",
                                             FileDialog.SAVE);
    fDlg.setFilenameFilter(filter);
    fDlg.setFile("ImageList.inf");

    fDlg.setDirectory(dir);
    // The dialog blocks until the user chooses; on cancel, getFile returns null and nothing is
    // written.
    fDlg.show();

    dir = fDlg.getDirectory();
    String fileName = fDlg.getFile();

    if ((fileName != null) && (dir != null)) {

      File file = new File(dir, fileName);

      try {

        fos = new FileOutputStream(file);
        dos = new DataOutputStream(fos);

        try {
          // The bytes are written raw as UTF-8; if listText is null, nothing is written but the
          // save still counts as done.
          if (listText != null) dos.write(listText.getBytes(StandardCharsets.UTF_8));
          btnSave.setEnabled(false);
          savedFile = true;
        }
        catch (IOException e) {errorMessage("Error saving file.");}

        finally {

          if (dos != null)
            try { dos.close(); } catch (IOException ex) {}

          if (fos != null)
            try { fos.close(); } catch (IOException ex) {}

       }

      }
      catch (IOException e) {
        // A stream that cannot be opened still clears the flag, so closing is not blocked.
        savedFile = true;
        errorMessage("ERROR writing to file.");
      }
    }
  }

  /*  Save the text file.
  */

  private void saveTextFile() throws IOException {

    try {
      FileOutputStream  fos = null;
      DataOutputStream  dos = null;

      if (txtPath != null) {
        File file = new File(txtPath);
        // The old file is deleted before the text is checked, so saving an empty text area removes
        // the info file and writes no new one.
        if (file.exists()) {
          file.delete();
          file = new File(txtPath);
        }
        else {
          // mkdir creates only the svFiles level.
          String parent = new File(txtPath).getParent();
          File dir = new File(parent);
          // mkdir creates only the last level, so the image's folder must already exist.
          if (!dir.exists()) dir.mkdir();
          file = new File(txtPath);
        }

      infoText = textArea.getText();

      // Empty text writes nothing.
      if ((infoText != null) && (infoText.length() > 0)) {
        fos = new FileOutputStream(file);
        dos = new DataOutputStream(fos);

        try {
          // The text is written in UTF-8, as openTextFile reads it.
          dos.write(infoText.getBytes(StandardCharsets.UTF_8));
          savedFile = true;
          btnSave.setEnabled(false);
        }
        catch (IOException e) {errorMessage("Error saving file");}

        finally {

          if (dos != null)
          try { dos.close(); } catch (IOException ex) {}

          if (fos != null)
          try { fos.close(); } catch (IOException ex) {}

        }
      }
      // The status bar and the path label are updated whenever txtPath is set.
      SimplyView.statusBar.setIndicator(1, true, txtPath);
      lblTextPath.setText(txtPath);
      }
    }
    catch (Exception e) {
      savedFile = true;
      errorMessage("Error saving text.");
      SimplyView.statusBar.setIndicator(1, false, "No info");
    }

    // Save is disabled after every attempt, whether it succeeded or failed.
    btnSave.setEnabled(false);
  }

  /*  Print the text.
  */

  private void printText() {

    String print = textArea.getText();
    // Empty text never starts a print job.
    if (print.length()<=0) return;

    PrinterJob printJob = PrinterJob.getPrinterJob();

    PageFormat pf = printJob.defaultPage();
    printJob.setJobName(currentTitle);

    printJob.setPrintable(new PrintFile(print, null, pf));

    // printDialog returns false on cancel, so printing happens only when the user confirms.
    if (printJob.printDialog() == true) {
      try {
        printJob.print();
      } catch (PrinterException ex) {
        errorMessage("Printjob Error 1.");
      }
    }
  }

  /*  A message dialog which gets centered on this window.
   *  @param aMessage the message text
   */

  void errorMessage(String aMessage){
    // Centers the warning on this dialog; for example, a 200×100 warning over a 390×430 dialog at
    // (100, 50) goes to (195, 215).
    WarningDialog dlg = new WarningDialog(this, aMessage);
    Dimension dlgSize = dlg.getSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                        (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.show();
    dlg = null;
  }

}
