/*
 * Robolectric tests for MainQyg's contacts tab and its friend broadcasts, PushReceiver's
 * notifications, fragments hosted in a plain Activity, the SelectRegionPopWin picker, and
 * Constant's sample user and cars. Friend state is read straight from DuduChatDao's database and
 * from DemoDBManager's static contacts map. Notifications are read through the NotificationManager
 * shadow. contacts(), friendMsg() and push() build the situations, and idle() runs queued
 * main-thread work so that receivers and list updates have happened before each assertion.
 */
package com.midalin.dudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.AddContactActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.NewGroupActivity;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.dudu.bean.DuduChatBean;
import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.midalin.dudu.activity.findGoods.GoodsDetailActivity;
import com.midalin.dudu.activity.personCenter.EditorUserActivity;
import com.midalin.dudu.activity.personCenter.SetPermissionsActivity;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.midalin.dudu.common.view.SelectRegionPopWin;
import com.midalin.dudu.config.Constant;
import com.midalin.dudu.fragment.UserFeedbackFragment;
import com.midalin.dudu.fragment.UserFragment;
import com.midalin.dudu.fragment.infoCommitFragment;
import com.midalin.dudu.model.CarEntity;
import com.midalin.receiver.Content;
import com.midalin.receiver.PushReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The contacts tab and its friend broadcasts, the push receiver, the small fragments, the region picker, Constant's samples. */
public class ContactsPushAndPartsTest extends AppTestBase {
	/**
	 * The Robolectric application shared by the DAO, broadcasts, notifications and the picker.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void contactsTabChatsDeletesAndOpensMenu() throws Exception {
		// The friend row must be in the database before MainQyg is built so that the contacts tab
		// lists it.
		DuduChatDao.getInstance(app).insertData(new DuduChatBean("2", "lisi", "李四", "u2.jpg"));
		MainQyg a = contacts().get();
		ListView lv = a.findViewById(R.id.list);
		assertEquals(Arrays.asList("李四"), rows(lv));
		lv.performItemClick(null, 0, 0);
		// Tapping the friend opens ChatActivity with the stored DuduChatBean under the key userId.
		Intent chat = nextStarted(a);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("lisi", ((DuduChatBean) chat.getSerializableExtra("userId")).getE_id());

		// A long press asks for confirmation. Its positive button deletes the friend.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-slot array lets the lambda hand the found broadcast back out.
		Intent[] sent = new Intent[1];
		// Polls until the deletion broadcast has been sent and the list is empty, since both
		// happen after the confirm click.
		waitFor(() -> {
			for (Intent i : shadowOf(app).getBroadcastIntents()) {
				if ("send_add_new_friend_to_new_friend".equals(i.getAction())) {
					sent[0] = i;
				}
			}
			return sent[0] != null && lv.getAdapter().getCount() == 0;
		});
		assertTrue(DuduChatDao.getInstance(app).findAllFriends().isEmpty());
		// The broadcast names the removed friend's id and type 7, the same type that friendMsg
		// uses below for a removal.
		assertEquals("2", sent[0].getStringExtra("du_id"));
		assertEquals("7", sent[0].getStringExtra("type"));

		// Menu items and the screens they open are paired by index. The popup is opened again for
		// each item.
		int[] items = { R.id.tv_add_friend, R.id.tv_create_group, R.id.tv_group_chat };
		Class<?>[] screens = { AddContactActivity.class, NewGroupActivity.class, GroupsActivity.class };
		for (int i = 0; i < items.length; i++) {
			a.findViewById(R.id.iv_new_contact).performClick();
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(a).getComponent().getClassName());
		}
	}

	@Test
	public void friendBroadcastsRequestAgreeDelete() throws Exception {
		ActivityController<MainQyg> ctl = contacts();
		// the user leaves the app and comes back: the request below is still received once
		ctl.pause().stop().restart().start().resume();
		ListView lv = ctl.get().findViewById(R.id.list);
		// Type 5 is a friend request. It is saved in new_friend_ask with status 1 and raises
		// notification id 1, but the contacts list stays empty.
		friendMsg("5");
		Cursor c = DuduChatDao.getInstance(app).getReadableDatabase().rawQuery("SELECT u_name, ue_id, status FROM new_friend_ask", null);
		assertEquals(1, c.getCount());
		assertTrue(c.moveToFirst());
		assertEquals(Arrays.asList("王五", "wangwu", "1"), Arrays.asList(c.getString(0), c.getString(1), c.getString(2)));
		c.close();
		assertEquals(1, shadowOf(notifications()).size());
		assertEquals(R.drawable.dudu_icon, shadowOf(notifications()).getNotification(1).icon);
		assertEquals(0, lv.getAdapter().getCount());

		// Type 6 makes user 3 a friend: the list shows the friend, the DAO has id 3, and the
		// private static contacts map, read by reflection, holds the chat id wangwu.
		friendMsg("6");
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("王五"), rows(lv));
		assertTrue(DuduChatDao.getInstance(app).isExists("3"));
		Field f = DemoDBManager.class.getDeclaredField("contacts");
		f.setAccessible(true);
		assertTrue(((Map<?, ?>) f.get(null)).containsKey("wangwu"));

		// Type 7 removes the friend again from both the list and the DAO.
		friendMsg("7");
		assertEquals(0, lv.getAdapter().getCount());
		assertFalse(DuduChatDao.getInstance(app).isExists("3"));
	}

	@Test
	public void pushType1OpensGoodsDetail() {
		// Type 1 opens GoodsDetailActivity with the payload id as g_id.
		Intent open = push("1", "货主新发布货源,请抢单！");
		assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9", open.getStringExtra("g_id"));
	}

	@Test
	public void pushTypes2To5OpenMain() {
		// Titles are indexed by t - 2, so type 2 reads titles[0].
		String[] titles = { "您发布的货源已被司机抢单,请查看！", "您的抢单已被货主选中,可到进行中运单查看！", "司机已确认送达", "货主已确认收货！" };
		for (int t = 2; t <= 5; t++) {
			Intent open = push(String.valueOf(t), titles[t - 2]);
			assertEquals(MainQyg.class.getName(), open.getComponent().getClassName());
			if (t == 2) {
				// only type 2 carries g_id (later types reuse this PendingIntent; Robolectric merges its extras)
				assertEquals("9", open.getStringExtra("g_id"));
			}
		}
	}

	@Test
	public void pushClientIdReachesServer() {
		loginAsOwner();
		// Action 10002 carries the push client id. The logged-in user's record then gets getui_id
		// set to it and client_type "1".
		new PushReceiver().onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-77"));
		waitFor(() -> "cid-77".equals(server.store.user("1").getui_id));
		assertEquals("1", server.store.user("1").client_type);
	}

	@Test
	public void userFragmentEditsAndSetsPermissions() {
		// The fragment's title bar shows 个人信息 with an 编辑 button. The edit button and the
		// permission button each start their own screen.
		Activity a = host(new UserFragment());
		assertShows(a.findViewById(android.R.id.content), "个人信息");
		assertShows(a.findViewById(android.R.id.content), "编辑");
		a.findViewById(R.id.tv_global_title_right).performClick();
		assertEquals(EditorUserActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		a.findViewById(R.id.btn_permissionSetting).performClick();
		assertEquals(SetPermissionsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void userFeedbackFragmentHeader() {
		Activity a = host(new UserFeedbackFragment());
		assertShows(a.findViewById(android.R.id.content), "用户反馈");
		assertShows(a.findViewById(android.R.id.content), "提交");
	}

	@Test
	public void infoCommitPublishAddsRow() {
		Activity a = host(new infoCommitFragment());
		ListView lv = a.findViewById(R.id.lv_info_commit);
		// The fragment starts with one row of placeholder texts. Publishing toasts 发表评论 and
		// appends the typed text as a second row.
		assertEquals(Arrays.asList("uname", "评论内容", "评论时间"), rows(lv));
		((EditText) a.findViewById(R.id.edt_info_commit_content)).setText("车况很好");
		a.findViewById(R.id.tv_info_commit_publish).performClick();
		assertEquals("发表评论", lastToast());
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("车况很好"));
	}

	@Test
	public void regionPickerListsAndReachesListeners() {
		// picked[0] records the position the item listener receives; picked[1] counts reset
		// clicks.
		int[] picked = { -1, 0 };
		// The picker opens on 北京 with its four districts. Both listeners are called as given, so
		// picking row 2 and pressing reset yields {2, 1}.
		SelectRegionPopWin w = new SelectRegionPopWin(app, (p, v, pos, id) -> picked[0] = pos, v -> picked[1]++);
		assertEquals(Arrays.asList("北京", "河北", "山东", "广东"), rows(w.getContentView().findViewById(R.id.leftListView)));
		assertEquals(Arrays.asList("东城区", "西城区", "朝阳区", "海淀区"), rows(w.rightListView));
		w.rightListView.performItemClick(null, 2, 2);
		w.btn_reset.performClick();
		assertEquals(2, picked[0]);
		assertEquals(1, picked[1]);
	}

	@Test
	public void regionPickerSwitchesProvince() {
		// Null listeners are accepted. Picking a province refills the right list with its cities,
		// which can differ in count (four for row 3, three for row 2).
		SelectRegionPopWin w = new SelectRegionPopWin(app, null, null);
		ListView left = w.getContentView().findViewById(R.id.leftListView);
		left.performItemClick(null, 3, 3);
		assertEquals(Arrays.asList("广州", "深圳", "东莞", "佛山"), rows(w.rightListView));
		left.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("济南", "青岛", "烟台"), rows(w.rightListView));
	}

	@Test
	public void constantSampleUserAndCars() {
		// The sample user's first car and the fifth of the five sample cars have fixed plate and
		// type values.
		assertEquals("张三", Constant.getUser().getU_name());
		CarEntity car = Constant.getUser().getCarList().get(0);
		assertEquals(Arrays.asList("京BSBSB", "吊车"), Arrays.asList(car.getC_no(), car.getC_type()));
		List<CarEntity> cars = Constant.getUserCars();
		assertEquals(5, cars.size());
		assertEquals(Arrays.asList("京BSB14", "吊车4"), Arrays.asList(cars.get(4).getC_no(), cars.get(4).getC_type()));
	}

	/**
	 * setup() takes MainQyg through create, start and resume. The tab click is then idled so its
	 * fragment transaction and list load run.
	 */
	private static ActivityController<MainQyg> contacts() {
		ActivityController<MainQyg> c = Robolectric.buildActivity(MainQyg.class).setup();
		c.get().findViewById(R.id.tab_contact).performClick();
		idle();
		return c;
	}

