import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Modal message box with one OK button. It is built and packed in the constructor, so callers can
 * read getSize() before they place it and call show(), which blocks until OK or the close box.
 */
class WarningDialog extends JDialog implements ActionListener {
    private String message;
    private JButton btnOk;

    /**
     * Constructor for a dialog owned by a frame
     */
    public WarningDialog(Frame parent, String msg) {
	super(parent, "Warning", true);
	this.message = msg;
	warningDialogInit();
    }

    /**
     * Constructor for a dialog owned by another dialog
     */
    public WarningDialog(Dialog parent, String msg) {
	super(parent, "Warning", true);
	this.message = msg;
	warningDialogInit();
    }

    /**
     * Initialize this class.
     */
    private void warningDialogInit() {
	setResizable(false);
	Color foreColor = GLOBALS.getForeColor();
	Font btnFont = GLOBALS.BTNFONT;
	Font lblFont = GLOBALS.TEXTFONT;

	// The width is the message width plus 40 px, but never below 300 px.
	FontMetrics lFont = getFontMetrics(lblFont);
	int width = lFont.stringWidth(message) + 40;
	if(width < 300)
	    width = 300;

	// message panel
	LinePanel msgPanel = new LinePanel(width, 40);
	msgPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 10));
	JLabel lblDisplay = new JLabel(message, SwingConstants.CENTER);
	lblDisplay.setFont(lblFont);
	lblDisplay.setForeground(foreColor);
	msgPanel.add(lblDisplay);

	// button panel
	LinePanel buttonPanel = new LinePanel(width, 50);
	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
	btnOk = new JButton("OK");
	btnOk.setOpaque(false);
	btnOk.setForeground(foreColor);
	btnOk.setFont(btnFont);
	btnOk.addActionListener(this);
	btnOk.setMnemonic('o');
	btnOk.setPreferredSize(new Dimension(80, 30));
	buttonPanel.add(btnOk);

	Container contentPane = getContentPane();
	contentPane.add(msgPanel, BorderLayout.NORTH);
	contentPane.add(buttonPanel, BorderLayout.SOUTH);
	getRootPane().setDefaultButton(btnOk);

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
     * OK closes the dialog.
     */
    public void actionPerformed(ActionEvent event) {
	setVisible(false);
	dispose();
    }
}
