/*
 * Base fragment for screens with a search title bar; it wires the title views under v to itself
 * and sends each click to a search screen, the ITitleClickListener, or a QR scan. Subclasses call
 * initSearchTitle or initSearchHomeFragmentTitle after their layout is inflated, depending on
 * whether the bar has a search field or a search image. isHidePWSetting switches the bar to a back
 * button with no cart, and must be set before those init calls because they read it. A successful
 * scan, tracked by request code 2002, opens ResultActivity with the parsed text. The settings
 * popup lists the three title entries through an adapter built in onCreate.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.adapter.SettingListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.bean.SettingBean;

import org.lmw.tools.qr.ResultActivity;

public class BaseHomeSearchFragment<P extends BaseFragmentPresenter<?,?,?>> extends BaseFragment<P> implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Popup labels at positions 0, 1 and 2; onItemClick acts on 1 and 2, while a tap on position 0
     * only dismisses the popup.
     */
    private String[] title = {"Change Country", "Shop by Department", "Your Browsing History"};
    private SettingListAdapter adapter;
    private ListView listView;
    protected PopupWindow pwSetting;
    protected ImageView img_search_condition;
    protected LinearLayout rela_title_buy;
    protected ImageView iv_title_left_setting;
    protected ImageView iv_title_right_shopcart;
    protected EditText et_search_condition;
    protected TextView et_search_condition_tx;
    protected LinearLayout ll_img_left_setting;
    protected ImageView iv_title_right_qr;

    /**
     * Read by the init methods and by onClick, so a change after init changes the left button's
     * click but not its icon or the cart's visibility.
     */
    protected boolean isHidePWSetting = false;
    public void setHidePWSetting(boolean isHidePWSetting) {
        this.isHidePWSetting = isHidePWSetting;
    }

    /**
     * Only the cart click checks this for null; the back button and the popup items call it
     * directly, so it must be set before those can be tapped.
     */
    protected ITitleClickListener iTitleClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before toSetting attaches it to the popup list.
        adapter = new SettingListAdapter(layoutInflater, SettingBean.obtainList(title));
    }

    /**
     * Precondition: v is inflated and holds every id used here except et_search_condition_tx,
     * which is optional and null-checked; any other missing id makes findViewById return null and
     * setOnClickListener throw.
     */
    protected void initSearchTitle() {
        rela_title_buy = (LinearLayout) v.findViewById(R.id.rela_title_buy);
        iv_title_left_setting = (ImageView) v.findViewById(R.id.iv_title_left_setting);
        ll_img_left_setting = (LinearLayout) v.findViewById(R.id.ll_img_left_setting);
        ll_img_left_setting.setOnClickListener(this);
        iv_title_right_shopcart = (ImageView) v.findViewById(R.id.iv_title_right_shopcart);
        et_search_condition = (EditText) v.findViewById(R.id.et_search_condition);
        iv_title_right_qr = (ImageView) v.findViewById(R.id.iv_title_right_qr);
        iv_title_right_qr.setOnClickListener(this);

        iv_title_left_setting.setOnClickListener(this);
        iv_title_right_shopcart.setOnClickListener(this);
        et_search_condition.setOnClickListener(this);

        et_search_condition_tx = (TextView) v.findViewById(R.id.et_search_condition_tx);
        if (et_search_condition_tx != null) {
            et_search_condition_tx.setOnClickListener(this);
        }

        if (isHidePWSetting) {
            iv_title_left_setting.setImageResource(R.drawable.title_back);
            iv_title_right_shopcart.setVisibility(View.GONE);
        }
    }

    /**
     * Variant for bars with a search image instead of an edit field; ll_img_left_setting and
     * et_search_condition are not looked up here.
     */
    protected void initSearchHomeFragmentTitle(){
        rela_title_buy = (LinearLayout) v.findViewById(R.id.rela_title_buy);
        iv_title_left_setting = (ImageView) v.findViewById(R.id.iv_title_left_setting);
        iv_title_right_shopcart = (ImageView) v.findViewById(R.id.iv_title_right_shopcart);
        img_search_condition = (ImageView) v.findViewById(R.id.search_condition_image);
        iv_title_right_qr = (ImageView) v.findViewById(R.id.iv_title_right_qr);
        iv_title_right_qr.setOnClickListener(this);

        iv_title_left_setting.setOnClickListener(this);
        iv_title_right_shopcart.setOnClickListener(this);
        img_search_condition.setOnClickListener(this);

        if (isHidePWSetting) {
            iv_title_left_setting.setImageResource(R.drawable.title_back);
            iv_title_right_shopcart.setVisibility(View.GONE);
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Limits handling to the settings popup's list.
        if (parent.getId() == R.id.lv_setting) {
            switch (position) {
                case 1:
                    iTitleClickListener.toCategory();
                    break;
                case 2:
                    iTitleClickListener.toHistory();
                    break;
            }
            if (pwSetting != null) {
                pwSetting.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left_setting:
                // The left icon acts only as a back button in hide mode; otherwise the click does
                // nothing.
                if (isHidePWSetting) {
                    iTitleClickListener.toTitleBack();
                }
                break;

            // The search image, the edit field and the text view all open SearchActivity.
            case R.id.search_condition_image:
                Intent f = new Intent(getActivity(), SearchActivity.class);
                startActivity(f);
                break;

            case R.id.iv_title_right_shopcart:
                if (iTitleClickListener != null) {
                    iTitleClickListener.toShopcart();
                }
                break;
            case R.id.et_search_condition:
                //跳转到搜索界面
                Intent i = new Intent(getActivity(), SearchActivity.class);
                startActivity(i);
                break;
            case R.id.et_search_condition_tx:
                Intent i1 = new Intent(getActivity(), SearchActivity.class);
                startActivity(i1);
                break;
            case R.id.iv_title_right_qr:
                //扫码
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("key_title", getString(R.string.code_scanning));
                intent.putExtra("key_continuous_scan", false);
                // 2002 ties this request to the check in onActivityResult.
                startActivityForResult(intent, 2002);
                break;
        }
    }

    private void toSetting() {
        View view = layoutInflater.inflate(R.layout.setting_home, null);
        listView = (ListView) view.findViewById(R.id.lv_setting);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Width is four fifths of screenWidth, divided before multiplying: 1080 gives 216 * 4 =
        // 864, and 1079 gives 215 * 4 = 860 because of integer truncation.
        pwSetting = new PopupWindow(view, screenWidth / 5 * 4, LinearLayout.LayoutParams.MATCH_PARENT, true);
        pwSetting.setOutsideTouchable(true);
        // A transparent background, which together with setOutsideTouchable lets touches outside
        // the popup close it.
        pwSetting.setBackgroundDrawable(new ColorDrawable(0));
        pwSetting.update();
        pwSetting.setAnimationStyle(R.style.setting_style);
        // Anchored under rela_title_buy, so one of the init methods must have run first.
        pwSetting.showAsDropDown(rela_title_buy, 0, 0);
    }

    public void setiTitleClickListener(ITitleClickListener iTitleClickListener) {
        this.iTitleClickListener = iTitleClickListener;
    }

    public interface ITitleClickListener {
        void toCountry();

        void toCategory();

        void toHistory();

        void toShopcart();

        void toTitleBack();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan opens ResultActivity with whatever parseScanResult returns.
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            String result = CameraScan.parseScanResult(data);
            //处理扫描结果（在界面上显示）
            Intent i1 = new Intent(getActivity(), ResultActivity.class);
            i1.putExtra("scan_res", result);
            i1.putExtra("scan_pic","");
            startActivity(i1);
        }
    }
}
