/*
 * Contract for writing objects to byte streams and reading them back. Implementations may wrap
 * another serializer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * interface for deserialize/Serialize object
 * 
 */
public interface StreamSerializer {

    <T> T deserialize(InputStream is) throws IOException, ClassNotFoundException;


    void serialize(Object o, OutputStream os) throws IOException;
}
