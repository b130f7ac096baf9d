/*
 * Builds a modal dialog from a fixed layout with a title, a message and two buttons, and leaves
 * the button actions to abstract callbacks in subclasses. The constructor's type picks the mode:
 * type 2 hides the cancel button and sends the sure button to onSecondaryConfirm, and every other
 * type shows both buttons and sends the sure button to onConfirm. Each button dismisses the dialog
 * before its callback runs. The setters style the views after construction.
 */
package com.belnerel.steps.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.WebActivity;

/**
 * Subclasses must implement all three callbacks, though with type 2 onConfirm and onCancel are
 * never reached from the buttons.
 */
public abstract class CustomDialog extends Dialog {

    private Button sureButton;
    private Button cancelButton;
    private TextView messageView;
    private TextView titleView;

    /**
     * The content view has to be set before initViews, because findViewById on a Dialog only finds
     * views after setContentView.
     */
    public CustomDialog(Context context, int type) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog);
        initViews(type);

    }

    /**
     * dialogType is final so the click listeners can read it, which fixes the button routing for
     * the life of the dialog.
     */
    private void initViews(final int dialogType) {
        titleView= (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.name);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // type 2 shows only the sure button
        cancelButton.setVisibility(dialogType== 2?View.GONE:View.VISIBLE);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });

        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both branches dismiss runs first, so a callback that opens another dialog
                // does so after this one has closed.
                if (dialogType== 2) {
                    dismiss();
                    onSecondaryConfirm();
                } else {
                    dismiss();
                    onConfirm();
                }
            }
        });

    }

    /**
     * Colors characters 57 to 63 of value and makes them a link to a fixed page. value must be at
     * least 63 characters long or setSpan throws, and a null value leaves the message unchanged.
     */
    public void setProtocolText(final Context context,String value){
        if(value!=null){
            SpannableString ssb = new SpannableString(value);
            // SPAN_INCLUSIVE_EXCLUSIVE with start 57 and end 63 covers exactly six characters,
            // indices 57 through 62.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    WebActivity.start(context,"http://www.vendor.example/protocal.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // show the link without an underline
                    ds.setUnderlineText(false);
                }
            }, 57, 63, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ssb.setSpan(new ForegroundColorSpan(Color
                    .parseColor("#63B476")), 57, 63,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
            // the link would do nothing.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(ssb);
        }
    }

    public  void setTitleText(String value){
        if(titleView!=null){
            titleView.setText(value);
        }
    }

    public  void setSureText(String value){
        if(sureButton!=null){
            sureButton.setText(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public  void setCancelTextColor(int color){
        if(cancelButton!=null){
            cancelButton.setTextColor(color);
        }
    }

    public  void setSureTextColor(int color){
        if(sureButton!=null){
            sureButton.setTextColor(color);
        }
    }

    /**
     * msg is a string resource id, not the text itself.
     */
    public void setMessage(int msg) {
        messageView.setText(msg);
    }

    public  void setCancelText(String value){
        if(cancelButton!=null){
            cancelButton.setText(value);
        }
    }

    public abstract void onConfirm();

    public abstract void onCancel();

    public abstract void onSecondaryConfirm();

}
