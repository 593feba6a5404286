/*
 * Robolectric tests for the car list, the info list and detail screens, and the comments screen,
 * run against the test server from AppTestBase. Each test checks what the views show and what the
 * server's store holds afterwards. Every test logs in first, with loginAsOwner or login. A helper
 * such as cars(), info(p) or comments() then starts the screen and waits until its list has
 * loaded, because the data arrives asynchronously. Two tests undo their changes to the shared
 * store in a finally block so that later tests see the seeded data.
 */
package com.midalin.dudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.dudu.bean.DuduChatBean;
import com.fenneren.tbkkd.R;
import com.midalin.dudu.activity.businesscircle.AddDynamicActivity;
import com.midalin.dudu.activity.distribution.CommentsListActivity;
import com.midalin.dudu.activity.distribution.InfoDetailListActivity;
import com.midalin.dudu.activity.distribution.InfoListActivity;
import com.midalin.dudu.activity.personCenter.AddNewCarActivity1;
import com.midalin.dudu.activity.personCenter.DetailsGoodsCarActivity;
import com.midalin.dudu.activity.personCenter.MyCarListActivity;
import com.midalin.dudu.activity.qyg.BusinessCircleActivity;
import com.midalin.dudu.model.distribution.InfoUser;
import com.midalin.dudu.model.personalCenter.PersonalCar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** My cars, the info list and detail, the comments, and the rules they rest on. */
public class CarsAndInfoTest extends AppTestBase {

	/**
	 * Starts the car list with no intent extras and returns only after the ListView has drawn at
	 * least one row, so callers can read child views directly.
	 */
	private static MyCarListActivity cars() {
		MyCarListActivity a = start(MyCarListActivity.class, null);
		waitFor(() -> ((ListView) a.findViewById(R.id.fg_goods_mListView)).getChildCount() > 0);
		return a;
	}

	/** Swipes row p 150px right to left through the list's touch listener, then lets the row's animation run. */
	private static void swipeLeft(ListView lv, int p, String before) {
		// The touch is aimed at the vertical centre of the row. DOWN at x=200 and UP at x=50 make
		// a 150px leftward move that the list's own listener must read as a swipe.
		View r = lv.getChildAt(p);
		float y = r.getTop() + r.getHeight() / 2f;
		// ListView exposes no getter for its touch listener, so it is taken from the Robolectric
		// shadow and called directly.
		View.OnTouchListener l = shadowOf(lv).getOnTouchListener();
		l.onTouch(lv, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
		l.onTouch(lv, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, y, 0));
		// A swipe ends in one of two ways: a refusal toast, or a different id string once the row
		// is gone. The main looper is advanced 100ms per poll so the delete request and its
		// callbacks can run.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return lastToast() != null || !before.equals(carsLeft(lv));
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Reads the adapter's items rather than the child views, so rows scrolled off screen still
	 * count. For ids 1, 2 and 3 in order the result is "123".
	 */
	private static String carsLeft(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			b.append(((PersonalCar) lv.getItemAtPosition(i)).getDuc_id());
		}
		return b.toString();
	}

	@Test
	public void myCarsOpenAddAndSwipeAFreeCarAway() {
		loginAsOwner();
		MyCarListActivity a = cars();
		ListView lv = a.findViewById(R.id.fg_goods_mListView);
		// The owner's seeded cars have ids 1, 2 and 3 in this order, and the first row shows
		// plate, type and phone.
		assertEquals("123", carsLeft(lv));
		assertEquals(Arrays.asList("京A12345", "厢式车", "13800000001"), texts(lv.getChildAt(0)));
		// Tapping row 1 hands the detail screen that row's PersonalCar under the key mInfo, so its
		// id is "2".
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals("2", ((PersonalCar) started(a, DetailsGoodsCarActivity.class).getSerializableExtra("mInfo")).getDuc_id());
		a.findViewById(R.id.tv_global_title_right).performClick();
		started(a, AddNewCarActivity1.class);
		// Car 3 is free, so the swipe deletes it from both the list ("123" becomes "12") and the
		// server's store.
		swipeLeft(lv, 2, "123");
		assertEquals("12", carsLeft(lv));
		assertEquals(2, server.store.user("1").cars.size());
	}

	@Test
	public void aCarOnAnOrderIsNotDeleted() {
		// User 2 owns cars 4 and 5, and car 5 is on an order. Its swipe is refused with a toast,
		// and the list and the store both stay unchanged.
		login("13800000002", PASSWORD);
		ListView lv = cars().findViewById(R.id.fg_goods_mListView);
		swipeLeft(lv, 1, "45");
		assertEquals("该车已经接单或发布, 暂不能删除", lastToast());
		assertEquals("45", carsLeft(lv));
		assertEquals(2, server.store.user("2").cars.size());
	}

