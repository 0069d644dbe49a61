// Stand-in for Croperino's CroperinoFileUtil: the working picture file (under the app's files directory),
// a fresh file for the camera, and a copy of a picture chosen in the gallery.
package com.mikelau.croperino;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {

    private static File sDirectory;

    public static void setupDirectory(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        sDirectory = new File(base, CroperinoConfig.sRawDirectory);
        sDirectory.mkdirs();
    }

    public static File getTempFile() {
        if (sDirectory == null) throw new IllegalStateException("CroperinoFileUtil.setupDirectory was not called");
        return new File(sDirectory, CroperinoConfig.sImageName);
    }

    public static File newCameraFile() {
        File file = getTempFile();
        if (file.exists()) file.delete();
        return file;
    }

    public static void newGalleryFile(Intent data, Context context) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) return;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(getTempFile())) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
