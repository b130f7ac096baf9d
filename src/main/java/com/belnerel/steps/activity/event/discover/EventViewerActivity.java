/*
 * Shows another user's event read-only on top of the detail screen, adding a social bar for
 * copying, liking, favoriting and commenting. initEventPage rejects a missing or unsupported
 * event, starts the detail download, wires the bar, builds its icons and then asks the cloud for
 * the current like and favorite status. The liked and favorited flags are shared between those
 * status callbacks and the toggle methods. Each toggle flips its flag and updates the UI before
 * its cloud request, and flips back if the reply is not a Boolean true. replaceEvent and
 * updateCommentCount let outside code refresh what is shown.
 */
package com.belnerel.steps.activity.event.discover;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.asyncTask.EventCopyTask;
import com.belnerel.steps.custom.asyncTask.EventDetailDownLoadTask;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.SocialShareService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class EventViewerActivity extends EventDetailActivity {
    /**
     * Null until initEventPage builds it, so every later use checks for null before setting an
     * icon.
     */
    IconicFontDrawable collectionIcon;
    @InjectView(R.id.ll_event_social)
    LinearLayout llEventSocial;
    @InjectView(R.id.ll_copy_event)
    LinearLayout llEventCopy;
    @InjectView(R.id.iv_copy_event)
    ImageView ivEventCopy;
    @InjectView(R.id.ll_likes)
    LinearLayout llLikes;
    @InjectView(R.id.iv_likes)
    ImageView ivLikes;
    private IconicFontDrawable likeIcon;
    @InjectView(R.id.iv_comment)
    ImageView ivComment;
    @InjectView(R.id.tv_comment)
    TextView tvComment;
    @InjectView(R.id.ll_comment)
    LinearLayout llComment;
    @InjectView(R.id.iv_collection)
    ImageView ivCollection;
    @InjectView(R.id.ll_collection)
    LinearLayout llCollection;
    @InjectView(R.id.tv_likes)
    TextView tvLikes;
    /**
     * Filled by loadCopyOptions. Index 0 holds the copy_event_with_expense label and leads
     * showCopyDialog to run EventCopyTask with true; index 1 leads to false.
     */
    private String[] copyOptions = new String[2];
    /**
     * These flags start false and are overwritten by the status callbacks. Each toggle flips its
     * flag before sending the request, so the flag decides whether an add or a delete call is
     * made.
     */
    private boolean liked = false;
    private boolean favorited = false;

    private void loadCollectionStatus() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventCloudId", event.getCloudId());
        // A null reply, as when the call fails, leaves favorited unchanged and only reattaches the
        // current icon.
        AVCloud.callFunctionInBackground("getFavoriteStatusForEvent", params, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean aBoolean, AVException e) {
                if (aBoolean == null) {
                    ivCollection.setBackground(collectionIcon);
                    return;
                }
                favorited = aBoolean;
                if (favorited) {
                    if (collectionIcon != null) {
                        collectionIcon.setIcon(StepIcon.STAR);
                    }
                } else {
                    if (collectionIcon != null) {
                        collectionIcon.setIcon(StepIcon.UNSTAR);
                    }
                }
                if (ivCollection != null) {
                    ivCollection.setBackground(collectionIcon);
                }
            }
        });
    }

    private void loadLikeStatus() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventCloudId", event.getCloudId());
        AVCloud.callFunctionInBackground("getLikeStatusForEvent", params, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean aBoolean, AVException e) {

                // On a null reply, the like flag keeps its last value and the icon stays as it
                // was.
                if (aBoolean == null) {
                    ivLikes.setBackground(likeIcon);
                    return;
                }
                liked = aBoolean;
                if (liked && likeIcon != null) {
                    likeIcon.setIcon(StepIcon.LIKE);
                } else if (!liked && likeIcon != null) {
                    likeIcon.setIcon(StepIcon.DISLIKE);
                }
                if (ivLikes != null) {
                    ivLikes.setBackground(likeIcon);
                }

            }
        });
    }

    private void loadEventDetail() {

        if (event != null && getIntent() != null) {

            // Both extras default to -1 when the intent lacks them, and they are passed unchanged
            // to EventDetailDownLoadTask.
            int position = getIntent().getIntExtra("position", -1);
            int source = getIntent().getIntExtra("source_type", -1);
            new EventDetailDownLoadTask(this, event, position, source).execute();

        }
    }

    private void loadCopyOptions() {
        //两种复制方式
        Resources res = getResources();
        copyOptions[0] = res.getString(R.string.copy_event_with_expense);
        copyOptions[1] = res.getString(R.string.copy_event);
    }

    @Override
    protected void initEventPage() {
        // The event checks come before any view setup, so a missing or unsupported event closes
        // the screen with a toast and nothing else runs.
        if (event == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            this.finish();
            return;
        }
        if (!EventService.getInstance().isAppVersionSupported(this)) {
            ToastUtil.showShort(this, R.string.error_minversion_event);
            this.finish();
            return;
        }
        loadEventDetail();
        initListView();
        bindListeners();
        // Clears the list's long-click listener so long presses do nothing in the viewer.
        listView.setOnItemLongClickListener(null);

        hideButtons();

        llEventCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCopyDialog(event);
            }
        });

        llLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });

        llCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
        final Context viewer = this;
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startEventCommentList(viewer, event);
            }
        });

        Resources res = getResources();
        // The icons are created before loadLikeStatus and loadCollectionStatus start, so their
        // callbacks find icons to update.
        likeIcon = new IconicFontDrawable(this, StepIcon.DISLIKE);
        likeIcon.setIconColor(res.getColor(CommonMethod.getThemeColor()));
        ivLikes.setBackground(likeIcon);

        IconicFontDrawable eventCopy = new IconicFontDrawable(this, StepIcon.COPY_EVENT);
        eventCopy.setIconColor(res.getColor(CommonMethod.getThemeColor()));
        ivEventCopy.setBackground(eventCopy);

        // With 12 likes, the label shows the likes string followed by "(12)".
        tvLikes.setText(res.getString(R.string.likes)+"("+event.getLikes()+")");
        llEventSocial.setVisibility(View.VISIBLE);

        IconicFontDrawable commentIcon = new IconicFontDrawable(this, StepIcon.COMMENT);
        commentIcon.setIconColor(res.getColor(CommonMethod.getThemeColor()));
        ivComment.setBackground(commentIcon);
        tvComment.setText(res.getString(R.string.comment) + "(" + event.getComments() + ")");

        collectionIcon = new IconicFontDrawable(this, StepIcon.COLLECTION_BACK);
        collectionIcon.setIconColor(res.getColor(CommonMethod.getThemeColor()));
        ivCollection.setBackground(collectionIcon);


        loadCopyOptions();

        loadLikeStatus();
        loadCollectionStatus();

        // Locks the drawer closed so it cannot be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Flips favorited and the star icon at once, then calls addFavorite or deleteFavorite. If the
     * reply is false, null or not a Boolean, the cast or unboxing throws, and the catch flips the
     * flag and icon back. For example, starting unfavorited gives addFavorite and a star, and a
     * false reply restores the unstar icon.
     */
    private void toggleFavorite() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventCloudId", event.getCloudId());
        String method;
        if (favorited) {
            favorited = false;
            method = "deleteFavorite";
        } else {
            favorited = true;
            method = "addFavorite";
        }
        updateCollectionIcon(favorited);
        AVCloud.callFunctionInBackground(method, params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                try {
                    Boolean flag = (Boolean) o;
                    if (!flag) {
                        throw new Exception("convert error");
                    }
                } catch (Exception ex) {
                    favorited = !favorited;
                    updateCollectionIcon(favorited);
                }
            }
        });
    }

    /**
     * Turns the inherited more button into a white share icon. A click logs an analytics event and
     * passes the event to the share service.
     */
    @Override
    protected void initMoreButton() {
        IconicFontDrawable moreIcon = new IconicFontDrawable(this);
        moreIcon.setIcon(StepIcon.SHARE);
        moreIcon.setIconColor(getResources().getColor(R.color.white));
        ivMore.setBackground(moreIcon);
        final Context viewer = this;
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVAnalytics.onEvent(viewer, "Share_Event_To_Platform");
                SocialShareService.getInstance().shareEvent(EventViewerActivity.this, event);
            }
        });
    }

    /**
     * Left empty so the viewer binds no header click handlers.
     */
    @Override
    protected void bindHeaderClicks() {
    }

    /**
     * Shows copyOptions as an action sheet without a title. Positions 0 and 1 each show a copying
     * message and then run EventCopyTask with true or false. The sheet is dismissed after any
     * choice, including an unknown position.
     */
    private void showCopyDialog(final Event event) {
        Context context = this;
        final ActionSheetDialog dialog = new ActionSheetDialog(this, copyOptions, null);
        dialog.isTitleShow(false).show();
        final Context viewerContext = context;
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        LoadingDialog.getInstance(EventViewerActivity.this).showLoadingRes(R.string.msg_copying);
                        new EventCopyTask(viewerContext, EventViewerActivity.this, event, UserService.getCurrentUser(viewerContext), true).execute();
                        break;
                    case 1:
                        LoadingDialog.getInstance(EventViewerActivity.this).showLoadingRes(R.string.msg_copying);
                        new EventCopyTask(viewerContext, EventViewerActivity.this, event, UserService.getCurrentUser(viewerContext), false).execute();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a different event in place of the current one, redrawing steps, header, title and
     * counts. It then asks the cloud for the like and favorite status again, since the old flags
     * belong to the previous event.
     */
    public void replaceEvent(Event event) {
        this.event = event;
        refreshSteps();
        initHeaderViews();
        setTitleText(this.event.getTitle());
        tvLikes.setText(getResources().getString(R.string.likes) + "(" + this.event.getLikes() + ")");
        tvComment.setText(getResources().getString(R.string.comment) + "(" + this.event.getComments() + ")");
        loadLikeStatus();
        loadCollectionStatus();
    }

    @Override
    protected void onStepClick(AdapterView<?> parent, int position) {
        // Sections of type 1 do nothing when clicked. Other sections open the step viewer at the
        // adapter offset of the section's list position.
        PinedSection section = (PinedSection) parent.getAdapter().getItem(position);
        if (section == null || section.type == 1) {

        } else { //step
            UIHelper.getInstance().startStepViewer(this, event.getId(), adapter.getItemOffset(section.listPosition));
        }
    }

    /**
     * The parameter shadows the field; callers pass the field's current value. The view is reset
     * to the drawable after its icon changes.
     */
    private void updateCollectionIcon(boolean favorited) {
        if (favorited) {
            if (collectionIcon != null) {
                collectionIcon.setIcon(StepIcon.STAR);
            }
        } else {
            if (collectionIcon != null) {
                collectionIcon.setIcon(StepIcon.UNSTAR);
            }
        }
        if (ivCollection != null) {
            ivCollection.setBackground(collectionIcon);
        }
    }

    private void updateLikeState(boolean liked) {
        // The shown count is derived from the stored count, plus one on like and minus one on
        // unlike. For example, 5 becomes 6 on like, and a rollback back to 5. The new count is
        // saved on the event as well as shown.
        int likes = event.getLikes();
        if (liked) {
            if (likeIcon != null) {
                likeIcon.setIcon(StepIcon.LIKE);
            }
            likes += 1;
        } else {
            if (likeIcon != null) {
                likeIcon.setIcon(StepIcon.DISLIKE);
            }
            likes -= 1;
        }
        event.setLikes(likes);
        event.saveWithTime();
        if (tvLikes != null) {
            tvLikes.setText(getResources().getString(R.string.likes) + "(" + likes + ")");
        }
        if (ivLikes != null) {
            ivLikes.setBackground(likeIcon);
        }
    }

    /**
     * Records an analytics event for the add or remove and updates the UI before the request. It
     * reverts the same way toggleFavorite does when the reply is not a Boolean true.
     */
    private void toggleLike() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventCloudId", event.getCloudId());
        String method;
        if (liked) {
            liked = false;
            AVAnalytics.onEvent(this, "Bar_Button_Actions", "Remove_Like");
            method = "deleteLike";
        } else {
            liked = true;
            AVAnalytics.onEvent(this, "Bar_Button_Actions", "Add_Like");
            method = "addLike";
        }
        updateLikeState(liked);
        AVCloud.callFunctionInBackground(method, params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                try {
                    Boolean flag = (Boolean) o;
                    if (!flag) {
                        throw new Exception("convert error");
                    }
                } catch (Exception ex) {
                    liked = !liked;
                    updateLikeState(liked);
                }
            }
        });
    }

    @Override
    protected void onCoverBound(ImageView ivCover) {
        // A null cover is ignored. Otherwise, a click on the cover opens the event owner's user
        // page.
        if (ivCover == null) {
            return;
        }
        final Context viewer = this;
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().onUserSelected(viewer, event.getUser());
            }
        });
    }

    public void updateCommentCount(String eventCloudId, int commentCount) {
        // Counts for a different event, or with a null id, are ignored.
        if (eventCloudId == null || event == null || !(eventCloudId.equals(event.getCloudId()))) {
            return;
        }
        // The loaded count is only a lower bound of the total, so it never lowers the count.
        event.setComments(Math.max(event.getComments(), commentCount));
        // The new count is persisted only when the event has a positive id; the label is updated
        // either way.
        if (event.getId() != null && event.getId() > 0) {
            event.save();
        }
        tvComment.setText(getResources().getString(R.string.comment) + "(" + event.getComments() + ")");
    }

    /**
     * Overridden as empty, so the viewer shows no empty-view handling.
     */
    @Override
    protected void updateEmptyView() {
    }
}
