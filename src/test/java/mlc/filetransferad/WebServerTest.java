/*
 * Tests the file server end to end. Each test opens the http screen from main and presses its
 * start button. Robolectric then builds and starts the serverservice the screen asked for, and the
 * test talks to it with HttpURLConnection on the fixed port 2555. Helpers pull links out of the
 * listing HTML and check the order of names. The @After method destroys the service and stops the
 * static server so that the next test can bind the port again.
 */
package mlc.filetransferad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The web server screen and the service's HTTP server, asked over real HTTP on 127.0.0.1:2555. */
public class WebServerTest extends AppTest {
    /**
     * Set by startServer and null until then; stopServer relies on service staying null when no
     * server was started.
     */
    http screen;
    ServiceController<serverservice> service;

    /** Opens the web server screen from main, presses start and starts the service as Android would. */
    void startServer() throws Exception {
        main m = startMain();
        m._bthttp.getObject().performClick();
        screen = (http) next(m);
        click(screen._btservidor.getObject());
        // Robolectric records the start request instead of running the service, so the intent is
        // taken from the shadow application and the service is built by hand from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(serverservice.class.getName(), started.getComponent().getClassName());
        // create then startCommand(0, 0) runs onCreate and onStartCommand with flags 0 and start
        // id 0; the tests expect the server to answer after this.
        service = Robolectric.buildService(serverservice.class, started).create().startCommand(0, 0);
    }

    @After
    public void stopServer() throws Exception {
        // service is null when the test never started it or already destroyed it itself, as the
        // start/stop test does.
        if (service != null)
            service.destroy();
        // Stopping the static _server here too keeps port 2555 from staying bound into the next
        // test.
        if (serverservice._server != null)
            serverservice._server.Stop();
    }

