/*
 * Reacts to push-service broadcasts according to the integer action extra. A message payload
 * (10001) is decoded as JSON into Content and turned into a status notification whose text and
 * target screen depend on its type code. A client id (10002) is posted to the server along with
 * the stored token so that pushes can reach this user.
 */
package com.midalin.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.midalin.dudu.activity.findGoods.GoodsDetailActivity;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;

public class PushReceiver extends BroadcastReceiver {
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only 10001 and 10002 are handled; any other action falls through to default and does
		// nothing.
		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Bytes are decoded with the platform default charset, which is UTF-8 on Android,
				// so the sender must use the same encoding.
				String data = new String(payload);
				Gson gson = new Gson();
				Content content = gson.fromJson(data,Content.class);

				// Gson returns null for empty JSON, so an empty payload produces no notification.
				if (content != null) {
					// Any exception thrown while building the notification is printed and
					// swallowed, so one malformed message cannot crash the receiver.
					try {
						notifyUser(context, content.getType(), content.getId(), content);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}

			break;

		case 10002:
			// 获取ClientID(CID)，上传到服务器并与当前用户关联
			String cid = bundle.getString("clientid");
			getDataFromNet(context, cid);
			break;
		default:
			break;
		}
	}

	/**
	 * Type codes 1 to 5 each select a fixed title. Any other code leaves the title empty but still
	 * posts a notification that opens MainQyg.
	 */
	private void notifyUser(Context context, String type, String id, Content content) {
		String title = "";
		if (type.equals("1")) {
			title = "货主新发布货源,请抢单！";
		} else if (type.equals("2")) {
			title = "您发布的货源已被司机抢单,请查看！";
		} else if (type.equals("3")) {
			title = "您的抢单已被货主选中,可到进行中运单查看！";
		} else if (type.equals("4")) {
			title = "司机已确认送达";
		} else if (type.equals("5")) {
			title = "货主已确认收货！";
		}
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setTicker(title);
		mBuilder.setSmallIcon(R.drawable.dudu_icon);
		mBuilder.setContentTitle("嘟嘟货运新消息");
		mBuilder.setContentText(title);
		mBuilder.setAutoCancel(true);
		// Only type 1 switches to GoodsDetailActivity. Type 2 keeps MainQyg but carries g_id, and
		// the other types open MainQyg with no extras.
		Intent push = new Intent(context, MainQyg.class);
		if (type.equals("1")) {
			push = new Intent(context, GoodsDetailActivity.class);
			push.putExtra("g_id", id);
		} else if (type.equals("2")) {
			push.putExtra("g_id", id);
		} else if (type.equals("3")) {
		} else if (type.equals("4")) {
		} else if (type.equals("5")) {
		}

		TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
		// Adding MainQyg's parent stack before the target gives Back a path into the app when a
		// detail screen is launched from the notification.
		stackBuilder.addParentStack(MainQyg.class);
		stackBuilder.addNextIntent(push);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so the latest push decides where a tap goes.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		// With the fixed id 1, each new push replaces the previous notification instead of adding
		// another.
		mNotificationManager.notify(1, mBuilder.getNotification());

	}

	public void getDataFromNet(Context context, String cid) {
		String url = "http://api.example/index.php?c=member&m=get_user";
		String token = SharePreUtil.getOauth(context);
		RequestParams p = new RequestParams();
		p.addBodyParameter("token", token);
		p.addBodyParameter("getui_id", cid);
		p.addBodyParameter("client_type", "1");
		// Neither callback changes state or retries, so a failed registration is repeated only
		// when the service delivers the cid again.
		HttpUtil.getInstance().postRequest(context, url, p, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				arg0.result.toString();

			}

		});
	}

	/**
	 * Serializable holder for push-service settings, a target cid, title and message text, type
	 * fields and a nested Content, with accessors only.
	 */
	class PushEntity implements Serializable {
		private String appkey;
		private String appid;
		private String mastersecret;
		private String host;
		private String cid;
		private String psd;
		private String title;
		private String msg;
		private Content content;
		private String type;
		private String network;
		private String client_type;

		public String getAppkey() {
			return appkey;
		}

		public void setAppkey(String appkey) {
			this.appkey = appkey;
		}

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getMastersecret() {
			return mastersecret;
		}

		public void setMastersecret(String mastersecret) {
			this.mastersecret = mastersecret;
		}

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getPsd() {
			return psd;
		}

		public void setPsd(String psd) {
			this.psd = psd;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public Content getContent() {
			return content;
		}

		public void setContent(Content content) {
			this.content = content;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getNetwork() {
			return network;
		}

		public void setNetwork(String network) {
			this.network = network;
		}

		public String getClient_type() {
			return client_type;
		}

		public void setClient_type(String client_type) {
			this.client_type = client_type;
		}

	}

}
