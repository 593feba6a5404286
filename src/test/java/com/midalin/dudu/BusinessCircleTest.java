package com.midalin.dudu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.dudu.bean.DuduChatBean;
import com.fenneren.tbkkd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.activity.businesscircle.AddDynamicActivity;
import com.midalin.dudu.activity.findCar.CarStylePhotosActivity;
import com.midalin.dudu.activity.personCenter.MyCircleActivity;
import com.midalin.dudu.activity.qyg.BusinessCircleActivity;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.midalin.dudu.model.businesscircle.BusinessCircleItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/** The business circle by type, the 商务圈 tab, publishing a post, my circle; paging to the end, deleting own posts. */
public class BusinessCircleTest extends AppTestBase {
	/** The tests delete, publish and befriend: each starts from the seed data. */
	@Before
	public void freshServer() {
		server.stop();
		startServer();
	}

	/** As IndexFragment_New's 发同城 / 发跨城 tiles open it. */
	private static ActivityController<BusinessCircleActivity> byType(String searchType, String title) {
		// searchType selects the post type. The same title is used both as the screen title and as
		// the title handed on for a new post.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BusinessCircleActivity.class).putExtra("searchType", searchType)
				.putExtra(BusinessCircleActivity.TITLE, title).putExtra("add_circle_title", title);
		// setup() takes the activity through create, start and resume and makes it visible, which
		// triggers the first page load.
		return Robolectric.buildActivity(BusinessCircleActivity.class, i).setup();
	}

	private static ListView list(View root) {
		// The pull-to-refresh widget wraps a plain ListView, and rows are built against that
		// ListView as their parent.
		return ((PullToRefreshListView) root.findViewById(R.id.list_business_circle)).getRefreshableView();
	}

	@SuppressWarnings("unchecked")
	private static ComAdapter<BusinessCircleItem> adapter(View root) {
		// ptrAdapter unwraps the header and footer adapter. It is null until the activity has set
		// an adapter.
		return (ComAdapter<BusinessCircleItem>) ptrAdapter(root.findViewById(R.id.list_business_circle));
	}

	private static int count(View root) {
		// -1 stands for "no adapter yet", so a wait on a count keeps polling instead of failing
		// with a NullPointerException.
		return adapter(root) == null ? -1 : adapter(root).getCount();
	}

