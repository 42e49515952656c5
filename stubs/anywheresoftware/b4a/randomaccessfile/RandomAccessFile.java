// Stand-in for the B4A RandomAccessFile library (no registry serves it): reads bytes at a position of a file.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;

public class RandomAccessFile {
    private java.io.RandomAccessFile file;

    /** Opens dir/fileName (closing a file opened before); byte order does not matter for the byte reads used here. */
    public void Initialize2(String dir, String fileName, boolean readOnly, boolean littleEndian) throws IOException {
        Close();
        file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
    }

    public long getSize() throws IOException {
        return file.length();
    }

    /** Reads up to length bytes at position into buffer[start..]; returns the count read. */
    public int ReadBytes(byte[] buffer, int start, int length, long position) throws IOException {
        file.seek(position);
        int total = 0;
        while (total < length) {
            int n = file.read(buffer, start + total, length - total);
            if (n < 0)
                break;
            total += n;
        }
        return total;
    }

    public void Close() throws IOException {
        if (file != null)
            file.close();
        file = null;
    }
}
