/*
 * Keeps a fixed list of four recently chosen image sources and their viewer panels, and shows or
 * lists whichever one the user picks. Each slot is a nested RecentProfile that holds a name, a
 * path, a DisplayImage and a SlidePanel, and slot 0 is always the front entry. setImageInput is
 * the entry point for a pick. A slot that is already listed goes through showImages. Otherwise
 * listProfile or listFolder loads it from the image loader. When the slot is not already at the
 * front, each of these paths hands off to setFolderNames, which moves the slot to index 0 and
 * refreshes the static current* mirrors, the window title and the recent menu. The panels are null
 * until newDi and newSp run, and imageLoader must be assigned before any listing. Names and paths,
 * but not panels, are saved to and reloaded from a data file in the user preferences directory.
 */
import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Every field is static, so all instances and the static methods share one list; constructing
 * another instance resets that list and reloads it from disk.
 */
class RecentManager {

    // sizes of sp and di are set when the real sizes are known
    private static Vector vRecentProfile;
    /**
     * Slot chosen by setImageInput. setFolderNames sets it back to 0 once the chosen profile has
     * been moved to the front.
     */
    private static int recentIndex;
    private static int screenHeight;
    private static DisplayImage currentDi;
    private static SlidePanel currentSp;
    private static String currentFolderName;
    private static String currentFolderPath;
    private static boolean editing;
    private static String currentTitle;     // what is shown for folder/user path
    private static boolean isPhotoAlbum;
    /**
     * The last sizes and x position given to newDi, newSp or resizeAll. Panels built later in
     * setFolderNames, checkFolderNames and removeFolderName use them so they match the existing
     * ones.
     */
    private static int diWidth;
    private static int diHeight;
    private static int spWidth;
    private static int spHeight;
    private static int spXpoint;
    
    /**
     * listProfile and listFolder dereference this, so it must be assigned before a slot that is
     * not yet listed is selected.
     */
    static ImageLoader imageLoader; // references from calling panel sent in
    /**
     * Resolved against GLOBALS.getUserPrefsDir(); written by saveRecent and read by getRecent.
     */
    private static final String recentFilename = "Recent.dat";
  
    /**
     * Initialisation errors are printed rather than thrown, so construction always completes.
     */
    public RecentManager() {
        try {
            recentManagerInit();
        } catch (Exception e) {e.printStackTrace();}
    }
    
    /**
     * Resets the shared state, builds four placeholder slots with null panels, then overwrites
     * names and paths from the saved file if one exists.
     */
    private void recentManagerInit() {
        editing = false;
        isPhotoAlbum = false;
        recentIndex = 0;
        currentTitle = "";
        // these are for object creation only, they are reset when set to real size!
        diWidth = 100;
        diHeight = 100;
        spWidth = 100;
        spHeight = 100;
        spXpoint = 10;
        
        // begin creating and adding all profiles: 4 of them
        vRecentProfile = new Vector(4);
        int j;
        for (j = 0; j < 4; j++) {
            // The placeholder name and path mark an empty slot; setImageInput returns at once for
            // such a slot.
            RecentProfile profile = new RecentProfile("??????", "??????", null, null);
            vRecentProfile.addElement(profile);
        }
        
        // A missing file returns quietly. Open or read failures are caught here, so the slots keep
        // their placeholders.
        try {
            getRecent();
        } catch (Exception e) {
            j = 8;
        }
    }
    
    /**
     * Gives every slot a new DisplayImage at (15,15) with the given size, replacing any earlier
     * panel, then points currentDi at the selected slot.
     */
    void newDi(int instWidth, int instHeight) {
        diWidth = instWidth;
        diHeight = instHeight;
        DisplayImage di = null;
        for (int j = 0; j < 4; j++) {
            di = new DisplayImage(instWidth, instHeight);
            di.setBounds(15, 15, instWidth, instHeight);
            ((RecentProfile)vRecentProfile.elementAt(j)).setDi(di);
        }
        currentDi = ((RecentProfile)vRecentProfile.elementAt(recentIndex)).getDi();
    }
    
