/*
 * Runs third-party widgets inside the app's screens with real views: the photo picker opened from
 * the profile's face, and the discover page's banner and tab strip. Each screen is opened through
 * open, which records its controller so that teardown can pause, stop and destroy it. Pictures are
 * written as real PNG files, so the picker and the banner have images to load. find walks the view
 * tree to reach widgets by their class.
 */
package com.belnerel.steps.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.event.discover.EventLastestView;
import com.belnerel.steps.activity.user.UserActivity;
import com.belnerel.steps.thirdParty.crop.CropNewActivity;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.marshalchen.common.ui.PagerSlidingTabStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Library widgets on the app's screens: the photo picker, the discover page's banner and tabs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {
    /**
     * Controllers of the screens built by open, torn down in opening order after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        TestApp.resetStatics();
        TestApp.signUpAndLogIn("lia", "secret1");
    }

    /**
     * Pauses, stops and destroys each recorded controller, so no screen outlives its test.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds the activity through setup() with the given intent, which is null here for screens
     * opened directly. It records the controller and runs queued work before returning the
     * activity.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        TestApp.idle();
        return c.get();
    }

    /**
     * Creates the folder if needed and writes a 40 by 20 ARGB_8888 bitmap as a PNG at quality 100.
     */
    private static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Depth-first search in child order. It returns the first view of the type, checking root
     * itself first, or null if there is none; isInstance is checked before the cast.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void photoPickerReturnsTheTappedPictureToTheProfile() throws Exception {
        // Grants storage and media-image permissions and marks external storage as mounted. The
        // picture is written into the public Pictures folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.png");
        UserActivity profile = open(UserActivity.class, null);
        ShadowActivity shadow = shadowOf(profile);
        // Drains the screens already started for a result, so the next poll returns the one the
        // face tap starts.
        while (shadow.getNextStartedActivityForResult() != null) {
        }
        profile.findViewById(R.id.ll_face).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The real picker is opened with the profile's intent. Its grid holds one item, the
        // picture written above.
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick.intent);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);

        assertTrue(picker.isFinishing()); // one photo asked for: the tap ends the pick
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Collections.singletonList(photo.getPath()), result.getStringArrayListExtra("SELECTED_PHOTOS"));
        shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), result);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropNewActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("file://" + photo.getPath(), crop.getStringExtra("image"));
    }

    @Test
    public void discoverBannerOpensItsLinkAndTabsTurnThePages() throws Exception {
        // The banner image is saved as a cloud file. The Banner object places it on
        // "Explore_Page1" with rowStatus "Current" and a url without a scheme.
        File image = picture(RuntimeEnvironment.getApplication().getFilesDir(), "summer.png");
        AVFile file = AVFile.withAbsoluteLocalPath("summer.png", image.getPath());
        file.save();
        AVObject banner = new AVObject("Banner");
        banner.put("rowStatus", "Current");
        banner.put("onPage", "Explore_Page1");
        banner.put("image", file);
        banner.put("url", "www.example.com/summer");
        banner.save();

        // The home screen opens, and its pager is moved to the second page without animation.
        PersonalEventActivity home = open(PersonalEventActivity.class, null);
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1, false);
        TestApp.idle();
        assertFalse("loading dialog after an empty load", LoadingDialog.getInstance(home).isShowing()); // no public trips
        // EventLastestView's single instance holds the latest list. It is given an exact 1080 by
        // 1800 size so that layout can run.
        View latest = EventLastestView.getInstance().getView();
        latest.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        latest.layout(0, 0, 1080, 1800); // binds the list's header
        ConvenientBanner<?> shown = find(latest, ConvenientBanner.class);
        assertNotNull("banner on the latest list", shown);
        // The banner's pager has one page, for the one Banner saved.
        ViewPager pages = find(shown, ViewPager.class);
        assertEquals(1, pages.getAdapter().getCount());
        // Drains the activities started so far, so the click's intent is the next one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        pages.getChildAt(0).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.example.com/summer", link.getDataString());

        // The pager next to the tab strip is found from the strip's grandparent and starts on page
        // 0.
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) home.findViewById(R.id.tabs);
        ViewPager lists = (ViewPager) ((View) tabs.getParent().getParent()).findViewById(R.id.pager);
        assertEquals(0, lists.getCurrentItem());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // After clicking the second tab in the strip's first child, the queued work runs, and the
        // pager must then show page 1.
        TestApp.idle();
        assertEquals(1, lists.getCurrentItem());
    }
}
