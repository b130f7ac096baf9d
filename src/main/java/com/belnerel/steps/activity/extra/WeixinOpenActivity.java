/*
 * Shows a full-width header and a QR image, and offers two follow options in an action sheet that
 * opens when a text view is tapped. onCreate inflates the layout, binds views and fills menuItems,
 * then initViews loads images, sizes the header and wires clicks. The first sheet item logs an
 * analytics event and saves the QR image view. The second logs one and copies a fixed plain-text
 * string labelled "weixin" to the clipboard. Both paths record a follow through
 * SocialShareService, and the sheet is dismissed after any item.
 */
package com.belnerel.steps.activity.extra;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.service.SocialShareService;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.ui.ToastUtil;

public class WeixinOpenActivity extends BaseSwipeBackActivity {
	@InjectView(R.id.iv_qr)
	ImageView ivQr;

	@InjectView(R.id.tv_click)
	TextView tvClick;

	@InjectView(R.id.rl_top)
	FrameLayout rlTop;

	/**
	 * Labels for the action sheet, filled by initMenuItems; onCreate runs that before any tap can
	 * open the sheet.
	 */
	private String[] menuItems = new String[2];

	private void copyWeixinName() {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData myClip = ClipData.newPlainText("weixin", "示例公众号");
		cmb.setPrimaryClip(myClip);
		ToastUtil.showShort(this, R.string.copy_already);

		SocialShareService.getInstance().recordWeixinFollow((Context) this);
	}

	@Override
	protected boolean shouldSetStatusBar() {
		// Opts out of the status bar tint that BaseFragmentActivity.onCreate would otherwise
		// apply.
		return false;
	}

	private void initMenuItems() {
		menuItems[0] = this.getString(R.string.weixin_save_qr);
		menuItems[1] = this.getString(R.string.weixin_copy_name);
	}

	private void initViews() {
		ImageUtils.loadResourceIntoView(R.drawable.weixin_qr, ivQr, (int) getResources().getDimension(R.dimen.weixin_qr_size), (int) getResources().getDimension(R.dimen.weixin_qr_size));

		IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(this);
		iconicFontDrawable.setIcon(StepIcon.LEFT);
		iconicFontDrawable.setIconColor(getResources().getColor(R.color.white));
		findViewById(R.id.iv_back).setBackground(iconicFontDrawable);

		// The cast assumes the header's parent is a RelativeLayout; the params are changed in
		// place during onCreate.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
		final int width = CommonMethod.getScreenWidth(this);
		// Keeps a 725:520 width-to-height ratio with integer division, e.g. a 1080 px screen gives
		// 1080*520/725 = 774 px.
		final int height = width * 520 / 725;
		layoutParams.width = width;
		layoutParams.height = height;

		tvClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFollowDialog();
			}
		});

		findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void saveQrCode() {
		// Skips both saving and recording if ivQr is null, as after the injector's reset.
		if (ivQr != null) {
			ImageUtils.saveViewImage(this, ivQr);

			SocialShareService.getInstance().recordWeixinFollow((Context) this);
		}
	}

	private void showFollowDialog() {
		final WeixinOpenActivity activity = this;

		final ActionSheetDialog dialog = new ActionSheetDialog(this, menuItems, null);
		dialog.title(getString(R.string.choose_weixin_follow)).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow menuItems order: 0 is the save-QR label and 1 the copy-name
				// label.
				if (position == 0) {
					AVAnalytics.onEvent(activity, "Open_About", "WeChat_QR_Code");
					saveQrCode();
				} else if (position == 1) {
					AVAnalytics.onEvent(activity, "Open_About", "WeChat_Copy_Name");
					copyWeixinName();
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_open);
		ButterKnife.inject(this);

		initMenuItems();
		initViews();
	}
}
