/*
 * Hides and disposes the options dialog it holds when the window closes, without applying any
 * settings.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionsDialogWindowListener extends WindowAdapter {
    private final OptionsDialog dialog;

    OptionsDialogWindowListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
