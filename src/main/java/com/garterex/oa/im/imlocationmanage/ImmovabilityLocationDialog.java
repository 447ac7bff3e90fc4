/*
 * Shows a dialog that gets the device's current position once, lets the user pick a nearby point
 * of interest to refine the address text, and reports the result through the caller's
 * AcquireLocation callback. onCreate inflates the map layout, then calls initTopView and initData.
 * initData asks GetLocationUtil for a fix and does all further work in the callback it passes.
 * That callback writes coordinates, time and remark into the single shared ImSign and fills
 * SignAdapter with the reverse-geocoded POI list. It also wires the show-map panel and the list
 * taps, which later edit the same ImSign. The finish button hands that ImSign to success, and fail
 * is called only when a fix arrives without a POI list.
 */
package com.garterex.oa.im.imlocationmanage;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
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
import com.garterex.oa.im.imutil.GetLocationUtil;
import com.garterex.oa.im.imwedgit.BaseDialog;
import com.garterex.oa.provider.ImSign;
import com.garterex.rim.sdk.R;

import java.util.Date;
import java.util.List;

public class ImmovabilityLocationDialog extends BaseDialog {
    /**
     * Result object shared by every callback here; the finish button passes this same instance to
     * success, so it carries whatever the location callback and the last list tap have written
     * into it.
     */
    private ImSign imSign = new ImSign();
    /**
     * Receives success from the finish button and fail from the location callback; neither call
     * checks it for null.
     */
    private AcquireLocation acquireLocation;
    private GetLocationUtil getLocationUtil;
    /**
     * Map view of this dialog; the click handlers read it through this field rather than a local.
     */
    MapView mMapView ;
    private BaiduMap mBaiduMap;
    private String menuText;
    private String title;
    /**
     * Takes the finish label and the title from string resources; the other constructor takes both
     * texts from the caller.
     */
    public ImmovabilityLocationDialog(Activity context,AcquireLocation acquireLocation) {
        super(context);
        this.acquireLocation = acquireLocation;
        this.menuText = context.getResources().getString(R.string.finish);
        this.title = context.getResources().getString(R.string.get_location);
    }

    public ImmovabilityLocationDialog(Context context,String title,String menuText,AcquireLocation acquireLocation) {
        super(context);
        this.acquireLocation = acquireLocation;
        this.menuText = menuText;
        this.title = title;
    }

