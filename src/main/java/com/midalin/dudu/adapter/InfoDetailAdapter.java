/*
 * Feeds a ListView with a profile header for one user, a separator row and then that user's posts.
 * The backing list is positional: index 0 must hold an InfoUser, index 1 is only inflated and
 * never bound, and every later index must hold a BusinessCircleItem. getView inflates or recycles
 * a row for its type and hands it to updateDetail or updateList, which bind text, load images and
 * attach handlers for comments, chat, calling, liking and deleting. The like flag and the route
 * widgets live in adapter fields shared between getView, updateDetail and the server callbacks,
 * which change the entity or the list and then refresh the views.
 */
package com.midalin.dudu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.activity.distribution.CommentsListActivity;
import com.midalin.dudu.activity.findCar.CarStylePhotosActivity;
import com.midalin.dudu.common.ContactListener;
import com.midalin.dudu.common.util.BitmapUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.ImageLoaderHelper;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyGridView;
import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.businesscircle.BusinessCircleItem;
import com.midalin.dudu.model.distribution.InfoUser;
import com.midalin.dudu.model.distribution.Zan;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.dudu.bean.DuduChatBean;
import com.fenneren.tbkkd.R;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class InfoDetailAdapter extends BaseAdapter {

	/**
	 * Kept as an Activity because the click handlers start activities and deleteMessage shows a
	 * ProgressDialog.
	 */
	private Activity mContext;
	private LayoutInflater mFlater;
	private List<Object> mList;
	/**
	 * Distance text shown verbatim in the header; it is not formatted here.
	 */
	private String mDistance;

	/**
	 * The three type values must stay 0, 1 and 2, because ListView expects every view type to be
	 * below getViewTypeCount.
	 */
	private final int TYPE_DETAIL = 0;
	private final int TYPE_TEXT = 1;
	private final int TYPE_LIST = 2;

	public InfoDetailAdapter(Activity context, List<Object> list,String distance) {
		mContext = context;
		mList = list;
		mDistance = distance;
		mFlater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		int p;
		// The type comes from position alone, not from the item's class: positions 0, 1, 2 and 3
		// map to 0, 1, 2 and 2.
		if (position == 0) {
			p = TYPE_DETAIL;
		} else if (position == 1) {
			p = TYPE_TEXT;
		} else {
			p = TYPE_LIST;
		}
		return p;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift for later rows after a post is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup parent) {

		final int type = getItemViewType(position);
		
		// All three holders are created on every call; only the one matching the row type is
		// filled or replaced by the recycled tag.
		InfoDetailViewHolderDetail h = new InfoDetailViewHolderDetail();
		InfoDetailViewHolderList hList = new InfoDetailViewHolderList();
		InfoDetailViewText hText = new InfoDetailViewText();

		// A new row stores its holder in the view tag. ListView only hands back a recycled view of
		// the same type, which keeps the casts in the else branch valid.
		if (cv == null) {
			switch (type) {
			case TYPE_DETAIL:
				cv = mFlater.inflate(R.layout.item_infodetail_detail, null);
				h.ll_detail_comments = (LinearLayout) cv.findViewById(R.id.ll_detail_comments);
				h.civ_info_detail_head = (ImageView) cv.findViewById(R.id.civ_info_detail_head);
				h.img_chat_online = (ImageView) cv.findViewById(R.id.img_chat_online);
				h.img_dail = (ImageView) cv.findViewById(R.id.img_dail);
				h.img_zan = (ImageView) cv.findViewById(R.id.img_zan);
				h.iv_info_detail_view_company = (ImageView) cv.findViewById(R.id.iv_info_detail_view_company);
				h.tv_info_detail_uname = (TextView) cv.findViewById(R.id.tv_info_detail_uname);
				h.tv_info_detail_companyname = (TextView) cv.findViewById(R.id.tv_info_detail_companyname);
				h.tv_info_detail_commit = (TextView) cv.findViewById(R.id.tv_info_detail_commit);
				h.tv_zan = (TextView) cv.findViewById(R.id.tv_zan);
				h.tv_info_detail_view_position = (TextView) cv.findViewById(R.id.tv_info_detail_view_position);
				h.tv_info_detail_view_distance = (TextView) cv.findViewById(R.id.tv_info_detail_view_distance);
				h.tv_info_detail_view_companyinfo = (TextView) cv.findViewById(R.id.tv_info_detail_view_companyinfo);
				// The route widgets go into adapter fields instead of the holder, so they always
				// point at the most recently inflated header. updateDetail reaches them through
				// getEditView and getLinearLayout.
				start1 = (EditText) cv.findViewById(R.id.start1);
				start2 = (EditText) cv.findViewById(R.id.start2);
				start3 = (EditText) cv.findViewById(R.id.start3);
				start4 = (EditText) cv.findViewById(R.id.start4);
				start5 = (EditText) cv.findViewById(R.id.start5);
				end1 = (EditText)cv.findViewById(R.id.end1);
				end2 = (EditText)cv.findViewById(R.id.end2);
				end3 = (EditText)cv.findViewById(R.id.end3);
				end4 = (EditText)cv.findViewById(R.id.end4);
				end5 = (EditText)cv.findViewById(R.id.end5);
				ll1 = (LinearLayout) cv.findViewById(R.id.ll1);
				ll2 = (LinearLayout) cv.findViewById(R.id.ll2);
				ll3 = (LinearLayout) cv.findViewById(R.id.ll3);
				ll4 = (LinearLayout) cv.findViewById(R.id.ll4);
				ll5 = (LinearLayout) cv.findViewById(R.id.ll5);
				tv_run_line = (TextView) cv.findViewById(R.id.tv_run_line);
				cv.setTag(h);
				break;
			case TYPE_LIST:
				cv = mFlater.inflate(R.layout.item_infodetail_list, null);
				hList.tv_msg = (TextView) cv.findViewById(R.id.tv_msg);
				hList.tv_release_time = (TextView) cv.findViewById(R.id.tv_release_time);
				hList.gv_imgs = (MyGridView) cv.findViewById(R.id.gv_imgs);
				hList.tv_delete_msg = (TextView) cv.findViewById(R.id.tv_delete_msg);
				cv.setTag(hList);
				break;
			case TYPE_TEXT:
				cv = mFlater.inflate(R.layout.item_infodetail_text, null);
				// The separator row binds no data, and its holder stays empty.
				cv.findViewById(R.id.tv_black_border);
				cv.setTag(hText);
				break;
			}

		} else {
			switch (type) {
			case TYPE_DETAIL:
				h = (InfoDetailViewHolderDetail) cv.getTag();
				break;
			case TYPE_LIST:
				hList = (InfoDetailViewHolderList) cv.getTag();
				break;
			case TYPE_TEXT:
				hText = (InfoDetailViewText) cv.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_DETAIL:
			// The header always reads index 0, whatever position is passed.
			InfoUser mEntity = (InfoUser) mList.get(0);
			updateDetail(mEntity, h);
			break;
		case TYPE_LIST:
			// The cast relies on every entry from index 2 onward being a BusinessCircleItem.
			final BusinessCircleItem item = (BusinessCircleItem) mList.get(position);
			updateList(item, hList, position);
			break;
		}
		
		return cv;
	}

	private void updateList(final BusinessCircleItem item, final InfoDetailViewHolderList h, final int position) {

		String detail = item.getDetail();

		// A missing text sets an empty string, so a recycled row does not keep the previous post's
		// message.
		if (TextUtil.isNotNull(detail)) {
			h.tv_msg.setText(detail);
		} else {
			h.tv_msg.setText("");
		}
		h.tv_release_time.setText(item.getDateline());
		// The listener is replaced on every bind and captures this bind's item and position for
		// deleteMessage.
		h.tv_delete_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteMessage(item.getId(),position);
			}
		});

		List<String> photo_thumb = item.getPhoto_thumb();

		MyGridView mgv = h.gv_imgs;
		// A null thumbnail list hides the grid. An empty list keeps it visible with no cells.
		if (photo_thumb != null) {
			mgv.setVisibility(View.VISIBLE);
			// A fresh ImagesAdapter is built on every bind; du_id becomes the folder name in the
			// image URLs.
			mgv.setAdapter(new ImagesAdapter(photo_thumb, item.getPhoto_arr(), mContext, item.getDu_id()));
		} else {
			mgv.setVisibility(View.GONE);
		}
	}

	/**
	 * Mirrors whether the current user has liked the header user. updateDetail sets it from the
	 * entity and the like callback flips it.
	 */
	private boolean isZan = false;
	private TextView tv_run_line;
	private LinearLayout ll1, ll2, ll3, ll4, ll5;
	private EditText start1, start2, start3, start4, start5,end1,end2,end3,end4,end5;

	public void updateDetail(final InfoUser mEntity, final InfoDetailViewHolderDetail h) {

		// 头像
		final String u_avatar = mEntity.getU_avatar();
		// The avatar is loaded only for a non-empty value; otherwise the image view keeps what it
		// already shows.
		if (TextUtil.isNotNull(u_avatar)) {
			BitmapUtil.getNetBitmap(mContext, h.civ_info_detail_head, "http://img.example/pic/" + u_avatar);
		}
		// 昵称
		final String u_name = mEntity.getU_name();
		if (TextUtil.isNotNull(u_name)) {
			h.tv_info_detail_uname.setText(u_name);
		} else {
			// Fallback display name, the same one the chat handler uses.
			h.tv_info_detail_uname.setText("嘟嘟货运用户");
		}

		h.tv_info_detail_companyname.setText(mEntity.getI_name());
		// 设置距离
		h.tv_info_detail_view_distance.setText(mDistance);
		h.tv_info_detail_view_companyinfo.setText(mEntity.getI_com_content());
		final String dc_address = mEntity.getDc_address();
		if (TextUtil.isNotNull(dc_address)) {
			h.tv_info_detail_view_position.setText(dc_address);
		} else {
			h.tv_info_detail_view_position.setText("无");
		}
		h.tv_info_detail_commit.setText(mEntity.getU_info_count());
		h.tv_zan.setText(mEntity.getU_heart());
		String com_pic = mEntity.getI_com_pic();
		if (TextUtil.isNotNull(com_pic)) {
			// The company picture path uses the entity's i_id as a folder.
			BitmapUtil.getNetBitmap(mContext, h.iv_info_detail_view_company, "http://img.example/driver/"
					+ mEntity.getI_id() + File.separator + com_pic);
		}
		String is_support = mEntity.getIs_support();
		//是否点赞 1 已点赞 2未点赞

		if (TextUtil.isNotNull(is_support)) {
			// Values other than "1" or "2" leave both the icon and isZan as they were from an
			// earlier bind.
			if (is_support.equals("1")) {
				h.img_zan.setImageResource(R.drawable.icon_is_zan);
				isZan = true;
			} else if (is_support.equals("2")) {
				h.img_zan.setImageResource(R.drawable.icon_not_zan);
				isZan = false;
			}
		}

		// 点击打开评论列表
		h.ll_detail_comments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CommentsListActivity.class);
				// putExtra with this entity requires InfoUser to be Serializable or Parcelable.
				intent.putExtra("mInfoUser", mEntity);
				mContext.startActivity(intent);
			}
		});

		// 聊天
		h.img_chat_online.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String e_id = mEntity.getEid();
				// Without a chat id, the handler stops before building the chat target.
				if (!TextUtil.isNotNull(e_id)) {
					Toast.makeText(mContext, "服务器错误", Toast.LENGTH_SHORT).show();
					return;
				}

				String huanxinId = SharePreUtil.getHuanxinId(mContext);
				// Compares the target with the logged-in user's chat id from shared preferences,
				// so users cannot open a chat with themselves.
				if (e_id.equals(huanxinId)) {
					Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
					return;
				}

				DuduChatBean b = new DuduChatBean();
				b.setE_id(mEntity.getEid());
				b.setU_name((u_name == null || u_name.length() == 0) ? "嘟嘟货运用户" : u_name);
				b.setU_avatar("http://img.example/pic/" + u_avatar);

				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("userId", b);
				mContext.startActivity(intent);
			}
		});

		// 给用户打电话
		h.img_dail.setOnClickListener(new ContactListener(mContext, mEntity.getU_phone()));

		h.img_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "http://api.example/index.php?c=information&m=support";
				RequestParams p = new RequestParams();
				p.addBodyParameter("u_id", SharePreUtil.getUser_id(mContext));
				p.addBodyParameter("token", SharePreUtil.getOauth(mContext));
				p.addBodyParameter("s_id", mEntity.getI_id());
				//已点赞，则点击时取消点赞,type为2
				if (isZan) {
					p.addBodyParameter("type", "2");
				} else {
					p.addBodyParameter("type", "1");
				}

				HttpUtil.getInstance().postRequest(mContext, url, p, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String json_str = arg0.result.toString();
						Gson gson = new Gson();
						Zan zan = gson.fromJson(json_str, Zan.class);
						// The state flips only on errcode "0". The server's u_heart count replaces
						// both the label and the entity field, and is_support is written back so a
						// later rebind of the same entity shows the new state.
						if (zan.getErrcode().equals("0")) {
							if (isZan) {
								h.img_zan.setImageResource(R.drawable.icon_not_zan);
								isZan = false;
							} else {
								h.img_zan.setImageResource(R.drawable.icon_is_zan);
								isZan = true;
							}
							h.tv_zan.setText(zan.getU_heart());
							mEntity.setU_heart(zan.getU_heart());
							mEntity.setIs_support(isZan ? "1" : "2");
						} else {
							// Any other code shows the server's message and changes no state.
							ToastUtils.showMessage(zan.getErr_info(), mContext);
						}
					}

					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
						ToastUtils.showMessage(arg1, mContext);
					}
				});
			}
		});

		// 访线路显示
		String str_passPlace = mEntity.getI_run_line();
		if (TextUtil.isNotNull(str_passPlace)) {
			// Route format: "|" separates segments and "-" separates start from end. For
			// "A-B|C-D", segment 0 fills start1=A and end1=B and shows ll1, and segment 1 fills
			// start2, end2 and ll2.
			String[] arr_passPlace = str_passPlace.split("\\|");
			if (arr_passPlace != null) {
				for (int i = 0; i < arr_passPlace.length; i++) {
					String passPlace = arr_passPlace[i];
					if (TextUtil.isNotNull(passPlace)) {
						String[] arr = passPlace.split("-");
						// Only a segment with exactly two parts is shown. "A-B-C" gives three
						// parts, and "A-" gives one because Java's split drops trailing empty
						// strings. Such a slot is skipped, but later segments keep their own
						// index.
						if (arr != null && arr.length == 2) {
							String start = arr[0];
							String end = arr[1];
							// Slot names come from the segment index. From the sixth segment on,
							// the lookup returns null, so only the first five segments are
							// displayed.
							EditText s = getEditView("start" + (i + 1));
							if (s != null) {
								s.setText(start);
							}
							EditText e = getEditView("end" + (i + 1));
							if(e != null){
								e.setText(end);
							}
							LinearLayout l = getLinearLayout("ll" + (i + 1));
							if (l != null) {
								l.setVisibility(View.VISIBLE);
							}

						}
					}
				}
			}
		} else{
			// With no route at all, the tv_run_line view is shown instead of the route rows.
			tv_run_line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Views of one post row, filled once at inflation and reused through the view tag.
	 */
	class InfoDetailViewHolderList {
		TextView tv_msg;
		TextView tv_release_time;
		TextView tv_delete_msg;
		MyGridView gv_imgs;
	}

	class InfoDetailViewHolderDetail {
		LinearLayout ll_detail_comments;
		TextView tv_info_detail_uname, tv_info_detail_companyname, tv_info_detail_view_position, tv_info_detail_view_distance,
				tv_info_detail_view_companyinfo, tv_info_detail_commit, tv_zan;
		ImageView civ_info_detail_head, img_chat_online, img_dail, iv_info_detail_view_company, img_zan;
	}

	class InfoDetailViewText {
		TextView tv_black_borde;
	}

	/**
	 * Maps a slot name to the matching route field and returns null for any other name, which is
	 * why callers check for null.
	 */
	public EditText getEditView(String name){
		if(name.equals("start1")){
			return start1;
		}
		else if(name.equals("start2")){
			return start2;
		}
		else if(name.equals("start3")){
			return start3;
		}else if(name.equals("start4")){
			return start4;
		}else if(name.equals("start5")){
			return start5;
		}else if(name.equals("end1")){
			return end1;
		}else if(name.equals("end2")){
			return end2;
		}else if(name.equals("end3")){
			return end3;
		}else if(name.equals("end4")){
			return end4;
		}else if(name.equals("end5")){
			return end5;
		}
		
		return null;
	}
	
	/**
	 * Same lookup as getEditView, for the five route row containers; unknown names give null.
	 */
	public LinearLayout getLinearLayout(String name){
		if(name.equals("ll1")){
			return ll1;
		}
		else if(name.equals("ll2")){
			return ll2;
		}
		else if(name.equals("ll3")){
			return ll3;
		}else if(name.equals("ll4")){
			return ll4;
		}else if(name.equals("ll5")){
			return ll5;
		}
		return null;
	}

	/**
	 * Grid of a post's thumbnails. Tapping a cell opens a full-size gallery of that post's
	 * pictures.
	 */
	private class ImagesAdapter extends BaseAdapter {

		private List<String> mBitmaps;
		private LayoutInflater inflater;
		protected List<String> mBigImg;
		private String u_id;

		public ImagesAdapter(List<String> bitmaps, List<String> bigImg, Context context, String du_id) {
			mBitmaps = bitmaps;
			inflater = LayoutInflater.from(context);
			mBigImg = bigImg;
			u_id = du_id;
		}

		@Override
		public int getCount() {
			// The cell count comes from the thumbnail list only.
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder v;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_add_picture, null);
				v = new ViewHolder();
				v.img = (ImageView) convertView.findViewById(R.id.img_add);
				convertView.setTag(v);
			} else {
				v = (ViewHolder) convertView.getTag();
			}
			// The thumbnail URL is the image host path plus u_id, "/" and the file name, with
			// default_image as the placeholder.
			ImageLoaderHelper.getImageLoader(mContext, ImageLoader.getInstance()).displayImage(
					"http://img.example/driver/" + u_id + "/" + mBitmaps.get(position), v.img,
					com.midalin.dudu.common.util.ViewHolder.getDisplayBuild(R.drawable.default_image).build());
			v.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CarStylePhotosActivity.class);
					// The full-size URLs are rebuilt from mBigImg on each tap. The tapped position
					// is passed so the gallery opens at the matching image, assuming both lists
					// share the same order.
					String pics[] = new String[mBigImg.size()];
					for (int i = 0; i < mBigImg.size(); i++) {
						pics[i] = "http://img.example/driver/" + u_id + "/" + mBigImg.get(i);
					}
					intent.putExtra("pic_url", pics);
					intent.putExtra("u_id", u_id);
					// A fixed marker value for the receiving activity.
					intent.putExtra("fromCircle", "fromCircle");
					intent.putExtra("position", position);
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView img;
		}
	}
	
	private void deleteMessage(String id, final int position) {
		String url = "http://api.example/index.php?c=activety&m=delete_activety";
		RequestParams p = new RequestParams();
		p.addBodyParameter("id", id);
		p.addBodyParameter("token", SharePreUtil.getOauth(mContext));

		// The progress dialog is dismissed in both callbacks, so it closes whether the request
		// succeeds or fails.
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage("正在删除...");
		pd.show();

		HttpUtil.getInstance().postRequest(mContext, url, p, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				pd.dismiss();
				String json_str = arg0.result.toString();
				Gson gson = new Gson();
				BaseEntity b = gson.fromJson(json_str, BaseEntity.class);
				// The list changes only when errcode is "0". Any other code closes the dialog
				// without a message.
				if (!b.getErrcode().equals("403") && b.getErrcode().equals("0")) {
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					// Removes by the position captured at bind time. notifyDataSetChanged then
					// rebinds the rows, so later posts shift up and their delete handlers receive
					// the new positions.
					mList.remove(position);
					notifyDataSetChanged();
				}

			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
				pd.dismiss();
				ToastUtils.showMessage(arg1, mContext);
			}
		});
	}
}
