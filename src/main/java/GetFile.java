/*
 * Reads a binary list file: a leading int count, then four UTF strings per entry, of which the
 * second is kept as a file name and the fourth as its caption, in two parallel vectors. Any read
 * error is printed by the constructor, and the entries read before it stay in the vectors.
 */
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

public class GetFile
{
	private String fileName;
	private int number;
	private Vector vFIN, vCaptions;


	////////////////
	//Constructor
	////////////////
	public GetFile(String fileName)
	{
		this.fileName = fileName;
		vFIN = new Vector();
		vCaptions = new Vector();
		try
		{getFileInit();}
		catch(Exception e)
		{e.printStackTrace();}
	}


	//////////////////
	//Initialisation
	//////////////////
	private void getFileInit() throws IOException
	{
		File file = new File(fileName);
		FileInputStream fis = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(fis);
		String buffer = "";
		try
		{
			// readInt takes four big-endian bytes; a file shorter than the data it announces ends
			// in an EOFException, which the constructor catches.
			number = dis.readInt();
			for(int i = 0; i < number; ++i)
			{
				// The first and third strings of each entry are read only to move past them in the
				// stream.
				buffer = dis.readUTF();
				buffer = dis.readUTF();
				vFIN.addElement(buffer);
				buffer = dis.readUTF();
				buffer = dis.readUTF();
				vCaptions.addElement(buffer);
			}
		}
		finally
		{
			// Closing dis also closes fis beneath it; the second close is tried too and its error
			// ignored.
			if(dis != null)
			{
				try{dis.close();}
				catch(IOException io) {}
			}
			if(fis != null)
			{
				try{fis.close();}
				catch(IOException io) {}
			}
		}
	}


	//////////////////////
	//Get filenames
	//////////////////////
	Vector getVfin()
	{
		return vFIN;
	}


	//////////////////////
	//Get captions
	//////////////////////
	Vector getVcaptions()
	{
		return vCaptions;
	}
}
