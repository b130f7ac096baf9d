package com.belnerel.steps.thirdParty.listview;

import android.widget.ListAdapter;

/**
 * Adapter of a PinnedSection* list: rows of a pinned view type are section rows that stay at the
 * top while their section scrolls.
 */
public interface PinnedSectionListAdapter extends ListAdapter {
    boolean isItemViewTypePinned(int viewType);
}
