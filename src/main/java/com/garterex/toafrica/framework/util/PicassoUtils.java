/*
 * Each public setPicture overload builds a Picasso request and passes it to into(). into() applies
 * the size, placeholder and error options, then starts the load. One Picasso instance is created
 * lazily on the application context and shared by every call. Empty URLs never reach Picasso: the
 * error picture, or failing that the placeholder, is set on the view directly.
 */
package com.garterex.toafrica.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads pictures into image views through Picasso, resized to the given pixel size (centre-cropped).
 * Picasso downloads through the app's shared OkHttpClient, so pictures take the same route as the
 * API calls.
 */
public class PicassoUtils {

    /**
     * Created on first use by getPicasso and never replaced afterwards.
     */
    private static Picasso picasso;

    private PicassoUtils() {
    }

    /**
     * No placeholder and no error picture, so an empty url leaves the view unchanged.
     */
    public static void setPicture(Context context, String url, ImageView imageView, int width, int height) {
        setPicture(context, url, imageView, width, height, 0, 0);
    }

    /**
     * errorResId is shown when the picture cannot be loaded, and also when the url is empty.
     */
    public static void setPicture(Context context, String url, ImageView imageView, int width, int height,
                                  int errorResId) {
        setPicture(context, url, imageView, width, height, 0, errorResId);
    }

    /**
     * placeholderResId is shown while loading, errorResId when loading fails or the url is empty;
     * 0 means none.
     */
    public static void setPicture(Context context, String url, ImageView imageView, int width, int height,
                                  int placeholderResId, int errorResId) {
        if (TextUtils.isEmpty(url)) {
            // Picasso rejects an empty path, so the error (or placeholder) picture is shown directly.
            int resId = errorResId != 0 ? errorResId : placeholderResId;
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
            return;
        }
        // Only the url overloads check for empty input; the File overload passes its file straight
        // to Picasso.
        into(getPicasso(context).load(url), imageView, width, height, placeholderResId, errorResId);
    }

    /**
     * Same as above with drawables: placeholder while loading, error when loading fails or the url
     * is empty; null means none.
     */
    public static void setPicture(Context context, String url, ImageView imageView, int width, int height,
                                  Drawable placeholder, Drawable error) {
        if (TextUtils.isEmpty(url)) {
            Drawable drawable = error != null ? error : placeholder;
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
            return;
        }
        RequestCreator request = getPicasso(context).load(url);
        // The drawables are set on the request here, so into() gets 0 for both resource ids, and 0
        // makes it skip them.
        if (placeholder != null) {
            request.placeholder(placeholder);
        }
        if (error != null) {
            request.error(error);
        }
        into(request, imageView, width, height, 0, 0);
    }

    public static void setPicture(Context context, File file, ImageView imageView, int width, int height,
                                  int errorResId) {
        into(getPicasso(context).load(file), imageView, width, height, 0, errorResId);
    }

    private static synchronized Picasso getPicasso(Context context) {
        if (picasso == null) {
            // Only the application context is kept in the static instance, so a screen's context
            // is not held after the screen is gone. synchronized makes parallel first calls build
            // a single instance.
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new OkHttp3Downloader(OkHttpCore.getClient()))
                    .build();
        }
        return picasso;
    }

    private static void into(RequestCreator request, ImageView imageView, int width, int height,
                             int placeholderResId, int errorResId) {
        // Both sides must be positive to resize; a 0 loads at the natural size with no crop.
        // Picasso's centerCrop needs a resize, which is why the two are applied together.
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        if (placeholderResId != 0) {
            request.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            request.error(errorResId);
        }
        // Starts the load asynchronously; Picasso sets the picture on the view when it arrives.
        request.into(imageView);
    }
}
