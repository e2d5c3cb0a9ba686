/*
 * Image helpers on android.graphics: scaling a bitmap to a given size, writing a bitmap as a PNG
 * into the directory FileTools reports and returning the file's absolute path, and reading a
 * file's height-to-width ratio from its bounds without decoding pixels.
 */
package com.dalvavo.crazy.drawing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Saves the bitmap as a PNG in FileTools.getSaveDirectory() and returns its path.
     */
    public static String saveBitmapBackPath(Bitmap bitmap) throws IOException {
        String dir = FileTools.getSaveDirectory();
        if (dir == null) {
            throw new IOException("external storage is not available");
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // compress reports an encoding failure by returning false rather than throwing. PNG is
            // lossless, so the quality value 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("could not encode " + file);
            }
            fos.flush();
        } finally {
            fos.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Height divided by width of the image file, read from its bounds only; 0 if unreadable.
     */
    public static float getImageRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return 0f;
        }
        // For example, a 1080 px wide and 1920 px high file gives 1920 / 1080 ≈ 1.78.
        return (float) options.outHeight / options.outWidth;
    }
}
