/*
 * Fills a ListView with seller contacts, showing each contact's phone, nickname and either a logo
 * or a placeholder. The logo is loaded with Glide. When the logo URL is null or empty, a round
 * placeholder shows the nickname's first character instead. Rows are reused through a ViewHolder
 * kept in each view's tag. The list reference given to the constructor backs the count, the items
 * and every lookup.
 */
package com.raltetor.txg.offer.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ConnectMobiles;
import com.raltetor.txg.offer.views.RoundedImageView;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ConnectMobiles> Mobiles = new ArrayList<ConnectMobiles>();

    public ContactListAdapter(Context mcontext, ArrayList<ConnectMobiles> mobiles) {
        context = mcontext;
        Mobiles = mobiles;
    }

    @Override
    public int getCount() {
        return Mobiles.size();
    }

    @Override
    public Object getItem(int position) {
        return Mobiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only a fresh row is inflated and has its child views looked up. A reused row takes its
        // holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_store_contact_seller, null);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tv_no_image = (TextView) view.findViewById(R.id.tv_no_image);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.iv_image = (RoundedImageView) view.findViewById(R.id.iv_image);
            viewHolder.bottom_view = view.findViewById(R.id.bottom_view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ConnectMobiles item = Mobiles.get(position);
        viewHolder.tv_phone.setText(item.getMobile());
        String img_url = item.getLogo();
        String img_name = item.getNickName();

        if (img_url == null || img_url.equals("")) {
            //自定义分类头像视图
            viewHolder.iv_image.setVisibility(View.GONE);
            viewHolder.tv_no_image.setVisibility(View.VISIBLE);

            if (img_name != null && !img_name.equals("")&&img_name.length() >= 1) {
                // Only the first character is shown. A null or empty nickname leaves the
                // placeholder blank.
                viewHolder.tv_no_image.setText(img_name.substring(0,1));
            } else {
                viewHolder.tv_no_image.setText("");
            }
            // The placeholder colour alternates by position: even rows are blue and odd rows
            // orange. For example, position 3 gives 3 % 2 = 1, so that row is orange.
            int random =  position%2;
            if (random == 0) {
                viewHolder.tv_no_image.setBackgroundResource(R.drawable.shape_circular_blue);
            } else if (random == 1) {
                viewHolder.tv_no_image.setBackgroundResource(R.drawable.shape_circular_orange);
            }

        } else {
            //显示图片
            viewHolder.iv_image.setVisibility(View.VISIBLE);
            viewHolder.tv_no_image.setVisibility(View.GONE);

            // Glide is called only with a non-null context on the main thread.
            if (context != null)
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(img_url).into(viewHolder.iv_image);
                }

        }
        if (img_name != null && !img_name.equals("")) {
            viewHolder.tv_name.setText(img_name);
        } else {
            viewHolder.tv_name.setText("");
        }

        // Only the last row, at index size minus one, hides its divider. Every other row sets it
        // visible again, because reused views may carry the hidden state.
        if (position == Mobiles.size() - 1) {
            // 最后一个条目隐藏底部线条
            viewHolder.bottom_view.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottom_view.setVisibility(View.VISIBLE);
        }


        return view;
    }

    class ViewHolder {
        private TextView tv_name;
        private RoundedImageView iv_image;
        private TextView tv_no_image;
        private TextView tv_phone;
        private View bottom_view;
    }

}
