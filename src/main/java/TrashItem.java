/*
 * Serializable record of one trashed file: its index, stored file name, path inside the trash
 * folder, original path, type description and optional profile. Whole lists of these are written
 * to and read from Trash.dat.
 */
import java.io.Serializable;

class TrashItem implements Serializable {

	int indexNumber;
	String fileName, currentFullname, oldFullname;
	String description;
	Profile profile;

	public TrashItem(int index, String fileName, String currentFullname, String oldFullname, String description, Profile profile) {
		indexNumber = index;
		this.fileName = fileName;
		this.currentFullname = currentFullname;
		this.oldFullname = oldFullname;
		this.description = description;
		this.profile = profile;
	}

	int getIndexNumber() {
		return indexNumber;
	}

	String getFileName() {
		return fileName;
	}

	String getCurrentFullname() {
		return currentFullname;
	}

	String getOldFullname() {
		return oldFullname;
	}

	String getDescription() {
		return description;
	}

	Profile getProfile() {
		return profile;
	}
}
