/*
 * An UltimateRecyclerView with a vertical LinearLayoutManager set in every constructor, plus two
 * methods that show or hide the library's inherited empty view mEmpty. Both methods do nothing
 * while mEmpty is null.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class CustomRecyclerView extends UltimateRecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
        initLayout(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // setHasFixedSize(true) states that adapter changes do not change this view's own size.
        setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context);

        setLayoutManager(layoutManager);
    }

    public void showEmpty() {
        if (mEmpty != null) {
            mEmpty.setVisibility(VISIBLE);
        }

    }

    public void hideEmpty() {
        if (mEmpty != null) {
            mEmpty.setVisibility(GONE);
        }

    }
}
