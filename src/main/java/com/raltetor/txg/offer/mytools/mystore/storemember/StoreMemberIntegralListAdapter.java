/*
 * Binds each CustomerIntegralListModel to a row showing points, mobile and name. The list is held
 * by the reference the caller passes in, so rows the caller adds or clears show up after
 * notifyDataSetChanged.
 */
package com.raltetor.txg.offer.mytools.mystore.storemember;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.CustomerIntegralListModel;

import java.util.ArrayList;

public class StoreMemberIntegralListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list here is replaced by the constructor argument.
     */
    private ArrayList<CustomerIntegralListModel> integralListModels=new ArrayList<>();

    public StoreMemberIntegralListAdapter(Context context, ArrayList<CustomerIntegralListModel> integralListModels) {
        this.context = context;
        this.integralListModels = integralListModels;
    }


    @Override
    public int getCount() {
        return integralListModels.size();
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
     * Inflates a row only when convertView is null and caches its TextViews in a ViewHolder tag.
     * Recycled rows reuse the holder, and all three fields are rewritten, so nothing from a
     * previous row stays visible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_member_integral, null);
            holder.tv_integral_num= (TextView) convertView.findViewById(R.id.tv_integral_num);
            holder.tv_mobile= (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomerIntegralListModel score=integralListModels.get(position);

        holder.tv_integral_num.setText(""+score.getNum());
        holder.tv_mobile.setText(""+score.getMobile());
        // TextUtils.isEmpty covers both null and empty names, which show a fixed placeholder.
        if(TextUtils.isEmpty(score.getTrueName())){
            holder.tv_name.setText("未设置姓名");
        }else{
            holder.tv_name.setText(""+score.getTrueName());
        }


        return convertView;
    }

    class ViewHolder {
        private TextView tv_integral_num;
        private TextView tv_mobile;
        private TextView tv_name;
    }
}
