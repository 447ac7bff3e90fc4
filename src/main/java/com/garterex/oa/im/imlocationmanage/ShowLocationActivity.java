/*
 * Opens a map on one stored location. It reads latitude and longitude as int extras in millionths
 * of a degree, plus an address string. It marks the point, shows the address in an info window
 * there and centres the map at zoom 16. If either coordinate is zero, the activity finishes before
 * mMapView is assigned, so the lifecycle overrides check it for null before forwarding.
 */
package com.garterex.oa.im.imlocationmanage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garterex.oa.BaseActivity;
import com.garterex.rim.sdk.R;

public class ShowLocationActivity extends BaseActivity{

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location);
        try{
            int latitude = getIntent().getIntExtra("lat",0);
            int longitude = getIntent().getIntExtra("lon", 0);
            String address = getIntent().getStringExtra("address");
            // Zero is also the default when an extra is absent, so a missing or zero coordinate
            // closes the screen.
            if(latitude==0||longitude==0){
                finish();
                return ;
            }
            mMapView = (MapView)findViewById(R.id.bmapView);
            // 初始化地图
            mBaiduMap = mMapView.getMap();
            // Undoes the 1E6 scaling: a lat extra of 39915000 becomes 39.915 degrees.
            LatLng ll = new LatLng((double)latitude/1E6,(double)longitude/1E6);
            // The marker icon is rendered from this inflated layout through fromView.
            View view = LayoutInflater.from(ShowLocationActivity.this).inflate(R.layout.image, null);
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromView(view);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(ll)
                    .icon(bitmap);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);

            // The button only displays the address text; no click listener is set on it.
            Button button = new Button(getApplicationContext());
            button.setSingleLine(false);
            button.setWidth(180);
            button.setPadding(5, 5, 5, 5);
            button.setTextColor(getResources().getColor(R.color.black));
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.title_function_bg);
            button.setText(address);
            InfoWindow mInfoWindow = new InfoWindow(button, ll, -15);
            //显示InfoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);
            // Centres on the point first, then applies zoom 16 as a separate status update.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.setMapStatus(msu);
            float zoomLevel = 16;
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(mMapView!=null)
            mMapView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(mMapView!=null)
            mMapView.onResume();
    }
    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own onDestroy runs.
        if(mMapView!=null)
            mMapView.onDestroy();
        super.onDestroy();
    }
}
