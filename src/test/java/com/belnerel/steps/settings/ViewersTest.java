/*
 * Exercises file import into a step, the photo, PDF and crop screens, and the crash screen under
 * Robolectric. Import starts from a view intent that resolves to the event chooser. The test picks
 * a saved event, follows the started intent to the step chooser, picks a saved step and taps
 * complete, then checks the toast and the step's attachments. Other tests write a PNG or a small
 * two-page PDF into the cache folder, open a viewer through the app helpers, and poll with short
 * sleeps and looper idling until background work finishes. The crash test reinstalls the crash
 * library's handler and turns process exit into an exception.
 */
package com.belnerel.steps.settings;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.Model;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.extra.FileImportEventChooseActivity;
import com.belnerel.steps.activity.extra.FileImportStepChooseActivity;
import com.belnerel.steps.activity.extra.IntroduceFileImportActivity;
import com.belnerel.steps.activity.extra.PdfViewerActivity;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.thirdParty.crop.CropNewActivity;
import com.belnerel.steps.thirdParty.photoview.PhotoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** File import into a step, photo and PDF viewers, the crop screens and the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    /**
     * Returns the list position of the row whose model has the same id as wanted, unwrapping
     * section rows to their step first. Rows are matched by id, not by object identity. The test
     * fails if no row matches.
     */
    private static int positionOf(Adapter adapter, Model wanted) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PinedSection) item = ((PinedSection) item).step;
            if (item instanceof Model && ((Model) item).getId().equals(wanted.getId())) return i;
        }
        throw new AssertionError("not listed: " + wanted);
    }

    private FileImportStepChooseActivity chooseStep(File file, Event event, Step step) {
        // A view intent with a generic binary type; the assert checks that the manifest routes it
        // to the event chooser.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream");
        assertEquals(FileImportEventChooseActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        FileImportEventChooseActivity events = Robolectric.buildActivity(FileImportEventChooseActivity.class, view).setup().get();
        ListView list = (ListView) events.findViewById(R.id.list_view);
        int at = positionOf(list.getAdapter(), event);
        list.performItemClick(null, at, at);
        Intent next = SettingsTest.next(events, FileImportStepChooseActivity.class);
        // The file path travels on in the uri extra.
        assertEquals(file.getPath(), next.getStringExtra("uri"));
        FileImportStepChooseActivity steps = Robolectric.buildActivity(FileImportStepChooseActivity.class, next).setup().get();
        ListView stepList = (ListView) steps.findViewById(R.id.list_view);
        at = positionOf(stepList.getAdapter(), step);
        // Returns with the step row clicked; the caller then taps complete.
        stepList.performItemClick(null, at, at);
        return steps;
    }

    private static void complete(FileImportStepChooseActivity steps) {
        // Lets delayed work on the main looper run for two seconds, then clears toasts so that the
        // toast read afterwards comes from this import.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowToast.reset();
        steps.findViewById(R.id.ll_complete).performClick();
        TestApp.idle();
    }

    @Test
    public void fileFromViewIntentIsAttachedToChosenStep() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestApp.signUpAndLogIn("anna", "secret1");
        Event event = new Event();
        event.setTitle("Rome");
        event.setUser(UserDAO.getInstance().getCurrentUser());
        event.saveWithTime();
        Step step = new Step();
        step.setCategory("Other");
        step.setEvent(event);
        step.setStartTime(new Date());
        step.saveWithTime();
        // The file name contains a space, and the stored original name must keep it.
        File file = png("plan a.png");

        // refused: a file that is not there attaches nothing
        FileImportStepChooseActivity steps = chooseStep(new File(file.getParentFile(), "gone.pdf"), event, step);
        // A missing file gives the error toast and attaches nothing.
        complete(steps);
        assertEquals(steps.getString(R.string.file_import_error), ShadowToast.getTextOfLatestToast());
        assertTrue(step.attachments().isEmpty());

        steps = chooseStep(file, event, step);
        complete(steps);
        assertEquals(steps.getString(R.string.file_import_success), ShadowToast.getTextOfLatestToast());
        List<Document> attached = step.attachments();
        assertEquals(1, attached.size());
        assertEquals("plan a.png", attached.get(0).getOriginalName());
        // The PNG is stored with content type Attachment, as a copy of the same size under the
        // BUBU folder on external storage.
        assertEquals("Attachment", attached.get(0).getContentType());
        File copy = new File(attached.get(0).getStoredName());
        assertTrue(copy.getPath().startsWith(Environment.getExternalStorageDirectory().getPath() + "/BUBU/"));
        assertEquals(file.length(), copy.length());
        assertTrue(steps.isFinishing());
        // Success closes both chooser screens and opens the event screen.
        assertTrue(FileImportEventChooseActivity.getInstance().isFinishing());
        SettingsTest.next(steps, PersonalEventActivity.class);

        // The file import help screen closes from its complete button after two seconds of looper
        // time.
        UIHelper.getInstance().startFileImport(steps);
        IntroduceFileImportActivity help = Robolectric.buildActivity(IntroduceFileImportActivity.class,
                SettingsTest.next(steps, IntroduceFileImportActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        help.findViewById(R.id.ll_complete).performClick();
        assertTrue(help.isFinishing());
    }

    /**
     * Writes a 400 by 300 PNG in a single colour into the app cache folder and returns it.
     */
    private static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Each round sleeps 50 ms so that background threads can make progress, then idles the main
     * looper to run what they posted.
     */
    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
    }

    @Test
    public void stepPhotosAreShownAndCopiedLocally() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestApp.signUpAndLogIn("anna", "secret1");
        Step step = new Step();
        step.setCategory("Other");
        step.saveWithTime();
        Document photo = new Document();
        photo.setContentType("Photo");
        photo.setUrl(Uri.fromFile(png("cloud.png")).toString());
        photo.setStepOfPhotos(step);
        photo.saveWithTime();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the viewer on the step's photos at index 0.
        ImageUtils.openPhotoViewerByStep(from, step.getId(), 0);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, SettingsTest.next(from, PhotoViewActivity.class)).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        String stored = null;
        // Polls up to 60 rounds, about three seconds, reloading the document from the database
        // until the viewer has saved a local copy and recorded its stored name.
        for (int i = 0; i < 60 && stored == null; i++) {
            settle(1);
            stored = ((Document) Document.load(Document.class, photo.getId())).getStoredName();
        }
        assertNotNull(stored);
        assertTrue(new File(stored).exists());
    }

    @Test
    public void pdfAttachmentGoesToViewerAndMissingFileIsRefused() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = new File(from.getCacheDir(), "plan.pdf");
        // A minimal PDF with a catalog and a page tree of two pages, encoded in ISO-8859-1 so that
        // each character is one byte.
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes("ISO-8859-1"));
        UIHelper.getInstance().openFile(from, pdf.getPath());
        PdfViewerActivity shown = Robolectric.buildActivity(PdfViewerActivity.class, SettingsTest.next(from, PdfViewerActivity.class)).setup().get();
        TextView page = (TextView) shown.findViewById(R.id.pdfview);
        assertFalse(shown.isFinishing());
        // The page label reads as current page over total pages.
        assertEquals("1/2", page.getText().toString());
        // A drag from x 300 to x 10, right to left, turns to the next page.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals("2/2", page.getText().toString());

        // The upper-case extension still routes to the PDF viewer, which refuses the missing file
        // with a toast and finishes.
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.PDF").getPath();
        UIHelper.getInstance().openFile(from, missing);
        Intent intent = SettingsTest.next(from, PdfViewerActivity.class);
        assertEquals(missing, intent.getStringExtra("uri"));
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        assertEquals(viewer.getString(R.string.error_file_unknown), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void cropScreenReturnsSavedPath() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropNewActivity.class);
        // The crop screen reads the source image and the target size from extras.
        intent.putExtra("image", Uri.fromFile(png("pick.png")).toString());
        intent.putExtra("width", 200);
        intent.putExtra("height", 150);
        Activity crop = Robolectric.buildActivity(CropNewActivity.class, intent).setup().get();
        // Three settle rounds let the image load before the crop button is tapped.
        settle(3);
        crop.findViewById(R.id.btn_crop).performClick();
        // Waits up to 40 rounds, about two seconds, for the crop to be saved and the screen to
        // finish.
        for (int i = 0; i < 40 && !crop.isFinishing(); i++) settle(1);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The saved file path comes back in the data extra of the result.
        String path = shadowOf(crop).getResultIntent().getStringExtra("data");
        assertTrue(path, new File(path).exists());
    }

    @Test
    public void uncaughtExceptionShowsErrorScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app installs the crash library's handler when it starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("cat.ereza.customactivityoncrash"));
        // This call throws if the error screen is not declared in the manifest, so it works as an
        // assert.
        app.getPackageManager().getActivityInfo(new ComponentName(app, DefaultErrorActivity.class), 0);
        // The library keeps the first app of this test JVM; each test has a new one, so install again.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CustomActivityOnCrash.install(app);
        // The handler is kept so it can be called directly, and the crash is handled on this
        // thread.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Robolectric.buildActivity(Activity.class).setup();
        SecurityManager before = System.getSecurityManager();
        // This security manager throws on exit, turning the library's process exit into an
        // exception the test catches; the empty checkPermission allows everything else so the run
        // can go on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            // the library ends the process once its screen is started
        } finally {
            // The previous security manager is put back even if the handler throws something else.
            System.setSecurityManager(before);
        }
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), error.getComponent().getClassName());
        // The stack trace extra carries the exception message.
        assertTrue(error.getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE").contains("boom"));
        // The error screen opens from that intent and stays open.
        assertFalse(Robolectric.buildActivity(DefaultErrorActivity.class, error).setup().get().isFinishing());
    }
}
