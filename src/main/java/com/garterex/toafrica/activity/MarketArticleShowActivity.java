/*
 * Displays one market article. It reads the article URL, title, share image and share URL from the
 * intent, asks MarketArticleShowPresenter to fetch the article, and fills the view in
 * articleResult when the result arrives. The body HTML is rendered in a WebView with a progress
 * bar, and Picasso loads the preface image. Tapping the previous or next link copies that item's
 * fields into the same url, title and share fields and fetches again, so one screen is reused for
 * each article. The share icon sends the title and share URL as text.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.ShareUtil;
import com.garterex.toafrica.framework.view.BottomScrollView;
import com.garterex.toafrica.model.bean.ArticleBodyBean;
import com.garterex.toafrica.model.bean.ArticleBodyItemBean;
import com.garterex.toafrica.presenter.MarketArticleShowPresenter;
import com.garterex.toafrica.view.IMarketArticleShowView;
import com.squareup.picasso.Picasso;

import java.net.URL;

public class MarketArticleShowActivity extends BaseActivity<MarketArticleShowPresenter> implements IMarketArticleShowView,View.OnClickListener,BottomScrollView.OnScrollToBottomListener{
	/**
	 * Intent extra keys: callers put the article URL, title, picture and share URL under these
	 * names before starting the activity.
	 */
	public static final String SERVICE__URL = "article_url";
	public static final String SERVICE_ARTICLE_TITLE = "article_title";
	public static final String SHARE_ARTICLE_PIC = "article_pic";
	public static final String SHARE_SERVICE__URL = "article_pic_share";

	private ImageView iv_title_back;
	private TextView tv_title_name;

	private TextView category_abstract, txt_title_, txt_title_date;
	private WebView articleWebView;
	private TextView txt_title_pre,txt_title_next;
	private ImageView img_preface_;
	private String url, title = null,share_title,share_img,share_url;
	private BottomScrollView  mScrollView;
	private ArticleBodyItemBean pre_article,next_article;
	@Override
	public void onClick(View view) {
	    switch (view.getId()) {
			case R.id.iv_title_back:
				titleBack();
				break;
			case R.id.iv_title_right:
				// Joins the title of the last loaded article with the share URL, separated by a
				// space.
				String shareText=share_title+" "+share_url;
				ShareUtil.getInstance().share(this,shareText);
				break;
			case R.id.next_article:
				preOrNextOnclick(next_article);
				// The link is only visible when articleResult saw a next article, so next_article
				// is set whenever this case can fire. The fetch then uses the url just copied from
				// it.
				presenter.obtainData(url,screenWidth);
				break;
			case R.id.pre_article:
				preOrNextOnclick(pre_article);
				presenter.obtainData(url, screenWidth);
				break;
	    }
	}
	/**
	 * Copies a neighbour article's link, title, image and share URL into the fields used for
	 * fetching and sharing. The caller then fetches with the new url.
	 */
	public void preOrNextOnclick(ArticleBodyItemBean item){
		url=item.getLinkUrl();
		title=item.getTitle();
		share_img=item.getMiddleImg();
		share_url=item.getUrl();

	}
	@Override
	protected void initInfo() {
		// Expects the activity to be started with extras; a missing key leaves its field null.
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString(SERVICE__URL);
		title = bundle.getString(SERVICE_ARTICLE_TITLE);
		share_img=bundle.getString(SHARE_ARTICLE_PIC);
		share_url=bundle.getString(SHARE_SERVICE__URL);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.article_concrete_info);
		initTitleView();
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
		img_preface_ = (ImageView) findViewById(R.id.img_preface);
		txt_title_ = (TextView) findViewById(R.id.txt_title);
		txt_title_date = (TextView) findViewById(R.id.category_date);
		articleWebView = (WebView) findViewById(R.id.article_background);
		txt_title_pre = (TextView) findViewById(R.id.pre_article);
		txt_title_next = (TextView) findViewById(R.id.next_article);

		txt_title_pre.setOnClickListener(this);
		txt_title_next.setOnClickListener(this);

		category_abstract = (TextView) findViewById(R.id.category_abstract);
		//设置Web视图
		articleWebView.getSettings().setJavaScriptEnabled(true);
		articleWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		articleWebView.getSettings().setUseWideViewPort(false);
		articleWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		articleWebView.getSettings().setDisplayZoomControls(false);
		articleWebView.getSettings().setJavaScriptEnabled(true);
		articleWebView.getSettings().setAllowFileAccess(true);
		articleWebView.getSettings().setBuiltInZoomControls(true);
		articleWebView.getSettings().setSupportZoom(true);
		articleWebView.getSettings().setLoadWithOverviewMode(true);
		articleWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears with the current value on the next load that
                // reports less, such as after a prev/next tap.
                if (newProgress == 100) {
                            bar.setVisibility(View.INVISIBLE);
                        } else {
                            if (View.INVISIBLE == bar.getVisibility()) {
                                bar.setVisibility(View.VISIBLE);
                            }
                           bar.setProgress(newProgress);
                        }
                super.onProgressChanged(view, newProgress);
            }
        });

        mScrollView=(BottomScrollView)findViewById(R.id.botScrol);
        mScrollView.setOnScrollToBottomLintener(this);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		final ImageView rightText = (ImageView) findViewById(R.id.iv_title_right);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		// Falls back to the service_introduce_title string when no title extra was given.
		if (title != null) {
			tv_title_name.setText(title);
		} else {
			tv_title_name.setText(R.string.service_introduce_title);
		}
	}

	@Override
	protected void initData() {
		presenter=new MarketArticleShowPresenter(this,layoutInflater);
		presenter.obtainData(url, screenWidth);
	}

	@Override
	public void articleResult(ArticleBodyBean obj) {
		// A null response, or one without data, leaves the screen unchanged.
		if (obj == null || obj.getData()==null)
			return;
		if (obj.getData().getOriginalImg() != null) {
			try {
				String url2=obj.getData().getOriginalImg();
		        URL fileUrl=new URL(url2);
				// Picasso fetches the image off the main thread and sets it when it arrives. A bad URL
				// is swallowed and the preface image stays unchanged.
				Picasso.get().load(fileUrl.toString()).into(img_preface_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		share_title=obj.getData().getTitle();
		txt_title_.setText(obj.getData().getTitle());
		// Keeps the first ten characters of createTime, for example the date part of a "yyyy-MM-dd
		// HH:mm:ss" value. The string must be at least that long.
		txt_title_date.setText(obj.getData().getCreateTime().substring(0, 10));
		// loadData renders the HTML body directly as UTF-8 instead of fetching a page by URL.
		articleWebView.loadData(obj.getData().getBody(), "text/html; charset=UTF-8", "UTF-8");
		category_abstract.setText(obj.getData().getAbstracts());

		if(obj.getNextArticle()!=null) {
			txt_title_next.setVisibility(View.VISIBLE);
			String nextText="Next:  "+obj.getNextArticle().getTitle();
			txt_title_next.setText(setTextStyle(nextText));
			next_article=obj.getNextArticle();
		}else{
			txt_title_next.setVisibility(View.GONE);
		}

		if(obj.getPrevArticle()!=null) {
			String preText="Prev:  "+obj.getPrevArticle().getTitle();
			txt_title_pre.setText(setTextStyle(preText));
			pre_article=obj.getPrevArticle();
			txt_title_pre.setVisibility(View.VISIBLE);
		}else{
			txt_title_pre.setVisibility(View.GONE);
		}
	}
	/**
	 * Colours the label and the rest of a "Next:  title" or "Prev:  title" string differently.
	 * Indices 0 to 3 ("Next") take article_style_abc, index 4 (the colon) keeps the default
	 * colour, and index 5 to the end takes text_background_color. The text must be at least five
	 * characters long.
	 */
	public SpannableString setTextStyle(String text){
		SpannableString nextsp=new SpannableString(text);
		nextsp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.article_style_abc)),0,4,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		nextsp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_background_color)),5,text.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return nextsp;
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

	@Override
	public void onScrollBottomListener(boolean isBottom) {

	}
}
