/*
 * Shows a dialog with a search field and a list of unit strings, lets the user filter by substring
 * and pick one, and reports the choice through OnOptionSelectedListener. units holds the full list
 * and tmpUnits the filtered list the adapter displays. searchUnit rebuilds tmpUnits and resets the
 * selection to the first entry on every text change, editor action or search-icon tap. The views
 * are built in show(), not in the constructor, and searchUnit needs the adapter that initData
 * creates, so filtering works only once the dialog has been shown.
 */
package com.garterex.toafrica.framework.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.UnitSelectionDialogAdapter;
import com.garterex.toafrica.framework.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitSelectionDialog extends AlertDialog implements TextView.OnEditorActionListener
       ,TextWatcher, View.OnClickListener{

    private static final String TAG = "UnitSelectionDialog";

    private ImageView iv_searchConfirm;
    private EditText et_searchContent;

    private ListView lv_content;
    private UnitSelectionDialogAdapter adapter;

    private TextView tv_cancel;
    private TextView tv_ok;

    // 记录list选中位置
    private int selectedPosition = 0;
    // 所有
    private List<String> units;
    /**
     * The filtered subset of units in their original order; selectedPosition always indexes into
     * this list, not into units.
     */
    private List<String> tmpUnits;
    /**
     * Holds tmpUnits.get(selectedPosition), or "" when the filter matches nothing; the OK handler
     * reads tmpUnits directly instead of this field.
     */
    private String selected;

    private LayoutInflater layoutInflater;

    private Context context;

    private OnOptionSelectedListener optionSelectedListener;

    public void setOptionSelectedListener(OnOptionSelectedListener optionSelectedListener) {
        this.optionSelectedListener = optionSelectedListener;
    }

    /**
     * tmpUnits starts as a copy of the given units, while units itself is kept by reference as the
     * source for every filter.
     */
    public UnitSelectionDialog(Context context, LayoutInflater layoutInflater, List<String> units) {
        super(context);
        this.context = context;
        this.units = units;
        tmpUnits=new ArrayList<>();
        tmpUnits.addAll(units);
        this.layoutInflater = layoutInflater;
    }

    /**
     * tmpUnits is not cleared here; the next searchUnit call rebuilds it from the new units.
     */
    public void setUnits(List<String> units) {
        this.units = units;
        tmpUnits.addAll(units);
    }

    @Override
    public void show() {
        // initView runs after super.show(), so each show inflates a fresh content view and
        // attaches new listeners, while the adapter from initData is reused.
        super.show();
        initView();
        initAttr();
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.unit_select_dialog, null,
                false);
        // Takes 80% of the screen, with +0.5 rounding before the int cast; a width of 1081 gives
        // 864.8 + 0.5 = 865.3, which becomes 865.
        int width = (int) (UIUtils.getScreenWidth(context) * 0.8 + 0.5);
        int height = (int) (UIUtils.getScreenHeight(context) * 0.8
                + 0.5);
        setContentView(view, new ViewGroup.LayoutParams(width, height));

        // Clearing these flags lets the EditText in an AlertDialog take focus and raise the soft
        // keyboard, which the next call asks to show.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        iv_searchConfirm = (ImageView) view.findViewById(R.id.iv_search_confirm);
        iv_searchConfirm.setOnClickListener(this);

        et_searchContent = (EditText) view.findViewById(R.id.et_search_condition);
        // 默认获取焦点
        et_searchContent.setFocusable(true);
        et_searchContent.setFocusableInTouchMode(true);
        et_searchContent.requestFocus();
        et_searchContent.addTextChangedListener(this);
        et_searchContent.setOnEditorActionListener(this);

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);


        lv_content = (ListView) view.findViewById(R.id.lv_content);
    }

    private void initData() {
        // The adapter is created only once; an item click records both the index and the unit
        // string, then refreshes the list.
        if (adapter == null) {
            adapter = new UnitSelectionDialogAdapter(layoutInflater, tmpUnits, selectedPosition) {
                @Override
                public void onItemClicked(int pos, View view) {
                    UnitSelectionDialog.this.selectedPosition = pos;
                    UnitSelectionDialog.this.selected = UnitSelectionDialog.this.tmpUnits.get(pos);
                    notifyDataSetChanged();
                }
            };
        }
        lv_content.setAdapter(adapter);
        // An empty filter copies every unit into tmpUnits and selects index 0, so the list starts
        // full with the first unit selected.
        searchUnit("");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d(TAG, s.toString());
        // Every keystroke refilters the list, so the selection is reset to the top after each
        // edit.
        searchUnit(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        searchUnit(et_searchContent.getText().toString());
        // Returning false does not consume the action, so the editor's default handling still runs
        // after the refilter.
        return false;
    }

    /**
     * The match is a case-sensitive substring test; for example, units [kg, KG, pcs] filtered by
     * "k" keep only "kg". Any earlier pick is discarded because the selection goes back to 0.
     */
    private void searchUnit(String conditon) {
        //清空临时集合
        tmpUnits.clear();
        String key = conditon;
        if (TextUtils.isEmpty(key)) {
            for (String u : units) {
                tmpUnits.add(u);
            }
        } else {
            for (String u : units) {
                if (u.contains(key)) {
                    tmpUnits.add(u);
                }
            }
        }
        selectedPosition = 0;
        adapter.setSelectedPostion(selectedPosition);
        if (tmpUnits.size() > 0) {
            selected = tmpUnits.get(selectedPosition);
        } else {
            selected = "";
        }
        ((UnitSelectionDialogAdapter) adapter).listData = tmpUnits;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_search_confirm:
            searchUnit(et_searchContent.getText().toString());
            break;
        case R.id.tv_cancel:
                // The listener hears onCancel before the dialog closes.
                if (this.optionSelectedListener != null) {
                    this.optionSelectedListener.onCancel(this);
                }
                this.dismiss();
            break;
        case R.id.tv_ok:
                // Without a listener, OK neither reports nor dismisses; when the filter matched
                // nothing, it shows a toast and keeps the dialog open.
                if (this.optionSelectedListener != null) {
                    if (tmpUnits.size() == 0) {
                        UIUtils.makeToast("No data.");
                        return;
                    }
                    this.optionSelectedListener.onOk(this, tmpUnits.get(selectedPosition), selectedPosition);
                    this.dismiss();
                }
            break;
        default:
                break;
        }
    }

    private void initAttr() {
    }


    /**
     * onOk receives the unit at the selected index of the filtered list together with that index,
     * which is a position in tmpUnits rather than in the original units.
     */
    public interface OnOptionSelectedListener{
        void onOk(UnitSelectionDialog dialog, String selected, int position);
        void onCancel(UnitSelectionDialog dialog);
    }
}
