// Stand-in for the B4A runtime's AsyncStreams (no registry serves it): a reader thread raising newdata/terminated/error, a writer thread sending queued bytes in order.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class AsyncStreams {
    private static final byte[] END = new byte[0];
    private Session session;

    /** One Initialize..Close span; its events are dropped once it is closed. */
    private class Session {
        final BA ba;
        final InputStream in;
        final OutputStream out;
        final String eventName;
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        final Thread writer;
        volatile boolean closed;

        /**
         * Both threads always start, so a null input stream fails on the reader thread and a null
         * output stream fails once bytes are written, unlike B4A, which lets In or Out be Null
         * when only one direction is used.
         */
        Session(BA ba, InputStream in, OutputStream out, String eventName) {
            this.ba = ba;
            this.in = in;
            this.out = out;
            this.eventName = eventName.toLowerCase(BA.cul);
            Thread reader = new Thread(this::read);
            reader.setDaemon(true);
            writer = new Thread(this::write);
            writer.setDaemon(true);
            reader.start();
            writer.start();
        }

        void read() {
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = in.read(buffer)) >= 0)
                    if (n > 0)
                        raise("_newdata", null, Arrays.copyOf(buffer, n));
                raise("_terminated", null);
            } catch (IOException e) {
                raise("_error", e);
            }
        }

        void write() {
            try {
                byte[] data;
                while ((data = queue.take()) != END) {
                    out.write(data);
                    out.flush();
                }
            } catch (IOException e) {
                raise("_error", e);
            } catch (InterruptedException ignored) {
            }
        }

        void raise(String suffix, Exception e, Object... params) {
            if (closed)
                return;
            BA.handler.post(() -> {
                if (closed)
                    return;
                if (e != null)
                    ba.setLastException(e);
                ba.raiseEvent2(AsyncStreams.this, false, eventName + suffix, false, params);
            });
        }

        /** Lets the writer send what is already queued (waiting at most a second), then closes both streams. */
        void close() {
            closed = true;
            queue.add(END);
            try {
                writer.join(1000);
            } catch (InterruptedException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        Close();
        session = new Session(ba, in, out, eventName);
    }

    public boolean IsInitialized() {
        return session != null;
    }

    /** Queues the bytes for the writer thread; returns at once. */
    public void Write(byte[] data) {
        // Gives no result, unlike B4A's AsyncStreams.Write, which returns false when its queue is
        // full; this queue has no set capacity.
        if (session == null)
            throw new RuntimeException("AsyncStreams not initialized");
        session.queue.add(data.clone());
    }

    public void Close() {
        Session s = session;
        session = null;
        if (s != null)
            s.close();
    }
}
