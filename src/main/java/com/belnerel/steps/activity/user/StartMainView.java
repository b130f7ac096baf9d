/*
 * Builds the old start page view: the constructor inflates the start layout, binds its two buttons
 * and passes the root to BaseView through setView.
 */
package com.belnerel.steps.activity.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseView;

@Deprecated
public class StartMainView extends BaseView {
    @InjectView(R.id.btn_login)
    Button btnLogin;
    @InjectView(R.id.btn_register)
    Button btnRegister;

    public StartMainView(Context context) {
        super(context);

        initView();
        initData();
    }

    private void initView() {
        // Inflated with no parent, so the layout parameters the XML sets on the root are not
        // applied.
        View logoView = LayoutInflater.from(getContext()).inflate(R.layout.activity_start, null);

        ButterKnife.inject(this, logoView);

        setView(logoView);
    }

    private void initData() {
    }
}
