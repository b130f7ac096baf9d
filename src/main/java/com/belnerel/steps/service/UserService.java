/*
 * Static helpers for the signed-in user that link the AVOS Cloud user account with the local User
 * table reached through UserDAO. A login result goes through handleLoginResult to syncLocalUser,
 * which pushes the device language and country to the cloud. It then either updates the matching
 * local user or creates one via handleNewUserLogin and createUserFromCloud, and finally opens the
 * personal event screen. The static currentUser field caches the local user for getCurrentUser;
 * logout clears it, setCurrentUser replaces it and isCurrentUser reloads it. Other methods upload
 * a profile picture, look up other users as "Temp" rows, send feedback, check the session token
 * and blur an avatar.
 */
package com.belnerel.steps.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.SaveCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.user.ExtraInfoView;
import com.belnerel.steps.activity.user.StartActivity;
import com.belnerel.steps.activity.user.UserActivity;
import com.belnerel.steps.config.AppConfig;
import com.belnerel.steps.custom.asyncTask.ImportTimeZoneTask;
import com.belnerel.steps.custom.asyncTask.InitDefaulInfoTask;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.thirdParty.blur.BlurUtils;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.io.IOException;
import java.util.Calendar;

public class UserService {

    // CURRENT USER
    private static User currentUser;

    // AVOS CLOUD FUNCTIONS

    /**
     * 从云端用户对象创建本地用户
     */
    public static User createUserFromCloud(AVUser userCloud, String status) {

        // The row status is set before the null check, so a null cloud user still gives a User
        // carrying the status but with no cloud id, fields or profile.
        User user = new User();

        user.setRowStatus(status);

        if (userCloud == null) {

            return user;
        }

        user.setCloudId(userCloud.getObjectId());

        // 账号普通信息
        user.setUsername(userCloud.getUsername());
        user.setEmail(userCloud.getEmail());
        // 语言和地区
        user.setLanguage(userCloud.getString("language"));
        user.setCountryCode(userCloud.getString("countryCode"));

        // 处理头像
        Document doc = new Document();
        // The profile Document is created and saved even when the cloud user has no "profile"
        // file, and then has no URL. The thumbnail URL is only logged, and the User itself is not
        // saved here.
        AVFile profile = userCloud.getAVFile("profile");

        if (profile != null) {

            doc.setUrl(profile.getUrl());

            Log.d("user", "profrile =" + profile.getThumbnailUrl(false, 200, 200));
        } else if (!AppConfig.isFeatureEnabled()) {
            Log.d("user", "profrile = null");
        }

        // A null status leaves the Document's row status unset.
        if (status != null) {
            doc.setRowStatus(status);
        }

        doc.saveWithTime();

        user.setProfile(doc);

        return user;
    }

    /**
     * AVOSCloud 处理新的用户登录
     */
    private static User handleNewUserLogin(Context context, AVUser userCloud) {

        // Creates and saves the local user, then either starts the default-data import or finishes
        // the login navigation itself. context must be an Activity, because it is cast and
        // finished in the second branch.
        User user = createUserFromCloud(userCloud, "Current");

        // 设置最近更新时间为1970之后的时间
        Calendar cal = Calendar.getInstance();
        // Calendar months count from zero, so this is 1 February 2014, with the time of day taken
        // from now; the stored last sync time lies at that date.
        cal.set(2014, 1, 1);
        user.setLastSyncTime(cal.getTime());

        UserDAO userDAO = UserDAO.getInstance();
        userDAO.saveUser(user);

        // When the cloud flag checklistTemplatesLoaded is false, InitDefaulInfoTask runs, and in
        // that branch this method neither hides the loading dialog nor navigates.
        if (!userCloud
                .getBoolean("checklistTemplatesLoaded")) {

            Log.d("dev", "初始化基本信息。。");

            // 如果导入模板没有完成过，就完成导入操作
            InitDefaulInfoTask task = new InitDefaulInfoTask(context);
            task.execute();

        } else {

            ToastUtil.showShort(context, R.string.login_success);

            LoadingDialog.getInstance(context).hideLoading();

            BaseFragmentActivity startActivity = StartActivity
                    .getInstance();
            if (startActivity != null) {
                startActivity.finish();
            }

            // Both the login start screen and the calling activity are finished, so Back does not
            // return to the login flow.
            UIHelper.getInstance().startPersonalEvent(context);
            ((Activity) context).finish();

        }

        return user;
    }

