/*
 * Holds the program's shared settings as static fields with plain getters and setters, and fills
 * them when a GLOBALS object is built. The constructor runs globalsInit, which sets defaults,
 * derives folder paths from the working directory and the Java home, builds two rendering-hint
 * sets, loads icons and a custom cursor from class-path resources, creates the needed folders, and
 * then reads two Preferences stores, main.dat and options.dat, over the defaults. savePrefs writes
 * the main store on every call and the option store only while saveSettings is true. Until a
 * GLOBALS has been constructed, the fields behind the getters still hold Java's defaults (null,
 * zero, false).
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

// constants, static settings, quick getters and setters
public class GLOBALS extends JComponent{

    /**
     * backColor and foreColor are kept paired with backColorRGB and foreColorRGB: the setters of
     * either form rebuild the other, and getPrefs rebuilds the Color objects from the loaded ints.
     */
    private static Color backColor, foreColor;
    private static boolean gradient, autoLoad;
    /**
     * quality only records the choice; the hint set actually returned by getRenHints changes
     * through setRenHints, not through setQuality.
     */
    private static boolean quality;

    private static String svDir;
    /**
     * Starts as the parent folder of svDir; File.getParent gives null when svDir is a filesystem
     * root.
     */
    private static String userPath; // for loading and saving
    private static String userPrefsDir; //  pref dir in SV
    private static String profilesDir; //  profiles dir in SV
    private static String oldProfilesDir; //  old profiles dir in SV
    /**
     * A relative name used for class-path resources, joined with htmlSeparator rather than
     * File.separator because resource paths use a forward slash on every platform.
     */
    private static String resourceDir;
    private static String tempDir;   //  temp dir in SV
    private static String trashDir;

    private static String javaHome;
    private static String javaFolder; //  SvPrefs in java home
    private static String htmlUrl, licenceUrl; // help and licence files
    private static char htmlSeparator = '/';

    // hints
    private static RenderingHints hints, speedHints, qualityHints;

    // show options
  private static boolean syncWav;
    private static int frameRate;
    private static boolean thumbnail;
    private static int slidesPerRow, slideSize;
    private static String bgImageName;
    /**
     * Packed ARGB ints as returned by Color.getRGB; these are the forms written to and read from
     * the preference stores.
     */
    private static int backColorRGB, foreColorRGB, spColorRGB;
    private static boolean random;
    private static String spBorder;
    private static Color spColor;


    // other stuff
    private static long startMillis;
    private static boolean firstTime;
    private static boolean agreed;
    private static boolean reged;
    private static int counter,  regType;
    /**
     * days is the 1-based count of whole 24-hour periods since startMillis, set at the end of
     * getPrefs.
     */
    private static int ivWidth, ivHeight, xPos, yPos, days;

    // album options
    private static boolean editing;
    private static boolean autoWindow, autoFullScreen, wrap,
                           dissolve, mount, shadow, mono;
    private static boolean saveSettings;

    // screen
    private static boolean screenManuel, screenAuto;

    // other
    private static boolean transRandom, transform;
    private static int transIndex, transAdjustment;

    // icons
    private static Image iconImage, aboutImage;
      private static ImageIcon zpaIcon, zfpIcon, folderIcon, imageIcon, exitIcon,
        helpIcon, recentIcon, optionsIcon, aboutIcon,
        fpIcon, paIcon, panIcon, txtIcon, wavIcon, unknownIcon;

    /**
     * Built from cursor6.gif in loadIcons; stays null if anything in that load throws first.
     */
    private static Cursor NO_CURSOR;
    // preferences
    private static Preferences mainPrefs, optionPrefs;


    // globals
    final static String PROFILE = "Folder profile";
    final static String FOLDER = "Folder";
    final static String ALBUM = "Photo album";
    final static String IMAGE = "Image";
       final static String TXT = "Text";
         final static String WAV = "Audio";
    final static String NOTITLE = "no title",
                         TITLE = "SimplyView";
    final static Font TEXTFONT = new Font("Serif", Font.PLAIN, 12),
                             TEXTFONT2 = new Font("Serif", Font.BOLD, 12),
                             BTNFONT = new Font("Serif", Font.PLAIN, 14),
                             BTNFONT2 = new Font("Serif", Font.BOLD, 16);

    final static int MAX = 4;
    final static String DEFAULT_STRING = "??????";
    final static String RELATED_FOLDER = "svFiles";
    final static boolean JIMI = true;
    final static int SLIDEMARGIN = 1;
    final static String PROFILE_EXT = ".lst"; // extension of profiles

    // resource image names
       private static final String iconGifName = "16sv16.gif",
                                       aboutGifName = "150sv100a.gif",
                                       folderGifName = "folder.gif",
                                       imageGifName = "img.gif",
                                       zpaGifName = "zpa.gif", zfpGifName = "zfp.gif",
                                       fpGifName = "folderp.gif", paGifName = "photoalbum.gif",
                                       txtGifName = "txt.gif", wavGifName = "wav.gif",
                                       unknownGifName = "unknown.gif";

   private static String defaultImageName;
    /**
     * Raw Vector of lower-case extensions, each with its leading dot, filled in globalsInit.
     */
    private static Vector vFileTypes;

    /**
     * Because all state is static, each construction resets every setting to its default and
     * reloads icons and preferences; an exception is printed and the steps after it are skipped.
     */
    public GLOBALS() {
        try {
            globalsInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: paths are derived before checkNeededFolders creates them, and the folders
     * and both hint sets exist before getPrefs, which may call savePrefs and setRenHints.
     */
    private void globalsInit() throws Exception {
        foreColor = Color.black;
        backColor = Color.lightGray;
        gradient = false;
        autoLoad = false;
        quality = true;

        svDir = System.getProperty("user.dir");
        userPath = new File(svDir).getParent();
        userPrefsDir = svDir + File.separator + "UserPrefs";
        profilesDir = svDir + File.separator + "Profiles";
        oldProfilesDir = svDir + File.separator + "OldProfiles";
        resourceDir = "Resource";
        tempDir = svDir + File.separator + "Temp";
        javaHome = System.getProperty("java.home");
        javaFolder = javaHome  + File.separator + "SvPrefs";
        trashDir =   svDir + File.separator + "TrashCan";

        // show options
        syncWav = false;
        frameRate = 5;
        thumbnail = false;
        slidesPerRow = 5;
        slideSize = 100;
        bgImageName = "none";
        foreColorRGB = foreColor.getRGB();
        backColorRGB = backColor.getRGB();
        random = false;

        // other stuff
        firstTime = true;
        agreed = false;
        reged = false;
        counter = 0;
        regType = 9;
        days = 1;
        // On a 1920x1080 screen the default viewer size is 1920x1030 at position 0,0; getPrefs
        // replaces these with stored values when main.dat loads.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        ivWidth = screenSize.width;
        ivHeight = screenSize.height - 50;
        xPos = 0;
        yPos = 0;
        spBorder = "plain";
        spColor = Color.white;
        spColorRGB = spColor.getRGB();

        // album options
        editing = false;
        autoWindow = false;
        autoFullScreen = false;
        wrap = false;
        dissolve = false;
        mono = false;
        shadow = false;
        mount = false;
        saveSettings = false;
        transRandom = false;
        transIndex = 0;
        transform = false;
        transAdjustment = 1;
        screenManuel = false;
        screenAuto = false;

        // hints
        qualityHints = new RenderingHints(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        // add merges another hint map into this one, so each set ends with three keys: color
        // rendering, rendering and interpolation.
        qualityHints.add(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
        qualityHints.add(new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR));
        speedHints = new RenderingHints(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        speedHints.add(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED));
        speedHints.add(new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR));
        // hints starts as the quality set; getPrefs switches it when speed was saved.
        hints = qualityHints;

        loadIcons();

        // image file types
        vFileTypes = new Vector();
        vFileTypes.addElement(".jpg");
        vFileTypes.addElement(".gif");
        vFileTypes.addElement(".bmp");
        vFileTypes.addElement(".png");
        vFileTypes.addElement(".tif");
        vFileTypes.addElement(".ico");
        vFileTypes.addElement(".cur");
        vFileTypes.addElement(".dib");
        vFileTypes.addElement(".wmf");
        vFileTypes.addElement(".ddb");
        vFileTypes.addElement(".pct");
        vFileTypes.addElement(".psd");
        vFileTypes.addElement(".tga");
        vFileTypes.addElement(".xbm");
        vFileTypes.addElement(".xpm");
        vFileTypes.addElement(".pcx");

        // the folders must exist before the preferences are read and anything is saved
        checkNeededFolders();

        // preferences
        optionPrefs = new Preferences("options.dat");
        mainPrefs = new Preferences("main.dat");
        // getPrefs catches only IOException, so a NumberFormatException from a malformed stored
        // number lands here and is dropped; keys after the bad one keep their defaults, and the
        // color rebuild, counter step and days count at the end of getPrefs are skipped.
        try {
            getPrefs();
        } catch (Exception e) {}

        // Built after getPrefs and, like the icon names, as class-path resource names joined with
        // '/'.
        htmlUrl = resourceDir + htmlSeparator  + "HELP.html";
        licenceUrl = resourceDir + htmlSeparator  + "Licence.txt";
        defaultImageName = resourceDir + htmlSeparator + "150sv100a.gif";
    }

    /**
     * All loads share one try block, so an exception on any resource skips every later one and
     * leaves those fields null.
     */
    private void loadIcons() {
        String resourceName;
        try {

            resourceName = resourceDir + htmlSeparator + "cursor6.gif";
            URL url = GLOBALS.class.getResource(resourceName);
            Image cursorImage = Toolkit.getDefaultToolkit().getImage(url);
            // The cursor's hot spot is pixel (3,3) of the image.
            NO_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(3,3), "NO_CURSOR");

            resourceName = resourceDir + htmlSeparator + iconGifName;
            url = GLOBALS.class.getResource(resourceName);
            // Toolkit.getImage may return a cached image shared with other callers, while the
            // icons below use createImage, which yields a new image on each call.
            iconImage = Toolkit.getDefaultToolkit().getImage(url);

            resourceName = resourceDir + htmlSeparator + aboutGifName;
            url = GLOBALS.class.getResource(resourceName);
            aboutImage = Toolkit.getDefaultToolkit().getImage(url);

            // wait until the about image is loaded
            MediaTracker mt = new MediaTracker(this);
            // MediaTracker needs a Component, which this class supplies by extending JComponent;
            // the wait blocks until the about image has loaded or failed, and an interrupt only
            // ends the wait early.
            mt.addImage(aboutImage, 1);
            try {
                mt.waitForID(1);
            } catch (InterruptedException e) {}

            // Folder icon
            Image im = null;
            resourceName = resourceDir + htmlSeparator + folderGifName;
            url = GLOBALS.class.getResource(resourceName);
            Image image = Toolkit.getDefaultToolkit().createImage(url);
            // ImageIcon waits for the image to finish loading before the constructor returns, so
            // each icon is ready once assigned.
            folderIcon = new ImageIcon(image);

            // Image icon
            resourceName = resourceDir + htmlSeparator + imageGifName;
            url = GLOBALS.class.getResource(resourceName);
            im = Toolkit.getDefaultToolkit().createImage(url);
            imageIcon = new ImageIcon(im);

            // zpaIcon
            resourceName = resourceDir + htmlSeparator + zpaGifName;
            url = GLOBALS.class.getResource(resourceName);
            im = Toolkit.getDefaultToolkit().createImage(url);
            zpaIcon = new ImageIcon(im);

            // zfpIcon
            resourceName = resourceDir + htmlSeparator + zfpGifName;
            url = GLOBALS.class.getResource(resourceName);
            im = Toolkit.getDefaultToolkit().createImage(url);
            zfpIcon = new ImageIcon(im);

            // folderProfile
            resourceName = resourceDir + htmlSeparator + fpGifName;
            url = GLOBALS.class.getResource(resourceName);
            im = Toolkit.getDefaultToolkit().createImage(url);
            fpIcon = new ImageIcon(im);

            // photoAlbum
            resourceName = resourceDir + htmlSeparator + paGifName;
            url = GLOBALS.class.getResource(resourceName);
            im = Toolkit.getDefaultToolkit().createImage(url);
            paIcon = new ImageIcon(im);

            resourceName = resourceDir + htmlSeparator + txtGifName;
            url = GLOBALS.class.getResource(resourceName);
            im = Toolkit.getDefaultToolkit().createImage(url);
            txtIcon = new ImageIcon(im);

            resourceName = resourceDir + htmlSeparator + wavGifName;
            url = GLOBALS.class.getResource(resourceName);
            im = Toolkit.getDefaultToolkit().createImage(url);
            wavIcon = new ImageIcon(im);

            resourceName = resourceDir + htmlSeparator + unknownGifName;
            url = GLOBALS.class.getResource(resourceName);
            im = Toolkit.getDefaultToolkit().createImage(url);
            unknownIcon = new ImageIcon(im);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

   // setters and getters
   static void setBackColor(Color bc) {
        backColor = bc;
        // The RGB copy keeps the alpha byte that getRGB returns.
        backColorRGB = backColor.getRGB();
    }

    static Color getBackColor() {
        return backColor;
    }

    static void setBackColorRGB(int bc) {
        backColorRGB = bc;
        // new Color(int) ignores the top byte and makes the color opaque, e.g. 0x80FF0000 becomes
        // opaque red.
        backColor = new Color(backColorRGB);
    }

    static int getBackColorRGB() {
        return backColorRGB;
    }

    static void setForeColor(Color fc) {
        foreColor = fc;
        foreColorRGB = foreColor.getRGB();
    }

    static Color getForeColor() {
        return foreColor;
    }

    static void setSpColor(Color sc) {
        spColor = sc;
        spColorRGB = spColor.getRGB();
    }

    static Color getSpColor() {
        return spColor;
    }

    static void setSpBorder(String sb) {
        spBorder = sb;
    }

    static String getSpBorder() {
        return spBorder;
    }

    static void setForeColorRGB(int fc) {
        foreColorRGB = fc;
        // As with the back color, alpha is dropped when rebuilding from the int.
        foreColor = new Color(foreColorRGB);
    }

    static int getForeColorRGB() {
        return foreColorRGB;
    }

    static void setGradient(boolean b) {
        gradient = b;
    }

    static boolean getGradient() {
        return gradient;
    }

    static void setAutoLoad(boolean b) {
        autoLoad = b;
    }

    static boolean getAutoLoad() {
        return autoLoad;
    }

    /**
     * Sets only the flag; the active hint set stays as it is until setRenHints is called.
     */
    static void setQuality(boolean b) {
        quality = b;
    }

    static boolean getQuality() {
        return quality;
    }

    static void setSyncWav(boolean b) {
        syncWav = b;
    }

    static boolean getSyncWav() {
        return syncWav;
    }


    static void setFrameRate(int r) {
        frameRate = r;
    }

    static int getFrameRate() {
        return frameRate;
    }

    static void setThumbnail(boolean b) {
        thumbnail = b;
    }

    static boolean getThumbnail() {
        return thumbnail;
    }

    static Image getIcon() {
        return iconImage;
    }

    static Image getAboutImage() {
        return aboutImage;
    }

    static ImageIcon getFolderIcon() {
        return folderIcon;
    }

    static ImageIcon getImageIcon() {
        return imageIcon;
    }

    static ImageIcon getZpaIcon() {
        return zpaIcon;
    }

    static ImageIcon getZfpIcon() {
        return zfpIcon;
    }

    static ImageIcon getFpIcon() {
        return fpIcon;
    }

    static ImageIcon getPaIcon() {
        return paIcon;
    }

    static ImageIcon getTxtIcon() {
        return txtIcon;
    }

    static ImageIcon getWavIcon() {
        return wavIcon;
    }

    static ImageIcon getUnknownIcon() {
        return unknownIcon;
    }

    static String getSvDir() {
        return svDir;
    }

    static String getUserPath() {
        return userPath;
    }

    static void setUserPath(String s) {
        userPath = s;
    }

    static String getUserPrefsDir() {
        return userPrefsDir;
    }

    static String getProfilesDir() {
        return profilesDir;
    }

     static String getOldProfilesDir() {
        return oldProfilesDir;
    }

    static String getResourceDir() {
        return resourceDir;
    }

    static String getTempDir() {
        return tempDir;
    }

    static String getTrashDir() {
        return trashDir;
    }

    static String getJavaHomeDir() {
        return javaHome;
    }

    static String getJavaFolder() {
        return javaFolder;
    }

    static String getDefaultImageName() {
        return defaultImageName;
    }


    /**
     * Returns whichever set setRenHints last selected, the quality set by default.
     */
    static RenderingHints getRenHints() {
        return hints;
    }

    /**
     * Always the speed set, whatever the quality flag says.
     */
    static RenderingHints getSHints() {
        return speedHints;
    }

    static int getSlidesPerRow() {
        return slidesPerRow;
    }

    static void setSlidesPerRow(int spr) {
        slidesPerRow = spr;
    }

    static int getSlideSize() {
        return slideSize;
    }

    static void setSlideSize(int ss) {
        slideSize = ss;
    }

    static String getBGImageName() {
        return bgImageName;
    }

    static void setBGImageName(String bgs) {
        bgImageName = bgs;
    }


    static void setRandom(boolean b) {
        random = b;
    }

    static boolean getRandom() {
        return random;
    }


    /**
     * counter is also raised by one at the end of getPrefs; the value here is what savePrefs
     * writes.
     */
    static void setCounter(int c) {
        counter = c;
    }

    static int getCounter() {
        return counter;
    }

    /**
     * Turning agreement on saves the main store, and the option store if saveSettings is true, at
     * once; turning it off changes memory only until the next save.
     */
    static void setAgreed(boolean b) {
        agreed = b;
        if (agreed) {
            try {
                savePrefs();
            } catch (IOException ioe) {}
        }
    }
    static boolean getAgreed() {
        return agreed;
    }

    static void setReged(boolean b) {
        reged = b;
    }
    static boolean getReged() {
        return reged;
    }

    /**
     * Only values 1, 2 and 3 set reged and trigger the save and file work below; any other value
     * just updates regType and leaves reged unchanged.
     */
    static void setRegType(int i) {
        regType = i;
        if ((regType == 1)||(regType == 2)||(regType == 3)) {
            reged = true;
            try {
                savePrefs();
                // FileWriter in append mode keeps earlier content, and write adds no line break,
                // so two such calls leave text such as Reged1Reged2; an exception anywhere in this
                // block silently skips the steps after it.
                BufferedWriter out = new BufferedWriter(new FileWriter(javaFolder + File.separator + "SvReged", true)); // in java home
                out.write("Reged" + regType);
                out.close();
                // Both deletes look in javaFolder, so they remove files of those names there if
                // present.
                File f = new File(getJavaFolder(), "options.dat");
                if (f.exists()) f.delete();
                f = new File(getJavaFolder(), "main.dat");
                if (f.exists()) f.delete();
            } catch (Exception e) {}
        }
    }

    static int getRegType() {
        return regType;
    }

    static void setDays(int i) {
        days = i;
    }

     static int getDays() {
        return days;
    }

    static void setXPos(int i) {
        xPos = i;
    }
    static int getXPos() {
        return xPos;
    }

    static void setYPos(int i) {
        yPos = i;
    }
    static int getYPos() {
        return yPos;
    }

    static void setIvWidth(int i) {
        ivWidth = i;
    }
    static int getIvWidth() {
        return ivWidth;
    }

    static void setIvHeight(int i) {
        ivHeight = i;
    }
    static int getIvHeight() {
        return ivHeight;
    }

    static void setEditing(boolean i) {
        editing = i;
    }
    static boolean getEditing() {
        return editing;
    }

    // album options
    static void setAutoWindow(boolean i) {
        autoWindow = i;
    }
    static boolean getAutoWindow() {
        return autoWindow;
    }

    static void setAutoFullScreen(boolean b) {
        autoFullScreen = b;
    }
    static boolean getAutoFullScreen() {
        return autoFullScreen;
    }

     static void setWrap(boolean i) {
        wrap = i;
    }
    static boolean getWrap() {
        return wrap;
    }

    static void setDissolve(boolean i) {
        dissolve = i;
    }
    static boolean getDissolve() {
        return dissolve;
    }

   static void setMono(boolean i) {
        mono = i;
    }
    static boolean getMono() {
        return mono;
    }

   static void setShadow(boolean i) {
        shadow = i;
    }
    static boolean getShadow() {
        return shadow;
    }

  static void setMount(boolean i) {
        mount = i;
    }
    static boolean getMount() {
        return mount;
    }

   static void setTransRandom(boolean i) {
        transRandom = i;
    }
    static boolean getTransRandom() {
        return transRandom;
    }

    static void setTransIndex(int i) {
        transIndex = i;
    }
    static int getTransIndex() {
        return transIndex;
    }

     static void setTransform(boolean i) {
        transform = i;
    }
    static boolean getTransform() {
        return transform;
    }

       static int getTransAdjustment() {
        return transAdjustment;
    }
    static void setTransAdjustment(int i) {
        transAdjustment = i;
    }

    static void setSaveSettings(boolean i) {
        saveSettings = i;
    }
    static boolean getSaveSettings() {
        return saveSettings;
    }

    static void setScreenManuel(boolean i) {
       screenManuel = i;
    }
    static boolean getScreenManuel() {
        return screenManuel;
    }

    static void setScreenAuto(boolean i) {
        screenAuto = i;
    }
    static boolean getScreenAuto() {
        return screenAuto;
    }

    /**
     * Returns the shared vector itself, so a caller that changes it changes the list for every
     * other caller.
     */
    static Vector getFileTypes() {
        return vFileTypes;
    }

     static Cursor getNoCursor() {
        return NO_CURSOR;
    }

    /**
     * Keeps the flag and the returned hint set in step; savePrefs stores the flag, and getPrefs
     * calls this with false when options.dat holds "false".
     */
    static void setRenHints(boolean b) {
        quality = b;
        if (quality)
            hints = qualityHints;
        else hints = speedHints;
    }

    static String getHtmlUrl () {
        return htmlUrl;
    }

    static String getLicenceUrl () {
        return licenceUrl;
    }


    /**
     * Runs after globalsInit has set the paths; called before that, every path is still null.
     * mkdir makes only the last folder of each path and its result is ignored, so a folder whose
     * parent is missing or cannot be written to (javaFolder sits under the Java home) is silently
     * left uncreated.
     */
    static void checkNeededFolders() {
         File f = new File(userPrefsDir);
        if (!f.exists()) f.mkdir();

        f = new File(tempDir);
        if (!f.exists()) f.mkdir();

        f = new File(profilesDir);
        if (!f.exists()) f.mkdir();

        f = new File(oldProfilesDir);
        if (!f.exists()) f.mkdir();

        f = new File(javaFolder);
        if (!f.exists()) f.mkdir();

         f = new File(trashDir);
        if (!f.exists()) f.mkdir();
    }

    /**
     * Reads the main store, then the option store, over the defaults set in globalsInit. Numeric
     * keys are requested with the current value as the fallback argument, and boolean keys only
     * switch a flag on when the text is exactly "true" (quality is the reverse), so a missing or
     * odd value keeps the default. A store whose load returns false is skipped entirely.
     */
    private static void getPrefs ()throws IOException {

        // Starts as opaque white and takes the stored vpColorRGB, the key under which savePrefs
        // keeps spColor.
        int thispan = Color.white.getRGB();

        try {

            // main prefs
            if (mainPrefs.load()) {
                String lPref = mainPrefs.get("agreed", "false");
                if (lPref.equals("true")) agreed = true;

                lPref = mainPrefs.get("firstTime", "true");
                if (lPref.equals("false")) firstTime = false;

                lPref = mainPrefs.get("reged", "false");
                if (lPref.equals("true")) reged = true;

                // regType is read back as stored; unlike setRegType, this does not touch reged,
                // which has its own key.
                lPref = mainPrefs.get("regType", ""+regType);
                regType = Integer.parseInt(lPref);

                // startMillis is never set in globalsInit, so without a stored value it stays 0.
                lPref = mainPrefs.get("startMillis", ""+startMillis);
                startMillis = Long.parseLong(lPref);

                lPref = mainPrefs.get("counter", ""+counter);
                counter = Integer.parseInt(lPref);

                lPref = mainPrefs.get("ivWidth", ""+ivWidth);
                ivWidth = Integer.parseInt(lPref);

                lPref = mainPrefs.get("ivHeight", ""+ivHeight);
                ivHeight = Integer.parseInt(lPref);

                lPref = mainPrefs.get("xPos", ""+xPos);
                xPos = Integer.parseInt(lPref);

                lPref = mainPrefs.get("yPos", ""+yPos);
                yPos = Integer.parseInt(lPref);

                lPref = mainPrefs.get("saveSettings", "false");
                if (lPref.equals("true")) saveSettings = true;
            }

            // option prefs
             if (optionPrefs.load()) {

                // colors
                String lPref = optionPrefs.get("backColorRGB", ""+backColorRGB);
                // Only the int is loaded here; the matching Color objects are rebuilt after the
                // try block.
                backColorRGB = Integer.parseInt(lPref);
                lPref = optionPrefs.get("foreColorRGB", ""+foreColorRGB);
                foreColorRGB = Integer.parseInt(lPref);
                lPref = optionPrefs.get("gradient", "false");
                if (lPref.equals("true")) gradient = true;

                // slide show panel border and color
                spBorder = optionPrefs.get("spBorder", spBorder);
                lPref = optionPrefs.get("vpColorRGB",  ""+thispan);
                thispan = Integer.parseInt(lPref);

                // album bg image
                bgImageName = optionPrefs.get("bgImageName", bgImageName);

                // image algos
                lPref = optionPrefs.get("quality", "true");
                // quality defaults to true, so only the literal "false" changes it, and the
                // hints with it.
                if (lPref.equals("false")) setRenHints(false);
                lPref = optionPrefs.get("frameRate", ""+frameRate);
                frameRate = Integer.parseInt(lPref);

                // show stuff
                lPref = optionPrefs.get("slidesPerRow", ""+slidesPerRow);
               slidesPerRow = Integer.parseInt(lPref);
               lPref = optionPrefs.get("syncWav", "false");
                if (lPref.equals("true")) syncWav = true;
                lPref = optionPrefs.get("thumbnail", "false");
                if (lPref.equals("true")) thumbnail = true;
                lPref = optionPrefs.get("autoLoad", "false");
                if (lPref.equals("true")) autoLoad = true;
                lPref = optionPrefs.get("autoWindow", "false");
                if (lPref.equals("true")) autoWindow = true;
                lPref = optionPrefs.get("autoFullScreen", "false");
                if (lPref.equals("true")) autoFullScreen = true;
                lPref = optionPrefs.get("wrap", "false");
                if (lPref.equals("true")) wrap = true;
                lPref = optionPrefs.get("mono", "false");
                if (lPref.equals("true")) mono = true;
                lPref = optionPrefs.get("shadow", "false");
                if (lPref.equals("true")) shadow = true;
                lPref = optionPrefs.get("mount", "false");
                if (lPref.equals("true")) mount = true;
                lPref = optionPrefs.get("dissolve", "false");
                if (lPref.equals("true")) dissolve = true;

                // transitions
                lPref = optionPrefs.get("transform", "false");
                if (lPref.equals("true")) transform = true;
                lPref = optionPrefs.get("transRandom", "false");
                if (lPref.equals("true")) transRandom = true;

                // Neither index is range-checked here; the stored number is used as is.
                lPref = optionPrefs.get("transIndex", ""+transIndex);
                transIndex = Integer.parseInt(lPref);
                lPref = optionPrefs.get("transAdjustment", ""+transAdjustment);
                transAdjustment = Integer.parseInt(lPref);

                 // automatics
                lPref = optionPrefs.get("screenManuel", "false");
                if (lPref.equals("true")) screenManuel = true;

                lPref = optionPrefs.get("screenAuto", "false");
                if (lPref.equals("true")) screenAuto = true;
            }
               // On a first run savePrefs stamps startMillis with the current time and writes the
               // stores, so days below comes out as 1 and the stored firstTime becomes "false".
               if (firstTime) savePrefs();
        } catch (IOException ioe) {}

             // set the colors
        spColor = new Color(thispan);
        // Runs whether or not either store loaded, so without options.dat the colors are rebuilt
        // from the defaults; counter, raised next, reaches main.dat only at the next savePrefs.
        backColor = new Color(backColorRGB);
        foreColor = new Color(foreColorRGB);

         // now add one
         counter++;
         // count days
         days = (int)((System.currentTimeMillis()-startMillis)/(24*60*60*1000))+1; // start on first day
         // Example: 36 hours after startMillis the difference is 129,600,000 ms, which integer
         // division by 86,400,000 truncates to 1, giving days 2. A clock set more than a day
         // behind startMillis makes the result 0 or less, which this line raises to 1.
         if (days < 1) days = 1; // clock could have been set back
     }

     /**
      * Writes the main store on every call and the option store only while saveSettings is true,
      * so with it off the option store keeps its earlier contents. IOException from either store
      * is caught inside and dropped.
      */
     static void savePrefs()throws IOException {

         // The slide panel color is stored under the key vpColorRGB, which getPrefs reads back
         // into spColor.
         int thispan = spColor.getRGB();

        // startMillis is set only once, on the first save, and is then carried through main.dat on
        // later runs.
        if (firstTime) {
            startMillis = System.currentTimeMillis(); // from first use
            firstTime = false;
        }

        try {

            // main prefs
             String sPref = "true";
             if (!agreed) sPref = "false";
             mainPrefs.put("agreed", sPref);

            sPref = "true";
            // firstTime was cleared just above on a first save, so the stored value is "false"
            // after any save.
            if (!firstTime) sPref = "false";
             mainPrefs.put("firstTime", sPref);

             sPref = "true";
             if (!reged) sPref = "false";
             mainPrefs.put("reged", sPref);

             sPref = ""+regType;
             mainPrefs.put("regType", sPref);

             sPref = ""+startMillis;
             mainPrefs.put("startMillis", sPref);

             sPref = ""+counter;
             mainPrefs.put("counter", sPref);

             sPref = ""+ivWidth;
             mainPrefs.put("ivWidth", sPref);

             sPref = ""+ivHeight;
             mainPrefs.put("ivHeight", sPref);

             sPref = ""+xPos;
             mainPrefs.put("xPos", sPref);

             sPref = ""+yPos;
             mainPrefs.put("yPos", sPref);

             sPref = "true";
             if (!saveSettings) sPref = "false";
             mainPrefs.put("saveSettings", sPref);

             // The main store is saved before the option store; an IOException here skips the
             // option store as well.
             mainPrefs.save();


             // option prefs
             if (saveSettings) {
                 sPref = ""+backColorRGB;
                 optionPrefs.put("backColorRGB", sPref);

                 sPref = ""+foreColorRGB;
                 optionPrefs.put("foreColorRGB", sPref);

                sPref = "true";
                if (!gradient) sPref = "false";
                 optionPrefs.put("gradient", sPref);

                  optionPrefs.put("spBorder", spBorder);

                // slide show panel color
                  sPref = ""+thispan;
                 // getPrefs reads this key back into spColor, so the color survives only while
                 // saveSettings was on at save time.
                 optionPrefs.put("vpColorRGB", sPref);

                // album bg image
                 optionPrefs.put("bgImageName", bgImageName);

                // image algos
                sPref = "true";
                if (!quality) sPref = "false";
                 // Only the flag is stored; on load, setRenHints rebuilds the matching hint set
                 // from it.
                 optionPrefs.put("quality", sPref);

                 sPref = ""+frameRate;
                 optionPrefs.put("frameRate", sPref);

                 // show stuff
                 sPref = ""+slidesPerRow;
                optionPrefs.put("slidesPerRow", sPref);

                sPref = "true";
                if (!syncWav) sPref = "false";
                 optionPrefs.put("syncWav", sPref);

                sPref = "true";
                if (!thumbnail) sPref = "false";
                 optionPrefs.put("thumbnail", sPref);

                sPref = "true";
                if (!autoLoad) sPref = "false";
                 optionPrefs.put("autoLoad", sPref);

                sPref = "true";
                if (!autoWindow) sPref = "false";
                 optionPrefs.put("autoWindow", sPref);

                sPref = "true";
                if (!autoFullScreen) sPref = "false";
                 optionPrefs.put("autoFullScreen", sPref);

                sPref = "true";
                if (!wrap) sPref = "false";
                 optionPrefs.put("wrap", sPref);

                sPref = "true";
                if (!mono) sPref = "false";
                 optionPrefs.put("mono", sPref);

                sPref = "true";
                if (!shadow) sPref = "false";
                 optionPrefs.put("shadow", sPref);

                sPref = "true";
                if (!mount) sPref = "false";
                 optionPrefs.put("mount", sPref);

                sPref = "true";
                if (!dissolve) sPref = "false";
                 optionPrefs.put("dissolve", sPref);

                  sPref = "true";
                if (!transform) sPref = "false";
                 optionPrefs.put("transform", sPref);

                  sPref = "true";
                if (!transRandom) sPref = "false";
                 optionPrefs.put("transRandom", sPref);

                  // Both transition numbers are stored as decimal text and parsed back with
                  // Integer.parseInt in getPrefs.
                  sPref = ""+transIndex;
                optionPrefs.put("transIndex", sPref);

                sPref = ""+transAdjustment;
                optionPrefs.put("transAdjustment", sPref);

                 // screens
                 sPref = "true";
                if (!screenManuel) sPref = "false";
                 optionPrefs.put("screenManuel", sPref);

                sPref = "true";
                if (!screenAuto) sPref = "false";
                 optionPrefs.put("screenAuto", sPref);

                // Saved only inside the saveSettings branch, after every option key has been put.
                optionPrefs.save();
             }
        } catch (IOException ioe) {}
     }

}
