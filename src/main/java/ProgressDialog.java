/*
 * Shows a modal dialog with two status lines, a progress bar and Start/Close buttons for one
 * export or import run. The export flag chooses whether Start and Stop act on xPanel.ep or
 * xPanel.ip. Pressing Start relabels the button "Stop" and calls the start method on that object.
 * Pressing it again calls setAbort and shows a termination message. setMessages updates the labels
 * and passes byte counts to the nested ProgressBar, which adds them up and turns the total into a
 * bar width.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class ProgressDialog extends JDialog implements ActionListener{

  private JButton btnClose, btnStart; 
  /**
   * Chooses both the object that Start and Stop act on and the wording of the termination message.
   */
  private boolean export;
  private JLabel lbl1, lbl2;
  /**
   * Expected total size in bytes. It is used only to scale the bar in progressDialogInit.
   */
  private long fileSize;
  private ExportPanel xPanel;
  private ProgressBar progressBar;

  public ProgressDialog(JDialog parent, String title, ExportPanel xp, boolean export, long fileSize){
    super(parent, title, true);
    
    setResizable(false);
    this.xPanel = xp;
    this.export = export;
    this.fileSize = fileSize;
    try {
      progressDialogInit();
    }
    catch(Exception e) {
    }
  }

  public ProgressDialog(JFrame parent, String title, ExportPanel xp, boolean export, long fileSize){
    super(parent, title, true);
    
    setResizable(false);
    this.xPanel = xp;
    this.export = export;
    this.fileSize = fileSize;
    try {
      progressDialogInit();
    }
    catch(Exception e) {
    }
  }

  private void progressDialogInit() throws Exception{
    Color foreColor = GLOBALS.getForeColor();
    Font btnFont  = GLOBALS.BTNFONT; 
    Font textFont = GLOBALS.TEXTFONT;

    int width = 400;

    LinePanel northPanel = new LinePanel(width, 100);
    LinePanel southPanel = new LinePanel(width, 50);

    northPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

    lbl1 = new JLabel("");
    lbl1.setFont(textFont);
    lbl1.setForeground(foreColor);
    lbl1.setHorizontalAlignment(SwingConstants.LEFT);
    lbl1.setPreferredSize(new Dimension(width-20, 20));
    northPanel.add(lbl1);

    lbl2 = new JLabel("");
    lbl2.setFont(textFont);
    lbl2.setForeground(foreColor);
    lbl2.setHorizontalAlignment(SwingConstants.LEFT);
    lbl2.setPreferredSize(new Dimension(width - 20, 20));
    northPanel.add(lbl2);

    // pixels of bar width per kilobyte transferred
    float incs = (width-20) / (fileSize/1024.0f);
    // The bar is 380 pixels wide. For a fileSize of 194560 bytes (190 KB), incs = 380 / 190 = 2.0
    // pixels per KB, so the full size fills the bar exactly.
    progressBar = new ProgressBar(this, width-20, 20, incs, foreColor);
    progressBar.setPreferredSize(new Dimension(width-20, 20));
    northPanel.add(progressBar);

    btnStart = new JButton("Start"); 
    btnStart.setFont(btnFont);
    btnStart.setForeground(foreColor);
    btnStart.setOpaque(false);
    btnStart.setMnemonic('s');
    
    btnClose = new JButton("Close"); 
    btnClose.setFont(btnFont);
    btnClose.setForeground(foreColor);
    btnClose.setOpaque(false);
    btnClose.setMnemonic('c');

    southPanel.add(btnStart);
    southPanel.add(btnClose);

    Container contentPane = this.getContentPane();
    
    contentPane.add(northPanel, BorderLayout.NORTH);
    contentPane.add(southPanel, BorderLayout.SOUTH);

    // pack sizes the dialog from the preferred sizes set above, so it has to come after both
    // panels are added.
    pack();

    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        setVisible(false);
        dispose();
      }
    });
    // Both buttons report to actionPerformed, which compares the event source with the two button
    // fields.
    btnStart.addActionListener(this);
    btnClose.addActionListener(this);
  } 

  public void actionPerformed(ActionEvent ae){
    if((JButton)ae.getSource() == btnClose){
      setVisible(false);
      dispose();
    }
    else if((JButton)ae.getSource() == btnStart){ 
      startPorting();
    }
  }

  /**
   * The button's own label holds the state: "Start" means idle and "Stop" means a run was started.
   * Close is disabled only while the start call runs and is enabled again once it returns.
   */
  private void startPorting(){
    if(btnStart.getText().equals("Start")){
      btnStart.setText("Stop"); 
      btnClose.setEnabled(false);
     
      if(export)
        xPanel.ep.startExporting();
      else
        xPanel.ip.startImporting();

      btnClose.setEnabled(true);
    }   
    else{
      btnStart.setText("Start");
      // After a stop, Start stays disabled, so this dialog cannot begin a second run.
      btnStart.setEnabled(false);
      btnClose.setEnabled(true);
      if(export){ 
        xPanel.ep.setAbort();
        lbl1.setText("Exporting terminated!");
        lbl2.setText("");
      }
      else{
        xPanel.ip.setAbort();
        lbl1.setText("Importing terminated!"); 
        lbl2.setText("");
      }
    }
  }

  /**
   * A positive byteCount is added to the bar's running total. A count of zero or less leaves the
   * bar unchanged and disables Start.
   */
  void setMessages(String msg1, String msg2, long byteCount) {
    lbl1.setText(msg1);
    lbl2.setText(msg2);
    if(byteCount > 0 )
      progressBar.setRect(byteCount);
    else
      btnStart.setEnabled(false);
  }

  /**
   * A label that paints a filled rectangle from its left edge, with a width that grows with the
   * bytes reported so far.
   */
  static class ProgressBar extends JLabel{

    private int width, height; 
    private float incs;
    private Rectangle rect;
    private Border border;
    private Color foreColor;
    private long tfSize;
    private final ProgressDialog dialog;

    public ProgressBar(ProgressDialog dialog, int width, int height, float incs, Color foreColor){
      this.dialog = dialog;
      this.width = width;
      this.height = height;
      this.incs = incs;
      this.foreColor = foreColor;

      border = BorderFactory.createLoweredBevelBorder();
      setBorder(border); 
     
      // The bar is one pixel wide until the first bytes are reported.
      rect = new Rectangle(0,0,1,height);
      tfSize = 0l;
    }

    public Dimension getPreferredSize(){
      return new Dimension(width, height);
    }

    public void paintComponent(Graphics g){
      super.paintComponent(g);
      g.setColor(foreColor);
      g.fillRect(0,0,rect.width, rect.height);
    }

    private void setRect(long fileSize){
      tfSize += fileSize;
      // The total is divided by 1024 in integer arithmetic before scaling, so only whole kilobytes
      // count. For example, a tfSize of 3000 gives 2 KB, which with incs 2.0 gives a width of 4
      // pixels.
      int width1 = (int)((tfSize/1024)*incs);
      rect.setSize(width1, height);
      this.repaint();
    }
  }
}
