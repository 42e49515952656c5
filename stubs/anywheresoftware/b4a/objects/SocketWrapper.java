// Stand-in for the B4A runtime's Socket and ServerSocket wrappers (no registry serves them): connect and accept on background threads, results raised as events.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(new Socket());
    }

    /** Connects on a background thread, then raises eventname_connected(successful). */
    public void Connect(final BA ba, final String host, final int port, final int timeoutMs) {
        Socket s = getObject();
        if (s.isClosed() || !s.isConnected()) // a socket whose attempt failed can't be reused: connect a fresh one
            setObject(s = new Socket());
        final Socket socket = s;
        Thread t = new Thread(() -> {
            boolean ok = true;
            try {
                socket.connect(new InetSocketAddress(host, port), timeoutMs);
            } catch (IOException e) {
                ok = false;
                ba.setLastException(e);
            }
            ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false, new Object[]{ok});
        });
        t.setDaemon(true);
        t.start();
    }

    public void Close() throws IOException {
        Socket s = getObjectOrNull();
        setObject(null);
        if (s != null)
            s.close();
    }

    public InputStream getInputStream() throws IOException {
        return getObject().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return getObject().getOutputStream();
    }

    public static class ServerSocketWrapper {
        private BA ba;
        private int port;
        private String eventName;
        private ServerSocket server;
        private volatile boolean pending;

        public void Initialize(BA ba, int port, String eventName) {
            this.ba = ba;
            this.port = port;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        /** Accepts one connection on a background thread, then raises eventname_newconnection(successful, newSocket). */
        public void Listen() throws IOException {
            if (pending)
                return;
            // B4A's ServerSocket opens its socket on all interfaces in Initialize; this stub opens
            // it at the first Listen, on GetMyWifiIP's address only, so a bind failure comes from
            // Listen.
            if (server == null) { // bound once, to this phone's own address, and kept
                ServerSocket s = new ServerSocket();
                s.setReuseAddress(true);
                try {
                    s.bind(new InetSocketAddress(GetMyWifiIP(), port));
                } catch (IOException e) {
                    s.close();
                    throw e;
                }
                server = s;
            }
            pending = true;
            final ServerSocket ss = server;
            Thread t = new Thread(() -> {
                SocketWrapper w = new SocketWrapper();
                boolean ok = true;
                try {
                    w.setObject(ss.accept());
                } catch (IOException e) {
                    ok = false;
                    ba.setLastException(e);
                }
                pending = false;
                ba.raiseEventFromDifferentThread(ServerSocketWrapper.this, null, 0, eventName + "_newconnection", false, new Object[]{ok, w});
            });
            t.setDaemon(true);
            t.start();
        }

        /** This phone's Wi-Fi address (a.b.c.d), or 127.0.0.1 without one. */
        @SuppressWarnings("deprecation")
        public String GetMyWifiIP() {
            WifiManager wm = BA.applicationContext == null ? null
                    : (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip == 0)
                return "127.0.0.1";
            return (ip & 255) + "." + (ip >> 8 & 255) + "." + (ip >> 16 & 255) + "." + (ip >>> 24);
        }
    }
}
