/*
 * Stand-in for the Android-Image-Cropper library's crop screen (not served by any registry): with
 * no touch to take, it crops the centre of the picture to the fixed aspect ratio asked, scales it
 * to the size asked, writes it as JPEG to the cache and returns the file's Uri.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        try {
            Bitmap cropped = crop(decode((Uri) getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE)),
                    getIntent().getIntArrayExtra(CropImage.EXTRA_ASPECT),
                    getIntent().getIntArrayExtra(CropImage.EXTRA_SIZE));
            File file = new File(getCacheDir(), "cropped_" + System.nanoTime() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            data.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file));
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture: " + source);
            }
            return bitmap;
        }
    }

    static Bitmap crop(Bitmap bitmap, int[] aspect, int[] size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspect != null) {
            // the largest centred rectangle of ratio aspect[0]:aspect[1]
            if ((long) width * aspect[1] > (long) height * aspect[0]) {
                width = height * aspect[0] / aspect[1];
            } else {
                height = width * aspect[1] / aspect[0];
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        return size == null ? result : Bitmap.createScaledBitmap(result, size[0], size[1], true);
    }
}
