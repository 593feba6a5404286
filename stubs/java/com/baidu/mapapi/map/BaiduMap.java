// Stand-in for the Baidu map SDK (not served): adds and clears the markers of a MapView and passes a tap on one to its listener.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.TextView;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;

	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addOverlay(MarkerOptions options) {
		final Marker marker = new Marker(options.position, options.title, options.extraInfo);
		TextView label = new TextView(mapView.getContext());
		label.setText(marker.getTitle());
		label.setClickable(true);
		label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		mapView.addView(label);
		return marker;
	}

	public void clear() {
		mapView.removeAllViews();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
