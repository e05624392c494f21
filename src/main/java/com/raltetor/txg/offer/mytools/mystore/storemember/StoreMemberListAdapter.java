/*
 * Binds StoreMemberInfo entries to rows showing mobile, name, formatted registration time and a
 * round avatar loaded by Glide. The list is held by the reference the caller passes in, so the
 * caller's changes appear after notifyDataSetChanged. Rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package com.raltetor.txg.offer.mytools.mystore.storemember;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreMemberInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class StoreMemberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list here is replaced by the constructor argument.
     */
    private ArrayList<StoreMemberInfo> storeMemberInfos=new ArrayList<>();

    public StoreMemberListAdapter(Context context, ArrayList<StoreMemberInfo> storeMemberInfos) {
        this.context = context;
        this.storeMemberInfos = storeMemberInfos;
    }


    @Override
    public int getCount() {
        return storeMemberInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Creates a row only when convertView is null; otherwise it reuses the views cached in the
     * tag. The three text fields are rewritten for each position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_member_list, null);
            holder.tv_mobile= (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.img_head= (ImageView) convertView.findViewById(R.id.img_head);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreMemberInfo score=storeMemberInfos.get(position);

        holder.tv_mobile.setText(""+score.getMobile());
        // TextUtils.isEmpty covers both null and empty names, which show a fixed placeholder.
        if(TextUtils.isEmpty(score.getTrueName())){
            holder.tv_name.setText("未设置姓名");
        }else{
            holder.tv_name.setText(""+score.getTrueName());
        }
        // The raw registration time goes through CommonUtils.FormatTime before it is shown.
        holder.tv_time.setText(""+ CommonUtils.FormatTime(score.getRegisterTime()));

        // The avatar is requested only when there is a context and the call is on the main thread;
        // otherwise the image view is left as it was.
        if(context != null && Util.isOnMainThread()) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(score.getHeadUrl());
            // The placeholder shows while the avatar loads. DiskCacheStrategy.ALL caches both the
            // source and the transformed image, and circleCropTransform crops it to a circle.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.loading_head)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.apply(requestOptions)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.img_head);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_mobile;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView img_head;
    }
}
