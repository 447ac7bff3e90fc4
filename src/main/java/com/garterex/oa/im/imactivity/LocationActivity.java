/*
 * Lets the user pick a location on a Baidu map; launching the screen requires a "signType" extra.
 * GetLocationUtil's callback delivers an AMap fix together with a reverse-geocode result. The fix
 * fills imSign with scaled coordinates, the current time and its "desc" extra as remark. With a
 * geocode result, the map is centred on the fix and a list of points of interest appears, headed
 * by a row for the fix itself. Tapping a row moves the marker and rewrites imSign. For CHAT_LOC,
 * imSign is returned at once when geocoding gives nothing, or later through the OK button.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.GetLocationUtil;
import com.garterex.oa.provider.ImSign;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.util.Date;
import java.util.List;

/**
 * 获取位置的Activity
 */
public class LocationActivity extends BaseActivity {
    /**
     * 获取当前位置 常量
     */
    public static final String CHAT_LOC = "chat_loc";

    /**
     * This field is static. It is cleared when the screen that set it is destroyed.
     */
    static MapView mMapView;

    private BaiduMap mBaiduMap;

    /**
     * Read by the location callback and by initTopView; only CHAT_LOC enables the title, the OK
     * button, the early return and the no-location message.
     */
    private String signType;

    private GetLocationUtil getLocationUtil;

    /**
     * Returned under "imsign"; latitude and longitude are held as degrees times 1e6 cast to int,
     * and stay 0 until a fix arrives.
     */
    private ImSign imSign = new ImSign();

    /**
     * The fix's "desc" extra, kept so the remark can be restored when the selected row is tapped
     * again.
     */
    private String firstAdress;

