/*
 * Shows one received quote in full: it takes a quote id from the launching intent, asks the
 * presenter for its details, and fills the views when updateBuyQuoteDetailView is called back. The
 * stored bean then feeds two taps: the product icon opens the quote's gallery images in
 * ShowBigImageActivity, and the contact icon opens BuyContactActivity with the quoting user's
 * details. Both taps do nothing until the bean has arrived.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.presenter.BuyDemandQuoteReceivedItemDetailPresenter;
import com.garterex.toafrica.view.IBuyDemandQuoteReceivedItemDetailView;

import java.util.ArrayList;
import java.util.Map;

public class BuyDemandQuoteReceivedItemDetailActivity extends BaseActivity<BuyDemandQuoteReceivedItemDetailPresenter> implements View.OnClickListener,
		IBuyDemandQuoteReceivedItemDetailView {

	/**
	 * Stays null until the presenter delivers data; onClick checks it before reading.
	 */
	private BuyDemandQuoteBuyerDataBean itemDataBean;

	private TextView tv_quoteFrom;
	private TextView tv_quoteFor;
	private ImageView iv_contact;

	private ImageView iv_back;
	private TextView tv_titleName;
	private ImageView iv_productIcon;
	private TextView tv_productName;
	private TextView tv_unitPriceCurrency;
	private TextView tv_unitPrice;
	private TextView tv_unitPriceQuantity;
	private TextView tv_minOrder;
	private TextView tv_minOrderQuantity;
	private TextView tv_shipTerms;
	private TextView tv_paymentTerms;
	private TextView tv_datePost;
	private TextView tv_expiredTime;
	private TextView tv_timeLeft;

	private WebView wv_productDetail;

	/**
	 * Bundle.getInt gives 0 when the "id" extra is absent.
	 */
	private int id;

	@Override
	protected void initInfo() {
		// The launching intent must carry extras; getExtras returns null otherwise.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getInt("id");
	}

	protected void initView() {
		setContentView(R.layout.buy_demand_quote_received_item_detail_activity);
		initTitleView();

		tv_quoteFrom = (TextView) findViewById(R.id.tv_quote_detail_buyer_name);
		tv_quoteFor = (TextView) findViewById(R.id.tv_quote_buy_for);
		iv_contact = (ImageView) findViewById(R.id.iv_quote_contact_supplier);
		iv_contact.setOnClickListener(this);
		tv_productName = (TextView) findViewById(R.id.tv_quote_detail_product_name);
		iv_productIcon = (ImageView) findViewById(R.id.tv_quote_detail_product_icon);
		iv_productIcon.setOnClickListener(this);
		tv_unitPriceCurrency = (TextView) findViewById(R.id.tv_quote_detail_unit_price_currency);
		tv_unitPrice = (TextView) findViewById(R.id.tv_quote_detail_unit_price);
		tv_unitPriceQuantity = (TextView) findViewById(R.id.tv_quote_detail_unit_price_quantity);
		tv_minOrder = (TextView) findViewById(R.id.tv_quote_detail_min_order);
		tv_minOrderQuantity = (TextView) findViewById(R.id.tv_quote_detail_min_order_quantity);
		tv_shipTerms = (TextView) findViewById(R.id.tv_quote_detail_ship_term);
		tv_paymentTerms = (TextView) findViewById(R.id.tv_quote_detail_pay_term);
		tv_datePost = (TextView) findViewById(R.id.tv_quote_detail_date_post);
		tv_expiredTime = (TextView) findViewById(R.id.tv_quote_detail_expire_time);
		tv_timeLeft = (TextView) findViewById(R.id.tv_quote_detail_timeleft);
		wv_productDetail = (WebView) findViewById(R.id.wv_quote_detail_product_detail);

		// JavaScript stays off for the loaded HTML. Single-column layout and overview mode fit the
		// content to the view width.
		wv_productDetail.getSettings().setJavaScriptEnabled(false);
		wv_productDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_productDetail.getSettings().setLoadWithOverviewMode(true);

	}

	protected void initTitleView() {
		iv_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);

		tv_titleName = (TextView) findViewById(R.id.tv_title_name);
		// Left blank until the product name arrives in updateBuyQuoteDetailView.
		tv_titleName.setText("");

	}

	protected void initData() {
		presenter = new BuyDemandQuoteReceivedItemDetailPresenter(this, layoutInflater);
		// The result returns through updateBuyQuoteDetailView, not as a return value.
		presenter.getQuoteDetail(id);
	}

	@Override
	public void updateBuyQuoteDetailView(BuyDemandQuoteBuyerDataBean dataBean) {

		itemDataBean = dataBean;
		tv_titleName.setText(dataBean.getProductName());
		tv_productName.setText(dataBean.getProductName());
		tv_quoteFrom.setText(dataBean.getUserName());
		tv_quoteFor.setText(dataBean.getBuyName());

		// A 60dp square is converted to pixels so Picasso can size the cover image.
		int imageWidth = UIUtils.dip2px(60);
		int imageHeight = UIUtils.dip2px(60);
		PicassoUtils.setPicture(this, dataBean.getCoverImg(), iv_productIcon, imageWidth, imageHeight);

		tv_unitPriceCurrency.setText(dataBean.getShipTermsCurrencyUnit());
		// The leading space separates the price from the currency text; the trailing space at
		// minOrder does the same before the unit.
		tv_unitPrice.setText(" " + dataBean.getShipTermsPrice());
		tv_unitPriceQuantity.setText(dataBean.getShipTermsQuantityUnit());

		tv_minOrder.setText(dataBean.getMinOrder() + " ");
		tv_minOrderQuantity.setText(dataBean.getMinOrderUnit());
		tv_shipTerms.setText(dataBean.getShipTermsType());
		tv_paymentTerms.setText(dataBean.getPaymentTerms());

		// Keeps the text before the first space and turns '-' into '/', so "Y-M-D h:m:s" shows as
		// "Y/M/D". The value must contain a space, or indexOf returns -1 and substring throws.
		tv_datePost.setText(dataBean.getCreateTime().substring(0, dataBean.getCreateTime().indexOf(' ')).replace('-', '/'));
		tv_expiredTime.setText(dataBean.getExpiredTime().substring(0, dataBean.getExpiredTime().indexOf(' ')).replace('-', '/'));

		// Days and hours are measured from the current time to the parsed expiry time.
		Map<String, Long> timeMap = DateUtils
				.getTimeLeft(DateUtils.getNowDate(), DateUtils.getDate(dataBean.getExpiredTime()));
		long dayLeft = timeMap.get(DateUtils.DAY_LEFT);
		long hoursLeft = timeMap.get(DateUtils.HOUR_LEFT);
		// Any time left shows as days and hours; only none left shows as expired.
		if (dayLeft > 0 || hoursLeft > 0) {
			tv_timeLeft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, dayLeft) + " "
					+ StringUtils.getResourceString(R.string.demand_detail_time_left_hour, hoursLeft));
		} else {
			tv_timeLeft.setText(R.string.demand_detail_expired_text);
		}

		// A null base URL means the HTML string has no page address to resolve relative links
		// against.
		wv_productDetail.loadDataWithBaseURL(null, dataBean.getProductDetails(), "text/html", "utf-8", null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_quote_detail_product_icon:
			// A tap before the detail loads is ignored.
			if (null == itemDataBean) {
				break;
			}
			ArrayList<String> list = new ArrayList<String>();
			// Collects each gallery item's middle-size image in order; an empty gallery opens the
			// viewer with an empty list.
			for (BuyDemandQuoteBuyerGalleryItemBean bean : itemDataBean.getQuoteGallerys()) {
				list.add(bean.getMiddleImg());
			}

			// 添加图片资源
			Bundle bundles = new Bundle();
			bundles.putStringArrayList("imagelist", list);

			Intent intent = new Intent(this, ShowBigImageActivity.class);
			intent.putExtras(bundles);
			startActivity(intent);
			break;
		case R.id.iv_quote_contact_supplier:
			if (null != itemDataBean) {

				Bundle bundle = new Bundle();
				// Mode 3 tells BuyContactActivity the contact comes from a received quote; the
				// keys below are what that screen reads. The one to write to is the supplier who
				// quoted.
				bundle.putInt("mode", 3);
				bundle.putString("productName", itemDataBean.getProductName());
				bundle.putInt("quoteBuyerUserId", itemDataBean.getUserId());
				bundle.putString("quoteBuyerUserName", itemDataBean.getUserName());
				bundle.putString("quoteProductIcon", itemDataBean.getCoverImg());
				bundle.putString("minOrder", "" + itemDataBean.getMinOrder());
				bundle.putString("minOrderUnit", itemDataBean.getMinOrderUnit());

				// This reuses the intent local declared in the icon case, because all cases of a
				// switch share one scope.
				intent = new Intent(this, BuyContactActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

}
