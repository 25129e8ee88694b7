/*
 * Keeps string key/value pairs in memory and writes them to, or reads them from, a binary file
 * named by the constructor. The pairs live in two parallel vectors: position i in one belongs with
 * position i in the other. put and get search the keys one by one. save writes the pairs to the
 * user prefs directory, and also to the Java folder unless a "Reged" marker file exists there.
 * load reads the user prefs copy first and falls back to the Java folder copy only when that
 * marker is absent.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

// A simple key/value store which is saved to and loaded from a file.

public class Preferences {

    /**
     * Each key here is paired with the value at the same index in vValues, so put and load always
     * add to both vectors together.
     */
    private Vector vKeys;
    private Vector vValues;
    private boolean reged;
    /**
     * Only a bare name: save and load resolve it against the user prefs directory and the Java
     * folder.
     */
    private String fileName;

    public Preferences(String fileName) {

        this.fileName = fileName;
        reged = false;
        vKeys = new Vector();
        vValues = new Vector();
    }

    // Stores the key and value in the Vector
    void put(String key, String value) {

        // An existing key keeps its first position and only its value is replaced, so save writes
        // pairs in order of first insertion.
        if (vKeys.contains(key)) {
            int index = vKeys.indexOf(key);
            vValues.setElementAt(value, index);
        } else {
            vKeys.addElement(key);
            vValues.addElement(value);
        }
    }

    // Searches the vector for the key and if found returns the value.
    // Otherwise returns defaultKey, which is always a string.
    String get(String key, String defaultKey) {

        int index;

        // If several entries share a key, which load can produce, indexOf returns the first one.
        if (vKeys.contains(key)) {
            index = vKeys.indexOf(key);
            return (String) vValues.elementAt(index);
        } else {

            return defaultKey;
        }
    }

    // Saves the Vectors, vKeys and vValues
    void save() throws java.io.IOException{

        File file = new File(GLOBALS.getUserPrefsDir(), fileName);
        // The old file is deleted and a new File made, so the new stream starts from an empty
        // file.
        if (file.exists()) {
            file.delete();
            file = new File(GLOBALS.getUserPrefsDir(), fileName);
        }

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        DataOutputStream dataOutputStream = 
                                new DataOutputStream(fileOutputStream);
        try {
            int size = vKeys.size();
            // The format is a count followed by key, value UTF pairs; for two entries that is
            // writeInt(2), then "a", "1", "b", "2". load reads the same order, so changing one
            // side breaks the other.
            dataOutputStream.writeInt(size);

            for (int i = 0; i < size; i++) {
                dataOutputStream.writeUTF((String) vKeys.elementAt(i));
                dataOutputStream.writeUTF((String) vValues.elementAt(i));
            }
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException ex) {}
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {}
            }
        }

        // Save a copy in the java folder.
        File regFile = new File(GLOBALS.getJavaFolder(), "Reged");
        // The Java folder copy is written only while the marker is absent, and load uses the same
        // marker to decide whether it may read that copy.
        if (!regFile.exists()) {

            file = new File(GLOBALS.getJavaFolder(), fileName);
            if (file.exists()) {
                file.delete();
                file = new File(GLOBALS.getJavaFolder(), fileName);
            }

            fileOutputStream = new FileOutputStream(file);
            dataOutputStream = new DataOutputStream(fileOutputStream);
            try {
                int size = vKeys.size();
                dataOutputStream.writeInt(size);

                for (int i = 0; i < size; i++) {
                    dataOutputStream.writeUTF((String) vKeys.elementAt(i));
                    dataOutputStream.writeUTF((String) vValues.elementAt(i));
                }
            } finally {
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException ex) {}
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ex) {}
                }
            }
        }
    }

    // Loads the Vector vKeys and vValues
    boolean load() throws java.io.IOException{

        File file = new File(GLOBALS.getUserPrefsDir(), fileName);

        // Lookup order is the user prefs file first, then the Java folder file. Without either,
        // load returns false and leaves the vectors unchanged.
        if (!file.exists()) {
            // If there isn't a file in the user prefs folder check for an old one in the Java folder
            File regFile = new File(GLOBALS.getJavaFolder(), "Reged");

            if (regFile.exists()) {
                return false;
            }
            file = new File(GLOBALS.getJavaFolder(), fileName);
            if (!file.exists()) {
                return false;
            }
        }

        FileInputStream fileInputStream = new FileInputStream(file);
        DataInputStream dataInputStream = 
                                new DataInputStream(fileInputStream);
        try {
            try {
                // Pairs are appended to whatever the vectors already hold. Calling load twice
                // therefore duplicates entries, and get then finds the first copy.
                int size = dataInputStream.readInt();
                for (int i = 0; i < size; i++) {
                    vKeys.addElement(dataInputStream.readUTF());
                    vValues.addElement(dataInputStream.readUTF());
                }
            } catch (IOException ex) {
                // A truncated or corrupt file gives false, but pairs read before the failure stay
                // in the vectors.
                return false;
            }
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException ex) {}
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {}
            }
        }
        // true only once the full count of pairs has been read.
        return true;
    }
}
