/*
 * Shows a modal dialog with two tabs: a registration panel and the licence text, which is loaded
 * into a read-only editor pane from a resource found through the HelpViewer class. The
 * registration panel paints a status message chosen by regType. When regType is outside 1 to 3, it
 * also offers a copyable address field and a code entry box; a matching code updates regType both
 * in the dialog and in GLOBALS. The buttons and the window close action record acceptance in
 * GLOBALS or end the whole application, depending on whether the licence was already agreed. The
 * inner panel reads and writes the outer dialog's regType, tryCodeCounter, maxDays and days
 * directly, so those fields must be set before the panel is built.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/*
*   Displays the SimplyView licence agreement and takes adequate actions when
*          either accepted (which enables closing the window with the close button),
*          or refused (which terminates the application).
*
*              int     regType:        1 = 1 user/1 computer
*                                      2 = up to ten users/1 system
*                                      3 = special contract agreement
*                                      5 = restricted licence has run out
*                                      9 = restricted licence
*/

public class DisplayLicence extends JDialog implements ActionListener {

   /**
    * Holds the licence page; it stays null if loading throws before the assignment.
    */
   private         JEditorPane     textArea;
   /**
    * The fixed dialog size is also reported by getPreferredSize; the tab area gets this size minus
    * the insets and a 50-pixel strip for the buttons.
    */
   private final   int             iWidth = 450;
   private final   int             iHeight = 350;
                   /**
                    * Seeded from GLOBALS in the constructor, it decides the button labels and
                    * whether closing the dialog ends the application.
                    */
                   boolean         agreed = false;

   /**
    * These labels are set in displayLicenceInit, and actionPerformed identifies a pressed button
    * by comparing its text with these fields.
    */
   private         String          btnLabel1,
                                   btnLabel2;

/**
 * The owner frame, used here only to report a licence loading error.
 */
private         SimplyView      ev;
/**
 * tabIndex picks the first tab shown (0 Register, 1 Licence); maxDays and days feed the
 * remaining-days message drawn for regType 9.
 */
private         int             regType,
                                tabIndex,
                                maxDays, 
                                days;
// Define code strings/keys. 
private final static  String          ssCode = "PERSONAL_REGISTRATION_CODE";
/**
 * checkCode compares entered text with these constants using equals, so only an exact,
 * case-sensitive match is accepted.
 */
private final static  String          msCode = "MULTI_USER_REGISTRATION_CODE";
private final static  String          specialCode = "SPECIAL_REGISTRATION_CODE";
/**
 * Counts rejected codes for this dialog; it is reset to 0 in displayLicenceInit, and the
 * application exits when it reaches 5.
 */
private         int             tryCodeCounter;
private         Color           foreColor, backColor;

