/* Stand-in for IRecyclerView (not served by Maven Central): a RecyclerView taking its adapter
   through setIAdapter. Only the members this app calls. */
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class IRecyclerView extends RecyclerView {

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(adapter);
    }
}
