// Add a grower by scanning the grower's QR from the home screen's Add grower card.
package com.jalviro.teaboardproject.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.TextView;

import app.db.GrowersDao;
import app.test.AppTest;

import com.jalviro.teaboardproject.R;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in, then takes opened as the home screen's controller so askScan can hand it
 * Intents, and checks what was stored by querying the GROWERS table directly.
 */
public class AddGrowerTest extends AppTest {

    /** A grower QR as growers carry it: TOKEN is IV + AES/CFB of the text, URL-safe Base64. */
    static String growerQr(String text) throws Exception {
        // A fresh random 16-byte IV is made on each call, so two QRs built from the same text
        // still differ; CFB takes an IV of AES's 16-byte block size.
        byte[] iv = new byte[16];
        new java.security.SecureRandom().nextBytes(iv);
        // With CFB and NoPadding the ciphertext is exactly as long as the UTF-8 text:
        // "9876512345:AS-DBR-0099:2020" is 27 bytes, so the token carries 16 + 27 = 43 bytes.
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        // The key is the fixed string's bytes in the platform default charset; the same key bytes
        // have to decrypt the token for the grower to be read back.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_PLACEHOLDER_24CH".getBytes(), "AES"),
                new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The IV goes first and the ciphertext after it, so a reader splits off the first 16 bytes
        // to get the IV.
        byte[] all = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(sealed, 0, all, iv.length, sealed.length);
        // The URL-safe alphabet uses - and _ instead of + and /, so the token adds no slash to the
        // slash-separated text; it sits between the fixed prefix and the ":x" suffix.
        return "https/x/grower/qr/v1/" + Base64.getUrlEncoder().encodeToString(all) + ":x";
    }

    /** Home card, Add grower, "Scan grower QR": the Intent back to HomeUI reaches the open one. */
    static void askScan(ActivityController<? extends Activity> homeScreen) {
        HomeUI home = (HomeUI) homeScreen.get();
        // card1 starts AddGrowerOption, and next returns that started screen.
        tap(home.findViewById(R.id.card1));
        AddGrowerOption option = next(AddGrowerOption.class);
        tap(option.findViewById(R.id.scanGrowerQr));
        // Choosing scan finishes the option screen and starts an Intent back to HomeUI that
        // carries scan=true.
        assertTrue(option.isFinishing());
        Intent back = shadowOf(option).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("scan", false));
        // newIntent delivers the Intent to the home activity that is already open instead of
        // building a new one; idle then runs the posted work, so HomeUI either starts the scanner
        // or asks for the camera.
        homeScreen.newIntent(back);
        idle();
    }

    static void answerScan(HomeUI home, String text) {
        // The next started activity is the scanner HomeUI launched; the prompt check proves it is
        // the grower scan before a result with the text under RESULT is sent back to it.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals("Scan QR Code to Add Grower", scan.getStringExtra("PROMPT_MESSAGE"));
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", text));
        idle();
    }

    /**
     * Counts GROWERS rows with this id, so a result of 1 after a repeat scan shows the repeat
     * added no row.
     */
    static int count(Activity screen, String id) throws Exception {
        Cursor c = new GrowersDao(screen).open().database
                .rawQuery("SELECT * FROM GROWERS WHERE id = ?", new String[]{id});
        return c.getCount();
    }

    @Test
    public void scannedGrowerIsStoredOnce() throws Exception {
        HomeUI home = signIn();
        ActivityController<? extends Activity> homeScreen = opened;
        // With CAMERA granted beforehand, HomeUI starts the scanner straight away instead of
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Decrypted text is colon-separated: the first field comes back in the name column and the
        // second is the id.
        String qr = growerQr("9876512345:AS-DBR-0099:2020");

        askScan(homeScreen);
        answerScan(home, qr);
        Cursor c = new GrowersDao(home).open().database
                .rawQuery("SELECT name FROM GROWERS WHERE id = ?", new String[]{"AS-DBR-0099"});
        assertTrue(c.moveToFirst());
        assertEquals("9876512345", c.getString(0));

        // The same QR again: the row count stays 1 and a toast reports the duplicate.
        askScan(homeScreen);
        answerScan(home, qr);
        assertEquals(1, count(home, "AS-DBR-0099"));
        assertEquals("Grower Already Exist !", ShadowToast.getTextOfLatestToast());

        // Decrypted text with one colon: the RC is the rest of it.
        askScan(homeScreen);
        answerScan(home, growerQr("9876512347:AS-DBR-0101"));
        assertEquals(1, count(home, "AS-DBR-0101"));
    }

    @Test
    public void missingCameraPermissionIsAskedForAndDenialShowsTheDialog() throws Exception {
        HomeUI home = signIn();
        ActivityController<? extends Activity> homeScreen = opened;
        askScan(homeScreen);
        // Without CAMERA, the scan request becomes a permission request, which Robolectric records
        // as an ACTION_REQUEST_PERMISSIONS activity, and no scanner is started after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric does not answer permission requests by itself, so the denial is delivered by
        // calling onRequestPermissionsResult directly; a dialog then shows the
        // cameraPermissionDenied text.
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.cameraPermissionDenied), message.getText().toString());

        // Granted on asking: the scan starts and its grower is stored.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // A trailing colon leaves the third field empty, and the grower is still stored.
        answerScan(home, growerQr("9876512346:AS-DBR-0100:"));
        assertEquals(1, count(home, "AS-DBR-0100"));
    }
}
