/*
 * Hosts a MarketAddTopicsFragment filled from topic groups and their child lists, which are cached
 * as JSON under the marketTopicSearch key. It also offers a link to the topic-management screen.
 * The fragment's arguments are built in initInfo, so they must be ready before initView adds the
 * fragment.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.MarketAddTopicsFragment;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.MarketAddTopicBean;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.presenter.MarketTitleInfoPresenter;

import java.io.Serializable;
import java.util.List;

public class MarketTopicSearchActivity extends BaseActivity<MarketTitleInfoPresenter> implements MarketAddTopicsFragment.OnHeadlineSelectedListener, View.OnClickListener{
	/**
	 * ConfigCache key whose cached JSON is parsed into the group and child lists.
	 */
	public static String marketTopicSearch="marketTopicSearch";
	public List<List<MartketShowBean>> child;
	public List<String> group;
	private Bundle bundle=new Bundle();
	private ImageView titBac;
	private TextView tx;
	private String REDFLAG="redFlag";
	private String REDFLAG_BUNDLE="child";
	private String REDFLAG_GROUP="group";

	@Override
	protected void initInfo() {
		String responseAdd=ConfigCache.getUrlCache(marketTopicSearch);
		// With no cache, or when parsing fails, the bundle stays empty and the fragment gets no
		// lists.
		if(TextUtils.isEmpty(responseAdd)==false){
			try {
				MarketAddTopicBean value=FastJsonUtils.getSingleBean(responseAdd, MarketAddTopicBean.class);
				group=value.getGroupName();
				child=value.getChildName();
				bundle.putSerializable(REDFLAG_BUNDLE,(Serializable)child);
				bundle.putSerializable(REDFLAG_GROUP, (Serializable)group);
				// The flag "noChange" is passed along with the lists for the fragment to read.
				bundle.putString("flag", "noChange");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.article_topics_search);
		titBac=(ImageView)findViewById(R.id.iv_title_back);
		titBac.setOnClickListener(this);
	    tx=(TextView)findViewById(R.id.mytopic_red);
	    tx.setOnClickListener(this);
		FragmentManager fManager = getSupportFragmentManager();
		MarketAddTopicsFragment marketAddTopicsFragment = new MarketAddTopicsFragment();
		marketAddTopicsFragment.setArguments(bundle);
		fManager.beginTransaction().add(R.id.id_content_articleoption_search_bak,marketAddTopicsFragment).commit();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {

	}

	@Override
	public void onArticleSelected(MartketShowBean deletedItem, int groupId,int childId,int toastHeight) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_title_back:
			titleBack();
			break;
		// Sends the redFlag extra, which makes MartketTitleInfoSingleActivity open on its My
		// Topics tab, and finishes this screen. That activity's back control starts a new instance
		// of this one.
		case R.id.mytopic_red:
			Intent intent=new Intent(MarketTopicSearchActivity.this,MartketTitleInfoSingleActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString(REDFLAG,REDFLAG);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
	}
	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}
}
