package mlc.filetransferad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Phone to phone on port 12173: this app against a peer speaking the phone side of the protocol. */
public class PhoneToPhoneTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ServerSocket listener;

    @After
    public void closePeer() throws IOException {
        if (listener != null)
            listener.close();
    }

    /** The other phone: receives what comes (Actu, Pwin), and on Pand or at once sends its own files, then D. */
    static class Peer {
        final Socket socket;
        final InputStream in;
        final OutputStream out;
        final ArrayDeque<String> messages = new ArrayDeque<>();
        /**
         * Files taken from the app, by name, kept sorted.
         */
        final Map<String, ByteArrayOutputStream> received = new TreeMap<>();

        Peer(Socket s) throws IOException {
            socket = s;
            in = s.getInputStream();
            out = s.getOutputStream();
        }

        String next() throws IOException {
            ByteArrayOutputStream held = new ByteArrayOutputStream();
            byte[] b = new byte[65536];
            // Bytes are held until the data read so far ends with <EOF>, so a read that stops
            // mid-message keeps waiting; null means the socket closed. ISO-8859-1 maps each byte
            // to one char, so binary payloads survive.
            while (messages.isEmpty()) {
                int n = in.read(b);
                if (n < 0)
                    return null;
                held.write(b, 0, n);
                String all = held.toString(StandardCharsets.ISO_8859_1);
                if (all.endsWith("<EOF>")) {
                    // split drops the trailing empty string, so "a<EOF>b<EOF>" gives two messages.
                    for (String m : all.split("<EOF>"))
                        messages.add(m);
                    held.reset();
                }
            }
            return messages.poll();
        }

        void send(String message) throws IOException {
            out.write((message + "<EOF>").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }

        /** Takes the other side's files until it says Pand, or D. */
        String receive() throws IOException {
            String current = null;
            // Actu opens a new buffer and Pwin appends to the current one, each answered with
            // Pbyt. Any other message ends the loop and is returned.
            for (String m; (m = next()) != null; ) {
                if (m.startsWith("Actu")) {
                    current = m.substring(4);
                    received.put(current, new ByteArrayOutputStream());
                } else if (m.startsWith("Pwin"))
                    received.get(current).write(m.substring(4).getBytes(StandardCharsets.ISO_8859_1));
                else
                    return m;
                send("Pbyt");
            }
            return null;
        }

        void sendFile(String name, byte[] data) throws IOException {
            send("Actu" + name);
            assertEquals("Pbyt", next());
            // The whole file goes in a single Pwin frame, so the app is expected to take a file
            // sent in one piece.
            send("Pwin" + new String(data, StandardCharsets.ISO_8859_1));
            assertEquals("Pbyt", next());
        }
    }

    /** Runs the peer on its own thread; get() gives its failure. */
    static java.util.concurrent.Future<?> run(java.util.concurrent.Callable<?> peer) {
        // Each peer gets its own single-thread executor; get() rethrows the peer's assertion
        // failures wrapped in an ExecutionException.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(peer);
    }

    @Test
    public void callingPhoneSendsItsQueueThenTakesTheOtherPhonesFiles() throws Exception {
        byte[] mine = random(300000), theirs = random(5000);
        File f = write(external("Music/mine.bin"), mine);
        enviar e = openEnviar();
        main._mapfiles.Put(f.getPath(), "mine.bin");
        listener = new ServerSocket(12173, 5, InetAddress.getByName("127.0.0.5"));
        Peer[] peer = new Peer[1];
        java.util.concurrent.Future<?> other = run(() -> {
            peer[0] = new Peer(listener.accept());
            assertEquals("Pand", peer[0].receive());
            peer[0].sendFile("theirs.bin", theirs);
            peer[0].send("D");
            peer[0].socket.close();
            return null;
        });
        // pick and type are queued before the click: item 1 of the list, then the other phone's
        // number.
        pick(1);
        type("5");
        click(e._btandroid.getObject());
        // By then the app has sent mine.bin and Pand, taken theirs.bin, and closed its stream
        // after D.
        pump(() -> other.isDone() && !enviar._astreams.IsInitialized());
        other.get();
        assertArrayEquals(mine, peer[0].received.get("mine.bin").toByteArray());
        assertArrayEquals(theirs, Files.readAllBytes(new File(main._recibidos, "theirs.bin").toPath()));
    }

    @Test
    public void callingNeedsWifiAndAnotherPhonesNumber() throws Exception {
        enviar e = openEnviar();
        // 2 matches the last part of PHONE_IP and is refused with text(104). 300, above 255, opens
        // no connection. With no Wi-Fi address the message is text(100).
        pick(1);
        type("2");
        answer(AlertDialog.BUTTON_POSITIVE);
        click(e._btandroid.getObject());
        assertEquals(text(104), lastMessage());
        click(e._btandroid.getObject());
        pick(1);
        type("300");
        click(e._btandroid.getObject());
        assertFalse(enviar._astreams.IsInitialized());
        click(e._btandroid.getObject());
        setWifiAddress(null);
        answer(AlertDialog.BUTTON_POSITIVE);
        click(e._btandroid.getObject());
        assertEquals(text(100), lastMessage());
    }

    @Test
    public void answeringPhoneTakesTheCallersFilesThenSendsItsOwnQueue() throws Exception {
        byte[] theirs = random(4000), mine = random(270000);
        openEnviar();
        File f = write(external("Music/answer.bin"), mine);
        main._mapfiles.Put(f.getPath(), "answer.bin");
        Peer[] peer = new Peer[1];
        java.util.concurrent.Future<?> other = run(() -> {
            // The peer calls the app's listener at PHONE_IP, which the app must already have
            // opened when the screen started.
            peer[0] = new Peer(new Socket(PHONE_IP, 12173));
            peer[0].sendFile("theirs.bin", theirs);
            peer[0].send("Pand");
            return peer[0].receive();
        });
        pump(() -> other.isDone() && !enviar._astreams.IsInitialized());
        assertEquals("D", other.get());
        assertArrayEquals(theirs, Files.readAllBytes(new File(main._recibidos, "theirs.bin").toPath()));
        assertArrayEquals(mine, peer[0].received.get("answer.bin").toByteArray());

        // With nothing queued, the app answers Pand with D straight away.
        java.util.concurrent.Future<?> nothingQueued = run(() -> {
            Peer p = new Peer(new Socket(PHONE_IP, 12173));
            p.send("Pand");
            return p.next();
        });
        pump(nothingQueued::isDone);
        assertEquals("D", nothingQueued.get());
    }
}