     // display SV licence
     public DisplayLicence(SimplyView ev, int maxDays, int tabIndex) {
          // The dialog is modal, so showing it blocks the caller until the dialog is disposed.
          super(ev, "LICENCE", true);
          setResizable(false);

          this.ev = ev;
          // Agreement, registration type and elapsed days come from GLOBALS before init runs,
          // because init uses them to pick labels and panel contents.
          agreed = GLOBALS.getAgreed();
          regType = GLOBALS.getRegType();
          this.days = GLOBALS.getDays();

          this.maxDays = maxDays;
          this.tabIndex = tabIndex;

          // Any exception from init is swallowed here, which can leave the dialog without some or
          // all of its parts.
          try{                                             
               displayLicenceInit();
          }catch (Exception exc){
          }
     }

/**
 * Builds the tabbed area and the button strip, and wires the close handler.
 */
private void displayLicenceInit() throws Exception {
          // Font for readable text
          Font    tfont = GLOBALS.TEXTFONT,
          // Font for buttons
                  bfont = GLOBALS.BTNFONT;
          foreColor = GLOBALS.getForeColor();
          backColor = GLOBALS.getBackColor();

          tryCodeCounter = 0;
          // Creating the native peer first makes getInsets return real border sizes rather than
          // zeros.
          addNotify();
          Insets insets = getInsets();
          setSize(iWidth, iHeight);

          // Button labels depend on whether the licence was already accepted
          if (agreed) {
               btnLabel1 = "OK";
               btnLabel2 = "Cancel";
          } else {
               btnLabel1 = "ACCEPT";
               btnLabel2 = "NO";
          }
          // For example, with left and right insets of 4, w = 450 - 8 = 442; with top 30 and
          // bottom 4, h = 350 - 50 - 34 = 266.
          int w = iWidth - (insets.left + insets.right);
          int h = iHeight - 50 - (insets.top + insets.bottom);

          JPanel p = new JPanel();
          p.setPreferredSize(new Dimension(w, h));
          // With a null layout, children are placed only by their own setBounds calls, such as the
          // tabbed pane at 0,0,w,h.
          p.setLayout(null);
          p.setBounds(insets.left, insets.top, w, h);
          p.setBackground(backColor);

          // Licence panel
          LinePanel holder = new LinePanel(w - 4, h - 28);
          holder.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

          // Licence text with scrolling pane
          textArea = null;
          try {
               URL input = null;
               Class class$ = null;
               // The HelpViewer class is looked up by name once and cached in the static field;
               // later dialogs reuse it.
               if (helpViewerClass == null)
                   class$ = (helpViewerClass = classForName("HelpViewer"));
               else
                   class$ = helpViewerClass;
               // getResource resolves the licence path relative to HelpViewer's location on the
               // class path.
               input = class$.getResource(GLOBALS.getLicenceUrl());
               textArea = new JEditorPane(input);
               textArea.setFont(tfont);
               textArea.setBackground(Color.lightGray);
               textArea.setForeground(Color.black);

               textArea.setEditable(false);
               textArea.setCaretPosition(0);
          }catch (MalformedURLException e){
               // On a malformed URL, the error is reported through the owner and init stops, so no
               // tabs or buttons are added.
               ev.errorMessage("ERROR loading Licence.");
               return;
          }
          JComponent sPane = null;
          if (textArea != null) {
               sPane = new JScrollPane(textArea);
               // The scroll pane is 20 px narrower and 50 px shorter than the tab area, leaving
               // room for the flow layout gaps.
               sPane.setPreferredSize(new Dimension(w - 20, h - 50));
               holder.add(sPane);
          }
          // The panel reads regType, maxDays and days from this dialog while painting, so it is
          // built after they are set.
          RegPanel regPanel = new RegPanel(this, w - 4, h - 28);

          JTabbedPane tabbedPane = new JTabbedPane();
          // Tab order sets the indexes: Register is 0 and Licence is 1, matching the tabIndex
          // passed in.
          tabbedPane.addTab("Register", null, regPanel);
          tabbedPane.addTab("Licence", null, holder);
          tabbedPane.setSelectedIndex(tabIndex); 

          tabbedPane.setBounds(0, 0, w, h);
          tabbedPane.setBackground(backColor);
          tabbedPane.setForeground(foreColor);
          tabbedPane.setOpaque(false);

          p.add(tabbedPane);

          // Panel for buttons
          int holderHeight = 50;
          // The holder variable is reused for the button strip; the licence panel is already held
          // by the tabbed pane.
          holder = new LinePanel(w, holderHeight);
          holder.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
          holder.setBounds(insets.left, insets.top + h, w, holderHeight);

          // Buttons
          JButton b1 = new JButton(btnLabel1);
          b1.setFont(bfont);
          b1.setForeground(foreColor);
          b1.setPreferredSize(new Dimension(100, 30));
          b1.setOpaque(false);
          JButton b2 = new JButton(btnLabel2);
          b2.setFont(bfont);
          b2.setForeground(foreColor);
          b2.setPreferredSize(new Dimension(100, 30));
          b2.setOpaque(false);
          // Before agreement, both buttons are shown; afterwards, only b1 (OK) is added, and b2 is
          // built but never placed.
          if (!agreed) {
               b1.setMnemonic('a');
               b2.setMnemonic('n');
               holder.add(b1);
               holder.add(b2);
               b1.addActionListener(this);
               b2.addActionListener(this);
          } else{
               holder.add(b1);
               b1.setMnemonic('o');
               b1.addActionListener(this);
          }
     
          Container contentPane = getContentPane();

          contentPane.add(p, BorderLayout.NORTH);
          contentPane.add(holder, BorderLayout.SOUTH);
     
          // Closing the window without agreement exits the application with status 0; after
          // agreement, it only disposes the dialog.
          addWindowListener(
                    new WindowAdapter() {
                    public void windowClosing(WindowEvent w) {
                         if (!agreed){
                              setVisible(false);
                              dispose();
                              System.exit(0);
                         }else{
                              setVisible(false);
                              dispose();
                         }
                    }
               }
          );
    }