    static HttpURLConnection request(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) URI.create("http://127.0.0.1:2555" + path).toURL().openConnection();
        // Redirects are not followed so that the upload test sees the 302 and its Location header
        // itself.
        c.setInstanceFollowRedirects(false);
        return c;
    }

    static byte[] bytes(HttpURLConnection c) throws IOException {
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }

    static String get(String path) throws IOException {
        return new String(bytes(request(path)), StandardCharsets.UTF_8);
    }

    /** A folder path as the app writes it in links: without its leading "/", percent-encoded. */
    static String encoded(File folder) throws Exception {
        // The path must be absolute: "/sdcard/web" becomes "sdcard/web", and the encoder then
        // turns each "/" into %2F, giving "sdcard%2Fweb".
        return URLEncoder.encode(folder.getPath().substring(1), "UTF-8");
    }

    /** The href of the listing's link on the route whose target ends in the name. */
    static String link(String list, String route, String name) throws Exception {
        // The route is used as a regex as it stands, while the name is URL-encoded (a space
        // becomes +) and quoted. The [^']* covers the folder part, so "doc one.pdf" matches
        // href='/downview/…doc+one.pdf'.
        Matcher m = Pattern.compile("href='(" + route + "[^']*" + Pattern.quote(URLEncoder.encode(name, "UTF-8")) + ")'").matcher(list);
        // The page is the failure message, so a missing link shows what was served.
        assertTrue(list, m.find());
        return m.group(1);
    }

    static void assertOrder(String body, String... names) {
        // Each adjacent pair is checked by first occurrence. The earlier name must be present and
        // must come before the later one; a missing later name gives -1 and fails.
        for (int i = 1; i < names.length; i++)
            assertTrue(names[i - 1] + " before " + names[i], body.indexOf(names[i - 1]) >= 0 && body.indexOf(names[i - 1]) < body.indexOf(names[i]));
    }

    @Test
    public void startsAndStopsFromTheHttpScreenWithANotification() throws Exception {
        startServer();
        // The address label is text(116), a newline, then the URL built from PHONE_IP and port
        // 2555.
        assertEquals(text(116) + "\nhttp://" + PHONE_IP + ":2555", screen._lbldireccion.getText());
        assertEquals(text(119), screen._btservidor.getText());
        assertTrue(http._servicecreated);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(text(117), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(200, request("/").getResponseCode());

        click(screen._btservidor.getObject());
        // Stopping shows up as a stop request on the shadow application; the service is then
        // destroyed by hand, as Android would do.
        assertEquals(serverservice.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(text(118), screen._btservidor.getText());
        serverservice s = service.destroy().get();
        // Nulled so that stopServer does not destroy the service a second time.
        service = null;
        assertFalse(http._servicecreated);
        assertTrue(shadowOf(s).isForegroundStopped());
        // After destroy the connection must be refused; any HTTP answer at all fails the test.
        try {
            request("/").getResponseCode();
            throw new AssertionError("server still answers");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void mainPageHasEveryPlaceholderFilled() throws Exception {
        startServer();
        HttpURLConnection c = request("/");
        String page = new String(bytes(c), StandardCharsets.UTF_8);
        assertTrue(c.getContentType().startsWith("text/html"));
        // Matches any leftover template marker, either $UPPER.CASE$ or &UPPER&.
        Matcher left = Pattern.compile("\\$[A-Z.]+\\$|&[A-Z]+&").matcher(page);
        // The first find only supplies the marker text for the message; find(0) resets the matcher
        // and searches again from the start for the assertion itself.
        assertFalse(left.find() ? left.group() : "", left.find(0));
        assertTrue(page.contains("/list/" + encoded(new File(main._recibidos))));
        assertTrue(page.contains(text(19).trim()));
    }

    @Test
    public void listsFoldersFirstWithSizesAndTogglesTheSortOrder() throws Exception {
        File web = external("web");
        new File(web, "b-dir").mkdirs();
        new File(web, "A-dir").mkdirs();
        write(new File(web, "big.bin"), new byte[1536]);
        write(new File(web, "mid.txt"), new byte[700]);
        write(new File(web, "small.pdf"), new byte[5]);
        // The angle brackets check that names are HTML-escaped in the listing.
        write(new File(web, "notes <draft>.txt"), new byte[2]);
        startServer();

        String list = get("/list/" + encoded(web));
        // Folders come first, then the files in the order asserted here.
        assertOrder(list, "A-dir", "b-dir", "big.bin", "mid.txt", "small.pdf");
        // 1536 bytes shows as 1536 / 1024 = 1.5 KB, while 700 and 5 stay in bytes.
        assertTrue(list.contains(">1.5 KB</td>") && list.contains(">700 B</td>") && list.contains(">5 B</td>"));
        assertTrue(list.contains(">notes &lt;draft&gt;.txt</td>") && !list.contains("<draft>"));
        // /lest/ is the size-sorted route, and the plain listing links to it.
        String bySize = "/lest/" + encoded(web);
        assertTrue(list.contains("href='" + bySize + "'"));
        // The same URL is requested twice. The first answer is ascending by size (5, 700, 1536),
        // the second descending, so the server keeps the direction between requests and flips it
        // on each call.
        assertOrder(get(bySize), "A-dir", "b-dir", "small.pdf", "mid.txt", "big.bin");
        assertOrder(get(bySize), "A-dir", "b-dir", "big.bin", "mid.txt", "small.pdf");

        byte[] icon = RuntimeEnvironment.getApplication().getAssets().open("folder.png").readAllBytes();
        // AssetsDir under /list/ serves the app's assets; the bytes must equal folder.png as read
        // through the AssetManager.
        assertArrayEquals(icon, bytes(request("/list/AssetsDir/folder.png")));
        // A folder that does not exist still gives status 200, with text(3) as the whole body.
        assertEquals(text(3), get("/list/" + encoded(new File(web, "gone"))));
    }

    @Test
    public void downloadAndViewGiveTheFileBytesWithTheirTypes() throws Exception {
        byte[] data = random(50000), pdf = random(3000);
        File dl = external("dl");
        write(new File(dl, "data.bin"), data);
        write(new File(dl, "doc one.pdf"), pdf);
        startServer();
        String list = get("/list/" + encoded(dl));

        // .bin is sent as application/octet-stream by /download/, and .pdf as application/pdf by
        // /downview/; both bodies must match the written bytes exactly.
        HttpURLConnection c = request(link(list, "/download/", "data.bin"));
        assertArrayEquals(data, bytes(c));
        assertEquals("application/octet-stream", c.getContentType());
        c = request(link(list, "/downview/", "doc one.pdf"));
        assertArrayEquals(pdf, bytes(c));
        assertEquals("application/pdf", c.getContentType());
    }

    @Test
    public void uploadLandsInTheReceivedFolderThenGoesBackToTheMainPage() throws Exception {
        byte[] data = random(80000);
        startServer();
        // The form's action is read from the main page rather than hard-coded.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(get("/"));
        assertTrue(action.find());

        String boundary = "----boundary" + System.nanoTime();
        HttpURLConnection c = request(action.group(1));
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            // A hand-built multipart body: one part named upfile, CRLF line ends, a blank line
            // before the data, then the closing boundary ending in "--".
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upfile\"; filename=\"up load.bin\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // The upload is answered with a 302 back to "/". The file keeps its name, space included,
        // in main._recibidos.
        assertEquals(302, c.getResponseCode());
        assertEquals("/", URI.create(c.getHeaderField("Location")).getPath());
        assertArrayEquals(data, Files.readAllBytes(new File(main._recibidos, "up load.bin").toPath()));
    }
}
