package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import services.AppServices;

/**
 * Encrypts what the sync passes store at rest (remote settings, trial limits) with AES-GCM. The key is a random
 * secret made on first use and kept in the app's preferences.
 */
public class CryptoHelper {

    private static final String KEY_PREF = "store_key";
    private static final int IV_BYTES = 12;

    public static synchronized String getKey() {
        AppServices.Preferences prefs = AppServices.getInstance().getPreferences();
        String key = prefs.getValue(KEY_PREF);
        if (key == null || key.isEmpty()) {
            byte[] secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            key = Base64.encodeToString(secret, Base64.NO_WRAP);
            prefs.putValue(KEY_PREF, key);
        }
        return key;
    }

    /** The plain text encrypted under the key cut to bits (128, 192 or 256), as Base64 of IV + cipher text. */
    public static String encrypt(String key, int bits, String plain) throws Exception {
        byte[] iv = new byte[IV_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key, bits), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, IV_BYTES + sealed.length);
        System.arraycopy(sealed, 0, out, IV_BYTES, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** The text encrypt gave, back in plain; "" stays "". */
    public static String decrypt(String key, int bits, String sealedText) throws Exception {
        if (sealedText == null || sealedText.isEmpty()) {
            return "";
        }
        byte[] in = Base64.decode(sealedText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key, bits), new GCMParameterSpec(128, in, 0, IV_BYTES));
        return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key, int bits) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, bits / 8), "AES");
    }
}