    public Dimension getPreferredSize() {
            return new Dimension(iWidth, iHeight);
    }

/**
 * ACCEPT stores agreement in GLOBALS and closes the dialog; OK just closes it; NO exits the
 * application; Cancel closes it.
 */
public void actionPerformed(ActionEvent e) {
          if (((JButton) e.getSource()).getText() == btnLabel1) {
               // btnLabel1 reads ACCEPT only when the licence was not agreed at construction.
               if (btnLabel1.equalsIgnoreCase("ACCEPT")) {
                    agreed = true;
                    GLOBALS.setAgreed(agreed);
                    this.setVisible(false);
                    dispose();
                } else{
                    this.setVisible(false);
                    dispose();
                }
          } else if (((JButton) e.getSource()).getText() == btnLabel2) {
               // Reaching here without agreement means NO was pressed, so the whole application
               // ends.
               if (!agreed) {
                    setVisible(false);
                    dispose();
                    System.exit(0);
               } else{
                    setVisible(false);
                    dispose();
               }
          }
     }
    
/**
 * Centres a warning over this dialog. For example, with the dialog 450x350 at (100,80) and the
 * warning 200x100, it lands at (225,205).
 */
private void errorMessage(String msg){
          WarningDialog errdg = new WarningDialog(this, msg);
          Dimension rsize = errdg.getSize();
          Dimension msize = getSize();
          Point lmain = getLocation();
          errdg.setLocation( 
             (msize.width - rsize.width)/2+lmain.x, 
             (msize.height- rsize.height)/2+lmain.y);

          errdg.show();
          errdg = null;
     }

     // retrieves licence string from file
     static String getLicence() {
          // Reads Licence.txt from the resource directory in GLOBALS, returning null if the file
          // is absent or reading fails.
          String resFile = "Licence.txt";            
          InputStreamReader reader = null;
          String fName = GLOBALS.getResourceDir()+File.separator+resFile; 
          File file = new File(fName);
          if (!file.exists())
              return null;
          
          String licenceString;
          try{
            reader = new FileReader(file);
            // The buffer is sized from the file's byte length, and the loop reads until the buffer
            // is full or the stream ends.
            char[] buffer = new char[(int)file.length()];
            int offset = 0;
            while( offset < buffer.length) {
              int count = reader.read(buffer,offset,buffer.length-offset);
              // the file may hold fewer characters than bytes
              if (count < 0)
                break;
              offset += count;
            }
            // Only the characters actually read are kept; for example, 1200 bytes decoding to 1180
            // characters gives a 1180-character string.
            licenceString = new String(buffer, 0, offset);
         } catch (IOException ex) {
            ex.printStackTrace();
            return null;
         }
          finally {
             // The reader is closed on both success and failure, and errors from close are
             // ignored.
             if (reader != null)
             try { 
                reader.close();
             } catch (IOException ex) { }
          }
          return licenceString;
    }

/**
 * Caches the HelpViewer class after its first lookup in displayLicenceInit.
 */
static  Class helpViewerClass;

     /**
      * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, keeping the
      * message, so callers need no catch.
      */
     static Class classForName(String s){
          try{
               return Class.forName(s);
          }catch (ClassNotFoundException classnotfoundexception){
               throw new NoClassDefFoundError(classnotfoundexception.getMessage());}
     }
    
// -----------------------------------------------------------------------
// Registration Panel
// -----------------------------------------------------------------------
static class RegPanel extends LinePanel implements ActionListener {
    
