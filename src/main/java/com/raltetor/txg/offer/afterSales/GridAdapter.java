/*
 * Backs a picture grid with one cell per decoded bitmap in Bimp.mBmps, plus a trailing add cell.
 * loading runs a background thread that walks the shared path list Bimp.mDrr from index Bimp.mMax.
 * For each path it decodes the image, appends the bitmap to mBmps, saves it through FileUtil and
 * advances mMax, so the first mMax paths match the bitmaps in order. After each step the thread
 * posts a message to handler, which refreshes the grid on the handler's own thread.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.Bimp;
import com.raltetor.txg.offer.utils.FileUtil;

import java.io.IOException;

/**
 * 选图上传的九宫格：每张已选图片一格（Bimp.mBmps），末尾一格"+"用来添加图片。
 * 页面在点击 position == Bimp.mBmps.size() 时打开选图；满 9 张后"+"格隐藏。
 * update() 把 Bimp.mDrr 中尚未解码的路径解码成缩略图，并把压缩图保存到
 * FileUtil.getSaveFilePath() 下（文件名为原图名 + ".JPEG"），提交时上传的就是这些文件。
 */
public class GridAdapter extends BaseAdapter {
    /**
     * Once nine pictures are decoded, the add cell at position 9 is hidden, though getCount still
     * counts it.
     */
    private static final int MAX_COUNT = 9;
    private LayoutInflater inflater;

    public GridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void update() {
        loading();
    }

    public int getCount() {
        // The extra one is the add cell, so an empty selection still shows a single cell.
        return Bimp.mBmps.size() + 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: with 3 bitmaps, positions 0 to 2 show them and position 3 is the add cell.
        if (position == Bimp.mBmps.size()) {
            // 末尾的添加格
            holder.image.setImageResource(R.mipmap.icon_choose_picture);
            holder.image.setVisibility(position == MAX_COUNT ? View.GONE : View.VISIBLE);
        } else {
            holder.image.setImageBitmap(Bimp.mBmps.get(position));
            holder.image.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }

    // 解码线程不能直接刷新列表，发消息回到创建适配器的线程刷新
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 从 Bimp.mMax 开始逐个解码 Bimp.mDrr 中的图片，直到 mMax 等于 mDrr.size()
    public void loading() {
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    // 每次在列表锁内读取、解码并加入一张，再开的解码线程或删除图片都要等这一张做完，
                    // 所以不会重复解码，列表也不会错位
                    synchronized (Bimp.mDrr) {
                        // When every path up to mDrr.size() has been decoded, one last refresh is
                        // posted and the thread ends. Calling loading with nothing new just
                        // triggers a refresh.
                        if (Bimp.mMax >= Bimp.mDrr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                String path = Bimp.mDrr.get(Bimp.mMax);
                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.mBmps.add(bm);
                                // Example: for "/a/b/pic.jpg", start is 5 and dot is 8, so
                                // fileName is "pic". A path with no dot after its last slash keeps
                                // the whole tail.
                                int start = path.lastIndexOf("/") + 1;
                                int dot = path.lastIndexOf(".");
                                String fileName = path.substring(start, dot >= start ? dot : path.length());
                                FileUtil.saveBitmap(bm, fileName);
                                // mMax advances only after the bitmap is added and saved. On
                                // IOException it stays put, so after the catch removes that path,
                                // the next pass reads the path that moved into the same index.
                                Bimp.mMax += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // 读不了的图片不再重试，跳过它
                                Bimp.mDrr.remove(Bimp.mMax);
                            }
                        }
                    }
                }
            }
        }).start();
    }
}
