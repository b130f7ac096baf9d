/*
 * Shows a row of step actions as theme-tinted icons and turns taps into integer action ids for a
 * single OnActionClickListener, logging each tap as an analytics event first. The five direct rows
 * map to ids 1 to 5. The more row opens an action sheet whose two items map to ids 7 and 8.
 * onCreateView wires everything in order: view injection, context capture, icon drawing, click
 * handlers, then the sheet labels. With no listener set, a row tap only shows a toast, while sheet
 * items still log their event.
 */
package com.belnerel.steps.activity.general;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.ui.ToastUtil;

public class StepActionFragment extends Fragment {
    @InjectView(R.id.iv_alarm)
    ImageView ivAlarm;
    @InjectView(R.id.iv_check_list)
    ImageView ivCheckList;
    @InjectView(R.id.iv_remark)
    ImageView ivRemark;
    @InjectView(R.id.iv_picture)
    ImageView ivPicture;
    @InjectView(R.id.iv_expense)
    ImageView ivExpense;
    @InjectView(R.id.iv_more)
    ImageView ivMore;

    @InjectView(R.id.ll_alarm_action)
    LinearLayout llAlarm;
    @InjectView(R.id.ll_check_list_action)
    LinearLayout llCheckList;
    @InjectView(R.id.ll_remark_action)
    LinearLayout llNote;
    @InjectView(R.id.ll_picture_action)
    LinearLayout llPicture;
    @InjectView(R.id.ll_expense_action)
    LinearLayout llExpense;
    @InjectView(R.id.ll_more_action)
    LinearLayout llMore;

    /**
     * Holds the two action-sheet labels. Indexes 0 and 1 match the positions handled in
     * showMoreDialog, so adding an entry also needs a new case there.
     */
    private String[] actionItems = new String[2];

    /**
     * The hosting activity, captured in onCreateView. It is null before that, so initIcons and the
     * analytics calls depend on the view having been created.
     */
    private Context context;
    private OnActionClickListener actionClickListener;

    /**
     * Each icon gets a fresh drawable tinted with the theme color resolved at view creation. A
     * theme change shows only after the view is recreated.
     */
    private void initIcons() {
        IconicFontDrawable icon;
        icon = new IconicFontDrawable(context, StepIcon.ALARM);
        icon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivAlarm.setBackground(icon);

        icon = new IconicFontDrawable(context, StepIcon.CHECK_LIST);
        icon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivCheckList.setBackground(icon);

        icon = new IconicFontDrawable(context, StepIcon.NOTES);
        icon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivRemark.setBackground(icon);

        icon = new IconicFontDrawable(context, StepIcon.PHOTO);
        icon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivPicture.setBackground(icon);

        icon = new IconicFontDrawable(context, StepIcon.EXPENSE);
        icon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivExpense.setBackground(icon);

        icon = new IconicFontDrawable(context, StepIcon.MORE);
        icon.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivMore.setBackground(icon);
    }

    private void showMoreDialog() {
        // Built anew on every tap of the more row, with labels taken from actionItems as filled by
        // initActionItems.
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), actionItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        AVAnalytics.onEvent(context, "Step_Edit_Button_Actions", "Link");
                        if(actionClickListener!=null){
                            actionClickListener.onActionClick(7);
                        }
                        break;
                    case 1:
                        AVAnalytics.onEvent(context, "Step_Edit_Button_Actions", "Attachment");
                        if(actionClickListener!=null){
                            actionClickListener.onActionClick(8);
                        }
                        break;
                }

                // Dismissed after any position, including ones with no case, so the sheet closes
                // after every choice.
                dialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_step_action, container, false);
        // Injection must come before initIcons and setClickListeners, which read the injected
        // views. context must be set before initIcons because each drawable is built with it.
        ButterKnife.inject(this, rootView);
        context = getActivity();
        initIcons();
        setClickListeners();
        initActionItems();
        return rootView;
    }

    private void setClickListeners() {
        // One shared handler dispatches by view id. The listener is read at click time, so
        // setOnActionClickListener may be called before or after the view exists.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    switch (v.getId()) {
                        case R.id.ll_alarm_action:
                            AVAnalytics.onEvent(StepActionFragment.this.context, "Step_Edit_Button_Actions", "Alert");

                            actionClickListener.onActionClick(1);
                            break;
                        case R.id.ll_check_list_action:
                            AVAnalytics.onEvent(StepActionFragment.this.context, "Step_Edit_Button_Actions", "Checklist");

                            actionClickListener.onActionClick(2);
                            break;
                        case R.id.ll_remark_action:
                            AVAnalytics.onEvent(StepActionFragment.this.context, "Step_Edit_Button_Actions", "Notes");

                            actionClickListener.onActionClick(3);
                            break;
                        case R.id.ll_picture_action:
                            AVAnalytics.onEvent(StepActionFragment.this.context, "Step_Edit_Button_Actions", "Photo");

                            actionClickListener.onActionClick(4);
                            break;
                        case R.id.ll_expense_action:
                            AVAnalytics.onEvent(StepActionFragment.this.context, "Step_Edit_Button_Actions", "Expense");

                            actionClickListener.onActionClick(5);
                            break;
                        case R.id.ll_more_action:
                            AVAnalytics.onEvent(StepActionFragment.this.context, "Step_Edit_Button_Actions", "More");
                            // The more row produces no action id itself; ids 7 and 8 come from the
                            // sheet.
                            showMoreDialog();
                            break;
                        // Reached only if this handler is attached to a view other than the six
                        // rows below.
                        default:
                            ToastUtil.showShort(StepActionFragment.this.context, "未定义操作");
                            break;
                    }
                } else
                    ToastUtil.showShort(StepActionFragment.this.context, "尚未指定响应事件");
            }
        };
        llAlarm.setOnClickListener(onClickListener);
        llCheckList.setOnClickListener(onClickListener);
        llNote.setOnClickListener(onClickListener);
        llPicture.setOnClickListener(onClickListener);
        llExpense.setOnClickListener(onClickListener);
        llMore.setOnClickListener(onClickListener);
    }

    /**
     * Filled in onCreateView after the listeners are set, because the labels are read only when
     * the sheet opens.
     */
    private void initActionItems() {
        actionItems[0] = getString(R.string.link_add);
        actionItems[1] = getString(R.string.file_add);
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        actionClickListener = onActionClickListener;
    }

    /**
     * Valid only after onCreateView, since llAlarm is null until injection. The alarm row then
     * stays hidden for this view's lifetime.
     */
    public void hideAlarmAction() {
        llAlarm.setVisibility(View.GONE);
    }

    /**
     * Receives 1 alarm, 2 checklist, 3 notes, 4 photo, 5 expense, 7 link and 8 attachment.
     */
    public interface OnActionClickListener {
        void onActionClick(int actionId);
    }
}
