/*
 * Stream helpers: deserializing one object from a GZIP stream, reading a whole text stream into a
 * String, and copying bytes from one stream to another. Only readString closes its input; the
 * other two leave closing to the caller.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

public final class StreamUtils {

    public static <T> T readGzippedObject(InputStream aIs) throws IOException, ClassNotFoundException {
        GZIPInputStream gzIn = new GZIPInputStream(aIs);
        ObjectInputStream objReader = new ObjectInputStream(gzIn);
        // The cast is unchecked, so a wrong T shows up as ClassCastException at the caller's
        // assignment, not here.
        return (T) objReader.readObject();
    }

    public static String readString(InputStream aIs, Charset aCodec) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(aIs, aCodec));
        StringBuilder contents = new StringBuilder();
        String line = null;
        try {
            // Every line, the last included, is followed by "\n", so "a\r\nb" becomes "a\nb\n". On
            // a read error the stack trace is printed and the text read so far is returned.
            while ((line = reader.readLine()) != null) {
                contents.append(line);
                contents.append("\n");
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                aIs.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return contents.toString();
    }

    public static void copy(InputStream aIn, OutputStream aOut) throws IOException {
        byte[] buf = new byte[4096];
        for (;;) {
            // read may fill less than the 4096-byte buffer; only -1 ends the loop, and exactly n
            // bytes are written.
            int n = aIn.read(buf);
            if (-1 == n) {
                break;
            }
            aOut.write(buf, 0, n);
        }
    }
}
