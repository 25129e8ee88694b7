/*
 * Shows a label reading "Menu" that opens an AWT popup menu when the platform's popup trigger
 * occurs on it. Each menu item carries an action command, and actionPerformed maps that command to
 * a call on SimplyView.sv, SimplyView.sp or RecentManager. The popup and its items are static, so
 * every instance shares them and the last panel built owns them; the static setNewAlbum also acts
 * on that shared item. The Recent submenu lists the first four entries of the supplied Vector and
 * is rebuilt by resetRecent. The menu starts locked, and setOpen(true) must be called before it
 * will appear.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class PopupMenuPanel extends JLabel implements ActionListener
{
   /**
    * width and height set the preferred size and position the bevel lines drawn in paintComponent.
    */
   private int width, height;
   private Color backColor, foreColor;
   private Font textFont;
   private Vector vRecent;


   /**
    * These are static, so constructing a second panel replaces the items the first one created.
    */
   private static MenuItem  miOpen, miNpa, miPrefs, miTrash, miHelp, 
                            miAbout, miExit, miClear;
   private static MenuItem[] miRecent;
   private static Menu mRecent;
   private static PopupMenu popup;
   /**
    * Gates showPopup; init sets it true, but addMenus ends by setting it false.
    */
   private static boolean allowed; 

   public PopupMenuPanel(int width, int height, Vector vRecent_)
   {
      super("Menu", SwingConstants.CENTER);
      this.width = width;
      this.height = height;
      vRecent = vRecent_;
            
      // Exceptions from setup are swallowed; for example, a Vector with fewer than four elements
      // makes elementAt throw, leaving the menu partly built.
      try
      {
         popupMenuPanelInit();
      }
      catch(Exception ex)
      {
      }
   
   } 
    
   /** popupMenuPanelInit -- called from the constructor */
   private void popupMenuPanelInit()throws Exception
   {
      backColor = GLOBALS.getBackColor();
      foreColor = GLOBALS.getForeColor();
      setFont(new Font("Dialog", Font.BOLD, 14));

      setForeground(foreColor);
      setBackground(backColor);
      setOpaque(false);

      allowed = true;
       
      addMenus();
   }
   
   
   public Dimension getPreferredSize()
   {
      return new Dimension(width, height);
   }

      // this adds the popup menu items
   private void addMenus()
   {
      popup = new PopupMenu();
   
      // each menu item gets an action command
      // and this panel as its listener
   
      miOpen = new MenuItem("Open");
      miOpen.setActionCommand("miOpen");
      miOpen.addActionListener(this);
   
      miNpa = new MenuItem("New photo album");
      miNpa.setActionCommand("miNpa");
      miNpa.addActionListener(this);
      miNpa.setEnabled(false); 
   
      miPrefs= new MenuItem("Options");
      miPrefs.setActionCommand("miPrefs");
      miPrefs.addActionListener(this);
   
      mRecent = new Menu("Recent");
      miRecent = new MenuItem[4];
      // vRecent must hold at least four elements. A null or placeholder slot gets a disabled,
      // blank item that is not added to the submenu, but it still gets a command and listener so
      // resetRecent can fill it later.
      for(int i = 0; i < 4; i++)
      {
         String s1 = (String)vRecent.elementAt(i);
         if(s1 == null || s1.equals("??????"))
         {
            miRecent[i] = new MenuItem("");
            miRecent[i].setEnabled(false);
         }
         else
         {
            miRecent[i] = new MenuItem(s1);
            miRecent[i].setEnabled(true);
            mRecent.add(miRecent[i]);
         }
         // The command embeds the slot index; the third slot sends "recent2", which calls
         // RecentManager.setImageInput(2).
         miRecent[i].setActionCommand("recent" + i);
         miRecent[i].addActionListener(this);
      }
   
      miHelp = new MenuItem("Help");
      miHelp.setActionCommand("miHelp"); 
      miHelp.addActionListener(this);
   
      miAbout = new MenuItem("About");
      miAbout.setActionCommand("miAbout");
      miAbout.addActionListener(this);
            
      miTrash = new MenuItem("Trash Can");
      miTrash.setActionCommand("miTrash");
      miTrash.addActionListener(this);
   
      miExit = new MenuItem("Exit");
      miExit.setActionCommand("miExit");
      miExit.addActionListener(this);
      
      miClear = new MenuItem("Clear Screen");
      miClear.setActionCommand("miClear");
      miClear.addActionListener(this);
      miClear.setEnabled(false);
      
      // Items are added in this order, so Exit is the first entry and Open the last.
      popup.add(miExit);
      popup.addSeparator();
      popup.add(miTrash);
      popup.add(miClear);
      popup.addSeparator();
      popup.add(miAbout);
      popup.add(miHelp);
      popup.addSeparator();
      popup.add(mRecent);
      popup.addSeparator();
      popup.add(miNpa);
      popup.add(miPrefs);
      popup.add(miOpen);
   
      // attach the popup menu to this label
      this.add(popup);
       
      // Enabling mouse events lets processMouseEvent receive them even when no mouse listener is
      // registered.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      setOpen(false);
       
   }

   public void processMouseEvent(MouseEvent e)
   {
      // Which event counts as the popup trigger differs by platform, press on some and release on
      // others, so every mouse event is tested. The Trash and Clear items are refreshed just
      // before the menu opens.
      if(e.isPopupTrigger())
      {
         if(TrashCan.getTrashAmount() <= 0)miTrash.setEnabled(false);
         else miTrash.setEnabled(true);
         if(SimplyView.sp.getComponentCount() > 0) miClear.setEnabled(true);
         else miClear.setEnabled(false);
         showPopup();
      }
      // Calling super keeps normal delivery to any mouse listeners.
      super.processMouseEvent(e);
   }
    
   void showPopup()
   {
      // The menu opens directly below the label, at x 0 and y equal to its height.
      if(allowed)popup.show(this, 0, this.height);
   }

