/*
 * Reuses the shared reply flow with its own title and edit hint, and keeps a static instance from
 * initTitle until onDestroy.
 */
package com.belnerel.steps.activity.message;

import com.belnerel.steps.R;

public class ReplyLikeActivity extends BaseReplyActivity {
    private static ReplyLikeActivity instance;

    public static ReplyLikeActivity afterCreate() {
        return instance;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.reply_likes);
    }

    @Override
    protected void initTitle(){
        super.initTitle();
        instance = this;
        setEditHint(getString(R.string.write_likes));
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onSubmit() {

    }
}
