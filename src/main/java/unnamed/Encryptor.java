package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts secrets the app stores (the account's password hash) with AES-GCM under a key made
 * once per installation and kept in the app's private preferences. The result is the Base64 IV
 * and cipher text joined by ':'.
 */
public class Encryptor {
    public final SharedPreferences preferences;

    public Encryptor(Context context) {
        preferences = context.getSharedPreferences("encryptor", Context.MODE_PRIVATE);
    }

    public String encrypt(String plainText) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the cipher makes a fresh random one for each call. getIV reads it
        // back for the output.
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // The text before ':' is the IV. Base64 never contains ':', so the split is unambiguous.
        return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Synchronized so that two first calls on one instance do not each generate and store a
     * different key.
     */
    private synchronized SecretKey key() throws GeneralSecurityException {
        String stored = preferences.getString("key", null);
        if (stored != null) return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        // apply writes in the background, and the key is returned at once. If the stored key is
        // lost, earlier outputs cannot be decrypted.
        preferences.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        return key;
    }
}
