/*
 * Lets the user crop an image to a requested size. onCreate binds the views, reads the path and
 * target size from the launching Intent, sets the frame ratio and shows the image in the zoom
 * view. The crop button shows a loading dialog and hands the layout and size to CropImageTask.
 * onDestroy detaches the bitmap and unregisters from SkinManager, balancing onCreate.
 */
package com.belnerel.steps.thirdParty.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.asyncTask.CropImageTask;
import com.belnerel.steps.thirdParty.crop.widget.ClipImageLayout;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.changeskin.SkinManager;

public class CropImageActivity extends Activity implements View.OnClickListener
{
    @InjectView(R.id.layout_crop)
    ClipImageLayout mCropImageLayout;

    @InjectView(R.id.btn_back)
    ImageView btnBack;

    @InjectView(R.id.btn_crop)
    Button btnCrop;

	/**
	 * Target output size in pixels, read from the Intent; 400 is used when an extra is absent.
	 */
	private int cropWidth = 400;
	private int cropHeight = 400;

    private void loadImage(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        String path = intent.getStringExtra("image");
        cropWidth = intent.getIntExtra("width", 400);
        cropHeight = intent.getIntExtra("height", 400);
		// Only the ratio reaches the frame: width 600 and height 300 give a height/width rate of
		// 0.5.
		mCropImageLayout.setRate(cropWidth, cropHeight);
		Log.e("CropImageActivity", "path:" + path);

        ImageLoader.getInstance().displayImage(path, mCropImageLayout.getmZoomImageView());
	}

	private void bindClickListeners()
	{
		btnBack.setOnClickListener(this);
		btnCrop.setOnClickListener(this);
	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_crop:
                LoadingDialog.getInstance(this).showDefaultLoading();
				CropImageTask task = new CropImageTask(CropImageActivity.this);
				task.prepareCrop(mCropImageLayout, cropWidth, cropHeight);
				task.execute();
				break;
			default:
				break;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_crop);
        // Must follow setContentView and come before the two calls below, because both dereference
        // the injected fields.
        ButterKnife.inject(this);
		bindClickListeners();
		loadImage(savedInstanceState);

		SkinManager.getInstance().register(this);
		if (shouldApplyCommonMethod())
			CommonMethod.setStatusBarTint(this);
	}

	@Override
	public void onDestroy()
	{
		if (mCropImageLayout != null)
		{
			mCropImageLayout.recycle();
		}

		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}

	protected boolean shouldApplyCommonMethod()
	{
		return true;
	}
}
