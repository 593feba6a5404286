/*
 * Shows the review details of the person carried in the "mInfo" intent extra and loads that
 * person's list of received comments from the server. onCreate fills the header straight from that
 * extra in initView, then getDataFromNet posts the person's id and builds the list adapter once
 * the server answers with errcode "0". The support icon sends its own request and flips its state
 * only after the server confirms. The progress dialog pd and the flag zan_flag are shared between
 * the initial load and the support toggle.
 */
package com.midalin.dudu.activity.findGoods;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;
import com.midalin.dudu.model.distribution.Zan;
import com.midalin.dudu.model.findCar.ZanUserEntity;
import com.midalin.dudu.model.findGoods.GoodsMarkDetailEntity;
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

import java.util.ArrayList;

/**
 * 货主：评价详情分析
 */
public class GoodsMarkDetailActivity extends DuduBaseActivity {

	/**
	 * Stays empty until initListView sets an adapter after a successful load.
	 */
	@ViewInject(R.id.goods_mark_detail_listView)
	private PullToRefreshListView mListView;
	private ComAdapter<ZanUserEntity> mAdapter;
	/**
	 * Replaced by the server's list on success, and the adapter is built over that new reference.
	 */
	private ArrayList<ZanUserEntity> mZanList = new ArrayList<ZanUserEntity>();
	/**
	 * Holds the parsed comment response; a blank instance until the first answer arrives.
	 */
	private GoodsMarkDetailEntity mUser = new GoodsMarkDetailEntity();
	/**
	 * Source of the rated person's id, name, avatar, grade, support state and phone used across
	 * the screen.
	 */
	private FindGoodsOrFindCarItem mEntity;

	@ViewInject(R.id.tv_global_title)
	private TextView globle_tital;// 头部导航栏标题
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;// 头部导航栏左边按钮

	@ViewInject(R.id.mark_detail_carNum)
	private TextView tv_carNum;
	@ViewInject(R.id.mark_detail_driveNum)
	private TextView tv_driveNum;
	@ViewInject(R.id.mark_detail_driverIcon)
	private ImageView img_driverIcon;
	@ViewInject(R.id.mark_detail_tv_driverName)
	private TextView tv_driverName;
	@ViewInject(R.id.mark_detail_tv_orderNum)
	private TextView tv_orderNum;
	@ViewInject(R.id.mark_detail_tv_zanNumber)
	private TextView tv_zanNum;
	@ViewInject(R.id.mark_detail_img_zan)
	private ImageView img_zan;
	@ViewInject(R.id.mark_detail_rb_markStar)
	private RatingBar rb_markStar;
	@ViewInject(R.id.mark_detail_tv_marks)
	private TextView tv_markGrade;
	@ViewInject(R.id.mark_detail_addFriend)
	private Button addfriend;
	@ViewInject(R.id.btn_call)
	private Button btn_call;
	
