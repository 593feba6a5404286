/*
 * Robolectric tests for FindGoodsActivity's map, KongCarActivity's free-car list, and
 * GoodsMarkDetailActivity's driver rating detail. Locations are set through the LocationManager
 * shadow, either before the activity starts or pushed in afterwards. The map's markers are read as
 * child views of bmapView. driver21() builds the detail screen from a fixed JSON item, and the zan
 * test uses the server's heart sets to check the like was stored.
 */
package com.midalin.dudu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.findGoods.FindGoodsActivity;
import com.midalin.dudu.activity.findGoods.GoodsDetailActivity;
import com.midalin.dudu.activity.findGoods.GoodsMarkDetailActivity;
import com.midalin.dudu.activity.findGoods.KongCarActivity;
import com.midalin.dudu.activity.findGoods.KongCarActivity2;
import com.midalin.dudu.model.FindGoodsOrFindCarItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Goods on the map, publishing a car source and the driver rating detail. */
public class MapAndDriverTest extends AppTestBase {

	/**
	 * Builds a GPS Location at the given latitude and longitude for the LocationManager shadow.
	 */
	private static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	private static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void goodsNearTheDeviceAreMarkedAndTheCardOpensTheGoods() {
		loginAsOwner();
		// The last known location is set before start so the map can query goods straight away.
		shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(31.2, 121.5));
		FindGoodsActivity a = start(FindGoodsActivity.class, null);
		final ViewGroup map = (ViewGroup) a.findViewById(R.id.bmapView);
		// Markers are added as child views of the map once the server has answered.
		waitFor(() -> map.getChildCount() > 0);
		// only the goods near Shanghai, labelled with the driver's name
		assertEquals(Arrays.asList("钱师傅"), texts(map));
		// The card stays hidden until a marker is tapped. It then shows that marker's driver and
		// company, and tapping the card opens the goods with g_id 5.
		View card = a.findViewById(R.id.mark_layout);
		assertEquals(View.GONE, card.getVisibility());
		map.getChildAt(0).performClick();
		assertEquals(Arrays.asList("钱师傅", "沪通物流"), texts(card));
		card.performClick();
		Intent i = nextStarted(a);
		assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("5", ((FindGoodsOrFindCarItem) i.getSerializableExtra("mInfo")).getG_id());
		// When logged in, 发布车源 opens KongCarActivity.
		a.findViewById(R.id.btn_send).performClick();
		assertEquals(KongCarActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void withoutAFixTheMapWaitsForOneAndALoggedOutUserIsSentToLogin() {
		// Starts with no login and no known location.
		final FindGoodsActivity a = start(FindGoodsActivity.class, null);
		assertShows(a.findViewById(R.id.btn_send), "发布车源");
		a.findViewById(R.id.btn_send).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// the first fix asks the server, which refuses a missing login
		shadowOf(locations()).simulateLocation(at(39.915, 116.404));
		waitFor(() -> "请重新登录".equals(lastToast()));
		// After the refused request, no markers are drawn.
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.bmapView)).getChildCount());
	}

	@Test
	public void freeCarsListedAndPublishOpensTheSecondStep() {
		loginAsOwner();
		final KongCarActivity a = start(KongCarActivity.class, null);
		final View list = a.findViewById(R.id.one_key_receive_order_carList);
		waitFor(() -> ptrAdapter(list) != null);
		// the owner's cars on an order or published are left out
		assertEquals(1, ptrAdapter(list).getCount());
		View r = ptrRow(list, 0);
		// The free car's row shows plate, type and a 发布 button. The button opens the second step
		// with that car's c_id of 3.
		assertEquals(Arrays.asList("京C24680", "平板车", "发布"), texts(r));
		r.findViewById(R.id.one_key_receive_order_item_bt_receiveOrder).performClick();
		Intent i = nextStarted(a);
		assertEquals(KongCarActivity2.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("c_id"));
		assertEquals(View.GONE, a.findViewById(R.id.tv_nocar).getVisibility());
	}

	@Test
	public void noFreeCarShowsTheTip() {
		// User 3's first car is set to publish before login, so KongCarActivity finds no free car
		// and shows tv_nocar.
		server.store.user("3").cars.get(0).state = "publish";
		login("13800000003", PASSWORD);
		final KongCarActivity a = start(KongCarActivity.class, null);
		waitFor(() -> a.findViewById(R.id.tv_nocar).getVisibility() == View.VISIBLE);
	}

	/**
	 * Gson reads this item leniently. Driver 21 has 36 received orders, 1 heart and grade 5, which
	 * the header tests expect.
	 */
	private static final String DRIVER_21 = "{g_id:'1',g_lat:'39.930',g_lng:'116.450',du_id:'21',du_name:'赵师傅',du_avatar:'d21.jpg',"
			+ "du_phone:'13900000021',dc_name:'宏达物流',u_receive:'36',du_heart:'1',du_grade:'5',is_support:'2'}";

	/**
	 * Logs in, then starts the detail screen with the parsed item under the key mInfo.
	 */
	private GoodsMarkDetailActivity driver21() {
		loginAsOwner();
		Intent i = new Intent().putExtra("mInfo", new Gson().fromJson(DRIVER_21, FindGoodsOrFindCarItem.class));
		return start(GoodsMarkDetailActivity.class, i);
	}

	@Test
	public void driverHeaderRatingsWithStarsAndCall() {
		GoodsMarkDetailActivity a = driver21();
		// Name, company, order count and heart count come from du_name, dc_name, u_receive and
		// du_heart.
		assertEquals(Arrays.asList("赵师傅", "宏达物流", "36", "1"), Arrays.asList(text(a, R.id.mark_detail_tv_driverName),
				text(a, R.id.mark_detail_driveNum), text(a, R.id.mark_detail_tv_orderNum), text(a, R.id.mark_detail_tv_zanNumber)));
		// Grade 5 sets both the rating bar's progress and the score label.
		assertEquals(5, ((RatingBar) a.findViewById(R.id.mark_detail_rb_markStar)).getProgress());
		assertEquals("5", text(a, R.id.mark_detail_tv_marks));
		final View list = a.findViewById(R.id.goods_mark_detail_listView);
		waitFor(() -> ptrAdapter(list) != null);
		// Rating rows are bound with their own stars: row 1 has 4 and row 0 has 5.
		View r = ptrRow(list, 1);
		assertEquals(Arrays.asList("李四", "货物完好，司机态度不错", "2024-05-03 16:20"), texts(r));
		assertEquals(4, ((RatingBar) r.findViewById(R.id.starNum)).getProgress());
		assertEquals(5, ((RatingBar) ptrRow(list, 0).findViewById(R.id.starNum)).getProgress());
		a.findViewById(R.id.btn_call).performClick();
		Intent call = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000021", call.getDataString());
	}

	@Test
	public void zanOnThenOff() {
		// The heart count goes from 1 to 2 when liked, with user "1" added under driver 21 on the
		// server. A second tap brings it back to 1 with the empty icon.
		final GoodsMarkDetailActivity a = driver21();
		View zan = a.findViewById(R.id.mark_detail_img_zan);
		assertEquals(R.drawable.icon_not_zan, imageRes(zan));
		zan.performClick();
		waitFor(() -> "2".equals(text(a, R.id.mark_detail_tv_zanNumber)));
		assertEquals(R.drawable.icon_is_zan, imageRes(zan));
		assertTrue(server.store.hearts.get("21").contains("1"));
		zan.performClick();
		waitFor(() -> "1".equals(text(a, R.id.mark_detail_tv_zanNumber)));
		assertEquals(R.drawable.icon_not_zan, imageRes(zan));
	}

	/**
	 * Reads a TextView's text by id from any activity.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
