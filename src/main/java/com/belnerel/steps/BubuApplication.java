/*
 * Application entry point whose onCreate sets up crash handling, API credentials, the cloud
 * backend, the local ActiveAndroid database, image loading, crash reporting and skinning, and
 * stores this object for the static getInstance. It also runs background sync. enableSync clears
 * syncStopped and posts syncRunnable on the Handler. syncRunnable starts a fresh SyncTask whenever
 * the previous one is not RUNNING, then reposts itself every SYNC_INTERVAL until disableSync sets
 * the flag. startSync runs one task on demand under the same not-RUNNING check. Both paths share
 * the syncTask field, so neither starts a new task while the current one reports RUNNING.
 */
package com.belnerel.steps;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Pair;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.belnerel.steps.assets.ApiTokenManager;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.common.Helper;
import com.belnerel.steps.config.AppConfig;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.model.cloud.AVOSAirLine;
import com.belnerel.steps.model.cloud.AVOSAirport;
import com.belnerel.steps.model.cloud.AVOSChecklist;
import com.belnerel.steps.model.cloud.AVOSChecklistTemplate;
import com.belnerel.steps.model.cloud.AVOSDocument;
import com.belnerel.steps.model.cloud.AVOSEvent;
import com.belnerel.steps.model.cloud.AVOSExpense;
import com.belnerel.steps.model.cloud.AVOSStep;
import com.belnerel.steps.model.cloud.AVOSStepFlight;
import com.belnerel.steps.model.cloud.AVOSStepHotel;
import com.belnerel.steps.model.cloud.AVOSStepPlace;
import com.belnerel.steps.model.cloud.AVOSStepRestaurant;
import com.belnerel.steps.model.cloud.AVOSStepTrain;
import com.belnerel.steps.model.cloud.AVOSStepTransport;
import com.belnerel.steps.model.local.Airline;
import com.belnerel.steps.model.local.Airport;
import com.belnerel.steps.model.local.Alarm;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Checklist;
import com.belnerel.steps.model.local.Currency;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.GeoPoint;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.local.StepHotel;
import com.belnerel.steps.model.local.StepPlace;
import com.belnerel.steps.model.local.StepRestaurant;
import com.belnerel.steps.model.local.StepTrain;
import com.belnerel.steps.model.local.StepTransport;
import com.belnerel.steps.model.local.SyncFailureLog;
import com.belnerel.steps.model.local.TimeZone;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.syncService.SyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.changeskin.SkinManager;

import java.io.IOException;

public class BubuApplication extends Application {

    private static final String TAG = "dev";
    /**
     * Delay in milliseconds between sync ticks: 15000 ms is 15 seconds, counted from the end of
     * one run() call to the next.
     */
    private static final long SYNC_INTERVAL = 15000L;

    private static BubuApplication instance;
    /**
     * Initial task that is built but never executed, so its status is PENDING and the first check
     * in syncRunnable or startSync passes. An AsyncTask can execute only once, which is why each
     * run replaces this field with a new instance.
     */
    private SyncTask syncTask = new SyncTask(this);
    /**
     * Created in a field initializer, so it is tied to the looper of the thread that constructs
     * the application, and syncRunnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * Starts true, so no periodic sync happens until enableSync. It is read on every tick, so
     * disableSync takes effect at the next tick.
     */
    private boolean syncStopped = true;

    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // When stopped, the tick returns without reposting, which ends the repeating chain;
            // enableSync has to post it again.
            if (syncStopped) return;

