/*
 * Connects the views of an AddToolsActivity screen to that activity's fields and clears them again
 * on unbind. Lookups start from either the window's decor view or a given source view. Each view
 * is found by resource id and cast to the declared widget class. unbind must null exactly the
 * fields the constructor set, so any field added to one list needs adding to the other.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;

public class AddToolsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value here means the bindings are already gone.
   */
  private AddToolsActivity target;

  public AddToolsActivity_ViewBinding(AddToolsActivity target) {
    // The decor view spans the whole window, so setContentView must have run before this
    // constructor is used.
    this(target, target.getWindow().getDecorView());
  }

  public AddToolsActivity_ViewBinding(AddToolsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent under
    // source or the view has another class. A layout change that drops one of these ids surfaces
    // at bind time.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.rlType = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.tvEntry = Utils.findRequiredViewAsType(source, R.id.tv_entry, "field 'tvEntry'", TextView.class);
    target.rlEntryImg = Utils.findRequiredViewAsType(source, R.id.rl_entry_img, "field 'rlEntryImg'", RelativeLayout.class);
    target.tvBackground = Utils.findRequiredViewAsType(source, R.id.tv_background, "field 'tvBackground'", TextView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);
    target.rlGift = Utils.findRequiredViewAsType(source, R.id.rl_gift, "field 'rlGift'", RelativeLayout.class);
    target.rlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
    target.tvSummit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tvSummit'", TextView.class);
    // This lookup is cast to EditText, unlike the text and layout views around it. The layout's
    // view with this id must be an EditText.
    target.edtPersonLimit = Utils.findRequiredViewAsType(source, R.id.edt_person_limit, "field 'edtPersonLimit'", EditText.class);
    target.ivEntrySelect = Utils.findRequiredViewAsType(source, R.id.iv_entry_select, "field 'ivEntrySelect'", ImageView.class);
    target.ivBackgroundSelect = Utils.findRequiredViewAsType(source, R.id.iv_background_select, "field 'ivBackgroundSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddToolsActivity target = this.target;
    // The reference is cleared first, so calling unbind twice throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.rlName = null;
    target.tvType = null;
    target.rlType = null;
    target.tvTime = null;
    target.rlTime = null;
    target.tvEntry = null;
    target.rlEntryImg = null;
    target.tvBackground = null;
    target.rlBackground = null;
    target.rlGift = null;
    target.rlRecord = null;
    target.tvSummit = null;
    target.edtPersonLimit = null;
    target.ivEntrySelect = null;
    target.ivBackgroundSelect = null;
  }
}
