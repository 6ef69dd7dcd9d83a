/*
 * Decodes an image embedded as Base64 text into a Bitmap, writes it as a PNG into a "QR" folder
 * under the app's private files directory, and shows it in the screen's image view. All the work
 * happens once in onCreate, and the bitmap is displayed whether or not the file write succeeds.
 */
package com.jalviro.teaboardproject.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalviro.teaboardproject.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Image extends AppCompatActivity
{
    public AppCompatImageView imageView;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.image);
        this.imageView = (AppCompatImageView)this.findViewById(R.id.imageView);
        // The Base64 flag 0 is the default decoding mode, which accepts line breaks and padding.
        byte[] decodedString = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAMgAAADICAIAAAAiOjnJAAAACXBIWXMAAA7EAAAOxAGVKw4bAAAEiUlEQVR4nO3d0XKbSBCG0Y1r3/+RXXtPNpMg+mOQcs6tLUDOX1PNpGl+fH9//wPTvnZfAJ9JsEgIFgnBIiFYJASLhGCRECwSgkVCsEgIFgnBIiFYJASLhGCRECwS/77wma+vm+J4aEI8nPdKi+KpQ61/ef3XuO0rdF67SCsWCcEiIVgkBIvEK8X7weBzPoMF6WBNvf6C60OtL2Owln/av4IVi4RgkRAsEoJFYqB4PzhV+nW756f2x08d+dRtwakjX/nl9WfXijELViwSgkVCsEgIFon54n2XK6XuYCdMd1XvxYpFQrBICBYJwSLxTsX7lc30tVNb7ae2+Ae3y9+rlrdikRAsEoJFQrBIzBfvXY15pVo/1be+/umum4ZTtlf6ViwSgkVCsEgIFomB4v22sScHg+0ru346aNe/wq8862r4GIJFQrBICBaJH9u3aKd0Ixu7uvhj/vg/s2KRECwSgkVCsEjMz3kfLIQHRydemTazPvL6s4MT5Lth9GvmvPMggkVCsEgIFolXdt6f+bKkK+c9uNIYsz7Uqavq+nNuaOaxYpEQLBKCRUKwSMz3vHcNKoNV82Bt+8zWlyuvnZq5gPoE/J0Ei4RgkRAsEq8U7930le4Vo4Ob2lfOu7br6xesWCQEi4RgkRAsEgNtM52uIaerx6/c2TykT2ak0rdikRAsEoJFQrBIvPG0mW68zKkTrc+7PtRtbfuDn/1DViwSgkVCsEgIFonNO+/PnOB4sGvMy9rgo7AFKxYJwSIhWCQEi8TmN6zeVvne9hjtqfOe+uVuT78o7a1YJASLhGCRECwSAw+sHlwZ1XJbtT545INTY1666Tr3b7UfWLFICBYJwSIhWCQGet53TZvZ1cZ+2zOo60Md3DaM/g9ZsUgIFgnBIiFYJPIHVne1sd82qaZ76HStG4mjbYbnEiwSgkVCsEjM97wfPORpz64ev+3FUldcaV4yKpIHESwSgkVCsEjMF+9XKu7BRzQHbwt2Vdxrg1+hYMUiIVgkBIuEYJF4pXi/8kzmrvcQDXaGXDny4D3Ebd30r7FikRAsEoJFQrBIbH5JU/e20kHdn6h7blbxzmcSLBKCRUKwSGxum7nt1mFwn3rXPMsr/3lgVCQfQrBICBYJwSKRv2F1cPd814uWdr1Zadc7qjywynMJFgnBIiFYJDa3zZyya0ZjN33+mZdhVCTPJVgkBIuEYJHId96v6DbT127baj+lG6ej5523IVgkBIuEYJEY6HkfLP26pu/BUS3PbNdZ0/POhxAsEoJFQrBIvPEDq7e13g9Wvrt27YvGmN+csT4BfyfBIiFYJASLRP6G1UGDsxLfYsu7mw15Qy1vxSIhWCQEi4RgkXin4n3ttnGP3fueTp1o3cyz3bOuho8hWCQEi4RgkZgv3m97pVG3ET/44tNTv3zlhuNpU4OsWCQEi4RgkRAsEgPF+64939uGMm4fu/i/brt3MeedBxEsEoJFQrBIvNOcd96IFYuEYJEQLBKCRUKwSAgWCcEiIVgkBIuEYJEQLBKCRUKwSAgWCcEiIVgkBIvEf1FT/jij1VaDAAAAAElFTkSuQmCC",0);
        // decodeByteArray returns null when the bytes do not form an image it can decode.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        try {
            File location = this.getFilesDir();
            File folder = new File(location, "QR");
            // The result of mkdirs is ignored; it returns false when the folder already exists,
            // which is the normal case after the first launch.
            folder.mkdirs();

            File file;
            // The file is only pre-created when missing; an IOException here is printed and the
            // code still goes on to open the stream below.
            if (!(file = new File(folder, "myqr.png")).exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Opening a FileOutputStream without append truncates an existing file, so each launch
            // overwrites myqr.png rather than adding to it.
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This runs after the try block, so a failed save still leaves the image on screen.
        this.imageView.setImageBitmap(bitmap);
    }
}
