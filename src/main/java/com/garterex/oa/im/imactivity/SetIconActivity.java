/*
 * A headless activity that lets the user pick a profile photo from the camera or an album, crops
 * it to a square, and returns the crop's absolute path to its caller in the "cropUrl" extra with
 * RESULT_OK. Control runs from a two-option dialog, through onActivityResult, into cropImageUri.
 * cropImageUri uses the system crop activity if one resolves and ShowCutIconActivity otherwise.
 * openUrl holds the camera's output path and cropUrl the system crop's output path, and both are
 * kept across recreation. Any step that does not return RESULT_OK ends the activity without
 * setting a result.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.photoselect.PhotoSelectActivity;
import com.garterex.oa.util.ToastUtil;
import com.garterex.oa.widget.ShareToDialog;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SetIconActivity extends BaseActivity {

	public static final int SET_ICON = 1000;
	/**
	 * 打开相机的返回值
	 */
	public static final int OPEN_CAMERA = 2001;
	/**
	 * 裁剪
	 */
	public static final int CROP_IMAGE = 2002;
	
	/**
	 * Absolute path of the file the camera was told to write to; set in startSystemCameraActivity
	 * and read in handOpenCameraResult.
	 */
	private String openUrl;
	/**
	 * Output path of the system crop; null when ShowCutIconActivity does the crop, since that
	 * activity reports its own path in the result.
	 */
	private String cropUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera or cropper is in front; without restoring
		// these paths, the camera branch would find openUrl empty and report failure.
		if (savedInstanceState != null) {
			openUrl = savedInstanceState.getString("openUrl");
			cropUrl = savedInstanceState.getString("cropUrl");
		}
		// No layout is set here; the dialog is the only visible UI.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		showD();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("openUrl", openUrl);
		outState.putString("cropUrl", cropUrl);
	}

	private void showD(){
		final ShareToDialog dialog = new ShareToDialog(this,R.style.Transparent);
		dialog.setTitle("设置头像,请选择照片");
		dialog.showD();
		dialog.setCanceledOnTouchOutside(false);
		// Back is caught on the dialog so the activity finishes with it; returning true consumes
		// the key, and no empty activity is left behind.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					finish();
					return true;
				}
				return false;
			}
		});
		dialog.lin1Click(getResources().getString(R.string.take_camera), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startSystemCameraActivity();
			}
		});
		dialog.lin2Click(getResources().getString(R.string.take_album), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getPhotoFromAlbum();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the camera, crop or album step ends the flow; no result is set, so the caller
		// sees the default RESULT_CANCELED.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		switch (requestCode) {
		case OPEN_CAMERA:


			try {
				handOpenCameraResult();
			} catch (Exception e) {
				ToastUtil.showToast(SetIconActivity.this,Toast.LENGTH_SHORT,getResources().getString(R.string.operate_fail));
				e.printStackTrace();
			}

			return;
		case CROP_IMAGE:
			// The launching intent is reused as the result, so the caller gets back its own extras
			// plus "cropUrl".
			Intent intent=getIntent();

			// An empty cropUrl means the in-app cropper ran, and the path comes from its result;
			// otherwise the system crop wrote to the file chosen in cropImageUri.
			if(TextUtils.isEmpty(cropUrl)){
				intent.putExtra("cropUrl", data.getStringExtra("cropUrl"));
			}else{
				intent.putExtra("cropUrl", cropUrl);
			}

			setResult(RESULT_OK,intent);
			finish();
			break;

		// Result of the album picker started in getPhotoFromAlbum, which returns selected paths
		// under "img_select".
		case 2003:
			if(data!=null&&data.getStringArrayListExtra("img_select")!=null){
				ArrayList<String> photoList = data.getStringArrayListExtra("img_select");
				if(photoList==null || photoList.size()==0 ){
					return;
				}
				for(String pathT:photoList){
					if(TextUtils.isEmpty(pathT)){
						continue;
					}else{
						try {
							File fileT=new File(pathT);
							if(fileT.exists()){
								cropImageUri(photoList.get(0));

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			return;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Asks for a 1:1 crop scaled to 512x512 JPEG, written to a new timestamped file under
	 * FileUtils.creatImPhotoIcon. If no activity handles the crop action, or any step throws, it
	 * switches to ShowCutIconActivity with the source path and clears cropUrl.
	 */
	private void cropImageUri(String fileName) throws Exception {
		//首先判断是否能够裁剪
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile( new File(fileName)), "image/*");
			intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
			intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
			intent.putExtra("aspectY", 1);// x:y=1:1
			intent.putExtra("outputX", 512);// 图片输出大小
			intent.putExtra("outputY", 512);
			intent.putExtra("scale", true);
			String cropFileName =  new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+ ".jpg";
			File file = FileUtils.creatImPhotoIcon(cropFileName);
			// Set before launching so the CROP_IMAGE branch can return this path once the system
			// crop finishes.
			cropUrl = file.getAbsolutePath();
			Uri imageUri=Uri.fromFile(new File(cropUrl));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// With return-data false, the cropped image is read from the file at cropUrl and not
			// from the result intent.
			intent.putExtra("return-data", false);

			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片输出格式
			intent.putExtra("noFaceDetection", true);// 人脸识别
			//系统裁剪不可用时改用自带的裁剪页面
			if (isIntentAvailable(this, intent)) {
				startActivityForResult(intent, CROP_IMAGE);
			}else{
				// Cleared so the CROP_IMAGE branch takes the path from ShowCutIconActivity's
				// result instead of this unused file.
				cropUrl=null;
				Intent newIntent=new Intent(this,ShowCutIconActivity.class);
				newIntent.putExtra("url", fileName);
				startActivityForResult(newIntent, CROP_IMAGE);
			}
		} catch (Exception e) {
			cropUrl=null;
			Intent newIntent=new Intent(this,ShowCutIconActivity.class);
			newIntent.putExtra("url", fileName);
			startActivityForResult(newIntent, CROP_IMAGE);
		}

	}
	
    /**
     * True when at least one installed activity resolves the intent.
     */
    public static boolean isIntentAvailable(Activity context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

	/**
	 * Does nothing when the storage check fails; maxCount 1 limits the picker to a single photo.
	 */
	private void getPhotoFromAlbum() {
		if (!FileUtils.isStorageCardAvailable(SetIconActivity.this)) {
			return;
		}
		Intent intent = new Intent(SetIconActivity.this,PhotoSelectActivity.class);
		intent.putExtra("maxCount", 1);
		startActivityForResult(intent, 2003);
	}

	/**
	 * An empty openUrl means the capture path was lost, so the flow ends with a failure toast
	 * instead of cropping.
	 */
	private void handOpenCameraResult() throws Exception {
		if (TextUtils.isEmpty(openUrl)) {
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			cropImageUri(openUrl);
		}
	}

	private void startSystemCameraActivity()  {

		try {
			String fileName =  new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
					+ ".jpg";
			// Uri.fromFile does not return null here, so a failure to create the file surfaces as
			// an exception, which the catch below reports before ending the flow.
			Uri uri = Uri.fromFile(new File(FileUtils.creatImPhotoIcon(fileName).getAbsolutePath()));
			if (uri == null) {
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stored as the plain path of the file URI so cropImageUri can build a File from it.
			openUrl = uri.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, OPEN_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
