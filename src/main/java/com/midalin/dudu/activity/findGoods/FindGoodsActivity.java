/*
 * Shows a goods-finding screen on top of an inherited Baidu map screen, fetching nearby goods from
 * a server and letting a logged-in user go on to publish a vehicle. onCreate binds the annotated
 * views and then initView sets labels and click handlers. getDataFromNet posts the stored token
 * plus the inherited coordinates, parses the reply with Gson, and on success hands the list to the
 * inherited mList and updateUI. setClick opens a detail screen for the inherited info when the
 * inherited mark_layout is tapped.
 */
package com.midalin.dudu.activity.findGoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.baiduMap.BaiduMapActivity;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.Commen_CarAndGoodsEntity;
import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 我要运货界面
 *
 */
public class FindGoodsActivity extends BaiduMapActivity {
	@ViewInject(R.id.sendOrReceive)
	private Button btn_send;
	/**
	 * This field is bound to the layout id btn_send; it is the button that initView labels and
	 * wires to the publish screen.
	 */
	@ViewInject(R.id.btn_send)
	private Button btn_oneKeyReceiveOrder;
	@ViewInject(R.id.img_label)
	private ImageView img_label;

	@ViewInject(R.id.tv_global_title)
	protected TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	protected TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	protected TextView tv_global_title_right;
	@ViewInject(R.id.centerLocation)
	protected Button centerLocationBtn;

	@ViewInject(R.id.title_left)
	private LinearLayout ll_left;
	@ViewInject(R.id.title_middle)
	private LinearLayout ll_middle;
	@ViewInject(R.id.title_right)
	private LinearLayout ll_right;
	protected Context mContext;
	/**
	 * Both are filled only in getDataFromNet from shared preferences, so CancelOrder sends them
	 * only after a list request has run.
	 */
	String u_id, oauth;// 用户id and token

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Injection must come before initView, since every @ViewInject field is still null until
		// then.
		ViewUtils.inject(this);

		initView();
	}

	public void initView() {
		tv_global_title.setText("我要运货");
		btn_oneKeyReceiveOrder.setText("发布车源");

		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
		centerLocationBtn.setVisibility(View.VISIBLE);

		// Passing this routes a tap on the left title label to onClick below, which closes the
		// screen.
		tv_global_title_left.setOnClickListener(this);

		btn_oneKeyReceiveOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A logged-in user goes to the publishing screen, and anyone else is sent to the
				// login screen instead.
				if (SharePreUtil.getIsLogin(mContext)) {
					Intent intent = new Intent(mContext, KongCarActivity.class);
					startActivity(intent);
				} else {
					Intent loginIntent = new Intent(mContext, LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		// Only the left title label is handled here; taps on any other view routed to this method
		// do nothing.
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;

		default:
			break;
		}

	};

	@Override
	public void getDataFromNet(double lat, double lng) {
		u_id = SharePreUtil.getUser_id(this);
		oauth = SharePreUtil.getOauth(this);

		String url = "http://server.example/index.php?c=findgoods&m=goods_list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");
		params.addBodyParameter("token", oauth);
		// The coordinates come from the inherited mLatitude and mLongitude fields rather than the
		// lat and lng arguments, and appending "" turns each double into text, so 39.9 becomes
		// "39.9".
		params.addBodyParameter("u_lat", mLatitude + "");
		params.addBodyParameter("u_lng", mLongitude + "");

		HttpUtil.getInstance().postRequest(this, url, params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str = response.result.toString();
				Gson gson = new Gson();
				mJson_entity = gson.fromJson(json_str, Commen_CarAndGoodsEntity.class);
				// The server marks success with the string errcode "0"; any other code shows the
				// server's err_info as a toast and leaves the list unchanged.
				if (mJson_entity.getErrcode().equals("0")) {
					mList = mJson_entity.getList();
					updateUI();
				} else {
					ToastUtils.showMessage(mJson_entity.getErr_info(), FindGoodsActivity.this);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	@Override
	public void addMarkerLine(List<LatLng> latLngs) {

	}

	/**
	 * On a "0" reply the button gets a two-line label and its listener becomes GoOrder, so the
	 * next tap opens publishing with no login check.
	 */
	class CancelOrder implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			String url = "http://server.example/index.phpcar/cancel_one_key";
			RequestParams params = new RequestParams();
			params.addBodyParameter("u_id", u_id);
			params.addBodyParameter("oauth", oauth);
			HttpUtil.getInstance().postRequest(FindGoodsActivity.this, url, params, new RequestCallBack<Object>() {

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					String json_str = responseInfo.result.toString();
					Gson gson = new Gson();
					BaseEntity be = gson.fromJson(json_str, BaseEntity.class);
					if (be.getErrcode().equals("0")) {
						btn_oneKeyReceiveOrder.setText("发布\n车源");
						btn_oneKeyReceiveOrder.setOnClickListener(new GoOrder());
						ToastUtils.showMessage("取消发布成功", null);
					} else {
						// On failure the raw error code, not a message, is shown.
						ToastUtils.showMessage(be.getErrcode(), FindGoodsActivity.this);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {

				}
			});
		}
	}

	class GoOrder implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(FindGoodsActivity.this, KongCarActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void setClick() {
		mark_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The inherited info travels to the detail screen as an extra under the key
				// "mInfo".
				Intent intent = new Intent(FindGoodsActivity.this, GoodsDetailActivity.class);
				intent.putExtra("mInfo", info);
				startActivity(intent);
			}
		});
	}
}
