import java.io.File;
import java.util.Vector;

/**
 * Renames an image file within its directory, fixing the extension against the preset file types.
 * It then renames the matching .txt and .wav files in the svFiles subfolder.
 */
class RenameFile {
    // variable declarations
    private String fullFileName;
    private String fileName;
    private String newFileName;
    private String nFileName;

    /**
     * constructor takes image file name as argument and rename it to newly composed string.
     */
    public RenameFile(String file, String name, String nFile) {
	fullFileName = file;
	fileName = name;
	newFileName = nFile;
    }

    /**
     * rename image file
     */    
    boolean reNameFile() {
	File origFile = null;
	boolean doneRenamingFile = false;
	
	if(fullFileName == null) {
	    doneRenamingFile = false;
	    String strn = "Error renaming image: " + fileName;
	    SimplyView.sv.errorMessage(strn);

	    return(doneRenamingFile);
	}

	origFile = new File(fullFileName);

	char ch;

	int extPos = 0;	

	String orgImaName = "";
	
	// variable to hold new image filename
	String newname = "";

	// flag for no file extend or not
	boolean noExtendHas = false;

	// get the user preset image file types
	Vector vect = GLOBALS.getFileTypes();

	// preset file types
	String iPreset = "";

	// find the position of the last dot in the original filename
	for(int cntr = 0; cntr < fullFileName.length(); cntr++) {
	    // extPos ends at the last dot, or 0 if there is none, in which case orgImaName becomes the
	    // whole path. For example, "/a/pic.JPG" gives ".JPG".
	    ch = fullFileName.charAt(cntr);
	    
	    if(ch == '.')
		extPos = cntr;
	}

	// get the file type eg. jpg, gif, png ....
	for(int cntr = extPos; cntr < fullFileName.length(); cntr++) {
	    ch = fullFileName.charAt(cntr);

	    orgImaName = orgImaName + ch;
	}

	// check the file extend
	String cleanName = fullFileName.toLowerCase();

	// iPreset is the last preset type that the lower-cased full name ends with, or empty if none
	// match.
	for(int cntr = 0; cntr < vect.size(); cntr++) {
	    if(cleanName.endsWith((String) vect.elementAt(cntr)))
		iPreset = (String) vect.elementAt(cntr);
	}

	// the file must exist, be writable and not be a directory
	if(!origFile.exists() || !origFile.canWrite() || origFile.isDirectory()) {
	    doneRenamingFile = false;
	    String strn = "File " + fileName + " not accessible.";
	    SimplyView.sv.errorMessage(strn);

	    return(doneRenamingFile);
	}

	// add new image file name and change the image file name
	if(newFileName == null || newFileName.equals("") || newFileName.equals("\n")) {
	    doneRenamingFile = false;
	    // messenger
	    SimplyView.sv.errorMessage("Enter new Filename in input box and press enter//return key.");

	    return(doneRenamingFile);
	}
	else {
	    if(newFileName != null) {
		String p = origFile.getParent();

		// search for the file extend if any
		int d = -1;

		// d is the last dot, so newname is everything before it; "trip.v2.png" gives "trip.v2".
		for(int cntr = 0; cntr < newFileName.length(); cntr++) {
		    if(newFileName.charAt(cntr) == '.')
			d = cntr;
		}

		if(d == -1) {
		    d = newFileName.length();
		    noExtendHas = true;
		}

		for(int cntr = 0; cntr < d; cntr++)
		    newname += newFileName.charAt(cntr);

		// check the file extend for validity
		String ext = "";

		String allName = "";

		if(noExtendHas == false) {
		    for(int cntr = 0; cntr < newFileName.length(); cntr++) {
			char cx = newFileName.charAt(cntr);
			if(cx == '.')
			    d = cntr;
		    }

		    for(int cntr = d; cntr < newFileName.length(); cntr++)
			ext += newFileName.charAt(cntr);

		    // file extend is the same as preset
		    if(ext.toLowerCase().equals(iPreset))
			allName = newname + ext;
		    else 
			allName = newname + iPreset;
		}
		else {
		    allName = newname + orgImaName;
		}

		// The renamed file stays in the original file's directory.
		File nwFile = new File(p, allName);
		nFileName = nwFile.getAbsolutePath();

		// does the new file already exist
		File newFMake = new File(nFileName);
		// An existing file is never overwritten.
		if(newFMake.exists()) {
		    // new file name exists
		    doneRenamingFile = false;
		    SimplyView.sv.errorMessage("File name already exists.");

		    return(doneRenamingFile);
		}

		if(!newFMake.exists()) {
		    // rename the file; when that fails the companion files are left as they are
		    doneRenamingFile = origFile.renameTo(newFMake);
		    if(!doneRenamingFile) {
			SimplyView.sv.errorMessage("Unable to rename " + fileName + ".");
			return(doneRenamingFile);
		    }
		    
		    // rename any auxillary files if exist
		    String pp = origFile.getParent();
		    // Companion files are found by base name in svFiles next to the image. If that folder
		    // is missing, only the image is renamed.
		    String pe = pp + File.separator + "svFiles";

		    File pee = new File(pe);

		    if(!pee.exists())
			return(doneRenamingFile);

		    // base name of the old file; the whole name when it has no dot
		    int qt = 0;
		    for(int yy = 0; yy < fileName.length(); yy++) {
			char d1 = fileName.charAt(yy);
			
			if(d1 == '.')
			    qt = yy;

			if(qt == 0)
			    qt = fileName.length();
		    }

		    String tt = "";

		    for(int ee = 0; ee < qt; ee++) {
			char d2 = fileName.charAt(ee);

			tt += d2;
		    }
		    
		    // rename the text description
		    String txtold = pp + File.separator + "svFiles" + File.separator +
			tt + ".txt";
		    // Companions take the new base name without extension, so svFiles/pic.txt becomes
		    // svFiles/beach.txt.
		    String txtnew = pp + File.separator + "svFiles" + File.separator +
			newname + ".txt";

		    File aa = new File(txtold);
		    File bb = new File(txtnew);

		    if(aa.exists())
			aa.renameTo(bb);

		    // rename the sound recording
		    String wavold = pp + File.separator + "svFiles" + File.separator +
			tt + ".wav";
		    String wavnew = pp + File.separator + "svFiles" + File.separator +
			newname + ".wav";
		    
		    File cc = new File(wavold);
		    File dd = new File(wavnew);
		    
		    if(cc.exists())
			cc.renameTo(dd);
		}
	    }
	}

	return(doneRenamingFile);
    }

    // return the new name for the renamed file
    String getNewName() {
	// Null until a rename has reached the point of building the new path.
	return(nFileName);
    }
}
