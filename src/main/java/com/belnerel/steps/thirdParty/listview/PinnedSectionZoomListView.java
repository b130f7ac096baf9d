/*
 * Fills the pull-to-zoom header with an avatar, a title and an info line, each given an id, and
 * adds section pinning through a PinnedSectionHelper.
 */
package com.belnerel.steps.thirdParty.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.marshalchen.common.ui.CircleImageView;

/**
 * PullToZoomListView whose current section row stays pinned at the top. Its header holds, at the
 * bottom left, the avatar R.id.iv_face (hidden until shown), the title R.id.tv_title and the
 * line R.id.tv_info.
 */
public class PinnedSectionZoomListView extends PullToZoomListView {

    /**
     * The zoom header never pins: the header adapter gives header rows a negative view type, which
     * the helper skips.
     */
    private final PinnedSectionHelper pinning = new PinnedSectionHelper(this);

    public PinnedSectionZoomListView(Context context) {
        super(context);
    }

    public PinnedSectionZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreateHeader(FrameLayout header) {
        Context context = getContext();
        // 16 dp in pixels, the box padding; the avatar is three times that, 48 dp square.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        CircleImageView face = new CircleImageView(context, null);
        face.setId(R.id.iv_face);
        // Gone, so it takes no space until made visible.
        face.setVisibility(View.GONE);
        box.addView(face, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        box.addView(text(R.id.tv_title, 20, true));
        box.addView(text(R.id.tv_info, 14, false));
        // Bottom gravity keeps the text at the header's lower edge as the header stretches.
        header.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView text(int id, int sizeSp, boolean bold) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setTextColor(Color.WHITE);
        // Size in sp, the unit setTextSize(float) uses.
        view.setTextSize(sizeSp);
        view.setShadowLayer(2, 0, 1, Color.BLACK);
        view.setSingleLine();
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        pinning.reset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        pinning.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper runs first, so a tap on the pinned row reaches the pull handling as a cancel.
        return super.dispatchTouchEvent(pinning.onTouch(ev));
    }
}
