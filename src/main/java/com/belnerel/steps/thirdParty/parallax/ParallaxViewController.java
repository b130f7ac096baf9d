/*
 * Moves registered image views vertically as a RecyclerView scrolls, giving a parallax effect.
 * attachToRecyclerView registers the controller as a scroll listener, and addImage adds each view
 * at most once. Each onScrolled call with children present recomputes every view's offset from
 * where its visible top sits against a fixed anchor.
 */
package com.belnerel.steps.thirdParty.parallax;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 图片视差滚动效果
 *
 */
public class ParallaxViewController extends RecyclerView.OnScrollListener {

    View currentView;
    float maxTranslation = 100;
    protected List<ImageView> imageViews = new ArrayList<>();
    View firstChildView = null;
    /**
     * -1 marks the anchor as not yet computed; once set, it is not recomputed.
     */
    float anchorY = -1;
    Rect visibleRect = new Rect();

    public void attachToRecyclerView(RecyclerView recyclerView){
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getChildCount() > 0) {
            if (firstChildView == null) {
                firstChildView = recyclerView.getChildAt(0);
            }
            if (anchorY == -1) {
                // The anchor is the vertical middle of the list, shifted by its top, using integer
                // division; for example, height 1000 and top 200 give 700.
                anchorY =  recyclerView.getMeasuredHeight()/2+recyclerView.getTop();
            }
            for (int i = 0, count = imageViews.size(); i < count; i++) {
                currentView = imageViews.get(i);
                currentView.getGlobalVisibleRect(visibleRect);
                // With anchor 700 and a 300 px view whose visible top is 550, (700-550)/300 = 0.5
                // and the offset is (0.5-1)*100 = -50; the clamp keeps offsets between
                // -2*maxTranslation and 0.
                float translation = clamp(-1.0f, ((anchorY - visibleRect.top) / currentView.getHeight()), 1.0f);
                ViewHelper.setTranslationY(currentView, (translation + -1) * maxTranslation);
            }
        }
    }

    public void addImage(ImageView view){
        if(!imageViews.contains(view)){
            imageViews.add(view);
        }
    }

    /** Clamp a value between low and high. */
    public static float clamp(float low, float value, float high) {
        return Math.max(Math.min(value, high), low);
    }

    public void setMaxTranslation(float maxTranslation) {
        this.maxTranslation = maxTranslation;
    }
}
