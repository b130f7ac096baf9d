/* Stand-in for Android-Empty-Layout (not served by Maven Central): shows an empty view in place of
   a ListView without items. */
package com.kanak.emptylayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class EmptyLayout {
    private final Context context;
    private final ListView listView;
    private View emptyView;

    public EmptyLayout(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setEmptyViewRes(int layoutRes) {
        emptyView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public View getEmptyView() {
        return emptyView;
    }

    /** Adds the empty view next to the list (once) and lets the list show it while it is empty. */
    public void showEmpty() {
        if (emptyView == null) return;
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (emptyView.getParent() == null && parent != null) {
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
            }
            parent.addView(emptyView, parent.indexOfChild(listView) + 1, lp);
        }
        listView.setEmptyView(emptyView);
    }
}
