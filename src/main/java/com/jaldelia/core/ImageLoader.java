package com.jaldelia.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaldelia.network.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image loading into views (Glide) and local image file work: EXIF rotation, rotated and
 * downscaled copies, saving bitmaps. A model may be a URL or path String, a Uri, a File or null
 * (null shows the placeholder).
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    /** Longest side of images rotated before sending. */
    private static final int MAX_SIDE = 2048;
    /** Longest side of the low resolution copies. */
    private static final int LOW_RES_SIDE = 480;

    private static boolean isGone(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == null;
    }

    /** Web addresses go through the app's server setting (HttpRequest.toServer). */
    private static Object toServer(Object model) {
        if (model instanceof String && ((String) model).matches("^https?://.*")) {
            return HttpRequest.toServer((String) model);
        }
        if (model instanceof Uri && ("http".equals(((Uri) model).getScheme()) || "https".equals(((Uri) model).getScheme()))) {
            return Uri.parse(HttpRequest.toServer(model.toString()));
        }
        return model;
    }

    public static void load(Context context, Object model, ImageView imageView) {
        load(context, model, 0, imageView);
    }

    /** Loads the model centre-cropped, showing placeholder while loading and on failure. */
    public static void load(Context context, Object model, int placeholder, ImageView imageView) {
        load(context, model, placeholder, imageView, 0);
    }

    /**
     * Loads the model; scale 0 centre-crops it into the view, 1 fits it inside the view.
     */
    public static void load(Context context, Object model, int placeholder, ImageView imageView, int scale) {
        if (imageView == null || isGone(context)) {
            return;
        }
        DrawableRequestBuilder<Object> request = Glide.with(context).load(toServer(model)).placeholder(placeholder).error(placeholder);
        if (scale == 1) {
            request = request.fitCenter();
        } else {
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    /** Loads the model cropped to a circle (user avatars). */
    public static void loadAvatar(Context context, Object model, int placeholder, final ImageView imageView) {
        if (imageView == null || isGone(context)) {
            return;
        }
        Glide.with(context).load(toServer(model)).asBitmap().placeholder(placeholder).error(placeholder).centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * Degrees the image at path must be turned clockwise to stand upright, from its EXIF
     * orientation; 0 when there is none or it can't be read.
     */
    public static int getRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.w(TAG, "no exif in " + path, e);
            return 0;
        }
    }

    /** Writes source turned by degrees into target as a JPEG (at most MAX_SIDE pixels long). */
    public static void rotateImage(File source, File target, int degrees) {
        Bitmap bitmap = decodeScaled(source, MAX_SIDE);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        writeJpeg(rotated, target, 90);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        rotated.recycle();
    }

    /** Writes a downscaled JPEG copy of source into target. */
    public static void createLowResCopy(File source, File target) {
        Bitmap bitmap = decodeScaled(source, LOW_RES_SIDE);
        if (bitmap != null) {
            writeJpeg(bitmap, target, 80);
            bitmap.recycle();
        }
    }

    /** Copies the bytes of source into target. */
    public static void copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy failed " + source, e);
            close(out);
            out = null;
            if (!target.delete()) {
                Log.w(TAG, "cannot remove partial copy " + target);
            }
        } finally {
            close(in);
            close(out);
        }
    }

    /** Saves the bitmap as a JPEG in a new cache file; returns its path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = FileUtils.createFile(context, true, "jpg");
        if (file == null || !writeJpeg(bitmap, file, 90)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private static Bitmap decodeScaled(File source, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            Log.e(TAG, "cannot decode " + source);
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > maxSide) {
            float scale = (float) maxSide / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static boolean writeJpeg(Bitmap bitmap, File target, int quality) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + target, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
