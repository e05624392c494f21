/*
 * Butter Knife view binding for PrizeRecordActivity. The constructor finds the pull-to-refresh
 * list and the empty-state layout by id inside the given view and stores them in the activity's
 * fields, and unbind sets those fields back to null.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;

public class PrizeRecordActivity_ViewBinding implements Unbinder {
  private PrizeRecordActivity target;

  public PrizeRecordActivity_ViewBinding(PrizeRecordActivity target) {
    // With no source view given, the lookup searches the window's whole decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PrizeRecordActivity_ViewBinding(PrizeRecordActivity target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_listView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.llOrderEmpty = Utils.findRequiredViewAsType(source, R.id.ll_order_empty, "field 'llOrderEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrizeRecordActivity target = this.target;
    // unbind nulls target on its first call, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.llOrderEmpty = null;
  }
}
