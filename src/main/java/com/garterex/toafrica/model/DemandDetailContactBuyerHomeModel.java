/*
 * Backs the page for composing an in-app message about a purchase request. It fetches preset
 * message focus items, parses demand-detail and support-service responses, and posts the composed
 * message. The message goes either as a support application or as contact to a buyer, with image
 * files attached in a multipart form. Every request resets the shared connection and returns raw
 * text, which the matching parse method turns into beans. The parse methods return null on
 * failure.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description  填写发送站内
 */
public class DemandDetailContactBuyerHomeModel extends BaseFragmentModel<Object> {
	private final static String TAG = DemandDetailContactBuyerHomeModel.class.getSimpleName();
	public DemandDetailContactBuyerHomeModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
		super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
	}

	@Override
	public Object parseResultData(String resultData) {
		return null;
	}
	/**
	 * 获取已知的发短信message
	 * @return
	 */
	public String getKnowItemsData() {
		conn.reset();
		conn.setFullURL("http://api.shop.example/mall-api");
		conn.setMethod("/message/getMessageFocus");
		String post = conn.doPost();
		return post;
	}
	public List<BuyDemandContactMessageBean> parseKnowItemsData(String resultData) {
		List<BuyDemandContactMessageBean> contactMessageBeanList = null;
		try {
			JSONObject jsonObject = new JSONObject(resultData);
			// Only the dataList array reaches the list parser; a missing key throws and null is
			// returned.
			String dataList = jsonObject.getString("dataList");
			contactMessageBeanList = FastJsonUtils.getListBean(dataList, BuyDemandContactMessageBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactMessageBeanList;
	}
	public BuyDemandDetailBean parseResultJsonData(String resultJsonData) {
		ParseSingleBuyDemandDetailBean singleBean = null;
		try {
			singleBean = FastJsonUtils.getSingleBean(resultJsonData, ParseSingleBuyDemandDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Yields null when parsing failed, so callers must check before use.
		BuyDemandDetailBean buyDemandDetailBean = singleBean == null ? null : singleBean.getData();
		return buyDemandDetailBean;
	}

	/**
	 *
	 * @param contactBuyerPostBean
	 * @param mode 4:申请服务 其他:联系买家
     * @return
     */
	public String postData(BuyDemandContactBuyerDataBean contactBuyerPostBean,int mode) {
		conn.reset();
		conn.setFullURL("http://api.shop.example/mall-api");
		if (mode==4){
			conn.setMethod("/message/applySupport");
		}else {
			conn.setMethod("/message/contactBuyer");
		}

		//fromUserId:发送人ID
		conn.putBody("fromUserId",contactBuyerPostBean.getFromUserId());
		//fromUserName 发送人名称
		conn.putBody("fromUserName", contactBuyerPostBean.getFromUserName());
		//toUserId  接收人ID
		if (mode==4){
			// The support path sends a recipient list plus buy and quote ids turned into strings,
			// while the contact path sends a single toUserId.
			conn.putBody("toUserIds", contactBuyerPostBean.getToUserIds());
			conn.putBody("buyId", contactBuyerPostBean.getBuyId()+"");
			conn.putBody("quoteId", contactBuyerPostBean.getQuoteId()+"");
		}else {
			conn.putBody("toUserId", contactBuyerPostBean.getToUserId());
		}

		conn.putBody("toUserName",contactBuyerPostBean.getToUserName());
		conn.putBody("subject",contactBuyerPostBean.getSubject());
		conn.putBody("content",contactBuyerPostBean.getContent());


		conn.putBody("goodsJsonArray", contactBuyerPostBean.getGoodsJsonArray());
		conn.putBody("msgFocus",contactBuyerPostBean.getMsgFocus());

		// 最后一项是添加图片按钮，不上传
		List imagePaths = new ArrayList();
		List<ImageBean> imagesData = contactBuyerPostBean.getImagesData();
		// Stops at size - 1: three entries upload the first two, one entry uploads nothing, and an
		// empty list gives a bound of -1, so the loop does not run.
		for (int i=0;i<contactBuyerPostBean.getImagesData().size()-1;i++){
			imagePaths.add(imagesData.get(i).getImagePath());
		}
		Map<String,Object> files = new HashMap();
		// All paths go under the single attachments key; an empty list is still passed to
		// uploadFileForm.
		files.put("attachments", imagePaths);
		String post = conn.uploadFileForm(files);
		return post;
	}

	/**
	 * 获取客服
	 * @return
     */
	public String getSupportService() {
		conn.reset();
		conn.setFullURL("http://api.shop.example/mall-api");
		conn.setMethod("/message/getServiceUser");
		return conn.doPost();
	}

	public Object parseApplySupportResultData(String resultData) {
		ParseMultiApplySupportServiceBean serviceBean = null;
		try {
			// Failure is logged under TAG, and null is returned.
			serviceBean = FastJsonUtils.getSingleBean(resultData, ParseMultiApplySupportServiceBean.class);
		} catch (Exception e) {
			Log.d(TAG,String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return serviceBean;
	}
}
