/* Stand-in for IRecyclerView's IViewHolder (not served by Maven Central): the base view holder of
   the adapters used with IRecyclerView. */
package com.aspsine.irecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class IViewHolder extends RecyclerView.ViewHolder {

    public IViewHolder(View itemView) {
        super(itemView);
    }
}
