// Stand-in for the B4A runtime's Servlet wrappers (no registry serves it): the request and response handed to _HandleRequest.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.Part;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Servlet {
    /** The folder returned by File.getDirAssets(): files there are read from the app's assets. */
    static final String ASSETS_DIR = "AssetsDir";

    public static class ServletRequestWrapper extends AbsObjectWrapper<HttpServletRequest> {
        String tempFolder;

        /** The raw path, still percent-encoded. */
        public String getRequestURI() {
            return getObject().getRequestURI();
        }

        private Part part(String name) throws Exception {
            String type = getObject().getContentType();
            if (type == null || !type.toLowerCase(BA.cul).startsWith("multipart/"))
                return null;
            return getObject().getPart(name);
        }

        /** Saves the multipart part under the server's TempFolder with a fresh name and returns that name. */
        public String GetUploadedFile(String name) throws Exception {
            Part p = part(name);
            if (p == null)
                throw new IOException("No uploaded part named " + name);
            File f = File.createTempFile("upload", ".tmp", new File(tempFolder));
            try (InputStream in = p.getInputStream()) {
                Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return f.getName();
        }

        /** For a file part, the name the browser submitted; otherwise the request parameter. */
        public String GetParameter(String name) throws Exception {
            Part p = part(name);
            if (p != null && p.getSubmittedFileName() != null)
                return p.getSubmittedFileName();
            return getObject().getParameter(name);
        }
    }

    public static class ServletResponseWrapper extends AbsObjectWrapper<HttpServletResponse> {
        public void SendString(String text) throws IOException {
            getObject().setCharacterEncoding("UTF-8");
            getObject().getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        }

        public void SetContentType(String contentType) {
            getObject().setContentType(contentType);
        }

        /** Copies the file's bytes to the response; the assets folder is read from the app's assets. */
        public void SendFile(String dir, String name) throws IOException {
            InputStream in;
            if (ASSETS_DIR.equals(dir)) {
                in = BA.applicationContext.getAssets().open(name);
            } else {
                File f = new File(dir.startsWith("/") ? dir : "/" + dir, name);
                in = new FileInputStream(f);
                getObject().setContentLengthLong(f.length());
            }
            try (InputStream i = in) {
                i.transferTo(getObject().getOutputStream());
            }
        }

        public void SendRedirect(String location) throws IOException {
            getObject().sendRedirect(location);
        }

        public void setStatus(int status) {
            getObject().setStatus(status);
        }
    }
}