    /**
     * The panel's size is used both for widget placement and for the painted box.
     */
    private     int             iWidth,
                                iHeight;
    /**
     * The outer dialog, whose regType, tryCodeCounter, maxDays and days this panel reads and
     * updates.
     */
    private final DisplayLicence dl;
                /**
                 * txtBox, webField, popup and copy are created only for unregistered types;
                 * otherwise they stay null.
                 */
                JTextField      txtBox;
                JTextField      webField;
                PopupMenu       popup;
                MenuItem        copy;
    private     Color           msRed;

        public RegPanel(DisplayLicence dl, int w, int h) {
            super(w, h); 
            this.dl = dl;

            iWidth = w;
            iHeight = h;
            // Exceptions from building the panel are swallowed, as in the outer constructor.
            try{                                             
                regPanelInit();
            }catch (Exception exc){

            }
           
        }

private void regPanelInit() {
            setLayout(null);
            msRed = new Color(108, 5, 5);
    // Not registered: show the purchase address and the code entry box
    if (dl.regType < 1 || dl.regType > 3) {
            // Only types outside 1 to 3 (such as 5, 9 or 0) get these widgets; registered types
            // show painted text alone.
            webField = new JTextField("http://www.registration.example");
            // Placing the field at y=105 puts it between the painted lines at y=100 ("Go to:") and
            // y=140.
            webField.setBounds(30, 105, iWidth - 60, 20);
            webField.setEditable(false);
            webField.setOpaque(false);
            webField.setForeground(msRed);
            webField.setToolTipText("Copy and paste to your browser.");
            add(webField);
            // These listeners and instructions allow easy copy & 
            // paste of the url
            webField.addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent me){
                    // A right-button click opens the Copy menu at the click point within the
                    // field.
                    if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0){
                        popup.show(webField, me.getX(), me.getY());
                    }
                }
            });
            popup = new PopupMenu();
            copy = new MenuItem("Copy");
            copy.setActionCommand("copy");
            copy.addActionListener(this);
            popup.add(copy);
            // The popup is attached to the field so it can be shown there.
            webField.add(popup);
        
            txtBox = new JTextField();
            // The box sits 45 px above the panel bottom; for example, a height of 238 gives y=193,
            // below the last painted line at 180.
            txtBox.setBounds(50, iHeight - 45, iWidth - 100, 25);        
            txtBox.requestFocus();
            txtBox.addKeyListener(
                    new KeyAdapter() {
                        public void keyPressed(KeyEvent ke){
                            // Enter submits the box's current text to checkCode.
                            if (ke.getKeyCode() == KeyEvent.VK_ENTER){
                                String code = txtBox.getText();
                                checkCode(code);
                            }
                        }
                    }
            );
            add(txtBox);
        }
}

    public Dimension getPreferredSize() {
        return new Dimension(iWidth, iHeight);
    }
    
public void actionPerformed(ActionEvent ae) {
        String str = ae.getActionCommand();
        // Copy places the address field's text on the system clipboard, with no owner to notify
        // when it is replaced.
        if (str.equals("copy")){
            StringSelection contents = new StringSelection(webField.getText());
            Toolkit tk = Toolkit.getDefaultToolkit();
            Clipboard clp = tk.getSystemClipboard();
            clp.setContents(contents, null);
        }
    }

