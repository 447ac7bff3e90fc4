/*
 * Lets the user pick countries in two groups, taken from the "from_china" and "from_africa"
 * entries of the map the presenter delivers. Every picked CountryBean is collected in one shared
 * list that callers read through getCountriesSelected. The presenter is created and asked for
 * countries in initData, and updateCountrySortView binds the results to two list adapters. The
 * shared list changes in three ways: a single-row callback, a group checkbox that selects or
 * clears a whole group, and resetCountryRegionFilter. Each bean's selected flag is kept in step
 * with its membership in that list.
 */
package com.garterex.toafrica.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.DemandCountryListAdapter;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.presenter.BuyDemandFilterBasePresenter;
import com.garterex.toafrica.view.IBuyDemandFilterCountryRegionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyDemandFilterCountryRegionFragment extends BuyDemandFilterBaseFragment
        implements IBuyDemandFilterCountryRegionView, View.OnClickListener {
    private final static String TAG = "BuyDemandFilterCountryRegionFragment";

    private DemandCountryListAdapter countryAdapterFromChina;
    private DemandCountryListAdapter countryAdapterFromAfrica;

    private MyListView lv_countriesFromChina;
    private MyListView lv_countriesFromAfrica;
    private CheckBox cb_china;
    private CheckBox cb_africa;

    /**
     * Start as empty lists so the group checkbox loops do nothing if tapped before the presenter
     * has delivered data.
     */
    private List<CountryBean> countriesFromChina = new ArrayList<>();
    private List<CountryBean> countriesFromAfrica = new ArrayList<>();

    /**
     * Holds picks from both groups in the order they were made; it is the value returned to
     * callers.
     */
    private ArrayList<CountryBean> countriesSelected = new ArrayList<>();
    private String countryCode;

    public ArrayList<CountryBean> getCountriesSelected() {
        return countriesSelected;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.buy_demand_filter_country_region_fragment, null, false);

        lv_countriesFromChina = (MyListView) view.findViewById(R.id.lv_buy_demand_filter_china_countries);
        cb_china = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_from_china);
        cb_china.setOnClickListener(this);

        lv_countriesFromAfrica = (MyListView) view.findViewById(R.id.lv_buy_demand_filter_africa_countries);
        cb_africa = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_from_africa);
        cb_africa.setOnClickListener(this);

        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        presenter = new BuyDemandFilterBasePresenter(this, layoutInflater);
        // Countries arrive later through updateCountrySortView, not as a return value.
        presenter.getCountryListData();
    }

    @Override
    public void updateCountrySortView(Map<String, List<CountryBean>> countryLists) {
        // The keys must match the ones the presenter puts in the map.
        countriesFromChina = countryLists.get("from_china");
        countriesFromAfrica = countryLists.get("from_africa");

        // Adapters are built only once, but the callback reads the outer list field at call time,
        // so a position is looked up in the list stored by the latest update.
        if (countryAdapterFromChina == null) {
            countryAdapterFromChina = new DemandCountryListAdapter(layoutInflater, countriesFromChina) {
                @Override
                public void onCountrySelected(View v, boolean isChecked, int position) {

                    CountryBean countrySelected = countriesFromChina.get(position);
                    // Sets the bean's flag together with list membership so the group checkboxes
                    // and reset see the same state.
                    countrySelected.setSelected(isChecked);

                    if (isChecked) {
                        countriesSelected.add(countrySelected);
                    } else {
                        // List.remove(Object) drops the first element equal to the bean, found
                        // with its equals method.
                        countriesSelected.remove(countrySelected);
                    }
                }
            };
        }
        lv_countriesFromChina.setAdapter(countryAdapterFromChina);

        if (countryAdapterFromAfrica == null) {
            countryAdapterFromAfrica = new DemandCountryListAdapter(layoutInflater, countriesFromAfrica) {
                @Override
                public void onCountrySelected(View v, boolean isChecked, int position) {
                    CountryBean countrySelected = countriesFromAfrica.get(position);
                    countrySelected.setSelected(isChecked);

                    if (isChecked) {
                        countriesSelected.add(countrySelected);
                    } else {
                        countriesSelected.remove(countrySelected);
                    }
                }
            };
        }
        lv_countriesFromAfrica.setAdapter(countryAdapterFromAfrica);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_buy_demand_filter_from_china:
                // Only beans not yet selected are added, so rows already picked one by one are not
                // added twice; with 5 countries and 2 picked, 3 are added and the list grows from
                // 2 to 5.
                if (cb_china.isChecked()) {
                    for (CountryBean country : countriesFromChina) {
                        if (!country.isSelected()) {
                            country.setSelected(true);
                            countriesSelected.add(country);
                        }
                    }
                } else {
                    for (CountryBean country : countriesFromChina) {
                        if (country.isSelected()) {
                            country.setSelected(false);
                            countriesSelected.remove(country);
                        }
                    }
                }
                // The adapter is null until the presenter's data has arrived, so the refresh is
                // skipped then.
                if (countryAdapterFromChina!=null) {
                    countryAdapterFromChina.notifyDataSetChanged();
                }
                break;
            case R.id.cb_buy_demand_filter_from_africa:
                if (cb_africa.isChecked()) {
                    for (CountryBean country : countriesFromAfrica) {
                        if (!country.isSelected()) {
                            country.setSelected(true);
                            countriesSelected.add(country);
                        }
                    }
                } else {
                    for (CountryBean country : countriesFromAfrica) {
                        if (country.isSelected()) {
                            country.setSelected(false);
                            countriesSelected.remove(country);
                        }
                    }
                }
                if (countryAdapterFromAfrica!=null) {
                    countryAdapterFromAfrica.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // Logs how many countries are selected after each group toggle.
        Log.d(TAG, "" +countriesSelected.size());
    }

    @Override
    public void resetCountryRegionFilter() {
        // setChecked does not fire the click listener, so the group loops in onClick do not run
        // here; flags and the list are cleared by hand below.
        cb_china.setChecked(false);
        cb_africa.setChecked(false);

        for (CountryBean country : countriesFromChina) {
            country.setSelected(false);
        }
        if (countryAdapterFromChina!=null) {
            countryAdapterFromChina.notifyDataSetChanged();
        }

        for (CountryBean country : countriesFromAfrica) {
            country.setSelected(false);
        }
        if (countryAdapterFromAfrica!=null) {
            countryAdapterFromAfrica.notifyDataSetChanged();
        }

        countriesSelected.clear();
    }
}
