/*
 * Shows the comment list for one information item and lets the user post a new comment. onCreate
 * loads the list through getDataFromNet, which reads the item from the intent extra "mInfoUser"
 * and creates the shared progress dialog; on success initUI binds the returned rows to the list
 * through a ComAdapter. The send button checks the input in edtContentIsNull, which also stores
 * the trimmed text in comments, and sendComments posts it and redisplays the list the server sends
 * back. sendComments reuses pd and mInfoUser, so it relies on getDataFromNet having run first.
 */
package com.midalin.dudu.activity.distribution;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.model.distribution.CommentsEntity;
import com.midalin.dudu.model.distribution.CommentsEntity.CommentsItem;
import com.midalin.dudu.model.distribution.InfoUser;
import com.easemob.chatuidemo.activity.BaseActivity;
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

@SuppressLint("NewApi")
public class CommentsListActivity extends BaseActivity {

	@ViewInject(R.id.mList)
	private PullToRefreshListView mListView;

	@ViewInject(R.id.btn_send)
	private Button btn_send;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.edt_comments)
	private EditText edt_comments;

	/**
	 * Trimmed text of the input box, written by edtContentIsNull and sent by sendComments as the
	 * e_content parameter.
	 */
	private String comments;

	private ComAdapter<CommentsItem> mAdapter;

	/**
	 * Rows currently shown; each successful load or post replaces this list as a whole instead of
	 * appending to it.
	 */
	private ArrayList<CommentsItem> mList = new ArrayList<CommentsEntity.CommentsItem>();
	/**
	 * Progress dialog created in getDataFromNet and shown again by sendComments.
	 */
	ProgressDialog pd;
	private InfoUser mInfoUser = new InfoUser();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.comments_list);
		ViewUtils.inject(this);
		getDataFromNet();

		initHeader();
	}

	private void getDataFromNet() {
		final String url = "http://api.example/index.php?c=information&m=comment_list";

		// The item whose comments are listed; its i_id is sent both when loading and when posting.
		mInfoUser = (InfoUser) getIntent().getSerializableExtra("mInfoUser");

		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("i_id", mInfoUser.getI_id());

		pd = new ProgressDialog(this);
		pd.setMessage("加载中...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		HttpUtil.getInstance().postRequest(CommentsListActivity.this, url, p,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> response) {
						String json_str = response.result.toString();

						CommentsEntity entity = new Gson().fromJson(json_str,
								CommentsEntity.class);
						// errcode "0" means success and "403" sends the user to the login screen;
						// any other code shows the server's err_info text.
						String errCode = entity.getErrcode();
						pd.dismiss();
						if (errCode.equals("0")) {
							mList = entity.getList();
							// The adapter is built only after a successful first load, so mAdapter
							// stays null if this request fails.
							initUI();
						} else if (errCode.equals("403")) {
							TextUtil.toLoginActivity(CommentsListActivity.this);
						} else {
							ToastUtils.showMessage(entity.getErr_info(),
									CommentsListActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
					}
				});
	}

	private void initUI() {
		mAdapter = new ComAdapter<CommentsEntity.CommentsItem>(this,
				R.layout.comments_list_item, mList) {

			@Override
			public void customSet(ViewHolder holder, CommentsItem item,
					int position) {
				String avatarUrl = item.getU_avatar();
				// Avatars arrive as a path relative to the image host; without a path the default
				// head portrait serves as both placeholder and failure image.
				if (TextUtil.isNotNull(avatarUrl)) {
					holder.setImageResource(
							R.id.img_iconUser,
							"http://img.example/pic/" + avatarUrl,
							R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				} else {
					holder.setImageResource(R.id.img_iconUser, null,
							R.drawable.img_headportrait,
							R.drawable.img_headportrait);
				}
				String userName = item.getU_name();
				// Rows without a user name get a fixed anonymous-user label.
				if (!TextUtil.isNotNull(userName)) {
					holder.setText(R.id.tv_userName, "匿名用户");
				} else {
					holder.setText(R.id.tv_userName, userName);
				}
				holder.setText(R.id.tv_comments, item.getE_content());

				holder.setText(R.id.tv_date, item.getE_create_date());

			}

		};
		mListView.setAdapter(mAdapter);
	}

	private void initHeader() {
		tv_global_title.setText("评分详情");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);

	}

	/**
	 * Returns true when the trimmed input is empty; it also saves the trimmed text in comments,
	 * which sendComments then posts.
	 */
	private boolean edtContentIsNull() {
		comments = edt_comments.getText().toString().trim();
		if (comments.isEmpty() || comments.length() == 0) {
			return true;
		}
		return false;
	}

	@OnClick({ R.id.tv_global_title_left, R.id.btn_send })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			if (edtContentIsNull()) {
				ToastUtils.showMessage("评论内容不能为空", null);
			} else {
				sendComments();
			}

			break;
		case R.id.tv_global_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void sendComments() {

		final String url = "http://api.example/index.php?c=information&m=comment_add";

		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(CommentsListActivity.this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("i_id", mInfoUser.getI_id());
		p.addBodyParameter("e_content", comments);

		// The keyboard is hidden before the dialog is shown so it does not cover the list that is
		// about to refresh.
		KeybordUtil.demissKeybord(this);

		pd.show();

		HttpUtil.getInstance().postRequest(CommentsListActivity.this, url, p,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						ToastUtils.showMessage(arg1.toString(), null);
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();

						CommentsEntity entity = new Gson().fromJson(json_str,
								CommentsEntity.class);
						// The add response carries the refreshed comment list, so on success it
						// replaces mList; if the first load never built the adapter, initUI builds
						// it now, otherwise the existing adapter is updated.
						if (entity.getErrcode().equals("0")) {
							mList = entity.getList();
							if (mAdapter == null) {
								initUI();
							} else {
								mAdapter.updateListView(mList);
							}
							// The input is cleared only on success, so a failed post keeps the
							// typed text for another try.
							edt_comments.setText("");
							pd.dismiss();
						} else {
							pd.dismiss();
							ToastUtils.showMessage(entity.getErr_info(),
									CommentsListActivity.this);
						}

					}
				});

	}

}
