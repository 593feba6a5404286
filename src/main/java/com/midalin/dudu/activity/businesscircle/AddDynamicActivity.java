/*
 * Screen for publishing a text post. The title comes from the launching intent. The typed text
 * must be non-blank, and it is posted with the stored token and an optional searchType extra. On
 * errcode "0" the screen shows success, returns RESULT_OK and closes; otherwise it shows the
 * server's error text.
 */
package com.midalin.dudu.activity.businesscircle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.midalin.dudu.activity.qyg.BusinessCircleActivity;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.config.Link;
import com.midalin.dudu.model.BaseEntity;

/**
 * 发布动态
 */
public class AddDynamicActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.edt_detail)
	private EditText edt_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dynamic);
		ViewUtils.inject(this);
		// The title is taken from "add_circle_title" first, then from the
		// BusinessCircleActivity.TITLE extra. It falls back to the fixed default when both are
		// blank or "null".
		String title = getIntent().getStringExtra("add_circle_title");
		if (!TextUtil.isNotNull(title)) {
			title = getIntent().getStringExtra(BusinessCircleActivity.TITLE);
		}
		tv_global_title.setText(TextUtil.isNotNull(title) ? title : "发布动态");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.tv_global_title_left, R.id.btn_publish })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.btn_publish:
			publish();
			break;
		}
	}

	private void publish() {
		String detail = edt_detail.getText().toString().trim();
		if (!TextUtil.isNotNull(detail)) {
			ToastUtils.showMessage("内容不能为空", this);
			return;
		}
		RequestParams p = new RequestParams();
		// The token is an empty string if login never stored one.
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("detail", detail);
		String searchType = getIntent().getStringExtra("searchType");
		// searchType is sent only when the launching intent carries it; when the extra is missing,
		// the parameter is left out rather than sent as null.
		if (searchType != null) {
			p.addBodyParameter("searchType", searchType);
		}
		HttpUtil.getInstance().postRequest(this, Link.ADD_BUSINESS_CIRCLE, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						BaseEntity b = new Gson().fromJson(json_str, BaseEntity.class);
						if (b.getErrcode().equals("0")) {
							ToastUtils.showMessage("发布成功", AddDynamicActivity.this);
							// RESULT_OK tells a caller that started this screen for a result that
							// the post was accepted.
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtils.showMessage(b.getErr_info(), AddDynamicActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// A null context makes ToastUtils use the application instance.
						ToastUtils.showMessage(message, null);
					}
				});
	}
}
