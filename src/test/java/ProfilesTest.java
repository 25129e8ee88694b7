/*
 * Exercises the Image Finder, reached through RecentManager.imageLoader, from end to end: opening
 * folders, Advanced searches, saving, loading, listing, renaming and removing profiles, photo
 * albums, export to .zfp archives and import from them, stopping either of those, removing a
 * missing image, and converting old profiles. Helpers build state the way the program does:
 * folderProfile writes a list with SaveFile and registers the profile in both the profile list and
 * the export panel, select picks its table row, and listed reads the saved .lst back from disk.
 * The export and import helpers click through ExportPanel on the event thread, then drive the
 * progress dialog from the test thread with answer and waitFor. All tests share one running app
 * and its Profiles folder, and each uses its own titles and folders.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProfilesTest {
    @BeforeAll
    static void start() throws Exception {
        TestSupport.startApp();
    }

    static ImageLoader loader() {
        return RecentManager.imageLoader;
    }

    /**
     * Returns the first JList under the panel whose model holds an element equal to holding, or
     * null; callers use it both to reach a list and to test whether a name is shown.
     */
    static JList list(java.awt.Container panel, Object holding) {
        for (java.awt.Component c : TestSupport.all(panel))
            if (c instanceof JList) {
                JList l = (JList) c;
                for (int i = 0; i < l.getModel().getSize(); i++)
                    if (holding.equals(l.getModel().getElementAt(i))) return l;
            }
        return null;
    }

    /** A folder profile saved as Advanced's Save does. */
    static void folderProfile(String title, File dir) throws Exception {
        // Only .png files are listed, and each gets the same placeholder caption, so file and
        // caption vectors stay the same length; dir must be an existing folder, because list()
        // gives null otherwise.
        Vector vf = new Vector(), vc = new Vector();
        for (String n : dir.list())
            if (n.endsWith(".png")) { vf.add(new File(dir, n).getPath()); vc.add("??????"); }
        TestSupport.edt(() -> {
            // The profile file is the profiles folder plus the title plus PROFILE_EXT.
            new SaveFile(GLOBALS.getProfilesDir() + File.separator + title + GLOBALS.PROFILE_EXT, vf, vc);
            Profile p = new Profile(title, System.currentTimeMillis(), "Folder profile", vf.size());
            // Registered in both panels, so the profile appears in the Profiles table and in the
            // export list.
            loader().profileList.addNewProfile(p);
            loader().exportPanel.addNewProfile(p);
        });
    }

    static void select(String title) throws Exception {
        TestSupport.edt(() -> {
            ProfileList pl = loader().profileList;
            JTable table = (JTable) TestSupport.find(pl, JTable.class);
            // The row is taken from getProfileTitles' order, so the title must already be present;
            // otherwise indexOf gives -1 and setRowSelectionInterval throws.
            int row = pl.getProfileTitles().indexOf(title);
            // Clearing first leaves this row as the only selection.
            table.clearSelection();
            table.setRowSelectionInterval(row, row);
        });
    }

    static Vector listed(String title) {
        // Reads the profile's .lst straight from disk, so checks see what was saved rather than
        // what is shown.
        return new GetFile(GLOBALS.getProfilesDir() + File.separator + title + ".lst").getVfin();
    }

    @Test
    void openAFolderAndCloseTheFinder() throws Exception {
        File dir = TestSupport.folder("open1", 3);
        TestSupport.edt(() -> {
            SimplyView.sv.openImageLoader();
            FindPanel fp = TestSupport.findPanel();
            // Listing the parent puts the new folder's name in a list, where it can be selected.
            fp.listDirectory(dir.getParent());
            list(fp, dir.getName()).setSelectedValue(dir.getName(), true);
            TestSupport.button(fp, "Open").doClick();
            TestSupport.button(loader().getContentPane(), "Load").doClick();
            // Load hides the finder, shows the three images and puts the menu's foreground back to
            // the normal colour.
            assertFalse(loader().isVisible());
            assertEquals(3, RecentManager.getCurrentDi().getAmount());
            assertEquals(GLOBALS.getForeColor(), ControlPanel.popupMenuPanel.getForeground());
        });
        // opened again and closed with the close box: the Menu opens again
        TestSupport.later(() -> SimplyView.sv.openImageLoader());
        // Queued and polled, so the test thread is not held while the finder is opening.
        TestSupport.waitFor(() -> loader().isShowing(), "the Image Finder");
        TestSupport.edt(() -> {
            // While the finder is up, the menu is drawn in a different colour.
            assertNotEquals(GLOBALS.getForeColor(), ControlPanel.popupMenuPanel.getForeground());
            // A WINDOW_CLOSING event stands in for the close box.
            loader().dispatchEvent(new WindowEvent(loader(), WindowEvent.WINDOW_CLOSING));
            assertFalse(loader().isVisible());
            assertEquals(GLOBALS.getForeColor(), ControlPanel.popupMenuPanel.getForeground());
        });
    }

    @Test
    void findAgainWithOtherFiltersAndSaveTheResult() throws Exception {
        File dir = TestSupport.folder("find1", 0);
        TestSupport.image(dir, "cat1.png", 20, 20);
        TestSupport.image(dir, "cat2.png", 20, 20);
        TestSupport.image(dir, "dog1.png", 20, 20);
        // cat3.png sits in a subfolder, so only a subfolder search finds it.
        TestSupport.image(new File(dir, "sub"), "cat3.png", 20, 20);
        Advanced adv = (Advanced) TestSupport.find(loader(), Advanced.class);
        TestSupport.edt(() -> {
            adv.listDirectory(dir.getPath());
            TestSupport.button(adv, "Specific images", true).doClick();
            TestSupport.button(adv, "Include subfolders", true).doClick();
            // Name filter cat with subfolders included should find cat1, cat2 and sub/cat3, which
            // makes three.
            find(adv, "cat");
        });
        // The search runs on its own thread, so the test polls until the panel's runner is
        // cleared.
        TestSupport.waitFor(() -> !searching(adv), "the search");
        assertEquals(3, loader().getVFIN().size());
        TestSupport.edt(() -> {
            // a double click on a result, an image, opens no folder
            JList results = list(adv, new File(dir, "cat1.png").getPath());
            results.setSelectedIndex(0);
            java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(results,
                java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false);
            for (java.awt.event.MouseListener l : results.getMouseListeners()) l.mouseClicked(click);
            assertEquals(3, loader().getVFIN().size());
        });
        // the second Find starts again from the chosen folder, not from sub
        TestSupport.edt(() -> find(adv, "dog"));
        TestSupport.waitFor(() -> !searching(adv), "the search");
        TestSupport.edt(() -> {
            // Only dog1.png matches, and it is found in the chosen folder itself.
            assertEquals(1, loader().getVFIN().size());
            assertEquals(new File(dir, "dog1.png").getPath(), loader().getVFIN().elementAt(0));
            TestSupport.button(adv, "Include subfolders", true).doClick();
        });
        TestSupport.later(() -> TestSupport.button(adv, "Save").doClick());
        // Save asks for a name; answer types Dogs and clicks Yes.
        TestSupport.answer("Dogs", "Yes");
        TestSupport.waitFor(() -> loader().profileList.getProfileTitles().contains("Dogs"), "the profile");
        assertEquals(1, listed("Dogs").size());
        // Profiles.dat keeps it for the next start
        assertTrue(new ProfileList(loader(), 400, 400).getProfileTitles().contains("Dogs"));
    }

    /** A subfolder search runs on its own thread while the panel's runner is set. */
    static boolean searching(Advanced adv) {
        try {
            // The runner field is read by reflection on the panel that find locates inside
            // Advanced.
            java.lang.reflect.Field runner = Advanced.AdvancedPanel.class.getDeclaredField("runner");
            runner.setAccessible(true);
            return runner.get(TestSupport.find(adv, Advanced.AdvancedPanel.class)) != null;
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked so searching can be called inside waitFor's lambda.
            throw new RuntimeException(e);
        }
    }

    /** Types a name filter, Apply, Find. */
    static void find(Advanced adv, String name) {
        // The last editable text field found is the one typed into; it stays null if none is
        // editable.
        JTextField field = null;
        for (java.awt.Component c : TestSupport.all(adv))
            if (c instanceof JTextField && ((JTextField) c).isEditable()) field = (JTextField) c;
        TestSupport.type(field, name);
        TestSupport.button(adv, "Apply").doClick();
        TestSupport.button(adv, "Find").doClick();
    }

    @Test
    void loadListRenameAndRemoveAProfile() throws Exception {
        File dir = TestSupport.folder("trip1", 2);
        folderProfile("Trip", dir);
        select("Trip");
        TestSupport.edt(() -> {
            TestSupport.button(loader().getContentPane(), "Load").doClick();
            // Loading the selected profile shows its two images.
            assertEquals(2, RecentManager.getCurrentDi().getAmount());
        });
        select("Trip");
        TestSupport.edt(() -> {
            // List shows the profile's file paths in a text area, and Profiles switches back to
            // the table.
            TestSupport.button(loader().profileList, "List").doClick();
            javax.swing.JTextArea text = (javax.swing.JTextArea) TestSupport.find(loader().profileList, javax.swing.JTextArea.class);
            assertTrue(text.getText().contains(new File(dir, "img100.png").getPath()));
            TestSupport.button(loader().profileList, "Profiles").doClick();
        });
        // a folder shown after it puts Trip in the second Recent place, where it is renamed
        TestSupport.loadFolder(TestSupport.folder("shown1", 1));
        // The shown folder and the window title are kept, to check later that renaming a profile
        // in Recent changes neither.
        String shown = RecentManager.getCurrentFolderName(), title = SimplyView.sv.getTitle();
        // a title the file system refuses: the list stays under the old title
        select("Trip");
        TestSupport.later(() -> TestSupport.button(loader().profileList, "Rename").doClick());
        // A 300-character title is refused; OK dismisses the notice, and the list stays under Trip
        // with both files.
        TestSupport.answer("t".repeat(300), "Yes");
        TestSupport.answer(null, "OK");
        assertEquals(2, listed("Trip").size());
        select("Trip");
        TestSupport.later(() -> TestSupport.button(loader().profileList, "Rename").doClick());
        TestSupport.answer("Journey", "Yes");
        TestSupport.waitFor(() -> loader().profileList.getProfileTitles().contains("Journey"), "the new title");
        assertEquals(2, listed("Journey").size());
        assertEquals(shown, RecentManager.getCurrentFolderName());
        assertEquals(title, SimplyView.sv.getTitle());
        select("Journey");
        TestSupport.later(() -> TestSupport.button(loader().profileList, "Remove").doClick());
        TestSupport.answer(null, "Yes");
        TestSupport.waitFor(() -> !loader().profileList.getProfileTitles().contains("Journey"), "the removal");
        // Remove leaves something in the trash can.
        assertTrue(TrashCan.getTrashAmount() > 0);
    }

    @Test
    void aNewPhotoAlbumBecomesAProfile() throws Exception {
        File dir = TestSupport.folder("album2", 2);
        DisplaySlideShow[] show = new DisplaySlideShow[1];
        TestSupport.edt(() -> {
            // A new album with a null owner gets one slide per file, each with a 10 by 10 image
            // and the placeholder caption.
            show[0] = new DisplaySlideShow(null, "Photo album");
            for (String n : dir.list())
                show[0].ssp.addSlide(n, new File(dir, n).getPath(), new BufferedImage(10, 10, 1), "??????", false);
        });
        // Queued, because saving prompts for a title, which answer then fills in.
        TestSupport.later(() -> show[0].ssp.saveSlideShow());
        TestSupport.answer("Party", "Yes");
        TestSupport.waitFor(() -> loader().profileList.getProfileTitles().contains("Party"), "the album");
        assertEquals(2, listed("Party").size());
        // The saved album is offered for export as well.
        assertNotNull(list(loader().exportPanel, "Party"));
        TestSupport.edt(() -> show[0].dispose());
    }

    static File export(String title) throws Exception {
        return export(title, false);
    }

    /** What Stop does before the first entry is handled, then Start and Close. */
    static void stopped(TestSupport.Action stop) throws Exception {
        TestSupport.waitFor(() -> TestSupport.button(loader().exportPanel.progressDialog, "Start") != null, "the progress dialog");
        // The stop action runs on the event thread before Start is clicked, so the abort is set
        // before any entry is handled.
        TestSupport.edt(stop);
        TestSupport.answer(null, "Start");
        // A fixed pause gives the worker time to act on the abort before Close.
        Thread.sleep(1000);
        TestSupport.answer(null, "Close");
    }

    /** Export: the profile, the target folder, Export, Start (or Stop), then Close once it is done. */
    static File export(String title, boolean stop) throws Exception {
        File out = new File("exports").getAbsoluteFile();
        out.mkdirs();
        ExportPanel ep = loader().exportPanel;
        TestSupport.edt(() -> {
            TestSupport.button(ep, "Export", true).doClick();
            list(ep, title).setSelectedValue(title, true);
            // Up or Open until the folder that holds the target is listed
            for (int i = 0; i < 5 && list(ep, out.getName()) == null; i++) {
                if (list(ep, out.getParentFile().getName()) != null) {
                    ep.fileList.setSelectedValue(out.getParentFile().getName(), true);
                    TestSupport.button(ep, "Open").doClick();
                } else
                    TestSupport.button(ep, "Up").doClick();
            }
            ep.fileList.setSelectedValue(out.getName(), true);
        });
        TestSupport.later(() -> TestSupport.button(ep, "Export").doClick());
        // With stop, the export's abort flag is set before Start; otherwise the copy runs to the
        // end.
        if (stop) stopped(() -> ep.ep.setAbort());
        else port();
        // The archive is expected in the target folder as the title plus .zfp.
        return new File(out, title + ".zfp");
    }

    /** Up to the root, then Open down to the folder. */
    static void goTo(ExportPanel ep, File dir) {
        // Twenty Ups are taken to reach the root; iterating the path then yields its names without
        // the root, such as home, u and x for /home/u/x, and each is opened in turn.
        for (int i = 0; i < 20; i++) TestSupport.button(ep, "Up").doClick();
        for (java.nio.file.Path name : dir.toPath()) {
            ep.fileList.setSelectedValue(name.toString(), true);
            TestSupport.button(ep, "Open").doClick();
        }
    }

    /** Start in the progress dialog, then Close once it has finished. */
    static void port() throws Exception {
        TestSupport.answer(null, "Start");
        // The end of the copy is recognised by the Stop button becoming disabled.
        TestSupport.waitFor(() -> !progressButton().isEnabled(), "the end of the copy");
        TestSupport.answer(null, "Close");
    }

    static AbstractButton progressButton() {
        ProgressDialog d = loader().exportPanel.progressDialog;
        // Null while no progress dialog exists.
        return d == null ? null : TestSupport.button(d, "Stop");
    }

    /** Import: the zip, Import, Yes to rename, the name prompt (Cancel first: it asks again). */
    static void importAs(File zip, String newTitle) throws Exception {
        ExportPanel ep = loader().exportPanel;
        TestSupport.edt(() -> {
            TestSupport.button(ep, "Import", true).doClick();
            ep.fileList.setSelectedValue(zip.getName(), true);
            // Open on the archive leaves it to be imported from its folder
            TestSupport.button(ep, "Open").doClick();
        });
        TestSupport.later(() -> TestSupport.button(ep, "Import").doClick());
        // Yes to rename, Cancel on the first name prompt, OK on the notice that follows, then the
        // new title with Yes.
        TestSupport.answer(null, "Yes");
        TestSupport.answer(null, "Cancel");
        TestSupport.answer(null, "OK");
        TestSupport.answer(newTitle, "Yes");
    }

    @Test
    void exportAndImportAProfile() throws Exception {
        File dir = TestSupport.folder("trip2", 2);
        new File(dir, "svFiles").mkdir();
        // A note in svFiles for img100; it is expected in the archive as img100.txt and back under
        // Walk2/svFiles after import.
        FileOutputStream note = new FileOutputStream(new File(dir, "svFiles/img100.txt"));
        note.write("a note".getBytes());
        note.close();
        folderProfile("Walk", dir);
        File zip = export("Walk");
        Vector names = new Vector();
        ZipFile z = new ZipFile(zip);
        for (Enumeration e = z.entries(); e.hasMoreElements(); ) names.add(((java.util.zip.ZipEntry) e.nextElement()).getName());
        z.close();
        // The archive holds fileList.inf, both images and the note, all under plain names.
        assertTrue(names.contains("fileList.inf"));
        assertTrue(names.contains("img100.png") && names.contains("img101.png"));
        assertTrue(names.contains("img100.txt"));

        importAs(zip, "Walk2");
        // The import runs through the same progress dialog as the export.
        port();
        TestSupport.waitFor(() -> loader().profileList.getProfileTitles().contains("Walk2"), "the imported profile");
        Vector files = listed("Walk2");
        assertEquals(2, files.size());
        for (Object f : files) {
            assertTrue(new File((String) f).isFile(), (String) f);
            // Imported files land under a folder named after the new title, next to the archive.
            assertTrue(((String) f).contains("Walk2"));
        }
        assertTrue(new File(zip.getParentFile(), "Walk2/svFiles/img100.txt").isFile());
    }

    @Test
    void openListsTheFolderChosenThoughAProfileWasChosenAfterIt() throws Exception {
        File parent = new File("chooseexp").getAbsoluteFile();
        // Rebuilt each run: nine sibling folders and inner/deeper, for checking that Open enters
        // the chosen folder.
        TestSupport.deleteAll(parent);
        for (int i = 0; i < 9; i++) new File(parent, "f" + i).mkdirs();
        new File(parent, "inner/deeper").mkdirs();
        folderProfile("Fjord", TestSupport.folder("fjord1", 1));
        ExportPanel ep = loader().exportPanel;
        TestSupport.edt(() -> {
            TestSupport.button(ep, "Export", true).doClick();
            goTo(ep, parent);
            ep.fileList.setSelectedValue("inner", true);
            // A profile is chosen after the folder; Open must still enter inner and list deeper.
            list(ep, "Fjord").setSelectedValue("Fjord", true);
            TestSupport.button(ep, "Open").doClick();
            assertNotNull(list(ep, "deeper"));
            ep.fileList.setSelectedValue("deeper", true);
        });
        // a profile whose images are gone can't be exported
        File gone = TestSupport.folder("gone1", 1);
        folderProfile("Gone", gone);
        // The images are deleted after saving, so choosing Gone brings up a notice, answered OK,
        // and Export stays disabled.
        TestSupport.deleteAll(gone);
        TestSupport.later(() -> list(ep, "Gone").setSelectedValue("Gone", true));
        TestSupport.answer(null, "OK");
        TestSupport.edt(() -> assertFalse(TestSupport.button(ep, "Export").isEnabled()));
    }

    @Test
    void anArchiveWithAFolderInsideIsImported() throws Exception {
        File out = new File("exports").getAbsoluteFile();
        out.mkdirs();
        Vector vf = new Vector(), vc = new Vector();
        // The listed path is relative and points into the archive's pics folder.
        vf.add("pics" + File.separator + "a.png");
        vc.add("??????");
        File inf = new File("nested.inf");
        new SaveFile(inf.getPath(), vf, vc);
        File zip = new File(out, "Nested.zfp");
        java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new FileOutputStream(zip));
        z.putNextEntry(new java.util.zip.ZipEntry("fileList.inf"));
        z.write(java.nio.file.Files.readAllBytes(inf.toPath()));
        // A folder entry comes before the file stored inside it.
        z.putNextEntry(new java.util.zip.ZipEntry("pics/"));
        z.putNextEntry(new java.util.zip.ZipEntry("pics/a.png"));
        z.write(java.nio.file.Files.readAllBytes(TestSupport.image(new File("nested"), "a.png", 20, 10).toPath()));
        z.close();
        ExportPanel ep = loader().exportPanel;
        TestSupport.edt(() -> {
            TestSupport.button(ep, "Import", true).doClick();
            goTo(ep, out);
            ep.fileList.setSelectedValue(zip.getName(), true);
        });
        TestSupport.later(() -> TestSupport.button(ep, "Import").doClick());
        port();
        TestSupport.waitFor(() -> loader().profileList.getProfileTitles().contains("Nested"), "the imported profile");
        // After import, the first listed path names a real file.
        assertTrue(new File((String) listed("Nested").elementAt(0)).isFile());
    }

    @Test
    void stoppedExportLeavesNoZipAndStoppedImportAddsNoProfile() throws Exception {
        File dir = TestSupport.folder("trip3", 3);
        folderProfile("Hike", dir);
        File zip = export("Hike", true);
        // An export stopped before its first entry leaves no archive, so a full export follows to
        // supply the import.
        assertFalse(zip.exists());
        zip = export("Hike");
        importAs(zip, "Hike2");
        stopped(() -> loader().exportPanel.ip.setAbort());
        TestSupport.edt(() -> assertFalse(loader().profileList.getProfileTitles().contains("Hike2")));
        // The stopped import leaves no image extracted under Hike2.
        assertFalse(new File(zip.getParentFile(), "Hike2/img100.png").exists());
    }

    @Test
    void removingAMissingImageIsKeptInTheProfile() throws Exception {
        File dir = TestSupport.folder("miss1", 3);
        folderProfile("Miss", dir);
        select("Miss");
        TestSupport.edt(() -> TestSupport.button(loader().getContentPane(), "Load").doClick());
        File gone = new File(dir, "img101.png");
        // Deleted after loading, so the display still lists the file that is now missing.
        gone.delete();
        TestSupport.later(() -> {
            DisplayImage di = RecentManager.getCurrentDi();
            // Queued, because removal asks for confirmation; the index is the deleted file's place
            // in the display's list.
            SimplyView.sv.removeFromProfile(di.getVFIN().indexOf(gone.getPath()), gone.getName(), di.getVFIN(), di.getVcaptions());
        });
        TestSupport.answer(null, "Yes");
        TestSupport.waitFor(() -> RecentManager.getCurrentDi().getAmount() == 2, "the removal");
        Vector files = listed("Miss");
        assertEquals(2, files.size());
        assertFalse(files.contains(gone.getPath()));
        // the Profiles list shows the new count, and so does the next start
        TestSupport.edt(() -> {
            for (ProfileList pl : new ProfileList[] {loader().profileList, new ProfileList(loader(), 400, 400)}) {
                JTable table = (JTable) TestSupport.find(pl, JTable.class);
                // Column 4 holds the image count, checked in the open list and in one built afresh
                // from disk.
                assertEquals(2, table.getValueAt(pl.getProfileTitles().indexOf("Miss"), 4));
            }
        });
    }

    @Test
    void oldProfilesAreConvertedAtStart() throws Exception {
        File dir = TestSupport.folder("old1", 2);
        Vector vf = new Vector(), vc = new Vector();
        for (String n : dir.list()) { vf.add(new File(dir, n).getPath()); vc.add("??????"); }
        // The old format keeps a .inf list in the old profiles folder next to a serialized Vector
        // of Profile in Profiles.dat.
        new SaveFile(GLOBALS.getOldProfilesDir() + File.separator + "Ancient.inf", vf, vc);
        Vector old = new Vector();
        old.add(new Profile("Ancient", 0, "Folder profile", 2));
        ObjectOutputStream out = new ObjectOutputStream(
            new FileOutputStream(new File(GLOBALS.getOldProfilesDir(), "Profiles.dat")));
        out.writeObject(old);
        out.close();
        // Building a ProfileList converts the old profile: its title appears, its list has two
        // files and the old Profiles.dat is removed.
        TestSupport.edt(() -> assertTrue(new ProfileList(loader(), 400, 400).getProfileTitles().contains("Ancient")));
        assertEquals(2, listed("Ancient").size());
        assertFalse(new File(GLOBALS.getOldProfilesDir(), "Profiles.dat").exists());
        // a stored list that can't be read is said to be so
        java.nio.file.Path stored = new File(GLOBALS.getProfilesDir(), "Profiles.dat").toPath();
        // The real bytes are kept, the file is overwritten with text, the expected notice is
        // answered OK, and the bytes are written back in finally.
        byte[] kept = java.nio.file.Files.readAllBytes(stored);
        java.nio.file.Files.write(stored, "not a list".getBytes());
        try {
            TestSupport.later(() -> new ProfileList(loader(), 400, 400));
            TestSupport.answer(null, "OK");
        } finally {
            java.nio.file.Files.write(stored, kept);
        }
    }
}