    /**
     * Each new SlidePanel is numbered with its slot index and placed at (spX, 10).
     */
    void newSp(int spW, int spH, int spX) {
        spWidth = spW;
        spHeight = spH;
        spXpoint = spX;
        SlidePanel sp = null;
        for (int j = 0; j < 4; j++) {
            sp = new SlidePanel(j, spW, spH);
            sp.setBounds(spX, 10, spW, spH);
            ((RecentProfile)vRecentProfile.elementAt(j)).setSp(sp);
        }
        currentSp = ((RecentProfile)vRecentProfile.elementAt(recentIndex)).getSp();
    }
    
    /**
     * Copies name, path and both panels of the selected slot into the current* fields, for use
     * after the selection has changed outside setFolderNames.
     */
    void resetCurrents() {
        RecentProfile profile = (RecentProfile)vRecentProfile.elementAt(recentIndex);
        currentFolderName = profile.getName();
        currentFolderPath = profile.getPath();
        currentDi = profile.getDi();
        currentSp = profile.getSp();
    }

    // resize all display & slide panels
    void resizeAll(int instWidth, int instHeight, int instXpoi, int instSpWidth, int instSpHeight) {
        diWidth = instWidth;
        diHeight = instHeight;
        spWidth = instSpWidth;
        spHeight = instSpHeight;
        spXpoint = instXpoi;
        RecentProfile profile;
        for (int j = 0; j < 4; j++) {
            profile = (RecentProfile)vRecentProfile.elementAt(j);
            profile.getDi().setNewSize(instWidth, instHeight);
            profile.getDi().setBounds(15, 15, instWidth, instHeight);
            profile.getSp().setNewSize(instSpWidth, instSpHeight);
            profile.getSp().setBounds(instXpoi, 10, instSpWidth, instSpHeight);
        }
        if (currentDi.getListed() && ControlPanel.getShowingPics()) {
            SimplyView.cp.reShowImage();
        }
    }
    
    // preset/defined folder/path is selected using label/folder combination
    // here we must see if listing is done or NOT
    // we don't want to show the wrong folder => label mismatch
    static synchronized void setImageInput(int input) {
        RecentProfile profile = (RecentProfile)vRecentProfile.elementAt(input);
        String path = profile.getPath();
        String folderName = profile.getName();
        if (path.equals("??????") || folderName.equals("??????")) {
            return;
        }
        recentIndex = input;
        SimplyView.disableControls();
        // listed = true if you have viewed the folder already/still have it listed
        if (profile.getDi().getListed()) {
            
            // reshow images
            if (path.equals("Folder profile") || path.equals("Photo album")) {
                currentTitle = folderName;
                SimplyView.sv.setTitle("SimplyView     " + path + ": " + folderName);
            } else {
                GLOBALS.setUserPath(path);
                currentTitle = path;
                SimplyView.sv.setTitle("SimplyView     " + path);
            }
                
            if (path.equals("Photo album")) {
                isPhotoAlbum = true;
            } else {
                isPhotoAlbum = false;
            }
            showImages(folderName, path);
        } else {
            if (path.equals("Folder profile") || path.equals("Photo album")) {
                listProfile(folderName, path);
            } else {
                isPhotoAlbum = false;
                listFolder(folderName, path);
            }
        } 
    }
   
