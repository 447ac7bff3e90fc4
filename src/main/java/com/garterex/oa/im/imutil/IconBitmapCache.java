/*
 * Caches contact avatars in memory, keyed by IM number and held by soft references, and loads
 * missing ones on a background thread. displayBmp answers from the cache when the bitmap is still
 * alive. Otherwise it looks up the photo path in the ImIcon provider, builds a centre-cropped
 * thumbnail through createImageThumbnail, falls back to a default icon, caches the result and
 * posts the callback through the handler. The static sampling helpers choose a power-of-two or
 * multiple-of-eight inSampleSize from a pixel budget, and cutBitMap trims the decoded image to a
 * square.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.garterex.oa.im.improvider.ImIcon;
import com.garterex.rim.sdk.R;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class IconBitmapCache {
  public final  String TAG = getClass().getSimpleName();
  public interface ImageCallback {
    void imageLoad(View imageView, Bitmap bitmap, String imageUrl);
  }

  // 图片缓存
  private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
  private Context                                context;
  /**
   * Created with the constructing thread's looper, so that thread must have one; background loads
   * post their callbacks to it.
   */
  public Handler h =  new Handler();
  public HashMap<String, SoftReference<Bitmap>> getImageCache() {
    return imageCache;
  }

  public void setImageCache(HashMap<String, SoftReference<Bitmap>> imageCache) {
    this.imageCache = imageCache;
  }

  public IconBitmapCache(Context activity) {
    super();
    this.context = activity;
  }

  /**
   * 缓存图片
   * @param path 路径
   * @param bmp 图片
   * @throws IOException
   */
  public void put(String path, Bitmap bmp) throws IOException {
    // Empty keys and null bitmaps are ignored; an existing entry for the same key is replaced.
    if (!TextUtils.isEmpty(path) && bmp != null) {
      imageCache.put(path, new SoftReference<Bitmap>(bmp));
    }
  }

  /** 加载联系人头像 */

  public void displayBmp(final View view, final String imNumber, final int maxPixels, final ImageCallback callback) {

    try {
      // An empty number returns without calling the callback.
      if (TextUtils.isEmpty(imNumber))
        return;
      // 如果缓存过就会从缓存中取出图像
      if (imageCache.containsKey(imNumber)) {
        SoftReference<Bitmap> bmpRef = imageCache.get(imNumber);
        // Soft references can be cleared under memory pressure; a cleared entry falls through to a
        // fresh load. A hit calls back at once on the caller's thread.
        Bitmap bmp = bmpRef.get();
        if (bmp != null) {
          if (callback != null) {
            callback.imageLoad(view, bmp, imNumber);
          }
          return;
        }
      }

      // 缓存中没有图像，则从数据库中获取图片
      new Thread() {
        Bitmap thumb;

        public void run() {
          try {
            // Only the first matching row is used, and only when its photoUrl is non-empty.
            Cursor cursor = context.getContentResolver().query(ImIcon.CONTENT_URI, null, CursorUtil.getWhere("imNumber", imNumber), null, null);
            if(null != cursor && cursor.moveToNext()){
              String photoUrl = cursor.getString(cursor.getColumnIndex("photoUrl"));
              if (!TextUtils.isEmpty(photoUrl)) {
                thumb = createImageThumbnail(photoUrl, maxPixels);
              }
            }
            CursorUtil.close(cursor);
            // The default icon is used when there is no row, no path or no decodable image.
            if (thumb == null) {
              thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
            }
            // 将对应的bitmap对象添加到缓存中
            put(imNumber, thumb);
          } catch (Exception e) {
            e.printStackTrace();
          } finally {

            // In finally, so the callback also fires after an exception, possibly with a null
            // thumb.
            if (callback != null) {
              h.post(new Runnable() {
                @Override
                public void run() {
                  callback.imageLoad(view, thumb, imNumber);
                }
              });
            }
          }
        }
      }.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 
   * @param imagePath 图像的路径
   * @param maxPixels 需要精缩图片的大小
   * @return
   */
  public static Bitmap createImageThumbnail(String imagePath, int maxPixels) throws Exception {
    Bitmap bitmap = null;
    BitmapFactory.Options options = null;

    // 先只读取图片尺寸，用于计算inSampleSize
    options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // First pass reads only the width and height; no pixels are allocated.
    BitmapFactory.decodeFile(imagePath, options);

    // minSideLength -1 means only the pixel budget limits the size.
    int sampleSize = computeSampleSize(options, -1, maxPixels);

    options.inSampleSize = sampleSize;
    options.inJustDecodeBounds = false;
    try {
      // 这里重新打开Bitmap工厂，创建出来的Bitmap对象是根据SampleSize而成比例缩小的
      bitmap = BitmapFactory.decodeFile(imagePath, options);
    } catch (Exception e) {
    }

    // Decode failures leave bitmap null, and cutBitMap then returns null.
    bitmap = cutBitMap(bitmap);
    return bitmap;
  }

  public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) throws Exception {
    int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

    int roundedSize;
    // Sizes up to 8 are rounded up to a power of two (3 → 4, 5 → 8); larger ones round up to a
    // multiple of 8 (9 → 16).
    if (initialSize <= 8) {
      roundedSize = 1;
      while (roundedSize < initialSize) {
        roundedSize <<= 1;
      }
    } else {
      roundedSize = (initialSize + 7) / 8 * 8;
    }

    return roundedSize;
  }

  private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) throws Exception {
    double w = options.outWidth;
    double h = options.outHeight;

    // Example: 4000×3000 with a budget of 160000 → sqrt(12000000/160000) = sqrt(75) ≈ 8.66 → 9,
    // which computeSampleSize rounds to 16.
    int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

    // With no side limit the upper bound is 128, so a budget needing more than 128 wins.
    if (upperBound < lowerBound) {
      // return the larger one when there is no overlapping zone.
      return lowerBound;
    }

    if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
      return 1;
    } else if (minSideLength == -1) {
      return lowerBound;
    } else {
      return upperBound;
    }
  }

  public static Bitmap cutBitMap(Bitmap newBitmap) {
    try {
      // A null bitmap throws here, is caught, and null is returned.
      int nWidth = newBitmap.getWidth();
      int nHeight = newBitmap.getHeight();

      if (nWidth > 0 && nHeight > 0) {
        int nNewWidth = 0;
        int nNewHeight = 0;
        int x = 0;
        int y = 0;

        // Crops the longer side around the centre, e.g. 300×200 → 200×200 starting at x = 50; a
        // square image is returned as it is.
        if (nWidth > nHeight) {
          // 裁剪左右
          nNewHeight = nHeight;
          nNewWidth = nHeight;
          x = (nWidth - nNewWidth) / 2;
          y = 0;
        } else if (nWidth < nHeight) {
          // 裁剪上下
          nNewWidth = nWidth;
          nNewHeight = nWidth;
          x = 0;
          y = (nHeight - nNewHeight) / 2;
        } else {
          // 不用裁剪
          return newBitmap;
        }
        try {
          newBitmap = Bitmap.createBitmap(newBitmap, x, y, nNewWidth, nNewHeight);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      // The Throwable catch also swallows errors such as running out of memory, leaving the
      // uncropped bitmap as the result.
      e.printStackTrace();
    } catch (Throwable e) {
    }

    return newBitmap;
  }
}
