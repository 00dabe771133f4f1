// Stand-in for TagAdapter of the zhy flowlayout library (com.zhy:flowlayout-lib), not on Maven Central:
// the data and the pre-selected positions of a TagFlowLayout, which builds one view per item from it.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> preChecked = new HashSet<>();
    Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Marks these positions selected and rebuilds the layout; the select listener is not called. */
    public void setSelectedList(Set<Integer> set) {
        preChecked.clear();
        if (set != null) preChecked.addAll(set);
        if (onDataChanged != null) onDataChanged.run();
    }
}