//         Font([name - String/Font.DIALOG_INPUT/SERIF/SANS_SERIF/DIALOG/MONOSPACED], [style - Font.PLAIN/BOLD/ITALIC], [size - int]);
public void paintComponent(Graphics g) {
        super.paintComponent(g);
        new Font("Dialog", Font.PLAIN, 12);
        Font f = new Font("SansSerif", Font.PLAIN, 14);
        Font fb = new Font("Dialog", Font.BOLD, 14);
        g.setFont(f);
        g.setColor(Color.white);
        // Draws a white box inset 10 px, with 20 px rounded corners, behind the message text.
        g.fillRoundRect(10, 10, iWidth - 20, iHeight - 20, 20, 20);
        g.setColor(msRed);
        // regType selects the message; any other value draws only the white box.
        if (dl.regType == 5 ){ // 5 = restricted licence has run out
            g.drawString("Your restricted licence has run out.", 30, 40);
            g.drawString("In order to regain full access to all functions,", 30, 60);
            g.drawString("you need to purchase a full licence.", 30, 80);
            g.drawString("Go to:", 30, 100);
            g.drawString("to purchase the licence you require.", 30, 140);
            g.drawString("Enter the registration code in the box below.", 30, 160);
            g.drawString("Thank you.", 30, 180);
        } else if (dl.regType == 1 ){
            // Registered types are drawn in black, while restricted ones keep the dark red.
            g.setColor(Color.black);
            g.drawString("Thank you for purchasing a full licence.",30, 40);
            g.drawString("This copy of SimplyView is licenced for,", 30, 60);
            g.drawString("and restricted to,", 30, 80);
            // The bold font is used for the licence name and its limit line.
            g.setFont(fb);
            g.drawString("'Personal use only'", 30, 110);
            g.drawString("Limit is one user on one computer.", 30, 130);            
        } else if (dl.regType == 2 ){
            g.setColor(Color.black);
            g.drawString("Thank you for purchasing a full licence.",30, 40);
            g.drawString("This copy of SimplyView is licenced for,", 30, 60);
            g.drawString("and restricted to,", 30, 80);
            g.setFont(fb);                        
            g.drawString("'Multi user/single system'", 30, 110);
            g.drawString("Limit is up to 10 users on one system.", 30, 130);            
        } else if (dl.regType == 3 ){
            g.setColor(Color.black);
            g.drawString("Thank you for purchasing a special licence.",30, 40);
            g.drawString("This copy of SimplyView is licenced for,", 30, 60);
            g.drawString("and restricted to,", 30, 80);
            g.setFont(fb);                        
            g.drawString("'Special Contract Agreement'", 30, 110);
            g.drawString("Limit is specified in contract agreement.", 30, 130);   
        } else if (dl.regType == 9 ){
            g.drawString("This software has a restricted licence,", 30, 40);
            String packDgt = "";
            // The count shown is maxDays - days + 1; for example, maxDays 30 and days 25 draws "6
            // days."; the singular is chosen when maxDays - days is 1 or less.
            if ((dl.maxDays - dl.days) <=1 ) packDgt = " day.";
            else packDgt = " days.";
            g.drawString("and will run out in "+(dl.maxDays - dl.days +1)+packDgt, 30, 60);
            g.drawString("In order to keep full access to all functions,", 30, 80);
            g.drawString("you need to purchase a full licence. Go to:", 30, 100);
            g.drawString("to purchase the licence you require.", 30, 140);
            g.drawString("Enter the registration code in the box below.", 30, 160);
            g.drawString("Thank you.", 30, 180);
        }
}
    /**
     * A match sets regType on the dialog and in GLOBALS; a mismatch clears the box, warns, and
     * counts the failure.
     */
    final void checkCode(String code) {
        if (code.equals(ssCode)){   
            dl.regType = 1;
            GLOBALS.setRegType(1);
            // Removing both widgets and repainting switches the panel to the thank-you text, since
            // paintComponent reads the new regType.
            remove(txtBox);
            remove(webField);
            repaint();
        } else if (code.equals(msCode)){
            dl.regType = 2;
            GLOBALS.setRegType(2);
            remove(txtBox);
            remove(webField);
            repaint();
        } else if (code.equals(specialCode)){
            dl.regType = 3;
            GLOBALS.setRegType(3); 
            remove(txtBox);
            remove(webField);
            repaint();
        } else {
                txtBox.setText("");
                dl.errorMessage("Illegal code, please try again.");
                // The count covers every rejected entry since init; after four misses, the fifth
                // raises it to 5 and the application exits.
                dl.tryCodeCounter++;
                if (dl.tryCodeCounter >= 5) {
                    System.exit(0);
                }
        }
    }
}
}
