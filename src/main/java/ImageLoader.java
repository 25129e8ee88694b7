/*
 * Runs a fixed-size, non-modal folder and image picker dialog with four tabs and a footer holding
 * Load and Cancel. Whoever calls setLoadTrue hands in a title, a description and three parallel
 * vectors, and that call enables Load. Load passes that selection to RecentManager through
 * saveFolderNames and then closes the dialog. Cancel, closing the window and a finished load all
 * hide and dispose the dialog and call ControlPanel.popupMenuPanel.setOpen(true). setLoadFalse
 * disables Load and resets the Advanced and Profiles tabs, and it runs on Cancel, on a finished
 * load and on switching to the Import/Export tab.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImageLoader  extends JDialog
                          implements ActionListener, ChangeListener
{
    private int width;
    private int height;
    private int baseWidth;
    private int baseHeight;
    /**
     * Static, so every ImageLoader shares it: set to the user path on setup, then overwritten with
     * the description whenever a plain folder is loaded.
     */
    private static String directory;

    private JButton btnCancel;
    private JButton btnLoad;

    private Color foreColor;
    private Color backColor;

    static Vector vFileTypes;

    /**
     * File names, image numbers and captions (vFIN, vIN, vCaptions) stay in step; setLoadTrue
     * replaces all three references at once, so they point at the caller's vectors, not copies.
     */
    private Vector vFIN;
    private Vector vFiles;
    private Vector vIN;
    private Vector vCaptions;

    FindPanel findPanel;

    private LinePanel listPanel;

    private Font textFont;

    private Font btnFont;

    private int spHeight;
    
    ProfileList profileList;

    private Insets insets;
    
    private JTabbedPane tabbedPane;
    private int tabbedPaneIndex;
    
    ExportPanel exportPanel;
    
    Advanced advanced;
    
    private String title;
    private String description;

//*******************
//  Constructor
//*******************
    public ImageLoader(SimplyView parent)
    {
        // Non-modal, so the parent window stays usable while the finder is open.
        super(parent,"Image Finder",false);

        setResizable(false);
        // Creating the peer first lets getInsets in imageLoaderInit report the real border sizes
        // that getPreferredSize adds on.
        super.addNotify();

        try
        {
            imageLoaderInit();
        }
        catch(Exception e)
        {
            // Any failure during setup is only reported through the parent; the dialog object
            // still exists, possibly half built.
            parent.errorMessage("Error loading Image Finder");
        }
    }   


