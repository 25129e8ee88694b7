import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
* Enables the Change button while the rename text box holds text.
*/
class TextBoxKeyHandler extends KeyAdapter {
    private final MCDialog dlg;

    TextBoxKeyHandler(MCDialog dlg) {
        this.dlg = dlg;
    }

    /**
     * Change is enabled only while the box holds text once a key has changed it. changeName
     * rechecks for emptiness itself.
     */
    public void keyReleased(KeyEvent ke) {
        if ((TextBox)ke.getSource() == dlg.txtBox) {
            dlg.newName = dlg.txtBox.getText();
            if (dlg.newName != null && dlg.newName.length() > 0)
                dlg.btnChange.setEnabled(true);
            else
                dlg.btnChange.setEnabled(false);
        }
    }
}
