/*
 * Collects a brand release form (brand name, four images, a country, a category, a website and an
 * introduction) and hands it to BrandReleasePresenter. Each image slot opens PicturePopupWindow
 * with its own request code. onActivityResult turns the returned picture into a Bitmap, useBitmap
 * maps the request code back to a preview view and a map key, and saveAndDisplay stores the saved
 * file path in mapFilePaths. The country and category picks return through onActivityResult into
 * the selected beans. The title checkbox runs submitRelease, which checks every field and then
 * calls the presenter; releaseResult reports the outcome with a toast.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.FileTmpUtil;
import com.garterex.toafrica.framework.util.ImageViewUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PicturePopupWindow;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.presenter.BrandReleasePresenter;
import com.garterex.toafrica.view.IBrandReleaseView;

import java.util.HashMap;
import java.util.Map;

public class BrandReleaseActivity extends BaseActivity<BrandReleasePresenter> implements
IBrandReleaseView, View.OnClickListener {
	
	private TextView tv_title_name;
	private ImageView iv_title_back;
	private CheckBox cb_title_right;
	
	private EditText et_brand_logo;
	private ImageView iv_logo;
	private ImageView iv_logo_pic;
	private ImageView iv_registration;
	private ImageView iv_registration_pic;
	private ImageView iv_quality;
	private ImageView iv_quality_pic;
	private ImageView iv_authorized;
	private ImageView iv_authorized_pic;
	private RelativeLayout rl_br_country;
	/**
     * 国家文本框
     */
    private TextView tv_br_country;
	private RelativeLayout rl_br_category;
	/**
     * 品牌类别文本框
     */
    private TextView tv_br_category;
	private EditText et_br_website;
	private EditText et_br_introduction;
	
	// 上传图片 请求码
	public final static int REQUEST_CODE1 = 1;
	/**
	 * Each code stands for one image slot and comes back as requestCode in onActivityResult;
	 * useBitmap maps 1 to the logo, 2 to registration, 3 to quality test and 4 to authorization.
	 */
	public final static int REQUEST_CODE2 = 2 ;
	public final static int REQUEST_CODE3 = 3 ;
	public final static int REQUEST_CODE4 = 4 ;
	/**
     * 选取的国家的国家对象
     */
    private CountryBean selectedCountryBean = null;
    /**
     * 选取的品类对象
     */
    private DemandCategoryBean selectedCategoryBean = null;
    
    /**
     * Maps an upload key (brandLogoImg, registrationImg, qualityTestImg, authorizationImg) to the
     * saved file path. Picking a slot again replaces its entry, so the size is 4 only when all
     * four slots hold an image.
     */
    private Map<String, Object> mapFilePaths = new HashMap<String, Object>();
    
    @Override
	protected void initInfo() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.brand_release);
		// title view
		initTitleView();
		
		et_brand_logo = (EditText)findViewById(R.id.et_brand_logo);
		iv_logo = (ImageView)findViewById(R.id.iv_logo);
		iv_logo_pic = (ImageView)findViewById(R.id.iv_logo_pic);
		iv_registration = (ImageView)findViewById(R.id.iv_registration);
		iv_registration_pic = (ImageView)findViewById(R.id.iv_registration_pic);
		iv_quality = (ImageView)findViewById(R.id.iv_quality);
		iv_quality_pic = (ImageView)findViewById(R.id.iv_quality_pic);
		iv_authorized = (ImageView)findViewById(R.id.iv_authorized);
		iv_authorized_pic = (ImageView)findViewById(R.id.iv_authorized_pic);
		rl_br_country = (RelativeLayout)findViewById(R.id.rl_br_country);
		tv_br_country = (TextView)findViewById(R.id.tv_br_country);
		rl_br_category = (RelativeLayout)findViewById(R.id.rl_br_category);
		tv_br_category = (TextView)findViewById(R.id.tv_br_category);
		et_br_website = (EditText)findViewById(R.id.et_br_website);
		et_br_introduction = (EditText)findViewById(R.id.et_br_introduction);
		
		// Only the four upload views get click listeners; the *_pic views are just previews filled
		// by saveAndDisplay.
		iv_logo.setOnClickListener(this);
		iv_registration.setOnClickListener(this);
		iv_quality.setOnClickListener(this);
		iv_authorized.setOnClickListener(this);
		
		rl_br_country.setOnClickListener(this);
		rl_br_category.setOnClickListener(this);
		
		et_brand_logo.requestFocus();
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView)findViewById(R.id.iv_title_back);
		tv_title_name = (TextView)findViewById(R.id.tv_title_name);
		cb_title_right = (CheckBox)findViewById(R.id.cb_title_right);
		// The right-hand title checkbox acts as the submit button, drawn with the edit icon, and
		// onClick sends it to submitRelease.
		cb_title_right.setBackgroundResource(R.drawable.shopcart_edit_nor);
		iv_title_back.setOnClickListener(this);
		cb_title_right.setOnClickListener(this);
		tv_title_name.setText(R.string.brand_release_title);
	}

	@Override
	protected void initData() {
		presenter = new BrandReleasePresenter(this, layoutInflater);
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}

	@Override
	public void releaseResult(BaseResultBean baseResultBean) {
		// Code 0 shows the failure toast and 1 the success toast; any other code shows nothing.
		int code = baseResultBean.getCode();
		switch (code) {
		case 0:
			displayToast(R.string.brand_release_toast_release_failure);
			break;
		case 1:
			displayToast(R.string.brand_release_toast_release_succes);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题返回
		case R.id.iv_title_back :
			this.titleBack();
			break;
			// 添加
		case R.id.cb_title_right:
			submitRelease();
			break;
		case R.id.iv_logo:
			toPicturePop(REQUEST_CODE1);
			break;
		case R.id.iv_registration:
			toPicturePop(REQUEST_CODE2);
			break;
		case R.id.iv_quality:
			toPicturePop(REQUEST_CODE3);
			break;
		case R.id.iv_authorized:
			toPicturePop(REQUEST_CODE4);
			break;
		case R.id.rl_br_country: {
			Bundle b = new Bundle();
			b.putString("BootModeActivityKey", "BootModeActivityValueResult");
			Intent intentCountry = new Intent(BrandReleaseActivity.this,
					CountryActivity.class);
			intentCountry.putExtras(b);
			// The chosen country comes back in onActivityResult with request code 9999 and result
			// code 9998.
			startActivityForResult(intentCountry, 9999);
		}
			break;
		case R.id.rl_br_category:{
			Bundle b = new Bundle();
			b.putString("BootModeActivityKey", "BootModeActivityValueResult");
			
			break;
		}
		default:
			break;
		}
	}
	
	private void toPicturePop(int requestCode){
		// The request code is passed through unchanged, so the result tells onActivityResult which
		// of the four slots the picture belongs to.
		Intent intent = new Intent(this, PicturePopupWindow.class);
		this.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 提交发布
	 */
	private void submitRelease(){
		// The checks run in a fixed order and stop at the first failure, so the user sees one
		// toast for the first missing field only.
		String brandName = this.getStringByTextView(et_brand_logo);
		if(StringUtils.isEmpty(brandName)){
			displayToast(R.string.brand_release_toast_brandname);
			return ;
		}
		// 图片
		if(mapFilePaths == null || mapFilePaths.size() < 4){
			displayToast(R.string.brand_release_toast_pic);
			return ;
		}
		// 国家
		if (selectedCountryBean == null) {
            displayToast(R.string.release_toast_country);
            return;
        }
		// 品类
		if (selectedCategoryBean == null) {
            displayToast(R.string.release_toast_category);
            return;
        }
		String webUrl = this.getStringByTextView(this.et_br_website);
		if(StringUtils.isEmpty(webUrl)){
			displayToast(R.string.brand_release_toast_website);
			return ;
		}
		String details = this.getStringByTextView(et_br_introduction);
		if(StringUtils.isEmpty(details)){
			displayToast(R.string.brand_release_toast_introduction);
			return ;
		}
		// Ids are turned into strings by concatenating with "", and the country name sent is the
		// bean's regionNameCn value.
		Map<String, String> mapData = new HashMap<String, String>();
		mapData.put("brandName", brandName);
		mapData.put("linkCategoryIds", "" + this.selectedCategoryBean.getId());
		mapData.put("countryIds", "" + this.selectedCountryBean.getId());
		mapData.put("countryNames", this.selectedCountryBean.getRegionNameCn());
		mapData.put("siteUrl", webUrl);
		mapData.put("remark", details);
		
		
		// Text fields and file paths go to the presenter as separate maps, and its answer arrives
		// later in releaseResult.
		presenter.releaseBrand(mapData, mapFilePaths);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Image results are matched on result code 2, whatever the request code; the request code
		// then picks the slot inside useBitmap.
		switch(resultCode){
		case 2 :
			if(data != null){
				// With a Uri the full image is loaded through MediaStore. Any exception is printed
				// and ignored, so that slot stays empty.
				Uri uri = data.getData();
				if(uri != null){
					try{
						Bitmap bitmap  = MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri);
						if(bitmap != null){
							this.useBitmap(bitmap, requestCode);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					// Without a Uri it falls back to a Bitmap sent as the "data" parcelable extra.
					Bundle extras = data.getExtras();
					if (extras != null) {						
							// 在这里获得了Bitmap等数据就可以做一些事情
							Bitmap bitmap = extras.getParcelable("data");
							if (bitmap != null) {
								this.useBitmap(bitmap, requestCode);
							}
					}
				}
				
			}
			break ;
		case 9998:
			// The country is only taken when the request code is 9999. A null bean also clears any
			// earlier choice and shows a toast asking to pick again.
			if (requestCode == 9999) {
	            Bundle bundle = data.getExtras();
	            CountryBean countryBean = bundle.getParcelable("resultKey");
	            selectedCountryBean = countryBean;
	            if (null != countryBean) {
	                tv_br_country.setText(countryBean.getRegionNameCn());
	            } else {
	                displayToast(R.string.product_release_toast_again);
	            }
	        }
			break;
		case 9994:
			// Same handling as the country branch, keyed on request code 9995 and result code
			// 9994, with the English category name shown.
			if (requestCode == 9995) {                         
	            Bundle bundle = data.getExtras();
	            DemandCategoryBean categoryBean = bundle.getParcelable("resultKey");
	            selectedCategoryBean = categoryBean;
	            if (null != categoryBean) {
	                tv_br_category.setText(categoryBean.getCategoryNameEn());
	            } else {
	                displayToast(R.string.product_release_toast_again);
	            }
	        }
			break;
		}
	}
	
	private void useBitmap(Bitmap bitmap, int flag){
		// A code outside 1 to 4 matches no case, so the bitmap is dropped.
		switch(flag){
		case REQUEST_CODE1:
			this.saveAndDisplay(bitmap, iv_logo_pic, "brandLogoImg");
			break ;
		case REQUEST_CODE2 :
			this.saveAndDisplay(bitmap, iv_registration_pic, "registrationImg");
			break ;
		case REQUEST_CODE3 :
			this.saveAndDisplay(bitmap, iv_quality_pic, "qualityTestImg");
			break ;
		case REQUEST_CODE4 :
			this.saveAndDisplay(bitmap, iv_authorized_pic, "authorizationImg");
			break;
		}
	}
	
	private void saveAndDisplay(Bitmap bitmap , ImageView iv, String keyName){
		// Each save uses the current time in milliseconds as its file name, so re-picking a slot
		// writes a new file, and the returned path replaces the old entry.
		String filesDirectory = BitmapUtils.savePicToSdcard(bitmap, FileTmpUtil.creatTmpDirectory(), System.currentTimeMillis() + "");
		// The path is also kept as the view's tag alongside the map entry.
		iv.setTag(filesDirectory);
		this.mapFilePaths.put(keyName, filesDirectory);
		ImageViewUtils.setImageSrc(iv, filesDirectory);
	}

}
