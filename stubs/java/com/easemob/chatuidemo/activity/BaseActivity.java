// Stand-in for the chat UI library (not served): the base of its screens.
package com.easemob.chatuidemo.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
