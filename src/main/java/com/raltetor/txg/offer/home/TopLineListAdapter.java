/*
 * Shows headline ad entries as list rows: title, image, time, a "top" flag, and a divider line
 * under every row but the last. Row views are cached in a ViewHolder kept as the row's tag. Every
 * field is set on every call, so recycled rows never keep another entry's state.
 * TopLintMoreActivity hands in its own list and sets a fresh instance of this adapter after each
 * successful load.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class TopLineListAdapter extends BaseAdapter {
    /**
     * The empty list created here is replaced by the constructor argument. The adapter shares the
     * caller's list object, so its size decides both the row count and which row is last.
     */
    private ArrayList<AdsInfo> AdsScrollTextInfos = new ArrayList<>();
    private Context context;
    public TopLineListAdapter(Context context,ArrayList<AdsInfo> list){
        this.context=context;
        this.AdsScrollTextInfos=list;
    }
    @Override
    public int getCount() {
        return AdsScrollTextInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return AdsScrollTextInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row looks up its five child views; a recycled row reads them back
        // from its tag.
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_top_line_list,null);
            viewHolder.tv_title_name=convertView.findViewById(R.id.tv_title_name);
            viewHolder.image_logo=convertView.findViewById(R.id.image_logo);
            viewHolder.bottom_line=convertView.findViewById(R.id.bottom_line);
            viewHolder.tv_time=convertView.findViewById(R.id.tv_time);
            viewHolder.tv_top_flag=convertView.findViewById(R.id.tv_top_flag);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        AdsInfo adsInfo=AdsScrollTextInfos.get(position);
        viewHolder.tv_title_name.setText(""+adsInfo.getName());
        // The divider is hidden only under the final row; with five entries, position 4 hides it
        // and positions 0 to 3 show it. The else branch restores it on a recycled row that was
        // last.
        if(position==AdsScrollTextInfos.size()-1){
            viewHolder.bottom_line.setVisibility(View.GONE);
        }else{
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
        }
        // The image is loaded only when a context exists and the call is on the main thread;
        // otherwise the load is skipped and the ImageView keeps whatever it showed last.
        if (context != null && Util.isOnMainThread()) {
            Glide.with(context).load(adsInfo.getMiddleUrl()).apply(CommonUtils.getRequestOptions()).into(viewHolder.image_logo);
        }
        // A formatted time is preferred. When FormatTimeLong returns an empty string, the raw
        // value is shown with its "T" date-time separator replaced by a space. A null time clears
        // the text.
        if(adsInfo.getAddTime()!=null){
            viewHolder.tv_time.setText(!CommonUtils.FormatTimeLong(adsInfo.getAddTime()).equals("") ? CommonUtils.FormatTimeLong(adsInfo.getAddTime()) : adsInfo.getAddTime().replace("T", " "));
        }else{
            viewHolder.tv_time.setText("");
        }
        // GONE removes the flag's space entirely for entries that are not marked top, and VISIBLE
        // restores it on recycled rows.
        if(adsInfo.isTop()){
            viewHolder.tv_top_flag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_top_flag.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder{
        private View bottom_line;
        private ImageView image_logo;
        private TextView tv_title_name,tv_time,tv_top_flag;
    }
}
