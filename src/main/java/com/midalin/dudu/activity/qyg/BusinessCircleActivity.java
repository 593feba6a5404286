/*
 * Shows a paged, pull-to-refresh feed of posts fetched by POST from a server, optionally filtered
 * by a search type taken from the launching intent. onResume resets to page 1 and reloads.
 * Pull-down reloads page 1 and pull-up appends the next page; getDataFromNet uses a refresh-type
 * tag to either replace the list through updateUI or append to it in place. updateUI builds the
 * row adapter and refresh listener once, and on later calls only hands over the new list. Rows
 * posted by the current user offer delete, which calls the server and then reloads; other rows
 * offer call, chat and add-friend, and add-friend writes the contact into two local stores.
 */
package com.midalin.dudu.activity.qyg;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.activity.businesscircle.AddDynamicActivity;
import com.midalin.dudu.activity.findCar.CarStylePhotosActivity;
import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.ImageLoaderHelper;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.midalin.dudu.common.view.MyGridView;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.businesscircle.BusinessCircleBean;
import com.midalin.dudu.model.businesscircle.BusinessCircleItem;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.dudu.DuduBaseActivity;
import com.easemob.dudu.bean.DuduChatBean;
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

public class BusinessCircleActivity extends DuduBaseActivity {

	/**
	 * Intent extra key whose value becomes the screen title.
	 */
	public static String TITLE = "title";
	public String mTitle = "";
	private Activity mContext;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left) 
	private TextView tv_global_title_left;
	@ViewInject(R.id.list_business_circle)
	private PullToRefreshListView list_business_circle;
	private List<BusinessCircleItem> mLists = new ArrayList<BusinessCircleItem>();
	/**
	 * Optional filter from the "searchType" extra, sent to the server only when non-empty and also
	 * forwarded to the compose screen.
	 */
	private String mSearchType = "";
	private ComAdapter<BusinessCircleItem> mAdapter;
	/**
	 * One-based page number sent with each list request. It is reset to 1 on resume, on pull-down
	 * and after a delete, incremented before a pull-up, and rolled back if that pull-up fails.
	 */
	private int mPage=1;
	/**
	 * Refresh-type tags for getDataFromNet; any other value, such as "", means a plain load that
	 * replaces the list without finishing a refresh gesture.
	 */
	private final String PULL_DOWN = "pull_down";
	private final String PULL_UP = "pull_up";
	/**
	 * Id of the logged-in user, re-read on every resume; a row whose eid equals it is treated as
	 * the user's own post.
	 */
	private String mEid;
	/**
	 * Total item count reported by the server; pull-up compares it with the loaded size to decide
	 * whether another page exists.
	 */
	private int mTotalCount;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_business_circle);
		ViewUtils.inject(this);
		// The extras bundle is read without a null check, so this screen expects to be started
		// with extras present.
		Bundle extras = getIntent().getExtras();
		mSearchType = extras.getString("searchType", "");
		mTitle = extras.getString(TITLE,"");
		mContext = this;
		initView();
	}

	private void initView() {
		tv_global_title.setText(mTitle);
		tv_global_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Runs on first display and on every return from another screen, including the compose
		// screen, so a new post shows up without extra handling.
		mEid = SharePreUtil.getHuanxinId(mContext);
		mPage = 1;
		getDataFromNet("");
		super.onResume();
	}

	/**
	 * Bound through the annotation processed by ViewUtils.inject in onCreate.
	 */
	@OnClick({R.id.tv_global_title_right})
	public void release(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_right:
			Intent intent = new Intent(mContext, AddDynamicActivity.class);
			intent.putExtra("searchType", mSearchType);
			// The compose-screen title is passed through only when the launching intent carried a
			// non-empty one.
			String add_title = getIntent().getStringExtra("add_circle_title");
			if(TextUtil.isNotNull(add_title)){
				intent.putExtra("add_circle_title", add_title);
			}
			// The result is not handled here; the list refresh comes from onResume when this
			// screen returns.
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * 从网上获取
	 */
	private void getDataFromNet(final String refreshType) {
		String url = "http://app.example/index.php?c=activety&m=activety_list";
		RequestParams p = new RequestParams();
		p.addBodyParameter("page", mPage + "");
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		if (TextUtil.isNotNull(mSearchType)) {
			p.addBodyParameter("searchType", mSearchType);
		}
		// The callback captures refreshType, so each response knows whether it belongs to a plain
		// load, a pull-down or a pull-up.
		HttpUtil.getInstance().postRequest(mContext, url, p,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json_str = responseInfo.result.toString();
						BusinessCircleBean b = new Gson().fromJson(json_str,
								BusinessCircleBean.class);
						// Code "403" is routed into onFailure, so the server's error text is
						// toasted and a pull-up page is rolled back. Codes other than "403" and
						// "0" leave the list unchanged.
						if (b.getErrcode().equals("403")){
							onFailure(null, b.getErr_info());
						}else if(b.getErrcode().equals("0")){
							mTotalCount = b.getTotals();
							// Pull-down replaces the list with page 1 and then ends the refresh
							// spinner.
							if(refreshType.equals(PULL_DOWN)){
								mLists = b.getList();
								updateUI();
								list_business_circle.onRefreshComplete();
							}else if(refreshType.equals(PULL_UP)){
								// The append goes into the same list object the adapter holds, so
								// notifyDataSetChanged is enough. For example, with 20 rows loaded
								// and 20 more arriving, size is 20, and the list jumps to index
								// 20, the first new row.
								int size = mLists.size();
								mLists.addAll(b.getList());
								mAdapter.notifyDataSetChanged();
								list_business_circle.getRefreshableView().setSelection(size);
								list_business_circle.onRefreshComplete();
							}else{
								// Plain load path, used by onResume and after a delete: it
								// replaces the list but has no refresh gesture to end.
								mLists = b.getList();
								updateUI();
							}
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// Undoes the mPage++ from onPullUpToRefresh, so the next pull-up asks for
						// the same page again.
						if (refreshType.equals(PULL_UP)) {
							mPage--;
						}
						list_business_circle.onRefreshComplete();
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * The first call creates the adapter over the current mLists and wires the refresh listener.
	 * Later calls pass the list to updateListView, because mLists is reassigned to a new object on
	 * every reload.
	 */
	protected void updateUI() {
		if (mAdapter == null) {
			mAdapter = new ComAdapter<BusinessCircleItem>(mContext,
					R.layout.item_business_circle, mLists) {
				@Override
				public void customSet(com.midalin.dudu.common.util.ViewHolder holder,
						final BusinessCircleItem item, final int position) {
					// Avatar URL is the image base plus the thumbnail name, with the default head
					// portrait as placeholder and error image; an empty name uses the default
					// directly.
					String photo_100 = item.getPhoto_100();
					if(TextUtil.isNotNull(photo_100)){
						holder.setImageResource(R.id.img_avatar, "http://img.example/pic/"
								+ item.getPhoto_100(), R.drawable.img_headportrait, R.drawable.img_headportrait);
					}else{
						holder.setImageResource(R.id.img_avatar, R.drawable.img_headportrait);
					}
					String name = item.getName();
					if (TextUtil.isNotNull(name)) {
						holder.setText(R.id.tv_username, name);
					} else {
						// Fallback display name; the same text is used as the nickname when a
						// friend is saved without a name.
						holder.setText(R.id.tv_username, "嘟嘟货运用户");
					}
					// 内容
					String detail = item.getDetail();
					if (TextUtil.isNotNull(detail)) {
						holder.setText(R.id.tv_msg, detail);
					} else {
						holder.setText(R.id.tv_msg, "");
					}
					holder.setText(R.id.tv_release_time, item.getDateline());
					// Row views are recycled, so both branches below set the visibility of all
					// four action views explicitly.
					final View chatView = holder.getView(R.id.chat_inline);
					final ImageView deleteView = (ImageView) holder.getView(R.id.img_delete_msg);
					final ImageView addFriendView = (ImageView) holder.getView(R.id.img_add_friend);
					ImageView callUserView = (ImageView) holder.getView(R.id.img_call);
					String eid = item.getEid();
					// Own post: only the delete action is shown.
					if(eid.equals(mEid)){
						chatView.setVisibility(View.GONE);
						addFriendView.setVisibility(View.GONE);
						deleteView.setVisibility(View.VISIBLE);
						callUserView.setVisibility(View.GONE);
						deleteView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								new AlertDialog.Builder(mContext)
								.setTitle("确定删除此条动态？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The position is passed along, but a successful delete
										// reloads page 1 rather than removing this row.
										deleteMessage(item.getId(),position);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								}).show();
							}
						});
					}else{
						chatView.setVisibility(View.VISIBLE);
						addFriendView.setVisibility(View.VISIBLE);
						deleteView.setVisibility(View.GONE);
						callUserView.setVisibility(View.VISIBLE);
						callUserView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TextUtil.callPhone(mContext, item.getDu_phone());
							}
						});
						chatView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DuduChatBean b = new DuduChatBean();
								b.setU_id(item.getDu_id());
								b.setE_id(item.getEid());
								b.setU_name(item.getName());
								b.setU_avatar("http://img.example/pic/"+ item.getPhoto_100());
								Intent intent = new Intent(mContext,
										ChatActivity.class);
								intent.putExtra("userId", b);
								startActivity(intent);
							}
						});
						// Looks up du_id in the local chat table; if it is already stored, the
						// add-friend button made visible above is hidden again.
						boolean exists = DuduChatDao.getInstance(mContext).isExists(item.getDu_id());
						if(exists){
							addFriendView.setVisibility(View.GONE);
						}else{
							addFriendView.setOnClickListener(new View.OnClickListener() {
							  @Override
							  public void onClick(View v) {
									// The button is passed so a successful request can hide it.
									addFriendFromServer(item, addFriendView);
								}
							});
						}
					}
					// 显示图片
					final List<String> photo_thumb = item.getPhoto_thumb();
					MyGridView mgv = (MyGridView) holder.getView(R.id.gv_imgs);
					// A null thumbnail list hides the image grid; any non-null list, even an empty
					// one, shows it with a fresh ImagesAdapter.
					if(photo_thumb != null){
						mgv.setVisibility(View.VISIBLE);
						mgv.setAdapter(new ImagesAdapter(photo_thumb,item.getPhoto_arr(), mContext, item.getDu_id()));
					}else{
						mgv.setVisibility(View.GONE);
					}
				}

			};
			list_business_circle.setAdapter(mAdapter);
			list_business_circle
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							mPage = 1;
							getDataFromNet(PULL_DOWN);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Example: with a total of 45 and 40 loaded, the next page is
							// requested; with 40 of 40 loaded, a toast appears and the spinner
							// stops without a request.
							if (mTotalCount <= mLists.size()) {
								Toast.makeText(mContext,
										"没有更多的数据了", Toast.LENGTH_SHORT).show();
								list_business_circle.onRefreshComplete();
							} else {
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
	 * Sends a friend request under a non-cancelable progress dialog. On code "0" the friend is
	 * stored in the chat table and the contact table, and the button is hidden. Any other code
	 * shows a retry toast, and a network failure only dismisses the dialog.
	 */
	protected void addFriendFromServer(final BusinessCircleItem item,final View btn_add_friend) {
		String url = "http://app.example/index.php?c=member&m=add_friend";
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("friend_eid", item.getEid());
		rp.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		final ProgressDialog p = new ProgressDialog(mContext);
		p.setMessage("正在添加");
		p.show();
		p.setCancelable(false);
		HttpUtil.getInstance().postRequest(mContext, url, rp, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				p.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				p.dismiss();
				String json_str = responseInfo.result.toString();
				BaseEntity be = new Gson().fromJson(json_str, BaseEntity.class);
				if (be.getErrcode().equals("0")) {
					DuduChatBean b = new DuduChatBean();
					b.setU_id(item.getDu_id());
					b.setE_id(item.getEid());
					b.setU_name(item.getName());
					// Only the raw thumbnail name is stored in the chat record; the full avatar
					// URL is built just for the contact record below.
					b.setU_avatar(item.getPhoto_100());
					DuduChatDao dao = DuduChatDao.getInstance(mContext);
					dao.insertData(b);
					UserDao userDao = new UserDao(mContext);
					User u = new User();
					u.setUsername(b.getE_id());
					u.setAvatar("http://img.example/pic/"
							+ b.getU_avatar());
					u.setEid(b.getE_id());
					u.setNick(b.getU_name() == null? "嘟嘟货运用户" : b.getU_name());
					userDao.saveContact(u);
					btn_add_friend.setVisibility(View.GONE);
					Toast.makeText(mContext, "添加好友成功",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "服务器正忙，请再次添加...", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Grid adapter for a post's thumbnails, loaded from a per-user image directory keyed by du_id.
	 * Tapping a thumbnail opens the viewer with every full-size image of the post.
	 */
	private class ImagesAdapter extends BaseAdapter {
		private List<String> mBitmaps;
		private LayoutInflater inflater;
		private List<String> mBigImg;
		private String u_id;
		public ImagesAdapter(List<String> bitmaps,List<String> bigImg, Context context, String du_id) {
			mBitmaps = bitmaps;
			inflater = LayoutInflater.from(context);
			mBigImg = bigImg;
			u_id = du_id;
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder v;
			// Inflates a cell only when no recycled view is supplied; otherwise it reuses the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_add_picture, null);
				v = new ViewHolder();
				v.img = (ImageView) convertView.findViewById(R.id.img_add);
				convertView.setTag(v);
			} else {
				v = (ViewHolder) convertView.getTag();
			}
			ImageLoaderHelper.getImageLoader(mContext, ImageLoader.getInstance())
			.displayImage("http://img.example/driver/"+u_id + "/" + mBitmaps.get(position), v.img, com.midalin.dudu.common.util.ViewHolder.getDisplayBuild(R.drawable.default_image).build());
			v.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CarStylePhotosActivity.class);
					// Builds full-size URLs from mBigImg rather than the thumbnails. The tapped
					// position is sent as the viewer's index, which relies on both lists having
					// the same order.
					String[] pics = new String[mBigImg.size()];
					for (int i = 0; i < mBigImg.size(); i++) {
						pics[i] = "http://img.example/driver/"+u_id +"/"+mBigImg.get(i);
					}
					intent.putExtra("pic_url", pics);
					intent.putExtra("u_id", u_id);
					intent.putExtra("fromCircle", "fromCircle");
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView img;
		}
		
	}
	
	/**
	 * Deletes a post by id under a progress dialog. On code "0" it toasts and reloads from page 1
	 * through the plain load path. Code "403", any other code and a network failure only dismiss
	 * the dialog.
	 */
	private void deleteMessage(String id, final int position) {
		String url = "http://app.example/index.php?c=activety&m=delete_activety";
		RequestParams p = new RequestParams();
		p.addBodyParameter("id", id);
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("正在删除...");
		pd.show();
		HttpUtil.getInstance().postRequest(mContext, url, p, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				pd.dismiss();
				String json_str = responseInfo.result.toString();
				BaseEntity b = new Gson().fromJson(json_str, BaseEntity.class);
				if (b.getErrcode().equals("403")) {
				} else if (b.getErrcode().equals("0")) {
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					mPage = 1;
					getDataFromNet("");
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				pd.dismiss();
			}
		});
	}
	
	
}
