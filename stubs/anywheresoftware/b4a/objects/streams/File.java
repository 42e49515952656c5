// Stand-in for the B4A runtime's File keyword (no registry serves it): files by folder and name, the assets folder
// read through the AssetManager, relative folders taken from the device's root "/".
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class File {
    private static final String ASSETS = "AssetsDir";

    public String getDirAssets() {
        return ASSETS;
    }

    public String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public boolean getExternalReadable() {
        String s = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(s) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(s);
    }

    public boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static java.io.File file(String dir, String name) {
        return new java.io.File(dir.startsWith("/") ? dir : "/" + dir, name);
    }

    private static InputStream open(String dir, String name) throws IOException {
        if (dir.equals(ASSETS))
            return BA.applicationContext.getAssets().open(name.startsWith("/") ? name.substring(1) : name);
        return new FileInputStream(file(dir, name));
    }

    public String Combine(String dir, String name) {
        return new java.io.File(dir, name).toString();
    }

    public boolean Exists(String dir, String name) {
        if (!dir.equals(ASSETS))
            return file(dir, name).exists();
        try {
            open(dir, name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean Delete(String dir, String name) {
        return file(dir, name).delete();
    }

    public boolean IsDirectory(String dir, String name) {
        return file(dir, name).isDirectory();
    }

    public long Size(String dir, String name) {
        return file(dir, name).length();
    }

    public long LastModified(String dir, String name) {
        return file(dir, name).lastModified();
    }

    public void MakeDir(String parent, String dir) {
        file(parent, dir).mkdirs();
    }

    /** The names in the folder; an uninitialized List when it can't be listed. */
    public List ListFiles(String dir) {
        List list = new List();
        String[] names = file(dir, "").list();
        if (names != null) {
            list.Initialize();
            for (String n : names)
                list.Add(n);
        }
        return list;
    }

    public String ReadString(String dir, String name) throws IOException {
        try (InputStream in = open(dir, name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public List ReadList(String dir, String name) throws IOException {
        List list = new List();
        list.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(dir, name), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; )
                list.Add(line);
        }
        return list;
    }

    public void WriteList(String dir, String name, List list) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file(dir, name)), StandardCharsets.UTF_8)) {
            for (int i = 0; i < list.getSize(); i++)
                w.write(list.Get(i) + "\n");
        }
    }

    /** Reads a map written in java.util.Properties format. */
    public Map ReadMap(String dir, String name) throws IOException {
        Properties p = new Properties();
        try (InputStreamReader r = new InputStreamReader(open(dir, name), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        Map map = new Map();
        map.Initialize();
        for (String k : p.stringPropertyNames())
            map.Put(k, p.getProperty(k));
        return map;
    }

    public InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(open(dir, name));
        return w;
    }

    public OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(file(dir, name), append));
        return w;
    }

    public void Copy(String dir1, String name1, String dir2, String name2) throws IOException {
        try (InputStream in = open(dir1, name1); OutputStream out = new FileOutputStream(file(dir2, name2))) {
            in.transferTo(out);
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }
}
