/*
 * Builds javax.crypto Cipher objects that are already initialized for one direction, so a caller
 * passes a transformation string, a key and algorithm parameters and gets back a ready encryptor
 * or decryptor. Each call creates a new Cipher, so no cipher state is shared between calls.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class CipherFactory {

    public static Cipher createEncryptor(String transformation, Key key, AlgorithmParameterSpec spec)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Lookup, key or parameter failures are not caught here; they reach the caller as the
        // declared checked exceptions.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        return cipher;
    }

    public static Cipher createDecryptor(String transformation, Key key, AlgorithmParameterSpec spec)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key, spec);
        return cipher;
    }

}
