/*
 * Shows a list of news category names passed in by the caller. Tapping one returns that name to
 * the caller as a result and closes the screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.NewsCategoryAdapter;

import java.util.ArrayList;

public class NewsCategoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key under which the caller must put the ArrayList of category names.
	 */
	public static final String SERVICE_NEWS_TITLE = "news_title";

	// Result key
	public static final String RESPONSE = "response";

	// Title
	private ImageView iv_title_back;
	private TextView tv_title_name;

	private ListView listView;

	private ArrayList<String> title;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				titleBack();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initInfo() {
		title = getIntent().getExtras().getStringArrayList(SERVICE_NEWS_TITLE);
	}

	@Override
	protected void initView() {

		setContentView(R.layout.article_news_category);

		listView = (ListView) findViewById(R.id.alist);
		// Without that extra no adapter is set, so the list stays empty and the click listener
		// never fires.
		if (title != null) {
			NewsCategoryAdapter news_category_adapter = new NewsCategoryAdapter(
					this, title);
			listView.setAdapter(news_category_adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				// The name returned is the title at the tapped position, so adapter order must
				// match this list.
				intent.putExtra(RESPONSE, title.get(position));
				// The result is set before finish() so that it reaches the caller. Callers must
				// check for result code 0x110.
				setResult(0x110, intent);
				NewsCategoryActivity.this.finish();

			}
		});

		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText("News category");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {

	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}
}
