// Stand-in for TagFlowLayout of the zhy flowlayout library (com.zhy:flowlayout-lib), not on Maven Central:
// a FlowLayout whose tags come from a TagAdapter. A tap toggles the tag's selection (shown by
// View.setSelected, so tag backgrounds use state_selected), keeping at most the XML attribute
// max_select tags selected (-1, the default, means no limit; 1 means the new tap replaces the old one),
// then calls the select listener with the selected positions and the tag click listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private int maxSelect = -1;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("max_select".equals(attrs.getAttributeName(i))) maxSelect = attrs.getAttributeIntValue(i, -1);
        }
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.onDataChanged = new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        };
        rebuild();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            if (adapter.preChecked.contains(i)) setChecked(i, true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(v, position);
                }
            });
        }
    }

    private void setChecked(int position, boolean checked) {
        getChildAt(position).setSelected(checked);
        if (checked) selected.add(position);
        else selected.remove(position);
    }

    private void onTagTapped(View tag, int position) {
        boolean changed = true;
        if (selected.contains(position)) {
            setChecked(position, false);
        } else if (maxSelect == 1 && selected.size() == 1) {
            setChecked(selected.iterator().next(), false);
            setChecked(position, true);
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            setChecked(position, true);
        } else {
            changed = false;
        }
        if (changed && onSelectListener != null) onSelectListener.onSelected(new HashSet<>(selected));
        if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, this);
    }
}
