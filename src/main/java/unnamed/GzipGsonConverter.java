package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips what the delegate writes, and gunzips what it reads. The delegate closes the gzip stream,
 * which finishes it.
 */
public final class GzipGsonConverter extends BaseSerializer {

	public GzipGsonConverter(final StreamSerializer delegate) {
		super(delegate);
	}

	@Override
	public <T> T deserialize(InputStream in) throws IOException, ClassNotFoundException {
		return delegate.deserialize(new GZIPInputStream(in));
	}

	@Override
	public void serialize(Object object, OutputStream out) throws IOException {
		delegate.serialize(object, new GZIPOutputStream(out));
	}
}
