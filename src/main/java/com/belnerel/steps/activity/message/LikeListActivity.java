package com.belnerel.steps.activity.message;

import com.belnerel.steps.R;

/**
 * Likes of the user's trips: the comment list screen loading messages of type "Like" (the
 * adapter hides the reply button for them).
 */
public class LikeListActivity extends CommentListActivity {
    private static LikeListActivity instance;

    public static LikeListActivity getInstance() {
        return instance;
    }

    @Override
    protected String getType() {
        return "Like";
    }

    @Override
    protected int getTitleRes() {
        return R.string.likes;
    }

    @Override
    protected void setInstance(boolean open) {
        instance = open ? this : null;
    }
}