    /**
     * 用户登出
     */
    public static void logout(Context context) {

        // The loading dialog is shown and hidden within this same call, around the cloud logout
        // and the switch to the start screen.
        LoadingDialog.getInstance(context).showDefaultLoading();

        AVUser.logOut();
        // Clearing the cache makes the next getCurrentUser read UserDAO again.
        currentUser = null;

        ToastUtil.showShort(context, R.string.logout_success);

        UIHelper.getInstance().startStartScreen(context);

        LoadingDialog.getInstance(context).hideLoading();

        // The personal event screen, if any, is obtained through loadWindowAnimations and finished
        // after the start screen is launched.
        BaseFragmentActivity personalEventActivity = PersonalEventActivity
                .loadWindowAnimations();
        if (personalEventActivity != null) {
            personalEventActivity.finish();
        }
    }

    // CURRENT USER

    public static User getCurrentUser(Context context) {

        // context is not used; a null result from UserDAO is not kept, so the next call queries
        // again.
        if (currentUser == null) {

            currentUser = loadCurrentUser();
        }

        return currentUser;
    }

    public static void setCurrentUser(User user) {

        currentUser = user;
    }

    /**
     * Compares cloud ids. Unlike getCurrentUser, this reloads the user from UserDAO on every call
     * and overwrites the cached field with the result, even null. A friend or current user without
     * a cloud id gives false.
     */
    public static boolean isCurrentUser(Context context, Friend friend) {

        if (friend == null || friend.getCloudId() == null) {

            return false;
        }

        currentUser = loadCurrentUser();

        if (currentUser == null || currentUser.getCloudId() == null) {

            return false;
        }

        return currentUser.getCloudId().equals(friend.getCloudId());
    }

    private static User loadCurrentUser() {

        UserDAO myUserDao = UserDAO.getInstance();
        User currentUser = myUserDao.getCurrentUser();

        return currentUser;
    }

