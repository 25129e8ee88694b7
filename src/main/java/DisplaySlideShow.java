/*
 * Hosts a SlideShowPanel inside a LinePanel and adds a File menu for clear, restore, save, save
 * as, print and exit. The constructor takes its size from GLOBALS and then builds the panel and
 * the menus. Save, Save As, Print and Restore start disabled. Callers turn them on through
 * setSave, setPrint and setUndoSlide. The flags savedShow, noName and edited record the show's
 * state, and checkSavedShow uses them to choose between callSaveDialog and andExit. andExit clears
 * the status, disposes the frame and clears SimplyView.dss and editDss.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class DisplaySlideShow extends JFrame  implements ActionListener{


    private JMenuItem  save, saveAs, print, clear,  miRestore;

    private int width,height;
    SlideShowPanel  ssp;
    /**
     * savedShow becomes false after any restore or undo point. noName stays true while the title
     * is empty, and it decides whether saving must first ask for a name.
     */
    private boolean savedShow, noName, nameIsSaved;
    private String title,description;
    /**
     * Read only while GLOBALS.getEditing() is true. It is set through setEdited and cleared by
     * setNameIsSaved.
     */
    private boolean edited;

    public DisplaySlideShow(String title, String description){
        // Making the frame displayable first lets getInsets in the init report the real border
        // sizes instead of zeros.
        super.addNotify();
        setResizable(false);

        width  = GLOBALS.getIvWidth();
        height = GLOBALS.getIvHeight();
        setSize(width,height);
        this.title=title; this.description=description;
        noName=false;
        // A null or empty title becomes "" and marks the show unnamed, so later saves go through
        // saveSlideShow instead of saveFile.
        if((title==null)||title.length()<1){
            this.title="";
            noName=true;
        }else noName=false;

        try{
            displaySlideShowInit();
        }catch(Exception ex){
            // Any failure during init is reported through the main window. The frame object is
            // still returned to the caller.
            SimplyView.sv.errorMessage("Error displaying Photo Album.");
        }//end try

    }//end constructor



    private void displaySlideShowInit() throws Exception{
        setIconImage(GLOBALS.getIcon());
        setBackground(GLOBALS.getBackColor());
        Insets insets       = getInsets();
        int slidePanelWidth = width-(insets.right  + insets.left);
        // Besides the insets, 25 more pixels are taken off. For example, height 600 with insets
        // top 30 and bottom 5 gives 540, and the slide panel then gets 520.
        int slidePanelHt    = height-(insets.top  + insets.bottom + 25);

        // The slide panel width follows the printable page width minus 40, capped at the frame
        // width minus 20. For example, a 612-wide page gives 572, but a 500-wide frame caps it to
        // 480.
        int mw              = (int)PrinterJob.getPrinterJob().defaultPage().getWidth()-40;

        if(mw>width-20)  mw=width-20;

        ssp        = new SlideShowPanel(this, mw, slidePanelHt-20, title, description);

        setSize(width,height);
        // A new frame counts as saved, so closing it untouched exits without a prompt.
        savedShow  = true;
        nameIsSaved = false;
        edited     =  false;
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);
        // add the File...
        JMenuItem mi;
        JMenu menu = new JMenu("File");
        menu.setMnemonic('f');
        menuBar.add(menu);

        clear = new JMenuItem("Clear");
        clear.setActionCommand("clear");
        clear.addActionListener(this);
        clear.setMnemonic('c');
        menu.add(clear);

        miRestore = new JMenuItem("Restore");
        miRestore.setActionCommand("miRestore");
        miRestore.addActionListener(this);
        miRestore.setMnemonic('r');
        miRestore.setEnabled(false);
        menu.add(miRestore);
        menu.addSeparator();

        save = new JMenuItem("Save");
        save.setActionCommand("save");
        save.addActionListener(this);
        save.setEnabled(false);
        save.setMnemonic('s');
        menu.add(save);

        saveAs = new JMenuItem("Save As");
        saveAs.setActionCommand("saveAs");
        saveAs.addActionListener(this);
        saveAs.setEnabled(false);
        saveAs.setMnemonic('a');
        menu.add(saveAs);

        print = new JMenuItem("Print");
        print.setActionCommand("print");
        print.addActionListener(this);
        print.setEnabled(false);
        print.setMnemonic('p');
        menu.add(print);
        menu.addSeparator();

        mi = new JMenuItem("Exit");
        mi.setActionCommand("exit");
        mi.addActionListener(this);
        mi.setMnemonic('e');
        menu.add(mi);

        LinePanel sp = new LinePanel(slidePanelWidth,slidePanelHt);
        sp.setLayout(new FlowLayout(FlowLayout.CENTER, 10,10));
        sp.add(ssp);

        Container cp = getContentPane();
        cp.setBackground(Color.white);
        // "North" is a BorderLayout constraint, which is the content pane's default layout.
        cp.add(sp, "North");

        // Closing from the title bar takes the same path as the Exit menu item.
        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent event){
                checkSavedShow();
            }//end windowClosing
        });


        if(GLOBALS.getEditing())
            setTitle("Editing:  "+description+"   "+ title);
        else
            setTitle(description+": "+title );
    }//end init

    public Dimension getPreferredSize(){
        return new Dimension(width,height);
    }

    String getDescription(){
        return description;
    }

    /**
     * The editing flag is read before it is reset, so the control panel buttons come back only
     * when leaving a non-editing show.
     */
    private void andExit(){
        SimplyView.setStatus("",1);
        SimplyView.setStatus("",2);
        if(!GLOBALS.getEditing()){
            ControlPanel.setManuel(true);
            ControlPanel.setAuto(true);
        }//end if
        GLOBALS.setEditing(false);
        this.setVisible(false);
        this.dispose();
        SimplyView.dss=null;
        SimplyView.editDss=null;
    }//end andExit()

     public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        // Clear disables clear, save and saveAs but leaves print as it was.
        if (cmd.equals("clear")) {
            ssp.clearSlides();
            clear.setEnabled(false);
            save.setEnabled(false);
            saveAs.setEnabled(false);
        }else if (cmd.equals("miRestore")) {
            ssp.restoreSlide();
            miRestore.setEnabled(false);
            miRestore.setText("Restore");
            savedShow=false;
        }else if (cmd.equals("save")) {
            // For an unnamed show, savedShow is not changed here.
            if(noName)
                ssp.saveSlideShow();
            else{
                ssp.saveFile(title, description, false);
                savedShow=true;
            }//end if
        }else if (cmd.equals("saveAs")) {
            ssp.saveSlideShow();
            // An unnamed show counts as saved only once it got a name, not after a cancelled prompt.
            savedShow=!noName;
        }else if (cmd.equals("print")) {
            Vector printSet = ssp.getSlidePanels();
            // Prints the panels returned by getSlidePanels under the show's title.
            SimplyView.sv.printImage(this,printSet,null, title);
        }else if (cmd.equals("exit")) {
            checkSavedShow(); // this will exit
        }//end if
    }// end actionPerformed(ActionEvent evt)

     /**
      * The menu label names the undoable slide. For example, buttonName "3" gives "Restore 3".
      */
     void setUndoSlide(String buttonName){
        miRestore.setEnabled(true);
        miRestore.setText("Restore "+buttonName);
        savedShow=false;
    }//end setUndoSlide


    private void reSetBorders(){
        // Walks the four panels at indexes 0 to 3 that RecentManager holds.
        for(int i=0;i<4;i++)
            RecentManager.getSpAt(i).reSetBorders();
    }//end reSetBorders();


    void setSave(boolean save1){
        save.setEnabled(save1);
        saveAs.setEnabled(save1);
        clear.setEnabled(save1);
    }//end setSave



    void setSavedShow(boolean savedShow){
        this.savedShow=savedShow;
    }//end setSavedShow(boolean)


    /**
     * When editing, the user is asked only if the show was edited. Otherwise the user is asked
     * only for an unsaved, untitled show. Both paths end in andExit, unless the user cancels the
     * question or the name prompt: then the show stays open, still edited or unsaved.
     */
    void checkSavedShow(){
        // Shows the frame again so the save dialog is centred on it and the show stays on screen
        // if the user cancels.
        setVisible(true);
        if(GLOBALS.getEditing()){
            if(edited)
                callSaveDialog();
            // Checked again after the dialog. A Yes save that calls setNameIsSaved clears edited
            // and exits here. A No has already exited inside callSaveDialog and leaves edited
            // true, so andExit is not reached twice on that path.
            if(!edited)
                andExit();
        }else{
            reSetBorders();
            if(savedShow)
                andExit();
            else if(noName && !savedShow)
                callSaveDialog();
            // Checked again after the dialog. A named show exits here even when unsaved. An
            // unnamed show exits only if the save gave it a name, since savedShow is then true.
            if(savedShow || !noName)
                andExit();
        }//end if
    }//end checkSavedShow

    void setEdited(boolean edited){
        this.edited=edited;
    }//setEdited



    void setNameIsSaved(boolean isSaved, String title, String description){

        // The old title is passed before it is overwritten below, so this call must stay first.
        if(edited)
            RecentManager.checkFolderNames(this.title);

        savedShow  = isSaved;
        edited=false;
        this.title = title;
        this.description = description;
        noName = false;
        if(GLOBALS.getEditing())
            setTitle("Editing:  "+description+"   "+ title);
        else
            setTitle(description+": "+title );
    }//end setNameIsSaved


    void setPrint(boolean setPrint){
        print.setEnabled(setPrint);
    }//end setPrint



     void errorMessage(String msg){
        WarningDialog wd = new WarningDialog(this, msg);
        Dimension d = wd.getSize();
        Dimension parentDim  = getSize();
        Point parentPt = this.getLocation();
        // Centres the warning on this frame. For example, a 800x600 frame at (100,50) with a
        // 300x100 dialog places it at (350,300).
        wd.setLocation((parentDim.width - d.width)/2 + parentPt.x,
               (parentDim.height - d.height)/2 + parentPt.y);
        wd.setVisible(true);
        wd = null;
    }//end errorMessage(String msg)



    void callSaveDialog(){
        String message = description+" not saved, save?";
        ResponceDialog  rd = new ResponceDialog(this, "WARNING",message );
        Dimension dim = rd.getSize();
        Dimension parentDim;
        Point location;
        // When this frame is hidden, the prompt is centred on the main window instead.
        if(isVisible()){
            parentDim=this.getSize();
            location =this.getLocation();
        }else{
            parentDim=SimplyView.sv.getSize();
            location=SimplyView.sv.getLocation();
        }//end if
        rd.setLocation((parentDim.width - dim.width)/2   + location.x,
                       (parentDim.height- dim.height)/2 +location.y );
        rd.setVisible(true);
        int responce = rd.getResponce();
        // Yes saves and No exits. Any other response leaves the show open and unsaved.
        if(responce==ResponceDialog.R_YES){
            if(GLOBALS.getEditing())
                ssp.saveFile(title, description, false);
            else{
                ssp.saveSlideShow();
                // After saveSlideShow, the show counts as saved only if noName was cleared, which
                // happens when a name was given.
                savedShow=!noName;
            }//end if
        }else if(responce==ResponceDialog.R_NO){
            andExit();
        }//end if
        rd = null;
    }//end callSaveDialog




     void addCaption(int index, String caption){
        CaptionDialog cd = null;
        // "??????" marks a slide without a caption. It picks the Add wording, and it is stored
        // again when the user enters nothing.
        if(!caption.equals("??????"))
            cd = new CaptionDialog(this,"Change a caption.", "Change caption to ", caption);
        else
            cd = new CaptionDialog(this, "Add a caption.", "Add caption ", caption);

        Dimension dim = cd.getSize();
        Dimension parentDim = this.getSize();
        Point location = this.getLocation();
        cd.setLocation(( parentDim.width - dim.width)/2  + location.x, (parentDim.height- dim.height)/2+location.y );
        cd.show();
        String str = cd.getCaption();
        // A null or empty answer resets the slide to the no-caption marker instead of an empty
        // caption.
        if(str==null || str.length()<=0)
            ssp.setCaption("??????", index);
        else
            ssp.setCaption(str, index);
        cd = null;
    }//end addCaption
}//end class DisplaySlideShow
