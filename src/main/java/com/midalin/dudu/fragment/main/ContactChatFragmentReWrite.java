/*
 * Shows the user's chat friends in a list loaded from the local DuduChatDao store and keeps that
 * list in step with friend events. onCreateView inflates the layout and injects the views, and
 * onViewCreated fills the adapter and installs the chat SDK contact listener. onResume reloads the
 * list on every resume after the first. A long press deletes a friend on a background thread, then
 * removes the row on the UI thread, and a tap opens a chat. A receiver registered in onCreate and
 * removed in onDestroy handles friend request, acceptance and deletion broadcasts, and a popup
 * menu built on first use offers add-friend and group actions.
 */
package com.midalin.dudu.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.dudu.common.util.ComAdapter;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ViewHolder;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.midalin.receiver.Content;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.activity.AddContactActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.NewGroupActivity;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.dudu.bean.DuduChatBean;
import com.easemob.exceptions.EaseMobException;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ContactChatFragmentReWrite extends BaseFragment implements View.OnTouchListener {

	@ViewInject(R.id.iv_new_contact)
	private ImageView iv_new_contact;

	@ViewInject(R.id.ll_group)
	private View ll_group;
	private View mView;
	private Activity mContext;
	/**
	 * updateList refills this same object in place with clear and addAll instead of reassigning
	 * it, and the delete path removes rows from it directly.
	 */
	private List<DuduChatBean> mLists = new ArrayList<>();
	private ComAdapter<DuduChatBean> mAdapter;
	@ViewInject(R.id.list)
	private ListView mListView;

	/**
	 * Built on the first tap of the new-contact icon and reused after that; onPause and any touch
	 * on the fragment's root view dismiss it.
	 */
	private PopupWindow pp;

	/**
	 * Stays true until the first onResume finishes, so that resume, which comes right after
	 * onViewCreated has loaded the list, skips a second load.
	 */
	private boolean isFirstIn = true;

	/**
	 * Reloads every friend from DuduChatDao and invalidates the adapter. The isFirstIn guard also
	 * stops receiver calls that arrive before the first resume, when mAdapter may not exist yet,
	 * since the receiver is registered in onCreate.
	 */
	public void updateList() {
		if (!isFirstIn) {
			mLists.clear();
			mLists.addAll(DuduChatDao.getInstance(mContext).findAllFriends());
			mAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onResume() {
		// Runs before isFirstIn is cleared, so the first resume is skipped and later resumes pick
		// up friends added or removed elsewhere.
		updateList();
		isFirstIn = false;
		super.onResume();
	}

	@Override
	public void onPause() {
		// Closes the popup so it does not stay open over a screen that is leaving the foreground.
		if (pp != null && pp.isShowing()) {
			pp.dismiss();
		}
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated with no parent, so the root's layout params from the XML are not resolved
		// against the container.
		mView = inflater.inflate(R.layout.fragment_contact_list_rewrite, null);
		// Fills the @ViewInject fields and binds the @OnClick handler; those fields stay null
		// until this runs, so onViewCreated depends on it.
		ViewUtils.inject(this, mView);
		// Touches on empty parts of the root reach onTouch, which closes the popup.
		mView.setOnTouchListener(this);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initListView needs mListView, which was injected in onCreateView.
		initListView();
		initEvents();
		super.onViewCreated(view, savedInstanceState);
	}

	private void initEvents() {
		// Registers a contact listener whose callbacks leave the friend list untouched.
		EMContactManager.getInstance().setContactListener(new EMContactListener() {

			public void onContactInvited(String userName, String reason) {
			}

			public void onContactDeleted(List<String> userNameList) {
			}

			public void onContactAdded(List<String> userNameList) {
				System.out.println();
			}

			public void onContactAgreed(String userName) {
			}

			public void onContactRefused(String userName) {
			}
		});
		EMChat.getInstance().setAppInited();
	}

	private void initListView() {
		DuduChatDao dao = DuduChatDao.getInstance(mContext);
		// Replaces the field's initial empty list with the DAO result, and the adapter below is
		// built on this object.
		mLists = dao.findAllFriends();
		mAdapter = new ComAdapter<DuduChatBean>(mContext, R.layout.contact_list_rewrite_item, mLists) {
			@Override
			public void customSet(ViewHolder holder, DuduChatBean item, int position) {
				// Falls back to a fixed default display name when the stored name fails
				// TextUtil.isNotNull.
				holder.setText(R.id.tv_user_name, TextUtil.isNotNull(item.getU_name()) ? item.getU_name() : "嘟嘟货运用户");
				// The avatar URL is the image host prefix plus the stored avatar file name, and
				// default_avatar is passed for both fallback image arguments.
				holder.setImageResource(R.id.img_avatar, "http://img.example/pic/" + item.getU_avatar(),
						R.drawable.default_avatar, R.drawable.default_avatar);
			}

		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The row object is read through the adapter, so the position is resolved by the
				// same adapter that drew the row.
				final DuduChatBean bean = (DuduChatBean) parent.getItemAtPosition(position);
				new AlertDialog.Builder(mContext).setTitle("确定删除此好友？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								// Cancel only closes the dialog.
								return;
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The network and database deletes run off the UI thread; only the
								// list change is posted back with runOnUiThread.
								new Thread(new Runnable() {

									@Override
									public void run() {
										// Deletes in this order: the chat-server contact by chat
										// id (getE_id), the local friend record by user id
										// (getU_id), then the chat DB contact by chat id. If the
										// server call throws EaseMobException, the later deletes,
										// the row removal and the broadcast are all skipped.
										try {
											// 删除此联系人
											EMContactManager.getInstance().deleteContact(bean.getE_id());
											// 删除本地好友记录
											DuduChatDao.getInstance(mContext).deleteFriend(bean.getU_id());
											// 删除db和内存中此人的数据
											DemoDBManager.getInstance().deleteContact(bean.getE_id());
											mContext.runOnUiThread(new Runnable() {
												public void run() {
													// List.remove(Object) drops the first element equal
													// to bean, and bean was taken from this list, so its
													// row goes.
													mLists.remove(bean);
													mAdapter.notifyDataSetChanged();
												}
											});

											// Tells other screens that this friend was removed. It
											// uses type "7", the code this fragment's own receiver
											// treats as a deletion, with du_id carrying the user
											// id.
											Intent intent = new Intent("send_add_new_friend_to_new_friend");
											intent.putExtra("du_id", bean.getU_id());
											intent.putExtra("type", "7");
											mContext.sendBroadcast(intent);

										} catch (EaseMobException e) {
											e.printStackTrace();
										}
									}
								}).start();

							}
						}).show();
				// Returning true consumes the long press, so the item click handler does not also
				// open a chat.
				return true;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DuduChatBean b = (DuduChatBean) parent.getItemAtPosition(position);
				// The whole bean, not just an id, is sent under the "userId" key.
				startActivity(new Intent(mContext, ChatActivity.class).putExtra("userId", b));
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered in onCreate and unregistered in onDestroy, so the receiver also runs while
		// the fragment is paused; only senders holding the named permission can deliver to it.
		IntentFilter filter = new IntentFilter("new_friend_msg");
		getActivity().registerReceiver(friendAskReceiver, filter, "com.fenneren.tbkkd.permission.FRIEND_MSG", null);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(friendAskReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver friendAskReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The type code in the Content extra picks the branch: "5" is a friend request, "6" an
			// accepted request and "7" a deleted friend. Any other type is ignored.
			if (intent.getAction().equals("new_friend_msg")) {
				Content content = (Content) intent.getSerializableExtra("content");
				String type = content.getType();
				if (type.equals("5")) {
					// 加好友请求
					DuduChatDao.getInstance(mContext).insertNewFriendAskMsg(content.getU_id(), content.getU_name(),
							content.getU_avatar(), content.getUe_id(), "1");

					// The request is stored with status "1", then a sound-only notification is
					// posted with the fixed id 1, so each new request replaces the previous
					// notification instead of stacking.
					NotificationManager manger = (NotificationManager) mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification();
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.icon = R.drawable.dudu_icon;
					manger.notify(1, notification);

				} else if (type.equals("6")) {
					// 同意好友
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// If addContact throws, the local inserts below still run.
								EMContactManager.getInstance().addContact(content.getUe_id(), "");
							} catch (EaseMobException e) {
							}
							// The friend is saved in two stores: DuduChatDao for this list and
							// UserDao for the chat user table. The avatar is stored as a full URL
							// in the User but only as the file name in the DuduChatBean.
							DuduChatBean user = new DuduChatBean(content.getU_id(), content.getUe_id(),
									content.getU_name(), content.getU_avatar());
							DuduChatDao.getInstance(mContext).insertData(user);

							User u = new User();
							u.setAvatar("http://img.example/pic/" + content.getU_avatar());
							u.setEid(content.getUe_id());
							u.setNick(content.getU_name());
							u.setUsername(content.getU_name());
							UserDao userDao = new UserDao(mContext);
							userDao.saveContact(u);
							// updateList touches the adapter, so it is posted back to the UI
							// thread from this worker.
							mContext.runOnUiThread(new Runnable() {
								public void run() {
									updateList();
								}
							});
						}
					}).start();
				} else if (type.equals("7")) {
					// 删除好友
					DuduChatDao.getInstance(mContext).deleteFriend(content.getU_id());
					// onReceive runs on the main thread when no handler is given at registration,
					// so the list can be refreshed directly here.
					updateList();
				}
			}
		}
	};

	@OnClick({ R.id.iv_new_contact, R.id.ll_group })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_new_contact:
			// The popup is built only on the first tap, and later taps reuse the same window.
			if (pp == null) {
				pp = getPopWindow();
			}
			pp.showAsDropDown(iv_new_contact);
			break;
		case R.id.ll_group:
			startActivity(new Intent(mContext, GroupsActivity.class));
			break;
		}
	}

	private PopupWindow getPopWindow() {
		// This local pp shadows the field; the item listeners dismiss this instance, which onClick
		// then stores in the field.
		final PopupWindow pp = new PopupWindow();
		pp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable lets a tap outside the window
		// close it.
		pp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = LayoutInflater.from(mContext).inflate(R.layout.popwin_menu, null);
		TextView addFriend = (TextView) view.findViewById(R.id.tv_add_friend);
		addFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pp.dismiss();
				startActivity(new Intent(mContext, AddContactActivity.class));
			}
		});
		TextView createGroup = (TextView) view.findViewById(R.id.tv_create_group);
		createGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pp.dismiss();
				startActivityForResult(new Intent(mContext, NewGroupActivity.class), 0);
			}
		});
		TextView groupChat = (TextView) view.findViewById(R.id.tv_group_chat);
		groupChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pp.dismiss();
				startActivity(new Intent(mContext, GroupsActivity.class));
			}
		});
		pp.setContentView(view);
		pp.setTouchable(true);
		pp.setOutsideTouchable(true);
		return pp;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (pp != null && pp.isShowing()) {
			pp.dismiss();
		}
		// Returns false so the touch is not consumed and normal handling continues.
		return false;
	}

}