    // First time a profile is clicked/defined, we must list it with this method
    private static void listProfile(String folderName, String path) {
        try {
            /* let's see if it can be loaded */
            if (!imageLoader.profileList.getImageList(folderName)) {
                removeFolderName(folderName);   // profile not found
                return;
            }
            int amount = imageLoader.profileList.getAmount();
            if (amount > 0) {

                // post some feedback & control for imagery stuff
                if (path.equals("Photo album")) {
                    isPhotoAlbum = true;
                } else {
                    isPhotoAlbum = false;
                }
                SimplyView.sv.setTitle("SimplyView     " + path + ": " + folderName);
                // use the given folderName/label of current directory to assign to each DisplayImage instance
                if (recentIndex > 0) {
                    // setFolderNames clones these vectors itself before storing them, and moves
                    // this slot to index 0.
                    setFolderNames(folderName, path, amount, imageLoader.profileList.getVFIN(), imageLoader.profileList.getVIN(), imageLoader.profileList.getVcaptions());
                } else {
                    // the current names, as setFolderNames sets them for the other slots
                    currentTitle = folderName;
                    currentFolderName = folderName;
                    currentFolderPath = path;
                    // work on copies of the vectors
                    RecentProfile profile = (RecentProfile)vRecentProfile.elementAt(recentIndex);
                    Vector vFIN = (Vector)imageLoader.profileList.getVFIN().clone();
                    Vector vIN = (Vector)imageLoader.profileList.getVIN().clone();
                    Vector vCapt = (Vector)imageLoader.profileList.getVcaptions().clone();
                    profile.getDi().setInit(amount, vFIN, vIN, vCapt);
                    currentDi = profile.getDi();
                    currentSp = profile.getSp(); // since we are at index = 0
                    ControlPanel.setManuel(true);
                    ControlPanel.setAuto(true);
                    ControlPanel.setSlides(true);
                    SimplyView.cp.requestFocus();
                    SimplyView.setStatus("", 0);
                    SimplyView.setStatus(amount + " Images", 2);
                }
            } else {
                SimplyView.sv.errorMessage("No images show.");
            }
        
        } catch (IOException e) {
            SimplyView.sv.errorMessage("Error loading profile.");
        }   
    }
    
    // this is for listing user path for the first time - see also listProfile
    private static void listFolder(String folderName, String path) {
        
        try {
            imageLoader.emptyVectors();
            if (!imageLoader.findPanel.listDirectory(path)) {
                removeFolderName(folderName);
                return;
            }
            int amount = imageLoader.findPanel.getAmount();
            if (amount > 0) {

                // post some feedback & control for imagery stuff
                if (recentIndex > 0) {
                    // Same hand-off as in listProfile: setFolderNames clones the vectors and moves
                    // the slot to the front.
                    setFolderNames(folderName, path, amount, imageLoader.getVFIN(), imageLoader.getVIN(), imageLoader.getVcaptions());
                } else {
                    SimplyView.sv.setTitle("SimplyView     " + path);
                    // the current names, as setFolderNames sets them for the other slots
                    GLOBALS.setUserPath(path);
                    currentTitle = path;
                    currentFolderName = folderName;
                    currentFolderPath = path;

                    // use the given folderName/label of current directory to assign to each DisplayImage instance
                    RecentProfile profile = (RecentProfile)vRecentProfile.elementAt(recentIndex);
                    Vector vFIN = (Vector)imageLoader.getVFIN().clone();
                    Vector vIN = (Vector)imageLoader.getVIN().clone();
                    Vector vCapt = (Vector)imageLoader.getVcaptions().clone();
                    profile.getDi().setInit(amount, vFIN, vIN, vCapt);
                    currentDi = profile.getDi();
                    currentSp = profile.getSp(); // since we are at index = 0
                    ControlPanel.setManuel(true);
                    ControlPanel.setAuto(true);
                    ControlPanel.setSlides(true);
                    SimplyView.cp.requestFocus();
                    SimplyView.setStatus("", 0);
                    SimplyView.setStatus(amount + " Images", 2);
                }
            } else {
                removeFolderName(folderName);
            }
        } catch (Exception e) {
           SimplyView.sv.errorMessage("Error listing images.");
        }       
    }
    
