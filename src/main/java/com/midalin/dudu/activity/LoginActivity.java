/*
 * Login screen that reads the phone and password fields and checks that both are non-blank before
 * posting them to the login endpoint. When the reply's errcode is "0", it stores the token, user
 * id, chat id, name and avatar in SharePreUtil, sets the logged-in flag and closes. Any other
 * errcode shows the server's error text. A transport failure shows the HTTP library's message
 * through the application context.
 */
package com.midalin.dudu.activity;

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
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.config.Link;
import com.midalin.dudu.model.UserEntity;

/**
 * 登录
 */
public class LoginActivity extends DuduBaseActivity {

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.edt_phone)
	private EditText edt_phone;
	@ViewInject(R.id.edt_password)
	private EditText edt_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Injection must run after setContentView so the annotated fields are bound before the
		// title lines below use them.
		ViewUtils.inject(this);
		tv_global_title.setText("登录");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	/**
	 * The title-bar back arrow and the login button both route here; the back arrow only closes
	 * the screen.
	 */
	@OnClick({ R.id.tv_global_title_left, R.id.btn_login })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		}
	}

	private void login() {
		String phone = edt_phone.getText().toString().trim();
		String password = edt_password.getText().toString().trim();
		// TextUtil.isNotNull also rejects whitespace and the literal text "null", so a field
		// holding only "null" counts as empty.
		if (!TextUtil.isNotNull(phone)) {
			ToastUtils.showMessage("手机号不能为空", this);
			return;
		}
		if (!TextUtil.isNotNull(password)) {
			ToastUtils.showMessage("密码不能为空", this);
			return;
		}
		RequestParams p = new RequestParams();
		p.addBodyParameter("phone", phone);
		p.addBodyParameter("password", password);
		HttpUtil.getInstance().postRequest(this, Link.LOGIN_URL, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						UserEntity user = new Gson().fromJson(json_str, UserEntity.class);
						// Only the exact string "0" counts as success; any other code, including
						// "00", takes the error branch.
						if (user.getErrcode().equals("0")) {
							SharePreUtil.setOauth(LoginActivity.this, user.getToken());
							SharePreUtil.setUser_id(LoginActivity.this, user.getU_id());
							SharePreUtil.setHuanxinId(LoginActivity.this, user.getEid());
							SharePreUtil.setLoginName(LoginActivity.this, user.getU_name());
							SharePreUtil.setU_avatar(LoginActivity.this, user.getU_avatar());
							// The flag is written after the profile values, and each setter
							// commits synchronously, so anything seeing getIsLogin true finds the
							// other keys already stored.
							SharePreUtil.setIsLogin(LoginActivity.this, true);
							finish();
						} else {
							ToastUtils.showMessage(user.getErr_info(), LoginActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// Passing null makes ToastUtils fall back to the application instance.
						ToastUtils.showMessage(message, null);
					}
				});
	}
}
