/*
 * Activity subclass with no members; all behavior comes from DuduBaseActivity.
 */
package com.midalin.dudu.activity.personCenter;

import com.easemob.dudu.DuduBaseActivity;

public class RecommendFriendActivity extends DuduBaseActivity {
}
