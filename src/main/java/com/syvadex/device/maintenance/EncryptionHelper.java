/*
 * A thin layer over the NativeKeyManager singleton for the context given at construction. It
 * stores and reads the primary key, checks whether it has expired, and routes key generation,
 * encryption and decryption to the manager's MaintainanceClass. reEncryteDataIfCurrentKeyExpired
 * chains these steps: decrypt with the old key, save the new key, then encrypt with it.
 */
package com.syvadex.device.maintenance;

import android.content.Context;

import java.security.InvalidKeyException;

public class EncryptionHelper {

    private String mKey;
    private Context mContext;
    public EncryptionHelper(Context context) {
        mContext = context;
    }

    public boolean saveGeneratedKey(String key) {
        // The key is passed along with the current time in milliseconds.
        return NativeKeyManager.getInstance(mContext).invalidatePrimaryKey(key, System.currentTimeMillis());
    }

    public String getStoredGenerateKey(){
        return NativeKeyManager.getInstance(mContext).getPrimaryKey();
    }

    public boolean isStoredKeyExpired() {
        return NativeKeyManager.getInstance(mContext).hasKeyExpired(System.currentTimeMillis());
    }

    public String generateSecretKey(){
        return NativeKeyManager.getInstance(mContext).getMaintainanceClass().generateMaintainance();
    }

    public String reEncryteDataIfCurrentKeyExpired(String oldKey, String newKey, String dataToReEncrypt) {
        try {
            // A null new key fails before anything is decrypted or saved. The checked
            // InvalidKeyException is rethrown unchanged through sneakyThrow.
            if ( newKey == null ) throw new InvalidKeyException();

            String decryptedData = decryptString( oldKey, dataToReEncrypt );

            // Decryption happens before the save, so a failed save returns an empty string while
            // the stored key stays unchanged.
            if ( saveGeneratedKey(newKey) ){
                return encryptString( newKey, decryptedData );
            }

            return "";
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public String encryptString(String key, String data){
        return NativeKeyManager.getInstance(mContext).getMaintainanceClass().process(data, key);
    }

    public String decryptString(String key, String data){
        return NativeKeyManager.getInstance(mContext).getMaintainanceClass().deProcess(data, key);
    }

    /**
     * Rethrows the given throwable unchanged, including checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
