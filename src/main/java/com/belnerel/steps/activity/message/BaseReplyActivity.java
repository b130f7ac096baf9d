/*
 * Provides a template for reply screens. onCreate sets the reply layout, binds the edit text and
 * then calls checkPrerequisites. When that returns false, it shows an error toast and finishes
 * before the title is built. Otherwise initTitle wires the title's submit button to onSubmit.
 * Subclasses override getTitleText, checkPrerequisites and onSubmit, whose defaults here return
 * null, return true and do nothing.
 */
package com.belnerel.steps.activity.message;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.marshalchen.common.ui.ToastUtil;

public class BaseReplyActivity extends BaseSwipeBackFragmentActivity {
    @InjectView(R.id.edit_text)
    protected EditText editText;

    //设置提醒词
    protected void setEditHint(String resId) {
        // The null check covers calls made before onCreate has bound the view.
        if (editText != null)
            editText.setHint(resId);
    }

    protected String getTitleText() {
        return null;
    }

    protected void initTitle() {
        final TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getTitleText());
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.setCompleteText(getString(R.string.submit));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                onSubmit();
            }
        });
    }

    protected void onSubmit() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reply_comment);

        // Binding happens before checkPrerequisites, so subclasses can already read editText
        // there.
        ButterKnife.inject(this);

        if (!checkPrerequisites()) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            this.finish();
            return;
        }

        initTitle();

        afterCreate();
    }

    private void afterCreate() {

    }

    protected boolean checkPrerequisites() {
        return true;
    }
}
