/*
 * Handles the window's close button the same way as Cancel: it stores the parent of the last
 * chosen destination as the user path, then hides and disposes the dialog.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

/**
* Remembers the parent folder of the chosen destination and closes the dialog.
*/
class WindowCloseHandler extends WindowAdapter {
    private final MCDialog dlg;

    WindowCloseHandler(MCDialog dlg) {
        this.dlg = dlg;
    }

    public void windowClosing(WindowEvent we) {
        if (dlg.directName != null) {
            try {
                String p = new File(dlg.directName).getParent();
                if (p != null)
                   GLOBALS.setUserPath(p);
            } catch (Exception e) { }
        }
        dlg.setVisible(false);
        dlg.dispose();
    }
}
