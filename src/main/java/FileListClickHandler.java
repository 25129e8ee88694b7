import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

/**
* Opens a folder of the file list on double click.
*/
class FileListClickHandler extends MouseAdapter {
    private final MCDialog dlg;

    FileListClickHandler(MCDialog dlg) {
        this.dlg = dlg;
    }

    /**
     * A double click opens the selected folder through getIndex, which acts only after the
     * selection listener has set selected.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            int i = dlg.fileList.getSelectedIndex();
            if (i < 0)
                return;
            String name = dlg.files[i];
            File subFile = new File(dlg.currentDir, name);
            // Open goes off only when a folder is opened.
            if (subFile.isDirectory()) {
                dlg.btnOpen.setEnabled(false);
                dlg.getIndex();
            }
        }
    }
}
