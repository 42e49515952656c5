// Stand-in for the B4A runtime's HttpServer (no registry serves it): a Jetty 12 server raising <event>_HandleRequest per request.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import jakarta.servlet.MultipartConfigElement;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.http.UriCompliance;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

import java.io.File;

public class HttpServer {
    /** Absolute folder where uploaded files are saved (GetUploadedFile names are relative to it). */
    public String TempFolder;
    private BA ba;
    private String event;
    private Server server;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_handlerequest";
        File dir = new File(BA.applicationContext.getCacheDir(), "httpserver_uploads");
        dir.mkdirs();
        TempFolder = dir.getAbsolutePath();
    }

    /** Listens on the port on all interfaces; every path goes to the one servlet. */
    public void Start(int port) throws Exception {
        Server s = new Server();
        // the app percent-encodes whole paths into one segment ('/' as %2F, '%' as %25), so Jetty must let them through
        HttpConfiguration config = new HttpConfiguration();
        config.setUriCompliance(UriCompliance.DEFAULT.with("B4A", UriCompliance.Violation.AMBIGUOUS_PATH_SEPARATOR,
                UriCompliance.Violation.AMBIGUOUS_PATH_ENCODING, UriCompliance.Violation.SUSPICIOUS_PATH_CHARACTERS));
        ServerConnector connector = new ServerConnector(s, new HttpConnectionFactory(config));
        connector.setPort(port);
        s.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler("/");
        ServletHolder holder = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) {
                handle(req, resp);
            }
        });
        holder.getRegistration().setMultipartConfig(new MultipartConfigElement(TempFolder));
        context.addServlet(holder, "/*");
        s.setHandler(context);
        s.start();
        server = s;
    }

    /** One request at a time, on Jetty's thread; the response completes when the sub returns. */
    private synchronized void handle(HttpServletRequest req, HttpServletResponse resp) {
        Servlet.ServletRequestWrapper rq = new Servlet.ServletRequestWrapper();
        rq.setObject(req);
        rq.tempFolder = TempFolder;
        Servlet.ServletResponseWrapper rs = new Servlet.ServletResponseWrapper();
        rs.setObject(resp);
        ba.raiseEvent2(null, true, event, false, rq, rs);
    }

    public void Stop() throws Exception {
        if (server != null)
            server.stop();
        server = null;
    }
}
