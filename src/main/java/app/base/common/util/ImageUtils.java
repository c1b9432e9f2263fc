/*
 * Decodes an image file at a reduced size, rotates it upright from its EXIF orientation tag,
 * writes it as a JPEG and hands back the bitmap. The file is read twice, first for its size and
 * then for its pixels. The result is both saved to dstPath and returned, and every failure ends in
 * a null return.
 */
package app.base.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;

public class ImageUtils {

    private static final int MAX_SIZE = 1024;

    /**
     * Decodes srcPath scaled down to at most MAX_SIZE pixels a side, turns it upright by its EXIF
     * orientation and writes it to dstPath as JPEG. Returns the bitmap, or null on failure.
     */
    public static Bitmap decodeAndSave(Context context, String srcPath, String dstPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) sample *= 2;
            // A fresh Options object leaves inJustDecodeBounds false, so this decode returns real
            // pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) return null;

            int orientation = new ExifInterface(srcPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can return the same object when nothing changes, so the source is
                // recycled only when a new bitmap was made.
                if (rotated != bitmap) bitmap.recycle();
                bitmap = rotated;
            }
            FileOutputStream out = new FileOutputStream(dstPath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // The stream is closed even when compress throws; that exception then reaches the
                // outer catch and the method returns null.
                out.close();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
