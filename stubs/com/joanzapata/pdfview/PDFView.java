/* Stand-in for AndroidPdfViewer's PDFView (not served by Maven Central); no renderer is rebuilt.
   A plain view that counts the pages of the file itself (its uncompressed /Type /Page objects, so
   it needs no platform PdfRenderer), shows a plain white page for each, labelled "page/count",
   and, with swipe enabled, turns pages on a horizontal swipe. Pages are 1-based as in the
   callers. Only the members this app calls. */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private int page, pageCount;
    private boolean swipe;
    private float downX;
    private OnPageChangeListener pageListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.WHITE);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Counts the page objects; a file that is not a PDF, or has none, cannot be opened. */
    private void open(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        pageCount = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            pageCount++;
        }
        if (!text.startsWith("%PDF-") || pageCount == 0) {
            throw new IOException("not a PDF with pages");
        }
    }

    private void showPage(int p) {
        if (p < 1 || p > pageCount) return;
        page = p;
        setText(page + "/" + pageCount);
        if (pageListener != null) pageListener.onPageChanged(page, pageCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipe || pageCount == 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f) showPage(dx < 0 ? page + 1 : page - 1);
        }
        return true;
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** The stand-in has no minimap. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /** Opens the file; an unreadable file or one without pages throws IllegalStateException. */
        public void load() {
            try {
                open(file);
            } catch (IOException e) {
                throw new IllegalStateException("cannot open " + file, e);
            }
            swipe = enableSwipe;
            pageListener = onPageChange;
            if (onLoad != null) onLoad.loadComplete(pageCount);
            showPage(Math.max(1, Math.min(defaultPage, pageCount)));
        }
    }
}
