/*
 * Full-size photo viewer. A ViewPager pages through the URLs passed as "pic_url", creating one
 * ImageView per page and loading it through LoadUtil. It opens at the "position" extra, which
 * defaults to 0.
 */
package com.midalin.dudu.activity.findCar;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.dudu.DuduBaseActivity;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.midalin.dudu.common.util.LoadUtil;

/**
 * 查看大图
 */
public class CarStylePhotosActivity extends DuduBaseActivity {

	@ViewInject(R.id.photo_pager)
	private ViewPager photo_pager;
	private String[] mPics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_style_photos);
		ViewUtils.inject(this);
		mPics = getIntent().getStringArrayExtra("pic_url");
		photo_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPics.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is its ImageView, so an identity check matches a view to its
				// key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(CarStylePhotosActivity.this);
				LoadUtil.loadImage(CarStylePhotosActivity.this, img, mPics[position]);
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view on destroy keeps only the pager's nearby pages attached.
				container.removeView((View) object);
			}
		});
		photo_pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
