// Stand-in for the chat UI library (not served): the add-contact screen, a plain screen that only opens.
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.widget.TextView;

public class AddContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("添加好友");
		setContentView(title);
	}
}
