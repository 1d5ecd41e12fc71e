/*
 * Wraps another serializer in hybrid encryption. serialize creates a fresh 128-bit AES key for
 * each request, writes that key encrypted with the RSA public key, then streams the delegate's
 * output through AES/CBC. The response is read as AES-encrypted with that same key, which
 * deserialize takes from the thread-local slot and then clears. serialize must therefore run
 * before deserialize on the same thread.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Serializer with RSA Public key for crypting AES key
 *
 */
public final class RsaAesSerializer extends BaseSerializer {

    private PublicKey publicKey;
    /**
     * Threads created by the serializing thread after the key is set inherit it.
     */
    private final InheritableThreadLocal<SecretKey> threadKey = new InheritableThreadLocal<>();

    /**
     * The stream must contain an X.509-encoded RSA public key. It is read fully and closed, and
     * read or key errors become IllegalStateException.
     */
    public RsaAesSerializer(final StreamSerializer delegate, final InputStream rsaPublicKeyStream) {
        super(delegate);
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            StreamUtils.copy(rsaPublicKeyStream, baos);
            byte[] publicKeyBytes = baos.toByteArray();
            rsaPublicKeyStream.close();
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * deserialize after decrypt with AES key
     */
    @Override
    public final <T> T deserialize(final InputStream is) throws IOException, ClassNotFoundException {
        try {
            Cipher decryptor = CipherFactory.createDecryptor("AES/CBC/PKCS5Padding", threadKey.get(), zeroIv);
            CipherInputStream cis = new CipherInputStream(is, decryptor);
            return delegate.deserialize(cis);
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex.getMessage());
        } finally {
            // Removing the key in finally makes each key serve one response only, even when
            // decryption fails.
            threadKey.remove();
        }
    }

    /**
     * generate AES key and crypt with Public key
     */
    @Override
    public final void serialize(final Object o, final OutputStream os) throws IOException {
        try {
            final KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128, SecureRandom.getInstance("SHA1PRNG"));
            SecretKey secretKey = generator.generateKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] keyBytes = secretKey.getEncoded();
            byte[] crypted = cipher.doFinal(keyBytes);
            // The RSA-encrypted key goes straight to os, ahead of the AES-encrypted body, so a
            // reader must consume that block first.
            os.write(crypted);
            Cipher encryptor = CipherFactory.createEncryptor("AES/CBC/PKCS5Padding", secretKey, zeroIv);
            CipherOutputStream cos = new CipherOutputStream(os, encryptor);
            delegate.serialize(o, cos);
            // The key is stored only after the delegate finishes, so a failed serialize leaves no
            // key for the response.
            threadKey.set(secretKey);
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex.getMessage());
        }
    }
}
