package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.fragment.MarketAddTopicsFragment;
import com.garterex.toafrica.fragment.MarketMyTopicsFragment;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.MarketAddTopicBean;
import com.garterex.toafrica.model.bean.MarketMytopicBean;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.presenter.MarketTitleInfoPresenter;
import com.garterex.toafrica.view.IMarketTitleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Manages a user's market topics on two tabs. Add Topic lists the available topics as child lists
 * indexed by their position in group, and My Topics lists the chosen ones in addTopicDelVal.
 * Choosing a topic on the Add tab appends it to addTopicDelVal, while removing one on My Topics
 * puts it back into the child list at its group index. Switching tabs builds a fresh fragment from
 * the current lists. initInfo restores both lists from ConfigCache JSON and merges in entries from
 * the market shared preferences, onPause writes all three stores back, and initInfo has to run
 * before initView, which reads flag and bundle_.
 */
public class MartketTitleInfoSingleActivity extends BaseActivity<MarketTitleInfoPresenter> implements IMarketTitleInfo,
        View.OnClickListener, MarketAddTopicsFragment.OnHeadlineSelectedListener, MarketMyTopicsFragment.OnMyTopicsSelectedListener {
    private Button add_topic_unselected_btn, add_topic_selected_btn,
            mytopic_unselected_btn, mytopic_selected_btn;
    private MarketMyTopicsFragment marketMyTopicsFragment;
    private MarketAddTopicsFragment marketAddTopicsFragment;
    /**
     * Arguments for the first Add Topic fragment, filled only from the cached lists in initInfo.
     * Later tab switches use getAddtopicBundle instead, so edits are included.
     */
    private Bundle bundle_ = new Bundle();
    private ImageView backFirstPage;
    private String RESPONSE = "articleTitle";
    private String RESPONSE_LIST = "beanlist";
    private boolean isAddClick = false;
    private boolean isMyClick = false;


    public List<List<MartketShowBean>> child;
    public List<String> group;
    public static String addTopicMarketFlag = "addtopicmarketflag";
    public static String myTopicMarketFlag = "mytopicmarketflag";
    private Map<String, Integer> allDataIndex;
    // 添加的Child标题
    private List<MartketShowBean> addTopicDelVal;
    /**
     * Value of the redFlag extra; any non-null value opens the screen on My Topics.
     */
    private String flag;
    private Bundle bundle;
    /**
     * Toast shown for the last added topic. It is cancelled before a new one appears or when the
     * My Topics tab is chosen.
     */
    private Toast toastStart=null;


    /***
     * 功能点击事件：
     * 切换AddTopic和MyTopic页面
     * 返回主界面
     * */
    @Override
    public void onClick(View v) {
        // One transaction per click, committed at the end for every branch; for the back control
        // it is committed with nothing added.
        FragmentManager fm2 = getSupportFragmentManager();
        FragmentTransaction transaction = fm2.beginTransaction();
        switch (v.getId()) {
            case R.id.article_option_back:
                // Returns by starting MarketTopicSearchActivity again and finishing, instead of
                // popping the back stack.
                Intent intent = new Intent(MartketTitleInfoSingleActivity.this, MarketTopicSearchActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.add_topic_selected:
            case R.id.add_topic_unselected:
                add_topic_unselected_btn.setVisibility(View.INVISIBLE);
                add_topic_selected_btn.setVisibility(View.VISIBLE);
                mytopic_unselected_btn.setVisibility(View.VISIBLE);
                mytopic_selected_btn.setVisibility(View.INVISIBLE);
                // A popup left open on the My Topics list is dismissed before its fragment is
                // replaced.
                if (marketMyTopicsFragment != null && marketMyTopicsFragment.mListView != null) {
                    marketMyTopicsFragment.mListView.dismissPopWindow();
                }
                marketAddTopicsFragment = new MarketAddTopicsFragment();
                // Built from the current child and group lists, so topics returned from My Topics
                // appear in the list.
                marketAddTopicsFragment.setArguments(getAddtopicBundle());
                // replace() removes the fragment already in the container, so only one instance
                // is shown per tab click.
                transaction.replace(R.id.id_content_articleoption, marketAddTopicsFragment);
                break;
            case R.id.mytopic_unselected:
            case R.id.mytopic_selected:
                if(toastStart!=null){
                    toastStart.cancel();
                }
                add_topic_unselected_btn.setVisibility(View.VISIBLE);
                add_topic_selected_btn.setVisibility(View.INVISIBLE);
                mytopic_unselected_btn.setVisibility(View.INVISIBLE);
                mytopic_selected_btn.setVisibility(View.VISIBLE);
                marketMyTopicsFragment = new MarketMyTopicsFragment();
                // Gets the current addTopicDelVal, including topics added since the last switch.
                marketMyTopicsFragment.setArguments(getMytopicBundle());
                transaction.replace(R.id.id_content_articleoption, marketMyTopicsFragment);
                break;
        }
        transaction.commit();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    /**
     * 从首页获取过来的宿主key
     */
    @Override
    protected void initInfo() {
        // Expects the starting intent to carry extras, as the link in MarketTopicSearchActivity
        // does.
        bundle = getIntent().getExtras();
        addTopicDelVal = new ArrayList<>();
        flag = (String) bundle.get("redFlag");
        //获取最初的AddTopic列表的数据
        String responseAdd = ConfigCache.getUrlCache(addTopicMarketFlag);
        // A missing or unparsable cache leaves child and group null. getChangedAddTopicChild and
        // getChangedAddTopicChildDel then do nothing.
        if (TextUtils.isEmpty(responseAdd) == false) {
            try {
                MarketAddTopicBean value = FastJsonUtils.getSingleBean(responseAdd, MarketAddTopicBean.class);
                group = value.getGroupName();
                child = value.getChildName();
                bundle_.putSerializable("child", (Serializable) child);
                bundle_.putSerializable("group", (Serializable) group);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //获取用户自己的mytopic内容
        String response = ConfigCache.getUrlCache(myTopicMarketFlag);
        if (TextUtils.isEmpty(response) == false) {
            try {
                MarketMytopicBean mytopicbean = FastJsonUtils.getSingleBean(response, MarketMytopicBean.class);
                // The parsed list replaces the empty list created above. If the cached bean has no
                // topics, the empty list is kept.
                if (mytopicbean.getMytopic() != null) {
                    addTopicDelVal = mytopicbean.getMytopic();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //初始化sharedPreferences缓存
        initSharedPreferencesMarket();
        // Runs after both caches are read, so preference entries are merged into the restored
        // lists.
        adjustListValue();
    }

    /**
     * Merges topics stored in the market shared preferences into My Topics. Each stored bean not
     * already in addTopicDelVal (checked by contains) is appended and removed from its Add Topic
     * group. For example, a key "Cotton3" written by handleSharedpre yields a bean titled Cotton
     * in group 3, which moves from child.get(3) to My Topics.
     */
    public void adjustListValue() {
        //  对Child中的数值进行处理
        for (String keychild : sharedPreferencesMarket.getAll().keySet()) {
            MartketShowBean array = (MartketShowBean) readProduct(keychild);
            if (addTopicDelVal != null && addTopicDelVal.contains(array) == false) {
                addTopicDelVal.add(array);
                getChangedAddTopicChildDel(child, array);
            }
        }
        
    }

    /**
     * Builds the same title+groupId keys that handleSharedpre uses; for example, title "Cotton"
     * with groupId "3" gives "Cotton3".
     */
    public List<String> getAddTopicDelValKeyList(List<MartketShowBean> addTopicDelVal) {
        List<String> child = new ArrayList<String>();
        for (int i = 0; i < addTopicDelVal.size(); i++) {
            child.add(addTopicDelVal.get(i).getTitle() + addTopicDelVal.get(i).getGroupId());
        }
        return child;

    }
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
    }
    /**
     * 初始化 控件
     */
    @Override
    protected void initView() {
        setContentView(R.layout.article_option_activity);
        add_topic_unselected_btn = (Button) findViewById(R.id.add_topic_unselected);
        add_topic_selected_btn = (Button) findViewById(R.id.add_topic_selected);
        mytopic_unselected_btn = (Button) findViewById(R.id.mytopic_unselected);
        mytopic_selected_btn = (Button) findViewById(R.id.mytopic_selected);
        backFirstPage = (ImageView) findViewById(R.id.article_option_back);
        FragmentManager fm = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) fm.findFragmentById(R.id.id_content_articleoption);
        // flag comes from initInfo. Null means the Add Topic tab; otherwise the My Topics tab
        // opens, with the selected and unselected button pairs swapped to match.
        if (flag == null) {
            fragment = new MarketAddTopicsFragment();
            ((MarketAddTopicsFragment) fragment).setArguments(bundle_);
        } else {
            fragment = new MarketMyTopicsFragment();
            ((MarketMyTopicsFragment) fragment).setArguments(getMytopicBundle());
            add_topic_unselected_btn.setVisibility(View.VISIBLE);
            add_topic_selected_btn.setVisibility(View.INVISIBLE);
            mytopic_unselected_btn.setVisibility(View.INVISIBLE);
            mytopic_selected_btn.setVisibility(View.VISIBLE);
        }
        FragmentManager fManager = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fManager.beginTransaction();
        transaction.add(R.id.id_content_articleoption, fragment).commit();
        add_topic_unselected_btn.setOnClickListener(this);
        add_topic_selected_btn.setOnClickListener(this);
        mytopic_unselected_btn.setOnClickListener(this);
        mytopic_selected_btn.setOnClickListener(this);

        backFirstPage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    public void loginResult(Object resultBean) {

    }

    /**
     * AddTopic中点击的child加入MyTopic，并提示
     */
    @Override
    public void onArticleSelected(MartketShowBean deletedItem, int groupId, int childId, int toastHeight) {
        //保存到addTopic
        addTopicDelVal.add(deletedItem);
        initToast(deletedItem.getTitle(),toastHeight);
    }
    private void initToast(String Title,int upDistance) {
        // The alert fills the screen width and a tenth of its height; for example, a 1080 by 1920
        // screen gives 1080 by 192.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight/10);
        LayoutInflater mInflater = this.getLayoutInflater();
        View view = mInflater.inflate(R.layout.article_toast_layout, null);
        LinearLayout toastRoot = (LinearLayout) view.findViewById(R.id.toast_layout_root);
        TextView tvAlert = new TextView(this);
        tvAlert.setText("["+Title+"] added to my topics!");
        tvAlert.setLayoutParams(lp);
        tvAlert.setBackgroundColor(Color.GREEN);
        tvAlert.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
        tvAlert.setTextSize(20);
        tvAlert.setTextColor(Color.BLACK);
        toastRoot.addView(tvAlert);
        // Cancelling the previous toast keeps rapid additions from queueing one after another.
        if(toastStart!=null){
            toastStart.cancel();
        }
        toastStart = new Toast(MartketTitleInfoSingleActivity.this);
        // Shown near the top of the screen, 100 pixels down.
        toastStart.setGravity(  Gravity.TOP, 0, 100);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(view);
        toastStart.show();
    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
    }

    /*
     * 将Mytopic中删除的child值加回addTopic中
     */
    @Override
    public void onMytopicSelected(MartketShowBean deletedItem) {
        // The removed topic goes back to the end of the Add Topic group given by its groupId.
        getChangedAddTopicChild(child, deletedItem);
    }

    /**
     * groupId must parse as an integer and be a valid index into addtopic; for example, groupId
     * "2" appends value to addtopic.get(2). A null addtopic leaves everything unchanged.
     */
    public void getChangedAddTopicChild(List<List<MartketShowBean>> addtopic,
                                        MartketShowBean value) {
        if (addtopic != null) {
            int groupPos = Integer.parseInt(value.getGroupId());
            List<MartketShowBean> newChild = addtopic.get(groupPos);
            newChild.add(value);
        }
    }

    /**
     * Removes the first child whose title equals delWord's title from the group at delWord's
     * groupId, then stops. It does nothing for a null argument or an index past the last group,
     * for example groupId "4" with four groups (indices 0 to 3).
     */
    public void getChangedAddTopicChildDel(List<List<MartketShowBean>> addtopic, MartketShowBean delWord) {
    	if(delWord==null||addtopic==null) {
    		return;   		
    	}else if(Integer.parseInt(delWord.getGroupId())>addtopic.size()-1){
    		return;
    	}else{
    		for (int i = 0; i < addtopic.get(Integer.parseInt(delWord.getGroupId())).size(); i++) {
    		    if (addtopic.get(Integer.parseInt(delWord.getGroupId())).get(i).getTitle().equals(delWord.getTitle())) {
    			addtopic.get(Integer.parseInt(delWord.getGroupId())).remove(i);
    			return;
    		   }
    	    }
    	}

    }

    /**
     * Packs the current child and group lists under the same keys as bundle_, so a new Add Topic
     * fragment sees all edits so far.
     */
    public Bundle getAddtopicBundle() {
        Bundle bd = new Bundle();
        bd.putSerializable("child", (Serializable) child);
        bd.putSerializable("group", (Serializable) group);
        return bd;
    }

    /**
     * Removes from mytopic, in place, every entry equal to any string in delWord, and returns that
     * same list.
     */
    public List<String> getChangedMyTopicChild(List<String> mytopic,
                                               List<String> delWord) {
        mytopic.removeAll(delWord);
        return mytopic;
    }

    /**
     * The My Topics fragment reads its topics under the "list" key.
     */
    public Bundle getMytopicBundle() {
        Bundle bd = new Bundle();
        bd.putSerializable("list", (Serializable) addTopicDelVal);
        return bd;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //缓存topic数据
        MarketMytopicBean dataMytopic = new MarketMytopicBean();
        dataMytopic.setMytopic(addTopicDelVal);
        ConfigCache.setUrlCache(FastJsonUtils.convertDataToJsonString(dataMytopic), myTopicMarketFlag);
        MarketAddTopicBean dataAddtopic = new MarketAddTopicBean();
        dataAddtopic.setChildName(child);
        dataAddtopic.setGroupName(group);
        ConfigCache.setUrlCache(FastJsonUtils.convertDataToJsonString(dataAddtopic), addTopicMarketFlag);
        // The preference copy is rebuilt last, from addTopicDelVal.
        handleSharedpre();
    }

    public void handleSharedpre() {
        // Clearing and committing first drops topics removed since the last save. Topics sharing a
        // title and groupId end up under one key, holding the last one saved.
        editMarket.clear();
        editMarket.commit();
        for (int i = 0; i < addTopicDelVal.size(); i++) {
            saveProduct(addTopicDelVal.get(i).getTitle() + addTopicDelVal.get(i).getGroupId(),
                    addTopicDelVal.get(i));
        }
    }


}
