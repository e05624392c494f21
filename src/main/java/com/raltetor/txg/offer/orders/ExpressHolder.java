/*
 * Caches one carrier row's views for reuse by ExpressListAdapter.
 */
package com.raltetor.txg.offer.orders;

import android.widget.CheckBox;
import android.widget.TextView;

class ExpressHolder {
	TextView tv_express_name;
	CheckBox cb_express;

}
