/*
 * Hosts a two-tab pager of favorited products and subscriptions under a sliding tab strip, with a
 * title-bar button that toggles edit mode on whichever tab is showing. initInfo loads the tab
 * titles, and initView then uses them for the pager adapter and its offscreen limit. initView
 * builds both fragments, wires the title bar, then attaches the pager to the strip. Each tab keeps
 * its own edit flag: onClick flips the flag for the current page and notifies that page's fragment
 * through OnHeadEditSelectedListener, while editSelected(int) resyncs the label to a page's flag.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.FavoriteFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.fragment.FavoriteFragment;
import com.garterex.toafrica.fragment.SubscriptionsFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.FavoriteSumPresenter;
import com.garterex.toafrica.view.IFavoriteSumView;

import java.util.HashMap;
import java.util.Map;

public class FavoriteActivity extends BaseFragmentActivity<FavoriteSumPresenter> implements IFavoriteSumView , View.OnClickListener,PagerSlidingTabStrip.OnFavoritePagerListener{
	
	/** title **/
	private TextView tv_title_right;
	/**
	 * Edit flag for page FAVORITE_PRODUCT; isEdit_supplier does the same for page
	 * SUBSCRIBE_PRODUCT, so switching tabs does not carry edit mode from one page to the other.
	 */
	private boolean isEdit_product = false;
	private boolean isEdit_supplier = false;
	
	//viewPager
	private FavoriteFragmentPagerAdapter adapter;
	
	private ViewPager favorite_vg;
	private PagerSlidingTabStrip favorite_strip;
	
	private FavoriteFragment favoriteFragment;			//收藏产品的fragment
	private SubscriptionsFragment subscriptionsFragment;//订阅列表fragment
	/**
	 * Page indexes; they match the ViewPager positions compared in onClick and editSelected, and
	 * their string forms are the keys in mapFragments.
	 */
	public static final int FAVORITE_PRODUCT = 0;	    //收藏产品标志
	public static final int SUBSCRIBE_PRODUCT= 1;	  	//订阅产品标志
	
	private String[] pageTitles;						// 收藏与关注的标题
	private int currentPage = -1;
	
	/**
	 * Fragments keyed by page index as a string ("0" and "1"), handed to the pager adapter
	 * together with pageTitles.
	 */
	protected Map<String, BaseFragment> mapFragments = new HashMap<String, BaseFragment>();
	 /**
	  * Implemented by both tab fragments, since each is assigned to a callback field;
	  * editSelected() is called right after the activity flips that tab's edit flag.
	  */
	 public interface OnHeadEditSelectedListener {
	        public void editSelected();
		}
    public OnHeadEditSelectedListener mCallback_product;
    public OnHeadEditSelectedListener mCallback_supplier;
    @Override
    protected void initInfo() {
          pageTitles = StringUtils.getResourceStringArray(R.array.favorite_kind);
    }
    @Override
    protected void initView() {
    	super.initView();
        
        setContentView(R.layout.favorite_subscription_activity);
        initFragmentView();
        initTitleView();
        
        favorite_strip = (PagerSlidingTabStrip) findViewById(R.id.favorite_indicator);
        favorite_strip.setOnPagerListener(this);
        favorite_strip.setShouldExpand(true);
        favorite_vg	 = (ViewPager) findViewById(R.id.favorite_contact);
        // pageTitles must already be loaded by initInfo; its length also sets the offscreen limit,
        // so neither tab's page is torn down when the user switches tabs.
        adapter = new FavoriteFragmentPagerAdapter(fragmentManager,mapFragments,pageTitles);
        
        //设置缓存的view数量
        favorite_vg.setOffscreenPageLimit(pageTitles.length);
        favorite_vg.setAdapter(adapter);
		favorite_strip.setViewPager(favorite_vg);
        favorite_strip.setIndicatorColor(getResources().getColor(R.color.layout_view_bg_color));
        // Opens on the favorite-products tab.
        favorite_vg.setCurrentItem(FAVORITE_PRODUCT);
    }
    
    @Override
    protected void initFragmentView() {
    	// The same instances go into the callback fields and into mapFragments, so edit
    	// notifications reach the fragments handed to the pager.
    	favoriteFragment = new FavoriteFragment();
    	subscriptionsFragment= new SubscriptionsFragment();
    	mCallback_product = favoriteFragment;
    	mCallback_supplier = subscriptionsFragment;
    	
    	mapFragments.put(FAVORITE_PRODUCT + "", favoriteFragment);
    	mapFragments.put(SUBSCRIBE_PRODUCT  + "", subscriptionsFragment);
    }

    @Override
    protected void initTitleView() {
    	ImageView iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		TextView title =(TextView) this.findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		title.setText(R.string.favorite_title);
		tv_title_right=(TextView) this.findViewById(R.id.tv_title_right);
	    tv_title_right.setText(R.string.favorite_title_right_edit);
	    tv_title_right.setOnClickListener(this);
      }
      
     @Override
    protected void initData() {
        presenter = new FavoriteSumPresenter(this, layoutInflater);
      }  

  	@Override
  	public void onClick(View v) {
  		switch (v.getId()) {
  		case R.id.iv_title_back:
   	 		titleBack();
   	 		break;
  		case R.id.tv_title_right:
  			// Only the visible page's flag and fragment change; the two checks cannot both match
  			// because the pager has a single current item. The label shows the done text while
  			// editing and the edit text otherwise.
  			if(favorite_vg.getCurrentItem() == 0){
  				// 收藏产品编辑管理
  				if(isEdit_product){
    				isEdit_product=false;
    				tv_title_right.setText(R.string.shopcart_title_right_edit);
    			}else{
    				isEdit_product=true;
    				tv_title_right.setText(R.string.shopcart_title_right_done);
    			}
  			
  				mCallback_product.editSelected();
  			}
  			if (favorite_vg.getCurrentItem() == 1) {
  				// 订阅供应商编辑管理
  				if(isEdit_supplier){
    				isEdit_supplier=false;
    				tv_title_right.setText(R.string.shopcart_title_right_edit);
    			}else{
    				isEdit_supplier=true;
    				tv_title_right.setText(R.string.shopcart_title_right_done);
    			}
  				mCallback_supplier.editSelected();
  			}
  			
  			
  			break;
  		}
  		
  	}

	@Override
	public void loginResult(Object resultBean) {
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
	}

	@Override
	public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
	}

	@Override
	public void editSelected(int index) {
		// Leaves the flag as it is and only sets the label to match it; for example, index 1 with
		// isEdit_supplier true shows the done text.
		if(index == 0){// 产品收藏的编辑状态
			if(!isEdit_product){
				isEdit_product=false;
				tv_title_right.setText(R.string.shopcart_title_right_edit);
			}else{
				isEdit_product=true;
				tv_title_right.setText(R.string.shopcart_title_right_done);
			}
		}
		if (index == 1) {
			// 订阅供应商编辑状态
			if(!isEdit_supplier){
				isEdit_supplier=false;
				tv_title_right.setText(R.string.shopcart_title_right_edit);
			}else{
				isEdit_supplier=true;
				tv_title_right.setText(R.string.shopcart_title_right_done);
			}
		}
	}

}
