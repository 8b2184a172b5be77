/*
 * Sets up hybrid encryption: a fixed RSA public key, stored as Base64 X.509 data, encrypts a
 * 128-bit AES key that is freshly generated for each instance. That AES key then encrypts outgoing
 * messages and decrypts incoming streams. The constructor sets every field the later calls read.
 * The RSA-wrapped key is exposed as Base64 text through getAESKey. Both AES directions use CBC
 * with PKCS5 padding and the same key-derived IV, so each direction can read what the other
 * produces.
 */
package se.dravavia.android.network.cipher;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import net.iharder.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RsaCipher implements EncryptionStrategy {

    /**
     * Base64 text of an X.509 public key encoding; the constructor decodes it and hands it to an
     * RSA KeyFactory.
     */
    private static final String PUBLIC_KEY_DM80 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt4Z2KrcbJCrYpp/utJC7vcBda2fuR0pkPLuNNxNTUx8LKqryDXu7z9qsXWYTYqDegGjlyXQsQzy9HIhrZhgrU5GHRFuI/TnOvp/EMPNFLSO7FIzGF8jnLZQiHHHhJ+4yAry95HG7u8HykqrkbFEMVx99sPdiZzvE2ThfsQMF2zJMlh1RfMThoTl+jezTqCwCTtzejWgDbAP5ZnhV+K/vEVnmgeJ1VbOrXgojfqoeMdlgCqzy8CqCWK2+ZNIhbqKXEAMuabF8+7t/jRTdSUtGb3O3SzW2Zcnq9irYyCyxktrgPXC5+qMlCLABcfGhtkYLx7EqNUyy+SdCsOZBhGg9bQIDAQAB";

    private static Logger LOGGER = LoggerFactory.getLogger(RsaCipher.class);
    /**
     * Base64 of the RSA-encrypted AES key bytes, computed once in the constructor.
     */
    private String mEncryptedAesKey;
    private PublicKey mPublicKey;
    /**
     * Per-instance AES key shared by encryptAESMessage and decodeStream; each new RsaCipher gets a
     * different one.
     */
    private SecretKey mSecretKey;

    public RsaCipher() {
        try {
            byte[] lockKeyCode = Base64.decode(PUBLIC_KEY_DM80);
            KeyFactory keyFact = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec spec = new X509EncodedKeySpec(lockKeyCode);
            mPublicKey = keyFact.generatePublic(spec);
            // Order matters: encryptAesKey reads mSecretKey, and rsaEncrypt reads mPublicKey, so
            // both must already be set.
            mSecretKey = generateAesKey();
            mEncryptedAesKey = encryptAesKey();
        } catch (InvalidKeySpecException | NoSuchAlgorithmException |
                IOException e) {
            LOGGER.warn("Exception thrown when creating RsaCipher", e);
            // Any setup failure becomes an unchecked exception, so callers never receive a partly
            // built instance.
            throw new RuntimeException("Failed creating RsaCipher");
        }
    }

    private String encryptAesKey() {
        // Wraps the raw 16 key bytes with RSA and Base64-encodes the result so it can travel as
        // text.
        return Base64.encodeBytes(rsaEncrypt(mSecretKey.getEncoded()));
    }

    @Override
    public InputStream decodeStream(InputStream in) {
        Cipher aesCipher;
        CipherInputStream stream = null;
        try {
            aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the key's own 16 encoded bytes, which matches the AES block size;
            // encryptAESMessage uses the same IV.
            aesCipher.init(Cipher.DECRYPT_MODE, mSecretKey, new IvParameterSpec(mSecretKey.getEncoded()));
            // Decryption happens lazily as the caller reads from the returned stream.
            stream = new CipherInputStream(in, aesCipher);
        } catch (Exception e) {
            // Failures yield a null stream.
        }
        return stream;
    }

    @NonNull
    private byte[] rsaEncrypt(byte[] msg) {
        Cipher cipher;
        byte[] bs;
        try {
            // PKCS#1 v1.5 padding allows plaintext up to the modulus length in bytes minus 11,
            // which a 16-byte AES key fits within.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
            bs = cipher.doFinal(msg);
        } catch (Exception e) {
            // Failure yields an empty array instead of an exception, keeping the @NonNull
            // contract.
            bs = new byte[0];
        }
        return bs;
    }

    private SecretKey generateAesKey() {
        KeyGenerator keyGen;
        SecretKey key = null;
        try {
            keyGen = KeyGenerator.getInstance("AES");
            // A 128-bit key makes getEncoded return 16 bytes, the length the IV needs.
            keyGen.init(128);
            key = keyGen.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null only if the platform offers no AES KeyGenerator.
        return key;
    }

    public String getAESKey() {
        return mEncryptedAesKey;
    }

    public byte[] encryptAESMessage(byte[] msg) {
        byte[] bs = null;
        try {
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, mSecretKey, new IvParameterSpec(mSecretKey.getEncoded()));
            // PKCS5 padding rounds up to whole 16-byte blocks: a 20-byte message becomes 32 bytes,
            // and a 16-byte one also becomes 32.
            bs = aesCipher.doFinal(msg);
        } catch (Exception e) {
            // Failures yield a null result.
        }
        return bs;
    }

    @Override
    public byte[] encodeMessage(byte[] message) {
        return encryptAESMessage(message);
    }
}
