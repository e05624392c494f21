/*
 * Turns every adapter position into a child of the flow layout and makes a click on that child
 * report its position. setAdapter moves the shared data-set observer from the old adapter to the
 * new one and then rebuilds. Later onChanged or onInvalidated callbacks from the adapter rebuild
 * through the same observer. Each rebuild discards all old tag views and asks the adapter for new
 * ones.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 标签云：按适配器给出的标签视图逐行排布（放不下换行），点击标签回调其序号。
 * 适配器数据变化（notifyDataSetChanged）后重新生成标签。
 */
public class TagCloudLayout extends XCFlowLayout {

    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;
    /**
     * One final instance, so the very object registered with an adapter can later be unregistered
     * from it.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindTags();
        }

        @Override
        public void onInvalidated() {
            bindTags();
        }
    };

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        bindTags();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void bindTags() {
        // Views are removed before the null check, so setAdapter(null) leaves the layout empty.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The loop index is copied into a final local so each listener keeps its own position;
            // with tags 0 to 2, clicking the third reports 2.
            final int index = i;
            View tag = mAdapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setItemClickListener also takes
                    // effect for tags that were already built.
                    if (mListener != null) {
                        mListener.itemClick(index);
                    }
                }
            });
            addView(tag);
        }
    }

    /** 标签点击回调，index 为标签在适配器中的序号 */
    public interface TagItemClickListener {
        void itemClick(int index);
    }
}
