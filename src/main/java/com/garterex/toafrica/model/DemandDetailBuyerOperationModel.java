/*
 * Keeps the image list for the buyer operation screen, seeded with a single add-image placeholder;
 * no response is parsed, and parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import android.graphics.Bitmap;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class DemandDetailBuyerOperationModel extends BaseFragmentModel<Object> {

	public DemandDetailBuyerOperationModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
		super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
	}
	private List<ImageBean> imageDatas;

	public List<ImageBean> getImageDatas() {
		// The list is built once, and later calls return the same instance, so entries added by
		// callers remain across calls.
		if (imageDatas == null) {
			imageDatas = new ArrayList<ImageBean>();
        /* 添加一个添加图片到按钮 */
			Bitmap bitmap= ImageLoader.getInstance().decodeSampledBitmapFromDrawable(
					UIUtils.getApplicationContext().getResources(), R.drawable.image_add ,100,100);
			// The placeholder carries flag -2 and the add-image icon, decoded with a requested
			// sample size of 100 by 100.
			ImageBean imageBean=new ImageBean();
			imageBean.setImage(bitmap);
			imageBean.setFlag(-2);
			imageDatas.add(imageBean);
		}
		return imageDatas;
	}
	@Override
	public Object parseResultData(String resultData) {
		return null;
	}

}
