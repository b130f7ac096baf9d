/* Stand-in for AndroidPdfViewer's OnPageChangeListener (not served by Maven Central): called with
   the shown page (1-based) and the page count. */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
