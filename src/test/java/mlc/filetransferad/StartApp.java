/*
 * Drives the app under Robolectric and saves PNG snapshots. Main is started, then its two buttons
 * are pressed one after the other, and after each press the screen that next(m) returns is drawn
 * to a file. NATIVE graphics mode lets the Canvas draw real pixels.
 */
package mlc.filetransferad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: main launched as the launcher does, then each screen opened from it, a screenshot of each saved in target/screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        main m = startMain();
        save(m, "main");
        // Both presses go to m, so the http screen is also opened from main, not from the enviar
        // screen.
        m._btenviar.getObject().performClick();
        save(next(m), "enviar");
        m._bthttp.getObject().performClick();
        save(next(m), "http");
    }

    static void save(android.app.Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; a view with width or height 0
        // would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new java.io.File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screens/" + name + ".png");
    }
}
