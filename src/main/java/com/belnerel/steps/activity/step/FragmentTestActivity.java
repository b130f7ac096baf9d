/*
 * Test screen that hosts a title fragment and a create button. onCreate sets the layout, binds the
 * button, then configures the fragment found in that layout. A back tap shows a short toast, and
 * the title text is set.
 */
package com.belnerel.steps.activity.step;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.marshalchen.common.ui.ToastUtil;

public class FragmentTestActivity extends BaseFragmentActivity {

    @InjectView(R.id.btn_step_create)
    Button btnCreate;

    /**
     * Must run after ButterKnife.inject, because btnCreate is null until then. The title fragment
     * must already exist in the inflated layout, since it is looked up by id.
     */
    private void initFragment() {
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);

        final FragmentTestActivity activity = this;
        titleFragment.setBackButtonClickListener(new TitleFragment.OnBackButtonClickListener() {
            @Override
            public void onBack() {
                ToastUtil.showShort(activity, "ok");
            }
        });
        titleFragment.setTitle("fragment collection");

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_fragment);
        ButterKnife.inject(this);

        initFragment();
    }
}
