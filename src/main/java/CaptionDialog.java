import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** A JDialog which displays a prompt with a text box to get a new
 *  caption from the user.
 */
public class CaptionDialog extends JDialog implements ActionListener {
	String newCaption;        // newCaption after entering text.
	String oldCaption;        // Display this text, if old caption to be used.
	private String text;
	private String fileName;
	String getText;
	JTextField txtBox;
	JButton btnYes;
	private JButton btnNo,btnCancel;

	/** Construct a Caption dialog box.
	 */
	public CaptionDialog(JFrame parentFrame, String title,
			String text, String oldCaption) {
		// The dialog is modal. The caller reads getCaption() once the dialog has closed.
		super(parentFrame, title, true);
		setResizable(false);
		this.text= text;
		this.oldCaption = oldCaption;

		try {
			captionDialogInit();
		} catch(Exception e) {
			SimplyView.sv.errorMessage("Error displaying dialog.");
		}
	}

	public CaptionDialog(JDialog parentDialog, String title,
			String text, String oldCaption) {
		super(parentDialog, title, true);
		setResizable(false);
		this.text= text;
		this.oldCaption = oldCaption;

		try {
			captionDialogInit();
		} catch(Exception e) {
			SimplyView.sv.errorMessage("Error displaying dialog.");
		}
	}

	/** Initialisation for this class.
	 */
	private void captionDialogInit() throws Exception {
		Font textFont = GLOBALS.TEXTFONT;
		Font btnFont  = GLOBALS.BTNFONT;
		Color foreColor = GLOBALS.getForeColor();

		int lineHeight = 40;
		int btnHeight = 30;   // Keep button height constant.
		int btnWidth = 80;

		// Three 80 px buttons plus gaps need at least 300 px.
		int textLength = 3*btnWidth + 60;
		// This is the bare minimum for arranging the buttons.

		int boxWidth = 150;
		int panelWidth = textLength;

		// Widen the panel if the label and text box need more room.
		textLength = getFontMetrics(textFont).stringWidth(text);
		// The label width is widened by 30 px margins on each side plus the box. For example, a
		// 120 px label gives 120 + 60 + 150 = 330, which is more than 300, so the panel becomes
		// 330 wide.
		textLength = textLength + 2*30 + boxWidth;
		if(textLength > panelWidth)
			panelWidth = textLength;

		// newCaption stays null until a button or Enter sets it. Closing the window also leaves it
		// null.
		getText = null;
		newCaption = null;

		LinePanel topLine = new LinePanel(panelWidth, lineHeight);
		topLine.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 10));

		LinePanel bottomLine = new LinePanel(panelWidth, 50);
		bottomLine.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

		JComponent lbl = new JLabel(text);
		lbl.setForeground(foreColor);
		lbl.setFont(textFont);

		txtBox = new JTextField();
		txtBox.setFont(textFont);
		txtBox.setPreferredSize(new Dimension(boxWidth, 20));
		// Only initialise if there is some decent text.
		if( oldCaption != null && !oldCaption.equals("??????") )
			txtBox.setText(oldCaption);
		// Yes is enabled only while getText holds non-empty text, read once the key has changed it.
		txtBox.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ev) {
				if ((JTextField)ev.getSource() == txtBox) {
					getText = txtBox.getText();
					if(getText.length() > 0)
						btnYes.setEnabled(true);
					else
						btnYes.setEnabled(false);
				}
			}

			public void keyPressed(KeyEvent ev) {
				// Enter accepts even when Yes is disabled. Empty text falls back to oldCaption.
				if(ev.getKeyCode() == KeyEvent.VK_ENTER) {
					getText = txtBox.getText();
					if(getText.length() > 0)
						newCaption = txtBox.getText();
					else
						newCaption = oldCaption;
					setVisible(false);
					dispose();
				}
			}
		});

		topLine.add(lbl);
		topLine.add(txtBox);

		btnYes = new JButton("Yes");
		btnYes.setOpaque(false);
		// Yes starts disabled. It is only enabled after keyTyped has set getText, so the Yes
		// branch never sees getText as null.
		btnYes.setEnabled(false);
		btnYes.setForeground(foreColor);
		btnYes.setFont(btnFont);
		btnYes.setMnemonic('y');
		btnYes.addActionListener(this);
		btnYes.setPreferredSize(new Dimension(btnWidth, btnHeight));
		bottomLine.add(btnYes);

		btnNo = new JButton("No");
		btnNo.setOpaque(false);
		btnNo.setForeground(foreColor);
		btnNo.setFont(btnFont);
		btnNo.setMnemonic('n');
		btnNo.addActionListener(this);
		btnNo.setPreferredSize(new Dimension(btnWidth, btnHeight));
		bottomLine.add(btnNo);

		btnCancel = new JButton("Cancel");
		btnCancel.setOpaque(false);
		btnCancel.setForeground(foreColor);
		btnCancel.setFont(btnFont);
		btnCancel.setMnemonic('c');
		btnCancel.addActionListener(this);
		btnCancel.setPreferredSize(new Dimension(btnWidth, btnHeight));
		bottomLine.add(btnCancel);

		Container dialogPane = getContentPane();

		dialogPane.add(topLine, "North");     // Add objects in order.
		dialogPane.add(bottomLine, "South");

		pack();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window returns null. No and Cancel return oldCaption instead, so the
				// caller can tell the two apart.
				newCaption = null;
				setVisible(false);
				dispose();
			}
		});

		// When starting it should allow you to write in the box.
		txtBox.requestFocus();
	}

	/** Called when Yes/No/Cancel buttons are pressed.
	 */
	public void actionPerformed(ActionEvent ev) {
		// Cancel and No give the same result, the unchanged old caption.
		if ((JButton)ev.getSource() == btnCancel) {
			newCaption = oldCaption;   // Set new caption to old caption.
			setVisible(false);
			dispose();
		} else if ((JButton)ev.getSource() == btnYes) {
			if(getText.length() > 0)    // Did user type anything in.
				newCaption = txtBox.getText();
			else
				newCaption = oldCaption;
			setVisible(false);
			dispose();
		} else if ((JButton)ev.getSource() == btnNo) {
			newCaption = oldCaption;
			setVisible(false);
			dispose();
		}
	}

	String getCaption() {
		return newCaption;
	}
}
