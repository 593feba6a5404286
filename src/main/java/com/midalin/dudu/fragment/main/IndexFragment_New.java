/*
 * Home screen fragment with an image carousel and a grid of entry tiles. onCreateView inflates the
 * layout and injects the views, and onViewCreated builds the carousel pager from the drawable list
 * and links the dot indicator to it. Each tile click first checks the saved login flag and sends
 * users who are not logged in to LoginActivity. Logged-in users reach BusinessCircleActivity with
 * a search type and titles, or InfoListActivity from the goods list tile.
 */
package com.midalin.dudu.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.distribution.InfoListActivity;
import com.midalin.dudu.activity.qyg.BusinessCircleActivity;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.view.CirclePageIndicator;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment_New extends BaseFragment {

	private View mView;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@ViewInject(R.id.fl_car_list)
	private View fl_car_list;

	@ViewInject(R.id.fl_send_goods)
	private View fl_send_goods;

	@ViewInject(R.id.fl_my_goods_order)
	private View fl_my_goods_order;
	@ViewInject(R.id.fl_my_diliver_order)
	private View fl_my_diliver_order;

	@ViewInject(R.id.fl_near_cars)
	private View fl_near_cars;

	@ViewInject(R.id.fl_near_goods)
	private View fl_near_goods;

	@ViewInject(R.id.fl_send_car)
	private View fl_send_car;

	@ViewInject(R.id.fl_car)
	private View fl_car;

	@ViewInject(R.id.fl_oil)
	private View fl_oil;
	@ViewInject(R.id.fl_tire)
	private View fl_tire;

	@ViewInject(R.id.fl_goods_list)
	private View fl_goods_list;

	@ViewInject(R.id.fl_supermarket)
	private View fl_supermarket;

	@ViewInject(R.id.fl_mall)
	private View fl_mall;

	@ViewInject(R.id.fl_restaurant)
	private View fl_restaurant;

	/**
	 * viewpager
	 * */
	@ViewInject(R.id.id_viewpager)
	private ViewPager id_viewpager;
	@ViewInject(R.id.indicator)
	private CirclePageIndicator viewpager_indicator;

	/**
	 * 物流中心
	 * */
	@ViewInject(R.id.fl_wuliu_rank)
	private View fl_wuliu_rank;
	@ViewInject(R.id.fl_wuliu_near)
	private View fl_wuliu_near;

	/**
	 * 送跨城
	 * */
	@ViewInject(R.id.fl_mall_findcar)
	private View fl_mall_findcar;

	/**
	 * 送同城
	 * */
	@ViewInject(R.id.fl_business_circle)
	private View fl_business_circle;

	private Activity mContext;
	private PagerAdapter mPagerAdapter = null;
	private List<ImageView> mLists = new ArrayList<>();
	/**
	 * These are the carousel images, and one page is created per entry, so two ids give two pages.
	 */
	private int[] lunbo_imgs = new int[] { R.drawable.img_hsy,
			R.drawable.img_qyg };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_index_new, null);
		ViewUtils.inject(this, mView);
		mContext = getActivity();
		return mView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Needs the injected id_viewpager and viewpager_indicator, so it must run after
		// onCreateView.
		initViewPager();
		super.onViewCreated(view, savedInstanceState);

	}

	private void initViewPager() {
		// Cleared first so a recreated view does not append a second set of pages to the list kept
		// from the previous view.
		mLists.clear();
		for (int i = 0; i < lunbo_imgs.length; i++) {
			// Each page is its own ImageView inflated from img_lunbo, whose root must be an
			// ImageView for this cast to succeed.
			ImageView imageview = (ImageView) LayoutInflater.from(mContext)
					.inflate(R.layout.img_lunbo, null);
			imageview.setImageResource(lunbo_imgs[i]);
			mLists.add(imageview);
		}

		mPagerAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Pages are fixed views held in mLists. Destroying only detaches the view, and
				// instantiateItem re-adds the same object, so no page is rebuilt.
				container.removeView(mLists.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = mLists.get(position);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// This works because instantiateItem returns the page view itself as the key.
				return (arg0 == arg1);
			}

			@Override
			public int getCount() {
				return mLists.size();
			}
		};
		id_viewpager.setAdapter(mPagerAdapter);
		// Linked after setAdapter, so the pager already has its pages when the indicator is
		// attached.
		viewpager_indicator.setViewPager(id_viewpager);
	}

	@OnClick({ R.id.fl_wuliu_near, R.id.fl_wuliu_rank, R.id.fl_near_cars,
			R.id.fl_near_goods, R.id.fl_car, R.id.fl_car_list,
			R.id.fl_goods_list, R.id.fl_my_goods_order, R.id.fl_my_diliver_order,
			R.id.fl_oil, R.id.fl_send_car, R.id.fl_send_goods,
			R.id.fl_tire,R.id.fl_mall_findcar,R.id.fl_supermarket,
			R.id.fl_mall,R.id.fl_business_circle,R.id.fl_restaurant})
	public void onClick(View v) {
		// The login check comes before the switch, so any bound tile opens the login screen while
		// the saved flag is false.
		if (!SharePreUtil.getIsLogin(mContext)) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.fl_car_list: {
				// 发同城
				Bundle b1 = new Bundle();
				// searchType tells BusinessCircleActivity what to list: "1" here, and "2", "7" and
				// "8" for the other three tiles. TITLE and "add_circle_title" both get the same
				// label text.
				b1.putString("searchType", "1");
				b1.putString(BusinessCircleActivity.TITLE, "发同城快递");
				b1.putString("add_circle_title", "发同城快递");
				toNextActivity(BusinessCircleActivity.class, b1);

				break;
			}
			case R.id.fl_send_goods:
				// 发跨城
				Bundle b2 = new Bundle();
				b2.putString("searchType", "2");
				b2.putString(BusinessCircleActivity.TITLE, "发跨城快递");
				b2.putString("add_circle_title", "发跨城快递");
				toNextActivity(BusinessCircleActivity.class, b2);
				break;
			case R.id.fl_business_circle:
				//送同城
				Intent business_intent=new Intent(mContext,BusinessCircleActivity.class);
				Bundle b3 = new Bundle();
				b3.putString("searchType", "7");
				b3.putString(BusinessCircleActivity.TITLE, "送同城快递");
				b3.putString("add_circle_title", "送同城快递");
				business_intent.putExtras(b3);
				startActivity(business_intent);
				break;
			case R.id.fl_mall_findcar:
				//送跨城
				Bundle b4 = new Bundle();
				b4.putString("searchType", "8");
				b4.putString(BusinessCircleActivity.TITLE, "送跨城快递");
				b4.putString("add_circle_title", "送跨城快递");
				toNextActivity(BusinessCircleActivity.class, b4);
				break;
			case R.id.fl_goods_list:
				// Opens the goods info list with no extras.
				Intent intent2=new Intent(mContext,InfoListActivity.class);
				startActivity(intent2);
				break;
			}
		}
	}
}
