/*
 * Checks that the send screen, opened with no saved connections, shows the back and new buttons
 * with the IP and port fields and sets screen number 1.
 */
package mlc.filetransferad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class EnviarScreenTest extends AppTest {
    @Test
    public void openingShowsToolbarAndNewConnectionForm() throws Exception {
        // Removing the file gives the empty-list case; delete just returns false when the file is
        // absent.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "File_Transfer/connections.txt").delete();
        enviar e = openEnviar();
        assertEquals(View.VISIBLE, e._btback.getObject().getVisibility());
        assertEquals(View.VISIBLE, e._btnuevo.getObject().getVisibility());
        assertTrue(e._txtip.getObject().isShown());
        assertTrue(e._txtport.getObject().isShown());
        assertEquals(1, enviar._pantallaactual1);
    }
}