    public static void uploadProfileImage(final Context context, final String imagePath) {

        // A null path does nothing, and no loading dialog is shown.
        if (imagePath == null)
            return;

        // The cloud file name is the current time in milliseconds with a ".png" suffix.
        String imageName = System.currentTimeMillis() + ".png";

        try {

            LoadingDialog.getInstance(context).showDefaultLoading();

            // withAbsoluteLocalPath can throw IOException; the catch below then hides the dialog
            // and shows the upload error.
            final AVFile avFile = AVFile
                    .withAbsoluteLocalPath(imageName, imagePath);

            // 这里是个非常耗时的操作
            avFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    // On an upload error nothing local or remote is changed; in both branches the
                    // loading dialog is hidden at the end of the callback.
                    if (e != null) {
                        ToastUtil.showShort(context,
                                R.string.error_upload_profile);
                        e.printStackTrace();
                    } else {

                        // 缓存头像到本地
                        Document doc = new Document();
                        doc.setUrl(avFile.getUrl());
                        doc.saveWithTime();

                        // 立即更新本地的头像
                        User currentUser = UserService
                                .getCurrentUser(context);
                        if (currentUser != null) {
                            currentUser.setProfile(doc);
                            currentUser.saveWithTime();
                        }

                        // 然后更新云端的结果
                        AVUser user = AVUser.getCurrentUser();
                        user.put("profile", avFile);
                        user.saveInBackground(new SaveCallback() {

                            @Override
                            public void done(AVException e) {

                                if (e != null) {
                                    ToastUtil.showShort(context,
                                            R.string.error_upload_profile);
                                    e.printStackTrace();
                                }

                            }
                        });

                        // The open user screen and extra info view, where present, get the
                        // uploaded URL without waiting for the cloud user save.
                        UserActivity userActivity = UserActivity.getInstance();
                        if (userActivity != null) {

                            userActivity.updateProfileImage(avFile.getUrl());
                        }

                        ExtraInfoView view = ExtraInfoView.getInstance();
                        if (view != null) {

                            view.loadFaceImage(avFile.getUrl());
                        }
                    }
                    LoadingDialog.getInstance(context).hideLoading();
                }
            });

        } catch (IOException e) {

            LoadingDialog.getInstance(context).hideLoading();
            ToastUtil.showShort(context, R.string.error_upload_profile);
            e.printStackTrace();
        }
    }

    /**
     * 处理登录结果
     */
    public static void handleLoginResult(Context context, AVUser user,
                                         AVException e, String loginCountryCode) {
        // 更新时区
        new ImportTimeZoneTask(context).execute();

        if (user != null) { // 登录成功
            // 记录地区
            DataUtils.getInstance().setLoginCountry(context, loginCountryCode);

            // 登录成功
            syncLocalUser(context, user);

        } else {
            // 登录失败
            ToastUtil.showShort(context, R.string.error_login);

            LoadingDialog.getInstance(context).hideLoading();
        }
    }

    /**
     * 同步用户信息
     */
    private static void syncLocalUser(Context context, AVUser user) {

        // 检查语言和国家
        Boolean hasChanged = false;

        // Language and country come from the device locale, for example "zh" and "CN", and are
        // compared with the cloud user's stored values.
        String lang = context.getResources().getConfiguration().locale
                .getLanguage();
        String country = context.getResources().getConfiguration().locale
                .getCountry();

        // 同步一下语言和国家
        if (!lang.equals(user.getString("language"))) {
            user.put("language", lang);
            hasChanged = true;
        }
        if (!country.equals(user.getString("countryCode"))) {
            user.put("countryCode", country);
            hasChanged = true;
        }

        // save() is the synchronous SDK call and runs on the caller's thread; a failure is only
        // printed and the login continues with the local update.
        if (hasChanged) {
            try {
                user.save();
            } catch (AVException e) {
                e.printStackTrace();
            }
        }

        UserDAO myUserDao = UserDAO.getInstance();

        // The local user is looked up by the cloud object id; with none, syncing is flagged in
        // UserDAO before the new-user path builds and saves one.
        User userLocal = myUserDao.findCurrentByCloudId(user.getObjectId());

        if (userLocal == null) { // 本地没有 userLocal
            Log.d("user", "getUserByCloudId = null");
            myUserDao.setSyncing(true);
            userLocal = handleNewUserLogin(context, user);

        } else {
            Log.d("user", "getUserByCloudId = " + userLocal.getUsername());
            // An existing local user takes username and email from the cloud and language and
            // country from the device, and is marked "Current" before saving.
            userLocal.setUsername(user.getUsername());
            userLocal.setEmail(user.getEmail());
            userLocal.setLanguage(lang);
            userLocal.setCountryCode(country);
            userLocal.setRowStatus("Current");

            myUserDao.saveUserWithTime(userLocal);

            // Same completion as the loaded-templates branch of handleNewUserLogin: toast, hide
            // the dialog, finish the start screen and this activity, open personal events.
            ToastUtil.showShort(context, R.string.login_success);
            LoadingDialog.getInstance(context).hideLoading();

            BaseFragmentActivity startActivity = StartActivity
                    .getInstance();
            if (startActivity != null) {
                startActivity.finish();
            }

            UIHelper.getInstance().startPersonalEvent(context);
            ((Activity) context).finish();
        }
    }


    /**
     * 云端查找用户，可以查找未保存在本地数据库中的用户
     */
    public static User findUserById(Context context, String id)
            throws AVException {

        // A blank id gives null without any lookup; context is not used.
        if (!BasicUtils.judgeNotNull(id)) {

            return null;
        }

        // Users fetched before are served from local "Temp" rows, so the cloud is queried only on
        // a miss.
        User user = UserDAO.getInstance().findByCloudIdAndStatus(id,
                "Temp");
        if (user != null) {

            return user;
        }

        // The cloud query by object id is synchronous and its AVException propagates to the
        // caller; a found user is copied into a new Temp row and saved.
        AVUser userCloud = (AVUser) AVUser.getQuery().get(id);

        if (BasicUtils.judgeNotNull(userCloud)) {

            Log.d("dev", "搜到了用户");

            user = createUserFromCloud(userCloud, "Temp");

            user.save();

        } else {

            Log.d("dev", "没有搜到用户" + id);
            return null;
        }

        return user;
    }

    /**
     * 云端查找
     */
    public static User findUserByCloudId(String id) throws AVException {

        // Passes a null context, which findUserById does not read.
        return findUserById(null, id);
    }

    /**
     * 清除本地包含的所有Temp用户
     */
    public static void clearUsers() {

        // Removes the Temp rows created by findUserById, so later lookups go back to the cloud.
        UserDAO.getInstance().deleteTempUsers();
    }

    /**
     * 发送反馈
     */
    public static void sendFeedback(final Context context, String contact,
                                    String details) {

        // The feedback record carries the device model, Android version, app version, contact and
        // the current cloud user.
        AVObject feedback = new AVObject("Feedback");
        feedback.put("details", details);
        feedback.put("device", android.os.Build.MODEL);
        feedback.put("deviceOS", "Android");
        feedback.put("deviceOSVersion", Build.VERSION.RELEASE);
        try {
            feedback.put("appVersion", CommonUtils.getInstance().getVersionName(context));
        } catch (PackageManager.NameNotFoundException e) {
            feedback.put("appVersion", "unknown");
            e.printStackTrace();
        }
        feedback.put("contact", contact);
        feedback.put("user", AVUser.getCurrentUser());
        feedback.saveInBackground(new SaveCallback() {

            // The loading dialog is hidden in both outcomes; on success the calling activity,
            // which context must be, is finished.
            public void done(AVException e) {

                LoadingDialog.getInstance(context).hideLoading();

                if (e == null) {

                    ToastUtil.showShort(context, R.string.feedback_success);
                    ((Activity) context).finish();

                } else {

                    ToastUtil.showShort(context, R.string.feedback_error);
                    e.printStackTrace();

                    Log.d("dev", "出错了 code = " + e.getCode());
                }
            }
        });

    }

    public static void checkTokenValidity(final Context context) {
        // Returns early when the stored flag says to skip the check, when there is no network, or
        // when no cloud user is logged in.
        if (DataUtils.getInstance().shouldSkipTokenCheck(context)) { return; }
        if (!BasicNetworkUtils.checkNetwork(context)) { return; }

        if (AVUser.getCurrentUser() != null) {
            AVCloud.callFunctionInBackground(
                    "checkUserIsValid",
                    null,
                    new FunctionCallback<Boolean>() {
                        @Override
                        public void done(Boolean bValid, AVException e) {

                            // Only an explicit false from the cloud function logs the user out; an
                            // error or a null result leaves the login as it is.
                            if (e == null && bValid != null && !bValid) {
                                // 如果验证失败，则清除所有登陆信息
                                ToastUtil.showShort(context, R.string.error_token_out_of_date);
                                // After the saved login data is cleared, the start screen opens
                                // and the screen returned by loadWindowAnimations is finished.
                                DataUtils.getInstance().clearLoginInfo(context);
                                UIHelper.getInstance().startStartScreen(context);
                                BaseFragmentActivity splashActivity = PersonalEventActivity.loadWindowAnimations();
                                if(splashActivity !=null){
                                    splashActivity.finish();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing if any argument is null. new Handler() binds to the calling thread's Looper, so
     * the blur runs later on that same thread, not in the background.
     */
    public static void setBlurredAvatar(final Context context, final ImageView imageView, final Bitmap source){
        if(context!=null&&imageView!=null&&source!=null){
            final Resources resources=context.getResources();
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    try{
                        long beginTime = System.currentTimeMillis();
                        // An OutOfMemoryError during blurring is caught and logged, leaving the
                        // ImageView's current image; a null blur result also leaves it unchanged.
                        Bitmap returnBitmap = BlurUtils.blurBitmap(source, resources);
                        if(returnBitmap!=null){
                            imageView.setImageBitmap(returnBitmap);
                        }
                        Log.d("dev", "blur 消耗时间是"+(System.currentTimeMillis()-beginTime));
                    }
                    catch(OutOfMemoryError e){
                        Log.d("dev", "这里是BLUR头像导致的OOM");

                    }
                }
            });
        }
    }
}
