/*
 * Robolectric tests for MainQyg's tab switching, the login gate on home tiles and Me rows, the
 * home carousel and tiles, the Me header after login, LoginActivity's error toasts, and the move
 * to login when the server refuses a stored token. main(tab) starts MainQyg and selects a tab;
 * click() taps a view and returns the intent it started. loginAsOwner from AppTestBase changes
 * what later screens show, so tests that compare logged-out and logged-in behaviour start the
 * screen again after logging in.
 */
package com.midalin.dudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneren.tbkkd.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.distribution.CommentsListActivity;
import com.midalin.dudu.activity.distribution.InfoListActivity;
import com.midalin.dudu.activity.personCenter.CompanyInfomationActivity;
import com.midalin.dudu.activity.personCenter.EditorUserActivity;
import com.midalin.dudu.activity.personCenter.MyCarListActivity;
import com.midalin.dudu.activity.personCenter.MyCircleActivity;
import com.midalin.dudu.activity.personCenter.RecommendFriendActivity;
import com.midalin.dudu.activity.personCenter.SettingActivity;
import com.midalin.dudu.activity.qyg.BusinessCircleActivity;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.fragment.main.BusinessCircleFragment;
import com.midalin.dudu.fragment.main.ContactChatFragmentReWrite;
import com.midalin.dudu.fragment.main.IndexFragment_New;
import com.midalin.dudu.fragment.main.MeFragment;
import com.midalin.dudu.model.distribution.InfoUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** MainQyg's tabs, the login gate, the home tiles and the Me tab; the login's refusals and a refused token. */
public class MainAndLoginTest extends AppTestBase {

	/**
	 * The always-true wait gives waitFor one pass after the tab click before the activity is
	 * returned.
	 */
	private static MainQyg main(int tab) {
		MainQyg a = start(MainQyg.class, null);
		a.findViewById(tab).performClick();
		waitFor(() -> true);
		return a;
	}

