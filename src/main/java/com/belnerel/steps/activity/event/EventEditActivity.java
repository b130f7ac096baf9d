/*
 * Lets the user rename one stored event or delete it. onCreate loads the event named by the
 * "event_id" intent extra and closes at once when there is none; otherwise it fills the title
 * field and wires the title bar's complete button and the delete button. Saving writes the new
 * title through EventService, reloads any open event detail screen, refreshes the personal event
 * list and closes. Deleting first asks for confirmation in a snackbar, then removes the event
 * locally, finishes the detail screen instead of reloading it, refreshes the list and closes.
 */
package com.belnerel.steps.activity.event;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.Model;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.activity.EditTextWithIcon;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

/**
 * 编辑事件
 */
public class EventEditActivity extends BaseFragmentActivity {

    @InjectView(R.id.edt_title)
    EditTextWithIcon edtTitle;
    @InjectView(R.id.btn_delete)
    Button btnDelete;

    /**
     * Set by validateTitle and read by the complete handler right after it, so validation must run
     * before the title is copied into the event.
     */
    private String titleText;
    /**
     * Loaded in onCreate; it stays null when the extra is missing or no row matches, and then the
     * activity finishes before any handler is wired.
     */
    private Event event = null;

    private void closeAndRefresh() {
        // The detail screen is finished rather than reloaded because the event it shows has just
        // been deleted.
        BaseFragmentActivity eventDetailActivity = EventDetailActivity.getInstance();
        if (eventDetailActivity != null) {
            eventDetailActivity.finish();
        }
        PersonalEventView personalEventView = PersonalEventView.getInstance();
        if (personalEventView != null) {
            personalEventView.refreshList();
        }
        this.finish();
    }


    // 验证Title字段
    private boolean validateTitle() {
        boolean isOk = true;
        // The text is kept in titleText for the complete handler; an empty title shows a toast and
        // blocks the save.
        titleText = edtTitle.getText();
        if (titleText.isEmpty()) {
            ToastUtil.showShort(this, R.string.error_event_title);
            isOk = false;
        }
        return isOk;
    }

    // 删除按钮事件处理
    private void setupDeleteButton() {
        final EventEditActivity activity = this;

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns without doing anything while CommonUtils.isClickAllowed() is false.
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }

                AVAnalytics.onEvent(activity, "Event_Actions", "Delete");

                UIHelper.getInstance().showSnackbar(activity,
                        activity.getString(R.string.confirm_delete_event),
                        new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                // Runs only when the snackbar's action is tapped, so the event is
                                // removed only after confirmation.
                                ToastUtil.showShort(activity, R.string.delete_ing);
                                EventService.getInstance()
                                        .removeEventLocally(event, true);
                                closeAndRefresh();
                            }
                        });
            }
        });
        // The button is made visible only after its click listener is attached.
        btnDelete.setVisibility(View.VISIBLE);
    }

    // 设置TitleBar
    private void setupTitleBar() {
        // action bar and title bar
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.event_edit));
        final EventEditActivity activity = this;
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                // A missing event or an empty title stops the save; in the empty case
                // validateTitle has already shown the error toast.
                if (event == null || !validateTitle()) {
                    return;
                }

                event.setTitle(titleText);
                // Sample events are still saved; the toast only informs the user.
                if ("Sample".equals(event.getRowStatus())) {
                    ToastUtil.showShort(EventEditActivity.this, R.string.sample_event_notice);
                }

                AVAnalytics.onEvent(activity, "Event_Actions", "Update");
                EventService.getInstance().saveEvent(event);
                onEventSaved(event);
            }
        });
    }

    /**
     * 装载编辑控件的值
     */
    private void populateFields() {
        edtTitle.setIcon(StepIcon.TITLE);
        edtTitle.setHint(getResources().getString(R.string.event_title));
        // Needs a non-null event, which onCreate ensures by returning before this call when
        // loading failed.
        edtTitle.setText(event.getTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_create);
        // Injection has to follow setContentView, since the views are looked up in the inflated
        // layout, and precede populateFields, which uses edtTitle.
        ButterKnife.inject(this);

        // 尝试读取传过来的event
        if (getIntent() != null) {
            // An id of 0, which is also what comes back when the extra is absent, is treated as no
            // event.
            long eventId = getIntent().getLongExtra("event_id", 0L);
            if (eventId != 0L) {
                event = Model.load(Event.class, eventId);
            }
        }
        // 如果没有填充上，则Finish掉activity
        if (event == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            this.finish();
            return;
        }

        // Reached only with a loaded event, which populateFields and both button handlers read.
        populateFields();
        setupTitleBar();
        setupDeleteButton();
    }

    private void onEventSaved(Event event) {
        // With a null event nothing is refreshed and the activity stays open; only the keyboard is
        // hidden.
        BasicUiUtils.hiddenKeyboard(this, this);
        // 转入更新后的详情
        if (event != null) {
            // 页面内容重新加载
            EventDetailActivity eventDetailActivity = EventDetailActivity.getInstance();
            if (eventDetailActivity != null) {
                eventDetailActivity.reloadEvent();
            }
            // 列表内容重新加载
            PersonalEventView personalEventView = PersonalEventView.getInstance();
            if (personalEventView != null) {
                personalEventView.refreshList();
            }
            this.finish();
        }
    }
}
