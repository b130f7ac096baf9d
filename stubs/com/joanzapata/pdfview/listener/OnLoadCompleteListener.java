/* Stand-in for AndroidPdfViewer's OnLoadCompleteListener (not served by Maven Central): called
   with the page count once the document is open. */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
