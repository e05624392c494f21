/*
 * Each row shows a group title and a grid of that group's child entries, and a tapped child is
 * forwarded to the listener set by setItemClick. Rows are recycled through a ViewHolder, but each
 * getView builds a fresh MenuItemGridAdapter and click handler for the row's group.
 */
package com.raltetor.txg.offer.mytools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.ToolsMenuItemClickListener;
import com.raltetor.txg.offer.model.ToolsMenusInfo;
import com.raltetor.txg.offer.views.LineGridView;

import java.util.ArrayList;

public class ToolsListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ToolsMenusInfo> ToolsMenuApps=new ArrayList<>();
    private ToolsMenuItemClickListener listener;
    public void setItemClick(ToolsMenuItemClickListener listener){
        this.listener=listener;
    }


    public ToolsListAdapter(Context context, ArrayList<ToolsMenusInfo> toolsMenuApps) {
        this.context=context;
        // The caller's list is kept by reference, so getCount follows later changes the caller
        // makes to it.
        this.ToolsMenuApps = toolsMenuApps;
    }


    @Override
    public int getCount() {
        return ToolsMenuApps.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
       // Marked final so the click handler reads this row's group, not the group a recycled view
       // showed before.
       final ToolsMenusInfo info=ToolsMenuApps.get(i);
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_tools_prarent, null);
            holder.title=(TextView)view.findViewById(R.id.title);
            holder.gd_menu=(LineGridView)view.findViewById(R.id.gd_menu);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(""+info.getName());
        MenuItemGridAdapter  adapter =new MenuItemGridAdapter(context,info.getChilds());
        holder.gd_menu.setAdapter(adapter);
        holder.gd_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The child at the tapped grid position is passed on; setItemClick must have been
                // called before a tap arrives.
                listener.ItemClick(info.getChilds().get(position));
            }
        });

        return view;
    }
    class ViewHolder{
        TextView title;
        LineGridView gd_menu;
    }
}
