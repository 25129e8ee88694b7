/*
 * Keeps characters that file names may not contain out of a text field and records whether Enter
 * was pressed. keyPressed saves the text before the typed character is inserted. keyReleased puts
 * that saved text back when the key produced a banned character.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class TextBox extends JTextField implements KeyListener {
	private String savedText = "";
	private int code, upper;
	private boolean entered = false;

	public TextBox(int i) {
		super(i);
		this.addKeyListener(this);
	}

	public TextBox(String s) {
		super(s);
		this.addKeyListener(this);
	}

	public TextBox() {
		this.addKeyListener(this);
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		char c = e.getKeyChar();
		upper = 0;
		upper = e.getKeyCode();
		// check for invalid characters
		if (c == '"' || c == '*' || c == '|' || c == '\\' || c == '/' || c == '<' || c == '>' || c == ':') {
			// The restore uses the text saved in keyPressed and moves the caret to its end.
			resetText();
		}
	}

	public void keyPressed(KeyEvent e) {
		code = e.getKeyCode();
		// entered is never cleared, so it stays true after the first Enter.
		if (code == KeyEvent.VK_ENTER)
			entered = true;

		saveText();
	}

	private void resetText() {
		int caretPosition = savedText.length();
		super.setText(savedText);
		this.setCaretPosition(caretPosition);
	}

	private void saveText() {
		savedText = super.getText();
	}

	boolean getEntered() {
		return entered;
	}
}
