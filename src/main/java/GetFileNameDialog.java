/*
 * Shows a modal dialog that asks for a name, with a prompt, a text box and Yes, No and Cancel
 * buttons. getName holds the typed text only when Yes is pressed or the text box reports entry
 * through getEntered; No, Cancel and closing the window leave it null. Once the modal dialog
 * closes, the caller reads the result with getString.
 */
import java.awt.BorderLayout;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class GetFileNameDialog extends JDialog implements ActionListener
{
	String getName;
	private String fileName, text, oldName;
	TextBox txtBox;
	JButton btnYes;
	private JButton btnNo, btnCancel;


	public GetFileNameDialog(JFrame jFrame, String title, String text, String oldName)
	{
		super(jFrame, title, true);
		setResizable(false);
		this.text = text;
		this.oldName = oldName;
		try
		{getFileNameDialogInit();}
		catch(Exception e)
		{SimplyView.sv.errorMessage("Error displaying dialog.");}
	}


	/**
	 * This form leaves oldName unset, so the text box is built from a null starting name.
	 */
	public GetFileNameDialog(JDialog jDialog, String title, String text)
	{
		super(jDialog, title, true);
		setResizable(false);
		this.text = text;
		try
		{getFileNameDialogInit();}
		catch(Exception e)
		{SimplyView.sv.errorMessage("Error displaying dialog.");}
	}


	private void getFileNameDialogInit() throws Exception
	{
		Container cp, cp1;
		JLabel prompt;
		Font font = GLOBALS.TEXTFONT;
		Font font1 = GLOBALS.BTNFONT;
		Color foreColor = GLOBALS.getForeColor();
		int btnWidth = 80, textBoxwidth = 150;
		int panel1 = btnWidth * 3 + 60, panel2;
		// Example: a 120-pixel prompt gives 120 + 60 + 150 = 330, wider than the button row's 80 *
		// 3 + 60 = 300, so 330 is used.
		panel2 = getFontMetrics(font).stringWidth(text) + 60 + textBoxwidth;
		int width = panel1;
		if(panel2 > panel1)
			width = panel2;
		// Starts null so that any exit other than Yes or entry through the text box returns null.
		getName = null;
		cp = new LinePanel(width, 40);
		cp.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 10));
		cp1 = new LinePanel(width, 50);
		cp1.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		prompt = new JLabel(text);
		prompt.setForeground(foreColor);
		prompt.setFont(font);
		txtBox = new TextBox(oldName);
		txtBox.setFont(font);
		txtBox.setPreferredSize(new Dimension(textBoxwidth, 20));
		//////////////////
		//Textbox events
		//////////////////
		txtBox.addKeyListener(new KeyAdapter()
		{
			// Read once the key has changed the text.
			@Override
			public void keyReleased(KeyEvent ke)
			{
				// Yes is enabled only while the box holds text, so pressing it never returns an
				// empty name.
				if((TextBox)ke.getSource() != txtBox)
					return;
				if(txtBox.getText().length() > 0)
					btnYes.setEnabled(true);
				else
					btnYes.setEnabled(false);
				// getEntered takes the text without the length check that guards Yes.
				if(txtBox.getEntered())
				{
					getName = txtBox.getText();
					setVisible(false);
					dispose();
				}
			}
		});
		cp.add(prompt);
		cp.add(txtBox);
		///////////
		//Buttons
		///////////
		btnYes = new JButton("Yes");
		btnYes.setOpaque(false);
		btnYes.setEnabled(false);
		btnYes.setForeground(foreColor);
		btnYes.setFont(font1);
		btnYes.setMnemonic('y');
		btnYes.addActionListener(this);
		btnYes.setPreferredSize(new Dimension(btnWidth, 30));
		cp1.add(btnYes);
		btnNo = new JButton(" No ");
		btnNo.setOpaque(false);
		btnNo.setForeground(foreColor);
		btnNo.setFont(font1);
		btnNo.setMnemonic('n');
		btnNo.addActionListener(this);
		btnNo.setPreferredSize(new Dimension(btnWidth, 30));
		cp1.add(btnNo);
		btnCancel = new JButton("Cancel");
		btnCancel.setOpaque(false);
		btnCancel.setForeground(foreColor);
		btnCancel.setFont(font1);
		btnCancel.setMnemonic('c');
		btnCancel.addActionListener(this);
		btnCancel.setPreferredSize(new Dimension(btnWidth, 30));
		cp1.add(btnCancel);
		Container pane = getContentPane();
		pane.add(cp, BorderLayout.NORTH);
		pane.add(cp1, BorderLayout.SOUTH);
		pack();
		addWindowListener(new WindowAdapter()
		{
			// Closing the window counts as Cancel and returns null.
			public void windowClosing(WindowEvent we)
			{
				getName = null;
				setVisible(false);
				dispose();
			}
		});
		// Asked before the dialog is shown, so typing can go to the text box once it opens.
		txtBox.requestFocus();
	}


	public void actionPerformed(ActionEvent ae)
	{
		if((JButton)ae.getSource() == btnCancel)
		{
			getName = null;
			setVisible(false);
			dispose();
		}
		else if((JButton)ae.getSource() == btnYes)
		{
			getName = txtBox.getText();
			setVisible(false);
			dispose();
		}
		else if((JButton)ae.getSource() == btnNo)
		{
			getName = null;
			setVisible(false);
			dispose();
		}
	}

	
	String getString()
	{
		return getName;
	}
}
