/*
 * Lists the logged-in user's cars from the server so that one can be picked for publishing.
 * onResume calls getDataFromNet on every return to the screen, and each successful answer with
 * errcode "0" rebuilds the adapter through initListView. When no cars come back, the "no car" text
 * is shown instead of rows. Each row's button opens KongCarActivity2 with that car's c_id.
 */
package com.midalin.dudu.activity.findGoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.dudu.common.util.ActivityUtil;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.common.view.TimeSelectPopwin;
import com.midalin.dudu.model.CarEntity;
import com.midalin.dudu.model.findGoods.RobberOrderEntity;
import com.easemob.dudu.DuduBaseActivity;
import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;

public class KongCarActivity extends DuduBaseActivity {

	@ViewInject(R.id.one_key_receive_order_carList)
	private PullToRefreshListView mCarListView;
	private ComAdapter<CarEntity> mAdapter;
	/**
	 * Replaced by the server's list on each successful load, so it may be null when the response
	 * carries no list.
	 */
	private ArrayList<CarEntity> mList = new ArrayList<CarEntity>();
	private RobberOrderEntity mEntity;
	/**
	 * Set in onCreate so the adapter's row callback can read the user id for car image URLs.
	 */
	protected Context mContext;
	/**
	 * Created on the first load and reused on every later resume.
	 */
	MyDialogPro pd;
	private TimeSelectPopwin tsp;

	@ViewInject(R.id.tv_global_title)
	private TextView globle_tital;// 头部导航栏标题
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;// 头部导航栏左边按钮
	
	@ViewInject(R.id.tv_nocar)
	private TextView tv_nocar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_key_receive_order);
		ViewUtils.inject(this);
		// Registers this activity with ActivityUtil before the views are set up.
		ActivityUtil.addActivity(this);
		mContext=this;
		initGlobleHeader();//初始化头布局
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list after returning from
		// KongCarActivity2.
		getDataFromNet();
	}

	/**
	 * 访问网络获取数据
	 */
	private void getDataFromNet() {
		String url = "http://api.example/index.php?c=findgoods&m=ava_car";
		RequestParams p = new RequestParams();
		// u_id is the logged-in user, so the server returns that user's own cars.
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		if (pd == null) {
			pd = new MyDialogPro(this);
		}
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						ToastUtils.showMessage(msg, KongCarActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();
						mEntity = new Gson().fromJson(json_str,
								RobberOrderEntity.class);
						pd.dismiss();
						// errcode "0" means success; otherwise err_info is shown as a toast.
						if (mEntity.getErrcode().equals("0")) {
							mList = mEntity.getList();
							initListView();
						} else {
							ToastUtils.showMessage(mEntity.getErr_info(),
									KongCarActivity.this);
						}
					}
				});
	}

	/**
	 * ListView初始化
	 */
	private void initListView() {
		// A null or empty list shows tv_nocar, and no new adapter is built.
		if (mList==null||mList.size()==0) {
			tv_nocar.setVisibility(View.VISIBLE);
		}else {
			tv_nocar.setVisibility(View.GONE);
			mAdapter = new ComAdapter<CarEntity>(this,
					R.layout.one_key_receive_order_item, mList) {
	
				@Override
				public void customSet(ViewHolder holder, CarEntity item, int p) {
					// 设置车辆头像
					String pics = item.getC_pic();
					if (TextUtil.isNotNull(pics)) {
						// The URL is image base + user id + File.separator + c_pic, e.g. user "12"
						// and pic "a.jpg" give ".../car/12/a.jpg".
						holder.setImageResource(
								R.id.one_key_receive_order_item_carIcon,
								"http://img.example/car/"
										+ SharePreUtil.getUser_id(mContext)
										+ File.separator + pics,
								R.drawable.img_default_car,
								R.drawable.img_default_car);
					} else {
						// With no picture name, a null URL is passed together with the default car
						// drawable.
						holder.setImageResource(
								R.id.one_key_receive_order_item_carIcon, null,
								R.drawable.img_default_car,
								R.drawable.img_default_car);
					}
	
					// 设置车辆牌照
					holder.setText(R.id.one_key_receive_order_item_tv_carNum,
							item.getC_no());
	
					// 设置车辆型号
					holder.setText(
							R.id.one_key_receive_order_item_tv_carStyle,
							item.getC_type());
	
					// 设置发布订单
					Button btn = (Button) holder
							.getView(R.id.one_key_receive_order_item_bt_receiveOrder);
					btn.setText("发布");
					
					// Captured as final so each row's button opens the car bound to that row when
					// customSet last ran.
					final String c_id = item.getC_id();
					
					btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(KongCarActivity.this, KongCarActivity2.class);
							intent.putExtra("c_id", c_id);
							KongCarActivity.this.startActivity(intent);
						}
					});
				}
			};
			mCarListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 弹窗
	 * 
	 * @param loadNum
	 */
	private void showPopwin(String loadNum) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_one_key_receive_order_item, null);
		TextView tv_load = (TextView) view
				.findViewById(R.id.popwin_one_key_receive_order_item_tv_all_load);
		tv_load.setText(loadNum);

		if (tsp == null) {
			tsp = new TimeSelectPopwin(this, view);
		}
		tsp.showAtLocation(globle_tital, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 初始化头布局
	 */
	private void initGlobleHeader() {
		globle_tital.setText("发布车源");
		globle_tital.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The right title button is bound too, but only the left one has a case, and it closes the
	 * screen.
	 */
	@OnClick({ R.id.tv_global_title_left,R.id.tv_global_title_right_two})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		}
	}
}
