/*
 * Generates Base64 AES keys and uses them to encrypt and decrypt Base64 strings. It also passes a
 * SHA-256 digest of a value to a native method from the messagecenter library. process and
 * deProcess take the key as Base64 text, the form generateMaintainance returns. Every method here
 * catches its exceptions and returns an empty string or does nothing instead of throwing.
 */
package com.syvadex.device.maintenance;

import android.content.Context;
import android.util.Base64;

import com.syvadex.utility.library.Logging;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class MaintainanceClass {

    static {
        // Loaded once when the class initializes, before any instance exists. The native methods
        // below cannot link without it.
        System.loadLibrary("messagecenter");
    }
    private static final String TAG = "CS:MaintainanceClass";
    byte[] iv;
    Context mcontext;

    MaintainanceClass(Context context)
    {
        mcontext = context;
    }

    public String generateMaintainance()
    {
        String secretKey = "";
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            // 256 bits yields a 32-byte key, which encodes to 44 Base64 characters plus the
            // trailing newline from DEFAULT. If AES is unavailable, the empty string is returned.
            keyGen.init(256);
            SecretKey secretKey2 = keyGen.generateKey();
            byte[] bytes = secretKey2.getEncoded();
            secretKey = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        catch (java.security.NoSuchAlgorithmException e)
        {

        }
        return secretKey;
    }

    public String process(String data,String secretKey)
    {
        Logging.log("d", TAG, "process");
        try {
            // The key string must decode to 16, 24 or 32 bytes, otherwise init throws and the
            // method returns an empty string.
            byte[] keyBytes = Base64.decode(secretKey,Base64.DEFAULT);
            SecretKey secretKey2 = new SecretKeySpec(keyBytes, "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE,secretKey2);
            byte[] b = data.getBytes();
            byte[] encrypt = c.doFinal(b);
            return new String(Base64.encode(encrypt,Base64.DEFAULT));
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public String deProcess(String data,String secretKey)
    {
        try {
            byte[] keyBytes = Base64.decode(secretKey,Base64.DEFAULT);
            byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
            SecretKey secretKey2 = new SecretKeySpec(keyBytes, "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE,secretKey2);
            byte[] decrypt = c.doFinal(dataBytes);
            Logging.log("d", TAG, "deProcess");
            return new String(decrypt,"UTF-8");
        }
        catch (Exception e)
        {

        }
        return "";
    }
    public String garp()
    {
        // Returns the absolute path of the app's private files directory.
        return mcontext.getFilesDir().getAbsolutePath();
    }
    public void getMaintainanceValue(String value)
    {
        try {
            // Any input gives a 32-byte digest, so the native call always receives 44 Base64
            // characters plus a newline. An encoding or algorithm error skips the native call.
            byte[] bytes = value.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            bytes = digest.digest(bytes);
            String str = Base64.encodeToString(bytes,Base64.DEFAULT);
            initiateMaintenanceProcess(str);
        }
        catch (UnsupportedEncodingException e) {
        }
        catch (NoSuchAlgorithmException e)
        {
        }

    }

    native public void initiateMaintenanceProcess(String value);

    native public String getMaintainanceFlag();
}