	private void friendMsg(String type) {
		// Gson's fromJson reads single quotes and unquoted names leniently. The Content describes
		// user 3, and its type selects what the receiver does.
		Content c = new Gson().fromJson("{type:'" + type + "',u_id:'3',u_name:'王五',u_avatar:'u3.jpg',ue_id:'wangwu'}", Content.class);
		// The main looper is idled after sending so the registered receiver has run before the
		// caller asserts.
		app.sendBroadcast(new Intent("new_friend_msg").putExtra("content", c));
		idle();
	}

	/** Receives a 10001 push of that type; asserts the notification's text and returns the screen its tap opens. */
	private Intent push(String type, String title) {
		// The payload is JSON bytes with the push type and an id of 9.
		byte[] payload = ("{\"type\":\"" + type + "\",\"id\":\"9\"}").getBytes();
		new PushReceiver().onReceive(app, new Intent().putExtra("action", 10001).putExtra("payload", payload));
		// Each push is posted as notification id 1, so this reads the one just raised.
		Notification n = shadowOf(notifications()).getNotification(1);
		assertEquals(title, shadowOf(n).getContentText());
		// The last saved intent of the content PendingIntent is the screen a tap would open.
		Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
		return intents[intents.length - 1];
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Activity host(Fragment f) {
		// A bare Activity is enough to host the fragment. commitNow makes the fragment's views
		// exist before the method returns.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	/** The texts of every row the list's adapter makes. */
	private static List<String> rows(ListView lv) {
		// Calls getView with no view to reuse for every position, so rows not laid out on screen
		// are included.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.addAll(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return out;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
