/*
 * Lets the user reply with a comment to the event of a Message passed in the launching intent.
 * checkPrerequisites loads that message, and the inherited reply flow supplies the title and edit
 * field. onSubmit posts the comment through ApiClient and closes the screen on success. A static
 * instance is set in initTitle and cleared in onDestroy.
 */
package com.belnerel.steps.activity.message;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Message;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

public class ReplyCommentActivity extends BaseReplyActivity {
    private static ReplyCommentActivity instance;

    /**
     * Returns the instance only after initTitle has run and before onDestroy.
     */
    public static ReplyCommentActivity afterCreate() {
        return instance;
    }

    private Message message;

    @Override
    protected boolean checkPrerequisites() {
        if (getIntent() != null){
            // Reads the Serializable extra under the key "message"; the method returns true only
            // when that extra is present and judged not null.
            message = (Message) getIntent().getSerializableExtra("message");
            if (BasicUtils.judgeNotNull(message))
                return true;
        }
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.reply_comment);
    }

    @Override
    protected void initTitle(){
        super.initTitle();
        instance = this;
        setEditHint(getString(R.string.write_comment));
    }

    @Override
    protected void onSubmit(){
        BasicUiUtils.hiddenKeyboard(this, this);
        LoadingDialog.getInstance(this).showLoadingRes(R.string.comment_sending_ing);

        final BaseEntity s = message.getSource();
        final BaseEntity e = message.getEvent();
        // The source, the event, and the event's cloud id must all be present before posting.
        // Otherwise the loading dialog shown above is hidden and an error toast appears.
        if (s != null && e != null && e.getCloudId() != null){
            final Context activity = this;
            ApiClient.getInstance().postComment(s.getCloudId(), editText, e.getCloudId(), new FunctionCallback<Boolean>() {
                @Override
                public void done(Boolean success, AVException e) {
                    LoadingDialog.getInstance(activity).hideLoading();
                    // Inside this callback, e is the AVException parameter, not the event entity.
                    // The loading dialog is hidden in every outcome, but when there is no
                    // exception and success is false, nothing else happens.
                    if (e == null && success) {
                        ToastUtil.showShort(activity, R.string.success_comment_event);
                        editText.setText(null);
                        finish();
                    } else if (e != null) {
                        ToastUtil.showShort(activity, e.getMessage());
                    }
                }
            });
        }else{
            LoadingDialog.getInstance(this).hideLoading();
            ToastUtil.showShort(this, R.string.error_comment_event);
        }
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
