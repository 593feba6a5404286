/*
 * Shows the signed-in user's delivery vehicles and reloads them from the server each time the
 * screen resumes. A leftward swipe on a row deletes that vehicle. getDataFromNet posts the user id
 * and token, parses the reply with Gson and, on error code "0", rebuilds the list through
 * initListView. onTouch turns a swipe into a removeListItem call, which stores the row and its
 * position in fields, prepares a slide-out animation and calls deleteCarItem. The row is animated
 * out and removed only after the server confirms the deletion. The header's left text closes the
 * screen and its right text opens the add-vehicle screen.
 */
package com.midalin.dudu.activity.personCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.personalCenter.MyGoodsCarsEntity;
import com.midalin.dudu.model.personalCenter.PersonalCar;
import com.easemob.dudu.DuduBaseActivity;
import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的货运车辆
 */
public class MyCarListActivity extends DuduBaseActivity implements View.OnTouchListener{
	
	public static List<Activity> acs = new ArrayList<Activity>();
	private Context mContext;
	@ViewInject(R.id.fg_goods_mListView)
	private ListView mListView;
	private ArrayList<PersonalCar> mList = new ArrayList<PersonalCar>();
	private ComAdapter<PersonalCar> mAdapter;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	/** 左侧文本控件 */
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	/** 右侧文本控件 */
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	/**
	 * Replaced by each parsed list response; the instance created here is only used until the
	 * first reply arrives.
	 */
	private MyGoodsCarsEntity mEntity = new MyGoodsCarsEntity();
	MyDialogPro pd;
	/**
	 * Row index of the swipe being deleted, -1 until the first swipe; it is read later by
	 * deleteCarItem and by the animation's end callback.
	 */
	private int mPosition = -1;
	View itemView;
	Animation animation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_goodscar);
		// Injection must follow setContentView so the annotated views resolve and the @OnClick
		// handler is bound; initHeader relies on those fields.
		ViewUtils.inject(this);
		mContext = this;
		initHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list after returning from the add or
		// detail screens.
		getDataFromNet();
	}

	private void getDataFromNet() {
		String url = "http://api.example/index.php?c=member&m=get_delivery_car_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id",SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		pd = new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						Gson gson = new Gson();
						mEntity = gson.fromJson(json_str, MyGoodsCarsEntity.class);
						pd.dismiss();
						// "0" is the success code; any other code shows the server's err_info and
						// leaves the current list in place.
						if(mEntity.getErrcode().equals("0")){
							// The whole list is replaced and a new adapter is built around it, so
							// each reload starts from the server's data.
							mList = mEntity.getList();
							initListView();
						}else{
							ToastUtils.showMessage(mEntity.getErr_info(), mContext);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						pd.dismiss();
					}
		});
	}
	
	private void initHeader(){
		tv_global_title.setText("我的车辆");
		tv_global_title_right.setText("添加车辆");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
	}

	public void initListView() {
		mAdapter = new ComAdapter<PersonalCar>(this,
				R.layout.fg_goodscar_item, mList) {
			@Override
			public void customSet(ViewHolder holder, PersonalCar item, int position) {
				
				String icon_car = item.getDuc_car_pic();
				// The picture is requested only when the vehicle has a file name; its URL is the
				// image base, the user id and the file name joined by the file separator.
				if(TextUtil.isNotNull(icon_car)){
					holder.setImageResource(R.id.img_iconCar, "http://img.example/car/"+
							SharePreUtil.getUser_id(mContext)+
							File.separator+icon_car, R.drawable.img_default_car, R.drawable.img_default_car);
				}
				holder.setText(R.id.tv_phoneNum, item.getDuc_iphone());
				holder.setText(R.id.tv_carNum, item.getDuc_plate());
				holder.setText(R.id.tv_carType, item.getDct_name());
			}
		};
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, DetailsGoodsCarActivity.class);
				// The tapped vehicle travels as an intent extra, so PersonalCar must be
				// Serializable or Parcelable for this putExtra overload.
				intent.putExtra("mInfo",(PersonalCar) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
		mListView.setAdapter(mAdapter);
		// onTouch returns false, so the list still scrolls and the item click listener still fires
		// alongside swipe detection.
		mListView.setOnTouchListener(this);
	}

	@OnClick({ R.id.tv_global_title_left, R.id.tv_global_title_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			
			finish();
			break;
		case R.id.tv_global_title_right:
			Intent intent = new Intent(mContext, AddNewCarActivity1.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Coordinates of the last ACTION_DOWN, kept in fields because the matching ACTION_UP arrives
	 * in a later call.
	 */
	float x,y;
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			x = event.getX(); 
			y = event.getY();
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			upx = event.getX(); 
			upy = event.getY();
			// pointToPosition gives the adapter position under a point, or -1 when the point is
			// not over a row.
			int position1 = ((ListView) view).pointToPosition((int)x, (int)y);
			int position2 = ((ListView) view).pointToPosition((int)upx, (int)upy);
			// Counts as a swipe only when down and up fall on the same row and the finger moved
			// more than 10 px sideways; for example, down at x=300 and up at x=120 on row 3 gives
			// 180 > 10.
			if((position1 == position2) && (Math.abs(x - upx) > 10)){
				// child views are indexed relative to the first visible row
				View v = ((ListView) view).getChildAt(position1 - ((ListView) view).getFirstVisiblePosition());
				// Child views exist only for visible rows, so the row index is offset by the first
				// visible position; direction is true when the finger moved left.
				removeListItem(v, position1, x > upx ? true:false);
			}
		}
		
		return false;
	}

	float upx,upy;

	
	/**
	 * 
	 * @param rowView 要做移除动画的View
	 * @param positon 要请求接口的时候需要的ID
	 * @param direction 滑动的方向
	 * 描述:从列表中移除一项
	 */
	protected void removeListItem(View rowView, int positon,boolean direction){
		if(rowView != null){
			// Only a leftward swipe starts a deletion; a rightward swipe is ignored.
			if(direction){
				mPosition = positon;
				itemView = rowView;
				animation = AnimationUtils.loadAnimation(
						itemView.getContext(),
						R.anim.listitem_left_delete
				);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@SuppressLint("NewApi")
					@Override
					public void onAnimationEnd(Animation animation) {
						// Runs after the slide-out finishes, so the row disappears only once the
						// server has accepted the deletion.
						mList.remove(mPosition);
						mAdapter.notifyDataSetChanged();
					}
				});
				// The request is sent before any animation; deleteCarItem starts the prepared
				// animation only on success.
				deleteCarItem();
			}
		}
	}
	private void deleteCarItem() {
		String url = "http://api.example/index.php?c=member&m=del_delivery_car_info";
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id",SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		// The vehicle id comes from the list entry at the stored swipe position.
		p.addBodyParameter("duc_id", mList.get(mPosition).getDuc_id());
		HttpUtil.getInstance().postRequest(this, url, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						Gson gson = new Gson();
						BaseEntity b = gson.fromJson(json_str, BaseEntity.class);
						if(b.getErrcode().equals("0")){
							itemView.startAnimation(animation);
						}else if (b.getErrcode().equals("-2")) {
							Toast.makeText(mContext, "该车已经接单或发布, 暂不能删除", Toast.LENGTH_SHORT).show();
							
						}else {
							ToastUtils.showMessage(b.getErr_info(), mContext);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						ToastUtils.showMessage(message, null);
					}
		});
	
	}
}