	/**
	 * Holds the InfoListActivity list from the latest info call, so a test can still check the
	 * list row after the detail screen is open.
	 */
	private ListView infos;

	/** Taps row p of InfoListActivity and opens the InfoDetailListActivity it asks for. */
	private InfoDetailListActivity info(int p) {
		// The list is expected to hold exactly two companies. The click index p doubles as
		// position and id.
		InfoListActivity l = start(InfoListActivity.class, null);
		infos = (ListView) l.findViewById(R.id.info_list);
		waitFor(() -> infos.getChildCount() == 2);
		infos.performItemClick(infos.getChildAt(p), p, p);
		// Robolectric only records the intent that the list started. It is therefore replayed here
		// to actually create the detail activity.
		final InfoDetailListActivity a = start(InfoDetailListActivity.class, started(l, InfoDetailListActivity.class));
		// The detail list is a pull-to-refresh view, and it counts as loaded once ptrAdapter
		// returns an adapter.
		waitFor(() -> ptrAdapter(a.findViewById(R.id.info_detail_list)) != null);
		return a;
	}

	/**
	 * Position 0 is the company header; position 1 is the 小黑板信息 bar; posts follow from position 2.
	 */
	private static View row(InfoDetailListActivity a, int p) {
		return ptrRow(a.findViewById(R.id.info_detail_list), p);
	}

	@Test
	public void infoCompanyHeaderPostsAndOwnerRelease() {
		loginAsOwner();
		InfoDetailListActivity a = info(0);
		// The list row shows the company name, its distance and its address.
		assertEquals(Arrays.asList("顺通信息部", "1.6km", "北京市朝阳区东三环中路8号"), texts(infos.getChildAt(0)));
		View h = row(a, 0);
		// The header repeats those fields under the owner's name, then the description, each run
		// line as a from/至/to triple, the comment label, and two counts.
		assertEquals(Arrays.asList("张三", "顺通信息部", "1.6km", "北京市朝阳区东三环中路8号", "专营北京至全国整车、零担货运信息",
				"北京", "至", "上海", "广州", "至", "深圳", "评论 ", "5", "0"), texts(h));
		// The logged-in owner opens his own company, so chat is refused.
		h.findViewById(R.id.img_chat_online).performClick();
		assertEquals("不能和自己聊天", lastToast());
		h.findViewById(R.id.img_dail).performClick();
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		// The comment area passes an InfoUser whose id matches the opened company "1".
		h.findViewById(R.id.ll_detail_comments).performClick();
		assertEquals("1", ((InfoUser) started(a, CommentsListActivity.class).getSerializableExtra("mInfoUser")).getI_id());
		// the company's posts, newest first, below the header and the 小黑板信息 bar
		assertShows(row(a, 1), "小黑板信息");
		View post = row(a, 2);
		// The newest post carries a 删除 action because the viewer owns the board.
		assertEquals(Arrays.asList("明天空车回广州，可捎带跨城货物", "2024-05-14 16:45", "删除"), texts(post));
		post.findViewById(R.id.tv_delete_msg).performClick();
		waitFor(() -> "删除成功".equals(lastToast()));
		// After the delete succeeds, the server no longer has post 14 and the adapter count drops
		// to 6 without a reload. The next post moves up into position 2.
		assertNull(server.store.post("14"));
		// the deleted post leaves the list at once
		assertEquals(6, ptrAdapter(a.findViewById(R.id.info_detail_list)).getCount());
		assertEquals("海淀区有小包裹若干，求同城顺路车", texts(row(a, 2)).get(0));
		// the owner releases on his board
		a.findViewById(R.id.tv_global_title_right).performClick();
		assertEquals("小黑板信息发布", started(a, AddDynamicActivity.class).getStringExtra(BusinessCircleActivity.TITLE));
	}

	@Test
	public void othersCompanyWithoutRunLinesOrAddressAndChat() {
		loginAsOwner();
		// An empty address on company 2 is what makes the header show 无 in the position field.
		server.store.info("2").dc_address = "";
		InfoDetailListActivity a = info(1);
		View h = row(a, 0);
		// For a company with no run lines, tv_run_line stays visible while the ll1 block is
		// hidden.
		assertEquals(View.VISIBLE, h.findViewById(R.id.tv_run_line).getVisibility());
		assertEquals(View.GONE, h.findViewById(R.id.ll1).getVisibility());
		assertEquals("无", ((TextView) h.findViewById(R.id.tv_info_detail_view_position)).getText().toString());
		// The release button in the title bar is hidden on a board the viewer does not own.
		assertEquals(View.GONE, a.findViewById(R.id.tv_global_title_right).getVisibility());
		h.findViewById(R.id.img_chat_online).performClick();
		// Chat with another company's owner opens ChatActivity with a DuduChatBean carrying that
		// owner's chat id.
		assertEquals("lisi", ((DuduChatBean) started(a, ChatActivity.class).getSerializableExtra("userId")).getE_id());
		// a company whose owner has no chat id
		server.store.user("2").eid = null;
		try {
			a = info(1);
			row(a, 0).findViewById(R.id.img_chat_online).performClick();
			assertEquals("服务器错误", lastToast());
			assertNull(nextStarted(a));
		} finally {
			server.store.user("2").eid = "lisi";
		}
	}