    /**
     * Caller-supplied outcome hooks; both receive the dialog's shared ImSign, which on fail
     * already holds the coordinates, and the time if one was set, from the location callback.
     */
    public static abstract interface AcquireLocation{
        public abstract void success(ImSign imSign);
        public abstract void fail(ImSign imSign);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.immovability_location_map_view, null);
        setContentView(view);
        // initData repeats these four lookup and setup steps on the same view.
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.setLongClickable(true);
        initTopView();
        initData();
    }

    private void initTopView() {
        ImageView iv_back = (ImageView) findViewById(R.id.exsys_topview_backimg);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissD();
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.exsys_topview_title);
        tv_title.setText(title);

        TextView tv_next = (TextView) findViewById(R.id.exsys_topview_btnOk);
        tv_next.setText(menuText);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires on every tap, so it may fire more than once; before the location callback
                // has run, the ImSign holds none of the fields this dialog sets.
                acquireLocation.success(imSign);
            }
        });
    }

    @Override
    protected void createView() {

    }
    private void initData() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.setLongClickable(true);
        // Every view update after the initial layout comes from the callback passed here.
        getLocationUtil = new GetLocationUtil(getContext());
        getLocationUtil.requestLocation(new GetLocationUtil.OnGetLocation() {
            @Override
            public void onLocationGet(final ReverseGeoCodeResult mkAddrInfo, final AMapLocation aMapLocation) {
                try{
                    // A missing fix shows the cannot-get-location message and hides the progress
                    // bar, but calls neither success nor fail.
                    if(aMapLocation == null) {
                        ((TextView) findViewById(R.id.poi_txtview)).setText(getContext().getResources().getString(R.string.cannot_get_my_location));
                        ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.GONE);
                        return;
                    }
                    final TextView signGeo = (TextView) findViewById(R.id.sign_geo);
                    // Coordinates are stored as whole millionths of a degree: 31.230416 becomes
                    // 31230416, and the int cast drops any further digits toward zero.
                    // ShowLocationActivity undoes this scaling by dividing by 1E6.
                    imSign.setLatitude((int) (aMapLocation.getLatitude()*1E6));
                    imSign.setLongitude((int) (aMapLocation.getLongitude()*1E6));
                    // A time of zero or less is skipped, leaving the ImSign's time as it was.
                    if(aMapLocation.getTime()>0){
                        imSign.setTime(new Date(aMapLocation.getTime()));
                    }
                    // A result with a present but empty POI list still takes this branch and shows
                    // an empty list; only a missing result or a missing list reaches fail.
                    if (mkAddrInfo != null && mkAddrInfo.getPoiList() != null) {
                        signGeo.setText("地址:"+mkAddrInfo.getAddress());
                        imSign.setRemark(mkAddrInfo.getAddress());
                        TextView textView = (TextView) findViewById(R.id.poi_txtview);
                        textView.setVisibility(View.GONE);
                        ((ProgressBar) findViewById(R.id.progressbar)).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.sign_geo_remark)).setVisibility(View.VISIBLE);
                        final RelativeLayout showMapTxtView = (RelativeLayout) findViewById(R.id.poi_showmap);
                        showMapTxtView.setVisibility(View.VISIBLE);
                        showMapTxtView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    mMapView.setVisibility(View.VISIBLE);
                                    showMapTxtView.setVisibility(View.GONE);

                                    // A latitude or longitude of exactly zero counts as no usable
                                    // fix: the map is revealed but neither zoomed nor moved.
                                    if (aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0) {
                                        return;
                                    }
                                    // Zoom is set first, then the location dot, then an animated
                                    // move to the fix, so the map ends at zoom 16 centred on the
                                    // fix.
                                    float zoomLevel = 16;
                                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));

                                    MyLocationData locData = new MyLocationData.Builder().accuracy(aMapLocation.getAccuracy())
                                            .direction(100).latitude(aMapLocation.getLatitude())
                                            .longitude(aMapLocation.getLongitude()).build();
                                    mBaiduMap.setMyLocationData(locData);

                                    LatLng ll = new LatLng(aMapLocation.getLatitude(), aMapLocation
                                            .getLongitude());
                                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                                    mBaiduMap.animateMapStatus(u);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ListView listView = (ListView) findViewById(R.id.poi_listview);
                        final SignAdapter signAdapter = new SignAdapter(getContext(), mkAddrInfo.getPoiList());
                        listView.setAdapter(signAdapter);


                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // The remark always restarts from the plain address, so
                                    // repeated taps never stack suffixes.
                                    StringBuffer geoDescribe = new StringBuffer();
                                    geoDescribe.append(mkAddrInfo.getAddress());
                                    // setSelectIndex runs on every tap and returns true when the
                                    // tapped row was already selected. Tapping row 2 twice appends
                                    // "(name 附近)" on the first tap and restores the bare address
                                    // on the second. A POI with an empty name also gives the bare
                                    // address.
                                    if (!signAdapter.setSelectIndex(position)&&!TextUtils.isEmpty(mkAddrInfo.getPoiList().get(position).name)) {
                                        geoDescribe.append("(");
                                        geoDescribe.append(mkAddrInfo.getPoiList().get(position).name + " 附近");
                                        geoDescribe.append(")");
                                    }
                                    signGeo.setText("地址:"+geoDescribe.toString());
                                    imSign.setRemark(geoDescribe.toString());
                                    // Redraws the rows so the check mark follows the new
                                    // selectIndex.
                                    signAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        acquireLocation.fail(imSign);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Lists the reverse-geocoded POIs and remembers at most one selected row by position, with -1
     * meaning none.
     */
    class SignAdapter extends BaseAdapter {
        private List<PoiInfo> mData;
        private LayoutInflater inflater;
        private int selectIndex = -1;

        public SignAdapter(Context context, List<PoiInfo> mData) {
            this.mData = mData;
            this.inflater = LayoutInflater.from(context);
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
         * 如果位置相等，则输入-1将其变为未选中状态
         */
        public boolean setSelectIndex(int i) {
            if (selectIndex == i) {
                selectIndex = -1;
                return true;
            } else {
                selectIndex = i;
                return false;
            }
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold = null;

            // Rows are inflated once and then reused through the ViewHold stored as their tag.
            // Because a reused row keeps its old state, the check mark is set visible or gone on
            // every call.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = inflater.inflate(R.layout.activity_sign_adapter_item, null);
                hold.title = (TextView) convertView.findViewById(R.id.title);
                hold.content = (TextView) convertView.findViewById(R.id.content);
                hold.imageViewCheck = (ImageView) convertView.findViewById(R.id.box);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            try {
                PoiInfo mkPoiInfo = mData.get(position);

                if (mkPoiInfo != null) {
                    if (position == selectIndex) {
                        hold.imageViewCheck.setVisibility(View.VISIBLE);
                    } else {
                        hold.imageViewCheck.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(mkPoiInfo.name)){
                        hold.title.setText(mkPoiInfo.name);
                    }
                    // The content line is hidden on every row, so only the POI name shows.
                    hold.content.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView skips the findViewById lookups for reused rows.
     */
    static class ViewHold {
        TextView title;
        TextView content;
        ImageView imageViewCheck;
    }
}
