/*
 * Lists the comments of one event in a pull-to-refresh list, with a reply box at the bottom.
 * onCreate takes the Event from the intent extra "event" and finishes with a toast if it is
 * missing. Then initViews sets up the title, empty view and adapter, loadComments requests page 0,
 * and setupListeners wires the list, the send button and the reply box's slide-in; this order
 * matters because the listeners read event and commentAdapter. replyTarget starts as the event's
 * author and switches to a comment's author when that comment is tapped. Back press first resets
 * it before leaving.
 */
package com.belnerel.steps.activity.event.comment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.CommentOfEvent;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.eftimoff.androidplayer.Player;
import com.eftimoff.androidplayer.actions.property.PropertyAction;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

/** activity to list all comment of an event */
public class EventCommentListActivity extends BaseSwipeBackFragmentActivity {

    private Event event = null;
    /**
     * User the next comment is addressed to. It stays null until setupListeners runs, which is why
     * the send handler returns early on null.
     */
    private User replyTarget = null;
    private int selectedIndex = 0;
    /**
     * Display height in pixels: the base offset the reply box slides up from.
     */
    private float editTextStartY;

    /**
     * Zero-based page of comments last requested. Refresh and a successful send reset it to 0;
     * each load-more adds one.
     */
    private int commentPage;

    /* adapter */
    private EventCommentListAdapter commentAdapter;

    /* UI */
    @InjectView(R.id.swipy_list) SwipyListView swipyList;
    @InjectView(R.id.edit_text) EditText editText;
    @InjectView(R.id.ll_edit_text) LinearLayout llEdittext;
    @InjectView(R.id.toolbox_btn_send) Button btnSend;