	@Test
	public void zanOnThenOff() {
		loginAsOwner();
		InfoDetailListActivity a = info(0);
		View h = row(a, 0);
		// The counter starts at 0 with the empty heart. One tap sends the like, waits for "1", and
		// records liker "1" in the server's heart set under "1".
		final TextView on = (TextView) h.findViewById(R.id.tv_zan);
		assertEquals(R.drawable.icon_not_zan, imageRes(h.findViewById(R.id.img_zan)));
		h.findViewById(R.id.img_zan).performClick();
		waitFor(() -> "1".equals(on.getText().toString()));
		assertEquals(R.drawable.icon_is_zan, imageRes(h.findViewById(R.id.img_zan)));
		assertTrue(server.store.hearts.get("1").contains("1"));
		// the header drawn again keeps the heart on, and the next tap turns it off
		h = row(a, 0);
		final TextView off = (TextView) h.findViewById(R.id.tv_zan);
		assertEquals(R.drawable.icon_is_zan, imageRes(h.findViewById(R.id.img_zan)));
		h.findViewById(R.id.img_zan).performClick();
		waitFor(() -> "0".equals(off.getText().toString()));
		assertEquals(R.drawable.icon_not_zan, imageRes(h.findViewById(R.id.img_zan)));
		assertFalse(server.store.hearts.get("1").contains("1"));
	}

	@Test
	public void infoPostsPageUpAfterAFailure() throws Exception {
		loginAsOwner();
		// Six extra posts for company 1 give a first page of 12 rows. The next page is first
		// refused and then loaded, for 13. A further pull-up reports that nothing is left.
		addPosts("1", 6);
		try {
			View ptr = info(0).findViewById(R.id.info_detail_list);
			assertEquals(12, ptrAdapter(ptr).getCount());
			failedPullUpThenNextPage(ptr, 13);
			pullUp(ptr);
			assertEquals("没有更多的数据了", lastToast());
		} finally {
			// Removes company 1's posts whose text starts with 旧动态, so the seeded posts alone
			// remain for other tests.
			server.store.posts.removeIf(p -> p.du_id.equals("1") && p.detail.startsWith("旧动态"));
		}
	}

	/**
	 * Logs in and opens the comments of company "1". Only the InfoUser id is set, which is all the
	 * screen needs to load. The method returns once the list has an adapter.
	 */
	private static CommentsListActivity comments() {
		loginAsOwner();
		InfoUser u = new InfoUser();
		u.setI_id("1");
		final CommentsListActivity a = start(CommentsListActivity.class, new Intent().putExtra("mInfoUser", u));
		waitFor(() -> ptrAdapter(a.findViewById(R.id.mList)) != null);
		return a;
	}

	@Test
	public void commentsListedAndSendAddsOne() {
		final CommentsListActivity a = comments();
		final View list = a.findViewById(R.id.mList);
		// Two seeded comments come back, the first shown as name, text and time.
		assertEquals(2, ptrAdapter(list).getCount());
		assertEquals(Arrays.asList("王五", "信息准确，老板很实在", "2024-05-10 12:00"), texts(ptrRow(list, 0)));
		EditText edit = (EditText) a.findViewById(R.id.edt_comments);
		edit.setText("线路多，价格公道");
		a.findViewById(R.id.btn_send).performClick();
		// Sending waits for a third row. The new comment shows first under the sender's name, the
		// input is cleared, and the server stores it at the head of the company's comments.
		waitFor(() -> ptrAdapter(list).getCount() == 3);
		assertEquals(Arrays.asList("张三", "线路多，价格公道"), texts(ptrRow(list, 0)).subList(0, 2));
		assertEquals("", edit.getText().toString());
		assertEquals("线路多，价格公道", server.store.info("1").comments.get(0).e_content);
	}

	@Test
	public void anEmptyCommentIsRefused() {
		CommentsListActivity a = comments();
		((EditText) a.findViewById(R.id.edt_comments)).setText("  ");
		a.findViewById(R.id.btn_send).performClick();
		assertEquals("评论内容不能为空", lastToast());
		// nothing is sent: the loading dialog stays closed
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
