package com.welneza.zhongyi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks an image to fit within a maximum size and saves it as a JPEG of the given quality.
 */
public class ImageCompressor {

    public static class CompressOptions {
        /** The image to read. */
        public Uri uri;
        public int maxWidth = 720;
        public int maxHeight = 1280;
        /** JPEG quality, 0 to 100. */
        public int quality = 80;
        /** Where the JPEG is written; null keeps only the returned bitmap. */
        public File destFile;
    }

    /**
     * Reads options.uri, scales it down (keeping its proportions) to fit maxWidth by maxHeight,
     * writes it to destFile and returns the scaled bitmap.
     */
    public Bitmap compressFromUri(Context context, CompressOptions options) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(options.uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + options.uri);
        }

        // A power-of-two sample size keeps the decoded bitmap no more than twice the target.
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= options.maxWidth
                && bounds.outHeight / (decode.inSampleSize * 2) >= options.maxHeight) {
            decode.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(options.uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + options.uri);
        }

        float scale = Math.min(1f, Math.min((float) options.maxWidth / bitmap.getWidth(),
                (float) options.maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        if (options.destFile != null) {
            FileOutputStream out = new FileOutputStream(options.destFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, out);
            } finally {
                out.close();
            }
        }
        return bitmap;
    }
}
