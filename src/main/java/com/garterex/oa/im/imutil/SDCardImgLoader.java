/*
 * Shows image files in ImageViews, using an in-memory cache first and decoding the file through
 * ImgCacheUtil on a miss. Each request records which path a view last asked for. The posted
 * BitmapDisplayer uses that record to tell when a recycled view has moved on to another path, and
 * then skips it. When a column count is set, the displayer scales the bitmap to a square one
 * column wide.
 */
package com.garterex.oa.im.imutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.widget.ImageView;

import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.rim.sdk.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 获取sd卡图片
 * @className SDCardImgLoader
 */
public class SDCardImgLoader implements IOaInterface {

	private IconMemoryCache memoryCache = new IconMemoryCache();
	/**
	 * Weak keys let views that are no longer referenced drop out of the map; each value is the
	 * last path requested for that view.
	 */
	private Map<ImageView, String> imageViews = Collections
	.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Activity activity;
    private ImgCacheUtil imgCacheUtil;
    final int stub_id = R.drawable.chat_item_photo_default;
    private int numColumns=0;
    
	public SDCardImgLoader(Activity activity,int num) {
		this.activity = activity;
		imgCacheUtil=new ImgCacheUtil();
		numColumns=num;
	}

	public void RequestImg(String url, ImageView imageView) throws Exception {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Decoding happens on the calling thread. The result is shown at once and then posted
			// again, so the displayer can apply column scaling.
			bitmap=imgCacheUtil.getBtimap(url);
			if(bitmap==null)
				imageView.setImageResource(stub_id);
			if(bitmap!=null){
				imageView.setImageBitmap(bitmap);
				memoryCache.put(url, bitmap);
				
				BitmapDisplayer bd = new BitmapDisplayer(bitmap, imageView,url);
				activity.runOnUiThread(bd);
				
			}
		}

	}

	  /**
	   * Returns true when the view's latest request is for a different path or when no request is
	   * recorded.
	   */
	  boolean imageViewReused(ImageView imageView,String id) throws Exception{
		    String tag=imageViews.get(imageView);
		    if(tag==null||!tag.equals(id)){
		        return true;
		    }
		    return false;
		}
	  
	  class BitmapDisplayer implements Runnable
	    {
	        private Bitmap bitmap;
	        private ImageView imageView;
	        private String id;
	        public BitmapDisplayer(Bitmap b, ImageView i,String id1){bitmap=b;imageView=i;id=id1;}
	        public void run()
	        {
	        	try{
	        		    if(imageViewReused(imageView,id)){
	        			return;
	        		}
	            if(bitmap!=null){
	            	  if(numColumns<=0)
	  				    imageView.setImageBitmap(bitmap);
	  			      else
	  			      {            	  
	  				  //获取屏幕大小
	  				  Display display = activity.getWindowManager().getDefaultDisplay();
	  				  //获取屏幕的宽度,获得一行可以放置多少图片
	  				  int column_width = display.getWidth()/numColumns;
	  				  Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, column_width, column_width, true);	
	  				
	  				  int bmpw=bitmap.getRowBytes();
	  				 int sourcesize=bmpw*bitmap.getHeight();
	  				 int destsize=newBitmap.getRowBytes()*bitmap.getHeight();
					  
	  				   imageView.setImageBitmap(newBitmap);
	  			      }

	            }
	            else
	            	   imageView.setImageResource(stub_id);
	        	}catch(Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        }
	    }
}
