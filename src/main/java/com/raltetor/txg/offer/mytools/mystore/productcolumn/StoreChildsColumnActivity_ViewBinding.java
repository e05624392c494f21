/*
 * Butter Knife binding for StoreChildsColumnActivity: the constructor fills its five view fields
 * by id, failing through findRequiredViewAsType when one is missing or of another type, and unbind
 * sets them all back to null.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.draggird.XGridView;

public class StoreChildsColumnActivity_ViewBinding implements Unbinder {
    private StoreChildsColumnActivity target;

    public StoreChildsColumnActivity_ViewBinding(StoreChildsColumnActivity target) {
        // With no source view given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public StoreChildsColumnActivity_ViewBinding(StoreChildsColumnActivity target, View source) {
        this.target = target;

        target.topbaseCenterText = Utils.findRequiredViewAsType(source, R.id.topbase_center_text, "field 'topbaseCenterText'", TextView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
        target.xGridView = Utils.findRequiredViewAsType(source, R.id.x_grid_view, "field 'xGridView'", XGridView.class);
        target.imgRedClose = Utils.findRequiredViewAsType(source, R.id.img_red_close, "field 'imgRedClose'", ImageView.class);
        target.rlTopTips = Utils.findRequiredViewAsType(source, R.id.rl_top_tips, "field 'rlTopTips'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StoreChildsColumnActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbaseCenterText = null;
        target.tvComplete = null;
        target.xGridView = null;
        target.imgRedClose = null;
        target.rlTopTips = null;
    }
}
