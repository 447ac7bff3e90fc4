/*
 * Shows a local image file in a view through the same steps as ImageLoader.loadImage. Unlike
 * loadImage, it checks the view for null rather than checking that the file exists; a missing file
 * simply fails to decode, and the view keeps its old image.
 */
package com.garterex.toafrica.framework.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows local image files in image views.
 */
public class ImageViewUtils {

    private ImageViewUtils() {
    }

    /**
     * Decodes the image file at path, scaled down to about the view's size, and shows it. Nothing
     * changes when the path is null or the file cannot be decoded.
     */
    public static void setImageSrc(ImageView imageView, String path) {
        if (imageView == null || path == null) {
            return;
        }
        // A view not yet laid out falls back to its layout, maximum or screen size.
        ImageLoader.ImageSize size = ImageLoader.getImageViewWidth(imageView);
        Bitmap bitmap = ImageLoader.getInstance()
                .decodeSampledBitmapFromResource(path, size.getWidth(), size.getHeight());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