//*******************
// imageLoaderInit()
//*******************
    private void imageLoaderInit()
                        throws Exception
    {
        insets = getInsets();

        width = 480;
        height = 430;

        directory = GLOBALS.getUserPath();        

        Font btnFont = GLOBALS.BTNFONT;

        Color backColor = GLOBALS.getBackColor();
        Color foreColor = GLOBALS.getForeColor();

        // "Folder" in title marks a plain folder selection, which saveFolderNames shortens into a
        // display name.
        title = "Folder";
        description = "Folder";

        vFiles = new Vector();
        vFIN = new Vector();
        vIN = new Vector();
        vCaptions = new Vector();

        vFileTypes = GLOBALS.getFileTypes();

        int footerHeight=30;

        // With width 480 and height 430: baseWidth 476, baseHeight 430-90 = 340, spHeight 220; the
        // tabs fill y 0 to 370 and the 60 px footer fills 370 to 430.
        baseWidth = width-4;
        baseHeight = height-(footerHeight+60);

        spHeight = baseHeight - 120;

        btnLoad = new JButton("Load");
        btnLoad.setFont(btnFont);
        btnLoad.setForeground(foreColor);
        btnLoad.setOpaque(false);
        // Stays disabled until setLoadTrue supplies something to load.
        btnLoad.setEnabled(false);
        btnLoad.setPreferredSize(new Dimension(110,30));
        btnLoad.addActionListener(this);
        btnLoad.setMnemonic('l');

        btnCancel = new JButton("Cancel");
        btnCancel.setFont(btnFont);
        btnCancel.setForeground(foreColor);
        btnCancel.setOpaque(false);
        btnCancel.setPreferredSize(new Dimension(110,30));
        btnCancel.addActionListener(this);
        btnCancel.setMnemonic('c');

        LinePanel panel = new LinePanel(baseWidth+4,60);
        panel.setLayout(new FlowLayout(FlowLayout.CENTER,10,15));
        panel.setBounds(0,baseHeight+footerHeight,baseWidth+4,60);

        panel.add(btnLoad);
        panel.add(btnCancel);

        // Closing the window unlocks the menu like Cancel but skips setLoadFalse.
        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    setVisible(false);
                    dispose();
                    // unlock the Menu, as Cancel does
                    ControlPanel.popupMenuPanel.setOpen(true);
                }
            }
        );

        findPanel = new FindPanel(this,baseWidth,baseHeight);
        advanced = new Advanced(this,baseWidth,baseHeight);
        profileList = new ProfileList(this,baseWidth,baseHeight);
        exportPanel = new ExportPanel(this,baseWidth,baseHeight);

        
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Quick View", null, findPanel);
        tabbedPane.addTab("Advanced", null, advanced);
        tabbedPane.addTab("Profiles", null, profileList);
        tabbedPane.addTab("Import/Export", null, exportPanel);

        tabbedPaneIndex = 0;
        tabbedPane.setSelectedIndex(tabbedPaneIndex);

        tabbedPane.setBounds(0,0,baseWidth+4,baseHeight+footerHeight);
        tabbedPane.setForeground(foreColor);
        tabbedPane.setBackground(backColor);

        tabbedPane.addChangeListener(this);

        Container contentPane = getContentPane();
        // With no layout manager the setBounds calls decide placement, and pack takes its size
        // from getPreferredSize below.
        contentPane.setLayout(null);
        contentPane.setBackground(backColor);
        contentPane.add(tabbedPane);
        contentPane.add(panel);

        pack();

        // Listing runs after pack, so both panels fill their lists inside components that already
        // have their final size.
        findPanel.listDirectory(directory);
        advanced.listDirectory(directory);
    }

//*******************
// getPreferredSize()
//*******************
    public Dimension getPreferredSize()
    {
        // Adds the border insets so the content area is exactly width by height (480 by 430),
        // matching the absolute bounds set in imageLoaderInit.
        return new Dimension(
                              width + (insets.left+insets.right),
                              height + (insets.top+insets.bottom)
                            );
    }

//*******************
// stateChanged()
//*******************
    public void stateChanged(ChangeEvent e)
    {
        tabbedPaneIndex = tabbedPane.getSelectedIndex();
        
        // Index 3 is the Import/Export tab, where loading is not offered, so Load is disabled and
        // the profile selection cleared.
        if(tabbedPaneIndex == 3)
            setLoadFalse();
    }

//*******************
// actionPerformed()
//*******************
    public void actionPerformed(ActionEvent e)
    {
        if((JButton)e.getSource() == btnLoad)
        {
            // Load with no file names does nothing and leaves the dialog open.
            if(vFIN.size() > 0)
                saveFolderNames();
        }

        else if((JButton)e.getSource() == btnCancel)
        {
            setLoadFalse();
            setVisible(false);
            dispose();
            
            ControlPanel.popupMenuPanel.setOpen(true);
        }
    }

