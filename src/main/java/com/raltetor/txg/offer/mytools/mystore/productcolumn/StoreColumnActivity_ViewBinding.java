/*
 * ButterKnife binding for StoreColumnActivity: the constructors assign each @BindView field from
 * the given view tree, and unbind clears them. The one-argument constructor uses the activity
 * window's decor view as its root, so setContentView must already have run. findRequiredViewAsType
 * fails if an id is missing or its view has another type.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.draggird.XGridView;

public class StoreColumnActivity_ViewBinding implements Unbinder {
  private StoreColumnActivity target;

  public StoreColumnActivity_ViewBinding(StoreColumnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoreColumnActivity_ViewBinding(StoreColumnActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped view can be traced to
    // that field.
    target.llOneKey = Utils.findRequiredViewAsType(source, R.id.ll_one_key, "field 'llOneKey'", LinearLayout.class);
    target.llCreatSelf = Utils.findRequiredViewAsType(source, R.id.ll_creat_self, "field 'llCreatSelf'", LinearLayout.class);
    target.llMenuNull = Utils.findRequiredViewAsType(source, R.id.ll_menu_null, "field 'llMenuNull'", LinearLayout.class);
    target.xGridView = Utils.findRequiredViewAsType(source, R.id.x_grid_view, "field 'xGridView'", XGridView.class);
    target.topbaseCenterText = Utils.findRequiredViewAsType(source, R.id.topbase_center_text, "field 'topbaseCenterText'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.imgRedClose = Utils.findRequiredViewAsType(source, R.id.img_red_close, "field 'imgRedClose'", ImageView.class);
    target.llColumn = Utils.findRequiredViewAsType(source, R.id.ll_column, "field 'llColumn'", LinearLayout.class);
    target.rlTopTips = Utils.findRequiredViewAsType(source, R.id.rl_top_tips, "field 'rlTopTips'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoreColumnActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call. The fields are reset to
    // null so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOneKey = null;
    target.llCreatSelf = null;
    target.llMenuNull = null;
    target.xGridView = null;
    target.topbaseCenterText = null;
    target.tvComplete = null;
    target.imgRedClose = null;
    target.llColumn = null;
    target.rlTopTips = null;
  }
}
