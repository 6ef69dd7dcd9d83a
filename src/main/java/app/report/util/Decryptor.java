/*
 * Extracts an encrypted token from scanned QR text and decrypts it with AES in CFB mode.
 * decryptScanResult cuts the token out of the text and passes it, with a fixed key, to decryptAes.
 * decryptAes expects URL-safe Base64 holding a 16-byte IV followed by the ciphertext. Every
 * failure along the way is logged and turned into a null return.
 */
package app.report.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Decryptor {
    public String decryptScanResult(String decodedText) {

        Log.i("QR scan result", decodedText);
        String encToken, decryptedToken = null;

        try {
            // The token is the sixth "/"-separated piece, so "a/b/c/d/e/TOKEN:x" gives "TOKEN:x".
            // Text with fewer pieces returns null.
            encToken = decodedText.toString().split("/")[5];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.d("MainActivity", "decryptText: Error " + e.toString());
            return null;
        }
        // Keeps only the part before the first colon, turning "TOKEN:x" into "TOKEN". Without a
        // colon, the whole piece stays.
        encToken = encToken.split(":")[0];

        try {
            // The key is the literal's bytes in the platform default charset. AES accepts only
            // 16-, 24- or 32-byte keys; any other length ends in InvalidKeyException and a null
            // return.
            decryptedToken = decryptAes(encToken, "AES_KEY_PLACEHOLDER_24CH".getBytes());
        } catch (NoSuchPaddingException | NoSuchAlgorithmException |
                InvalidAlgorithmParameterException | InvalidKeyException |
                BadPaddingException | IllegalBlockSizeException |
                IllegalArgumentException e) {
            // IllegalArgumentException is caught too, because Base64.decode throws it on malformed
            // input.
            e.printStackTrace();
            return null;
        }

        Log.d("MainActivity", "Decrypted string = " + decryptedToken);

        return decryptedToken;
    }

    public String decryptAes(String encrypted, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        //decode the scan result into a byte array
        byte[] encoded = Base64.decode(encrypted, Base64.URL_SAFE);
        Log.d("MainActivity", "decode received " + encrypted);

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");

        int blockSize = cipher.getBlockSize(); //16
        // The first block of decoded bytes is the IV and the rest is ciphertext. CFB without
        // padding yields exactly as many plaintext bytes as follow the IV.
        IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(encoded, blockSize));
        byte[] encodedAfterIv = Arrays.copyOfRange(encoded, blockSize, encoded.length);

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
        byte[] decryptedByteArray = cipher.doFinal(encodedAfterIv);

        return new String(decryptedByteArray, StandardCharsets.UTF_8);
    }
}
