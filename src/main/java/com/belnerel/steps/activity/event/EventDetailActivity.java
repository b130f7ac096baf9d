/*
 * Shows one stored event as a zoomable list of its steps, grouped into pinned sections, under a
 * cover image header. Buttons add a step, show expenses, open the paid screen for unpaid users and
 * open a menu of event actions. onCreate binds the views, loads the Event named by the "event_id"
 * extra and calls initEventPage, which builds the list, listeners and menu labels, or shows a
 * toast and finishes when no event was loaded. The steps field is the working list that
 * reloadSteps orders into the adapter before refreshing the empty view, the header text and the
 * PersonalEventView list. A static instance lets other code reach or close the live activity.
 * onActivityResult chains the photo pick (request 0) to cropping (request 2) and then to assigning
 * a new cover.
 */
package com.belnerel.steps.activity.event;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.Model;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.CoverPopup;
import com.belnerel.steps.activity.general.OnCoverLoadFinishListener;
import com.belnerel.steps.activity.step.StepListViewAdapter;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.asyncTask.DeleteFileTask;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.PermissionUtil;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.SocialShareService;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.thirdParty.crop.CropNewActivity;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;
import com.belnerel.steps.thirdParty.listview.PullToZoomListView;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.CircleImageView;
import com.marshalchen.common.ui.ToastUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class EventDetailActivity extends BaseSwipeBackActivity {
    /**
     * Set in onCreate and cleared in onDestroy or loadWindowAnimations. Only one activity is
     * tracked, so a newer one overwrites the reference.
     */
    private static EventDetailActivity instance;
    /**
     * Header text views found in initHeaderViews. They stay null until then, which is why
     * setTitleText and setInfoText check them first.
     */
    private TextView titleView, infoView;
    private CircleImageView faceView;

    protected StepListViewAdapter adapter;

    @InjectView(R.id.iv_add) ImageView ivAdd;
    @InjectView(R.id.iv_back) ImageView ivBack;
    @InjectView(R.id.iv_download) ImageView ivDownload;
    @InjectView(R.id.iv_event_cover) ImageView ivEventCover;
    @InjectView(R.id.iv_expense) ImageView ivExpense;
    @InjectView(R.id.iv_more) protected ImageView ivMore;
    @InjectView(R.id.listview) protected PinnedSectionZoomListView listView;
    @InjectView(R.id.ll_add) LinearLayout llAddStep;
    @InjectView(R.id.ll_back) LinearLayout llBack;
    @InjectView(R.id.ll_download) LinearLayout llDownload;
    @InjectView(R.id.ll_expense) LinearLayout llExpense;
    @InjectView(R.id.ll_listview_container) LinearLayout llListContainer;
    @InjectView(R.id.ll_more) protected LinearLayout llMore;
    @InjectView(R.id.tv_test) TextView tvTest;
    @InjectView(R.id.drawer_layout) protected DrawerLayout drawerLayout;

    private CoverPopup coverPopup;
    /**
     * Stays null when the intent has no non-zero event_id; initEventPage then finishes the
     * activity.
     */
    protected Event event=null;
    /**
     * Working copy of the event's steps. refreshSteps replaces it from the event, addStep appends
     * to it, and reloadSteps rebuilds the adapter from it.
     */
    private List<Step> steps = new ArrayList<>();
    /**
     * Placeholder attached to llListContainer while the adapter is empty. It is non-null exactly
     * while it is attached.
     */
    private View emptyView = null;
    /**
     * Menu labels filled by initStepActions and initEventActions. The index of each label is the
     * position the dialog click handlers switch on.
     */
    private String[] stepActions = new String[2];
    private String[] eventActions = new String[4];
    /**
     * Created on the thread that builds the activity, so posted runnables run on the main thread.
     */
    private Handler handler = new Handler();
    private Runnable coverRunnable;

    /**
     * Copies the event's title and detail into the header views. A null detail clears the info
     * text.
     */
    private void updateEventInfo() {
        if (event == null) {
            return;
        }
        setTitleText(event.getTitle());
        if (event.getDetail() != null) {
            setInfoText(event.getDetail());
        } else {
            setInfoText(null);
        }
    }

    /**
     * Finishes the tracked activity, if there is one, and clears the static reference, so
     * getInstance returns null until another onCreate runs.
     */
    public static void loadWindowAnimations(){
        if (instance != null){
            instance.finish();
            instance = null;
        }
    }

    public static EventDetailActivity getInstance(){
        return instance;
    }

    /**
     * Fills the four event menu labels. The last label depends on the isPublic flag (1 gives
     * unpublish, anything else gives publish), so setEvent reruns this when a new event object
     * arrives.
     */
    private void initEventActions() {
        if (event == null) {
            return;
        }
        eventActions[0] = getString(R.string.base_info);
        eventActions[1] = getString(R.string.adjust_event);
        eventActions[2] = getString(R.string.share_event);
        if (event.getIsPublic() == 1) {
            eventActions[3] = getString(R.string.un_publish_event);
        } else {
            eventActions[3] = getString(R.string.publish_event);
        }
    }

    private void initStepActions() {
        stepActions[0] = getString(R.string.edit_step);
        stepActions[1] = getString(R.string.delete_step);
    }


    /**
     * Rebuilds the list from the steps field: it clears the adapter, lets StepService order the
     * steps (the adapter is passed in as well) and re-adds them in that order. It then updates the
     * placeholder, recomputes the event detail from the adapter, refreshes the header text and
     * refreshes PersonalEventView if that screen is alive. The adapter must already exist, which
     * refreshSteps and addStep check.
     */
    private void reloadSteps() {
        adapter.clear();
        List<Step> arrangedSteps = StepService.getInstance().arrangeStepsDefault(steps, adapter);
        for (Step step : arrangedSteps) {
            adapter.addStep(step);
        }
        updateEmptyView();
        //need to refresh detail data
        EventService.getInstance().updateDetailFromAdapter(this, event, adapter);
        updateEventInfo();
        PersonalEventView eventView = PersonalEventView.getInstance();
        if (eventView != null) {
            eventView.refreshList();
        }
    }

    /**
     * When the bitmap arrives, the blur on the list header is posted to handler rather than
     * applied inside the callback, so it runs on the main thread after the current message.
     */
    private void loadCoverImage() {
        EventService.getInstance().loadCoverImage(event,ivEventCover, this, new OnCoverLoadFinishListener() {
            @Override
            public void onCoverLoadFinish(View view, final Bitmap bitmap) {
                coverRunnable=new Runnable() {
                    @Override
                    public void run() {
                        listView.setCoverBlurEfect(bitmap);
                    }
                };
                handler.post(coverRunnable);
            }
        });
    }

    //hide buttons
    protected void hideButtons() {
        llAddStep.setVisibility(View.GONE);
        llDownload.setVisibility(View.GONE);
    }

    public void dismissCoverPopup() {
        if (coverPopup != null) {
            coverPopup.dismiss();
        }
    }

    /**
     * Order matters: initListView creates the adapter, icons and header views that the later steps
     * work with, and bindListeners reads the list's header view. With no event, the page is
     * abandoned with a toast before any view setup.
     */
    protected void initEventPage() {
        if (event == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            this.finish();
            return;
        }
        initListView();
        bindListeners();
        initStepActions();
        initEventActions();
        lockDrawer();
    }

    /**
     * Wires the add button and taps on list items. The add handler shows the cover popup and then
     * starts step creation with the next step number: with 3 current steps it passes 4, and with a
     * null step list it passes 1.
     */
    protected void bindListeners() {
        final EventDetailActivity activity = this;
        llAddStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CommonUtils.isClickAllowed()) return;

                AVAnalytics.onEvent(activity, "Float_Button_Actions", "Add_Step");
                showCoverPopup();
                if (event == null) {
                    return;
                }
                int tmp;
                List<Step> stepList = event.currentSteps();
                if (stepList != null) {
                    tmp = stepList.size() + 1;
                } else {
                    tmp = 1;
                }
                UIHelper.getInstance().startStepCreateChoose(activity, event.getId(), tmp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onStepClick(parent, position);
            }
        });
        // View.setTop moves the header's top edge to 100 pixels without a layout pass, and a later
        // layout of the list can move it again.
        listView.getHeaderView().setTop(100);
    }

    /**
     * Locks the drawer closed so it cannot be swiped open.
     */
    protected void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }



    //init listview header
    protected void initListView() {
        // The adapter is created and attached before the event check, so adapter is non-null once
        // this method has run.
        adapter = new StepListViewAdapter(this, R.layout.item_step_list);
        listView.setAdapter(adapter);
        if (event == null) {
            return;
        }
        // The step list is replaced by what the event returns for its current row status. When
        // that is null or empty, only the empty placeholder is shown.
        steps = event.steps(event.getRowStatus());
        if (steps != null && steps.size() > 0) {
            List<Step> arrangedSteps = StepService.getInstance().arrangeStepsDefault(steps, adapter);
            for (Step step : arrangedSteps) {
                adapter.addStep(step);
            }
        } else {
            updateEmptyView();
        }

        IconicFontDrawable plusIcon = new IconicFontDrawable(this);
        plusIcon.setIcon(StepIcon.PLUS);
        // The add icon takes the theme color, while the bar icons below are drawn in white.
        plusIcon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivAdd.setBackground(plusIcon);

        IconicFontDrawable backIcon = new IconicFontDrawable(this);
        backIcon.setIcon(StepIcon.LEFT);
        backIcon.setIconColor(getResources().getColor(R.color.white));
        ivBack.setBackground(backIcon);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IconicFontDrawable expenseIcon = new IconicFontDrawable(this);
        expenseIcon.setIcon(StepIcon.EXPENSE);
        expenseIcon.setIconColor(getResources().getColor(R.color.white));
        ivExpense.setBackground(expenseIcon);

        IconicFontDrawable downloadIcon = new IconicFontDrawable(this);
        downloadIcon.setIcon(StepIcon.IMPORT);
        downloadIcon.setIconColor(getResources().getColor(R.color.white));
        ivDownload.setBackground(downloadIcon);

        final EventDetailActivity activity =this;
        llExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CommonUtils.isClickAllowed()) return;

                UIHelper.getInstance().startExpenseSummary(activity, event.getId());
            }
        });

        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) return;
                // Paid users get no action from this button here.
                if (!CommonMethod.isPaidUser()) {
                    UIHelper.getInstance().startPaid(activity);
                }
            }
        });

        initMoreButton();

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items of type 0 open the step sheet. Returning true in every case consumes
                // the long press, so it never also fires the item click.
                PinedSection pinedSection = (PinedSection) parent.getAdapter().getItem(position);
                if (pinedSection != null && pinedSection.type == 0) {
                    // Converts the list position into a step position by subtracting
                    // adapter.countSectionsBefore(position - 1). For example, at position 5 with
                    // that call returning 2, the action sheet receives 3.
                    int tmpPosition = position - adapter.countSectionsBefore(position - 1);
                    showStepActionSheet(pinedSection.step, tmpPosition);
                }
                return true;
            }
        });
        //zoom part

        ViewGroup.LayoutParams eventCoverParams = ivEventCover.getLayoutParams();
        // The cover is sized to a 2:1 box across the screen width: a 1080 px wide display gives a
        // 540 px tall cover.
        int width = UIHelper.getInstance().getDisplaySize(this).x;
        int height = width / 2;
            eventCoverParams.height = height;
            ivEventCover.setLayoutParams(eventCoverParams);
        // Runs after the cover is sized, because initHeaderViews starts loading the cover image
        // into it.
        initHeaderViews();
        // The header is 52 dp shorter than the cover; on the 1080 px example, the height passed is
        // 540 minus 52 dp converted to pixels.
        listView.setHeaderViewSize(width, height - BasicUiUtils.dip2px(this, 52));
        UIHelper.getInstance().disableOverScroll(listView);
        listView.setCoverView(ivEventCover, height);
    }

    /**
     * Reloads the steps from the event and rebuilds the list. It does nothing before initListView
     * has created the adapter, or when no event is loaded.
     */
    public void refreshSteps() {
        if (adapter != null && event != null) {
            steps = event.steps(event.getRowStatus());
            reloadSteps();
        }
    }

    /**
     * Re-reads the event row by its id so saved edits are picked up, but refreshes only the title.
     * The info text and menu labels keep their old values.
     */
    public void reloadEvent() {
        if (event == null) {
            return;
        }
        event = Model.load(Event.class, event.getId());
        setTitleText(event.getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the social sign-in
        // callbacks handled in the default branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    ArrayList<String> photos =
                            data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (photos.size() == 1) {
                        String imageUri = "file://" + photos.get(0);
                        final Intent intent = new Intent(this, CropNewActivity.class);
                        intent.putExtra("image", imageUri);
                        intent.putExtra("width", 2000);
                        intent.putExtra("height", 1500);

                        this.startActivityForResult(intent, 2);
                    }
                    break;
                case 2:
                    if (data == null) {
                        return;
                    }
                    Bundle croppedImage = data.getExtras();
                    if (croppedImage == null) {
                        return;
                    }
                    // The crop returns the new image's location under the "data" extra.
                    String imageUri = croppedImage.getString("data");
                    if (event == null) {
                        return;
                    }
                    // Any previous cover file is deleted in the background before the new cover is
                    // assigned.
                    if (BasicUtils.judgeNotNull(event.getCoverImage())) {
                        new DeleteFileTask(this, event.getCoverImage().getStoredName()).execute();
                    }
                    EventService.getInstance().assignCoverImage(this, event, imageUri);
                    // The header is reset and the cover reloaded so the zoom header and its blur
                    // show the new image, and the event list screen is refreshed to match.
                    listView.resetHeader();
                    loadCoverImage();
                    PersonalEventView eventView = PersonalEventView.getInstance();
                    if (eventView != null) {
                        eventView.refreshList();
                    }
                    break;
                default:
                    // Any other request code goes to the social share sign-in handler registered
                    // for that code, if one exists.
                    UMSsoHandler ssoHandler = SocialShareService.getInstance().getSocialService().getConfig().getSsoHandler(requestCode);
                    if (ssoHandler != null) {
                        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        ButterKnife.inject(this);
        instance=this;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra or an id of 0 leaves event null, which initEventPage handles by
            // finishing.
            long id = intent.getLongExtra("event_id", 0);
            if (id != 0) {
                event = Model.load(Event.class, id);
            }
        }
        initEventPage();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference before teardown.
        instance=null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10003) {
            // A granted first result retries pickPhoto. An empty result array, as on a cancelled
            // request, does nothing.
            if (grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhoto();
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The popup is built on the first focus gain and kept afterwards. showCoverPopup does
        // nothing until then.
        if (hasFocus && coverPopup == null) {
            coverPopup = new CoverPopup(this);
        }
    }

    /**
     * When the permission check fails, nothing starts here; onRequestPermissionsResult reruns this
     * method if request 10003 is granted. The picker allows one photo and offers the camera, and
     * its result returns as request 0.
     */
    public void pickPhoto() {
        if (PermissionUtil.checkAndRequestStoragePermissions(this)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            intent.setPhotoCount(1);
            intent.setShowCamera(true);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Both the zoom header and the cover image open the photo picker, so either tap can start a
     * cover change.
     */
    protected void bindHeaderClicks() {
        listView.setOnHeadViewClickListener(new PullToZoomListView.OnHeadViewClickListener() {
            @Override
            public void onHeadViewClick() {
                if (!CommonUtils.isClickAllowed()) return;
                pickPhoto();
            }
        });

        ivEventCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) return;
                pickPhoto();
            }
        });
    }

    /**
     * Empty hook that initHeaderViews calls with the face view before setting its image;
     * subclasses can override it.
     */
    protected void onCoverBound(ImageView ivCover) {

    }

    /**
     * Looks up the title and info views in the list header and binds the cover taps. For events
     * whose row status is "Temp", it shows the owner's face as a default profile bitmap, replaced
     * by the profile URL's image when one exists. It ends by loading the cover and filling the
     * header text, which needs titleView and infoView set first.
     */
    protected void initHeaderViews() {
        if (listView == null) {
            return;
        }
        View headerView = listView.getHeaderView();

        bindHeaderClicks();
        titleView = ((TextView) headerView.findViewById(R.id.tv_title));
        infoView = (TextView) headerView.findViewById(R.id.tv_info);

        if (event != null) {
            if ("Temp".equals(event.getRowStatus())) {
                //set user profile if it's temp event
                if (event != null && event.getUser() != null) {
                    Document document = event.getUser().getProfile();
                    faceView = (CircleImageView) headerView.findViewById(R.id.iv_face);
                    faceView.setVisibility(View.VISIBLE);
                    onCoverBound(faceView);
                    faceView.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(getResources()));
                    if (document != null && BasicUtils.judgeNotNull(document.getUrl())) {
                        ImageUtils.displayImage(document.getUrl(), faceView);
                    }
                }
            }
        }
        loadCoverImage();
        updateEventInfo();
    }

    protected void initMoreButton() {
        IconicFontDrawable moreIcon = new IconicFontDrawable(this);
        moreIcon.setIcon(StepIcon.MORE);
        moreIcon.setIconColor(getResources().getColor(R.color.white));
        ivMore.setBackground(moreIcon);
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    /**
     * Shows the popup centered in the window, using llAddStep as the anchor view.
     */
    public void showCoverPopup() {
        if (coverPopup != null) {
            coverPopup.showAtLocation(llAddStep, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Inflates the placeholder at most once and removes it once the list has items, so repeated
     * calls never stack copies.
     */
    protected void updateEmptyView() {
        if (adapter.isEmpty()) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(this).inflate(R.layout.viewstub_event_detail_empty_view, null);
                llListContainer.addView(emptyView);
            }
        } else {
            if (emptyView != null) {
                llListContainer.removeView(emptyView);
                emptyView = null;
            }
        }
    }


    /**
     * Builds the dialog from eventActions, so each position matches a label set in
     * initEventActions: 0 edits the event, 1 reorders steps, 2 shares and 3 publishes or
     * unpublishes. Every choice ends by dismissing the dialog.
     */
    protected void showMoreMenu() {
        AVAnalytics.onEvent(this, "Bar_Button_Actions", "Event_Actions_More");
        final NormalListDialog listDialog = new NormalListDialog(this, eventActions);
        listDialog.title(getString(R.string.choose_action)).show();
        listDialog.titleBgColor(getResources().getColor(CommonMethod.getThemeColor()));
        final EventDetailActivity activity = this;
        listDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    AVAnalytics.onEvent(activity, "Bar_Button_Actions", "Edit_Event");
                    UIHelper.getInstance().startEventEdit(activity, event.getId());
                } else if (position == 1) {
                    AVAnalytics.onEvent(activity, "Bar_Button_Actions", "Reorder_Steps");
                    UIHelper.getInstance().startMsgStepOrderChange(activity, event.getId());
                    fadeInTransition();
                } else if (position == 2) {
                    AVAnalytics.onEvent(activity, "Float_Button_Actions", "Share");
                    SocialShareService.getInstance().shareEvent(activity, event);
                } else if (position == 3) {
                    // Unpublishing starts at once behind a loading dialog. Publishing waits until
                    // the snackbar action is clicked, and only then shows the loading dialog and
                    // publishes.
                    if (event.getIsPublic() == 1) {
                        LoadingDialog.getInstance(activity).showDefaultLoading();
                        AVAnalytics.onEvent(activity, "Float_Button_Actions", "Unpublish");
                        EventService.getInstance().unpublishEvent(activity, event);
                    } else {
                        AVAnalytics.onEvent(activity, "Float_Button_Actions", "Publish");
                        UIHelper.getInstance().showSnackbar(activity, getResources().getString(R.string.confirm_publish), new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                LoadingDialog.getInstance(activity).showDefaultLoading();
                                EventService.getInstance().publishEvent(activity, event);
                            }
                        });
                    }
                }
                listDialog.dismiss();
            }
        });

    }

    /**
     * Does nothing until initHeaderViews has found the title view.
     */
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * @param position position of the step with section headers left out
     */
    private void showStepActionSheet(final Step step, final int position) {
        // Item 0 opens the editor with the step and its section-free position. Item 1 deletes the
        // step only after the snackbar action is clicked.
        final EventDetailActivity activity = this;
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stepActions, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (which == 0) {
                    UIHelper.getInstance().startStepEditor(activity,position,step);
                } else if (which == 1) {
                    UIHelper.getInstance().showSnackbar(activity, getString(R.string.confirm_delete_step), new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            StepService.getInstance().deleteStepAndRefresh(step, true);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the event and rebuilds the menu labels so the publish item matches the new event's
     * flag. The list and the header text are not refreshed here.
     */
    public void setEvent(Event event) {
        this.event = event;
        //update event menu info
        initEventActions();
    }

    public void setInfoText(String infoText) {
        if (infoView != null) {
            infoView.setText(infoText);
        }
    }

    /**
     * Items of type 1 are ignored. Any other item's listPosition is converted through
     * adapter.getItemOffset into the index opened in the step detail screen.
     */
    protected void onStepClick(AdapterView<?> parent, int position) {
        PinedSection pinedSection = (PinedSection) parent.getAdapter().getItem(position);
        if (pinedSection != null) {
            if (pinedSection.type != 1) {
                int tmpPosition = adapter.getItemOffset(pinedSection.listPosition);
                UIHelper.getInstance().startStepDetail(this, event.getId(), tmpPosition);
            }
        }
    }

    /**
     * Appends to the working list only, then rebuilds the whole list through reloadSteps. It is
     * ignored before the adapter exists.
     */
    public void addStep(Step step) {
        if (adapter != null) {
            steps.add(step);
            reloadSteps();
        }
    }
}
