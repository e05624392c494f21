/*
 * Butter Knife view binding for StoreToolsListActivity. The constructor finds the list, the
 * empty-state layout and the two text buttons by id in the given view and assigns them to the
 * activity's fields, which onCreate reaches through ButterKnife.bind. unbind clears all four
 * fields.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.MyListView;

public class StoreToolsListActivity_ViewBinding implements Unbinder {
  private StoreToolsListActivity target;

  public StoreToolsListActivity_ViewBinding(StoreToolsListActivity target) {
    // This form searches the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public StoreToolsListActivity_ViewBinding(StoreToolsListActivity target, View source) {
    this.target = target;

    target.lvTools = Utils.findRequiredViewAsType(source, R.id.lv_tools, "field 'lvTools'", MyListView.class);
    target.llOrderEmpty = Utils.findRequiredViewAsType(source, R.id.ll_order_empty, "field 'llOrderEmpty'", LinearLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.tvAddtools = Utils.findRequiredViewAsType(source, R.id.tv_addtools, "field 'tvAddtools'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreToolsListActivity target = this.target;
    // target is nulled on the first unbind, so calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTools = null;
    target.llOrderEmpty = null;
    target.tvExplain = null;
    target.tvAddtools = null;
  }
}
