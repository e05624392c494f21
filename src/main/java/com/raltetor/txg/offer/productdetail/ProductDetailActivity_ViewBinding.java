/*
 * Binds four views of ProductDetailActivity's layout to its fields through ButterKnife, and its
 * unbind clears those fields so the activity stops holding the views.
 */
package com.raltetor.txg.offer.productdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  /**
   * Uses the window's decor view as the root, so every bound view is searched for in the whole
   * activity layout.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.llNotplus = Utils.findRequiredViewAsType(source, R.id.ll_notplus, "field 'llNotplus'", LinearLayout.class);
    target.imgBottomPlus = Utils.findRequiredViewAsType(source, R.id.img_bottom_plus, "field 'imgBottomPlus'", ImageView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.llPlus = Utils.findRequiredViewAsType(source, R.id.ll_plus, "field 'llPlus'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // The target is nulled before the fields, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNotplus = null;
    target.imgBottomPlus = null;
    target.tvDiscount = null;
    target.llPlus = null;
  }
}
