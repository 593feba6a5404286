package com.midalin.dudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneren.tbkkd.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/** Shared by the tests: the backend stand-in on loopback behind the JVM's proxy setting, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** The app's singletons outlive Robolectric's application between tests. */
	@After
	public void resetSingletons() throws Exception {
		Field f = DuduChatDao.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Runs the main looper until the condition holds (answers arrive from the network thread). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}

	/** Logs in through LoginActivity as the app does. */
	public static void login(String phone, String password) {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		final LoginActivity a = c.get();
		((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
		((EditText) a.findViewById(R.id.edt_password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		waitFor(() -> a.isFinishing());
	}

	public static void loginAsOwner() {
		login(OWNER_PHONE, PASSWORD);
	}

	public static final String OWNER_PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		return Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	public static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the visible TextViews under v, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	public static void assertShows(View v, String text) {
		assertTrue(text + " not in " + texts(v), texts(v).contains(text));
	}

	/** Asserts that the next Activity a started is cls, and returns its Intent. */
	public static Intent started(Activity a, Class<?> cls) {
		Intent i = nextStarted(a);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The adapter under a PullToRefreshListView's pull header and footer; null before one is set. */
	public static ListAdapter ptrAdapter(View ptr) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) ((PullToRefreshListView) ptr).getRefreshableView().getAdapter();
		return a == null ? null : a.getWrappedAdapter();
	}

	/** Row p of a PullToRefreshListView as its adapter makes it. */
	public static View ptrRow(View ptr, int p) {
		return ptrAdapter(ptr).getView(p, null, ((PullToRefreshListView) ptr).getRefreshableView());
	}

	/** A pull up. Only a drag calls the list's OnRefreshListener2 (setRefreshing doesn't), so it is called as the drag's end does. */
	@SuppressWarnings("unchecked")
	public static void pullUp(View ptr) throws Exception {
		((PullToRefreshListView) ptr).setRefreshing(false);
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullUpToRefresh((PullToRefreshListView) ptr);
	}

	/** A pull up while the proxy setting points at a closed port ends the refresh and says why; the next one, with the server back, brings the page it missed. */
	public static void failedPullUpThenNextPage(View ptr, int rowsAfter) throws Exception {
		System.setProperty("http.proxyPort", "1");
		try {
			pullUp(ptr);
			waitFor(() -> !((PullToRefreshListView) ptr).isRefreshing());
			assertTrue(lastToast(), lastToast().contains("ConnectException"));
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		pullUp(ptr);
		waitFor(() -> ptrAdapter(ptr).getCount() == rowsAfter);
	}

	/** Adds n older posts of du_id to the stand-in's store. */
	public static void addPosts(String du_id, int n) {
		for (int i = 0; i < n; i++) {
			Store.Post p = new Store.Post();
			p.id = String.valueOf(90 + i);
			p.du_id = du_id;
			p.detail = "旧动态" + i;
			p.dateline = "2024-01-0" + (i + 1) + " 08:00";
			server.store.posts.add(p);
		}
	}

	/** The drawable resource an ImageView shows. */
	public static int imageRes(View img) {
		return shadowOf(((ImageView) img).getDrawable()).getCreatedFromResId();
	}
}
