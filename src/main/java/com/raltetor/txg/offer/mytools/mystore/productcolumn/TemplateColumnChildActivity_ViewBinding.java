/*
 * Assigns TemplateColumnChildActivity's title text and grid fields from their ids under a root
 * view, and nulls both on unbind.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.MyGridView;

public class TemplateColumnChildActivity_ViewBinding implements Unbinder {
  private TemplateColumnChildActivity target;

  public TemplateColumnChildActivity_ViewBinding(TemplateColumnChildActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TemplateColumnChildActivity_ViewBinding(TemplateColumnChildActivity target, View source) {
    this.target = target;

    // Both lookups fail if a required id is missing or the view has another class.
    target.topbaseCenterText = Utils.findRequiredViewAsType(source, R.id.topbase_center_text, "field 'topbaseCenterText'", TextView.class);
    target.gridAttr = Utils.findRequiredViewAsType(source, R.id.grid_attr, "field 'gridAttr'", MyGridView.class);
  }

  @Override
  public void unbind() {
    TemplateColumnChildActivity target = this.target;
    // Unbinding twice throws IllegalStateException, since the target reference is cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbaseCenterText = null;
    target.gridAttr = null;
  }
}
