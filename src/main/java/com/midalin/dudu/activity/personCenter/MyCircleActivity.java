/*
 * Lists the user's own logistics posts in a pull-to-refresh list that loads page by page. Each
 * post can be deleted, and its photo thumbnails are shown in a grid. onResume resets to page 1 and
 * loads with an empty refresh type. getDataFromNet either replaces mLists (initial load or
 * pull-down) or appends to it (pull-up), then calls updateUI. updateUI builds the adapter and the
 * refresh listener on the first call and afterwards only hands the new list to the adapter. A
 * confirmed delete posts the post id and, on success, reloads page 1. ImagesAdapter fills each
 * post's grid and opens the photo viewer with the full-size images.
 */
package com.midalin.dudu.activity.personCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.activity.businesscircle.AddDynamicActivity;
import com.midalin.dudu.activity.findCar.CarStylePhotosActivity;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.ImageLoaderHelper;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.view.MyGridView;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.businesscircle.BusinessCircleBean;
import com.midalin.dudu.model.businesscircle.BusinessCircleItem;
import com.easemob.dudu.DuduBaseActivity;
import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCircleActivity extends DuduBaseActivity {

	@ViewInject(R.id.list_business_circle)
	private PullToRefreshListView list_business_circle;

	@ViewInject(R.id.tv_tips)
	private TextView tv_tips;

	private Activity mContext;
	private View mView;

	private String mEid;

	private ComAdapter<BusinessCircleItem> mAdapter;

	private List<BusinessCircleItem> mLists = new ArrayList<BusinessCircleItem>();

	/**
	 * One-based page number sent to the server; pull-up advances it and a failed pull-up rolls it
	 * back.
	 */
	private int mPage = 1;

	/**
	 * Total number of posts reported by the server, compared with the loaded count to decide
	 * whether a pull-up may request another page.
	 */
	private int mTotalCount;

	/**
	 * Refresh-type tags passed through getDataFromNet, so the callback knows whether to replace or
	 * append and whether to end the pull gesture; an empty string marks the plain onResume load.
	 */
	private final String PULL_DOWN = "pull_down";
	private final String PULL_UP = "pull_up";
	
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_business_circle);
		mContext = this;
		ViewUtils.inject(this);
		mEid = SharePreUtil.getHuanxinId(mContext);
		tv_global_title.setText("我的物流动态");
		tv_global_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// Always reloads from the first page, discarding pages appended by earlier pull-ups.
		mPage = 1;
		getDataFromNet("");
		super.onResume();
	}

	@OnClick(R.id.tv_global_title_right)
	public void release(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_right:
			Intent intent = new Intent(mContext, AddDynamicActivity.class);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
	private void getDataFromNet(final String refreshType) {
		String url = "http://api.example/index.php?c=activety&m=activety_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("page", mPage + "");
		p.addBodyParameter("type", "1");
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		HttpUtil.getInstance().postRequest(mContext, url, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						BusinessCircleBean b = new Gson().fromJson(json_str, BusinessCircleBean.class);
						// A "403" reply goes through onFailure with a null exception, so it gets
						// the same page rollback, refresh completion and toast as a network
						// failure.
						if(b.getErrcode().equals("403")){
							onFailure(null, b.getErr_info());
						}else if(b.getErrcode().equals("0")){
							
							mTotalCount = b.getTotals();
							// A total of zero swaps the list for the tips text; a non-zero total
							// shows the list again.
							if(mTotalCount == 0){
								tv_tips.setVisibility(View.VISIBLE);
								list_business_circle.setVisibility(View.GONE);
							}else{
								
								tv_tips.setVisibility(View.GONE);
								list_business_circle.setVisibility(View.VISIBLE);
								
								if(refreshType.equals(PULL_DOWN)){
									mLists = b.getList();
									updateUI();
									list_business_circle.onRefreshComplete();
								}else if(refreshType.equals(PULL_UP)){
									// Pull-up appends the next page; for example, with 25 posts in
									// total and 10 loaded, the second page is added to the 10
									// already shown.
									mLists.addAll(b.getList());
									updateUI();
									list_business_circle.onRefreshComplete();
								}else{
									// The onResume load has no pull gesture in progress, so
									// onRefreshComplete is not called on this branch.
									mLists = b.getList();
									updateUI();
								}
							}
						}
					}
					
					@Override
					public void onFailure(HttpException exception, String message) {
						if (refreshType.equals(PULL_UP)) {
							// Undoes the increment made in onPullUpToRefresh, so the next pull-up
							// asks for the same page again.
							mPage--;
						}
						list_business_circle.onRefreshComplete();
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected void updateUI() {
		// The adapter and refresh listener are set up once; later loads only pass the new list
		// through updateListView.
		if (mAdapter == null) {
			mAdapter = new ComAdapter<BusinessCircleItem>(mContext,
					R.layout.item_business_circle,mLists) {
				@Override
				public void customSet(com.midalin.dudu.common.util.ViewHolder holder, final BusinessCircleItem item, final int position) {
					holder.setImageResource(R.id.img_avatar, 
							"http://img.example/pic/" + item.getPhoto_100(),
							R.drawable.img_headportrait,R.drawable.img_headportrait);
					String name = item.getName();
					if(TextUtil.isNotNull(name)){
						holder.setText(R.id.tv_username, name);
					}else{
						holder.setText(R.id.tv_username, "嘟嘟货运用户");
					}
					String detail = item.getDetail();
					if(TextUtil.isNotNull(detail)){
						holder.setText(R.id.tv_msg, detail);
					}else{
						// Setting an empty text when there is no detail keeps a recycled row from
						// showing the previous post's message.
						holder.setText(R.id.tv_msg, "");
					}
					holder.setText(R.id.tv_release_time, item.getDateline());
					
					/** 删除动态 */
					TextView chatView = (TextView) holder.getView(R.id.chat_inline);
					chatView.setText("删除动态");
					chatView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(mContext)
							.setTitle("确定删除此条动态？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											deleteMessage(item.getId(), position);
										}
									})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {}
							})
							.show();
						}
					});
					List<String> photo_thumb = item.getPhoto_thumb();
					MyGridView mgv = (MyGridView) holder.getView(R.id.gv_imgs);
					// Posts with no thumbnail list hide the grid; otherwise a new ImagesAdapter is
					// built for each bind, using that post's du_id for the image paths.
					if(photo_thumb != null){
						mgv.setVisibility(View.VISIBLE);
						mgv.setAdapter(new ImagesAdapter(photo_thumb,item.getPhoto_arr(),mContext,item.getDu_id()));
					}else{
						mgv.setVisibility(View.GONE);
					}
				}
			};
			list_business_circle.setAdapter(mAdapter);

			// Set a listener to be invoked when the list should be refreshed.
			list_business_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
				// 下拉刷新
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					
					mPage = 1;
					getDataFromNet(PULL_DOWN);
				}

				// 上拉加载
				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					// No request is made once every reported post is loaded; for example, a total
					// of 10 with 10 loaded only shows a toast and ends the pull.
					if (mTotalCount <= mLists.size()) {
						Toast.makeText(mContext, "没有更多的数据了", Toast.LENGTH_SHORT).show();
						list_business_circle.onRefreshComplete();
					} else {
						// The page is advanced before the request; onFailure rolls it back if the
						// load fails.
						mPage++;
						getDataFromNet(PULL_UP);
					}
				}
			});
		} else {
			mAdapter.updateListView(mLists);
		}
	}
	/**
	 * 删除此条动态
	 * @param id
	 * @param position
	 */
	private void deleteMessage(String id, final int position) {
		String url = "http://api.example/index.php?c=activety&m=delete_activety";
		RequestParams p = new RequestParams();
		p.addBodyParameter("id", id);
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("正在删除...");
		pd.show();
		HttpUtil.getInstance().postRequest(mContext, url, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						pd.dismiss();
						String json_str = responseInfo.result.toString();
						BaseEntity b = new Gson().fromJson(json_str, BaseEntity.class);
						// Both "403" and any other non-zero code show the server's err_info; only
						// "0" changes the list.
						if(b.getErrcode().equals("403")){
							Toast.makeText(mContext, b.getErr_info(), Toast.LENGTH_SHORT).show();
						}else if(b.getErrcode().equals("0")){
							Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
							// After a delete, page 1 is reloaded as a pull-down, which replaces
							// the list instead of removing the row locally.
							mPage = 1;
							getDataFromNet(PULL_DOWN);
						}else{
							Toast.makeText(mContext, b.getErr_info(), Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure(HttpException exception,
							String message) {
						pd.dismiss();
					}
		});
	}
	
	/**
	 * Grid adapter for one post's images: thumbnails for display and full-size names for the
	 * viewer, both resolved under the poster's id.
	 */
	private class ImagesAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<String> mBitmaps;
		protected List<String> mBigImg;
		private String u_id;

		public ImagesAdapter(List<String> bitmaps,List<String> bigImg,Context context,String du_id) {
			this.mBitmaps = bitmaps;
			inflater = LayoutInflater.from(context);
			this.mBigImg = bigImg;
			this.u_id = du_id;
		}
		@Override
		public int getCount() {
			// The cell count follows the thumbnail list; the full-size list is read only when a
			// cell is tapped.
			return mBitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return mBitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder v = null;
			// New cells are inflated and tagged with a holder; recycled cells reuse the tagged
			// holder instead of calling findViewById again.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_add_picture, null);
				v = new ViewHolder();
				v.img = (ImageView) convertView.findViewById(R.id.img_add);
				convertView.setTag(v);
			}else{
				v = (ViewHolder) convertView.getTag();
			}
			ImageLoaderHelper.getImageLoader(mContext, ImageLoader.getInstance()).displayImage(
					"http://img.example/driver/" + u_id+"/"+mBitmaps.get(position),
					v.img, com.midalin.dudu.common.util.ViewHolder.getDisplayBuild(R.drawable.default_image).build());
			v.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CarStylePhotosActivity.class);
					// Every full-size image of the post is turned into a URL, and the tapped
					// cell's index is sent along as "position".
					String[] pics = new String[mBigImg.size()];
					for(int i=0;i<mBigImg.size();i++){
						pics[i] = "http://img.example/driver/" + u_id+"/"+mBigImg.get(i);
					}
					intent.putExtra("pic_url", pics);
					intent.putExtra("u_id",u_id);
					intent.putExtra("fromCircle", "fromCircle");
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			return convertView;
		}
		/**
		 * A local holder, separate from the shared util ViewHolder, which is why that class is
		 * written with its full name elsewhere in this file.
		 */
		class ViewHolder{
			ImageView img;
		}
	}
}
