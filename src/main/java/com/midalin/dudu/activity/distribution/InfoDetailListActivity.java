/*
 * Shows a paged detail list for one information item: two entries for the item itself followed by
 * its BusinessCircleItem posts. onResume resets to page 1 and calls getDataFromServer with an
 * empty status, whose success path fills mLists and calls initUI to build the adapter and
 * pull-to-refresh handlers. Pulling down reloads page 1 and replaces the rows; pulling up asks for
 * the next page and appends it, until mLists reaches mTotalCount. Each request re-reads the item
 * from the intent extra "infoUser" and replaces mEntity with the parsed response, which initUI
 * uses to decide whether to show the publish button.
 */
package com.midalin.dudu.activity.distribution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.activity.businesscircle.AddDynamicActivity;
import com.midalin.dudu.activity.qyg.BusinessCircleActivity;
import com.midalin.dudu.adapter.InfoDetailAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.model.businesscircle.BusinessCircleItem;
import com.midalin.dudu.model.distribution.InfoUser;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 小黑板信息详情页面
 * 
 */
public class InfoDetailListActivity extends BaseActivity {

	@ViewInject(R.id.info_detail_list)
	private PullToRefreshListView info_detail_list;

	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;


	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	private Activity mContext;
	private InfoDetailAdapter mAdapter;
	/**
	 * Mixed entries for the adapter: the response entity twice at the top, then the posts.
	 */
	private List<Object> mLists = new ArrayList<Object>();
	private InfoUser mEntity = new InfoUser();
	private InfoUser mInfoUser;
	/**
	 * 1-based page sent to the server; raised before a pull-up request and lowered again if that
	 * request fails.
	 */
	private int page = 1;
	private final String PULL_DOWN = "pull_down";
	private final String PULL_UP = "pull_up";
	/**
	 * Expected total of entries including the two item entries; pull-up stops once mLists.size()
	 * reaches it.
	 */
	protected int mTotalCount = 0;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_infodetail_list);
		mContext = this;
		ViewUtils.inject(this);
		initHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1 with an empty status, which takes the
		// initial path and rebuilds the adapter.
		page = 1;
		getDataFromServer("");
	}

	private void initHeader() {
		tv_global_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initUI() {
		mAdapter = new InfoDetailAdapter(mContext, mLists,mInfoUser.getRemoving());
		info_detail_list.setAdapter(mAdapter);
		info_detail_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				getDataFromServer(PULL_DOWN);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: u_info_count "8" gives mTotalCount 10; with 2 item entries and 8 posts
				// loaded the size is 10, so the refresh is closed and a no-more-data toast is
				// shown without a request.
				if (mTotalCount <= mLists.size()) {
					info_detail_list.onRefreshComplete();
					Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT)
							.show();
				} else {
					page = page + 1;
					getDataFromServer(PULL_UP);
				}
			}

		});
		
		// mEntity here is the latest server response; when its i_id equals the logged-in user's
		// id, the right title button opens AddDynamicActivity with a publishing title.
		if (mEntity.getI_id().equals(SharePreUtil.getUser_id(mContext))) {
			tv_global_title_right.setVisibility(View.VISIBLE);
			tv_global_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, AddDynamicActivity.class);
					Bundle b1 = new Bundle();
					b1.putString(BusinessCircleActivity.TITLE, "小黑板信息发布");
					intent.putExtras(b1);
					startActivity(intent);
				}
			});
		}
	}

	private void getDataFromServer(final String pullStatus) {
		mInfoUser = (InfoUser) getIntent().getExtras().getSerializable("infoUser");
			String url = "http://api.example/index.php?c=information&m=company_list";
			String i_id = mInfoUser.getI_id();
			RequestParams p = new RequestParams();
			p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
			p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
			p.addBodyParameter("i_id", i_id);
			p.addBodyParameter("page", page+"");
			// The dialog is created on the first request and reused by later pulls.
			if (pd == null) {
				pd = new ProgressDialog(mContext);
				pd.setMessage("加载中...");
			}
			pd.show();
			HttpUtil.getInstance().postRequest(mContext, url, p,
					new RequestCallBack<Object>() {
						@Override
						public void onSuccess(ResponseInfo<Object> response) {
							String json_str = response.result
									.toString();
							Gson gson = new Gson();
							mEntity = gson.fromJson(json_str,
									InfoUser.class);
							String errorCode = mEntity.getErrcode();
							pd.dismiss();
							if (errorCode.equals("0")) {
								if (pullStatus
										.equals(PULL_UP)) {
									// The old size is kept so the list can scroll to the first
									// newly appended post after the update.
									int size = mLists.size();
									List<BusinessCircleItem> list = mEntity
											.getList();
									if (list != null) {
										mLists.addAll(list);
									}
									info_detail_list
											.onRefreshComplete();
									// The server count covers only posts; adding 2 accounts for
									// the two item entries that every page-1 load puts in front of
									// them.
									mTotalCount = Integer.parseInt(mEntity
											.getU_info_count()) + 2;
									mAdapter.notifyDataSetChanged();
									info_detail_list
											.getRefreshableView()
											.setSelection(size);
								} else if (pullStatus
										.equals(PULL_DOWN)) {
									mLists.clear();
									// The same entity is added twice, giving the adapter two
									// entries ahead of the posts, which is why mTotalCount adds 2.
									mLists.add(mEntity);
									mLists.add(mEntity);
									List<BusinessCircleItem> list = mEntity
											.getList();
									if (list != null) {
										mLists.addAll(list);
									}
									mAdapter.notifyDataSetChanged();
									info_detail_list
											.onRefreshComplete();
									mTotalCount = Integer.parseInt(mEntity
											.getU_info_count()) + 2;
								} else {
									mLists.clear();
									mLists.add(mEntity);
									mLists.add(mEntity);
									List<BusinessCircleItem> list = mEntity
											.getList();
									if (list != null) {
										mLists.addAll(list);
									}
									mTotalCount = Integer.parseInt(mEntity
											.getU_info_count()) + 2;
									// The empty status marks the first load, where the adapter
									// does not exist yet, so initUI builds it here.
									initUI();
								}
							} else {
								ToastUtils.showMessage(mEntity.getErr_info(), mContext);
								info_detail_list.onRefreshComplete();
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							pd.dismiss();
							if (pullStatus.equals(PULL_UP)) {
								// Undoes the increment made in onPullUpToRefresh, so the next
								// pull-up asks for the same page again.
								page--;
							}
							info_detail_list.onRefreshComplete();
							ToastUtils.showMessage(msg, null);
						}
					});
	}
}
