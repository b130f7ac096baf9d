/*
 * Shows a QR image and a clickable text that opens an action sheet with two choices: save the QR
 * image or copy a fixed account name to the clipboard. Either choice is followed by a call to
 * SocialShareService.openWeixin. onCreate disables the swipe-back gesture, injects the views,
 * fills the option labels, then wires the views. The order of the option labels must match the
 * positions handled in the dialog listener, and each choice logs an AVAnalytics event before
 * acting.
 */
package com.belnerel.steps.activity.paid;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.service.SocialShareService;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.ui.ToastUtil;

public class FreeUserActivity extends BaseSwipeBackFragmentActivity {
    @InjectView(R.id.iv_qr)
    ImageView ivQr;
    @InjectView(R.id.tv_click)
    TextView tvClick;

    /**
     * Holds two labels filled by initOptions: index 0 is the save-QR entry and index 1 the
     * copy-name entry, matching the positions checked in showShareDialog.
     */
    private String[] shareOptions = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the swipe-back gesture inherited from the base activity for this screen.
        setSwipeGestureEnabled(false);
        setContentView(R.layout.activity_free_user);
        ButterKnife.inject(this);

        // Fills the labels before setupViews attaches the click listener that opens the dialog
        // reading them.
        initOptions();

        setupViews();

        onReady();
    }

    private void onReady(){

    }

    private void copyWeixinName(){
        ClipboardManager mClipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // The clip is labeled "weixin", and a toast confirms the copy before openWeixin is called.
        ClipData mClip = ClipData.newPlainText("weixin", "步步行程助手");
        mClipboard.setPrimaryClip(mClip);
        ToastUtil.showShort(this, R.string.copy_already);

        SocialShareService.getInstance().openWeixin(this);
    }

    private void initOptions(){
        shareOptions[0] = getString(R.string.weixin_save_qr);
        shareOptions[1] = getString(R.string.weixin_copy_name);
    }

    private void setupViews(){
        // The same dimension is used for width and height, so the QR image is loaded as a square;
        // the float dimension is truncated to an int.
        ImageUtils.loadResourceIntoView(R.drawable.weixin_qr, ivQr, (int) getResources().getDimension(R.dimen.weixin_qr_size),
                (int) getResources().getDimension(R.dimen.weixin_qr_size));

        IconicFontDrawable drawable = new IconicFontDrawable(this);
        drawable.setIcon(StepIcon.LEFT);
        drawable.setIconColor(getResources().getColor(R.color.black));
        // The back control combines a black left-arrow drawable on iv_back with a click handler on
        // the surrounding ll_back that finishes the activity.
        findViewById(R.id.iv_back).setBackground(drawable);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    private void saveQrCode(){
        // Nothing is saved and openWeixin is not called when the view is not bound.
        if (null != ivQr){
            ImageUtils.saveViewImage(this, ivQr);
            SocialShareService.getInstance().openWeixin(this);
        }
    }

    private void showShareDialog(){
        final Context activity = this;
        final ActionSheetDialog dialog = new ActionSheetDialog(this, shareOptions, null);
        dialog.title(getString(R.string.choose_weixin_follow)).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 or 1 only dismisses the dialog.
                if (position == 0){
                    AVAnalytics.onEvent(activity, "Open_About", "WeChat_QR_Code");
                    saveQrCode();
                } else if (position == 1){
                    AVAnalytics.onEvent(activity, "Open_About", "WeChat_Copy_Name");
                    copyWeixinName();
                }
                dialog.dismiss();
            }
        });
    }
}
