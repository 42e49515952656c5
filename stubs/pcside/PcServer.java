// Stand-in for the PC-side program the phone app talks to (protocol.md, as enviar.java writes and reads it): serves one folder as drive C:\ and saves received files into another.
package pcside;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class PcServer {
    private static final byte[] EOF = "<EOF>".getBytes(StandardCharsets.ISO_8859_1);
    private final int port;
    private final File driveC, saveFolder;
    private ServerSocket server;
    private volatile Socket current;

    // per-session state
    private OutputStream out;
    private int blockSize = 65536;
    private File receiving;
    private InputStream sending;

    public PcServer(int port, File driveC, File saveFolder) {
        this.port = port;
        this.driveC = driveC;
        this.saveFolder = saveFolder;
    }

    public void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "PcServer");
        t.setDaemon(true);
        t.start();
    }

    public void close() {
        try { if (server != null) server.close(); } catch (IOException ignored) { }
        Socket s = current;
        try { if (s != null) s.close(); } catch (IOException ignored) { }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                current = s;
                session(s);
            } catch (IOException e) {
                // session ended (or server closed)
            } finally {
                current = null;
                closeSending();
            }
        }
    }

    private void session(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        out = s.getOutputStream();
        blockSize = 65536;
        receiving = null;
        byte[] held = new byte[8192];
        int len = 0;
        byte[] chunk = new byte[65536];
        int n;
        while ((n = in.read(chunk)) > 0) {
            if (len + n > held.length) held = Arrays.copyOf(held, Math.max(held.length * 2, len + n));
            System.arraycopy(chunk, 0, held, len, n);
            len += n;
            if (!endsWithEof(held, len)) continue;
            String all = new String(held, 0, len, StandardCharsets.ISO_8859_1);
            len = 0;
            for (String m : all.split("<EOF>")) {
                if (m.isEmpty()) continue;
                if (!handle(m.charAt(0), m.substring(1))) return;
            }
        }
    }

    private static boolean endsWithEof(byte[] b, int len) {
        if (len < EOF.length) return false;
        for (int i = 0; i < EOF.length; i++) if (b[len - EOF.length + i] != EOF[i]) return false;
        return true;
    }

    /** Handles one message (payload in its ISO-8859-1 view); returns false to end the session. */
    private boolean handle(char code, String raw) throws IOException {
        String text = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        switch (code) {
            case 'U': send("Puni|0C:\\"); break;
            case 'C': send(listing(toFile(text))); break;
            case 'F': {
                int semi = text.lastIndexOf(';');
                File f = toFile(semi < 0 ? text : text.substring(0, semi));
                send("Pfec" + (f == null ? 0 : f.lastModified()) + ";" + (f == null ? 0 : f.length()));
                break;
            }
            case 'B': blockSize = Integer.parseInt(text.trim()); break;
            case 'P': break; // the phone's folder; the file name follows in 'A'
            case 'A':
                receiving = new File(saveFolder, new File(text).getName());
                new FileOutputStream(receiving).close();
                send("Pbyt");
                break;
            case 'G':
                if (receiving != null)
                    Files.write(receiving.toPath(), raw.getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
                send("Pbyt");
                break;
            case 'R': {
                closeSending();
                File f = toFile(text);
                try {
                    if (f == null) throw new FileNotFoundException(text);
                    sending = new FileInputStream(f);
                    sendBlock();
                } catch (IOException e) {
                    closeSending();
                    send("Parc");
                }
                break;
            }
            case 'T':
                try {
                    if (sending == null) throw new IOException("no file open");
                    sendBlock();
                } catch (IOException e) {
                    closeSending();
                    send("Parc");
                }
                break;
            case 'H': send("Pbyt"); break;
            case 'D': return false;
            default: break;
        }
        return true;
    }

    private void sendBlock() throws IOException {
        byte[] block = sending.readNBytes(blockSize);
        write(concat("Pwin".getBytes(StandardCharsets.ISO_8859_1), block, EOF));
    }

    private void closeSending() {
        try { if (sending != null) sending.close(); } catch (IOException ignored) { }
        sending = null;
    }

    /** " C:\docs\a.txt" -> driveC/docs/a.txt; null when it is not on drive C: or climbs out of it. */
    private File toFile(String path) {
        String p = path.stripLeading();
        if (!p.regionMatches(true, 0, "C:\\", 0, 3)) return null;
        File f = driveC;
        for (String part : p.substring(3).split("\\\\")) {
            if (part.isEmpty()) continue;
            if (part.equals("..")) return null;
            f = new File(f, part);
        }
        return f;
    }

    private static String listing(File dir) {
        File[] all = dir == null ? null : dir.listFiles();
        if (all == null) return "Perr";
        if (all.length == 0) return "Pdur";
        Arrays.sort(all, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
        List<String> entries = new ArrayList<>();
        for (File f : all) if (f.isDirectory()) entries.add("\\ " + f.getName());
        for (File f : all) if (!f.isDirectory()) entries.add(f.getName() + ";" + f.length());
        return "Pdir" + String.join(",", entries);
    }

    private void send(String msg) throws IOException {
        write(concat(msg.getBytes(StandardCharsets.UTF_8), EOF));
    }

    private void write(byte[] whole) throws IOException {
        out.write(whole);
        out.flush();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) b.writeBytes(p);
        return b.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        PcServer s = new PcServer(port, new File(args[1]), new File(args[2]));
        s.start();
        System.out.println("PcServer listening on 127.0.0.1:" + port + " (C:\\ = " + args[1] + ", saving into " + args[2] + ")");
        Thread.currentThread().join();
    }
}