            // 如果之前的stask已经执行完毕，开始新的同步task
            if (!syncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                syncTask = new SyncTask(getApplicationContext());
                syncTask.execute();
            } else {
                Logs.debug(TAG, "同步正在进行 请稍后");
            }
            // The tick reposts even while a task is still running, so a busy tick just logs,
            // skips, and tries again 15 seconds later.
            handler.postDelayed(this, SYNC_INTERVAL);
        }
    };

    /**
     * Returns the object stored by onCreate; until onCreate has run the field is still null.
     */
    public static BubuApplication getInstance() {
        Helper.isNull(instance);
        return instance;
    }

    /**
     * Set in onCreate from CommonMethod.getAppStyle and kept static so other classes can read it.
     */
    public static String appStyle;

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
    }

    private void initApiToken() {

        ApiTokenManager apiTokenManager = ApiTokenManager.getInstance();
        try {
            // An IOException here is only printed, and startup continues into initAVOS.
            apiTokenManager.init(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initAVOS() {
        // Every cloud model subclass is registered before the AVOSCloud.initialize call below.
        AVObject.registerSubclass(AVOSAirLine.class);
        AVObject.registerSubclass(AVOSAirport.class);
        AVObject.registerSubclass(AVOSChecklist.class);
        AVObject.registerSubclass(AVOSChecklistTemplate.class);
        AVObject.registerSubclass(AVOSDocument.class);
        AVObject.registerSubclass(AVOSEvent.class);
        AVObject.registerSubclass(AVOSExpense.class);
        AVObject.registerSubclass(AVOSStep.class);
        AVObject.registerSubclass(AVOSStepFlight.class);
        AVObject.registerSubclass(AVOSStepHotel.class);
        AVObject.registerSubclass(AVOSStepPlace.class);
        AVObject.registerSubclass(AVOSStepRestaurant.class);
        AVObject.registerSubclass(AVOSStepTrain.class);
        AVObject.registerSubclass(AVOSStepTransport.class);

        // AppConfig.enabled picks the credential pair the backend starts with: the secondary pair
        // when true, the primary pair when false. Each Pair supplies the two strings passed to
        // initialize as first and second.
        if (AppConfig.enabled) {

            Pair<String, String> credentials = ApiTokenManager.getInstance().getSecondaryCredentials();
            AVOSCloud.initialize(getApplicationContext(), credentials.first, credentials.second);

        } else {

            Pair<String, String> credentials = ApiTokenManager.getInstance().getPrimaryCredentials();
            AVOSCloud.initialize(getApplicationContext(), credentials.first, credentials.second);
        }
    }

    private void initActiveAndroid() {
        Configuration.Builder builder = new Configuration.Builder(this);
        // Each local model class must be listed here for ActiveAndroid to include it in the
        // configured schema. An entity class left out of this list is not part of it.
        builder.addModelClasses(Airline.class, Airport.class, Alarm.class, BaseEntity.class, Checklist.class, Document.class, Event.class, Expense.class, GeoPoint.class, Step.class, StepFlight.class, StepHotel.class, StepPlace.class, StepRestaurant.class, StepTrain.class, StepTransport.class, TimeZone.class, Currency.class, User.class, SyncFailureLog.class);
        ActiveAndroid.initialize(builder.create());
    }

    @Override
    protected void attachBaseContext( Context base ) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded once onCreate starts.
        MultiDex.install(this);

    }

    /**
     * Reports the status of the current syncTask; before any sync has run, this is PENDING from
     * the unexecuted initial task.
     */
    public AsyncTask.Status getSyncStatus() {
        return syncTask.getStatus();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step, so getInstance already returns this object while those
        // steps run.
        instance = this;

        CustomActivityOnCrash.install(this);

        // initApiToken must come before initAVOS, because initAVOS reads its credentials from the
        // same ApiTokenManager singleton that initApiToken initializes.
        initApiToken();
        initAVOS();
        initActiveAndroid();

        initImageLoader();

        // 异常分析
        AVAnalytics.enableCrashReport(this, true);


        appStyle = CommonMethod.getAppStyle();

        SkinManager.getInstance().init(this);
    }

    public void startSync() {
        // Uses the same guard as syncRunnable but runs only once and schedules nothing; while a
        // task is RUNNING, the call does nothing.
        if (!syncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            syncTask = new SyncTask(getApplicationContext());
            syncTask.execute();
        }
    }

    public void enableSync() {
        // The flag check keeps repeated calls from starting a second chain. removeCallbacks also
        // drops a tick still queued from before a disable, so only one repeating chain is active
        // after re-enabling.
        if (syncStopped) {
            Logs.debug(TAG, "同步被手动开启");
            syncStopped = false;
            handler.removeCallbacks(syncRunnable);
            handler.post(syncRunnable);
        }
    }

    public void disableSync() {
        Logs.debug(TAG, "同步被手动停止");
        // Only sets the flag. A queued tick stays queued and ends the chain when it runs, and a
        // task already running is not cancelled.
        syncStopped = true;
    }

}
