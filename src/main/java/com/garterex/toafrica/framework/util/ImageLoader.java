/*
 * Decodes image files and resources in two passes, so large pictures never load at full
 * resolution. The first pass reads only the pixel size. The second pass decodes with a
 * power-of-two inSampleSize. getImageViewWidth picks a target size for a view,
 * calculateInSampleSize turns that size into a sample factor, and loadImage chains the two to fill
 * the view. comp and getimage cap the longest side at MAX_UPLOAD_SIDE: comp scales a bitmap
 * already in memory, and getimage samples while decoding. The only shared state is the lazily
 * created singleton; the decode methods keep nothing between calls.
 */
package com.garterex.toafrica.framework.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * Decodes local images at a reduced size to save memory, and compresses large pictures before they
 * are uploaded.
 */
public class ImageLoader {

    /**
     * Longest side, in pixels, of the pictures made by comp and getimage.
     */
    private static final int MAX_UPLOAD_SIDE = 1024;

    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * synchronized so two threads calling at once cannot create two instances; the constructor is
     * private, so this is the only way to get one.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Width and height in pixels.
     */
    public static class ImageSize {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * The size an image view will show: its measured size, else its layout size, else its maximum
     * size, else the screen size.
     */
    public static ImageSize getImageViewWidth(ImageView imageView) {
        // The screen size is the last fallback for each side, so both returned sides are always
        // positive.
        int screenWidth = imageView.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = imageView.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // A view not yet laid out reports 0, and the layout sizes MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) are also <= 0, so all of them fall through to the next source.
        if (width <= 0 && params != null) {
            width = params.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        // getMaxWidth gives Integer.MAX_VALUE when no maximum is set, which would mean no
        // reduction at all, so that case also takes the screen width.
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = screenWidth;
        }

        // Same fallback chain as the width, ending at the screen height.
        int height = imageView.getHeight();
        if (height <= 0 && params != null) {
            height = params.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = screenHeight;
        }
        return new ImageSize(width, height);
    }

    /**
     * The largest power-of-two sample size that keeps the decoded image at least reqWidth by
     * reqHeight.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // options must come from an inJustDecodeBounds pass, so that outWidth and outHeight hold
        // the source size.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Halving before the loop keeps the result at or above the request. For example, 4000x3000
        // with a request of 1000x1000 gives halves of 2000x1500. With 1 the test passes, so the
        // factor becomes 2. With 2, 1500/2 = 750 < 1000 ends the loop, and the decode comes out at
        // 2000x1500.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public Bitmap decodeSampledBitmapFromDrawable(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode returns no bitmap and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset to false, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Decodes the image file at path at about reqWidth by reqHeight; null when it cannot be decoded.
     */
    public Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Same two-pass pattern as the resource version, reading the file twice.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows the image file at path in the view, decoded at about the view's size.
     */
    public void loadImage(String path, ImageView imageView) {
        // A missing file returns early, and the view keeps whatever image it showed before.
        if (path == null || !new File(path).exists()) {
            return;
        }
        ImageSize size = getImageViewWidth(imageView);
        // Decoding is synchronous, on the thread that calls loadImage.
        Bitmap bitmap = decodeSampledBitmapFromResource(path, size.getWidth(), size.getHeight());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes the whole image file at path; null when it cannot be decoded.
     */
    public static Bitmap loadImageToBitmap(String path) {
        // No sampling, so the bitmap has the file's full pixel size.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * A copy of the bitmap scaled down so that its longest side is at most 1024 pixels (a plain
     * copy when it is already smaller). The input bitmap is left as it is; null gives null.
     */
    public static Bitmap comp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= MAX_UPLOAD_SIDE) {
            // getConfig can be null, so ARGB_8888 is used for the copy; true makes the copy
            // mutable.
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            return bitmap.copy(config, true);
        }
        // For example, 3000x2000 gives a scale of 1024/3000 ≈ 0.3413, so the width rounds to 1024
        // and the height to 683. Math.max(1, ...) keeps a very thin image from getting a side of
        // 0, e.g. 5000x2 gives a height of 0.41, which becomes 1.
        float scale = (float) MAX_UPLOAD_SIDE / longest;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Decodes the image file at path reduced so that its longest side is about 1024 pixels at most.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        // Doubles until the longest side fits. For example, 4032x3024: 4032 > 1024 gives 2, then
        // 2016 > 1024 gives 4, then 1008 ends the loop, so the result is about 1008x756. A bounds
        // pass that read no size leaves the factor at 1.
        while (longest / inSampleSize > MAX_UPLOAD_SIDE) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
