/*
 * Crops an image with a fixed-aspect cropping view. onCreate binds the views, loads the bitmap at
 * the Intent's image path and locks the crop box to the width:height ratio from the extras. The
 * crop button takes the cropped bitmap at once and hands it to CropImageNewTask while a loading
 * dialog shows, and the back button only finishes the activity.
 */
package com.belnerel.steps.thirdParty.crop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseActivity;
import com.belnerel.steps.custom.asyncTask.CropImageNewTask;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CropNewActivity extends BaseActivity
{
	@InjectView(R.id.CropImageView)
    CropImageView cropImageView;

    @InjectView(R.id.btn_back)
    ImageView ivBack;

    @InjectView(R.id.btn_crop)
    Button btnCrop;

    private void performCrop()
    {
        LoadingDialog.getInstance(this).showDefaultLoading();

        CropImageNewTask task = new CropImageNewTask(CropNewActivity.this);
        task.setCroppedImage(cropImageView.getCroppedImage());
        task.execute();
    }

    private void loadImage()
    {
        Intent intent = getIntent();
        String path = intent.getStringExtra("image");
        // Defaults of 1 give a square box when the extras are missing; width 16 and height 9 give
        // a 16:9 box.
        int width = intent.getIntExtra("width", 1);
        int height = intent.getIntExtra("height", 1);

        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(width, height);

        // loadImageSync blocks until the bitmap is decoded, so the decode happens on the main
        // thread during onCreate.
        cropImageView.setImageBitmap(ImageLoader.getInstance().loadImageSync(path));
    }

    private void bindClickListeners()
    {
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        btnCrop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                performCrop();
            }
        });
    }

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_crop);
        ButterKnife.inject(this);
        loadImage();
        bindClickListeners();
	}

	@Override public void onDestroy()
	{
		cropImageView = null;
		super.onDestroy();
	}
}
