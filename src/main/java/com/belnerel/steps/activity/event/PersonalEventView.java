/*
 * Shows the user's events from EventService in a recycler list, with buttons to add an event, scan
 * a QR code and start a sync, and a long-press menu to copy or delete an event. The constructor
 * first inflates and injects the layout, then wires the listeners, then loads the menu text; the
 * listeners need the adapter and views created in the first step. The latest instance is kept in a
 * static field, so other code can call refreshList or stop the sync spinner through getInstance.
 * The sync icon spins by restarting a rotate animation each time it ends, for as long as syncing
 * is true.
 */
package com.belnerel.steps.activity.event;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.BubuApplication;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseView;
import com.belnerel.steps.custom.activity.CustomRecyclerView;
import com.belnerel.steps.custom.asyncTask.EventCopyTask;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.ui.ToastUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalEventView extends BaseView{

    /**
     * The last constructed view; null until the first construction and replaced by each new one.
     */
    private static PersonalEventView instance;
    private final Activity activity;

    @InjectView(R.id.icon_qr_code)
    ImageView iconQRCode;
    @InjectView(R.id.icon_sync)
    ImageView iconSync;
    @InjectView(R.id.icon_add_event)
    ImageView iconAddEvent;

    @InjectView(R.id.ll_add_event)
    LinearLayout llAddEvent;
    @InjectView(R.id.ll_qr_code)
    LinearLayout llQRCode;
    @InjectView(R.id.ll_sync)
    LinearLayout llSync;
    @InjectView(R.id.list_view)
    CustomRecyclerView listView;

    private EventListViewRecyclerAdapter adapter;
    /**
     * The constructor's context argument, used for the list item decoration.
     */
    private final Context context2;
    /**
     * Holds labels in the order copy with expenses, copy, delete; the switch cases 0 to 2 in
     * showEventMenu depend on this order.
     */
    private String[] menuItems = new String[3];
    private IconicFontDrawable syncIconDrawable;
    private Animation syncAnimation;
    /**
     * True from startSyncAnimation until stopSyncAnimation, and read each time a rotation ends.
     */
    private boolean syncing = false;


    public PersonalEventView(Context context, Activity activity) {
        super(context);
        instance = this;
        this.activity = activity;
        this.context2 = context;
        initViews();
        setupClickListeners();
        initMenuItems();
    }

    private void setupClickListeners() {
        final Context context =getContext();
        llAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                UIHelper.getInstance().startEventCreate(context);
            }
        });
        // An item tap opens the detail screen by event id and skips positions for which the
        // adapter returns null. A long press opens the copy and delete menu.
        adapter.setOnItemClickListener(new EventListViewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Event e = adapter.getItem(position);
                if (e != null) {
                    UIHelper.getInstance().startEventDetail(context, e.getId());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                showEventMenu(adapter.getItem(position));
            }
        });

        llQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                // loadWindowAnimations returns a PersonalEventActivity or null, and the scanner
                // opens only when the result is non-null.
                PersonalEventActivity personalEventActivity = PersonalEventActivity.loadWindowAnimations();
                if (personalEventActivity != null) {
                    personalEventActivity.openQrScanner();
                }
            }
        });
        llSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                // Sync starts only when EventService accepts the app version; otherwise a short
                // error toast is shown. The spinner starts before the application-level sync, so
                // the user sees feedback at once.
                if (EventService.getInstance().isAppVersionSupported(context) ){
                    AVAnalytics.onEvent(context, "Bar_Button_Actions", "Sync");
                    startSyncAnimation();
                    BubuApplication bupuApp = (BubuApplication) context.getApplicationContext();
                    bupuApp.startSync();
                }else {
                    ToastUtil.showShort(context, R.string.error_minversion_sync);
                }
            }
        });

    }
    private void initMenuItems(){
        Resources res = getContext().getResources();
        menuItems[0] = res.getString(R.string.copy_event_with_expense);
        menuItems[1] = res.getString(R.string.copy_event);
        menuItems[2] = res.getString(R.string.delete_event);
    }


    /**
     * A linear interpolator keeps the speed constant, so a restarted rotation joins the previous
     * one without easing.
     */
    private void initSyncAnimation() {
        syncAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        syncAnimation.setInterpolator(interpolator);
        syncAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {

                // keep rotating until the sync is reported finished
                if (syncing){
                    iconSync.startAnimation(syncAnimation);
                }else{
                    syncing = false;
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initViews() {
        final Context context = getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_personal_event, null);
        ButterKnife.inject(this, v);
        setView(v);


        iconQRCode.setBackground(context.getResources().getDrawable(R.drawable.qrcode));

        IconicFontDrawable iconAddEventDrawable = new IconicFontDrawable(context, StepIcon.PLUS);
        // -1 draws the icons in opaque white.
        iconAddEventDrawable.setIconColor(-1);
        iconAddEvent.setBackground(iconAddEventDrawable);
        syncIconDrawable = new IconicFontDrawable(context, StepIcon.REFRESH);
        syncIconDrawable.setIconColor(-1);
        iconSync.setBackground(syncIconDrawable);
        adapter = new EventListViewRecyclerAdapter(context);
        DestinationItemDecorationListView decoration = new DestinationItemDecorationListView(context2);
        listView.addItemDecoration(decoration);
        listView.setAdapter(adapter);
        initSyncAnimation();
        refreshList();


    }

    /**
     * Replaces the adapter's data with the user's events from EventService, treating null as an
     * empty list, then shows the list's empty state when there are no items. Does nothing until
     * both the list and the adapter exist.
     */
    public void refreshList() {
        if (listView != null && adapter != null) {
            List<Event> events = EventService.getInstance().getUserEvents();
            if (events == null) {
                events = new ArrayList<Event>();
            }

            adapter.setEvents(events);
            Log.d("eventlog","personal event view");
        if (adapter.getItemCount() == 0){
            listView.showEmpty();
        }else{
            listView.hideEmpty();
        }
        }
    }

    /**
     * Only clears syncing: the running rotation finishes its turn, and onAnimationEnd then does
     * not restart it.
     */
    public void stopSyncAnimation() {
        if (syncIconDrawable != null && iconSync != null){
            syncing = false;
        }
    }
    public static PersonalEventView getInstance() {
        return instance;
    }


    /**
     * Sets syncing before starting, so that onAnimationEnd restarts each turn.
     */
    public void startSyncAnimation() {
        if (syncIconDrawable != null && iconSync != null) {
            syncing = true;
            iconSync.startAnimation(syncAnimation);
        }
    }

    /**
     * Shows the three menuItems in an action sheet with no title. The chosen position picks the
     * action, and the sheet is closed afterwards.
     */
    private void showEventMenu(final Event event) {

        final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), menuItems, null);
        final Context context = getContext();
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {

                    case 0:
                        // Both copy entries show a loading dialog and run EventCopyTask; the
                        // boolean is true for the first entry, copy with expenses, and false for
                        // the plain copy.
                        LoadingDialog.getInstance(context).showLoadingRes(R.string.msg_copying);
                        new EventCopyTask(context, activity, event, true).execute();
                        break;
                    case 1:
                        LoadingDialog.getInstance(context).showLoadingRes(R.string.msg_copying);
                        new EventCopyTask(context, activity, event, false).execute();
                        break;
                    case 2:
                        // The event is deleted only after the snackbar action is tapped. Deletion
                        // goes through removeEventLocally with true, then the list is reloaded.
                        UIHelper.getInstance().showSnackbar(context, context.getString(R.string.confirm_delete_event), new ActionClickListener() {
                            @Override public void onActionClicked(Snackbar snackbar) {
                                ToastUtil.showShort(context, R.string.delete_ing);
                                AVAnalytics.onEvent(context, "Event_Actions", "Delete");
                                EventService.getInstance().removeEventLocally(event, true);
                                refreshList();
                            }
                        });
                        break;

                }
                // Dismissed after every choice; for delete, the confirmation snackbar has already
                // been requested, so closing the sheet does not cancel it.
                dialog.dismiss();
            }
        });
    }
}