    // caller: setImageInput
    // called when folder is/has been listed - i.e. in RAM
    private static void showImages(String folderName, String path) {
        RecentProfile profile = (RecentProfile)vRecentProfile.elementAt(recentIndex);
        DisplayImage di = profile.getDi();

        int amount = di.getAmount();
        if (amount > 0) {
            if (recentIndex > 0) {
                setFolderNames(folderName, path, amount, di.getVFIN(), di.getVIN(), di.getVcaptions());
            } else {
                ControlPanel.setManuel(true);
                ControlPanel.setAuto(true);
                ControlPanel.setSlides(true);
                ControlPanel.setCurrent(di.getCurrent());
                ControlPanel.setAmount(amount);
                SimplyView.setStatus("", 0);
                SimplyView.setStatus(amount + " Images", 2);
                SimplyView.cp.requestFocus();
            }
        } else {
           SimplyView.sv.errorMessage("No images to show.");
        }
    }
    
    // returns the index of the profile with the given path, or 10 if none
    static int matchPath(String path) {
        RecentProfile profile;
        int index = 10;
        for (int j = 0; j < 4; j++) {
            profile = (RecentProfile)vRecentProfile.elementAt(j);
            if (profile.getPath().equals(path)) {
                index = j;
                break;
            }
        }
        return index;
    }
    
    // this rename checks the index for recent manager
    static void renameTitle(String oldName, String newName) {
        // If no slot has oldName, nothing changes and the menu is not refreshed.
        RecentProfile profile = null;
        for (int j = 0; j < 4; j++) {
            profile = (RecentProfile)vRecentProfile.elementAt(j);
            // Only the first slot with oldName is renamed. The current name changes only for slot
            // 0, and the title only when slot 0 is listed and holds a profile rather than a
            // directory.
            if (profile.getName().equals(oldName)) {
                profile.setName(newName);
                if (j == 0) currentFolderName = profile.getName();
                if (j == 0 && recentIndex == 0 && currentDi.getListed()
                    && (profile.getPath().equals("Folder profile") || profile.getPath().equals("Photo album"))) {
                    currentTitle = currentFolderName;
                    SimplyView.sv.setTitle("SimplyView     " + profile.getPath() + ": " + profile.getName());
                }
                setRecentMenu();
                return;
            }
        }
    }

