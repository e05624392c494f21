/*
 * Binds AdsListActivity's list, empty-state layout and loading view by id when
 * ButterKnife.bind(this) runs, and clears them on unbind.
 */
package com.raltetor.txg.offer.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.LoadingWhite;

public class AdsListActivity_ViewBinding implements Unbinder {
  private AdsListActivity target;

  public AdsListActivity_ViewBinding(AdsListActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AdsListActivity_ViewBinding(AdsListActivity target, View source) {
    this.target = target;

    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", ListView.class);
    target.llOrderEmpty = Utils.findRequiredViewAsType(source, R.id.ll_order_empty, "field 'llOrderEmpty'", LinearLayout.class);
    // Throws naming the field if an id is absent or the view is not of the requested type, such as
    // loading not being a LoadingWhite.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingWhite.class);
  }

  @Override
  public void unbind() {
    AdsListActivity target = this.target;
    // Bindings can be cleared only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMessage = null;
    target.llOrderEmpty = null;
    target.loading = null;
  }
}
