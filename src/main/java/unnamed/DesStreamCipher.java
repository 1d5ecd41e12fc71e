/*
 * Wraps byte streams so that bytes written are encrypted and bytes read are decrypted with DES in
 * CFB8 mode. The key and IV are derived once in the constructor from a secret and two tweak
 * arrays. The secret is first forced to exactly 8 bytes, then XORed with a tweak and reversed,
 * once with the key tweak and once with the IV tweak. Each stream call builds a fresh Cipher
 * through CipherFactory, so two streams never share cipher state.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES stream cipher.
 */
public class DesStreamCipher {

    private final SecretKey key;
    private final byte[] iv;

    public DesStreamCipher(byte[] secret, byte[] tweakKey, byte[] tweakIv) {
        // Both tweaks must be at least 8 bytes long, because xorAndReverse indexes them up to the
        // fitted length; shorter tweaks throw ArrayIndexOutOfBoundsException.
        secret = fitToBlockSize(secret);
        // Key and IV are the fitted secret XORed with a tweak and reversed
        key = toDesKey(xorAndReverse(secret, tweakKey));
        iv = xorAndReverse(secret, tweakIv);
    }

    /**
     * Example: a 5-byte secret {a,b,c,d,e} becomes {a,b,c,d,e,5,6,7}, where each pad byte equals
     * its own index, and a 10-byte secret keeps only its first 8 bytes. A null buffer throws
     * NullPointerException.
     */
    private static byte[] fitToBlockSize(byte[] buffer) {
        final int blockSize = 8;
        byte[] ret;
        int loopIndex = buffer.length;
        if (loopIndex < blockSize) {
            // Fill block with padding
            ret = new byte[blockSize];
            System.arraycopy(buffer, 0, ret, 0, loopIndex);
            while (loopIndex < blockSize) {
                ret[loopIndex] = (byte) loopIndex;
                loopIndex++;
            }
        } else if (loopIndex > blockSize) {
            // Truncate block
            ret = new byte[blockSize];
            System.arraycopy(buffer, 0, ret, 0, blockSize);
        } else {
            // An input of exactly 8 bytes is returned as the same array, not as a copy.
            ret = buffer;
        }
        return ret;
    }

    /**
     * Example with two bytes: value {1,2} XOR tweak {3,3} gives {2,1}, and reversing that gives
     * {1,2}. The tweak must be at least as long as value.
     */
    private static byte[] xorAndReverse(byte[] value, byte[] tweak) {
        byte[] buffer = new byte[value.length];
        // XOR with tweak
        for (int i = 0; i < value.length; i++) {
            buffer[i] = (byte) (value[i] ^ tweak[i]);
        }
        // Reverse
        byte[] result = new byte[buffer.length];
        for (int j = 0; j < buffer.length; j++) {
            result[j] = buffer[buffer.length - j - 1];
        }
        return result;
    }

    /**
     * DESKeySpec needs at least 8 bytes, which fitToBlockSize guarantees. Checked failures are
     * logged and rethrown unchecked, so the constructor needs no throws clause.
     */
    private static SecretKey toDesKey(byte[] bytes) {
        try {
            DESKeySpec keySpec = new DESKeySpec(bytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            return keyFactory.generateSecret(keySpec);
        } catch (GeneralSecurityException ex) {
            Logger.getLogger(DesStreamCipher.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalStateException(ex);
        }
    }

    public final InputStream decryptStream(InputStream target) {
        try {
            // CFB8 with NoPadding works one byte at a time, so no padding is added and the output
            // length equals the input length.
            Cipher dCipher = CipherFactory.createDecryptor("DES/CFB8/NoPadding", key, new IvParameterSpec(iv));

            return new CipherInputStream(target, dCipher);
        } catch (GeneralSecurityException ex) {
            Logger.getLogger(DesStreamCipher.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalStateException(ex);
        }
    }

    public final OutputStream encryptStream(OutputStream target) {
        try {
            Cipher eCipher = CipherFactory.createEncryptor("DES/CFB8/NoPadding", key, new IvParameterSpec(iv));

            return new CipherOutputStream(target, eCipher);
        } catch (GeneralSecurityException ex) {
            Logger.getLogger(DesStreamCipher.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalStateException(ex);
        }
    }

}
