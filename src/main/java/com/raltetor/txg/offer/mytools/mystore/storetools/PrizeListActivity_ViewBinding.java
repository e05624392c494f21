/*
 * Connects the four views that PrizeListActivity marks with BindView to its fields, looking them
 * up from the window's decor view or a given source view. unbind sets those fields back to null. A
 * second unbind throws, because target is cleared first.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.MyListView;

public class PrizeListActivity_ViewBinding implements Unbinder {
    private PrizeListActivity target;

    public PrizeListActivity_ViewBinding(PrizeListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrizeListActivity_ViewBinding(PrizeListActivity target, View source) {
        this.target = target;

        // lvTools is cast to MyListView, so the layout's view with this id must be that class or a
        // subclass, or binding throws.
        target.lvTools = Utils.findRequiredViewAsType(source, R.id.lv_tools, "field 'lvTools'", MyListView.class);
        target.llOrderEmpty = Utils.findRequiredViewAsType(source, R.id.ll_order_empty, "field 'llOrderEmpty'", LinearLayout.class);
        target.tvSummit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tvSummit'", TextView.class);
        target.tvAddPrize = Utils.findRequiredViewAsType(source, R.id.tv_add_prize, "field 'tvAddPrize'", TextView.class);
    }

    @Override
    public void unbind() {
        PrizeListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvTools = null;
        target.llOrderEmpty = null;
        target.tvSummit = null;
        target.tvAddPrize = null;
    }
}