    /** setup all event listeners */
    private void setupListeners() {

        // Set before the pre-draw listener below can call animateEditTextIn, which reads it.
        editTextStartY = UIHelper.getInstance().getDisplaySize(this).y;

        /* default reply target */
        replyTarget = event.getUser();

        /* select item to reply */
        swipyList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                CommentOfEvent commentOfEvent = commentAdapter.getItem(position);
                // A null comment leaves both the reply target and the hint unchanged.
                if (commentOfEvent != null) {
                    // The hint becomes the comment_to text followed by the username, showing whom
                    // the reply goes to.
                    replyTarget = commentOfEvent.getSource();
                    editText.setHint(getString(R.string.comment_to) +
                            replyTarget.getUsername());
                }
            }
        });

        /* btnSend of message edit text */
        final EventCommentListActivity self = this;
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!CommonUtils.isOperationAllowed()) return;
                if (replyTarget == null) {
                    /* should not happen */
                    return;
                }

                /* send message to server */
                LoadingDialog.getInstance(EventCommentListActivity.this)
                        .showDefaultLoading();
                // The EditText itself is passed rather than its text. The callback hides the
                // loading dialog first, whatever the outcome.
                ApiClient.getInstance()
                        .postComment(replyTarget.getCloudId(), editText,
                                event.getCloudId(),
                                new FunctionCallback<Boolean>() {
                                    @Override
                                    public void done(Boolean aBoolean, AVException e) {
                                        LoadingDialog.getInstance(self).hideLoading();
                                        // An exception or a false result shows the error toast. A
                                        // null result with no exception only hides the dialog.
                                        if (e == null && aBoolean != null) {
                                            if (aBoolean) {
                                                ToastUtil.showShort(self,
                                                        R.string.success_comment_event);

                                                /* update UI */
                                                editText.setText("");

                                                /* reload comments from beginning */
                                                commentPage = 0;
                                                // Starts again at page 0 with the flag false, the
                                                // same request a pull refresh makes.
                                                ApiClient.getInstance()
                                                        .loadEventComments(event.getCloudId(),
                                                                commentPage,
                                                                false,
                                                                swipyList);
                                            } else {
                                                ToastUtil.showShort(self,
                                                        R.string.error_comment_event);
                                            }
                                        } else if (e != null){
                                            ToastUtil.showShort(self,
                                                    R.string.error_comment_event);
                                        }
                                    }
                                });
            }
        });

        swipyList.setOnLoadMoreListener(new SwipyListView.LoadMoreListener() {
            @Override public void onLoadMore() {
                // Incremented before the request, so the first load-more after page 0 asks for
                // page 1.
                commentPage++;
                ApiClient.getInstance()
                        .loadEventComments(event.getCloudId(),
                                commentPage,
                                true,
                                swipyList);
            }
        });

        swipyList.setOnRefreshListener(new SwipyListView.RefreshListener() {
            @Override public void onRefresh() {
                commentPage = 0;
                ApiClient.getInstance()
                        .loadEventComments(event.getCloudId(),
                                commentPage,
                                false,
                                swipyList);
            }
        });

        /* ui animation */
        llEdittext.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override public boolean onPreDraw() {
                        // Removed on the first call so the slide-in runs once. By then llEdittext
                        // has been measured, and the animation's start offset needs that height.
                        llEdittext.getViewTreeObserver().removeOnPreDrawListener(this);
                        animateEditTextIn();
                        return true;
                    }
                });
    }

    /** load event comments from cloud */
    private void loadComments() {
        // Shows the list's refresh indicator while page 0 loads for the first time.
        swipyList.setRefreshing(true);
        ApiClient.getInstance()
                .loadEventComments(event.getCloudId(),
                        0,
                        false,
                        swipyList);
    }

    /** initialize views */
    private void initViews() {

        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.hideCompleteButton();
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.setTitle(getResources().getString(R.string.comment));

        swipyList.setEmptyView(R.layout.bubu_view_empty_comment); // set empty view

        /* set adapter for list */
        commentAdapter = new EventCommentListAdapter(this,
                R.layout.item_event_comment_list, event.getUser());
        // The adapter was built with the event's author as its currentUser. Comments addressed to
        // that author show plainly; others get an "@name: " prefix.
        swipyList.setAdapter(commentAdapter);

        /* set background and size of divider */
        swipyList.getListView().setDivider(new ColorDrawable(getResources().getColor(R.color
                .message_list_background)));
        // Dividers 8 dp tall in the message background colour separate the comments as gaps.
        swipyList.getListView().setDividerHeight(BasicUiUtils.dip2px(this, 8));

        /* style swipyList view */
        swipyList.styleListView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_comment_list);
        ButterKnife.inject(this);

        /* get reference */
        if (getIntent() != null) {
            event = (Event) getIntent().getSerializableExtra("event");
        }

        // A missing extra and a missing intent both leave event null, so the activity ends before
        // any view code reads it.
        if (event == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            this.finish();
            return;
        }

        initViews();
        loadComments();
        setupListeners();
    }

    /** animate editText transition from bottom */
    private void animateEditTextIn() {
        // Starts the box at the display height plus its own height and moves it over 300 ms at
        // constant speed. For example, a 150 px box on a 1920 px display starts 2070 px down.
        PropertyAction.Builder builder = PropertyAction.newPropertyAction(llEdittext)
                .fromTranslationY(editTextStartY + llEdittext.getMeasuredHeight())
                .duration(300)
                .interpolator(new LinearInterpolator());
        PropertyAction propertyAction = builder.build();

        Player player = Player.init();
        player.animate(propertyAction);
        player.play();
    }

    @Override
    public void onBackPressed() {
        // Leaves only when replyTarget is already the event's author, compared by reference.
        // Otherwise the first press restores the author and the hint, and a second press leaves.
        if (event != null) {
            /* if reply target is already the event creator */
            if (replyTarget == event.getUser()) {
                super.onBackPressed();
                return;
            }

            /* default reply target is event creator not latest comment */
            replyTarget = event.getUser();
        }
        if (editText != null) {
            editText.setHint(getString(R.string.add_comment));
        }
    }
}
