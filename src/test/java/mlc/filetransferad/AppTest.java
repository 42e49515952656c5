/*
 * Base class for the Robolectric tests. Before each test it mounts external storage and sets the
 * Wi-Fi address to PHONE_IP. After each test it closes the app's connection and resets its queues
 * and screen flags. Helpers write files to external storage, launch activities and start whichever
 * activity one asked for. They also run the main looper in small time steps until a condition
 * holds. The dialog helpers only post a task that waits for the next unanswered dialog, so a test
 * calls them before the click that opens that dialog.
 */
package mlc.filetransferad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Starts the app as the launcher does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The address the shadowed Wi-Fi reports; the phone-to-phone tests reach the app's listener at
     * it on port 12173.
     */
    static final String PHONE_IP = "127.0.0.2";

    @Before
    public void setDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setWifiAddress(PHONE_IP);
    }

    /** Ends what a test left: the connection, the queues and the screen state (the app's statics outlive a test). */
    @After
    public void endSession() throws Exception {
        // The null and IsInitialized checks cover tests that never opened a connection.
        if (enviar._astreams != null && enviar._astreams.IsInitialized())
            enviar._astreams.Close();
        if (enviar._socket1 != null && enviar._socket1.IsInitialized())
            enviar._socket1.Close();
        enviar._pantallaactual1 = 0;
        enviar._windows = -1;
        enviar._enviando = enviar._recibiendo = enviar._serverandroid = false;
        enviar._trozo = "";
        enviar._textoresultadovisible = false;
        // A map is cleared only when it exists and was initialized, which a test that never
        // reached its screen may not have done.
        for (anywheresoftware.b4a.objects.collections.Map m : new anywheresoftware.b4a.objects.collections.Map[] {
                main._mapfiles, main._mapbackup, enviar._mapfileswindows, enviar._maplvtop1})
            if (m != null && m.IsInitialized())
                m.Clear();
        // _listcon is emptied by initializing it again.
        if (enviar._listcon != null && enviar._listcon.IsInitialized())
            enviar._listcon.Initialize();
    }

    static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static File write(File f, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    static byte[] random(int size) {
        byte[] b = new byte[size];
        // Seeding with the size makes the same size always give the same bytes, so any failure can
        // be repeated.
        new java.util.Random(size).nextBytes(b);
        return b;
    }

    static String text(int n) {
        try {
            // A null BA is enough because _traducir never uses its BA argument. Its checked
            // exception is rethrown unchecked so the helper fits inside assertions and lambdas.
            return modcam._traducir(null, n);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The message of the last dialog shown. */
    static String lastMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The rows of the screen's scrolling list. */
    static ViewGroup row(int i) {
        // Rows are the children of the scroll view's inner panel, and index 0 is the top row.
        return (ViewGroup) enviar.mostCurrent._scv.getPanel().getObject().getChildAt(i);
    }

    static int rowCount() {
        return enviar.mostCurrent._scv.getPanel().getObject().getChildCount();
    }

    /** Does the action and waits for the list that it brings. */
    static void awaitList(Runnable action) {
        Object before = enviar.mostCurrent._scv.getObjectOrNull();
        action.run();
        // A list counts as new only when the scroll view object itself has changed and has rows,
        // so this waits for the screen to build a new view.
        pump(() -> enviar.mostCurrent._scv.getObjectOrNull() != before && rowCount() > 0);
    }

    static void click(View v) {
        v.performClick();
        // The short pump lets handlers posted by the click run before the test goes on.
        pump(50);
    }

    static void setWifiAddress(String ip) throws Exception {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A null ip leaves the info with no address, which is how the tests model having no Wi-Fi.
        if (ip != null)
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wm).setConnectionInfo(info);
    }

    /** main launched as the launcher does. */
    static main startMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return startActivity(main.class, launch.setClass(RuntimeEnvironment.getApplication(), main.class));
    }

    static <T extends android.app.Activity> T startActivity(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume. The first pump waits until layout gives the
        // window a width, and the second lets posted work settle for 200 ms.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        pump(() -> a.getWindow().getDecorView().getWidth() > 0);
        pump(200);
        return a;
    }

    /** The activity that the last StartActivity asked for, started. */
    static android.app.Activity next(android.app.Activity from) throws Exception {
        // The Intent that from passed to startActivity gives the class to build. If nothing was
        // started, i is null and the next line throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked") Class<? extends android.app.Activity> cls =
                (Class<? extends android.app.Activity>) Class.forName(i.getComponent().getClassName());
        return startActivity(cls, i);
    }

    static enviar openEnviar() throws Exception {
        main m = startMain();
        m._btenviar.getObject().performClick();
        return (enviar) next(m);
    }

    /** Runs the main looper, time passing, until the condition holds (10 s at most). */
    static void pump(BooleanSupplier condition) {
        // The limit is wall-clock time. The error shows the send screen's path label and the last
        // toast, to tell where the flow stopped.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; status: " + enviar.mostCurrent._lblpath.getText() + ", toast: " + ShadowToast.getTextOfLatestToast());
            step();
        }
    }

    static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end)
            step();
    }

    private static void step() {
        // Each step moves the main looper's clock on by 10 ms and runs what falls due. The 2 ms
        // sleep gives socket threads real time to make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks a button of the next dialog that shows, while the app waits for the answer. */
    static void answer(int button) {
        // It only queues a task on the main looper, so the test calls it before the click that
        // shows the dialog.
        clickWhenShown(d -> ((AlertDialog) d).getButton(button).performClick());
    }

    /** Picks an item of the next list dialog that shows. */
    static void pick(int item) {
        clickWhenShown(d -> shadowOf((AlertDialog) d).clickOnItem(item));
    }

    /** Types into the next input dialog that shows and presses its positive button. */
    static void type(String text) {
        clickWhenShown(d -> {
            android.widget.EditText field = findEditText(d.getWindow().getDecorView());
            field.setText(text);
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
    }

    private static android.widget.EditText findEditText(android.view.View v) {
        if (v instanceof android.widget.EditText)
            return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }

    /**
     * Dialogs already acted on, held weakly so closed dialogs can be collected. It stops two
     * queued answers from acting on the same dialog.
     */
    private static final java.util.Set<Dialog> handled = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** Acts on the first dialog that shows and that no earlier answer took. */
    private static void clickWhenShown(java.util.function.Consumer<Dialog> action) {
        android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {
                // Checks every 10 ms of looper time until the latest dialog is showing and not yet
                // handled. handled.add both checks and marks it, and the task keeps reposting
                // while no such dialog appears.
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing() && handled.add(d))
                    action.accept(d);
                else
                    h.postDelayed(this, 10);
            }
        });
    }
}
