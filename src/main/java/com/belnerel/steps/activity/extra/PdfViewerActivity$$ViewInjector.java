/*
 * Binds the PDF view of PdfViewerActivity: inject finds the required view with id pdfview in the
 * source, casts it to PDFView and assigns it to pdfView, and reset sets that field back to null.
 */
package com.belnerel.steps.activity.extra;

import android.view.View;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.joanzapata.pdfview.PDFView;

public class PdfViewerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.extra.PdfViewerActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pdfview, "field 'pdfView'");
        target.pdfView = (PDFView)view;
    }

    public static void reset(com.belnerel.steps.activity.extra.PdfViewerActivity target) {
        target.pdfView = null;
    }
}
