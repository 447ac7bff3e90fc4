/*
 * Reads the names once in initInfo, sorts them and keeps them as allModels. Each edit of the
 * filter box rebuilds shownModels from allModels and hands it to the adapter. The side bar jumps
 * the list to a letter through the adapter's section positions. A tap returns the name at the
 * tapped index of shownModels, so that list and the adapter's list must stay in step.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.ClearEditText;
import com.garterex.toafrica.framework.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Single-choice picker over a list of names (ports, payment types, facilitators, agencies), sorted
 * by letter with a letter side bar and a filter box. The names come in the string array extra
 * "logistics_trans" or "logistics_payment"; "flag" names what is picked. The chosen name goes back
 * under "resultKey" with result code 9992.
 */
public class SortListActivity extends BaseActivity<BasePresenter<?, ?, ?>> implements
        SideBar.OnTouchingLetterChangedListener, SortAdapter.OnItemClickListener {

    /**
     * This extra is read first; EXTRA_LOGISTICS_PAYMENT only when it is absent.
     */
    public static final String EXTRA_LOGISTICS_TRANS = "logistics_trans";
    public static final String EXTRA_LOGISTICS_PAYMENT = "logistics_payment";
    public static final String EXTRA_FLAG = "flag";
    public static final String RESULT_KEY = "resultKey";
    /**
     * Not RESULT_OK, so a caller must compare resultCode with this value.
     */
    public static final int RESULT_CODE_SELECTED = 9992;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ListView lv_sort;
    private SideBar sideBar;
    private ClearEditText filterEdit;

    private String flag;
    /**
     * All names the picker was started with, sorted; not changed after initInfo.
     */
    private final List<SortModel> allModels = new ArrayList<SortModel>();
    /**
     * The list the adapter shows; positions from onItemClick index into it.
     */
    private List<SortModel> shownModels = new ArrayList<SortModel>();
    private SortAdapter adapter;

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        String[] names = null;
        if (extras != null) {
            bootModeActivity = extras.getString("BootModeActivityKey");
            flag = extras.getString(EXTRA_FLAG);
            names = extras.getStringArray(EXTRA_LOGISTICS_TRANS);
            if (names == null) {
                names = extras.getStringArray(EXTRA_LOGISTICS_PAYMENT);
            }
        }
        if (names != null) {
            for (String name : names) {
                // Empty slots of the caller's array are left out.
                if (name != null) {
                    allModels.add(new SortModel(name));
                }
            }
        }
        // Example: "lagos", "3rd port", "Abuja" sort to "Abuja", "lagos", "3rd port": letters
        // first, then by name ignoring case.
        Collections.sort(allModels, new Comparator<SortModel>() {
            @Override
            public int compare(SortModel a, SortModel b) {
                // "#" groups come after the letters.
                boolean aOther = "#".equals(a.getSortLetters());
                boolean bOther = "#".equals(b.getSortLetters());
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        // A copy, so filtering replaces shownModels and leaves allModels whole.
        shownModels = new ArrayList<SortModel>(allModels);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.sort_list_activity);
        initTitleView();
        lv_sort = (ListView) findViewById(R.id.lv_sort);
        sideBar = (SideBar) findViewById(R.id.sidebar_sort);
        sideBar.setTextView((TextView) findViewById(R.id.dialog_sort));
        sideBar.setOnTouchingLetterChangedListener(this);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit_sort);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit filters from the full list again, so deleting characters widens the
                // result.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        // Needs flag from initInfo; with no flag or an unknown one the generic title shows.
        tv_title_name.setText(titleOf(flag));
    }

    @Override
    protected void initData() {
        adapter = new SortAdapter(this, shownModels, 1);
        adapter.setOnItemClickListener(this);
        lv_sort.setAdapter(adapter);
    }

    private int titleOf(String flag) {
        if ("startPort".equals(flag)) {
            return R.string.sort_list_title_start_port;
        } else if ("endPort".equals(flag)) {
            return R.string.sort_list_title_end_port;
        } else if ("payment".equals(flag)) {
            return R.string.sort_list_title_payment;
        } else if ("facilitator".equals(flag)) {
            return R.string.sort_list_title_facilitator;
        } else if ("agency".equals(flag)) {
            return R.string.sort_list_title_agency;
        }
        return R.string.sort_list_title;
    }

    /**
     * Shows only the names containing the text (ignoring case); an empty text shows all.
     */
    private void filter(String text) {
        // The text is trimmed and lower-cased once, e.g. " OS " becomes "os", which keeps "lagos"
        // and drops "Abuja".
        String key = text.trim().toLowerCase();
        List<SortModel> result = new ArrayList<SortModel>();
        for (SortModel model : allModels) {
            if (key.length() == 0 || model.getName().toLowerCase().contains(key)) {
                result.add(model);
            }
        }
        // The adapter gets the same new list, so its positions match shownModels for onItemClick.
        shownModels = result;
        adapter.updateListView(shownModels);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Before initData, or while the filter shows nothing, there is no entry to jump to.
        if (adapter != null && adapter.getCount() > 0) {
            int position = adapter.getPositionForSection(s.charAt(0));
            // -1 means no shown entry for that letter; the list stays where it is.
            if (position != -1) {
                lv_sort.setSelection(position);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // Reads from the filtered list: after typing "os", position 0 returns "lagos", not the
        // first name overall.
        intent.putExtra(RESULT_KEY, shownModels.get(position).getName());
        setResult(RESULT_CODE_SELECTED, intent);
        activityStack.remove(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first.
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            titleBack();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