    // a folder already in the list is moved to index 0 instead of rebuilding vectors and thumbs,
    // a new folder replaces the last profile and is put at index 0
    static void setFolderNames(String folderName, String folderPath, int amount, Vector v0FIN, Vector v0IN, Vector v0Capt) {
        // isPhotoAlbum follows the path keyword of the folder being brought to the front.
        if (folderPath.equals("Photo album")) {
            isPhotoAlbum = true;
        } else {
            isPhotoAlbum = false;
        }
        
        RecentProfile profile = null;
        boolean sameFolder = false;
        int matchIndex = 0;
        // Slots are matched by name alone; the path is not compared.
        for (int j = 0; j < 4; j++) {
            profile = (RecentProfile)vRecentProfile.elementAt(j);
            if (profile.getName().equals(folderName)) {

                matchIndex = j;
                sameFolder = true;
                break;
            }
        }
        // A new name gets fresh panels at the remembered sizes. The least recent slot 3 is dropped
        // and the new profile is inserted at 0, so for example [A,B,C,D] with E chosen becomes
        // [E,A,B,C].
        if (!sameFolder) {
            try {
                // do a full reset of data for this profile
                DisplayImage di = new DisplayImage(diWidth, diHeight);
                di.setBounds(15, 15, diWidth, diHeight);
                
                di.setInit(amount, (Vector)v0FIN.clone(), (Vector)v0IN.clone(), (Vector)v0Capt.clone());
                SlidePanel sp = new SlidePanel(matchIndex, spWidth, spHeight);
                sp.setBounds(spXpoint, 10, spWidth, spHeight);
                profile = new RecentProfile(folderName, folderPath, di, sp);
                vRecentProfile.removeElementAt(3);
                vRecentProfile.insertElementAt(profile, 0);
            } catch (Exception e) {
                SimplyView.sv.errorMessage("ERROR setting folders. b");
            }
        } else {
            try {
                // if not previously first, move it to first
                    // don't move if this index is at 0 - it's the same name
                if (matchIndex > 0 && !folderName.equals("no title")) {
                    // Move to front keeps the others in order: [A,B,C,D] with C chosen becomes
                    // [C,A,B,D].
                    profile = (RecentProfile)vRecentProfile.elementAt(matchIndex);
                    vRecentProfile.removeElementAt(matchIndex);
                    vRecentProfile.insertElementAt(profile, 0);
                }
                // A "no title" slot is reset to unlisted with its slides unloaded and moved to the
                // front. The check below therefore always reloads it from the vectors passed in.
                if (folderName.equals("no title")) {
                    profile = ((RecentProfile)vRecentProfile.elementAt(matchIndex));
                    profile.getDi().setListed(false);
                    profile.getSp().setSlidesLoaded(false);
                    profile.setName(folderName);
                    profile.setPath(folderPath);
                    vRecentProfile.removeElementAt(matchIndex);
                    vRecentProfile.insertElementAt(profile, 0);
                }
                profile = (RecentProfile)vRecentProfile.elementAt(0);

                // let's see if it has been listed
                if (!profile.getDi().getListed()) {
                    Vector vFIN = ((Vector)v0FIN.clone());
                    Vector vIN = ((Vector)v0IN.clone());
                    Vector vCapt = ((Vector)v0Capt.clone());
                    profile.getDi().setInit(amount, vFIN, vIN, vCapt);
                } else if (profile.getDi().getListed()) {
                    // we already have this name/folder in displayImage array - just return to it
                    ControlPanel.setCurrent(profile.getDi().getCurrent());
                    ControlPanel.setAmount(amount);
                    SimplyView.setStatus("", 0);
                    SimplyView.setStatus(amount + " Images", 2);
                    SimplyView.cp.requestFocus();
                }
            } catch (Exception e) {
                SimplyView.sv.errorMessage("ERROR setting folders. a");
            }
        }

        // After any reordering the front slot is current. Slide panels are renumbered so that each
        // panel's number again equals its slot index.
        recentIndex = 0;
        for (int j = 0; j < 4; j++) {
            ((RecentProfile)vRecentProfile.elementAt(j)).getSp().setSpNumber(j);
        }
        currentFolderName = folderName;
        currentFolderPath = folderPath;
        // Directory paths also become the global user path and appear alone in the title. Profile
        // keywords appear as "keyword: name".
        if (!folderPath.equals("Folder profile") && !folderPath.equals("Photo album")) {
            GLOBALS.setUserPath(folderPath);
            currentTitle = currentFolderPath;
            SimplyView.sv.setTitle("SimplyView     " + folderPath);
        } else {
            currentTitle = currentFolderName;
            SimplyView.sv.setTitle("SimplyView     " + folderPath + ": " + folderName);
        }

        // now set all current class objects
        profile = (RecentProfile)vRecentProfile.elementAt(0);
        currentDi = profile.getDi();
        currentSp = profile.getSp();
                        
        SimplyView.cp.requestFocus();
        ControlPanel.setManuel(true);
        ControlPanel.setAuto(true);
        ControlPanel.setSlides(true);

        setRecentMenu();
        SimplyView.setStatus(amount + " Images", 2);
    }
    
    /**
     * For the first slot with this name that is already listed, the slot gets fresh panels at the
     * remembered sizes, so the next selection lists it again. Name and path are kept. Nothing
     * happens when no slot matches or the match is not listed.
     */
    static void checkFolderNames(String folderName) {
        RecentProfile profile = null;
        boolean sameFolder = false;
        int j = 0;
        int matchIndex = 0;
        for (j = 0; j < 4; j++) {
            profile = ((RecentProfile)vRecentProfile.elementAt(j));
            if (profile.getName().equals(folderName)) {
                matchIndex = j;
                sameFolder = true;
                break;
            }
        }
        if (sameFolder) {
            try {
                // do a full reset of data for this profile
                profile = ((RecentProfile)vRecentProfile.elementAt(matchIndex));
                if (profile.getDi().getListed()) {
                    DisplayImage di = new DisplayImage(diWidth, diHeight);
                    
                    di.setBounds(15, 15, diWidth, diHeight);
                    profile.setDi(di);
                    
                    SlidePanel sp = new SlidePanel(matchIndex, spWidth, spHeight);
                    sp.setBounds(spXpoint, 10, spWidth, spHeight);
                    profile.setSp(sp);
                    
                    profile.setName(profile.getName());
                    profile.setPath(profile.getPath());
                }
            } catch (Exception e) {
                SimplyView.sv.errorMessage("ERROR checking folders. a");
            }
        }
    }
    
