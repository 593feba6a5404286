/*
 * Base Activity for the app's screens; it adds no behavior itself.
 */
package com.easemob.dudu;

import android.app.Activity;

public class DuduBaseActivity extends Activity {
}
