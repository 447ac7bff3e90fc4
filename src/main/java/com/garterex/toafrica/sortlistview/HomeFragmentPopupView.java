/*
 * Popup list view that inflates its layout into itself and binds a HomeFragmentPopupAdapter over
 * the given item strings. When the adapter reports a button click, the view stores that item as
 * showText and forwards it to the registered OnSelectListener. A checked index is held here and
 * only reaches the adapter when updateStatus runs.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.HomeFragmentPopupAdapter;

import java.util.List;

public class HomeFragmentPopupView extends RelativeLayout implements  ViewBaseAction, HomeFragmentPopupAdapter.OnButtonHomeFragmentClickListener {

    private static final String TAG = HomeFragmentPopupView.class.getSimpleName();

    private ListView sortListView;
    private OnSelectListener mOnSelectListener;
    private Context mContext;

    /**
     * Set by two of the constructors, but not read anywhere in this view.
     */
    private int flag = 1;

    private String mDistance;

    private ListView mListView;

    private List<String> items;


    private HomeFragmentPopupAdapter homeFragmentPopupAdapter;

    /**
     * Holds the last item the listener was told about; it keeps this placeholder until the first
     * click.
     */
    private String showText = "item1";
    private LayoutInflater layoutInflater;

    public HomeFragmentPopupView(Context context) {
        super(context);
        init(context);
    }

    public HomeFragmentPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeFragmentPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HomeFragmentPopupView(Context context, int flag) {
        super(context);
        this.flag = flag;
        init(context);
    }

    /**
     * Only stored here; setCheckItem must be followed by updateStatus for the list to show it.
     */
    private int checkItem;

    public void setCheckItem(int checkItem) {
        this.checkItem = checkItem;
    }

    /**
     * Does nothing if the adapter is absent; otherwise it pushes checkItem to the adapter and
     * redraws the rows.
     */
    public void updateStatus() {
        if(homeFragmentPopupAdapter != null) {
            homeFragmentPopupAdapter.setCheckItem(checkItem);
            homeFragmentPopupAdapter.notifyDataSetChanged();
        }
    }



    /**
     * The fields are set before init because initViews reads items and layoutInflater to build the
     * adapter.
     */
    public HomeFragmentPopupView(Context context, LayoutInflater layoutInflater, int flag, List<String> items) {
        super(context);
        this.flag = flag;
        this.items = items;
        this.layoutInflater = layoutInflater;
        init(context);
    }

    private void initViews() {

        sortListView = (ListView) findViewById(R.id.homefragment_popup_layout_listview);
        homeFragmentPopupAdapter = new HomeFragmentPopupAdapter(layoutInflater, items);
        homeFragmentPopupAdapter.setOnButtonClickListener(this);
        sortListView.setAdapter(homeFragmentPopupAdapter);

    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }




    /**
     * The layout is attached to this view (attachToRoot is true), so findViewById in initViews can
     * find the list inside it.
     */
    private void init(Context context) {

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.homefragment_popup_layout, this, true);
        initViews();
    }


    public void hide() {

    }

    public void show() {

    }

    public interface OnSelectListener {
        void getValue(String distance, String showText);
    }

    @Override
    public void onClick(int selectPosition) {
        if (mOnSelectListener != null) {
            showText = items.get(selectPosition);
            mOnSelectListener.getValue("", items.get(selectPosition));
        }
    }
}
