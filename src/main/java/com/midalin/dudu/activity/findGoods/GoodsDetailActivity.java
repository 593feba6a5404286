/*
 * Activity subclass with no members; all behavior comes from DuduBaseActivity.
 */
package com.midalin.dudu.activity.findGoods;

import com.easemob.dudu.DuduBaseActivity;

public class GoodsDetailActivity extends DuduBaseActivity {
}
