/*
 * Previews one image whose path arrives in the "im_send_img" extra and, on Send, optionally
 * compresses it. After a 666 ms delay it broadcasts "choice_img" with a one-element
 * "im_photo_list" and then calls BimpUtile's removeActivity and reset. The activity registers
 * itself with BimpUtile.addActivity in onCreate and recycles its preview bitmap in onDestroy.
 */
package com.garterex.oa.im.imactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.photomanage.BimpUtile;
import com.garterex.oa.im.photomanage.ZoomImageView;
import com.garterex.oa.util.BitmapUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class SendImPicActivity extends BaseActivity {
	
	private String imgPath;
	
	private Bitmap bitmap;
	
	/**
	 * Runs on the main thread; BimpUtile.drr is emptied and set to the single path, then copied
	 * into a new list for the intent extra.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				BimpUtile.drr.clear();
				BimpUtile.drr.add(imgPath);
				ArrayList<String> listImg = new ArrayList<String>();
				listImg.addAll(BimpUtile.drr);
				Intent intent = new Intent();
				intent.setAction("choice_img");
				intent.putStringArrayListExtra("im_photo_list", listImg);
				sendBroadcast(intent);
				BimpUtile.removeActivity();
				BimpUtile.reset();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without the extra, onCreate returns before setContentView, so initView never runs and
		// nothing is sent.
		if (!getIntent().hasExtra("im_send_img")) {
			ToastUtil.showToast(this, 0, getResources().getString(R.string.operate_fail));
			return;
		}
		BimpUtile.addActivity(this);
		setContentView(R.layout.activity_sendim_pic);
		imgPath = getIntent().getStringExtra("im_send_img");
		initView();
	}
	
	private void initView(){
		 ImageView topImgView = (ImageView) findViewById(R.id.exsys_topview_pic_backimg);
		 topImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 Button sendbtn = (Button) findViewById(R.id.activity_sendim_pic_send);
		 sendbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					CheckBox isCompress = (CheckBox)findViewById(R.id.send_pic_checkbox);
					// Compression runs only when the box is unchecked; when it is checked, the
					// path is sent unchanged.
					if(!isCompress.isChecked()){
						imgPath = SendImPicActivity.compressChatImg(imgPath);	
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}finally{
					// In finally so the send is scheduled even if compression throws; imgPath then
					// keeps its previous value.
					android.os.Message msg = handler.obtainMessage(10);
					handler.sendMessageDelayed(msg ,666);
				}

			}
		});
		try{
		ZoomImageView zoomImg = (ZoomImageView) findViewById(R.id.zoom_image_view);
		// A preview failure is printed and leaves the zoom view empty; bitmap stays null in that
		// case.
		bitmap = BimpUtile.revitionImageSize(imgPath);
		zoomImg.setImageBitmap(bitmap);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rotates by angle degrees through a Matrix and returns a new filtered bitmap; the input
	 * bitmap is not recycled.
	 */
	public  static Bitmap rotaingImageView(int angle , Bitmap bitmap) { 
		//旋转图片 动作 
		Matrix matrix = new Matrix();; 
		matrix.postRotate(angle);
		// 创建新的图片 
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);         
		return resizedBitmap; 
	}
	
	/**
	 * Writes to a new UUID-named .jpg from FileUtils.creatImPhotoSendFile and returns that path
	 * only if the output exists and is non-empty. An empty or missing source, or any exception,
	 * returns fromFilePath unchanged.
	 */
	static public String compressChatImg(String  fromFilePath){
		String compressedPath = null;
		try {
			UUID uid = UUID.randomUUID();
			String toFileName = uid.toString() + ".jpg";
			File sendDir = FileUtils.creatImPhotoSendFile(toFileName);			
			String absolutePath = sendDir.getAbsolutePath();
			File fromFile = null;
			if(!TextUtils.isEmpty(fromFilePath) && (fromFile = new File(fromFilePath)).exists())
			{
				//200KB,1MB
				BitmapUtil.compressFileToFile(fromFile, new File(absolutePath), 200, 1048576);
				File bitmapFile = new File(absolutePath);
				if(bitmapFile.exists() && bitmapFile.length() > 0){
					compressedPath = absolutePath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (!TextUtils.isEmpty(compressedPath))?compressedPath:fromFilePath;			
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// bitmap is null when the preview failed to load or onCreate returned early.
			if (bitmap!=null&&!bitmap.isRecycled()) {  
				bitmap.recycle();  
		     }
		} catch (Exception e2) {
			e2.printStackTrace();
		}		
	}
}
