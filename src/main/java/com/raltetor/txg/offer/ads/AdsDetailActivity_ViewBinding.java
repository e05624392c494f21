/*
 * Binds AdsDetailActivity's five @BindView fields to views in its layout and clears them again on
 * unbind; ButterKnife.bind(this) in that activity finds this class by its name and runs the
 * one-argument constructor.
 */
package com.raltetor.txg.offer.ads;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;

public class AdsDetailActivity_ViewBinding implements Unbinder {
  private AdsDetailActivity target;

  public AdsDetailActivity_ViewBinding(AdsDetailActivity target) {
    // Searches the whole window from its decor view, so it must run after setContentView, as
    // AdsDetailActivity's onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public AdsDetailActivity_ViewBinding(AdsDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, naming the
    // field in the message.
    target.topbaseCenterText = Utils.findRequiredViewAsType(source, R.id.topbase_center_text, "field 'topbaseCenterText'", TextView.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    target.webUrlContent = Utils.findRequiredViewAsType(source, R.id.web_url_content, "field 'webUrlContent'", WebView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AdsDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbaseCenterText = null;
    target.myProgressBar = null;
    target.webUrlContent = null;
    target.btnSave = null;
    target.rlMore = null;
  }
}