    // finds folderName, resets its profile and moves it to index 3
    static void removeFolderName(String folderName) {
        RecentProfile profile = null;
        boolean sameFolder = false;
        int matchIndex = 0;
        for (int j = 0; j < 4; j++) {
            profile = (RecentProfile)vRecentProfile.elementAt(j);
            if (profile.getName().equals(folderName)) {
                matchIndex = j;
                sameFolder = true;
                break;
            }
        }
        if (sameFolder) {
            try {
                profile = ((RecentProfile)vRecentProfile.elementAt(matchIndex));

                // since it is not found, we set it to "??????", which makes it impossible
                //  to choose/show images from that particular label/folder combination again
                DisplayImage di = new DisplayImage(diWidth, diHeight);
                
                di.setBounds(15, 15, diWidth, diHeight);
                profile.setDi(di);
                SlidePanel sp = new SlidePanel(matchIndex, spWidth, spHeight);
                sp.setBounds(spXpoint, 10, spWidth, spHeight);
                profile.setSp(sp);
                profile.setName("??????");
                profile.setPath("??????");
                vRecentProfile.removeElementAt(matchIndex);
                vRecentProfile.insertElementAt(profile, 3);
                setRecentMenu();
                SimplyView.disableControls();
            } catch (Exception e) {
                SimplyView.sv.errorMessage("ERROR removing folder. a");
            }
        }
    }
    
    // for updating recent quick menu of recently chosen folders
    private static void setRecentMenu() {
        Vector vTemp = new Vector();
        RecentProfile profile = null;
        String label = "";
        for (int j = 0; j < 4; j++) {
            profile = (RecentProfile)vRecentProfile.elementAt(j);
            label = profile.getName();
            vTemp.addElement(label);
        }
        ControlPanel.popupMenuPanel.resetRecent(vTemp);
    }
    
    static String getCurrentFolderPath() {
        return currentFolderPath;
    }
    
    static String getCurrentFolderName() {
        return currentFolderName;
    }
    
    static DisplayImage getCurrentDi() {
        return currentDi;
    }
    
    static SlidePanel getCurrentSp() {
        return currentSp;
    }
    /**
     * index must be 0 to 3; Vector.elementAt throws for anything else.
     */
    static DisplayImage getDiAt(int index) {
        return ((RecentProfile)vRecentProfile.elementAt(index)).getDi();
    }
    
    static SlidePanel getSpAt(int index) {
        return ((RecentProfile)vRecentProfile.elementAt(index)).getSp();
    }
    
    static boolean getShowingPA() {
        return isPhotoAlbum;
    }
    
    /**
     * Returns a new vector of names in slot order, so changing it does not affect the slots.
     */
    static Vector getFolderNames() {
        Vector vRet = new Vector();
        RecentProfile profile = null;
        String label = "";
        for (int j = 0; j < 4; j++) {
            profile = (RecentProfile)vRecentProfile.elementAt(j);
            label = profile.getName();
            vRet.addElement(label);
        }
        return vRet;
    }
    
    static void setShowingPA(boolean show) {
        isPhotoAlbum = show;
    }
    
    static String getCurrentTitle() {
        return currentTitle;
    }
    
    /**
     * Applies the colour to every slot's slide panel, so all four panels must exist.
     */
    void setSlideColor(Color col) {
        for (int j = 0; j < 4; j++) {
            ((RecentProfile)vRecentProfile.elementAt(j)).getSp().setSlideColor(col);
        }
    }
    
