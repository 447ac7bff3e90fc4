/*
 * Collects the settings step of a subscription (up to five keywords, countries, email and
 * frequency), checks them and writes them into the subscribe post bean it takes from the hosting
 * SubscribeActivity. The bean is then sent through SubscribePresenter as a new subscription (mode
 * 0) or an edit (mode 1). initView reads the activity state and fragment arguments before binding
 * views. Edit-mode prefill in initData writes into those bound views, so it needs that order.
 * Country choice is a round trip to CountryActivity with request code 9999, and post results are
 * forwarded to the activity.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.listener.OnBackPressedListener;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as both the subscribe view for its own presenter and a back-press handler; navigation goes
 * through OnSubscribeSettingListener, while post results go straight to the activity.
 */
public class SubscribeSettingFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, OnBackPressedListener {
    private static final String TAG = "SubscribeSettingFragment";

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_keyword1;
    private EditText et_keyword2;
    private EditText et_keyword3;
    private EditText et_keyword4;
    private EditText et_keyword5;
    private TextView tv_countryCode;
    private EditText et_email;
    private TextView tv_frequency;
    private TextView tv_subscribeBack;
    private TextView tv_subscribeNext;
    /**
     * Taken from the activity in initInfo and, in edit mode, swapped for the activity's edit bean
     * in initData; every setter in this class writes into this one object.
     */
    private SubscribePostBean subscribePostBean;
    private ListPopupWindow pw_frequency;
    private List<String> frequencyList;
    private CountryBean selectedCountryBean;
    /**
     * Stays null until CountryActivity returns a list; it is handed back to CountryActivity on the
     * next launch as the current selection.
     */
    private ArrayList<CountryBean> selectedCountryList;
    /**
     * Set to 1 just before CountryActivity is launched and checked in onActivityResult, so only
     * that request is handled.
     */
    private int selectMode;
    /**
     * True only after CountryActivity returned a non-null list; until then
     * buildCountryCodesAndNames leaves the bean's stored countries untouched.
     */
    private boolean isSelectedFromCountryList;
    private List<DemandCategoryBean> selectedSecondLevelCategoryBeans;
    private List<SubscribeChannelBean> selectedChannelBeans;
    /**
     * Country codes of the subscription being edited, passed to CountryActivity as its initial
     * selection.
     */
    private ArrayList<String> initCountryList;

    private Bundle extras;
    /**
     * 0 posts a new subscription and 1 posts an edit; it comes from the arguments and defaults to
     * 0.
     */
    private int mode;
    /**
     * Types 1 and 2 use countries and second-level categories; every other type uses channels, and
     * type 3 also hides the country row.
     */
    private int type;
    private OnSubscribeSettingListener settingListener;

    public SubscribeSettingFragment() {
    }

    /**
     * Lets the caller supply the navigation listener directly; the no-argument constructor falls
     * back to the activity in initInfo.
     */
    public SubscribeSettingFragment(OnSubscribeSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // initInfo has to come first, because initFragmentView reads type and initPopup reads
        // frequencyList and subscribePostBean.
        v = layoutInflater.inflate(R.layout.subscribe_setting_fragment, null, false);
        initInfo();
        initTitle();
        initBottom();
        initFragmentView();
        initPopup();
        return v;
    }

