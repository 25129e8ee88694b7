/*
 * Migrates profiles from the old profiles directory into the current one during construction. The
 * serialized list is read, and each profile whose .inf file still exists is copied to a .lst file
 * under a title that does not clash. Only when that copy succeeds is the profile appended to the
 * shared vector passed in. Afterwards the old list file is deleted.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

class OldProfiles
{
	private Vector vProfiles, vOldProfiles;
	private String oldProsDir;
	private String profilesDir;
	private ImageLoader iLoader;

	public OldProfiles(ImageLoader il, Vector profiles)
	{
		iLoader = il;
		vProfiles = profiles;
		oldProsDir = GLOBALS.getOldProfilesDir();
		profilesDir = GLOBALS.getProfilesDir();
		// The list is read before it is deleted, so a later construction finds no list and skips
		// migration.
		checkOldDir();
		File f = new File(oldProsDir, "Profiles.dat");
		if (f.exists()) f.delete();
	}
	
	/* check if any profiles need to be moved
	 * */
	private void checkOldDir()
	{
		File f = new File(oldProsDir, "Profiles.dat");
		if (!f.exists()) return;
		try
		{
			getOldProfiles();
		}
		catch (IOException e)
		{
			iLoader.errorMessage("Error loading profiles.");
		}
		// getOldProfiles assigns an empty Vector before anything can throw, so after a read error
		// this loop does not run.
		if (vOldProfiles.size() > 0)
		{
			for (int i=0; i<vOldProfiles.size(); i++)
			{
				Profile p = (Profile)vOldProfiles.elementAt(i);
				String title = p.getTitle();
				String fileName = title + ".inf";
				f = new File(oldProsDir, fileName);
				if (f.exists())
				{
					addOldProfile(i);
				}
			}
		}
	}
	
	/* get and add an old profile
	 * */
	private void addOldProfile(int i)
	{
		boolean changeTitle = false;
		Profile p = (Profile)vOldProfiles.elementAt(i);
		String title = p.getTitle();
		for (int j=0; j<vProfiles.size(); j++)
		{
			// Titles clash regardless of case, so "Home" and "HOME" count as the same profile.
			if (title.equalsIgnoreCase(((Profile)vProfiles.elementAt(j)).getTitle()))
			{
				changeTitle = true;
				break;
			}
		}
		if (changeTitle) title = getNewTitle(title);
		String fileName = title + ".lst";
		// The old file is named from the profile's original title, built before setTitle can
		// change it.
		File oldProFile = new File(oldProsDir, p.getTitle() + ".inf");
		File proFile = new File(profilesDir, fileName);
		// A profile joins the shared vector only when its file copy succeeds.
		if(moveFile(proFile, oldProFile))
		{
			p.setTitle(title);
			vProfiles.addElement(p);
		}
	}
	
	/* get a different title for this profile
	 * */
	private String getNewTitle(String title)
	{
		String name = title;
		String addOn = "ALT";
		int num = 0;
		boolean changeTitle = true;
		while (changeTitle)
		{
			num++;
			// The suffix grows rather than being replaced: "Home" tries "HomeALT1", then
			// "HomeALT12", then "HomeALT123".
			addOn = addOn + num;
			name = title + addOn;
			changeTitle = false;
			for (int i=0;i<vProfiles.size();i++)
			{
				if (name.equalsIgnoreCase(((Profile)vProfiles.elementAt(i)).getTitle()))
				{
					changeTitle = true;
					break;
				}
			}
		}
		return name;
	}
	
	/* copy one file to another, then delete the source
	 * */
	private boolean moveFile (File sFile, File dFile)
	{
		boolean result = true;
		FileInputStream in = null;
		FileOutputStream out = null;
		try
		{
			in = new FileInputStream(dFile);      
			// Bytes are read from the second argument and written to the first. addOldProfile
			// passes the new .lst file first and the old .inf second, so contents flow from old to
			// new.
			out = new FileOutputStream(sFile);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		catch (IOException e)
		{
			result = false;
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (IOException e) { result = false; }
			}
			if (out != null)
			{
				try { out.close(); } catch (IOException e) { result = false; }
			}
		}
		// The source goes only once its copy is whole.
		if (result && dFile.exists()) dFile.delete();
		return result;
	}
	
	private void getOldProfiles() throws IOException
	{
		vOldProfiles = new Vector();
		File f = new File(oldProsDir, "Profiles.dat");
		if (!f.exists()) return;
		FileInputStream fis = new FileInputStream(f);
		ObjectInputStream ois = null;
		try
		{
			ois = new ObjectInputStream(fis);
			// The file must hold a single serialized Vector of Profile objects; a
			// ClassNotFoundException leaves the empty Vector in place.
			vOldProfiles = (Vector)ois.readObject();
		}
		catch (ClassNotFoundException e)
		{
			iLoader.errorMessage("ERROR loading profiles.");
		}
		finally
		{
			if (ois != null) try { ois.close(); } catch (IOException e) {}
			if (fis != null) try { fis.close(); } catch (IOException e) {}
		}
	}
}// END class
