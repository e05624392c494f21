/*
 * Backs a grid of picked images held in the static Bimp lists: mDrr holds file paths, mBmps holds
 * decoded bitmaps, and mMax counts how many paths have been decoded. loading() starts a thread
 * that decodes pending paths one by one into mBmps, saves each through FileUtil and posts message
 * 1 to the handler, which refreshes the grid. getView shows each bitmap with a delete button, plus
 * a trailing add-picture cell while fewer than three bitmaps are held.
 */
package com.raltetor.txg.offer.balance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.Bimp;
import com.raltetor.txg.offer.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class BalanceGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private int selectedPosition = -1;
	private boolean shape;
	private int itemWidth = 0;

	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	public BalanceGridAdapter(Context context, Activity activity) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Screen width minus 100 px, split three ways with integer division; for example, 1080 px
		// gives (1080-100)/3 = 326 px. getView uses it as both width and height, so the cells are
		// square.
		itemWidth = (activity.getWindowManager().getDefaultDisplay().getWidth() - 100) / 3;
	}

	public void update() {
		loading();
	}

	/**
	 * 0 bitmaps gives 1 cell (add only), 2 bitmaps give 3 cells, and 3 or more give exactly one
	 * cell per bitmap, with no add cell.
	 */
	public int getCount() {
		if (Bimp.mBmps.size() >= 3) {
			return Bimp.mBmps.size();
		}
		return Bimp.mBmps.size() + 1;
	}

	public Object getItem(int arg0) {

		return null;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public long getItemId(int arg0) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_balance_grid, parent,
					false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			holder.id_img_content = (FrameLayout) convertView.findViewById(R.id.id_img_content);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);// 用layoutParams设置控件的px
			holder.id_img_content.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The index one past the last bitmap is the add-picture cell, and its delete button is
		// hidden.
		if (position == Bimp.mBmps.size()) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.mipmap.icon_choose_picture));
			holder.img_delete.setVisibility(View.GONE);
			if (position == 3) {
				holder.image.setVisibility(View.GONE);
				holder.img_delete.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageBitmap(Bimp.mBmps.get(position));
			holder.img_delete.setVisibility(View.VISIBLE);
		}
		// Rebound on every bind because recycled views change position; otherwise a stale position
		// would be deleted.
		holder.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DelImg(position);
			}
		});
		return convertView;
	}

	/**
	 * Bimp.mBmps and Bimp.mDrr are removed at the same index, and mMax is lowered, so the three
	 * stay aligned for loading; the loading thread's lock keeps it from running between. Removing
	 * the last image clears them all and deletes the save directory.
	 */
	private void DelImg(final int position){
		synchronized (Bimp.mDrr) {
			if (Bimp.mBmps.size() == 1 ) {
				Bimp.mBmps.clear();
				Bimp.mDrr.clear();
				Bimp.mMax=0;
				File file = new File(FileUtil.getSaveFilePath());
				FileUtil.DeleteFile(file);
			} else {
				Bimp.mBmps.remove(position);
				Bimp.mDrr.remove(position);
				Bimp.mMax--;
			}
		}
		notifyDataSetChanged();
	}
	public  class  ViewHolder {
		private FrameLayout id_img_content;
		public ImageView image;
		public ImageView img_delete;
	}

	/**
	 * Built with no Looper argument, so it runs on the thread that constructed the adapter, which
	 * must therefore be the UI thread for notifyDataSetChanged.
	 */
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

	public void loading() {
		new Thread(new Runnable() {
			public void run() {
				// Ends once mMax equals mDrr.size(), sending one final refresh message on the way
				// out.
				while (true) {
					// One path is read, decoded and added at a time under the lists' lock, which DelImg
					// also takes, so a delete never lands between the steps and the lists stay in step.
					synchronized (Bimp.mDrr) {
						if (Bimp.mMax == Bimp.mDrr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {

							boolean added = false;
							try {
								// An empty mDrr while mMax is nonzero ends the thread without
								// sending a refresh message.
								if(Bimp.mDrr.size() <= 0){
	                               return;
								}
								// mMax is also the index of the next undecoded path, because every
								// path before it already has a bitmap.
								String path = Bimp.mDrr.get(Bimp.mMax);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.mBmps.add(bm);
								Bimp.mMax += 1;
								added = true;
								// Keeps the file name without its directory or extension:
								// "/a/img_01.jpg" gives "img_01", and "/x/photo" stays "photo"
								// because no dot follows the last slash.
								int start = path.lastIndexOf("/") + 1;
								int dot = path.lastIndexOf(".");
								String newStr = path.substring(start, dot >= start ? dot : path.length());
								FileUtil.saveBitmap(bm, "" + newStr);
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {

								e.printStackTrace();
								// A path that failed to decode is dropped so the loop does not
								// retry it forever. If only saving failed, the bitmap is kept and
								// mMax has already moved on.
								if (!added) {
									Bimp.mDrr.remove(Bimp.mMax);
								}
							}
						}
					}
				}
			}
		}).start();
	}
}