    // before saving, resets profiles named "no title" and moves them to the end
    private static void removeNotitle() {
        RecentProfile profile = null;
        for (int j = 0; j < 4; j++) {
            profile = (RecentProfile)vRecentProfile.elementAt(j);
            if (profile.getName().equals("no title")) {
                profile.setName("??????");
                profile.setPath("??????");
                vRecentProfile.removeElementAt(j);
                vRecentProfile.insertElementAt(profile, 3);
            }
        }	
    }
    
    /*******************************************************************************************************
    /***************   FILE OPERATIONS START HERE               
    /*
    /*	- recent profiles are written out to enable re-loading of recently chosen
    /*	   photo album labels/folders when session is re-started
    /*******************************************************************************************************
    /*******************************************************************************************************/		

    // stores the folder profiles in file
    static void saveRecent() throws IOException {
        // get the existing file if any - or create a new
        File fileProfile = new File(GLOBALS.getUserPrefsDir(), recentFilename);
        if (fileProfile.exists()) {
            fileProfile.delete();
            fileProfile = new File(GLOBALS.getUserPrefsDir(), recentFilename);
        }
        removeNotitle();
        RecentProfile profile = null;

        // The stream is created outside the try, so a failure to open the file is thrown before
        // anything is written.
        FileOutputStream fos = new FileOutputStream(fileProfile);
        DataOutputStream dos = new DataOutputStream(fos);
        try {
            // iterate over list and store all values
            for (int j = 0; j < 4; j++) {
                profile = (RecentProfile)vRecentProfile.elementAt(j);
                dos.writeUTF(profile.getName());
                dos.writeUTF(profile.getPath());
            }
        } finally {
            try {
                if (dos != null) dos.close();
            } catch (IOException ioe) {}
            try {
                if (fos != null) fos.close();
            } catch (IOException ioe) {}	
        }
    }

    // loads the stored folder profiles names and paths
    private void getRecent() throws IOException {
        File fileProfile = new File(GLOBALS.getUserPrefsDir(), recentFilename);
        if (!fileProfile.exists()) {
            return;
        }
        RecentProfile profile = null;
        FileInputStream fis = new FileInputStream(fileProfile);
        DataInputStream dis = new DataInputStream(fis);
        try {
            // load values
            for (int j = 0; j < 4; j++) {
                profile = (RecentProfile)vRecentProfile.elementAt(j);
                profile.setName(dis.readUTF());
                profile.setPath(dis.readUTF());
            }
        } catch (IOException e) {
        } finally {
            try {
                if (dis != null) dis.close();
            } catch (IOException ioe) {}
            try {
                if (fis != null) fis.close();
            } catch (IOException ioe) {}	
        }
    }

    // inner class for list profiles/items
    static class RecentProfile {
        
        /**
         * Label used for matching in setFolderNames, renameTitle, checkFolderNames and
         * removeFolderName, and shown in the recent menu.
         */
        private String name;
        /**
         * Either a directory or one of the keywords "Folder profile" and "Photo album", which mark
         * the name as a profile label.
         */
        private String path;
        /**
         * Null until newDi runs, or until the owning method builds one.
         */
        private DisplayImage di;
        private SlidePanel sp;

        
        public RecentProfile(String nam, String pat, DisplayImage di, SlidePanel sp) {
            name = nam;
            path = pat;
            this.di = di;
            this.sp = sp;
        }
        
        String getName() {
            return name;
        }
        
        void setName(String gotName) {
            name = gotName;
        }
       
        String getPath() {
            return path;
        }
        
        void setPath(String gotPath) {
            path = gotPath;
        }
        
        DisplayImage getDi() {
            return di;
        }
        
        void setDi(DisplayImage gotDi) {
            di = gotDi;
        }
        
        SlidePanel getSp() {
            return sp;
        }
        
        void setSp(SlidePanel gotSp) {
            sp = gotSp;
        }
    }
}
