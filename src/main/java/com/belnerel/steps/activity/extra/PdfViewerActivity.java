/*
 * Opens a local PDF whose location arrives in the uri extra and shows its file name as the title.
 * onCreate rejects a missing or empty uri, and one with no name segment, by showing an error toast
 * and finishing. Otherwise loadPdf turns the uri into a File and starts loading it. A loading
 * dialog stays up until the PDF view reports completion or loading throws.
 */
package com.belnerel.steps.activity.extra;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.marshalchen.common.ui.ToastUtil;

import java.io.File;

/**
 * Pdf viewer
 */
public class PdfViewerActivity extends BaseFragmentActivity {

    @InjectView(R.id.pdfview)
    PDFView pdfView;

    /**
     * Extract filename from file path.
     */
    private String extractFileName(String filePath) {

        // String.split drops trailing empty strings, so a/b.pdf gives b.pdf, a/ gives a, and a
        // string made only of slashes gives an empty array, hence null.
        String[] segs = filePath.split("/");
        if (segs.length == 0) {
            return null;
        }
        return segs[segs.length - 1];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        ButterKnife.inject(this);

        String uri = null;
        if (getIntent() != null) {
            uri = getIntent().getStringExtra("uri");
        }
        if (uri == null || uri.isEmpty()) {

            ToastUtil.showShort(this, R.string.error_file_open);
            finish();
            return;
        }

        String fileName = extractFileName(uri);
        if (fileName == null) {

            ToastUtil.showShort(this, R.string.error_file_open);
            finish();
            return;
        }

        //load it
        loadPdf(uri, fileName);
    }

    /**
     * Load the local pdf file
     */
    private void loadPdf(String url, String fileName) {

        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.hideCompleteButton();
        titleFragment.setTitle(fileName);

        LoadingDialog.getInstance(this).showDefaultLoading();

        //remove file:///
        url = url.replace("file:///", "");
        File file = new File(url);

        try {
            final Context self = this;
            pdfView.fromFile(file)
                    .defaultPage(1)
                    .showMinimap(false)
                    .enableSwipe(true)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {

                            // Hides the dialog shown before loading began; self is used because
                            // this runs inside an anonymous listener.
                            LoadingDialog.getInstance(self).hideLoading();
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {

                        }
                    })
                    .load();
        }
        catch (Exception e) {

            // Covers failures thrown while setting up or starting the load: the dialog is hidden,
            // an error toast is shown and the screen closes.
            ToastUtil.showShort(this, R.string.error_file_unknown);
            LoadingDialog.getInstance(this).hideLoading();
            e.printStackTrace();
            finish();
        }
    }
}
