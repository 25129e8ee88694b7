/*
 * Imports a zipped profile on a background thread. It unpacks the archive into a new folder named
 * after the profile beside the zip, then turns that folder's fileList.inf into a list file in
 * profilesFolder. startImporting starts run only while runner is null. run calls createImport and,
 * only if that succeeds, createPaList. Progress goes to imageLoader's progress dialog; setAbort
 * stops unpacking between entries, and getSuccess and getAmount report the result.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImportProfile
	implements Runnable
{
	private String profileTitle, zipName, zipFolder, profilesFolder;
	private File zipFile;

	private int amount;
	private ImageLoader imageLoader;

	private boolean abort, success;
	private Thread runner;


	/*======================================================================================*/
	public ImportProfile(ImageLoader imageLoader, File zipFile, String zipName, String profileTitle, String profilesFolder)
	{
		this.imageLoader = imageLoader;
		this.zipFile = zipFile;
		this.profilesFolder = profilesFolder;
		this.zipName = zipName;

		this.profileTitle = profileTitle;
		this.zipFolder = zipFile.getParent();
		amount = 0;
		success = abort = false;
		runner = null;
	}
	/*======================================================================================*/



	/*======================================================================================*/
	private boolean createImport()
		throws java.io.IOException
	{
		String folder = zipFolder + File.separator + profileTitle;

		File profileFolder = new File(zipFolder, profileTitle);
		// An existing profile folder makes the import fail without touching that folder.
		if (profileFolder.exists())
			return false;

		if (!profileFolder.exists())
			profileFolder.mkdir();

		ZipInputStream zis = null;
		long byteSize = 0;

		try
		{
			zis = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry ze = null;
			byte buffer[] = new byte[1024];
			int len = 0;

			while ((ze = zis.getNextEntry()) != null)
			{
				if (abort)
					break;

    			//Retrieve the name of the entry.
    			String name = ze.getName();

    			//Create a new file
				File file = null;
    			String lowerName = name.toLowerCase();

    			// The suffix test ignores case: "Voice.WAV" goes to <profile>/svFiles/Voice.WAV,
    			// while "pics/a.jpg" keeps its zip path under the profile folder.
    			if (lowerName.endsWith(".txt") || lowerName.endsWith(".wav"))
    			{
    				File sub = new File(folder + File.separator + "svFiles");
    				if (!sub.exists())
    					sub.mkdir();
    				file = new File(folder + File.separator + "svFiles" + File.separator + name);
    			}
    			else
    				file = new File(folder + File.separator + name);

    			//Skip entries that would be written outside the profile folder
    			if (!file.getCanonicalPath().startsWith(profileFolder.getCanonicalPath() + File.separator))
    				continue;

    			//Skip files that already exist
    			if (file.exists())
    				continue;

    			//A folder entry is made as a folder; a file in a subfolder gets its folders first
    			if (ze.isDirectory())
    			{
    				file.mkdirs();
    				continue;
    			}
    			file.getParentFile().mkdirs();

				// read() returns -1 at the end of the current entry, so the copy stops there and
				// the next getNextEntry moves on.
				FileOutputStream fos = new FileOutputStream(file);
				try
				{
   					//Read from the zipped stream and write to file.
   					while ((len = zis.read(buffer)) > 0)
   						fos.write(buffer, 0, len);
				}
				finally
				{
   					try
   					{
   						fos.close();
					}
   					catch (IOException e)
   					{
						// A failed close ends the whole import with false.
						return false;
   					}
				}

   				byteSize = file.length();

   				message("Unpacked " + name + " to ", folder, byteSize);
			}
		}

		finally
		{
			if (zis != null)
			{
				try
					{zis.close();}
				catch (IOException e)
					{return false;}
			}
		}

		// On abort, entries already unpacked stay on disk and the result is false, so run does not
		// call createPaList.
		if (!abort)
		{
			message("All files successfully unpacked to ", folder, -1);
			return true;
		}
		else
		{
			message("Importing terminated!", "", -1);
			return false;
		}
	}
	/*======================================================================================*/





	/*======================================================================================*/
	private boolean createPaList()
	{
		// Shadows the field; run stores the returned value in the field.
		boolean success = false;
		String workFolder = zipFolder + File.separator + profileTitle;
		String fLstName = workFolder + File.separator + "fileList.inf";
		Vector vfin = new Vector();
		Vector vimages = new Vector();
		Vector vcaptions = new Vector();

		File fileList = new File(fLstName);
		if (fileList.exists())
		{
			//get vectors of captions and image file names
			GetFile gf = new GetFile(fLstName);

			vfin  = gf.getVfin();
			vcaptions = gf.getVcaptions();
			gf = null;

			//fill vector vimages with complete (absolute) path names
			for (int j = 0; j < vfin.size(); j++)
			{
				String picPath = (String)vfin.elementAt(j);
				// Example: zipFolder /data, title Trip and entry pics/a.jpg give
				// /data/Trip/pics/a.jpg, with the platform separator.
				String fullPath = zipFolder + File.separator + profileTitle + File.separator + picPath;
 				vimages.addElement(fullPath);
			}

  			// The absolute image paths and the captions are handed to SaveFile under the name
  			// <title>.lst in profilesFolder; amount is the number of images.
  			String prrpName = profilesFolder + File.separator + profileTitle + ".lst";
			SaveFile sf = new SaveFile(prrpName, vimages, vcaptions);
   			sf = null;
			amount = vimages.size();

   			// fileList.inf is removed once the list has been handed over.
   			File tmp = new File(fLstName);
    		if (tmp.exists())
    			tmp.delete();

			success = true;
		}

		return success;
	}
	/*======================================================================================*/






	/*======================================================================================*/
	int getAmount()
	{
		return amount;
	}
	/*======================================================================================*/






	/*======================================================================================*/
	private void message(String msg, String profileTitle, long num)
	{
		imageLoader.exportPanel.progressDialog.setMessages(msg, profileTitle, num);
	}
	/*======================================================================================*/






	/*======================================================================================*/
	void setAbort()
	{
		// Clearing runner also lets startImporting start a new thread.
		abort = true;
		success = false;
		runner = null;
	}
	/*======================================================================================*/






	/*======================================================================================*/
	boolean getSuccess()
	{
		return success;
	}
	/*======================================================================================*/






	/*======================================================================================*/
	void startImporting()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}
	/*======================================================================================*/







	/*======================================================================================*/
	public void run()
	{
		try
		{
			success = createImport();
			if (success)
				success = createPaList();

			// Reached only when no IOException occurs; after one, runner stays set and success
			// keeps its earlier value.
			runner = null;
		}
		catch (IOException e)
		{
			message("ERROR importing Profile: " + zipName, "", -1);
		}
	}
	/*======================================================================================*/
}
