/*
 * In-app square cropper, used when no system crop activity is available. It loads the image whose
 * path arrives in the "url" extra and rotates it by its EXIF orientation. On confirm, it writes
 * the crop to a new timestamped file and returns that file's absolute path as "cropUrl" on the
 * launching intent with RESULT_OK. Failures at any stage show an operate_fail toast.
 */
package com.garterex.oa.im.imactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowCutIconActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (!getIntent().hasExtra("url")
					|| TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
				ToastUtil.showToast(ShowCutIconActivity.this,Toast.LENGTH_SHORT,getResources().getString(R.string.operate_fail));
				finish();
			}

			setContentView(R.layout.activity_show_cut_icon);
			final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
			cropImageView.setFixedAspectRatio(true);
			// An 80:80 ratio fixes the crop frame to a square, matching the 1:1 ratio asked of the
			// system crop.
			cropImageView.setAspectRatio(80, 80);
			cropImageView.setImageBitmap(BitmapCache.createImageThumbnail(
					getIntent().getStringExtra("url"),1024*1024, false));
			// The source is rotated once it is set, according to its stored EXIF orientation.
			cropImageView.rotateImage(exifDegrees(getIntent().getStringExtra("url")));

			Button sure = (Button) findViewById(R.id.sure);
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FileOutputStream out = null;
					try {
						Bitmap bitmap = cropImageView.getCroppedImage();
						String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss")
								.format(new Date()) + ".jpg";
						File file = FileUtils.creatImPhotoIcon(fileName);
						out = new FileOutputStream(file);
						// Quality 100 is the maximum for the compressor.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						// Success is reported only when the written file exists and is non-empty.
						if (file.exists() && file.length()>0) {
							Intent intent = getIntent();
							intent.putExtra("cropUrl",file.getAbsolutePath());
							setResult(RESULT_OK, intent);
						} else {
							ToastUtil.showToast(ShowCutIconActivity.this,Toast.LENGTH_SHORT,getResources().getString(R.string.operate_fail));
							finish();
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(ShowCutIconActivity.this,Toast.LENGTH_SHORT,getResources().getString(R.string.operate_fail));
						finish();
					} finally {
						// The finally block closes the stream and finishes on every path, so the
						// activity always closes after confirm; a result set above is still
						// delivered.
						try {
							if (out != null) {
								out.flush();
								out.close();
							}
							finish();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(ShowCutIconActivity.this,Toast.LENGTH_SHORT,getResources().getString(R.string.operate_fail));
		}
	}

	/**
	 * Maps the EXIF orientation tag to a rotation in degrees. A missing tag defaults to normal,
	 * and any other value, such as a mirrored orientation, gives 0. A failure to read the file
	 * also gives 0.
	 */
	private static int exifDegrees(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (o == ExifInterface.ORIENTATION_ROTATE_90) return 90;
			if (o == ExifInterface.ORIENTATION_ROTATE_180) return 180;
			if (o == ExifInterface.ORIENTATION_ROTATE_270) return 270;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
