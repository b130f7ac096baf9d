/*
 * Full-screen photo pager that shows images either from a Step's documents, when a non-zero step
 * id is passed in the intent, or from a URL array extra, starting at a given index. onCreate
 * configures the shared ImageLoader, builds an ImagePagerAdapter over whichever source applies and
 * binds a circle indicator to the pager. The adapter records a per-page loaded flag: the
 * page-change listener reads it to show a loading dialog when scrolling settles on an unloaded
 * page, and the image-loading callbacks hide that dialog on completion or failure. Tapping an
 * image toggles the back button's alpha through animators created on first use, and any scroll
 * while the button is visible hides it.
 */
package com.belnerel.steps.thirdParty.photoview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.Model;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackOriginalActivity;
import com.belnerel.steps.custom.util.ui.AnimationUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.DocumentService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.belnerel.steps.thirdParty.photoview.gestures.OnImageViewTouchListener;
import com.belnerel.steps.thirdParty.viewpagerindicator.CirclePageIndicator;
import com.belnerel.steps.thirdParty.viewpagerindicator.HackyViewPager;
import com.belnerel.steps.thirdParty.viewpagerindicator.PageIndicator;
import com.marshalchen.common.ui.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoViewActivity extends BaseSwipeBackOriginalActivity {

    @InjectView(R.id.btn_back)Button btnBack;

    @InjectView(R.id.pager)
    HackyViewPager pager;
    DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Page selected first, taken from the "index" extra; it stays 0 when the extra is absent.
     */
    private int startIndex;
    /**
     * While false, each bitmap loaded for a document-backed page is passed to
     * ImageUtils.copyDocumentImage.
     */
    private boolean noCache = false;
    /**
     * Starts true in the constructor; the touch listener flips it and a scroll clears it, so it
     * always matches the state the last animation moved the button to.
     */
    private boolean controlsVisible;
    PageIndicator indicator;
    /**
     * Both animators are built lazily, reused on later calls and cancelled in onDestroy.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public PhotoViewActivity(){
        super();
        startIndex = 0;
        controlsVisible = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // Must follow setContentView, because the views it looks up come from the layout just set.
        ButterKnife.inject(this);

        // Runs before any adapter exists, so the loader is configured before the first
        // displayImage call.
        initImageLoader(this);

        btnBack.setOnClickListener(backClickListener);
        Intent intent = getIntent();
        String[] url = null;
        Step step = null;

        try {
            if (intent != null) {
                // The URL array is optional; url stays null when the extra is missing.
                if (intent.getStringArrayExtra("URL") != null) {
                    url = intent.getStringArrayExtra("URL");
                }
            }
            if (intent != null) {
                startIndex = intent.getIntExtra("index", 0);

                // A stepId of 0 means no step was passed; any other value loads the Step row with
                // that id.
                long stepId = intent.getLongExtra("stepId", 0L);
                if (stepId != 0L) {
                    step = Model.load(Step.class, stepId);
                }
            }

        } catch (Exception ex) {
            // On any exception while reading extras or loading the step, a short error toast is
            // shown and finish is requested.
            ToastUtil.showShort(PhotoViewActivity.this, "\u56fe\u7247\u52a0\u8f7d\u51fa\u9519..");
            finish();
        }


        // Black is shown as the stub, for an empty URI and on failure; nothing is cached in memory
        // or on disk, and each view is reset before loading and scaled EXACTLY as ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.color.Black)
                .showImageForEmptyUri(R.color.Black)
                .showImageOnFail(R.color.Black)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(false)
                .build();

        ImagePagerAdapter adapter;
        //Use step instead of url if step is provided
        if(step != null){
            // The pager is backed by the step's photos for its current row status rather than by
            // URLs.
            adapter = new ImagePagerAdapter(step.photos(step.getRowStatus()));

            pager.setAdapter(adapter);
            if ("Current".equals(step.getRowStatus())) {
                noCache = false;
            }
        }
        else {
            // url may still be null here, in which case getCount returns 0 and the pager shows no
            // pages.
            adapter = new ImagePagerAdapter(url);
            pager.setAdapter(adapter);
        }

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Runs after the adapter is attached, so startIndex refers to a page of the chosen source.
        pager.setCurrentItem(startIndex);

        // A final copy so the anonymous listener below can capture the adapter.
        final ImagePagerAdapter pagerAdapter = adapter;

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // The first scroll-state change while the button is visible fades it out.
                if(controlsVisible){
                    controlsVisible = false;
                    hideControls();
                }
                int page = pager.getCurrentItem();
                // The dialog is shown only when scrolling has settled on a page whose image has
                // neither completed nor failed; the load callbacks hide it again.
                if ((state == ViewPager.SCROLL_STATE_IDLE) && (!pagerAdapter.isPageLoaded(page))) {
                    LoadingDialog.getInstance(PhotoViewActivity.this).showLoadingRes(R.string.msg_loading_photo);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }

        });

        // Covers the initial page; the first onLoadingComplete or onLoadingFailed hides it.
        LoadingDialog.getInstance(PhotoViewActivity.this).showLoadingRes(R.string.msg_loading_photo);

    }

    @Override
    protected void onDestroy() {
        // Stops any pending alpha animation on btnBack before the activity is torn down.
        cancelAnimator(showAnimator);
        cancelAnimator(hideAnimator);
        super.onDestroy();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only a click on btn_back finishes the activity; any other view id falls through to
            // default and does nothing.
            switch (view.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the back button.
     */
    private void showControls() {
        // Built once to fade from alpha 0 to 1 over 300 ms, then restarted on every call.
        if (showAnimator == null) {
            showAnimator = AnimationUtils.getInstance().animateAlpha(btnBack, 0f, 1f, 300);
        }
        showAnimator.start();
    }

    /**
     * Hides the back button.
     */
    private void hideControls() {
        // Mirror of showControls, fading from 1 to 0 over 300 ms.
        if (hideAnimator == null) {
            hideAnimator = AnimationUtils.getInstance().animateAlpha(btnBack, 1f, 0f, 300);
        }
        hideAnimator.start();
    }

    /**
     * Cancels the animator if it is started or running.
     */
    private void cancelAnimator(ObjectAnimator animator) {
        // The null check covers an animator that was never created because the controls were never
        // toggled.
        if (animator != null && (animator.isStarted() || animator.isRunning())) {
            animator.cancel();
        }
    }

    // For image loader library.
    public void initImageLoader(Context context) {
        // Loader threads run two levels below normal priority, only one size of each image is kept
        // in memory, disk-cache files are named by MD5, and LIFO order loads the most recently
        // requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        imageLoader.init(config);
    }




    /**
     * Inner class. Implement PagerAdapter of Touch View Pager
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Each constructor sets exactly one of urls and documents; getCount and instantiateItem
         * branch on which one is non-null.
         */
        private String[] urls = null;
        private List<Document> documents = null;
        private LayoutInflater inflater;
        /**
         * Maps page position to whether its image has finished, successfully or not.
         */
        private Map<Integer, Boolean> loadedPages;

        ImagePagerAdapter(String[] url) {
            this.urls = url;
            this.documents = null;
            inflater = getLayoutInflater();
            loadedPages = new HashMap<>();
        }

        ImagePagerAdapter(List<Document> documents) {
            this.urls = null;
            this.documents = documents;
            inflater = getLayoutInflater();
            loadedPages = new HashMap<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the page view; its loadedPages entry is kept.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // documents is checked first; with neither source set the count is 0.
            if(this.documents != null){
                return this.documents.size();
            }
            else if(this.urls != null){
                return this.urls.length;
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Marks the page unloaded before the load starts, so isPageLoaded reports false until
            // a callback runs.
            loadedPages.put(position, false);
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

            String url = null;
            if(this.urls != null){
                // URL-array entries are converted with toFileUrl before loading.
                url = DocumentService.getInstance().toFileUrl(this.urls[position]);
            }
            else {
                Document doc = documents.get(position);
                // A document's own URL is used unless it has a stored name, in which case the file
                // URL built from that name replaces it.
                url = doc.getUrl();
                if(doc.getStoredName() != null){
                    url = DocumentService.getInstance().toFileUrl(doc.getStoredName());
                }
            }
            // Parameters are stripped from whichever URL was chosen before it is passed to the
            // loader.
            String newUrl = ImageUtils.stripImageParams(url);
            imageLoader.displayImage(newUrl, imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    // Besides the toast, a failure hides the dialog and marks the page as done, so
                    // scrolling back to it does not show the dialog again.
                    ToastUtil.showShort(PhotoViewActivity.this, message);
                    LoadingDialog.getInstance(PhotoViewActivity.this).hideLoading();
                    loadedPages.put(position, true);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    LoadingDialog.getInstance(PhotoViewActivity.this).hideLoading();
                    // Copying happens only for document-backed pages while caching is allowed,
                    // using the document at this page's position.
                    if(!noCache && documents != null) {
                        ImageUtils.copyDocumentImage(documents.get(position), loadedImage);
                    }
                    loadedPages.put(position, true);
                }
            });

            imageView.setOnImageViewTouchListener(touchListener);
            // Index 0 inserts the page layout ahead of the container's existing children.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the inflated layout, so a page matches
            // only its own view.
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state across recreation.
            return null;
        }

        /**
         * False from instantiation until the image completes or fails loading.
         */
        public boolean isPageLoaded(int position){
            // Reads the flag written by instantiateItem and the load callbacks; for example, page
            // 2 reads false right after it is instantiated and true once its image completes or
            // fails. A null map counts as loaded.
            if(loadedPages != null)
                return loadedPages.get(position);
            return true;
        }
    }

    /**
     * On touch listener of image view.
     * Toggles the visibility of the back button.
     */
    private OnImageViewTouchListener touchListener = new OnImageViewTouchListener() {
        @Override
        public void onImageViewTouch() {
            // The animation chosen depends on the current flag, which is then inverted so it
            // records the visibility just animated to.
            if(controlsVisible){
                hideControls();
            }
            else{
                showControls();
            }
            controlsVisible = !controlsVisible;
        }
    };
}
