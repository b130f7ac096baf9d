/*
 * Lets the user pick one of their events to send in a chat, and returns it to the caller as the
 * "event" extra with RESULT_OK. setupViews fills a selectable list from EventService, toggles the
 * selection on each tap and wires the title's send button to onConfirmEvent. onConfirmEvent checks
 * the selection before it finishes the screen.
 */
package com.belnerel.steps.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.extra.BaseEventChooseActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.activity.step.StepCopyToEventAdapter;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.marshalchen.common.ui.ToastUtil;

import java.util.List;

public class ChatChooseEventActivity extends BaseEventChooseActivity {
    private StepCopyToEventAdapter adapter;


    private void onConfirmEvent() {
        BaseEntity entity = adapter.getSelectedItem();
        // With nothing selected, an error is shown and the screen stays open.
        if (entity == null) {
            ToastUtil.showShort(this, R.string.error_event_check_empty);
            return;
        }
        // An event that has no cloud id yet is refused with a sync error, and the screen stays
        // open.
        if (entity.getCloudId() == null) {
            ToastUtil.showShort(this, R.string.error_event_sync);
            return;
        }
        Intent intent = new Intent();
        // ChatActivity reads this back with getSerializableExtra and casts it to Event for request
        // code 2.
        intent.putExtra("event", entity);
        setResult(RESULT_OK, intent);
        ChatChooseEventActivity.this.finish();
    }

    @Override
    protected void setupViews() {
        final TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.send_event));
        titleFragment.setCompleteText(getResources().getString(R.string.send));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                ChatChooseEventActivity.this.onConfirmEvent();
            }
        });
        // The adapter field is assigned here, so onConfirmEvent reads the selection from this same
        // adapter.
        adapter = new StepCopyToEventAdapter(this, R.layout.item_event_import_list);
        listView.setAdapter(adapter);
        loadEvents(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping a row toggles its selection through the adapter, and getSelectedItem
                // later reads the result.
                adapter.toggleSelection(listView, position);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getResources().getString(R.string.send_event));
    }


    private void loadEvents(StepCopyToEventAdapter adapter) {
        List<Event> data = EventService.getInstance().getUserEvents();
        // The adapter is cleared before filling, so a repeated load does not duplicate rows; a
        // null list leaves it empty.
        adapter.clear();

        if (data != null) {
            for (Event event : data) {
                adapter.add(event);
            }
        }

    }

}
