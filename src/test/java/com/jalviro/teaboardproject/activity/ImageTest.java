// Image: the embedded PNG is shown and written to files/QR/myqr.png.
package com.jalviro.teaboardproject.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.test.AppTest;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImageTest extends AppTest {

    @Test
    public void showsTheEmbeddedPngAndWritesItToTheQrFolder() {
        // The image view shows a 200 x 200 bitmap decoded from the PNG embedded in Image.
        Image screen = start(Image.class);
        Bitmap shown = ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // The PNG written under getFilesDir()/QR is decoded, and sameAs compares its size, config
        // and pixels with the shown bitmap.
        Bitmap written = BitmapFactory.decodeFile(new File(screen.getFilesDir(), "QR/myqr.png").getPath());
        assertTrue(written.sameAs(shown));
    }
}
