/*
 * Information-department list. On creation it posts the stored token and user id and parses the
 * reply into InfoListEntity. On errcode "0" it binds the entity's list to the ListView through
 * ComAdapter. Each row shows a name, a distance and an address. Tapping a row opens
 * InfoDetailListActivity with the tapped InfoUser as the "infoUser" extra.
 */
package com.midalin.dudu.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.config.Link;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.distribution.InfoUser;

import java.util.ArrayList;

/**
 * 信息部列表
 */
public class InfoListActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.info_list)
	private ListView info_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_list);
		ViewUtils.inject(this);
		tv_global_title.setText("信息部");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		// The request starts right after injection, so the list stays empty until the reply
		// arrives.
		getDataFromNet();
	}

	private void getDataFromNet() {
		RequestParams p = new RequestParams();
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		HttpUtil.getInstance().postRequest(this, Link.INFO_DEPT_INFO_LIST_URL, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						InfoListEntity entity = new Gson().fromJson(json_str, InfoListEntity.class);
						if (entity.getErrcode().equals("0")) {
							// The adapter and click listener are created only here, on a
							// successful reply.
							initListView(entity.list);
						} else {
							ToastUtils.showMessage(entity.getErr_info(), InfoListActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						ToastUtils.showMessage(message, null);
					}
				});
	}

	private void initListView(ArrayList<InfoUser> list) {
		// ComAdapter inflates item_info_list rows and calls customSet for each position to fill
		// them.
		info_list.setAdapter(new ComAdapter<InfoUser>(this, R.layout.item_info_list, list) {
			@Override
			public void customSet(ViewHolder holder, InfoUser item, int position) {
				holder.setText(R.id.tv_info_name, item.getI_name());
				holder.setText(R.id.tv_info_distance, item.getRemoving());
				holder.setText(R.id.tv_info_address, item.getDc_address());
			}
		});
		info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InfoListActivity.this, InfoDetailListActivity.class);
				// The row's item is taken from the adapter by position and passed as an extra,
				// which putExtra accepts only because InfoUser is Serializable or Parcelable.
				intent.putExtra("infoUser", (InfoUser) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Only the title-bar back arrow is bound, so every click that reaches here closes the screen.
	 */
	@OnClick(R.id.tv_global_title_left)
	public void onClick(View v) {
		finish();
	}

	/**
	 * Reply shape: BaseEntity's error fields plus the list that Gson fills from a "list" key.
	 */
	static class InfoListEntity extends BaseEntity {
		private static final long serialVersionUID = 1L;
		/**
		 * Package-private so the outer activity reads it directly; Gson leaves it null when the
		 * reply has no "list" key.
		 */
		ArrayList<InfoUser> list;
	}
}
