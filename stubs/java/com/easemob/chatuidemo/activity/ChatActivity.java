// Stand-in for the chat UI library (not served): the chat screen, a plain screen that only opens.
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("聊天");
		setContentView(title);
	}
}
