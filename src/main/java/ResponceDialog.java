/*
 * Shows a modal question with one centered line of text and Yes, No and Cancel buttons, and
 * records which choice closed it. A caller constructs it, shows it, and reads getResponce once it
 * is hidden. The result starts as R_CANCEL, so closing the window from its title bar also counts
 * as cancel. The dialog is made wide enough for the message and for all three buttons.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class ResponceDialog extends JDialog implements ActionListener {
    private String message;
    private JButton btnYes, btnNo, btnCancel;
    /**
     * Return codes given by getResponce.
     */
    static final int R_YES = 0;
    static final int R_NO = 1;
    static final int R_CANCEL = 2;
    private int returnValue;

    /**
     * Constructor for a dialog owned by a frame
     */
    public ResponceDialog(JFrame parent, String title, String msg) {
	// The true flag makes the dialog modal, so a caller's setVisible(true) blocks until a button
	// or the close control hides it.
	super(parent, title, true);

	setResizable(false);
	
	this.message = msg;

	try {
	    responceDialogInit();
	}
	catch(Exception e) {
	    SimplyView.sv.errorMessage("Error displaying caption dialog.");
	}
    }

    /**
     * Constructor for a dialog owned by another dialog
     */
    public ResponceDialog(JDialog parent, String title, String msg) {
	super(parent, title, true);

	setResizable(false);

	this.message = msg;

	try {
	    responceDialogInit();
	}
	catch(Exception e) {
	    SimplyView.sv.errorMessage("Error displaying caption dialog.");
	}
    }

    /**
     * Initialize this class.
     */
    private void responceDialogInit() throws Exception {
	// foreground color
	Color foreColor = GLOBALS.getForeColor();
	// button font
	Font btnFont = GLOBALS.BTNFONT;

	// label and messages fonting
	Font lblFont = GLOBALS.TEXTFONT;

	// This default is what a window close leaves in place, since windowClosing never changes it.
	returnValue = R_CANCEL;

	// get the width
	FontMetrics lFont = getFontMetrics(lblFont);
	// The width is the message's pixel width plus 40, but never less than three 80 px buttons plus
	// 60, which is 300; a 350 px message gives 390.
	int fWidth = lFont.stringWidth(message) + 40;
	int bWidth = 80;
	int wWidth = 3*bWidth + 60;
	int width = wWidth;

	if(fWidth > wWidth)
	    width = fWidth;

	// components
	// message panel
	LinePanel msgPanel = new LinePanel(width, 40);
	msgPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 10));

	// buttons panel
	LinePanel buttonPanel = new LinePanel(width, 50);	
	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
	
	// message
	JLabel lblDisplay = new JLabel(message, SwingConstants.CENTER);
	lblDisplay.setFont(lblFont);
	lblDisplay.setForeground(foreColor);
	msgPanel.add(lblDisplay);

	// Yes button
	btnYes = new JButton("Yes");
	btnYes.setOpaque(false);
	btnYes.setForeground(foreColor);
	btnYes.setFont(btnFont);
	btnYes.addActionListener(this);
	btnYes.setMnemonic('y');
	Dimension bDim = new Dimension(bWidth, 30);
	btnYes.setPreferredSize(bDim);
	buttonPanel.add(btnYes);
	
	// No button
	btnNo = new JButton("No");
	btnNo.setOpaque(false);
	btnNo.setForeground(foreColor);
	btnNo.setFont(btnFont);
	btnNo.addActionListener(this);
	btnNo.setMnemonic('n');
	btnNo.setPreferredSize(bDim);
	buttonPanel.add(btnNo);
	
	// cancel button
	btnCancel = new JButton("Cancel");
	btnCancel.setOpaque(false);
	btnCancel.setForeground(foreColor);
	btnCancel.setFont(btnFont);
	btnCancel.addActionListener(this);
	btnCancel.setMnemonic('c');
	btnCancel.setPreferredSize(bDim);
	buttonPanel.add(btnCancel);
	
	Container contentPane = getContentPane();
	contentPane.add(msgPanel, BorderLayout.NORTH);
	contentPane.add(buttonPanel, BorderLayout.SOUTH);

	// Sizes the dialog to the preferred sizes of the two panels.
	pack();

	// add the window closing logic
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    setVisible(false);
		    dispose();
		}
	    });
    }

    /**
     * Action event handler
     */
    public void actionPerformed(ActionEvent event) {
	// Each button stores its code before hiding and disposing, so getResponce still returns it
	// after the dialog is gone.
	if((JButton) event.getSource() == btnCancel) {
	    // cancel
	    returnValue = R_CANCEL;
	    setVisible(false);
	    dispose();
	}
	else {
	    if((JButton) event.getSource() == btnYes) {
		// yes
		returnValue = R_YES;
		setVisible(false);
		dispose();
	    }
	    else {
		if((JButton) event.getSource() == btnNo) {
		    // no
		    returnValue = R_NO;
		    setVisible(false);
		    dispose();
		}
	    }
	}
    }

    /**
     * Return user's decision
     */
    int getResponce() {
	return(returnValue);
    }
}
