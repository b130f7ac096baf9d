/* Stand-in for KJChat's KJChatKeyboard (no Maven coordinates exist): the chat input bar (face
   button, text field, function button, send button) with a face panel and a function panel
   (photo, trip, step) below, built in code. Send and the function choices go to the
   OnOperationListener. */
package org.kymjs.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.kymjs.chat.OnOperationListener;

public class KJChatKeyboard extends LinearLayout {
    private static final String[] FACES = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE22", "\uD83D\uDE2E", "\uD83D\uDC4D", "\u2764"};
    private static final String[] FUNCTIONS = {"Photo", "Trip", "Step"};
    private final EditText input;
    private final LinearLayout panel;
    private final LinearLayout functionPanel;
    private OnOperationListener listener;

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
                show(panel);
            }
        });
        bar.addView(face);
        input = new EditText(context);
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.setVisibility(GONE);
                functionPanel.setVisibility(GONE);
            }
        });
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(functionPanel);
            }
        });
        bar.addView(more);
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.send(input.getText().toString());
                input.setText("");
            }
        });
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
                    // A tapped emoji is typed straight into the text field here, whereas the real
                    // KJChatKeyboard passes face and emoji taps to the OnOperationListener and
                    // leaves inserting them to the screen.
                    input.getText().insert(input.getSelectionStart(), f);
                }
            });
            panel.addView(tv);
        }
        addView(panel);
        functionPanel = new LinearLayout(context);
        functionPanel.setVisibility(GONE);
        for (int i = 0; i < FUNCTIONS.length; i++) {
            final int index = i;
            Button function = new Button(context);
            function.setText(FUNCTIONS[i]);
            function.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePanels();
                    if (listener != null) listener.selectedFunction(index);
                }
            });
            functionPanel.addView(function);
        }
        addView(functionPanel);
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /** Toggles one panel: a shown panel hides, otherwise it opens in place of the other. */
    private void show(LinearLayout which) {
        boolean open = which.getVisibility() == VISIBLE;
        hidePanels();
        which.setVisibility(open ? GONE : VISIBLE);
    }

    /** Whether a panel is shown. */
    public boolean isPanelShown() {
        return panel.getVisibility() == VISIBLE || functionPanel.getVisibility() == VISIBLE;
    }

    /** Hides the panels and the soft keyboard. */
    public void hidePanels() {
        panel.setVisibility(GONE);
        functionPanel.setVisibility(GONE);
        hideSoftInput();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