    private void initPopup() {
        // New subscriptions default to the first frequency, which is cycle 1; edit mode later
        // overwrites both the text and the cycle.
        tv_frequency.setText(frequencyList.get(0));
        subscribePostBean.setCycle(1);

        View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        // The list popup is anchored to the frequency field, spans the full screen width and lists
        // the same strings as frequencyList.
        pw_frequency = new ListPopupWindow(tv_frequency, R.id.lv_demand_post_unit,
                layoutInflater, UIUtils.getScreenWidth(getContext()), WindowManager.LayoutParams.WRAP_CONTENT, frequencyList) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View dropContent, int position, long id) {
                String s = frequencyList.get(position);
                tv_frequency.setText(s);
                // cycle values are 1-based
                subscribePostBean.setCycle(position + 1);
            }
        };
    }

    private void initFragmentView() {
        et_keyword1 = (EditText) v.findViewById(R.id.et_subscribe_keyword_1);
        et_keyword2 = (EditText) v.findViewById(R.id.et_subscribe_keyword_2);
        et_keyword3 = (EditText) v.findViewById(R.id.et_subscribe_keyword_3);
        et_keyword4 = (EditText) v.findViewById(R.id.et_subscribe_keyword_4);
        et_keyword5 = (EditText) v.findViewById(R.id.et_subscribe_keyword_5);

        tv_countryCode = (TextView) v.findViewById(R.id.tv_subscribe_country);
        tv_countryCode.setOnClickListener(this);
        if (type == 3) {
            LinearLayout ll_subscribe_country = (LinearLayout) v.findViewById(R.id.ll_subscribe_country);
            ll_subscribe_country.setVisibility(View.GONE);
        }
        et_email = (EditText) v.findViewById(R.id.et_subscribe_mail);
        tv_frequency = (TextView) v.findViewById(R.id.tv_subscribe_frequency);
        tv_frequency.setOnClickListener(this);
    }

    private void initInfo() {
        // Indexes of this resource array map to cycle values: index 0 is cycle 1, index 1 is cycle
        // 2, and so on.
        frequencyList = Arrays.asList(UIUtils.getApplicationContext().getResources().getStringArray(R.array.subscribe_frequency_string));
        subscribePostBean = ((SubscribeActivity)activity).getSubscribePostBean();
        selectedSecondLevelCategoryBeans = ((SubscribeActivity) activity).getSelectedSecondLevelCategoryBeans();
        selectedChannelBeans = ((SubscribeActivity) activity).getSelectedChannelBeans();
        // A fragment the system re-created has no listener; its activity is the listener.
        if (settingListener == null) {
            settingListener = (SubscribeActivity) activity;
        }
        extras = getArguments();
        // The arguments bundle must be present; a missing "type" reads as 0, which takes the
        // channel path in buildSubscribePostData.
        type = extras.getInt("type");
        mode = extras.getInt("extra_subscribe_mode", 0);
    }

    private void initTitle() {
        iv_back = (ImageView) v.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) v.findViewById(R.id.tv_title_name);
        tv_title.setText("Other Settings");
    }

    private void initBottom() {
        tv_subscribeBack = (TextView) v.findViewById(R.id.tv_subscribe_back);
        tv_subscribeBack.setOnClickListener(this);

        tv_subscribeNext = (TextView) v.findViewById(R.id.tv_subscribe_next);
        tv_subscribeNext.setText("OK");
        tv_subscribeNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter exists only from here on, so postSubscribe and initSubscribeEditData both
        // rely on initData having run.
        presenter = new SubscribePresenter(this, layoutInflater);

        // In edit mode the activity's edit bean replaces the post bean, so the defaults set in
        // initPopup are overwritten by the stored values.
        if (mode == 1) {
            subscribePostBean = ((SubscribeActivity) activity).getSubscribeEditBean();
            initSubscribeEditData();
        }
    }

    private void initSubscribeEditData() {
        List<String> countryCodes = presenter.getCountryCodes(subscribePostBean.getCountryCodes());
        if (countryCodes != null && countryCodes.size() > 0) {
            tv_countryCode.setText(subscribePostBean.getCountryCodes());
        }
        if (initCountryList == null) {
            initCountryList = new ArrayList<>();
        }
        if (countryCodes != null) {
            for (String countryCode : countryCodes) {
                initCountryList.add(countryCode);
            }
        }

        String keywords = subscribePostBean.getKeywords();
        // Only the first five comma-separated parts fill the fields, and extra parts are dropped;
        // "a,b" fills keywords 1 and 2 and leaves the rest as laid out. The stored keywords must
        // be non-null.
        String[] strings = keywords.split(",");
        for (int i = 0; i < strings.length; i++) {
            if (i == 0) {
                et_keyword1.setText(strings[i]);
            } else if (i == 1) {
                et_keyword2.setText(strings[i]);
            } else if (i == 2) {
                et_keyword3.setText(strings[i]);
            } else if (i == 3) {
                et_keyword4.setText(strings[i]);
            } else if (i == 4) {
                et_keyword5.setText(strings[i]);
            }
        }
        // Right after loading, no country has been picked here, so the flag is false and the
        // bean's stored names decide the label.
        updateSelectedCountryView(isSelectedFromCountryList);
        et_email.setText(subscribePostBean.getEmail());
        int cycle = subscribePostBean.getCycle();
        // The stored cycle must be between 1 and the number of frequencies; cycle 3 shows
        // frequencyList.get(2).
        tv_frequency.setText(frequencyList.get(cycle - 1));
    }

    /**
     * Toggles the popup, so tapping the anchor a second time closes it.
     */
    private void showPopupwindow(PopupWindow popWin, View anchor, int x, int y) {
        if (popWin.isShowing()) {
            popWin.dismiss();
        } else {
            popWin.showAsDropDown(anchor, x, y);
        }
    }

    @Override
    public int onBackPressed() {
        // Handles the system back key the same way as the bottom back button.
        settingListener.back(this);
        return 1;
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelResultBean) {

    }

    @Override
    public void updateSubscribeListData(String backgroundResult) {

    }

    /**
     * The hosting activity must implement ISubscribeView, because the result is cast and passed to
     * it.
     */
    @Override
    public void updateSubscribePostResult(BaseResultBean resultBean) {
        Log.d(TAG, resultBean.toString());
        ((ISubscribeView) activity).updateSubscribePostResult(resultBean);
    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {

    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean resultMultiBean) {

    }



    /**
     * This class only ever calls back; next is declared but not invoked here.
     */
    public interface OnSubscribeSettingListener {
        void back(SubscribeSettingFragment settingFragment);
        void next(SubscribeSettingFragment settingFragment);
    }

    /**
     * Returns false after showing a toast at the first failed check. Keywords and countries are
     * written into the bean before the email is checked, so they stay updated even when the email
     * then fails.
     */
    private boolean buildSubscribePostData() {
        String keyword1 = et_keyword1.getText().toString();
        String keyword2 = et_keyword2.getText().toString();
        String keyword3 = et_keyword3.getText().toString();
        String keyword4 = et_keyword4.getText().toString();
        String keyword5 = et_keyword5.getText().toString();

        if (TextUtils.isEmpty(keyword1) && TextUtils.isEmpty(keyword2)
            && TextUtils.isEmpty(keyword3) && TextUtils.isEmpty(keyword4)
            && TextUtils.isEmpty(keyword5)) {
            displayToast("Keyword can't be empty!");
            return false;
        }
        // Each non-empty keyword is added with a trailing comma and the last comma is cut off;
        // "a", "", "c" gives "a,c". The check above ensures at least one keyword, so the builder
        // is never empty here.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(keyword1)) {
            sb.append(keyword1);
            sb.append(",");
        }
        if (!TextUtils.isEmpty(keyword2)) {
            sb.append(keyword2);
            sb.append(",");
        }
        if (!TextUtils.isEmpty(keyword3)) {
            sb.append(keyword3);
            sb.append(",");
        }
        if (!TextUtils.isEmpty(keyword4)) {
            sb.append(keyword4);
            sb.append(",");
        }
        if (!TextUtils.isEmpty(keyword5)) {
            sb.append(keyword5);
            sb.append(",");
        }
        String keywords = sb.substring(0, sb.length() - 1);
        subscribePostBean.setKeywords(keywords);

        // Types without a country row send empty country names, and their country codes are left
        // unchanged.
        if (type == 1 || type == 2) {
            buildCountryCodesAndNames(isSelectedFromCountryList);
        } else {
            subscribePostBean.setCountryNames("");
        }

        String email = et_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            displayToast("Email can't be empty!");
            return false;
        } else {
            String emailRegex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@" +
                "([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern pattern = Pattern.compile(emailRegex);
            boolean emailMatched = pattern.matcher(email).matches();
            if (!emailMatched) {
                displayToast("Malformed email!");
                return false;
            }
        }
        subscribePostBean.setEmail(email);

        StringBuilder categoryIds = new StringBuilder();
        StringBuilder categoryNames = new StringBuilder();
        // Channel types use the activity's selected channels; types 1 and 2 use its selected
        // second-level categories with English names.
        if (type != 1 && type != 2) {
            for (SubscribeChannelBean bean : selectedChannelBeans) {
                categoryIds.append(bean.getId());
                categoryIds.append(",");
                categoryNames.append(bean.getChannelName());
                categoryNames.append(",");
            }
        } else {
            for (DemandCategoryBean bean : selectedSecondLevelCategoryBeans) {
                categoryIds.append(bean.getId());
                categoryIds.append(",");
                categoryNames.append(bean.getCategoryNameEn());
                categoryNames.append(",");
            }
        }
        // The trailing comma is cut off the same way as for keywords, so ids 4 and 9 become "4,9".
        subscribePostBean.setCategoryIds(categoryIds.substring(0, categoryIds.length() - 1));
        subscribePostBean.setCategoryNames(categoryNames.substring(0, categoryNames.length() - 1));
        subscribePostBean.setType(type);
        return true;
    }

    private void postSubscribe() {
        if (buildSubscribePostData()) {
            // Modes other than 0 and 1 build the data but post nothing.
            if (mode == 0) {
                presenter.postSubscribe(subscribePostBean);
            } else if (mode == 1) {
                presenter.postEditSubscribe(subscribePostBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title back arrow closes the whole activity, while the bottom back button only
            // asks the listener to step back.
            case R.id.iv_title_back:
                activity.finish();
                break;
            case R.id.tv_subscribe_back:
                settingListener.back(this);
                break;
            case R.id.tv_subscribe_country:
                displayToast("select country code");
                Intent intent = new Intent(getActivity(), CountryActivity.class);
                // In edit mode the stored codes go along as the initial selection, plus the latest
                // pick if there is one. In new mode the current pick is sent, which is null before
                // the first result.
                intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
                selectMode = 1;
                intent.putExtra("mode_select", 1);
                if (mode == 1) {
                    intent.putExtra("init_selected", true);
                    intent.putStringArrayListExtra("init_selected_list", initCountryList);
                    if (isSelectedFromCountryList) {
                        intent.putParcelableArrayListExtra("country_select", selectedCountryList);
                    }
                } else if (mode == 0) {
                    intent.putParcelableArrayListExtra("country_select", selectedCountryList);
                }
                startActivityForResult(intent, 9999);
                break;
            case R.id.tv_subscribe_frequency:
                // A y offset of minus the anchor height moves the drop-down up by one row, so the
                // popup starts level with the top of the frequency field.
                showPopupwindow(pw_frequency, tv_frequency, 0, -tv_frequency.getHeight());
                break;
            case R.id.tv_subscribe_next:
                postSubscribe();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null list clears the flag, so later builds keep the bean's existing countries instead
        // of using this result.
        if (requestCode == 9999 && selectMode == 1) {
            selectedCountryList  = data.getParcelableArrayListExtra("resultKey");
            isSelectedFromCountryList = true;
            if (selectedCountryList == null) {
                isSelectedFromCountryList = false;
            } else {
                updateSelectedCountryView(true);
            }
        }
    }

    /**
     * Rebuilds the bean's countries from the current pick, then shows the names or a placeholder
     * when they are empty.
     */
    private void updateSelectedCountryView(boolean isSelectedFromCountryList) {
        buildCountryCodesAndNames(isSelectedFromCountryList);
        String countryNames = subscribePostBean.getCountryNames();
        if (TextUtils.isEmpty(countryNames)) {
            tv_countryCode.setText("Expected Country/Region");
        } else {
            tv_countryCode.setText(countryNames);
        }
    }

    private void buildCountryCodesAndNames(boolean isSelectedFromCountryList) {
        // Writes only after a real pick: codes "NG" and "KE" become "NG,KE", with names joined the
        // same way, and an empty pick clears both fields.
        if (isSelectedFromCountryList && selectedCountryList != null) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sbName = new StringBuilder();
            for (CountryBean bean : selectedCountryList) {
                sb.append(bean.getCountryCode());
                sb.append(",");
                sbName.append(bean.getRegionNameEn());
                sbName.append(",");
            }
            if (sb.length() > 0 && sbName.length() > 0) {
                subscribePostBean.setCountryCodes(sb.substring(0, sb.length() - 1));
                subscribePostBean.setCountryNames(sbName.substring(0, sbName.length() - 1));
            } else {
                subscribePostBean.setCountryCodes("");
                subscribePostBean.setCountryNames("");
            }
        }
    }
}
