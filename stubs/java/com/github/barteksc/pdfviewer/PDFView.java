// Stand-in for PDFView of android-pdf-viewer (com.github.barteksc:android-pdf-viewer), not on Maven
// Central: a ScrollView that shows the pages of the PDF it is given one under another, each rendered at
// the screen width with android.graphics.pdf.PdfRenderer off the main thread. enableSwipe(false) stops
// touch scrolling and defaultPage picks the page scrolled to; the other options are accepted without
// effect (PdfRenderer draws the page as it is).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a ScrollView with one full-width image per page. The library's PDFView is a
 * RelativeLayout that draws its pages itself and also supports horizontal swiping, passwords and
 * scroll handles.
 */
public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private boolean swipeEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return swipeEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return swipeEnabled && super.onTouchEvent(e);
    }

    private void show(List<Bitmap> bitmaps, int defaultPage) {
        pages.removeAllViews();
        for (Bitmap bitmap : bitmaps) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            page.setImageBitmap(bitmap);
            pages.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (defaultPage < bitmaps.size()) post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, pages.getChildAt(defaultPage).getTop());
            }
        });
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private boolean swipe = true;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        /** Copies the stream to a cache file (PdfRenderer needs a seekable file) and renders every page. */
        public void load() {
            swipeEnabled = swipe;
            int width = getResources().getDisplayMetrics().widthPixels;
            File cacheDir = getContext().getCacheDir();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Bitmap> bitmaps = new ArrayList<>();
                    try {
                        File file = File.createTempFile("pdfview", ".pdf", cacheDir);
                        try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        }
                        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                            for (int i = 0; i < renderer.getPageCount(); i++) {
                                try (PdfRenderer.Page page = renderer.openPage(i)) {
                                    // Every page is rendered up front into a full bitmap at screen
                                    // width. The library instead renders only the visible parts as
                                    // it scrolls.
                                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                                    bitmap.eraseColor(Color.WHITE);
                                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                    bitmaps.add(bitmap);
                                }
                            }
                        } finally {
                            file.delete();
                        }
                    } catch (Exception | LinkageError e) { // LinkageError: no native PDF renderer (as under Robolectric)
                        // A failure is only logged and leaves the view empty, with no error
                        // callback to the caller.
                        Log.e("PDFView", "cannot show the PDF", e);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            show(bitmaps, defaultPage);
                        }
                    });
                }
            }).start();
        }
    }
}
