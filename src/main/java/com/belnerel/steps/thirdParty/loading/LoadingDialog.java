/*
 * Shows a centered loading dialog with a spinner and a message, without dimming the screen behind
 * it, through one shared static instance. getInstance reuses that instance only while it is
 * showing and otherwise builds a new one on the given context. Each build also replaces the static
 * context. showLoading or showLoadingRes then sets the text and shows the dialog, and hideLoading
 * dismisses it. The show and hide methods act on the static instance rather than on the receiver,
 * so they expect getInstance to have run first.
 */
package com.belnerel.steps.thirdParty.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

/**
 * Loading dialog shared through one static instance; the context passed to the latest constructor
 * call is also kept statically, until hideLoading.
 */
public class LoadingDialog extends Dialog {

    private final String tag = "LoadingDialog";
    @InjectView(R.id.rotateloading)
    RotateLoading loading;
    @InjectView(R.id.tv_msg)
    TextView tvMsg;
    private static LoadingDialog instance;
    private static Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        // The static field is assigned through this, so every new dialog replaces the context that
        // getInstance and the show methods check for a finishing Activity.
        this.context = context;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        // Injection runs after setContentView so that the required lookups can find both views in
        // the inflated layout.
        ButterKnife.inject(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount=0;//去背景遮盖
            lp.alpha=1;//去背景透明
        getWindow().setAttributes(lp);
        loading.start();
        setCanceledOnTouchOutside(false);

    }

    public static LoadingDialog getInstance(Context ctx) {
        try {
            // A stored Activity that is finishing forces a new dialog; if the stored context is
            // not an Activity, the cast throws and the catch below also builds a new one.
            if(context != null && ((Activity) context).isFinishing()) {
                instance = new LoadingDialog(ctx);
            } else if (instance == null) {
                instance = new LoadingDialog(ctx);
            } else if(!instance.isShowing()){
                Log.d("jdoe","重新创建对话框");
                instance = new LoadingDialog(ctx);
            }
        } catch(Exception e) {
            instance = new LoadingDialog(ctx);
        }
        return instance;
    }

    public void showDefaultLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        Log.d(tag, "try to show loading");
        // Acts on the static instance; a dialog that is already showing keeps its current text.
        if (!instance.isShowing()) {
            Log.d(tag, "show loading success");
            if (BasicUtils.judgeNotNull(message)) {
                tvMsg.setText(message);
            } else {
                tvMsg.setText(R.string.loading);
            }
            // Shows unless the stored context is an Activity that is finishing; a context that is
            // not an Activity always shows.
            if(!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                instance.show();
            }
        }
    }

    public void showLoadingRes(int messageRes) {
        Log.d(tag, "try to show loading");
        if (!instance.isShowing()) {
            Log.d(tag, "show loading success");
            // An id of zero or below falls back to the default loading string.
            if (messageRes > 0) {
                tvMsg.setText(messageRes);
            } else {
                tvMsg.setText(R.string.loading);
            }
            if(!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                instance.show();
            }
        }
    }

    public void hideLoading() {
        Log.d(tag, "try to hide loading");
        if (instance.isShowing()) {
            Log.d(tag, "hide loading success");
            instance.dismiss();
        }
        // A hidden dialog is never reused, so neither it nor its context is kept.
        instance = null;
        context = null;
    }
}
