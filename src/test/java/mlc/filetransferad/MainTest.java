/*
 * Tests of the launcher activity. A plain launch must create the received folder under external
 * storage, load a non-empty MIME list, and open the send and HTTP screens from its two buttons.
 * Files shared with ACTION_SEND or ACTION_SEND_MULTIPLE must be added to main._mapfiles, keyed by
 * path with the file name as value, and the send screen must then be started.
 */
package mlc.filetransferad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher: folders, lists and the two screens; files shared to the app. */
public class MainTest extends AppTest {
    @Test
    public void launchMakesFoldersLoadsListsAndOpensBothScreens() throws Exception {
        main m = startMain();
        assertTrue(new File(main._recibidos).isDirectory());
        assertEquals(external("File_Transfer/Received").getPath(), main._recibidos);
        assertTrue(main._mimes.getSize() > 0);
        m._btenviar.getObject().performClick();
        // next() starts the activity that the click asked for, so each button is checked by the
        // class it opens.
        assertTrue(next(m) instanceof enviar);
        m._bthttp.getObject().performClick();
        assertTrue(next(m) instanceof http);
    }

    @Test
    public void sharedFilesAreQueuedAndTheSendScreenOpens() throws Exception {
        File one = write(external("Pictures/one.jpg"), new byte[1]);
        File two = write(external("Pictures/two.jpg"), new byte[2]);
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(one)).setType("image/jpeg");
        main m = startActivity(main.class, send.setClass(RuntimeEnvironment.getApplication(), main.class));
        assertEquals("one.jpg", main._mapfiles.Get(one.getPath()));
        assertTrue(main._abiertoporshare);
        // The share flag and the Intent for enviar show that a shared file leads straight to the
        // send screen.
        Intent opened = shadowOf(m).getNextStartedActivity();
        assertEquals(enviar.class.getName(), opened.getComponent().getClassName());

        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(two));
        Intent multiple = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).setType("image/*");
        startActivity(main.class, multiple.setClass(RuntimeEnvironment.getApplication(), main.class));
        // The second share adds to the entry from the first instead of replacing it, so the map
        // holds two.
        assertEquals(2, main._mapfiles.getSize());
        assertEquals("two.jpg", main._mapfiles.Get(two.getPath()));
    }
}
