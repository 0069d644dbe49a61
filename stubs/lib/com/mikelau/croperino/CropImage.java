// Stand-in for Croperino's CropImage activity: crops the picture at extra "image-path" to the aspect ratio
// "aspectX":"aspectY" (centred), writes it back to the same file and returns RESULT_OK (no crop frame to drag).
package com.mikelau.croperino;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image-path");
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        Bitmap source = null;
        try (FileInputStream in = new FileInputStream(path)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | NullPointerException e) {
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int width = source.getWidth(), height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // The library lets the user choose the region, but this stub fixes it. For example,
            // 4000x3000 at 1:1 keeps a 3000x3000 region starting at x = 500.
            if (width * aspectY > height * aspectX) width = height * aspectX / aspectY;
            else height = width * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
