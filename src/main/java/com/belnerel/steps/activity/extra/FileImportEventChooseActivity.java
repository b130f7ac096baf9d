/*
 * Lets the user pick the event that will receive an imported file. Before the list is built, it
 * stores itself in a static slot and takes the file path from the intent's data. A tap opens
 * FileImportStepChooseActivity with the event id and the decoded path, and that screen closes this
 * one through getInstance.
 */
package com.belnerel.steps.activity.extra;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.belnerel.steps.model.local.Event;

/**
 * Import File Event Choose Activity
 */
public class FileImportEventChooseActivity extends BaseEventChooseActivity {

    private String filePath;

    private static FileImportEventChooseActivity instance;

    public static FileImportEventChooseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Link to Step Choose Activity
     */
    @Override
    protected void onEventItemClicked(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, FileImportStepChooseActivity.class);
        intent.putExtra("event_id", ((Event) parent.getAdapter().getItem(position)).getId());
        // Uri.decode turns escapes back into characters, so /storage/My%20File.pdf is passed on as
        // /storage/My File.pdf.
        intent.putExtra("uri", Uri.decode(filePath));
        startActivity(intent);
    }

    /**
     * Get file URI path
     */
    @Override
    protected void loadWindowAnimations() {
        instance = this;
        if (getIntent() != null) {
            filePath = getIntent().getDataString();
            if (filePath != null) {
                if (filePath.startsWith("file://")) {
                    filePath = filePath.replaceFirst("file://", "");
                }
            }
        }
    }
}
