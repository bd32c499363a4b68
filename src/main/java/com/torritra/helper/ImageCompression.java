package com.torritra.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a smaller JPEG copy of an image file: the longer side is cut down to MAX_SIDE pixels.
 */
public class ImageCompression {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private Context context;

    private ImageCompression(Context context) {
        this.context = context;
    }

    public static ImageCompression with(Context context) {
        return new ImageCompression(context);
    }

    /**
     * Returns the path of the compressed copy in outDir, or srcPath itself when the image cannot
     * be read or written. With deleteSource the original file is removed after a successful copy.
     */
    public String compress(String srcPath, File outDir, boolean deleteSource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return srcPath;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        // The JPEG written below carries no EXIF, so a camera's rotation is applied to the pixels.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(getRotation(srcPath));
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File outFile = new File(outDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("JPEG write failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            outFile.delete();
            return srcPath;
        } finally {
            bitmap.recycle();
        }
        if (deleteSource) {
            new File(srcPath).delete();
        }
        return outFile.getAbsolutePath();
    }

    private static int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                return 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                return 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                return 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