//*******************
// saveFolderNames()
//*******************
    void saveFolderNames()
    {
        // Builds a short title from the path: keep the first three characters, add ".\" for each
        // later separator, then the text after the last one. "C:\Photos\Holiday\Beach" gives
        // "C:\.\.\Beach"; "C:\Photos" has no separator past index 2, so lastSeperator stays 2 and
        // the result is unchanged. The path must have at least three characters, or charAt throws.
        if(title.equals("Folder"))
        {
            directory = description;

            int lastSeperator=2;
            String name="";

            for(int i2=0;i2<3;i2++)
                name += directory.charAt(i2);

            if(directory.length() > 3)
            {
                for(int i2=3;i2<directory.length();i2++)
                {
                    if(directory.charAt(i2) == File.separatorChar)
                    {
                        name = name + ".\\"; // put ".\" in to mark each change in directory
                        lastSeperator = i2;
                    }
                }
                for(int i3=lastSeperator+1;i3<directory.length();i3++)
                    name += directory.charAt(i3);
            }

            title = name;
        }

        //check if a profile has been saved for this particular directory
        if(description.equals("Folder profile"))
            advanced.checkSavedProfile();

        // Controls are disabled before RecentManager receives the new folder data.
        SimplyView.disableControls();
        
        RecentManager.setFolderNames(title  // the title of the folder
                                    ,description  // the end path (directory)
                                    ,vFIN.size()
                                    ,vFIN         //file names
                                    ,vIN         // image numbers
                                    ,vCaptions
                                   );

        // Restores the plain-folder marker for the next selection.
        title = "Folder";
        
        setLoadFalse();
        setVisible(false);
        dispose();
        
        ControlPanel.popupMenuPanel.setOpen(true);
    }

//*******************
// emptyVectors()
//*******************
    void emptyVectors()
    {
        // Clears the vectors in place; after setLoadTrue these are the caller's own vectors, so
        // the caller sees them emptied too.
        vFIN.removeAllElements();
        vIN.removeAllElements();
        vCaptions.removeAllElements();
    }

//*******************
// getAmount()
//*******************
    int getAmount()
    {
        return vFIN.size();
    }

//*******************
// getVFIN()
//*******************
    Vector getVFIN()
    {
        // Returns the live vector, so changes by the caller show up here.
        return vFIN;
    }

//*******************
// getVIN()
//*******************
    Vector getVIN()
    {
        return vIN;
    }

//*******************
// getVcaptions()
//*******************
    Vector getVcaptions()
    {
        return vCaptions;
    }

//*******************
// setDrive()
//*******************
    void setDrive(Color foreColor)
    {
        // The colour goes to the Quick View, Import/Export and Advanced tabs; Profiles is not
        // updated.
        findPanel.setCbDrive(foreColor);
        exportPanel.setCbs(foreColor);
        advanced.setDrive(foreColor);
    }

//**************************
// setLoadTrue()
//*************************
    void setLoadTrue(String title
                    ,String description
                    ,Vector vFIN
                    ,Vector vIN
                    ,Vector vCaptions)
    {
        btnLoad.setEnabled(true);
        
        this.title = title;
        this.description = description;
        this.vFIN = vFIN;
        this.vIN = vIN;
        this.vCaptions = vCaptions;
    }

//**************************
// setLoadFalse()
//*************************
    void setLoadFalse()
    {
        btnLoad.setEnabled(false);
        // Besides disabling Load, this marks the Advanced profile as saved and clears the Profiles
        // selection.
        advanced.setProfileSaved(true);
        profileList.removeSelection();
    }


//**************************
// setCancel()
//*************************
    void setCancel(boolean flag)
    {
        btnCancel.setEnabled(flag);
    }
    
//******************
//  errorMessage
//******************
    void errorMessage(String errorMessage)
    {
        WarningDialog mDialog = new WarningDialog(this,errorMessage);
                    
        Dimension dlgSize = mDialog.getSize();
        Dimension frmSize = getSize();

        // While visible, the warning is centred over this dialog: a 500 wide frame and a 300 wide
        // warning put it 100 px right of loc.x. When hidden, the main window shows it instead.
        if(this.isVisible())
        {
            Point loc = getLocation();

            mDialog.setLocation((frmSize.width - dlgSize.width) / 2 +loc.x,
            (frmSize.height - dlgSize.height) / 2 +loc.y);

            mDialog.show();

            mDialog = null;
        }

        else
            SimplyView.sv.errorMessage(errorMessage);
    }
}
