/*
 * Lazily creates, and caches for the process, the DesStreamCipher used for local score files,
 * keyed from the device id.
 */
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
				final MessageDigest md = MessageDigest.getInstance("SHA-256");
				// The SHA-256 digest is always 32 bytes, whatever the length of the device id. Two
				// fixed byte arrays are passed alongside it.
				cachedKeys = new DesStreamCipher(md.digest(ScoreHelper.getDeviceId(context).getBytes()), new byte[]{0x3c, 0x51, 0x7e, 0x12, 0x6b, 0x29, 0x44, 0x0f}, new byte[]{0x5a, 0x07, 0x33, 0x68, 0x1d, 0x72, 0x26, 0x49});
			} catch (NoSuchAlgorithmException ex) {
				Logger.getLogger(SecretKeyHolder.class.getName()).log(Level.SEVERE, null, ex);
				throw new IllegalStateException(ex);
			}
		}
		return cachedKeys;
	}
}
