/*
 * Form for a fast self-employed application with contact name, phone and an ID card photo. Tapping
 * the photo view opens PicturePopupWindow for a result; a returned image is saved to a temporary
 * file, shown in the display view and its path recorded in mapFilePaths. toSubmit checks contact,
 * phone and then that map, showing a toast for the first missing item.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.FileTmpUtil;
import com.garterex.toafrica.framework.util.ImageViewUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PicturePopupWindow;
import com.garterex.toafrica.presenter.FastApplySelfEmployedPresenter;
import com.garterex.toafrica.view.IFastApplySelfEmployedView;

import java.util.HashMap;
import java.util.Map;

public class FastApplySelfEmployedActivity extends BaseActivity<FastApplySelfEmployedPresenter> implements
		IFastApplySelfEmployedView, View.OnClickListener {

	private ImageView iv_title_back;
	private TextView tv_title_name;

	private EditText et_fas_contact;
	private EditText et_fas_tel;
	private ImageView iv_fas_pic_idcard;
	private ImageView iv_fas_pic_idcard_dis;
	private Button bt_fas_submit;
	private Button bt_fas_toceu;

	/**
	 * saveAndDisplay records the ID card picture path here; while the map is empty, toSubmit
	 * reaches the ID card toast.
	 */
	private Map<String, Object> mapFilePaths = new HashMap<String, Object>();

	/**
	 * Hold the values read by the most recent toSubmit call.
	 */
	private String contact;
	private String tel;
	
	@Override
	protected void initInfo() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.fast_apply_selfemployed);
		initTitleView();
		
		et_fas_contact = (EditText) findViewById(R.id.et_fas_contact);
		et_fas_tel = (EditText) findViewById(R.id.et_fas_tel);
		iv_fas_pic_idcard = (ImageView) findViewById(R.id.iv_fas_pic_idcard);
		iv_fas_pic_idcard_dis = (ImageView) findViewById(R.id.iv_fas_pic_idcard_dis);
		
		bt_fas_submit = (Button) findViewById(R.id.bt_fas_submit);
		bt_fas_toceu = (Button) findViewById(R.id.bt_fas_toceu);
		
		iv_fas_pic_idcard.setOnClickListener(this);
		// The display view gets this listener too, but onClick has no case for its id, so taps on
		// it are ignored.
		iv_fas_pic_idcard_dis.setOnClickListener(this);
		bt_fas_submit.setOnClickListener(this);
		bt_fas_toceu.setOnClickListener(this);
		
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.fast_apply_selfemployed_title);
	}

	@Override
	protected void initData() {
		presenter = new FastApplySelfEmployedPresenter(this, layoutInflater);
	}	
	
	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.iv_fas_pic_idcard:
			toIDCardPopWindow();
			break;
		case R.id.bt_fas_toceu:
			toApplyCEU();
			break;
		case R.id.bt_fas_submit:
			toSubmit();
			break;
		}		
	}

	// 校验输入，缺少身份证相片时提示
	private void toSubmit() {
		contact = getStringByTextView(et_fas_contact);
		tel = getStringByTextView(et_fas_tel);

		if (StringUtils.isEmpty(contact)) {
			displayToast(R.string.fast_apply_selfemployed_toast_contact);
			return;
		} 
		
		if (StringUtils.isEmpty(tel)) {
			displayToast(R.string.fast_apply_selfemployed_toast_tel);
			return;
		} 
		
		// With contact, phone and a recorded photo all present, the method returns without any
		// further step.
		if (mapFilePaths != null && mapFilePaths.size() >= 1) {
			return;
		}
		displayToast(R.string.fast_apply_selfemployed_toast_idcard);
	}

	private void toApplyCEU() {
		Intent intent = new Intent(this, ApplyCEUActivity.class);
		startActivity(intent);
	}

	// 选择身份证正面相片
	private void toIDCardPopWindow(){
		Intent intent = new Intent(this, PicturePopupWindow.class);
		// Results are matched on result code only, so request code 1 is not checked in
		// onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Only result code 2 is handled; the image comes from the URI in getData, loaded
			// through MediaStore, or, when there is no URI, from a Bitmap under the extra "data".
			if (resultCode == 2) {
				if (data != null) {					
					Uri uri = data.getData();   
					if (uri != null) {					
					try {  					  
						// 获得图片 
						Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);    
						if (bm != null) {   
							// 显示图片 
							saveAndDisplay(bm);		
						}
					} catch (Exception e) {
						// A failed load is only printed, so no file is saved and mapFilePaths
						// keeps its earlier state.
						e.printStackTrace();
					}
					
					} else {
						Bundle extras = data.getExtras();   
					  	if (extras != null) {    
						   	Bitmap bm = extras.getParcelable("data");  
						   	if (bm != null) {
						   		// 显示图片
								saveAndDisplay(bm);
						   	}
					  	}
					}
					
				}
			}  
		
	}
	
	private void saveAndDisplay(Bitmap bm){	
		String destDir = FileTmpUtil.creatTmpDirectory();
		// The current time in milliseconds names the file, so each pick writes a new file while
		// the "idcard" key below keeps only the latest path.
		String fileName = System.currentTimeMillis()+"";
		String filePath = BitmapUtils.savePicToSdcard(bm, destDir, fileName);
		// The saved image is shown in the display view, and its path is recorded in
		// mapFilePaths.
		mapFilePaths.put("idcard", filePath);
		ImageViewUtils.setImageSrc(iv_fas_pic_idcard_dis, filePath);
	}
	
}
