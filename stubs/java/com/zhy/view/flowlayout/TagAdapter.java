// Small working replacement for hongyang's TagAdapter (not served by the registries): makes the tag
// views of a TagFlowLayout from a list, and holds the positions to show selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> selectedPositions = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    /** The view of the tag at position; parent is the layout it goes in. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** These positions (only these) show selected after the next notifyDataChanged. */
    public void setSelectedList(int... positions) {
        selectedPositions.clear();
        for (int p : positions) {
            selectedPositions.add(p);
        }
    }

    /** These positions (only these) show selected after the next notifyDataChanged. */
    public void setSelectedList(Set<Integer> positions) {
        selectedPositions.clear();
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
    }

    /** Rebuilds the tags of the layout from the list and the selected positions. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.rebuild();
        }
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
