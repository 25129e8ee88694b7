/*
 * Shows an HTML help page loaded from the classpath in a fixed-size window and follows activated
 * links in the same pane. The constructor loads the page through showFile, then puts it in a
 * scroll pane on a LinePanel under a File > Exit menu. If the page could not be loaded, it shows
 * an error and returns before any of that is built. The arrow keys scroll by one unit increment:
 * keyPressed starts from currentPosition, which adjustmentValueChanged keeps in step with the
 * vertical bar, and clamps the result to the bar's limits.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpViewer extends JFrame implements HyperlinkListener,
    AdjustmentListener, ActionListener, KeyListener
{
   private JEditorPane viewer;
   private LinePanel basePanel;
   private int width, height;

   private JMenuBar menuBar;
   private JMenu file;
   private JMenuItem miExit;

   private JScrollPane sp;
   private String url;
   private JScrollBar vScroll;
   private JViewport viewPort;

   /**
    * These positions are pixel offsets of the view's top edge. currentPosition is the last offset
    * seen by adjustmentValueChanged.
    */
   private int scrollValue, scrollUnit, scrollMax, scrollMin, newValue,
               currentPosition;

   public HelpViewer()
   {

      super("HELP");
      this.setIconImage(GLOBALS.getIcon());

      // disallow resize option
      this.setResizable(false);

      width=550;
      height=400;

	   // Starting at null lets the check below tell whether showFile built the pane, for example
	   // when it returns early on MalformedURLException.
	   viewer = null;

      try
      {
         this.showFile();
      }
      catch (IOException e)
      {
         this.errorMessage(e.getMessage());
      }

      // Returning here skips the scroll pane, panel, listeners and menu, leaving only the error
      // dialog.
      if (viewer == null)
      {
         this.errorMessage("ERROR loading help files. {HV1}");
         return;
      }

      viewer.addHyperlinkListener(this);
      sp = new JScrollPane(viewer);
      sp.setPreferredSize(new Dimension(width - 20, height - 20));

      basePanel = new LinePanel(width, height);
      basePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

      basePanel.add(sp);
      // The same listener is added to three components, so the arrow keys reach keyPressed
      // whichever one holds the focus.
      sp.addKeyListener(this);
      // The page itself has the keyboard focus.
      viewer.addKeyListener(this);
      this.addKeyListener(this);
      viewPort = sp.getViewport();

      this.addWindowListener(
         new WindowAdapter()
         {
            public void windowClosing(WindowEvent e)
            {
               setVisible(false);
               dispose();
            }
         });

      this.setMenu();
      this.getContentPane().add(basePanel, "North");
      this.pack();

      vScroll = sp.getVerticalScrollBar();
      vScroll.addAdjustmentListener(this);

      // These limits are read here, after pack. keyPressed reads scrollMax again at each step
      // down, since a link can load a longer page.
      scrollMax = vScroll.getMaximum();
      scrollMin = vScroll.getMinimum();

      scrollUnit = vScroll.getUnitIncrement();
      scrollValue = vScroll.getValue();

      newValue = scrollValue + scrollUnit;
      currentPosition = 0;

   }

   private void setMenu()
   {
      menuBar = new JMenuBar();
      this.setJMenuBar(menuBar);

      JMenu file = new JMenu("File");

      file.setMnemonic('f');

      menuBar.add(file);

      miExit = new JMenuItem("Exit");
      miExit.setActionCommand("miExit");
      miExit.addActionListener(this);

      miExit.setMnemonic('e');

      file.add(miExit);
   }

   public void keyPressed(KeyEvent ke)
   {
      Point point;

      if (ke.getKeyCode() == KeyEvent.VK_UP)
      {
         // Stepping from currentPosition keeps key steps in line with moves made by mouse or bar.
         // Example: at 40 with unit 16, up goes to 24. At 10 it would reach -6, so it clamps to
         // scrollMin.
         scrollValue = currentPosition;
         newValue = scrollValue - scrollUnit;

         if (newValue < scrollMin)
         {
            newValue = scrollMin;
         }

         point = new Point(0, newValue);

         // Moving the viewport moves the vertical bar, whose adjustment event refreshes
         // currentPosition for the next key press.
         viewPort.setViewPosition(point);

         sp.validate();
         sp.repaint();
      }

      if (ke.getKeyCode() == KeyEvent.VK_DOWN)
      {
         scrollValue = currentPosition;
         newValue = scrollValue + scrollUnit;
         // The view stops where its bottom edge meets the end of the page.
         scrollMax = vScroll.getMaximum() - vScroll.getVisibleAmount();

         // Example: maximum 1000 and visible amount 380 give a limit of 620. At 610 with unit 16,
         // 626 clamps to 620.
         if (newValue > scrollMax)
         {
            newValue = scrollMax;
         }

         point = new Point(0, newValue);

         viewPort.setViewPosition(point);

         sp.validate();
         sp.repaint();
      }

   }

   public void keyReleased(KeyEvent ke)
   { }
   public void keyTyped(KeyEvent ke)
   { }

   public void adjustmentValueChanged(AdjustmentEvent ae)
   {

      // The position is read from the viewport rather than from the bar's value, because
      // keyPressed sets the viewport directly.
      if ((JScrollBar) ae.getSource() == vScroll)
      {
         currentPosition = ((int) (viewPort.getViewPosition().getY()));
      }

   }

   public void actionPerformed(ActionEvent e)
   {

      // The command string matches the one set on miExit in setMenu.
      if (e.getActionCommand().equals("miExit"))
      {
         this.setVisible(false);
         this.dispose();
      }
   }

   private void showFile() throws IOException
   {
      // The wait cursor is reset both on the normal path and on MalformedURLException.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try
      {
         // The resource path comes from GLOBALS and is resolved through HelpViewer's class.
         URL url = (HelpViewer.class).getResource(GLOBALS.getHtmlUrl());
         viewer = new JEditorPane(url);
		   viewer.setEditable(false);
      }
      catch (MalformedURLException e)
      {
		   this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         return;
      }

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   public void hyperlinkUpdate(HyperlinkEvent e)
   {
      // Only clicks load a page; hover ENTERED and EXITED events are ignored.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      {
         try
         {
            // The new page replaces the current one in the same pane. On failure the old page
            // stays and the error is shown in a dialog.
            viewer.setPage(e.getURL());
         }
         catch (MalformedURLException ex)
         {
            this.errorMessage(ex.getMessage());
         }
         catch (IOException ex)
         {
            this.errorMessage(ex.getMessage());
         }
      }
   }

   private void errorMessage(String message)
   {
      WarningDialog message_box;

      message_box = new WarningDialog(this, message);

		java.awt.Dimension dialogSize = message_box.getSize();
		java.awt.Dimension frameSize = this.getSize();
		java.awt.Point loc = this.getLocation();
		// Centres the dialog on the frame. Example: frame 550 wide at x 100 and dialog 250 wide
		// give x = 150 + 100 = 250.
		message_box.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
                              (frameSize.height - dialogSize.height) / 2 + loc.y);
      message_box.show();

      message_box = null;
   }
}
