package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SecretKeyHolder {

	private static DesStreamCipher cachedKeys;

	public static DesStreamCipher getKeys(final Context context) {
		if (cachedKeys == null) {
			try {
				final MessageDigest md = MessageDigest.getInstance("");
				cachedKeys = new DesStreamCipher(md.digest(ScoreHelper.getDeviceId(context).getBytes()), new byte[]{}, new byte[]{});
			} catch (NoSuchAlgorithmException ex) {
				Logger.getLogger(SecretKeyHolder.class.getName()).log(Level.SEVERE, null, ex);
				throw new IllegalStateException(ex);
			}
		}
		return cachedKeys;
	}
}
