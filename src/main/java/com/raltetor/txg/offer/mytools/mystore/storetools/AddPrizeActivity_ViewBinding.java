/*
 * Binds the views of an AddPrizeActivity screen to that activity's fields and later clears them.
 * The constructor finds each view by resource id under a source view and stores it in the matching
 * activity field. unbind drops the activity reference and sets the same fields to null, so the
 * activity stops holding the views. The fields filled in the constructor and the fields cleared in
 * unbind must stay the same set, so a field added in one place has to be added in the other.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.txg.offer.R;

public class AddPrizeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, which marks the binding as
     * cleared.
     */
    private AddPrizeActivity target;

    public AddPrizeActivity_ViewBinding(AddPrizeActivity target) {
        // Searches the window's decor view so the whole content tree is covered. The layout must
        // already be set on the activity, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public AddPrizeActivity_ViewBinding(AddPrizeActivity target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field if the id is not under source
        // or the view is not of the given class. A layout missing any of these ids therefore fails
        // here instead of leaving a null field.
        target.edtPrizeName = Utils.findRequiredViewAsType(source, R.id.edt_prize_name, "field 'edtPrizeName'", EditText.class);
        target.edtProbability = Utils.findRequiredViewAsType(source, R.id.edt_probability, "field 'edtProbability'", EditText.class);
        target.edtPrizeNumber = Utils.findRequiredViewAsType(source, R.id.edt_prize_number, "field 'edtPrizeNumber'", EditText.class);
        target.edtDailyLimit = Utils.findRequiredViewAsType(source, R.id.edt_daily_limit, "field 'edtDailyLimit'", EditText.class);
        target.edtPersonLimit = Utils.findRequiredViewAsType(source, R.id.edt_person_limit, "field 'edtPersonLimit'", EditText.class);
        target.edtDailyPersonLimit = Utils.findRequiredViewAsType(source, R.id.edt_daily_person_limit, "field 'edtDailyPersonLimit'", EditText.class);
        target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
        target.llChooseType = Utils.findRequiredViewAsType(source, R.id.ll_choose_type, "field 'llChooseType'", LinearLayout.class);
        target.edtPrizePrice = Utils.findRequiredViewAsType(source, R.id.edt_prize_price, "field 'edtPrizePrice'", EditText.class);
        target.imgZhaopian = Utils.findRequiredViewAsType(source, R.id.img_zhaopian, "field 'imgZhaopian'", ImageView.class);
        target.layZhaopian = Utils.findRequiredViewAsType(source, R.id.lay_zhaopian, "field 'layZhaopian'", LinearLayout.class);
        target.tvSummit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tvSummit'", TextView.class);
        target.edtSort = Utils.findRequiredViewAsType(source, R.id.edt_sort, "field 'edtSort'", EditText.class);
        target.tvZhaopian = Utils.findRequiredViewAsType(source, R.id.tv_zhaopian, "field 'tvZhaopian'", TextView.class);
    }

    @Override
    public void unbind() {
        AddPrizeActivity target = this.target;
        // target is read and cleared before the fields are nulled, so a second unbind call throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPrizeName = null;
        target.edtProbability = null;
        target.edtPrizeNumber = null;
        target.edtDailyLimit = null;
        target.edtPersonLimit = null;
        target.edtDailyPersonLimit = null;
        target.tvTypeName = null;
        target.llChooseType = null;
        target.edtPrizePrice = null;
        target.imgZhaopian = null;
        target.layZhaopian = null;
        target.tvSummit = null;
        target.edtSort = null;
        target.tvZhaopian = null;
    }
}
