import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes the slide list to a file as soon as it is constructed.
 */
class SaveFile {

    private String fileName;

    private Vector vFIN; //the vector full of files
    private Vector vCaptions; //the vector full of the captions

    /**
     * vCaptions must hold at least as many entries as vFIN, and every entry must be a String.
     * Otherwise an exception ends the save part-way, and only the error message is shown.
     */
    public SaveFile(String sf, Vector vFIN, Vector vCaptions) {
        fileName = sf;
        this.vFIN = vFIN;
        this.vCaptions = vCaptions;

        try { //the try catch around the save file.  We just use the init
            saveFileinit();
        } catch (Exception ex) {
            SimplyView.sv.errorMessage("Error saving file.");
        }
    }

    //a more realized method
    private void saveFileinit() throws IOException {
        //connect it with the file
        File gpfile = new File(fileName);
        //fos
        FileOutputStream fos = new FileOutputStream(gpfile);
        //and finally dos
        DataOutputStream dos = new DataOutputStream(fos);

        try { //try to write the vectors as data
            // File layout: an int count, then for each slide four writeUTF records: "\n", file
            // name, "\n", caption. A reader must consume them in exactly this order.
            dos.writeInt(vFIN.size()); //number of slides

            for (int a = 0; a < vFIN.size(); a++) {//go through each slide and write both captions and files

                dos.writeUTF("\n");//add a new line and write
                // writeUTF puts a two-byte length ahead of each string, so a name or caption over
                // 65535 encoded bytes throws and stops the save.
                dos.writeUTF((String) vFIN.elementAt(a));

                dos.writeUTF("\n");//add a new line and write
                dos.writeUTF((String) vCaptions.elementAt(a));
            }
        } finally {//close the data and the file streams
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException io) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException io) {
                }
            }
        }
    }

} // end of SaveFile
