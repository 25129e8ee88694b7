/*
 * Builds a three-button Swing panel that records stereo audio from an input line into a WAVE file
 * and plays that file back. Button clicks in actionPerformed change labels and enablement, set the
 * record flag, and call start, which launches a new thread running run. run then dispatches to
 * recordMessage or playMessage according to that flag. The volatile thread field is the shared
 * stop signal: both worker loops run only while it is non-null, so setting it to null ends the
 * worker. imageInfo.setControls(false) locks outside controls while an operation runs, and each
 * path turns them back on.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JButton;

class RecordPanel extends LinePanel implements ActionListener, Runnable {
    private JButton btnRecord;
    private JButton btnPause;
    private JButton btnPlay;
    private String fileName;
    private Color backColor;
    private Color foreColor;
    private AudioInputStream audioInputStream;
    private File audioFile;
    private TargetDataLine line;
    /**
     * Read by the worker loop and written from the button handlers on the event thread; being
     * volatile lets the loop see the null promptly.
     */
    private volatile Thread thread;
    /**
     * Buffer size in bytes requested for the playback line only; the capture line keeps its own
     * default buffer size.
     */
    private final int bufSize = 16384;
    private SourceDataLine sourceDataLine;
    /**
     * Chooses the branch in run, so it must be set before start is called.
     */
    private boolean record;
    private ImageInfo imageInfo;
    private int width, height;

    /**
     * Stores the sizes and target path, then builds the buttons; any exception from the setup is
     * reported through imageInfo instead of being thrown.
     */
    public RecordPanel(ImageInfo info, int width, int height, String file) {
	super(width, height);

	imageInfo = info;

	this.width = width;
	this.height = height;

	fileName = file;

	try {
	    recordPanelInit();
	}
	catch(Exception e) {
	    info.errorMessage("Error displaying record panel. {RecD1}");
	}
    }

    /**
     * Initialize this class
     */
    private void recordPanelInit() throws Exception {
	// With a null file name no buttons are added and the panel stays empty.
	if(fileName != null) {
	    // if the fine path does not exist then create the path
	    audioFile = new File(fileName);

	    // The target's parent directory is created when absent; mkdir creates only that last
	    // directory level.
	    String wfPath = audioFile.getParent();
	    File audioPath = new File(wfPath);

	    if(!audioPath.exists())
		audioPath.mkdir();

	    // set default values
	    record = false;

	    // foreground and backgroup colors
	    backColor = GLOBALS.getBackColor();
	    foreColor = GLOBALS.getForeColor();

	    // button font
	    Font btnFont = GLOBALS.BTNFONT;
	    
	    // Centered flow with 10 px horizontal and 9 px vertical gaps between the 80x28 buttons.
	    setLayout(new FlowLayout(FlowLayout.CENTER, 10, 9));

	    btnRecord = new JButton("Record");
	    btnRecord.setPreferredSize(new Dimension(80, 28));
	    btnRecord.setFont(btnFont);
	    btnRecord.setForeground(foreColor);
	    btnRecord.setOpaque(false);
	    btnRecord.addActionListener(this);
	    btnRecord.setMnemonic('o');
	    
	    btnPause = new JButton("Pause");
	    btnPause.setPreferredSize(new Dimension(80, 28));
	    // Pause is usable only while a recording is running.
	    btnPause.setEnabled(false);
	    btnPause.setFont(btnFont);
	    btnPause.setForeground(foreColor);
	    btnPause.setOpaque(false);
	    btnPause.addActionListener(this);
	    btnPause.setMnemonic('u');
	    
	    btnPlay = new JButton("Play");
	    btnPlay.setPreferredSize(new Dimension(80, 28));
	    btnPlay.setEnabled(false);
	    btnPlay.setFont(btnFont);
	    btnPlay.setForeground(foreColor);
	    btnPlay.setOpaque(false);
	    btnPlay.addActionListener(this);
	    btnPlay.setMnemonic('p');
	    
	    add(btnRecord);
	    add(btnPause);
	    add(btnPlay);
	    
	    // if the file exist then activate the playback button
	    if(audioFile.exists()) {
		// Play starts enabled only when a recording already exists at the target path.
		btnPlay.setEnabled(true);
	    }
	}
    }

    // handles all record pad action events
    public void actionPerformed(ActionEvent event) {
	// The button labels act as the state: Record/Stop, Pause/Resume and Play/Stop decide which
	// branch runs.
	if((JButton) event.getSource() == btnRecord) {
	    // recording
	   if(btnRecord.getText().equalsIgnoreCase("Record")) {
	       // While recording, Play is disabled, so playback and recording never both run on the
	       // single shared thread field.
	       btnRecord.setText("Stop");
	       btnPause.setEnabled(true);
	       // disable record and play option
	       btnPlay.setEnabled(false);
	       imageInfo.setControls(false);
	       // Must be true before start so run picks recordMessage.
	       record = true;

	       // start the record message
	       start();
	   }
	   else {
	       if(btnRecord.getText().equalsIgnoreCase("Stop")) {
		   btnRecord.setText("Record");
		   // playback is enabled by the recorder once it has written the file
		   btnPlay.setEnabled(false);
		   imageInfo.setControls(true);
		   record = true;

		   // stop the recording
		   stop();
	       }
	   }
	}
	else {
	    // Pausing stops the capture line but leaves the worker thread alive, so after Resume the
	    // same recording continues into the same file.
	    if((JButton) event.getSource() == btnPause) {
		
		// pause record for later resume
		if(btnPause.getText().equalsIgnoreCase("Pause")) {
		    // pause the line 
		    if(thread != null)
			line.stop();

		    // set the resume message
		    btnPause.setText("Resume");
		    btnPause.setEnabled(true);
		    // Record (now labelled Stop) is disabled while paused, so the user must resume before
		    // stopping.
		    btnRecord.setEnabled(false);
		}
		else {
		    // resume recording
		    if(thread != null)
			line.start();

		    // reset the pause button label
		    btnPause.setText("Pause");
		    btnPause.setEnabled(true);
		    btnRecord.setEnabled(true);
		}
		// Outside controls stay locked through both pause and resume.
		imageInfo.setControls(false);
	    }
	    else {
		// play
		if((JButton) event.getSource() == btnPlay) {
		    if(btnPlay.getText().equalsIgnoreCase("Play")) {
			btnPlay.setText("Stop");
			btnRecord.setEnabled(false);
			btnPause.setEnabled(false);
			imageInfo.setControls(false);
			// False so run picks playMessage.
			record = false;

			// start the play message
			start();
		    }
		    else {
			if(btnPlay.getText().equalsIgnoreCase("Stop")) {
			    imageInfo.setControls(true);
			    btnPlay.setText("Play");
			    btnRecord.setEnabled(true);
			    record = false;

			    // stop the play message
			    if(thread != null) {
				// Stopping the source line fires a STOP event, which the listener added in
				// playMessage uses to restore the Play label; clearing thread ends the write loop.
				sourceDataLine.stop();
				thread = null;
			    }
			}
		    }
		}
	    }
	}
    }

    // start the record or play thread
    private void start() {
	// Assigning a new Thread object also makes the field non-null, which is the condition both
	// worker loops run under.
	thread = null;
	thread = new Thread(this);
	thread.start();
    }
    
    // stop the thread
    private void stop() {
	// Clearing thread is the only signal that ends the capture loop; Record and Pause stay
	// disabled while the worker writes the file.
	thread = null;
	btnRecord.setEnabled(false);
	btnPause.setEnabled(false);
    }

    /**
     * Runs on the worker thread and reads the record flag once at the start.
     */
    public void run() {
	// record or play the message
	if(record)
	    recordMessage();
	else
	    playMessage();
    }

    /**
     * Record from the input line into the audio file; the recording can be paused.
     */    
    private void recordMessage() {
	int bufLength = 0;
	int numRead = 0;
	audioInputStream = null;
	line = null;

	// 44.1 kHz, 16-bit, 2-channel, signed, big-endian PCM, so each frame is 4 bytes.
	AudioFormat format = new AudioFormat(44100f, 16, 2, true, true);

	DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);

	// When no capture line matches the format, the error is reported, the controls are restored
	// and the worker ends without recording.
	if(!AudioSystem.isLineSupported(info)) {
	    imageInfo.errorMessage("Line matching " + info + " not supported.");
	    thread = null;
	    btnRecord.setEnabled(false);
	    btnPause.setEnabled(false);
	    imageInfo.setControls(true);

	    return;
	}
	
	try {
	    line = (TargetDataLine) AudioSystem.getLine(info);
	    // The line is opened with its own default buffer size.
	    line.open(format, line.getBufferSize());

	}
	catch(LineUnavailableException ex) { 
	    imageInfo.errorMessage("Unable to open the line: " + ex);
	    btnRecord.setEnabled(false);
	    btnPause.setEnabled(false);
	    imageInfo.setControls(true);
	    thread = null;

	    return;
	}
	catch (SecurityException ex) { 
	    imageInfo.errorMessage(ex.toString());
	    btnRecord.setEnabled(false);
	    btnPause.setEnabled(false);
	    imageInfo.setControls(true);
	    thread = null;

	    return;
	}
	catch (Exception ex) { 
	    imageInfo.errorMessage(ex.toString());
	    btnRecord.setEnabled(false);
	    btnPause.setEnabled(false);
	    imageInfo.setControls(true);
	    thread = null;

	    return;
	}

	// stream to write the audio to
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	// how much data are we going to collect
	int frameSizeInBytes = format.getFrameSize();
	// getBufferSize is in bytes, so dividing by 8 and multiplying by the 4-byte frame gives half
	// the buffer: 88200 bytes gives 11025 frames, which gives a 44100-byte chunk.
	int bufferLengthInFrames = line.getBufferSize() / 8;
	bufLength = bufferLengthInFrames * frameSizeInBytes;

	byte[] data = new byte[bufLength];

	// begin to record
	line.start();

	// Each read blocks until a full chunk is captured, so a Stop takes effect after at most one
	// more chunk.
	while (thread != null) {
	    if((numRead = line.read(data, 0, bufLength)) == -1) {
		break;
	    }

	    out.write(data, 0, numRead);
	}

	// The capture line is released before the file is written.
	line.stop();
	line.close();
	line = null;
	
	try {
	    out.flush();
	    out.close();
	}
	catch(IOException e) {
	    btnRecord.setEnabled(false);
	    btnPause.setEnabled(false);
	    imageInfo.setControls(true);
	    e.printStackTrace();
	    thread = null;
	}
	
	byte audioBytes[] = out.toByteArray();
	ByteArrayInputStream bais =
	    new ByteArrayInputStream(audioBytes);
	// The stream length is given in frames: 176400 bytes / 4 = 44100 frames, one second at 44.1
	// kHz.
	audioInputStream =
	    new AudioInputStream(bais, format, audioBytes.length/frameSizeInBytes);

	audioFile = null;

	try {
	    audioInputStream.reset();
	    audioFile = new File(fileName);
	    // Any earlier recording is deleted first so AudioSystem.write creates a fresh WAVE file
	    // with a header.
	    if(audioFile.exists())
		audioFile.delete();
	    audioFile = new File(fileName);
	    AudioSystem.write(audioInputStream, AudioFileFormat.Type.WAVE, audioFile);

	    if(audioInputStream != null)
		audioInputStream.close();
	}
	catch(IOException e) {
	    imageInfo.errorMessage("ERROR closing ouput stream.");
	}
	catch(Exception m) {
	    imageInfo.errorMessage("ERROR writing sound file: " + fileName);
	    
	    try {
		if(audioInputStream != null)
		    audioInputStream.close();
	    }
	    catch(IOException e) {
		imageInfo.errorMessage("ERROR closing ouput stream.");
	    }

	    // set all to null
	    audioInputStream = null;
	    out = null;
	    line = null;
	    out = null;
	    thread = null;
	}
	finally {
	    try {
		if(audioInputStream != null)
		    audioInputStream.close();
		
		if(out != null) {
		    out.flush();
		    out.close();
		    out = null;
		}
	    }
	    catch(IOException e) {
		imageInfo.errorMessage("ERROR closing input stream.");
	    }
	}

	// The path shows in status indicator 2 and the path label, and Play is enabled, only if the
	// file now exists.
	if(audioFile.exists()) {
	    SimplyView.statusBar.setIndicator(2, true, fileName);
	    imageInfo.lblWavPath.setText(fileName);
	    btnPlay.setEnabled(true);
	}
	else {
	    btnPlay.setEnabled(false);
	}

	// set data to null
	audioInputStream = null;
	out = null;
	line = null;
	out = null;
	// A null thread marks the worker as finished.
	thread = null;
    }

    /**
     * Play the audio file; playback can be stopped.
     */
    private void playMessage() {
	audioInputStream = null;
	sourceDataLine = null;

	AudioFormat audioFormat;

	try {
	    // audioFile must name an existing regular file; it is set during setup and again by
	    // recordMessage.
	    if(audioFile != null) {
		if(!audioFile.isFile()) {
		    audioInputStream = null;
		    sourceDataLine = null;
		    thread = null;
		    imageInfo.setControls(true);
		    imageInfo.errorMessage("Unable to find file: " + fileName);
		    
		    return;
		}
	    }
	    else {
		audioInputStream = null;
		sourceDataLine = null;
		thread = null;
		imageInfo.setControls(true);
		imageInfo.errorMessage("Unable to find file: " + fileName);

		return;
	    }

	    // from file
	    audioInputStream = AudioSystem.getAudioInputStream(audioFile);

	    audioFormat = audioInputStream.getFormat();

	    // Any other encoding is converted to signed big-endian PCM, keeping the rate, sample size,
	    // channels and frame size.
	    if(audioFormat.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) {
		audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
					      audioFormat.getSampleRate(),
					      audioFormat.getSampleSizeInBits(),
					      audioFormat.getChannels(),
					      audioFormat.getFrameSize(),
					      audioFormat.getFrameRate(),
					      true);
	      audioInputStream = AudioSystem.getAudioInputStream(audioFormat, audioInputStream);
	    }

	    if(audioInputStream == null) {
		audioInputStream = null;
		sourceDataLine = null;
		thread = null;
		imageInfo.setControls(true);
		imageInfo.errorMessage("Unable to convert file: " +
				       audioFile.getName());
		    
		return; 
	    }
	}
	catch(Exception e) {
	    audioInputStream = null;
	    sourceDataLine = null;
	    thread = null;
	    imageInfo.setControls(true);
	    imageInfo.errorMessage("Unable to open file: " + fileName);

	    return;
	}

	DataLine.Info info = 
	    new DataLine.Info(SourceDataLine.class, audioFormat); 

	if(!AudioSystem.isLineSupported(info)) { 
	    audioInputStream = null;
	    sourceDataLine = null;
	    thread = null;
	    imageInfo.setControls(true);
	    imageInfo.errorMessage("Line matching not supported.");

	    return;
	} 
	
	try {
	    sourceDataLine = (SourceDataLine) AudioSystem.getLine(info);

	    // The listener runs on a Java Sound thread whenever the line stops, both at the end of
	    // playback and after the user presses Stop, and resets the Play label, the controls and
	    // Record.
	    sourceDataLine.addLineListener(new LineListener() {
		    public void update(LineEvent event) {
			if(event.getType() == LineEvent.Type.STOP) {
			    btnPlay.setText("Play");
			    imageInfo.setControls(true);
			    btnRecord.setEnabled(true);
			}
		    }
		});

	    // The line is asked for a 16384-byte buffer.
	    sourceDataLine.open(audioFormat, bufSize);
	}
	catch (LineUnavailableException ex) { 
	    audioInputStream = null;
	    sourceDataLine = null;
	    thread = null;
	    imageInfo.setControls(true);
	    imageInfo.errorMessage("Unable to open the line for file: " +
				   audioFile.getName());

	    return;
	}

	int frameSizeInBytes = audioFormat.getFrameSize();
	// If the line grants the 16384 bytes requested, the chunk is 16384 / 8 = 2048 frames times a
	// 4-byte frame, which is 8192 bytes.
	int bufferLengthInFrames = sourceDataLine.getBufferSize() / 8;
	int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;

	byte[] data = new byte[bufferLengthInBytes];

	int numBytesRead = 0;
	 
	sourceDataLine.start();

	while (thread != null) { 
	    try {
		// A return of -1 means the end of the file and ends playback normally.
		if((numBytesRead = audioInputStream.read(data)) == -1) { 
		    break; 
		} 
		
		int numBytesRemaining = numBytesRead; 
		while (numBytesRemaining > 0) {
		    // Each write's returned byte count is subtracted until the whole chunk read is counted
		    // as written.
		    numBytesRemaining -= sourceDataLine.write(data, 0,
							      numBytesRemaining); 
		}
	    }
	    catch(Exception e) {
		imageInfo.setControls(true);
		imageInfo.errorMessage("Unable play message");

		break;    
	    }
	}
	
	// Draining happens only when playback reached the end with thread still set, so queued audio
	// finishes; after a user Stop the line halts at once.
	if(thread != null)
	    sourceDataLine.drain();
	sourceDataLine.stop();
	sourceDataLine.close();
	sourceDataLine = null;

	try {
	    if(audioInputStream != null)
		audioInputStream.close();
	}
	catch(IOException e) {
	    imageInfo.errorMessage("ERROR closing input stream.");
	}

	// Outside controls are restored whether playback ended or failed.
	imageInfo.setControls(true);

	audioInputStream = null;
	sourceDataLine = null;
	thread = null;
    }
}
