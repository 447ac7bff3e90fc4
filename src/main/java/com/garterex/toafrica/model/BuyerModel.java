/*
 * Supplies the buyer screen's data: a fixed three-entry icon grid built from local resources, and
 * two network calls on the shared inherited connection. One call lists a user's cart and the other
 * fetches the user's unread message count. Each request method resets conn, sets the target and
 * body, and returns the raw response text. The caller then passes that text to parseResultDataCart
 * or parseUnreanMailNum.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyLifeAssistantiGridBean;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BuyerModel extends BaseFragmentModel<Object> {
	/**
	 * Parallel with names: entry i of each array forms one grid cell, so both arrays must keep the
	 * same order and length.
	 */
	private static final int[] pics = new int[]{
			R.drawable.buyer_payment,
			R.drawable.buyer_receiving,
			R.drawable.buyer_order
	};
	private static final int[] names = new int[]{
			R.string.buyer_fragment_payment,
			R.string.buyer_fragment_receiving,
			R.string.buyer_fragment_order
	};
	public BuyerModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
		super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
	}


	@Override
	public List<Object> getGridAdapterData() {
		List<Object> datas = new ArrayList<Object>();
		// The loop bound comes from pics, so names must be at least as long or indexing fails.
		for (int i =0;i<pics.length;i++){
			BuyLifeAssistantiGridBean model = new BuyLifeAssistantiGridBean();
			model.setName(names[i]);
			model.setPic(pics[i]);
			datas.add(model);
		}
		return datas;
	}



	public String getResultData(int userId) {
		// conn is shared by every request in this model, so reset must come first to drop the
		// previous request's body.
		conn.reset();
		conn.setFullURL("http://api.shop.example/mall-api");
		conn.setMethod("/cart/listAll");
		conn.putBody("userId", userId);
		String post = conn.doPost();
		return post;
	}

	@Override
	public Object parseResultData(String resultData) {
		// Cart responses go through parseResultDataCart instead, and this override always yields
		// null.
		return null;
	}

	public Object parseResultDataCart(String resultData) {
		ParseMultiShopcartBean o = null;
		try {
			// Any parse failure is swallowed and null is returned.
			o = FastJsonUtils.getSingleBean(resultData, ParseMultiShopcartBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public int parseUnreanMailNum(String resultData){
		int UnReadNum=0;
		try {
			JSONObject jsonObject = new JSONObject(resultData);
			String message = jsonObject.getString("message");
			// This key is read before the success check, so a reply without it throws here and the
			// method returns 0.
			int UnReadNumCode = jsonObject.getInt("UnReadNum");
			int code = jsonObject.getInt("code");
			// The count is used only when both the message literal and code 1 match; otherwise the
			// result stays 0.
			if ("Success.".equals(message)&&code==1){
				UnReadNum=UnReadNumCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UnReadNum;
	}
	public String getUnreadMailNum(int userId){
		conn.reset();
		conn.setFullURL("http://api.shop.example/mall-api");
		conn.setMethod("/message/getUnReadNum");
		// The body key here is toUserId, unlike the cart call's userId.
		conn.putBody("toUserId", userId);
		String post = conn.doPost();
		return post;
	}
}
