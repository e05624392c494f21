/*
 * Feeds a RecyclerView one image tile per ad: each tile is sized from the screen width and the ad
 * count, shows the ad's big image through Glide, and reports a tap to the listener from
 * setOnItemClickListener with the ad's index, so that listener must be set before tiles are
 * tapped.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.RecylerViewOnItemClickListener;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    private Context context;
    private ArrayList<AdsInfo> topAdsInfos=new ArrayList<AdsInfo>();
    RecylerViewOnItemClickListener mClickListener;
    public HomeRecyclerAdapter(Context context, ArrayList<AdsInfo> broadcastLists) {
        this.context = context;
        this.topAdsInfos =broadcastLists;
    }

    public void setOnItemClickListener(RecylerViewOnItemClickListener mClickListener) {
        this.mClickListener=mClickListener;
    }


    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, the root gets no layout params from the XML, so the
        // LinearLayout params built below supply its size.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_recycler, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int window_width = metrics.widthPixels;
        // Width by ad count, for a 1080-pixel screen: three or more ads give 480 (4/9 of it), two
        // give 540, one gives the full 1080.
        if(this.topAdsInfos.size()>=3){
            params.width = (window_width*4)/9;
        }else if(this.topAdsInfos.size()==2){
            params.width = (window_width)/2;
        }else{
            params.width = window_width;
        }

        // A single ad gets a 4:1 banner (1080 x 270); otherwise tiles are 2:1, such as 480 x 240
        // or 540 x 270.
        if(this.topAdsInfos.size()==1){
            params.height = params.width/4;
        }else{
            params.height = params.width/2;
        }


        params.gravity= Gravity.LEFT;
        view.setLayoutParams(params);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // Since getItemCount returns the list size, position stays below it and pos equals
        // position.
        final int pos=position%topAdsInfos.size();
        Glide.with(context).load(this.topAdsInfos.get(pos).getBigUrl()).apply(CommonUtils.getRequestOptions()).into(holder.img_ads_bg);

        holder.img_ads_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onRecylerViewItemClick(v,pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.topAdsInfos.size();
    }

}
