/*
 * Window listener that hides the trash dialog and releases its resources when the user closes its
 * window.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {

  private final TrashCan trashCan;
  CloseWindowListener(TrashCan trashCan) {
    this.trashCan = trashCan;
  }

  public void windowClosing(WindowEvent e) {
    trashCan.setVisible(false);
    trashCan.dispose();
  }
}
