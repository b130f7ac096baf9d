/* Stand-in for KJChat's KJChatKeyboard (no Maven coordinates exist): the chat input bar (face
   button, text field, send button) with a face panel below, built in code. Obfuscated names the
   app calls: c() = face panel shown, b() = hide the panel and the soft keyboard. */
package org.kymjs.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KJChatKeyboard extends LinearLayout {
    private static final String[] FACES = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE22", "\uD83D\uDE2E", "\uD83D\uDC4D", "\u2764"};
    private final EditText input;
    private final LinearLayout panel;

    public KJChatKeyboard(Context context) {
        this(context, null);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button face = new Button(context);
        face.setText(FACES[2]);
        face.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c()) {
                    b();
                } else {
                    hideSoftInput();
                    panel.setVisibility(VISIBLE);
                }
            }
        });
        bar.addView(face);
        input = new EditText(context);
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.setVisibility(GONE);
            }
        });
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("Send");
        bar.addView(send);
        addView(bar);
        panel = new LinearLayout(context);
        panel.setVisibility(GONE);
        for (final String f : FACES) {
            TextView tv = new TextView(context);
            tv.setText(f);
            tv.setTextSize(24);
            tv.setPadding(16, 16, 16, 16);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    input.getText().insert(input.getSelectionStart(), f);
                }
            });
            panel.addView(tv);
        }
        addView(panel);
    }

    /** Whether the face panel is shown. */
    public boolean c() {
        return panel.getVisibility() == VISIBLE;
    }

    /** Hides the face panel and the soft keyboard. */
    public void b() {
        panel.setVisibility(GONE);
        hideSoftInput();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
