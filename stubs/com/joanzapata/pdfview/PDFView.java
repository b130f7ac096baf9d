/* Stand-in for AndroidPdfViewer's PDFView (not served by Maven Central); no renderer is rebuilt.
   A plain view that opens the file with the platform PdfRenderer (API 21+), reports the page
   count, shows one page at a time and, with swipe enabled, turns pages on a horizontal swipe.
   Pages are 1-based as in the callers. Only the members this app calls. */
package com.joanzapata.pdfview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

@TargetApi(21)
public class PDFView extends ImageView {
    private PdfRenderer renderer;
    private int page, pageCount;
    private boolean swipe;
    private float downX;
    private OnPageChangeListener pageListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void open(File file) throws IOException {
        close();
        if (Build.VERSION.SDK_INT < 21) {
            pageCount = 0;
            return;
        }
        renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        pageCount = renderer.getPageCount();
    }

    private void showPage(int p) {
        if (renderer == null || p < 1 || p > pageCount) return;
        page = p;
        PdfRenderer.Page pdfPage = renderer.openPage(p - 1);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        setImageBitmap(bitmap);
        if (pageListener != null) pageListener.onPageChanged(page, pageCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipe || renderer == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f) showPage(dx < 0 ? page + 1 : page - 1);
        }
        return true;
    }

    private void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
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

        /** Opens the file; an unreadable file throws IllegalStateException. */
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
