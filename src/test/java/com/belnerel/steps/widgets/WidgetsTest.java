/*
 * Robolectric tests that drive real app views under native graphics, so views can be drawn into
 * bitmaps and their pixels read back. The title-bar test opens the relationship screen after a
 * sign-up, draws its back icon and counts pure white pixels. The list test fills a
 * PinnedSectionListView with two sections, scrolls to fixed offsets and taps the top edge to see
 * which row gets the click. The crop test writes a banded PNG, opens the crop screen on it with a
 * requested output size, presses crop and checks the colours of the image file it returns.
 */
package com.belnerel.steps.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.social.RelationShipActivity;
import com.belnerel.steps.thirdParty.crop.CropImageActivity;
import com.belnerel.steps.thirdParty.listview.PinnedSectionListAdapter;
import com.belnerel.steps.thirdParty.listview.PinnedSectionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom views as screens use them: the icon font draws, the pinned row follows, the crop clips. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * Draws the view at its laid-out size into a new ARGB bitmap. Under native graphics mode the
     * pixels are real, so callers can read colours. The view must already be laid out, because a
     * zero width or height makes createBitmap throw.
     */
    private static Bitmap render(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void titleBarIconsAreDrawnInWhite() throws Exception {
        TestApp.signUpAndLogIn("iris", "secret1");
        Activity screen = Robolectric.buildActivity(RelationShipActivity.class).setup().get();
        TestApp.idle();
        View back = screen.findViewById(R.id.iv_back);
        Bitmap shot = render(back);
        // The whole window is also saved as a PNG under target so it can be checked by eye. The
        // assertion below uses only the back-icon bitmap.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/title-icons.png")) {
            render(screen.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Counts the exactly white pixels of the back icon. Anti-aliased edge pixels are not pure
        // white, so they do not count.
        int white = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                white += shot.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        // The bounds mean the glyph is drawn but does not fill the view. For example, if the view
        // were 48 by 48, between 11 and 1151 of its 2304 pixels would have to be white.
        assertTrue("back icon drawn", white > 10 && white < shot.getWidth() * shot.getHeight() / 2);
    }

    /** Rows of 100 px; "#A" and "#B" are section rows (view type 1, pinned). */
    private static class Sections extends ArrayAdapter<String> implements PinnedSectionListAdapter {
        Sections(Activity activity, List<String> rows) {
            super(activity, android.R.layout.simple_list_item_1, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            // Every row gets a fixed height of 100 px, so a scroll offset or a touch y maps to a
            // known row.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return row;
        }

        @Override
        public int getViewTypeCount() {
            // The adapter must declare more view types than the highest value getItemViewType
            // returns. That value is 1, so the count is 2.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).startsWith("#") ? 1 : 0;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }
    }

    /**
     * Touches the list at x 50, y 20. That point is inside the top 100 px band, where the pinned
     * section row is drawn while its section is scrolled past.
     */
    private static void tapTop(PinnedSectionListView list) {
        render(list); // binds the pinned row
        long t = SystemClock.uptimeMillis();
        // The down and up events have the same down time and the same point, 50 ms apart. The list
        // therefore sees a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list clicks a row after its pressed time
    }

    @Test
    public void pinnedSectionRowFollowsTheScroll() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds 20 rows: #A at position 0, A1 to A9 at 1 to 9, #B at 10, and B1 to B9 at 11 to
        // 19.
        List<String> rows = new ArrayList<>();
        for (String section : new String[]{"#A", "#B"}) {
            rows.add(section);
            for (int i = 1; i < 10; i++) {
                rows.add(section.substring(1) + i);
            }
        }
        PinnedSectionListView list = new PinnedSectionListView(screen);
        list.setAdapter(new Sections(screen, rows));
        final List<String> clicked = new ArrayList<>();
        // Records each click by row text, so the assertion can compare a readable list.
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(rows.get(position)));
        screen.setContentView(list);
        TestApp.idle();

        // A tap on the pinned row clicks its section row, not the row scrolled under it.
        list.setSelectionFromTop(3, -40);
        TestApp.idle();
        tapTop(list);
        // Row 12 (B2) is at -40 in the same way. Its section is #B, so #B is now the pinned row.
        list.setSelectionFromTop(12, -40);
        TestApp.idle();
        tapTop(list);
        list.setSelectionFromTop(10, 0); // the section row itself at the top: a plain row tap
        TestApp.idle();
        // Row 10 is #B itself, with its top at 0. The touch hits the real row at position 10 and
        // reports #B.
        tapTop(list);
        assertEquals("[#A, #B, #B]", clicked.toString());
    }

    @Test
    public void cropReturnsTheFramedArea() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The picture is 100 by 100 and blue. The clip limits drawColor to a red band from y 25 to
        // 75, so the band is 100 by 50.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Canvas band = new Canvas(picture);
        band.clipRect(0, 25, 100, 75);
        band.drawColor(Color.RED);
        File file = new File(host.getFilesDir(), "band.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image goes in as a file URI string. The requested 400 by 200 output has a 2:1 ratio.
        Intent intent = new Intent(host, CropImageActivity.class).putExtra("image", "file://" + file.getPath())
                .putExtra("width", 400).putExtra("height", 200);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        TestApp.idle();
        crop.findViewById(R.id.btn_crop).performClick();
        TestApp.idle();

        assertTrue(crop.isFinishing());
        // The result intent's data extra holds a file path, which is decoded back into a bitmap.
        Bitmap cut = BitmapFactory.decodeStream(new FileInputStream(shadowOf(crop).getResultIntent().getStringExtra("data")));
        assertEquals(400, cut.getWidth());
        assertEquals(200, cut.getHeight());
        // The probes sit near the top-left corner, at the centre and near the bottom-right corner
        // of the output. A full-width 2:1 frame on the picture is 100 by 50, the size of the red
        // band. So red at all three points means the crop covers the band.
        for (int[] p : new int[][]{{10, 10}, {200, 100}, {390, 190}}) {
            int c = cut.getPixel(p[0], p[1]);
            // The check asks for a mostly red pixel rather than exact red, so smoothing from the
            // fourfold scale-up does not fail it. The failure message shows the pixel's hex
            // colour.
            assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.blue(c) < 60);
        }
    }
}