	/**
	 * Created in getDataFromNet and reused by the support click handler; since both initView and
	 * getDataFromNet run in onCreate, it exists before any tap can happen.
	 */
	MyDialogPro pd;
	/**
	 * True when the current user has already supported this person; it picks request type "2" when
	 * true and "1" when false.
	 */
	private boolean zan_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_mark_detail);
		// Must follow setContentView so the annotated fields and the @OnClick handler bind to the
		// inflated layout.
		ViewUtils.inject(this);
		mEntity = (FindGoodsOrFindCarItem) getIntent().getSerializableExtra(
				"mInfo");
		// Header data comes from the intent and needs no network, so it is shown before the
		// comment request starts.
		initView();
		getDataFromNet();
	}

	/**
	 * 从网络获取数据
	 */
	private void getDataFromNet() {
		String url = "http://api.example/index.php?c=findgoods&m=comment_info";
		RequestParams p = new RequestParams();
		// Here u_id is the rated person's id from the extra, not the logged-in user's.
		p.addBodyParameter("u_id", mEntity.getDu_id());
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		pd = new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(GoodsMarkDetailActivity.this, url,
				p, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();
						mUser = new Gson().fromJson(json_str,
								GoodsMarkDetailEntity.class);
						String errorCode = mUser.getErrcode();
						String errorInfo = mUser.getErr_info();
						// Dismissed before branching so the dialog closes on both the success and
						// the error path.
						pd.dismiss();
						if (errorCode.equals("0")) {
							// The list is built only on errcode "0"; any other code shows err_info
							// and leaves the list empty.
							mZanList = mUser.getList();
							initListView();
						} else {
							ToastUtils.showMessage(errorInfo,
									GoodsMarkDetailActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						ToastUtils.showMessage(msg, GoodsMarkDetailActivity.this);
					}
				});
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		String user_avatar = mEntity.getDu_avatar();
		// The avatar URL is the image base plus the stored file name; when the name is empty the
		// layout's default image stays.
		if (TextUtil.isNotNull(user_avatar)) {
			BitmapUtil.getNetBitmap(this, img_driverIcon, "http://img.example/pic/"
					+ user_avatar);
		}
		globle_tital.setText(R.string.markDetail);
		globle_tital.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);

		String user_name = mEntity.getDu_name();
		if (TextUtil.isNotNull(user_name)) {
			tv_driverName.setText(user_name);
		}else {
			tv_driverName.setText("匿名用户");
		}
		
		// The plate-number view is hidden on this screen, and the dc_name field is shown in the
		// second line instead.
		tv_carNum.setVisibility(View.GONE);
		tv_driveNum.setText(mEntity.getDc_name());

		String u_receive = mEntity.getU_receive();
		if (TextUtil.isNotNull(u_receive)) {
			tv_orderNum.setText(u_receive);
		}else {
			tv_orderNum.setText("0");
		}

		String du_heart = mEntity.getDu_heart();
		if (TextUtil.isNotNull(du_heart)) {
			tv_zanNum.setText(du_heart);
		}else {
			tv_zanNum.setText("0");
		}

		String du_grade = mEntity.getDu_grade();
		if (TextUtil.isNotNull(du_grade)) {
			// Integer.parseInt expects a whole-number string, e.g. "4" sets progress 4; the same
			// string is shown as text below.
			rb_markStar.setProgress(Integer.parseInt(du_grade));
		}else {
			rb_markStar.setProgress(0);
		}

		if (TextUtil.isNotNull(du_grade)) {
			tv_markGrade.setText(du_grade);
		}else {
			tv_markGrade.setText("0");
		}

		// The support icon becomes clickable only when is_support is present; "1" means already
		// supported.
		String is_zan = mEntity.getIs_support();
		if (TextUtil.isNotNull(is_zan)) {
			if (is_zan.equals("1")) {
				zan_flag = true;
				img_zan.setImageResource(R.drawable.icon_is_zan);
			} else {
				zan_flag = false;
				img_zan.setImageResource(R.drawable.icon_not_zan);
			}

			img_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String url = "http://api.example/index.php?c="
							+ "information&m=support";
					RequestParams p = new RequestParams();
					// In this request u_id is the logged-in user and s_id is the person being
					// supported.
					p.addBodyParameter("u_id",
							SharePreUtil.getUser_id(GoodsMarkDetailActivity.this));
					p.addBodyParameter("token", SharePreUtil.getOauth(GoodsMarkDetailActivity.this));
					p.addBodyParameter("s_id", mEntity.getDu_id());
					if (zan_flag) {
						p.addBodyParameter("type", "2");
					} else {
						p.addBodyParameter("type", "1");
					}
					pd.show();
					HttpUtil.getInstance().postRequest(GoodsMarkDetailActivity.this,
							url, p, new RequestCallBack<Object>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									pd.dismiss();
									ToastUtils.showMessage(msg, null);
								}

								@Override
								public void onSuccess(
										ResponseInfo<Object> response) {
									String json_result = response.result
											.toString();
									Zan zan = new Gson().fromJson(json_result,
											Zan.class);
									pd.dismiss();
									// Flag and icon flip only after the server confirms, and the
									// count shown is the server's u_heart rather than a local
									// increment.
									if (zan.getErrcode().equals("0")) {
										if (zan_flag) {
											zan_flag = false;
											img_zan.setImageResource(R.drawable.icon_not_zan);
										} else {
											zan_flag = true;
											img_zan.setImageResource(R.drawable.icon_is_zan);
										}
										tv_zanNum.setText(zan.getU_heart());
									}else {
										ToastUtils.showMessage(zan.getErr_info(), GoodsMarkDetailActivity.this);
									}
								}
							});
				}
			});
		}
		
		// The call button dials du_phone from the intent extra through ContactListener.
		btn_call.setOnClickListener(new ContactListener(this, mEntity.getDu_phone()));

	}

	/**
	 * 初始化listView
	 */
	private void initListView() {
		// Each row of mark_detail_item is filled from one ZanUserEntity in mZanList.
		mAdapter = new ComAdapter<ZanUserEntity>(this,
				R.layout.mark_detail_item, mZanList) {

			@Override
			public void customSet(ViewHolder holder, ZanUserEntity item, int p) {
				String userIcon_url = item.getU_avatar();
				if (TextUtil.isNotNull(userIcon_url)) {
					// Loads base URL plus u_avatar, with img_headportrait passed as the fallback
					// drawable for both image slots.
					holder.setImageResource(R.id.mark_detail_item_img_userIcon,
							"http://img.example/pic/" + item.getU_avatar(),
							R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				}

				String userName = item.getU_name();
				if (TextUtil.isNotNull(userName)) {
					holder.setText(R.id.mark_detail_item_tv_userName, userName);
				}else {
					holder.setText(R.id.mark_detail_item_tv_userName, "匿名用户");
				}
				holder.setText(R.id.mark_detail_item_tv_marks, item.getE_content());
				holder.setText(R.id.mark_detail_item_tv_time, item.getE_create_time());
				// u_star is parsed as a double and truncated, e.g. "3.7" becomes 3 filled stars.
				holder.setProgressBar(R.id.starNum, (int) Double.parseDouble(item.getU_star()));
			}
		};
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Only the left title button has a case; any other bound view falls through to default and
	 * does nothing.
	 */
	@OnClick({ R.id.tv_global_title_left, 2131362543 })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