	/**
	 * Returns whatever nextStarted reports after the tap, which can be null when nothing was
	 * started.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return nextStarted(a);
	}

	private static void assertOpens(Class<?> cls, Intent i) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
	}

	@Test
	public void tabsSwitchFragments() {
		MainQyg a = main(R.id.tab_index);
		// Tabs and fragment classes are paired by index. Each click puts that fragment into
		// main_content and marks its tab selected.
		int[] tabs = { R.id.tab_index, R.id.tab_circle, R.id.tab_contact, R.id.tab_me };
		Class<?>[] shown = { IndexFragment_New.class, BusinessCircleFragment.class, ContactChatFragmentReWrite.class, MeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			waitFor(() -> true);
			assertEquals(shown[i], a.getFragmentManager().findFragmentById(R.id.main_content).getClass());
			assertTrue(a.findViewById(tabs[i]).isSelected());
		}
		assertShows(a.findViewById(R.id.main_content), "我的");
	}

	@Test
	public void gatedTapOpensLoginAndLoginIsStored() {
		// While logged out, a home tile opens LoginActivity instead of its screen.
		assertOpens(LoginActivity.class, click(main(R.id.tab_index), R.id.fl_car_list));
		loginAsOwner();
		Context c = RuntimeEnvironment.getApplication();
		assertTrue(SharePreUtil.getIsLogin(c));
		// After login, the stored oauth token is one the server maps to user "1". The user id,
		// chat id, name and avatar are kept in preferences.
		assertEquals("1", server.store.tokens.get(SharePreUtil.getOauth(c)));
		assertEquals("1", SharePreUtil.getUser_id(c));
		assertEquals("zhangsan", SharePreUtil.getHuanxinId(c));
		assertEquals("张三", SharePreUtil.getLoginName(c));
		assertEquals("u1.jpg", SharePreUtil.getU_avatar(c));
	}

	@Test
	public void refusedLoginAndEmptyFieldsSayWhy() {
		LoginActivity a = start(LoginActivity.class, null);
		// Each row holds phone, password and expected toast: a wrong password, an empty phone and
		// an empty password. The activity stays open and no login is stored.
		String[][] tries = { { OWNER_PHONE, "654321", "手机号或密码错误" }, { "", PASSWORD, "手机号不能为空" }, { OWNER_PHONE, "", "密码不能为空" } };
		for (String[] t : tries) {
			((EditText) a.findViewById(R.id.edt_phone)).setText(t[0]);
			((EditText) a.findViewById(R.id.edt_password)).setText(t[1]);
			a.findViewById(R.id.btn_login).performClick();
			waitFor(() -> t[2].equals(lastToast()));
		}
		assertFalse(a.isFinishing());
		assertFalse(SharePreUtil.getIsLogin(a));
	}

	@Test
	public void homeCarouselAndTiles() {
		loginAsOwner();
		MainQyg a = main(R.id.tab_index);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.id_viewpager)).getAdapter().getCount());
		// the fragment's view made again keeps two pages
		Fragment home = a.getFragmentManager().findFragmentById(R.id.main_content);
		// Detaching and attaching rebuilds the fragment's view, and the pager must still have two
		// pages rather than gaining more.
		a.getFragmentManager().beginTransaction().detach(home).commitNow();
		a.getFragmentManager().beginTransaction().attach(home).commitNow();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.id_viewpager)).getAdapter().getCount());
		View dots = a.findViewById(R.id.indicator);
		dots.measure(0, 0);
		// The expected dot row width is 2 × 3 × 4 × density + 1, truncated to int. At density 1.0
		// that is 25px.
		assertEquals((int) (2 * 3 * 4 * a.getResources().getDisplayMetrics().density + 1), dots.getMeasuredWidth());
		int[] tiles = { R.id.fl_car_list, R.id.fl_send_goods, R.id.fl_business_circle, R.id.fl_mall_findcar };
		// Each tile's searchType and title, with the same title sent as both TITLE and
		// add_circle_title.
		String[][] want = { { "1", "发同城快递" }, { "2", "发跨城快递" }, { "7", "送同城快递" }, { "8", "送跨城快递" } };
		for (int i = 0; i < tiles.length; i++) {
			Intent in = click(a, tiles[i]);
			assertOpens(BusinessCircleActivity.class, in);
			assertEquals(want[i][0], in.getStringExtra("searchType"));
			assertEquals(want[i][1], in.getStringExtra(BusinessCircleActivity.TITLE));
			assertEquals(want[i][1], in.getStringExtra("add_circle_title"));
		}
		assertOpens(InfoListActivity.class, click(a, R.id.fl_goods_list));
	}

	@Test
	public void meRowsOpenLoginThenTheirScreens() {
		// Rows and screens are paired by index. While logged out, every row first opens
		// LoginActivity.
		int[] rows = { R.id.ll_editUser, R.id.ll_myCircle, R.id.ll_recommend_friend, R.id.ll_myCompany, R.id.ll_myCars, R.id.ll_setting };
		Class<?>[] screens = { EditorUserActivity.class, MyCircleActivity.class, RecommendFriendActivity.class,
				CompanyInfomationActivity.class, MyCarListActivity.class, SettingActivity.class };
		MainQyg a = main(R.id.tab_me);
		for (int row : rows) {
			assertOpens(LoginActivity.class, click(a, row));
		}
		loginAsOwner();
		a = main(R.id.tab_me);
		assertEquals("张三", ((TextView) a.findViewById(R.id.textView1_username)).getText().toString());
		// The avatar load URI is built from the stored avatar name u1.jpg.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(R.id.imageView1)).startsWith("http://img.example/pic/u1.jpg"));
		for (int i = 0; i < rows.length; i++) {
			assertOpens(screens[i], click(a, rows[i]));
		}
	}

	@Test
	public void refusedTokenGoesToLogin() {
		Context c = RuntimeEnvironment.getApplication();
		// A token the server does not know makes the comments screen start LoginActivity once its
		// load is refused.
		SharePreUtil.setOauth(c, "madeup");
		InfoUser info = new InfoUser();
		info.setI_id("1");
		CommentsListActivity a = start(CommentsListActivity.class, new Intent().putExtra("mInfoUser", info));
		// A one-slot array keeps the intent that the lambda found.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(a)) != null);
		assertOpens(LoginActivity.class, next[0]);
		// logged in, a comment sent from the screen whose list never loaded shows the list
		loginAsOwner();
		((EditText) a.findViewById(R.id.edt_comments)).setText("信息准确");
		a.findViewById(R.id.btn_send).performClick();
		waitFor(() -> ptrAdapter(a.findViewById(R.id.mList)) != null);
		// The list appears after the send with the two seeded comments plus the new one.
		assertEquals(3, ptrAdapter(a.findViewById(R.id.mList)).getCount());
	}
}
