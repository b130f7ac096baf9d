/*
 * Screen that creates an event from a title. onCreate binds the title field, sets its icon and
 * hint, then wires the title bar's complete button. Pressing it validates the title, logs an
 * analytics event, creates the event through EventService and, on success, opens the event detail,
 * refreshes the personal event list if it is showing and closes this screen.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.activity.EditTextWithIcon;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

public class EventCreateActivity extends BaseFragmentActivity {
    @InjectView(R.id.edt_title)         EditTextWithIcon edtTitle;

    /**
     * Filled by validateTitle as a side effect; onComplete reads it right after a successful
     * validation.
     */
    private String title;

    private boolean validateTitle() {
        title = edtTitle.getText();
        // Only an empty string is refused; a title made only of spaces passes.
        if(title.isEmpty()) {
            ToastUtil.showShort(this, R.string.error_event_title);
            return false;
        }

        return true;
    }

    private void setupTitleBar() {
        final Context activity = this;
        TitleFragment titleFragment = ((TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                if(!validateTitle()) {
                    return;
                }

                AVAnalytics.onEvent(activity, "Event_Actions", "Create");
                // The result may be null. onEventSaved then keeps this screen open and opens
                // nothing.
                Event event = EventService.getInstance().createEvent(activity, title);
                onEventSaved(event);
            }
        });
        titleFragment.setBackIconSize((int) getResources().getDimension(R.dimen.icon_mini_width));
    }

    private void setupEditText() {
        edtTitle.setIcon(StepIcon.TITLE);
        edtTitle.setHint(getResources().getString(R.string.event_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_create);
        // Injection must come before setupEditText and setupTitleBar, since the edit text setup
        // dereferences edtTitle.
        ButterKnife.inject(this);
        setupEditText();
        setupTitleBar();
    }

    private void onEventSaved(Event event) {
        // The keyboard is hidden even when saving failed.
        BasicUiUtils.hiddenKeyboard(this, this);
        if(event != null) {
            UIHelper.getInstance().startEventDetail(this, event.getId());
            // The personal event list is refreshed only if that view currently exists; otherwise
            // the new event shows up when the list next loads.
            PersonalEventView personalEventView = PersonalEventView.getInstance();
            if(personalEventView != null) {
                personalEventView.refreshList();
            }
            finish();
        }
    }
}
