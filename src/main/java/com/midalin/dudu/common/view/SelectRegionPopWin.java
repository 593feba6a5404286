/*
 * Shows a full-screen, two-column region picker. The left list holds every province from
 * GetCityUtil.list_province, and the right list shows the child regions of whichever province was
 * last tapped. Tapping a province copies its children's names into rightList and refreshes both
 * lists. The caller supplies the right-list and reset-button listeners, and reads mProvince and
 * mCitys to learn which region a right-list position stands for. The constructor must run
 * initView, initAdapter and setPopWin in that order, since each one uses what the one before it
 * created.
 */
package com.midalin.dudu.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalin.dudu.common.util.GetCityUtil;
import com.midalin.dudu.common.util.PopWinUtils;
import com.midalin.dudu.model.Region;
import com.fenneren.tbkkd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectRegionPopWin extends PopupWindow {
	private View mView;
	private ListView leftListView;
	public ListView rightListView;
	public TextView btn_reset;
	LeftListAdapter leftAdapter;
	SimpleAdapter rightAdapter;
 	
	List<HashMap<String, String>> rightList = new ArrayList<HashMap<String, String>>();
	/**
	 * Index of the highlighted province row, or -1 for none. It starts at -1, so no row is
	 * highlighted even though the first province's regions are listed.
	 */
	private int forwardPosition = -1;
	private PopupWindow me = this;
	private Context mContext;
	/**
	 * Right-list row i shows mCitys.get(i), so a right-list listener can map a clicked position
	 * back to its Region through this field.
	 */
	public ArrayList<Region> mCitys;
	public Region mProvince;
	public View.OnClickListener mBtn_reset_click;
	public AdapterView.OnItemClickListener mRightListView_itemClick;
	public SelectRegionPopWin(Context context, AdapterView.OnItemClickListener rightListView_itemClick, View.OnClickListener btn_reset_click){
		// Loads the shared province list only when it is empty. If it is still empty afterwards,
		// the get(0) calls below throw IndexOutOfBoundsException.
		if(GetCityUtil.list_province.size()==0){
			GetCityUtil.getRegion(context);
		}
		mCitys = GetCityUtil.list_province.get(0).getChlid();
		mProvince = GetCityUtil.list_province.get(0);
		mContext = context;
		// The listeners are stored before initView runs because initView attaches them to the
		// right list and the reset button.
		mBtn_reset_click = btn_reset_click;
		mRightListView_itemClick = rightListView_itemClick;
		initView(mContext);
		initAdapter(mContext);
		setPopWin();
	}
	public void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popwin_select_region, null);
		leftListView = (ListView) mView.findViewById(R.id.leftListView);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// A second tap on the highlighted row clears the highlight, but the right list is
				// still refilled with that province's regions.
				if (forwardPosition != position) {
					forwardPosition = position;
				} else {
					/** 加入再次点击取消全选状态的效果 **/
					forwardPosition = -1;
				}
				leftAdapter.notifyDataSetChanged();
				
				mProvince = GetCityUtil.list_province.get(position);
				mCitys = GetCityUtil.list_province.get(position).getChlid();
				// rightList is cleared and refilled in place rather than replaced, because
				// rightAdapter holds a reference to this same list. The map key must match the
				// from-key given to the SimpleAdapter.
				rightList.clear();
				for(int i=0;i<mCitys.size();i++){
					HashMap<String, String> h = new HashMap<String, String>();
					h.put("car_list_item_right", mCitys.get(i).getRegion_name());
					rightList.add(h);
				}
				rightAdapter.notifyDataSetChanged();
			}

		});

		rightListView = (ListView) mView.findViewById(R.id.rightListView);
		rightListView.setOnItemClickListener(mRightListView_itemClick);
		
		btn_reset = (TextView) mView.findViewById(R.id.destination_popwin_reset);
		btn_reset.setOnClickListener(mBtn_reset_click);
		
	}
	private void initAdapter(Context context){
		ArrayList<Region> leftList = new ArrayList<Region>();
		if(GetCityUtil.list_province.size()==0){
			GetCityUtil.getRegion(context);
		}
		// The adapter reads the shared static province list itself, so left-list positions match
		// the indexes the click handler passes to list_province.get.
		leftList = GetCityUtil.list_province;
		leftAdapter = new LeftListAdapter(leftList, mContext);
		
		// 默认显示第一个省份的城市
		for(int i=0;i<mCitys.size();i++){
			// Fills the right list with the regions of the first province chosen in the
			// constructor, using the same key as the click handler.
			HashMap<String, String> h2 = new HashMap<String, String>();
			h2.put("car_list_item_right", mCitys.get(i).getRegion_name());
			rightList.add(h2);
		}
		rightAdapter = new SimpleAdapter(
				context, rightList,
				R.layout.popwin_select_region_item_right,
				new String[] { "car_list_item_right" },
				new int[] { R.id.car_list_item });

		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
		
	}

	public void setPopWin() {
		PopWinUtils.setPopupWindowTouchModal(me, false);
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setFocusable(true);
		// The alpha is zero, so the background is fully transparent. Having a background drawable
		// together with setOutsideTouchable lets taps outside the content dismiss the window.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
	}
	/**********************adapter**********************************/
	class LeftListAdapter extends BaseAdapter {
		private ArrayList<Region> mLeftList;
		private Context mContext;

		public LeftListAdapter(
				ArrayList<Region> leftList, Context context) {
			mLeftList = leftList;
			mContext = context;
		}
		@Override
		public int getCount() {
			return mLeftList.size();
		}

		@Override
		public Object getItem(int position) {
			return mLeftList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder h;

			// Reuses a recycled row and its Holder when one is passed in, and inflates a new row
			// only when convertView is null.
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.popwin_select_region_item_left, null);
				h = new Holder();

				h.car_list_item = (TextView) convertView
						.findViewById(R.id.car_list_item);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}

			// Both branches set a background because a recycled row keeps whatever background it
			// had for its previous position.
			if (forwardPosition == position) {
				h.car_list_item
						.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.bg_diqu));
			} else {
				h.car_list_item
						.setBackgroundResource(R.drawable.bg_quanguo);
			}
			
			h.car_list_item.setText(mLeftList.get(position).getRegion_name());
			return convertView;
		}

		class Holder {

			TextView car_list_item;
		}
	}


	
}