// dispatches each menu action command
   public void actionPerformed(ActionEvent e)
   {
      this.requestFocus();
      // Commands are the ones set in addMenus; any other command is ignored.
      String ac = e.getActionCommand();
       
      if(ac.equals("miOpen"))
      {
         SimplyView.sv.openImageLoader();
      }
      else if(ac.equals("miNpa"))
      {
         SimplyView.sv.openNewPhotoAlbum();
      }
      else if(ac.equals("miPrefs"))
      {
         SimplyView.sv.showOptionsDialog();
      }
      else if(ac.equals("miHelp"))
      {
         SimplyView.sv.showHelp();
      }
      else if(ac.equals("miAbout"))
      {
         SimplyView.sv.callAboutDialog();
      }
      else if(ac.equals("miExit"))
      {
         SimplyView.sv.exit();
      }
      else if(ac.equals("recent0"))
      {
         RecentManager.setImageInput(0);
      }
      else if(ac.equals("recent1"))
      {
         RecentManager.setImageInput(1);
      }
      else if(ac.equals("recent2"))
      {
         RecentManager.setImageInput(2);
      }
      else if(ac.equals("recent3"))
      {
         RecentManager.setImageInput(3);
      }
      else if(ac.equals("miTrash"))
      {
         SimplyView.sv.openTrashCan();
      }
      else if(ac.equals("miClear"))
      {
         SimplyView.sp.clearScreen();
      }
       
   }
   
   void resetRecent(Vector vRecent_)
   {
      vRecent = new Vector();
      vRecent = vRecent_;
      // The submenu is emptied and then refilled in index order. Slots that are now null or the
      // placeholder are not re-added, so they drop out of view while keeping their old labels.
      mRecent.removeAll();
      for(int i = 0; i < 4; i++)
      {
         String s1 = (String)vRecent.elementAt(i);
         if(s1 != null)
         {
            if(!s1.equals("??????"))
            {
               miRecent[i].setLabel(s1);
               miRecent[i].setEnabled(true);
               mRecent.add(miRecent[i]);
            }
         }
      }
   }
   
   void setOpen(boolean b)
   {
      allowed = b;
      // A locked menu draws its label in a darker shade of the back colour.
      if(allowed == false)setForeground(backColor.darker());
      else setForeground(foreColor);
   }
   
   static void setNewAlbum(boolean b)
   {
      // Acts on the shared static item, so addMenus must have run on some panel first.
      miNpa.setEnabled(b);
   
   }
   
   void setSkin(Color foreColor_, Color backColor_)
   {
      foreColor = foreColor_;
      backColor = backColor_;
      // A locked menu stays dimmed in the new colours.
      setOpen(allowed);
      setBackground(backColor);
      repaint();
   }
    
   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D)g;
      // Draws an etched frame: on the top and left, the darker line lies outside the brighter one,
      // and on the right and bottom the order flips. A width of 80 puts the right-hand lines at x
      // 78 (bright) and x 77 (dark).
      g2d.setColor(backColor.brighter());
      g2d.drawLine(2, 2, width - 5, 2);
      g2d.drawLine(2, 2, 2, height - 5);
      g2d.drawLine(width - 2, 1, width - 2, height - 2);
      g2d.drawLine(1, height - 2, width - 2, height - 2);
      g2d.setColor(backColor.darker());
      g2d.drawLine(1, 1, width - 3, 1);
      g2d.drawLine(1, 1, 1, height - 3);
      g2d.drawLine(width - 3, 2, width - 3, height - 3);
      g2d.drawLine(2, height - 3, width - 3, height - 3);
   }

      

}
