/*
 * Holds one raw AES key and uses it to encrypt and decrypt strings, string arrays and streams. It
 * also derives a key from a text seed, and it is Parcelable so the key can travel between
 * components as a byte array. Each operation builds a fresh SecretKeySpec and Cipher from the
 * stored key, so calls share no cipher state. Strings become bytes in the platform default charset
 * and cipher bytes travel as Base64 text, so decryptString expects exactly what encryptString
 * produced with the same key. All failures, checked ones included, are rethrown unchanged through
 * sneakyThrow.
 */
package com.syvadex.device.maintenance;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.syvadex.utility.library.Logging;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class CipherHelper implements Parcelable {

    private static String TAG = "CS:CipherHelper";
    /**
     * Raw AES key bytes. A length of 16, 24 or 32 selects the key size, and any other length makes
     * cipher init throw.
     */
    private byte[] key = null;

    /**
     * Reads back the array written by writeToParcel. Only this package, including CREATOR, can
     * build instances from a Parcel.
     */
    CipherHelper(Parcel source) {
        Logging.log("d", TAG, "Parcel ---- > CipherHelper");
        key = source.createByteArray();
    }

    public CipherHelper(byte[] key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Logging.log("d", TAG, "writeToParcel ---- > CipherHelper");
        // writeByteArray stores the length before the bytes, and createByteArray reads it back, so
        // the key round-trips with its exact length.
        dest.writeByteArray(key);
    }

    /**
     * Encrypts a String with the AES key and returns the encrypted bytes
     * as a string. This string is then Base64 encoded.
     */
    public String encryptString(String value) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(this.key, "AES");
            // The bare "AES" transformation uses the provider's default mode and padding, with
            // output padded to whole 16-byte blocks. For example, a 5-byte string gives 16 cipher
            // bytes, which become 24 Base64 characters plus the trailing newline that DEFAULT
            // adds.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            Logging.log("d", TAG, "encryptString = " + new String(encrypted));
            byte[] baseString = Base64.encode(encrypted, Base64.DEFAULT);
            return new String(baseString);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Takes a Base64 encoded string of encrypted values and decrypts, returning
     * the String.
     */
    public String decryptString(String value) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(this.key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Decoding accepts the newline-wrapped DEFAULT output of encryptString, so the two
            // round-trip.
            byte[] decodedValue = Base64.decode(value, Base64.DEFAULT);
            byte[] decryptedValue = cipher.doFinal(decodedValue);
            return new String(decryptedValue);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Encrypts a String array with the AES key and returns the
     * encrypted bytes as a string. This string is then Base64 encoded.
     */
    public String[] encryptStringArray(String[] values) {
        try {
            // One Cipher serves every element. doFinal returns it to its initialized state, so
            // each element is encrypted on its own.
            String eValues[] = new String[values.length];
            SecretKeySpec skeySpec = new SecretKeySpec(this.key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    byte[] encrypted = cipher.doFinal(values[i].getBytes());
                    byte[] e = Base64.encode(encrypted, Base64.DEFAULT);
                    eValues[i] = new String(e);
                } else {
                    values[i] = null;
                }
            }

            return eValues;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Takes a Base64 encoded array of encrypted values and decrypts, returning
     * the String array.
     */
    public String[] decryptStringArray(String[] values) {
        try {
            // Null entries stay null, so the output lines up index for index with the input. Each
            // doFinal resets the shared cipher for the next element.
            String eValues[] = new String[values.length];
            SecretKeySpec skeySpec = new SecretKeySpec(this.key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    byte[] e = Base64.decode(values[i], Base64.DEFAULT);
                    byte[] decrypted = cipher.doFinal(e);
                    eValues[i] = new String(decrypted);
                } else {
                    eValues[i] = null;
                }
            }
            return eValues;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Add a wrapping for a given input stream to allow transparent decryption
     * of any data read from the stream
     */
    public InputStream addDecryptionWrapping(InputStream inputStream) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(this.key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Decryption happens as the caller reads, and closing the returned stream closes the
            // wrapped one.
            return new CipherInputStream(inputStream, cipher);
        } catch (Exception e) {
            Logging.log("e", TAG, e.getMessage());
            throw sneakyThrow(e);
        }
    }

    /**
     * Add a wrapping for a given output stream to allow transparent encryption
     * of any data written to the stream
     */
    public OutputStream addEncryptionWrapping(OutputStream outputStream) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecretKeySpec skeySpec = new SecretKeySpec(this.key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            // The caller must close the returned stream, because the final padded block is written
            // only when it is closed.
            return new CipherOutputStream(outputStream, cipher);
        } catch (Exception e) {
            Logging.log("d", TAG,
                    "Encryption wrapping failed. You may not be able to write encrypted the data in stream");
            Logging.log("e", TAG, e.getMessage());
            throw sneakyThrow(e);
        }

    }

    /**
     * Create an AES key with a given seed. Keys of the same seed will always
     * produce the same key
     */
    public static byte[] generateKeyWithSeed(String seed) {
        SecureRandom sr;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // Seeding SHA1PRNG before it produces any output makes its stream depend only on the
            // seed, so the same seed gives the same key. This requires the named "Crypto"
            // provider, and a missing provider surfaces as NoSuchProviderException.
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            sr.setSeed(seed.getBytes());
            // 128 bits yields a 16-byte key, a valid length for the key field.
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            return skey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw sneakyThrow(e);
        } catch (NoSuchProviderException e) {
            Logging.log("e", TAG, e.getMessage());
            throw sneakyThrow(e);
        }
    }

    /**
     * Required by the Parcelable contract to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CipherHelper> CREATOR = new Parcelable.Creator<CipherHelper>() {
        public CipherHelper createFromParcel(Parcel source) {
            Logging.log("d", TAG, "createFromParcel ---- > CipherHelper");
            return new CipherHelper(source);
        }

        public CipherHelper[] newArray(int size) {
            Logging.log("d", TAG, "newArray ---- > CipherHelper");
            return new CipherHelper[size];
        }
    };

    /**
     * Rethrows the given throwable unchanged, including checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked exceptions escape without a throws clause. The
        // method never returns; callers write "throw sneakyThrow(e)" only to satisfy the
        // compiler's flow analysis.
        throw (T) thrown;
    }
}
