/*
 * Shows a map screen for one address record. initPage pulls a coordinate pair out of the
 * fragment's "name" argument, and onCreateView then either reverse-geocodes that pair or
 * forward-geocodes the whole argument string. Both requests are asynchronous, and their callbacks
 * move the camera, place a marker and toast the resolved address or an error message. The map's
 * my-location layer uses this fragment as its LocationSource, so a successful device fix
 * overwrites geoLat and geoLon. When the action bar's replace-location item is tapped, the current
 * pair is posted on the view event bus.
 */
package com.jz.bpm.component.controller.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

/**
 * 高德地图
 *
 */
public class JZAMapFragment extends JZBaseFragment implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener,
        AMapLocationListener, LocationSource {
    private final String TAG = "JZMapFragment";
    /**
     * 当前经纬度
     */
    private Double geoLat;
    private Double geoLon;
    private GeocodeSearch geocoderSearch;
    private MapView mapView;
    private AMap aMap;
    /**
     * geoMarker shows the forward-geocode hit and regeoMarker shows the reverse-geocode point.
     * initMap creates both without a position.
     */
    private Marker geoMarker;
    private Marker regeoMarker;

    /**
     * INTENT参数
     */
    public static final String keyName = "name";
    /**
     * 是否经纬度
     */
    private boolean isLatLon;
    private String mName;
    /**
     * Localized menu title, set at the end of initPage. Both the action-bar item and the click
     * match in onEventMainThread use this same string.
     */
    private String MENU_LOC;

    /**
     * 定位初始化
     */
    private OnLocationChangedListener mLocationChangedListener;
    /**
     * Non-null only between activate and deactivate. onLocationChanged forwards fixes only while
     * it is set.
     */
    private LocationManagerProxy mAMapLocationManager;

    /**
     * 用于初始化
     *
     * @param patter
     * @return
     */
    public static JZAMapFragment newInstance(String patter, String id) {
        // The raw address string goes under keyName and the record id under "id". The id is echoed
        // back in the REPLACE_LOCATION event.
        JZAMapFragment fragment = new JZAMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString(keyName, patter);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onEvent(EventOrder eventOrder){
        super.onEvent(eventOrder);
    }


    @Override
    public void onEventMainThread(EventOrder eventOrder){
        super.onEventMainThread(eventOrder);
        // Reacts only to an action-bar callback addressed to this fragment's tag, and only when
        // the tapped title equals MENU_LOC.
        if (eventOrder.getReceiver().equals(getTAG())) {
            if (eventOrder.getOrder().equals("ACTIONBAR_CALL_BACK")) {
                if (eventOrder.getValue().equals(MENU_LOC) && geoLat != null && geoLon != null) {
                    // Sent to JZAddress with this record's id, latitude as the value and longitude
                    // as the second value, both as decimal strings.
                    EventOrder E = new EventOrder(getTAG(), "JZAddress", "REPLACE_LOCATION", null, getArguments().getString("id"));
                    E.setValue(geoLat.toString());
                    E.setSecondValue(geoLon.toString());
                    EventBusUtil.post(GlobalVariable.ViewEventBus, E);
                }
            }
        }
    }

    @Override
    public void newData() {
        initPage();
    }

    /**
     * 数据解析
     */
    private void initPage() {
        try {
            mName = getArguments().getString(keyName);
            // Index 6 of the split argument must hold "longitude,latitude". For example,
            // "116.39,39.91" gives geoLon 116.39 and geoLat 39.91. A lone "," or a short array
            // leaves isLatLon false.
            String[] data = StringUtil.analysisStringData(mName);
            if (data.length > 6) {
                if (data[6].contains(",")) {
                    if (!data[6].equals(",")) {
                        String[] geo = StringUtil.analysisStringData(data[6], ",");
                        geoLon = Double.valueOf(geo[0]);
                        geoLat = Double.valueOf(geo[1]);
                        // Stored in the field so that onRegeocodeSearched can centre on the parsed
                        // point. getFromLocationAsyn builds its own local point for the query.
                        latLonPoint = new LatLonPoint(geoLat, geoLon);
                        isLatLon = true;
                    }
                }
            }
            MENU_LOC = this.getActivity().getResources().getString(R.string.replace_location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void update() {

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public String getTitleName() {
        return getActivity().getResources().getString(R.string.amap);
    }

    @Override
    protected void changeUIMode(int tpye) {
    }


    @Override
    protected void changeNightMode(boolean isNight) {

    }

    @Override
    protected void setLocation() {

    }

    @Override
    public ArrayList<String> setBarMenuTpye() {
        ArrayList<String> MENU = new ArrayList<String>();
        // Built from MENU_LOC, so it holds the localized title only after initPage has run.
        MENU.add(MENU_LOC);
        return MENU;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_map_amap, null);
        mapView = (MapView) mView.findViewById(R.id.mapView);
        // MapView must receive the lifecycle callbacks itself. The forwards in onResume, onPause,
        // onSaveInstanceState and onDestroy keep it in step with the fragment.
        mapView.onCreate(savedInstanceState);
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        initMap();
        // Depends on initPage having already set isLatLon and mName.
        if (isLatLon) {
            /**
             * 逆地理
             */
            getFromLocationAsyn();
        } else {
            /**
             * 地理
             */
            getFromLocationNameAsyn(mName);
        }
        return mView;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // Runs only while aMap is still null, so the markers and the location source are created
        // once per fragment instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(240.0f)));
            regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            setUpMap();
        }
    }

    private void setUpMap() {
        // Registering this fragment as the location source makes the map call activate and
        // deactivate, passing in the listener that draws the position.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 开始进行地理编码请求
     */
    private void getFromLocationNameAsyn(String name) {
        try {
            // The query text is the whole argument string, not only index 6, and no city is
            // passed.
            GeocodeQuery query = new GeocodeQuery(name, null);
            geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始逆向地理编码
     */
    private void getFromLocationAsyn() {
        try {
            LatLonPoint latLonPoint = new LatLonPoint(geoLat, geoLon);
            // Searches within 200 metres of the point, in the AMap coordinate system.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts location updates only if the map has activated before. deactivate in onPause
        // drops the manager but keeps the listener.
        mapView.onResume();
        if (mLocationChangedListener != null) {
            activate(mLocationChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and destroys the location manager before pausing the map, so no fixes arrive while
        // paused.
        deactivate();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    LatLonPoint latLonPoint;


    /**
     * 逆地理回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A code of 0 means success. Codes 27 and 32 map to the network and key error messages,
        // and any other code maps to the generic error.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Appends "附近" to the formatted address. The camera centres at zoom 15 on the
                // point parsed in initPage, not on a point taken from the result.
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        convertToLatLng(latLonPoint), 15));
                regeoMarker.setPosition(convertToLatLng(latLonPoint));

                StringUtil.showToast(getActivity(), addressName);
            } else {
                StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.jz_error_view_map_no_result));
            }
        } else if (rCode == 27) {
            StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.jz_error_view_map_error_network));
        } else if (rCode == 32) {
            StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.jz_error_view_map_error_key));
        } else {
            StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.jz_error_view_map_error_other));
        }
    }

    /**
     * 地理回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used. The camera and geoMarker move to it at zoom 15,
                // and its formatted address is toasted.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(convertToLatLng(address.getLatLonPoint()), 15));
                geoMarker.setPosition(convertToLatLng(address.getLatLonPoint()));

                StringUtil.showToast(getActivity(), address.getFormatAddress());
            } else {
                StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.jz_error_view_map_no_result));
            }
        } else if (rCode == 27) {
            StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.jz_error_view_map_error_network));
        } else if (rCode == 32) {
            StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.jz_error_view_map_error_key));
        } else {
            StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.jz_error_view_map_error_other));
        }
    }

    /**
     * convert to latlng
     *
     * @param latLonPoint
     * @return
     */
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * convert to latlonpoint
     *
     * @param latlon
     * @return
     */
    public LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 实现定位回调监听接口
     *
     */
    public void onLocationChanged(AMapLocation aLocation) {
        // A successful fix replaces any coordinates parsed from the argument, so the
        // replace-location event then carries the device position.
        if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {
            geoLat = aLocation.getLatitude();
            geoLon = aLocation.getLongitude();
        }
        // Forwards fixes only while activated. After deactivate the manager is null and late fixes
        // are dropped.
        if (mAMapLocationManager != null && aLocation != null
                && aLocation.getAMapException().getErrorCode() == 0) {
            mLocationChangedListener.onLocationChanged(aLocation);// 显示系统小蓝点
        }
    }


    @Override
    public void onLocationChanged(Location location) {
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * 定位回调监听
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mLocationChangedListener = listener;
        // The manager is created once per activation. It requests "lbs" updates with a 60,000 ms
        // interval and a 10 m distance, reporting to this fragment.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
            // 第一个参数是定位provider，第二个参数是时间间隔毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
            mAMapLocationManager.requestLocationData("lbs", 60 * 1000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // removeUpdates runs before destroy to detach this listener. The field is cleared in every
        // case so that activate can rebuild the manager.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }
}
