/*
 * Exports a profile as a zip archive on a background thread. A caption list file is written first
 * and prepended to the file list. Each listed file is then packed under the entry name at the same
 * index, and progress is reported to the export panel's progress dialog. startExporting launches
 * run, which calls createExport, and setAbort stops packing between files. vAllFiles and vZipNames
 * are parallel vectors that are changed in place.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExportProfile implements Runnable {
  private Vector vIN;
  private Vector vCaptions;
  private Vector vAllFiles;
  private String profileTitle;
  private String exportPath;
  private String exportFolder;
  private String zipName;
  private ImageLoader imageLoader;
  private File fileListFile;
  /**
   * Volatile because another thread sets it while the packing loop polls it.
   */
  private volatile boolean abort;
  private boolean success;
  private Thread runner;
  private Vector vZipNames;

  public ExportProfile(ImageLoader imageLoader, Vector vIN, Vector vCaptions,
                       Vector vAllFiles, Vector vZipNames, String profileTitle,
                       String exportFolder, String exportPath) {
    this.imageLoader = imageLoader;
    this.vIN = vIN;
    this.vCaptions = vCaptions;
    this.vAllFiles = vAllFiles;
    this.vZipNames = vZipNames;
    this.profileTitle = profileTitle;
    this.exportFolder = exportFolder;
    this.exportPath = exportPath;
    runner = null;
    abort = false;
    success = false;
  }

  /**
   * Refuses when the target archive already exists. success ends true only if both the caption
   * file and the zip are written.
   */
  private void createExport() {
    success = false;
    try {
      zipName = exportPath + File.separator + profileTitle;
      if (new File(zipName).exists()) {
        message("Export file " + profileTitle + " already exists.", "", -1);
        return;
      }
      success = saveCaptions();
      if (success)
        success = zipPa();

    } catch (IOException ioe) {
      message("ERROR exporting profile: " + profileTitle, "", -1);
      // a part written zip would refuse every later export of this name
      new File(zipName).delete();

    }
  }

  /**
   * Creates the export folder when needed and writes fileList.inf through SaveFile. Its path and
   * entry name are then inserted at index 0 of both vectors, which keeps them aligned; each call
   * inserts another pair.
   */
  private boolean saveCaptions() throws IOException {
    fileListFile = new File(exportFolder);
    if (!fileListFile.exists())
      fileListFile.mkdir();
    fileListFile = new File(exportFolder, "fileList.inf");
    String outFile = fileListFile.getAbsolutePath();
    if (fileListFile.exists())
      fileListFile.delete(); // Dan mag elke keer maar net die
                           // een fileList in die profile wees
    new SaveFile(outFile, vIN, vCaptions);
    vAllFiles.insertElementAt(outFile, 0);
    vZipNames.insertElementAt("fileList.inf", 0);
    return true;
  }

  private boolean zipPa() throws IOException {
    final int BUFFER = 4096;
    boolean retVal = false;
    byte data[] = new byte[BUFFER];
     ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipName));
     try {
       // abort is checked before each file, so a file already being copied is finished first.
       for (int i = 0; i < vAllFiles.size() && !abort; i++) {
        File file = new File((String)vAllFiles.elementAt(i));
        // Directories get no entry.
        if (file.isDirectory()) continue;
        FileInputStream fi = new FileInputStream(file);
        String entryName = (String)vZipNames.elementAt(i);
        long fileSize = file.length();
        ZipEntry entry = new ZipEntry(entryName);
        out.putNextEntry(entry);
        int count;
        try {
          while ((count = fi.read(data)) != -1) {
            out.write(data, 0, count);
          }
        } finally {
          try {
            fi.close();
          } catch (IOException ioe) {
            return false;
          }
        }
       message("Packed  " + entryName + "  in ", zipName, fileSize);
      }
    } finally {
      if (out != null)
        try {
          out.close();
        } catch (IOException ioe) {
          return false;
        }
    }
    // The temporary caption list is removed once packing ends.
    if (fileListFile.exists()) {
      fileListFile.delete();
    }
    runner = null;
    if (!abort) {
      retVal = true;
      message("All files successfully packed in  ", zipName, -1);
    }
    else {
      // a part written zip would refuse every later export of this name
      new File(zipName).delete();
      message("Exporting terminated!", "", -1);
    }
    return retVal;
  } // zipPa

  private void message(String msg, String fileName, long fileSize) {
    imageLoader.exportPanel.progressDialog.setMessages(msg, fileName, fileSize);
  }

  void setAbort() {
    abort = true;
    success = false;
    runner = null;
  }

  boolean getSuccess() {
    return success;
  }

  /**
   * A thread starts only when none is recorded. run clears runner when it finishes, so a later
   * export can start.
   */
  void startExporting() {
    try {
      if (runner == null) {
        runner = new Thread(this);
        runner.start();
      }
    } catch (Exception e) {
      message("ERROR exporting Profile: " + profileTitle, "", -1);
      }
  }

  public void run() {
    createExport();
    runner = null;
  }
}
