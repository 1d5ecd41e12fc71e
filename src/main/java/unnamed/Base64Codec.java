package unnamed;

import java.util.Base64;

/**
 * Base64 text of bytes, and back.
 */
public final class Base64Codec {

	public static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
