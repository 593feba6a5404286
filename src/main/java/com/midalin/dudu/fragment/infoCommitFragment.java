/*
 * Shows a comment list with an input box below it. On creation it binds views, seeds an in-memory
 * list with one sample entry and attaches an adapter. Each publish tap appends an entry built from
 * the typed text, the stored login name and the current time. The list and adapter are fields of
 * this fragment, so publishCommit depends on initData having created both.
 */
package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.fragment.main.BaseFragment;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.model.InfoCommitEntity;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class infoCommitFragment extends BaseFragment implements View.OnClickListener {
	private String	TAG	= infoCommitFragment.class.getSimpleName();
	private View	mV;

	@ViewInject(R.id.lv_info_commit)
	ListView		mLvCommit;
	private ArrayList<InfoCommitEntity>	mCommitList;
	private ComAdapter<InfoCommitEntity>	mCommitAdapter;
	@ViewInject(R.id.edt_info_commit_content)
	EditText		mEdtCommitContent;
	@ViewInject(R.id.tv_info_commit_publish)
	TextView		mTvCommitPublish;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_info_commit, null);
		ViewUtils.inject(this, mV);
		setHeader(mV, "评论详情", true);
		// reg() and initData() both use injected views, so they must follow ViewUtils.inject.
		reg();
		initData();
		return mV;
	}

	private void reg() {
		mTvCommitPublish.setOnClickListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.tv_info_commit_publish:
			Toast.makeText(getActivity(), "发表评论", Toast.LENGTH_SHORT).show();
			publishCommit();
			break;

		default:
			break;
		}
	};

	private void publishCommit() {
		// Empty or whitespace-only input is not rejected; it is trimmed and still added as a
		// comment.
		String content = mEdtCommitContent.getText().toString().trim();
		// The id is the list size plus one, so after the single sample entry the first published
		// comment gets id 2. The date uses the pattern yyyy-MM-dd HH:mm in the default time zone.
		mCommitList.add(new InfoCommitEntity(mCommitList.size() + 1, "headurl", SharePreUtil.getLoginName(getActivity()), content,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		// The adapter wraps the same list, so notifying it redraws the ListView with the new row.
		// Clearing the field afterward readies it for the next comment.
		mCommitAdapter.notifyDataSetChanged();
		mEdtCommitContent.setText("");
	}

	private void initData() {
		// 测试数据
		mCommitList = new ArrayList<InfoCommitEntity>();
		InfoCommitEntity entity = new InfoCommitEntity(1, "headurl", "uname", "评论内容",
				"评论时间");
		mCommitList.add(entity);

		mCommitAdapter = new ComAdapter<InfoCommitEntity>(getActivity(), R.layout.listitem_info_commit, mCommitList) {
			@Override
			public void customSet(ViewHolder holder, InfoCommitEntity item, int position) {
				// Only name, content and date are shown; each entity's id and head URL string go
				// unused in this row.
				holder.setText(R.id.tv_info_commit_item_uname, item.getU_name());
				holder.setText(R.id.tv_info_commit_item_commitinfo, item.getI_evaluate_content());
				holder.setText(R.id.tv_info_commit_item_date, item.getI_create_date());
			}
		};
		mLvCommit.setAdapter(mCommitAdapter);
	}
}