	/** The row of post id as the list's adapter makes it; null when the list lacks it. */
	private static View row(View root, String id) {
		// The post is looked up by id, so the test does not depend on where paging and deletions
		// have placed it.
		ComAdapter<BusinessCircleItem> a = adapter(root);
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i).getId().equals(id)) {
				// Passing a null convertView builds a fresh row through the adapter's binding
				// code. That lets visibility and click listeners be checked without a layout pass.
				return a.getView(i, null, list(root));
			}
		}
		return null;
	}

	private static void confirm() {
		// Presses the positive button of the latest AlertDialog, as a user accepting the delete
		// prompt would.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void byTypeShowsPostsAndOpensChatCallPhotosAndRelease() {
		// Logs in as user 1, whose posts, such as 10 and 14, then count as the user's own.
		loginAsOwner();
		BusinessCircleActivity a = byType("1", "发同城快递").get();
		View root = a.getWindow().getDecorView();
		// Type 1 has more posts than one page holds, so the first page fills up at 10.
		waitFor(() -> count(root) == 10);
		assertShows(root, "发同城快递");
		// Post 10 belongs to the logged-in user and post 11 to someone else. Own rows show the
		// delete icon and hide chat; other rows do the reverse.
		View own = row(root, "10"), other = row(root, "11");
		assertEquals(View.VISIBLE, own.findViewById(R.id.img_delete_msg).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.chat_inline).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.img_delete_msg).getVisibility());
		assertShows(other, "怀柔区农副产品运到城区，约两吨");
		other.findViewById(R.id.chat_inline).performClick();
		// The chat partner is passed as a serializable DuduChatBean under the userId extra. Its
		// user id, chat id and name come from the post.
		DuduChatBean b = (DuduChatBean) started(a, ChatActivity.class).getSerializableExtra("userId");
		assertEquals(Arrays.asList("2", "lisi", "李四"), Arrays.asList(b.getU_id(), b.getE_id(), b.getU_name()));
		other.findViewById(R.id.img_call).performClick();
		// The call button starts an intent with a tel: URI built from the post's phone number.
		assertEquals("tel:13800000002", nextStarted(a).getDataString());
		// Post 3 has two images, and the grid cell at position 1 opens the viewer on the second
		// image.
		GridView gv = row(root, "3").findViewById(R.id.gv_imgs);
		gv.getAdapter().getView(1, null, gv).findViewById(R.id.img_add).performClick();
		Intent photos = started(a, CarStylePhotosActivity.class);
		// The viewer receives every image URL of the post along with the index that was tapped.
		assertArrayEquals(new String[] { "http://img.example/driver/3/p3.jpg", "http://img.example/driver/3/p3b.jpg" },
				photos.getStringArrayExtra("pic_url"));
		assertEquals(1, photos.getIntExtra("position", -1));
		// The title bar's right-hand text opens the publish screen with the same type and title.
		a.findViewById(R.id.tv_global_title_right).performClick();
		Intent add = started(a, AddDynamicActivity.class);
		assertEquals("1", add.getStringExtra("searchType"));
		assertEquals("发同城快递", add.getStringExtra("add_circle_title"));
	}

	@Test
	public void addedFriendIsStoredAndItsButtonStaysHidden() throws Exception {
		loginAsOwner();
		View root = byType("1", "发同城快递").get().getWindow().getDecorView();
		waitFor(() -> count(root) == 10);
		// Post 11's author is not yet a friend, so the add-friend icon is shown.
		View add = row(root, "11").findViewById(R.id.img_add_friend);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		waitFor(() -> "添加好友成功".equals(lastToast()));
		// On success the icon is hidden on the same row view, without reloading the list.
		assertEquals(View.GONE, add.getVisibility());
		assertTrue(server.store.friends.get("1").contains("2"));
		assertTrue(DuduChatDao.getInstance(root.getContext()).isExists("2"));
		Field contacts = DemoDBManager.class.getDeclaredField("contacts");
		contacts.setAccessible(true);
		assertTrue(((Map<?, ?>) contacts.get(null)).containsKey("lisi"));
		// The contact is removed from DemoDBManager, so the hidden icon on the next screen cannot
		// come from that map.
		DemoDBManager.getInstance().deleteContact("lisi");
		View again = byType("1", "发同城快递").get().getWindow().getDecorView();
		waitFor(() -> count(again) == 10);
		// On the new screen the icon stays hidden for post 8 but shows for post 9, so it follows
		// each row's author and not the earlier click.
		assertEquals(View.GONE, row(again, "8").findViewById(R.id.img_add_friend).getVisibility());
		assertEquals(View.VISIBLE, row(again, "9").findViewById(R.id.img_add_friend).getVisibility());
	}

	/** A failed pull up ends its refresh and the next brings the page it missed; back on the screen, the list starts over at the first page. */
	private static void pagesAfterAFailureAndStartsOverOnReturn(ActivityController<?> c, int rowsAfter) throws Exception {
		View root = c.get().getWindow().getDecorView();
		waitFor(() -> count(root) == 10);
		// rowsAfter is the count after the second pull up, which brings back the page the failed
		// one missed.
		failedPullUpThenNextPage(root.findViewById(R.id.list_business_circle), rowsAfter);
		// Pausing and resuming reloads the list from the first page, so the count drops back to
		// 10.
		c.pause().resume();
		waitFor(() -> count(root) == 10);
	}

	@Test
	public void pullingUpPagesToTheEnd() throws Exception {
		loginAsOwner();
		ActivityController<BusinessCircleActivity> c = byType("1", "发同城快递");
		// Type 1 holds 11 posts: 10 on the first page and 1 on the second.
		pagesAfterAFailureAndStartsOverOnReturn(c, 11);
		View root = c.get().getWindow().getDecorView(), ptr = root.findViewById(R.id.list_business_circle);
		pullUp(ptr);
		waitFor(() -> count(root) == 11);
		assertNotNull(row(root, "1"));
		// Past the last page, the toast is checked right after the call without waiting on the
		// looper, and the row count stays at 11.
		pullUp(ptr);
		assertEquals("没有更多的数据了", lastToast());
		assertEquals(11, count(root));
	}

	@Test
	public void circleTabPagesAfterAFailureAndStartsOverOnReturn() throws Exception {
		loginAsOwner();
		ActivityController<MainQyg> c = Robolectric.buildActivity(MainQyg.class).setup();
		c.get().findViewById(R.id.tab_circle).performClick();
		// All 14 seeded posts appear in the tab: 10 on the first page, then 4 more.
		pagesAfterAFailureAndStartsOverOnReturn(c, 14);
	}

	@Test
	public void myCirclePagesAfterAFailureAndStartsOverOnReturn() throws Exception {
		loginAsOwner();
		// User 1 starts with 5 posts, and six more make 11, so a second page holding 1 post
		// exists.
		addPosts("1", 6);
		pagesAfterAFailureAndStartsOverOnReturn(Robolectric.buildActivity(MyCircleActivity.class).setup(), 11);
	}

	@Test
	public void ownPostIsDeletedAfterConfirm() {
		loginAsOwner();
		View root = byType("1", "发同城快递").get().getWindow().getDecorView();
		waitFor(() -> count(root) == 10);
		row(root, "10").findViewById(R.id.img_delete_msg).performClick();
		// Confirming the prompt sends the delete request and then reloads the list.
		confirm();
		// the first page reloads and reaches the oldest post
		waitFor(() -> row(root, "1") != null);
		assertEquals("删除成功", lastToast());
		assertNull(row(root, "10"));
		assertNull(server.store.post("10"));
		assertEquals(13, server.store.posts.size());
	}

	@Test
	public void circleTabShowsAllPostsDeletesOwnChatsWithOthersAndReleases() {
		loginAsOwner();
		MainQyg a = start(MainQyg.class, null);
		a.findViewById(R.id.tab_circle).performClick();
		View root = a.getWindow().getDecorView();
		waitFor(() -> count(root) == 10);
		// In the tab, the chat button acts as the delete button on own posts, with its text
		// switched to match.
		TextView own = row(root, "14").findViewById(R.id.chat_inline), other = row(root, "13").findViewById(R.id.chat_inline);
		assertEquals("删除动态", own.getText().toString());
		assertEquals("在线聊天", other.getText().toString());
		other.performClick();
		assertEquals("wangwu", ((DuduChatBean) started(a, ChatActivity.class).getSerializableExtra("userId")).getE_id());
		own.performClick();
		confirm();
		// Once post 14 is gone, the reloaded first page reaches down to post 4.
		waitFor(() -> row(root, "4") != null);
		assertNull(server.store.post("14"));
		a.findViewById(R.id.tv_global_title_right).performClick();
		started(a, AddDynamicActivity.class);
	}

	@Test
	public void publishedPostShowsOnReturnAndEmptyTextIsRefused() {
		loginAsOwner();
		// Type 2 has a single seeded post.
		ActivityController<BusinessCircleActivity> c = byType("2", "发跨城快递");
		View root = c.get().getWindow().getDecorView();
		waitFor(() -> count(root) == 1);
		c.get().findViewById(R.id.tv_global_title_right).performClick();
		// Robolectric records the started intent but does not launch it, so the publish screen is
		// started here with that same intent.
		AddDynamicActivity add = start(AddDynamicActivity.class, started(c.get(), AddDynamicActivity.class));
		assertShows(add.getWindow().getDecorView(), "发跨城快递");
		// Empty text is refused with a toast before the screen finishes.
		add.findViewById(R.id.btn_publish).performClick();
		assertEquals("内容不能为空", lastToast());
		((EditText) add.findViewById(R.id.edt_detail)).setText("天津发一车钢材到石家庄");
		add.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> add.isFinishing());
		assertEquals("发布成功", lastToast());
		assertEquals(15, server.store.posts.size());
		// The new post shows only after the list reloads on resume, and it appears at position 0.
		c.pause().resume();
		waitFor(() -> count(root) == 2);
		assertShows(adapter(root).getView(0, null, list(root)), "天津发一车钢材到石家庄");
	}

	@Test
	public void myCircleShowsMyPostsDeletesAndTipsWhenNone() {
		loginAsOwner();
		MyCircleActivity a = start(MyCircleActivity.class, null);
		View root = a.getWindow().getDecorView();
		waitFor(() -> count(root) == 5);
		// While there are posts, the empty-list tip stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_tips).getVisibility());
		TextView delete = row(root, "14").findViewById(R.id.chat_inline);
		assertEquals("删除动态", delete.getText().toString());
		delete.performClick();
		confirm();
		// The user had only 5 posts, so after the delete the list holds 4 and no older page is
		// pulled in.
		waitFor(() -> count(root) == 4);
		assertNull(server.store.post("14"));
		// The account with phone 13800000004 has no posts, so its circle hides the list and shows
		// the tip.
		login("13800000004", PASSWORD);
		MyCircleActivity none = start(MyCircleActivity.class, null);
		waitFor(() -> none.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.list_business_circle).getVisibility());
	}
}
