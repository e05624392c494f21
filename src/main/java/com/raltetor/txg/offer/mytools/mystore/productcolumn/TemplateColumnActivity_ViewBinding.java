/*
 * Assigns TemplateColumnActivity's two bound view fields by looking up their ids under a root
 * view, and nulls them again on unbind.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.MyGridView;

public class TemplateColumnActivity_ViewBinding implements Unbinder {
  private TemplateColumnActivity target;

  public TemplateColumnActivity_ViewBinding(TemplateColumnActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TemplateColumnActivity_ViewBinding(TemplateColumnActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class.
    target.gridAttr = Utils.findRequiredViewAsType(source, R.id.grid_attr, "field 'gridAttr'", MyGridView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    TemplateColumnActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridAttr = null;
    target.tvAdd = null;
  }
}