    /**
     * Set only when a fix with non-zero latitude and longitude was put on the map; row taps move
     * the marker only while it is true.
     */
    private boolean showMapView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_map_view);
        // Finishes before initTopView and the location request, since both read signType.
        if (!getIntent().hasExtra("signType")) {
            ToastUtil.showToast(LocationActivity.this, 0, getResources().getString(R.string.operate_fail));
            this.finish();
            return;
        }
        signType = getIntent().getStringExtra("signType");
        initTopView();
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        getLocationUtil = new GetLocationUtil(getApplicationContext());
        getLocationUtil.requestLocation(new GetLocationUtil.OnGetLocation() {
            @Override
            public void onLocationGet(final ReverseGeoCodeResult result, final AMapLocation location) {
                try {
                    // No fix: CHAT_LOC shows a message, the progress bar is hidden, and the screen
                    // stays open for the back button.
                    if (location == null) {
                        if (signType.equals(CHAT_LOC)) {
                            ((TextView) findViewById(R.id.poi_txtview)).setText("没有获取到位置信息");
                        }
                        ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.GONE);
                        return;
                    }

                    // Scaling by 1e6 keeps six decimals in an int, and the cast truncates toward
                    // zero; e.g. 30.5 becomes 30500000. Even 180 degrees (180000000) stays below
                    // Integer.MAX_VALUE.
                    imSign.setLatitude((int) (location.getLatitude() * 1e6));
                    imSign.setLongitude((int) (location.getLongitude() * 1e6));
                    imSign.setTime(new Date());

                    Bundle bundle = location.getExtras();
                    if (bundle.containsKey("desc")) {
                        imSign.setRemark(bundle.getString("desc"));
                        firstAdress = bundle.getString("desc");
                    }
                    // Without a reverse-geocode result, CHAT_LOC returns at once with the fix and
                    // its "desc" remark; other types stay on the screen.
                    if (result == null) {
                        if (signType.equals(CHAT_LOC)) {
                            setChatLocationAndReturn();
                        }
                    } else {
                        // A zero latitude or longitude is treated as unusable: the map is not
                        // moved and showMapView stays false.
                        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                            MyLocationData locData = new MyLocationData.Builder()
                                    .accuracy(location.getAccuracy())
                                    .direction(100).latitude(location.getLatitude())
                                    .longitude(location.getLongitude()).build();
                            mBaiduMap.setMyLocationData(locData);
                            double lat = location.getLatitude();
                            double lon = location.getLongitude();
                            MapStatusUpdate speedUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
                            mBaiduMap.animateMapStatus(speedUpdate);
                            showMapView = true;
                        }
                        if (result != null) {
                            // An empty or missing POI list returns here, leaving the progress bar
                            // and message visible and showing no list.
                            if (result.getPoiList() == null || result.getPoiList().size() == 0) {

                                return;
                            }
                            ((TextView) findViewById(R.id.poi_txtview)).setVisibility(View.GONE);
                            ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.GONE);
                            ListView listView = (ListView) findViewById(R.id.poi_listview);
                            // A first row stands for the fix itself, named by "desc" or ";" and
                            // placed at the fix coordinates. It is inserted into the result's own
                            // list, so ListView positions, locationList and result.getPoiList()
                            // all index the same entries.
                            PoiInfo firstPoiInfo = new PoiInfo();
                            if (bundle.containsKey("desc")) {
                                firstPoiInfo.name = bundle.getString("desc");
                            } else {
                                firstPoiInfo.name = ";";
                            }

                            double lat = location.getLatitude();
                            double lon = location.getLongitude();
                            firstPoiInfo.location = new LatLng(lat, lon);

                            result.getPoiList().add(0, firstPoiInfo);

                            final List<PoiInfo> locationList = result.getPoiList();
                            final SignAdapter adapter = new SignAdapter(LocationActivity.this, locationList);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        double lat = result.getPoiList().get(position).location.latitude;
                                        double lon = result.getPoiList().get(position).location.longitude;
                                        // The marker moves only when the first fix was displayed,
                                        // but imSign takes the tapped row's coordinates either
                                        // way.
                                        if (showMapView) {
                                            mBaiduMap.clear();
                                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                                            MyLocationData locData = new MyLocationData.Builder()
                                                    .accuracy(location.getAccuracy())
                                                    .direction(100).latitude(lat).longitude(lon)
                                                    .build();
                                            mBaiduMap.setMyLocationData(locData);
                                            MapStatusUpdate speedUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
                                            mBaiduMap.animateMapStatus(speedUpdate);
                                        }


                                        imSign.setLatitude((int) (lat * 1e6));
                                        imSign.setLongitude((int) (lon * 1e6));


                                        // The remark is the name, then a comma and the address
                                        // when there is one: name "A" and address "B" give "A,B",
                                        // and an empty name gives ",B".
                                        StringBuffer sb = new StringBuffer();
                                        if (!TextUtils.isEmpty(result.getPoiList().get(position).name)) {
                                            sb.append(result.getPoiList().get(position).name);
                                        }
                                        if (!TextUtils.isEmpty(result.getPoiList().get(position).address)) {
                                            sb.append(",");
                                            sb.append(result.getPoiList().get(position).address);
                                        }
                                        imSign.setRemark(sb.toString());
                                        // setSelectIndex returns true when the tapped row was
                                        // already selected, and the remark then reverts to
                                        // firstAdress while the coordinates stay those of the
                                        // tapped row. Row 0 starts selected, so a first tap on it
                                        // takes this path.
                                        if (adapter.setSelectIndex(position)) {
                                            imSign.setRemark(firstAdress);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The static mMapView is cleared only if it still refers to this activity's view, so a
        // newer LocationActivity that has since set its own view keeps it.
        MapView ownMapView = (MapView) findViewById(R.id.bmapView);
        if (ownMapView != null) {
            ownMapView.onDestroy();
        }
        if (mMapView == ownMapView) {
            mMapView = null;
        }
        super.onDestroy();
    }

    /**
     * Adds imSign as a Serializable under "imsign" to the launching intent and finishes with
     * RESULT_OK.
     */
    private void setChatLocationAndReturn() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("imsign", imSign);
        Intent it = getIntent();
        it.putExtras(bundle);
        setResult(RESULT_OK, it);
        finish();
    }

    private void initTopView() {
        ImageView backImg = (ImageView) findViewById(R.id.exsys_topview_backimg);
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only CHAT_LOC sets a title and an OK handler; for other types the top bar keeps whatever
        // the layout defines.
        if (signType.equals(CHAT_LOC)) {
            ((TextView) findViewById(R.id.exsys_topview_title)).setText(getResources().getString(R.string.get_my_location));
            ((TextView) findViewById(R.id.exsys_topview_btnOk)).setText(getResources().getString(R.string.ok));
            ((TextView) findViewById(R.id.exsys_topview_btnOk)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no stored coordinates it shows a toast and finishes without calling
                    // setResult, so the caller receives RESULT_CANCELED.
                    if (imSign == null || imSign.getLongitude() == 0 || imSign.getLongitude() == 0) {
                        ToastUtil.showToast(LocationActivity.this, 0, LocationActivity.this.getResources().getString(R.string.cannot_get_my_location));
                        LocationActivity.this.finish();
                        return;
                    }
                    setChatLocationAndReturn();
                }
            });
        }
    }

    /**
     * 签到考勤热点项数据适配器。
     */
    class SignAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PoiInfo> mData;

        /**
         * Row showing the check mark: 0 is the fix row at start, and -1 means none.
         */
        private int selectIndex = 0;

        public SignAdapter(Activity activity, List<PoiInfo> data) {
            this.mData = data;
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public PoiInfo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Toggles the selection: tapping the selected row clears it and returns true, while any
         * other row becomes selected and returns false. Example: with selectIndex 2, tapping 2
         * gives -1 and true, and tapping 3 gives 3 and false.
         */
        public boolean setSelectIndex(int index) {
            if (selectIndex == index) {
                selectIndex = -1;
                return true;
            } else {
                selectIndex = index;
                return false;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are inflated once and reused through the ViewHold tag; the content line is
            // hidden when there is no address, and the check image shows only at selectIndex.
            ViewHold holder;
            if (convertView == null) {
                holder = new ViewHold();
                convertView = inflater.inflate(R.layout.activity_sign_adapter_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.imageViewCheck = (ImageView) convertView.findViewById(R.id.box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            try {
                PoiInfo info = mData.get(position);
                if (info != null) {
                    if (position == selectIndex) {
                        holder.imageViewCheck.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageViewCheck.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(info.name)) {
                        holder.title.setText(info.name);
                    }
                    if (!TextUtils.isEmpty(info.address)) {
                        holder.content.setVisibility(View.VISIBLE);
                        holder.content.setText(info.address);
                    } else {
                        holder.content.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views so recycled rows skip findViewById.
     */
    static class ViewHold {
        TextView title;
        TextView content;
        ImageView imageViewCheck;
    }
}
