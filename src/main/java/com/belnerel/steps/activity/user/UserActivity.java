/*
 * Shows and edits the current user's profile. onCreate fills in the name, email and avatar from
 * UserService.getCurrentUser and wires each row to its screen. Changing the avatar is a chain of
 * results: pickPhoto starts the picker with request 0, its result starts CropNewActivity at 400 by
 * 400 with request 2, and the path in that result's "data" goes to UserService.uploadProfileImage.
 * The static instance lets other code call updateProfileImage while this screen exists.
 */
package com.belnerel.steps.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.PermissionUtil;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.crop.CropNewActivity;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * Profile of the current user: name, email and avatar. The avatar is picked, cropped square and
 * uploaded (UserService.uploadProfileImage calls back updateProfileImage); also change password,
 * bind email or phone, feedback and logout.
 */
public class UserActivity extends BaseSwipeBackActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no profile screen
     * is alive.
     */
    private static UserActivity instance;
    private ImageView ivFace;

    public static UserActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        instance = this;
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.profile));
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();

        ivFace = (ImageView) findViewById(R.id.iv_face);
        // The default avatar is shown first and stays when the user has no profile image.
        ivFace.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(getResources()));
        User user = UserService.getCurrentUser(this);
        // With no current user, the name and email fields keep their layout defaults.
        if (user != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(user.getUsername());
            ((TextView) findViewById(R.id.tv_email)).setText(user.getEmail());
            if (user.getProfile() != null) {
                updateProfileImage(user.getProfile().getUrl());
            }
        }

        findViewById(R.id.ll_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        findViewById(R.id.ll_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startChangePassword(UserActivity.this);
            }
        });
        findViewById(R.id.ll_binding_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserActivity.this, BindingEmailActivity.class));
            }
        });
        findViewById(R.id.ll_binding_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserActivity.this, BindingPhoneActivity.class));
            }
        });
        findViewById(R.id.ll_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startUserCallback(UserActivity.this);
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserService.logout(UserActivity.this);
                finish();
            }
        });
    }

    /** Request 0: photo picked; request 2: square crop done (path in "data"). */
    private void pickPhoto() {
        // The picker starts only when the storage check returns true; otherwise this tap does
        // nothing.
        if (PermissionUtil.checkAndRequestStoragePermissions(this)) {
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            // One photo only, which the result handler relies on when it reads a single path.
            intent.setPhotoCount(1);
            intent.setShowCamera(true);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results for either request end here.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 0) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Any result other than exactly one path is ignored.
            if (photos != null && photos.size() == 1) {
                Intent intent = new Intent(this, CropNewActivity.class);
                // The picker returns a plain path, so the file scheme is put in front of it for
                // the crop screen.
                intent.putExtra("image", "file://" + photos.get(0));
                // Equal width and height of 400 ask for a square crop.
                intent.putExtra("width", 400);
                intent.putExtra("height", 400);
                startActivityForResult(intent, 2);
            }
        } else if (requestCode == 2) {
            // The crop result carries the saved file's path in "data".
            UserService.uploadProfileImage(this, data.getStringExtra("data"));
        }
    }

    public void updateProfileImage(String url) {
        // Only a url that passes BasicUtils.judgeNotNull is loaded; otherwise the current image
        // stays.
        if (BasicUtils.judgeNotNull(url)) {
            ImageUtils.displayImage(url, ivFace);
        }
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
