/*
 * End-to-end tests of the send screen against a PcServer on 127.0.0.1. Each test picks a free port
 * and gives the server a folder served as drive C and a folder for files received from the phone;
 * the server is closed afterwards. The tests cover saving and deleting connections, browsing the
 * PC's folders, ticking files, sending and receiving with a failure summary, backup entries and
 * disconnecting. Most go through connect(), which opens the screen, fills the form and waits for
 * the app's stream.
 */
package mlc.filetransferad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import pcside.PcServer;

/** The send/receive screen against the PC-side stand-in on 127.0.0.1. */
public class PcTransferTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File driveC, saved;
    PcServer pc;
    int port;

    @Before
    public void startPc() throws Exception {
        driveC = tmp.newFolder("C");
        saved = tmp.newFolder("saved");
        // Binding to port 0 lets the system choose a free port, which is released so the server
        // can bind it next.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        pc = new PcServer(port, driveC, saved);
        pc.start();
    }

    @After
    public void stopPc() {
        pc.close();
    }

    /** The new-connection form: types IP and port and presses connect. */
    void connectWithForm(String ip, String p) {
        enviar.mostCurrent._txtip.getObject().setText(ip);
        enviar.mostCurrent._txtport.getObject().setText(p);
        // The connect control is the first child of the top row.
        click(row(0).getChildAt(0));
    }

    enviar connect() throws Exception {
        enviar e = openEnviar();
        connectWithForm("127.0.0.1", "" + port);
        // The connection counts as made once the app's AsyncStreams are initialized.
        pump(() -> enviar._astreams.IsInitialized());
        return e;
    }

    /** Opens the PC browser and the folder of the given row. */
    void browse(int... rowsToOpen) {
        // Row 0 of the first list is drive C. Each index given then opens the folder at that row,
        // waiting for each new list.
        awaitList(() -> click(enviar.mostCurrent._btwindows.getObject()));
        open(rowsToOpen);
    }

    void open(int... rowsToOpen) {
        for (int r : rowsToOpen)
            awaitList(() -> click(row(r).getChildAt(1)));
    }

    @Test
    public void newConnectionIsSavedOnceAndEmptyFieldsAreRefused() throws Exception {
        connect();
        File saved = external("File_Transfer/connections.txt");
        // The form saves the connection as a single "ip,port" line.
        assertEquals("127.0.0.1," + port, new String(Files.readAllBytes(saved.toPath())).trim());
        click(enviar.mostCurrent._btdesconectar.getObject());
        click(enviar.mostCurrent._btnuevo.getObject());
        connectWithForm("127.0.0.1", "" + port);
        pump(() -> enviar._astreams.IsInitialized());
        // Connecting again with the same address must not add a second line.
        assertEquals(1, Files.readAllLines(saved.toPath()).size());
        click(enviar.mostCurrent._btdesconectar.getObject());

        click(enviar.mostCurrent._btnuevo.getObject());
        answer(AlertDialog.BUTTON_POSITIVE);
        connectWithForm("", "" + port);
        // An empty IP, and then an empty port, are each refused with their own message, and no
        // connection is opened.
        assertEquals(text(8), lastMessage());
        click(enviar.mostCurrent._btnuevo.getObject());
        answer(AlertDialog.BUTTON_POSITIVE);
        connectWithForm("127.0.0.1", "");
        assertEquals(text(9), lastMessage());
        assertFalse(enviar._astreams.IsInitialized());
    }

    @Test
    public void savedConnectionsConnectAndDeleteAfterConfirmation() throws Exception {
        // Two saved lines give two rows; the first points at port 1, where nothing listens.
        write(external("File_Transfer/connections.txt"), ("127.0.0.1,1\n127.0.0.1," + port + "\n").getBytes());
        openEnviar();
        assertEquals(2, rowCount());
        // In the saved list, column 1 asks before deleting a row; a negative answer leaves both
        // lines in the file.
        answer(AlertDialog.BUTTON_NEGATIVE);
        click(row(0).getChildAt(1));
        assertEquals(2, Files.readAllLines(external("File_Transfer/connections.txt").toPath()).size());
        click(enviar.mostCurrent._btconexiones.getObject());
        answer(AlertDialog.BUTTON_POSITIVE);
        click(row(0).getChildAt(1));
        assertEquals(text(28), lastMessage());
        // After a yes, only the working entry remains, and column 0 of its row connects.
        assertEquals("[127.0.0.1," + port + "]", Files.readAllLines(external("File_Transfer/connections.txt").toPath()).toString());
        click(enviar.mostCurrent._btconexiones.getObject());
        click(row(0).getChildAt(0));
        pump(() -> enviar._astreams.IsInitialized());
    }

    @Test
    public void browsesDrivesFoldersFileDetailsAndBack() throws Exception {
        byte[] hello = "hello".getBytes();
        File a = write(new File(driveC, "docs/a.txt"), hello);
        new File(driveC, "docs/empty").mkdirs();
        new File(driveC, "docs/gone").mkdirs();
        connect();
        browse(0);
        // Paths keep a leading space and use Windows separators.
        assertEquals(" C:\\", enviar._strchemin1);
        assertEquals(2, rowCount());
        open(0);
        assertEquals(" C:\\docs", enviar._strchemin1);
        // Each folder lists one row per entry plus a footer row: C:\ with only docs gives 2, and
        // docs with three entries gives 4. The details of a.txt must show 5 bytes.
        assertEquals(4, rowCount());
        answer(AlertDialog.BUTTON_POSITIVE);
        click(row(2).getChildAt(2));
        pump(() -> text(74).equals(String.valueOf(org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertTrue(lastMessage().contains("5 bytes"));

        click(row(0).getChildAt(1));
        // Opening an empty folder leaves no list: the scroll view loses its parent, while the path
        // still moves into the folder.
        pump(() -> enviar.mostCurrent._scv.getObject().getParent() == null);
        assertEquals(" C:\\docs\\empty", enviar._strchemin1);
        click(enviar.mostCurrent._btback.getObject());
        pump(() -> enviar._strchemin1.equals(" C:\\docs") && rowCount() == 4);

        // gone is removed on the PC after it was listed, so opening it shows toast text(3) and
        // docs is listed again with one row fewer.
        new File(driveC, "docs/gone").delete();
        click(row(1).getChildAt(1));
        pump(() -> text(3).equals(ShadowToast.getTextOfLatestToast()));
        pump(() -> enviar._strchemin1.equals(" C:\\docs") && rowCount() == 3);
        click(enviar.mostCurrent._btback.getObject());
        pump(() -> enviar._strchemin1.equals(" C:\\") && rowCount() == 2);
        click(enviar.mostCurrent._btback.getObject());
        // Back from a drive root returns to the drives list, labelled with a single backslash.
        pump(() -> enviar.mostCurrent._lblpath.getText().equals("\\"));
        assertEquals(2, rowCount());
    }

    @Test
    public void ticksFilesThenUnticksThisFolderOrAll() throws Exception {
        for (int i = 0; i < 12; i++)
            write(new File(driveC, "many/f" + (char) ('a' + i) + ".txt"), new byte[i + 1]);
        write(new File(driveC, "other.txt"), new byte[3]);
        connect();
        browse(0);
        click(row(1).getChildAt(0));
        // Ticks are kept in _mapfileswindows: other.txt at the root gives 1 and fa.txt gives 2.
        // Then _imchall adds the other eleven files of many for 13.
        assertEquals(1, enviar._mapfileswindows.getSize());
        open(0);
        click(row(0).getChildAt(0));
        assertEquals(2, enviar._mapfileswindows.getSize());
        click(enviar.mostCurrent._imchall.getObject());
        assertEquals(13, enviar._mapfileswindows.getSize());
        // The footer's third child scrolls the list back to the top.
        ViewGroup footer = row(rowCount() - 1);
        enviar.mostCurrent._scv.setScrollPosition(300);
        click(footer.getChildAt(2));
        assertEquals(0, enviar.mostCurrent._scv.getScrollPosition());

        // Item 0 of the menu opened from the path label unticks this folder's twelve files,
        // leaving other.txt; item 1 of the _immenu menu unticks all.
        pick(0);
        click(enviar.mostCurrent._lblpath.getObject());
        pump(() -> rowCount() == 13);
        assertEquals(1, enviar._mapfileswindows.getSize());
        pick(1);
        click(enviar.mostCurrent._immenu.getObject());
        pump(() -> rowCount() == 13);
        assertEquals(0, enviar._mapfileswindows.getSize());
    }

    @Test
    public void sendsQueuedFilesThenReceivesTickedOnesWithASummaryOfFailures() throws Exception {
        // Three phone files are queued directly in main._mapfiles and two PC files are ticked.
        // lost.bin is deleted on the PC before the run and empty.bin has no bytes. The summary
        // must list one failure under text(35) for each side. Files of hundreds of kilobytes make
        // each transfer span many socket reads.
        byte[] big = random(600000), small = random(1000), pcBig = random(700000);
        File phoneBig = write(external("Music/big.bin"), big);
        write(external("Music/small.bin"), small);
        write(external("Music/empty.bin"), new byte[0]);
        write(new File(driveC, "pc.bin"), pcBig);
        write(new File(driveC, "lost.bin"), new byte[10]);
        enviar e = connect();
        for (String n : new String[] {"big.bin", "empty.bin", "small.bin"})
            main._mapfiles.Put(external("Music/" + n).getPath(), n);
        browse(0);
        click(row(0).getChildAt(0));
        click(row(1).getChildAt(0));
        new File(driveC, "lost.bin").delete();
        click(e._btenviarrecibir.getObject());
        pump(() -> enviar._textoresultadovisible);
        assertArrayEquals(big, Files.readAllBytes(new File(saved, "big.bin").toPath()));
        assertArrayEquals(small, Files.readAllBytes(new File(saved, "small.bin").toPath()));
        assertArrayEquals(pcBig, Files.readAllBytes(new File(main._recibidos, "pc.bin").toPath()));
        String summary = e._textoresultado.getText();
        assertTrue(summary, summary.contains(text(35) + ": 1\n " + external("Music/empty.bin").getPath()));
        assertTrue(summary, summary.contains(text(35) + ": 1\n C:\\lost.bin"));
        // Sending leaves the phone's copy in place, and the connection is closed when the run
        // ends.
        assertTrue(phoneBig.exists());
        assertFalse(enviar._astreams.IsInitialized());
    }

    @Test
    public void backupEntriesAreQueuedAfterTheQuestion() throws Exception {
        write(external("Backup/one.txt"), "1".getBytes());
        write(external("Backup/two.txt"), "22".getBytes());
        write(external("Notes/note.txt"), "333".getBytes());
        // backup.txt lines are "folder=" for every file in a folder, or "name=folder" for one file
        // in it. The queued yes answers question text(98) asked on send, after which all three
        // files arrive.
        write(external("File_Transfer/backup.txt"), (external("Backup").getPath() + "=\nnote.txt=" + external("Notes").getPath() + "\n").getBytes());
        enviar e = connect();
        answer(AlertDialog.BUTTON_POSITIVE);
        click(e._btenviarrecibir.getObject());
        assertEquals(text(98), lastMessage());
        pump(() -> enviar._textoresultadovisible);
        assertEquals("1", new String(Files.readAllBytes(new File(saved, "one.txt").toPath())));
        assertEquals("22", new String(Files.readAllBytes(new File(saved, "two.txt").toPath())));
        assertEquals("333", new String(Files.readAllBytes(new File(saved, "note.txt").toPath())));
    }

    @Test
    public void disconnectAsksToDropTheQueueAndBackKeyLeavesTheScreen() throws Exception {
        write(external("Music/q.bin"), new byte[4]);
        enviar e = connect();
        main._mapfiles.Put(external("Music/q.bin").getPath(), "q.bin");
        answer(AlertDialog.BUTTON_POSITIVE);
        click(e._btdesconectar.getObject());
        // A yes to the disconnect question, whose message joins text(57) and text(13), empties the
        // queue and closes the stream. The Back key then starts main and finishes the screen.
        assertEquals(text(57) + "\n" + text(13), lastMessage());
        assertEquals(0, main._mapfiles.getSize());
        assertFalse(enviar._astreams.IsInitialized());
        e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pump(50);
        assertEquals(main.class.getName(), org.robolectric.Shadows.shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        assertTrue(e.isFinishing());
    }
}
