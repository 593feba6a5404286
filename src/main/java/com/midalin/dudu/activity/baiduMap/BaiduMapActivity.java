/*
 * Abstract map screen. On creation it lets the subclass wire its clicks, then finds a position and
 * passes it to the subclass's getDataFromNet. It uses the last known GPS fix first, then the
 * network fix; only when neither exists does it request one GPS update. The subclass fills mList
 * and calls updateUI, which places one marker per item with the item attached. Tapping a marker
 * stores that item in info and shows its names on the mark card.
 */
package com.midalin.dudu.activity.baiduMap;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.easemob.dudu.DuduBaseActivity;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.midalin.dudu.model.Commen_CarAndGoodsEntity;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;

import java.util.List;

/**
 * 地图界面: 定位, 把 mList 标在地图上, 点标记显示卡片
 */
public abstract class BaiduMapActivity extends DuduBaseActivity implements View.OnClickListener {

	@ViewInject(R.id.bmapView)
	private MapView bmapView;
	@ViewInject(R.id.mark_layout)
	protected View mark_layout;
	@ViewInject(R.id.tv_mark_name)
	private TextView tv_mark_name;
	@ViewInject(R.id.tv_mark_info)
	private TextView tv_mark_info;

	/**
	 * Position last handed to getDataFromNet; both stay 0.0 until a fix arrives.
	 */
	protected double mLatitude, mLongitude;
	protected Commen_CarAndGoodsEntity mJson_entity;
	/**
	 * Items to plot; the subclass must set this before calling updateUI.
	 */
	protected List<FindGoodsOrFindCarItem> mList;
	/**
	 * Item of the most recently tapped marker, for subclass handlers acting on the mark card.
	 */
	protected FindGoodsOrFindCarItem info;

	public abstract void getDataFromNet(double lat, double lng);

	public abstract void addMarkerLine(List<LatLng> latLngs);

	public abstract void setClick();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		ViewUtils.inject(this);
		// setClick runs before locate, so subclass listeners are in place before any data request
		// can start.
		setClick();
		locate();
	}

	private void locate() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// A cached fix avoids waiting for a fresh one, and GPS is preferred over the network
		// provider.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			onLocation(location);
			return;
		}
		// With no cached fix, a single GPS update is requested on the main looper, so onLocation
		// can touch views and start requests on the UI thread.
		lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				onLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		}, Looper.getMainLooper());
	}

	private void onLocation(Location location) {
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		getDataFromNet(mLatitude, mLongitude);
	}

	/**
	 * 把 mList 标在地图上
	 */
	public void updateUI() {
		BaiduMap map = bmapView.getMap();
		// Clearing first removes markers from an earlier call, so repeated updates do not stack
		// duplicates.
		map.clear();
		for (FindGoodsOrFindCarItem item : mList) {
			Bundle b = new Bundle();
			// Each marker carries its own item in a Bundle, so the click handler can recover it
			// without an index.
			b.putSerializable("info", item);
			// Coordinates arrive as strings and are parsed here; for example, "39.9" and "116.4"
			// become LatLng(39.9, 116.4).
			map.addOverlay(new MarkerOptions()
					.position(new LatLng(Double.parseDouble(item.getG_lat()), Double.parseDouble(item.getG_lng())))
					.title(item.getDu_name()).extraInfo(b));
		}
		map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				info = (FindGoodsOrFindCarItem) marker.getExtraInfo().getSerializable("info");
				tv_mark_name.setText(info.getDu_name());
				tv_mark_info.setText(info.getDc_name());
				mark_layout.setVisibility(View.VISIBLE);
				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});
	}
}
