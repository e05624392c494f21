/*
 * Holds a row's root view and its image view, looked up once at creation so HomeRecyclerAdapter
 * can bind without searching again.
 */
package com.raltetor.txg.offer.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.othershe.library.NiceImageView;
import com.raltetor.txg.offer.R;

class RecyclerHolder extends RecyclerView.ViewHolder {
    View view;
    NiceImageView img_ads_bg;
    public RecyclerHolder(View itemView) {
        super(itemView);
        view=itemView;
        img_ads_bg=(NiceImageView)itemView.findViewById(R.id.img_ads_bg);
    }
    public View getView(){
        return view;
    }
}
