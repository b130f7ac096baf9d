/*
 * Lets the user pick one step of an event and attaches the file named by the uri extra to it. A
 * tap keeps a single checked row and records its step. The complete button shows a loading dialog
 * and starts importTask on a new thread. importTask copies the file into the document folder, then
 * posts back to handler, which saves a Document linked to the step, closes the event chooser,
 * opens the personal event screen and finishes.
 */
package com.belnerel.steps.activity.extra;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.step.StepCheckListViewAdapter;
import com.belnerel.steps.custom.util.data.FileUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.DocumentService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.ui.ToastUtil;

/**
 * File Import Step Choose Activity, override base activity
 */
public class FileImportStepChooseActivity extends BaseStepChooseActivity {

    private String fileUri;
    private Step selectedStep;

    /**
     * Holds this activity so that the posted Runnable and onCompleteClicked can show toasts and
     * the loading dialog; it is set in onCreate.
     */
    private Context context;

    // handler for copy file operation
    private Handler handler = new Handler();
    /**
     * Run on a background thread for the copy; the remaining work is posted to a Handler
     * created on the main thread.
     */
    private Runnable importTask = new Runnable() {
        @Override
        public void run() {

            DocumentService instance = DocumentService.getInstance();
            final String fileName = instance.getFileName(fileUri);
            // The stored path is built from the same folder and name that are passed to copyFile,
            // so the Document points at the copied file's location under the storage root.
            final String storedPath = FileUtils.getStorageRoot() + instance.getDocumentFolder() + "/" + fileName;
            final boolean copied = FileUtils.copyFile(fileUri, instance.getDocumentFolder(), fileName);
            handler.post(new Runnable() {
                @Override
                public void run() {
            // When the copy fails, nothing is saved and the dialog is hidden, leaving the user on
            // this screen to try again.
            if (!copied) {
                ToastUtil.showShort(context, R.string.file_import_error);
                LoadingDialog.getInstance(context).hideLoading();
                return;
            }

            Document document = new Document();
            document.setContentType("Attachment");
            document.setStoredName(storedPath);
            document.setOriginalName(fileName);
            document.setStepOfAttachments(selectedStep);
            document.saveWithTime();

            selectedStep.saveWithTime();

            ToastUtil.showShort(context, R.string.file_import_success);

            // Close File Import Choose Activity
            if (FileImportEventChooseActivity.getInstance() != null) {
                FileImportEventChooseActivity.getInstance().finish();
            }
            LoadingDialog.getInstance(context).hideLoading();
            UIHelper.getInstance().startPersonalEvent(context);
            finish();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            fileUri = getIntent().getStringExtra("uri");
        }

        context = this;
    }

    /**
     * Item Selection Listener
     */
    @Override
    protected void onStepItemClicked(int position, StepCheckListViewAdapter adapter, PinnedSectionZoomListView listView) {

        adapter.setItemChecked(listView, position, true);
        // Checks the tapped row and unchecks the previous one, keeping a single selection: tapping
        // 3 and then 5 leaves only 5 checked, and tapping 5 again leaves it checked.
        if (selectedPosition != position) {
            adapter.setItemChecked(listView, selectedPosition, false);
        }
        selectedStep = ((PinedSection) adapter.getItem(position)).step;
        selectedPosition = position;
    }

    /**
     * Import the file into the selected step
     */
    @Override
    protected void onCompleteClicked(Context context) {

        //check selected step
        if (selectedStep == null) {

            ToastUtil.showShort(context, R.string.error_file_import);
            return;
        }
        LoadingDialog.getInstance(this.context).showDefaultLoading();
        new Thread(importTask).start();
    }
}
