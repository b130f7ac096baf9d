/*
 * Manages trip events: it filters, copies, creates and imports them, and keeps their date
 * summaries and cover images in sync with their steps and expenses in the local ActiveAndroid
 * store. Cloud work goes through the AVOS SDK: a blocking cloud-function call downloads one event,
 * and background saves publish or unpublish an event and refresh any open detail screen or list on
 * success. Imported and downloaded JSON passes through sanitizeJson before fastjson parses it. The
 * minimum supported app version is a static field: fetchMinimumVersionCode fills it
 * asynchronously, and isAppVersionSupported reads whatever value is present at that moment.
 */
package com.belnerel.steps.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.activeandroid.Model;
import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVACL;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.event.PersonalEventView;
import com.belnerel.steps.activity.general.OnCoverLoadFinishListener;
import com.belnerel.steps.activity.step.StepListViewAdapter;
import com.belnerel.steps.config.AppConfig;
import com.belnerel.steps.custom.asyncTask.PrepareDiscoverDataTask;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.ComparatorStep;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.FileUtils;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.dataAccess.local.EventDAO;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.cloud.AVOSEvent;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.TransientCoverImage;
import com.belnerel.steps.model.transientObject.TransientEvent;
import com.belnerel.steps.model.transientObject.TransientUser;
import com.belnerel.steps.thirdParty.blur.BlurUtils;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventService {
    /**
     * Lazily created shared instance; getInstance builds it on first use and returns the same
     * object afterwards.
     */
    private static EventService instance;
    //云端最低版本
    private static int minimumVersionCode = 1;
    public static EventService getInstance(){
        if(instance == null){
            instance = new EventService();
        }
        return instance;
    }

    /**
     * Picks one of two fixed cloud ids depending on AppConfig.enabled; downloadSampleEvent is its
     * only caller here.
     */
    private String getDefaultEventCloudId(){
        String eventCloudId;
        if(AppConfig.enabled){
            eventCloudId = "5562ef5be4b07ae45cfc7f1a";
        }
        else{
            eventCloudId = "55d7fc3400b05bb765fc6186";
        }
        return eventCloudId;
    }
    /**
     * Keeps only events whose row status is "Current" or "Sample", removing the rest from the list
     * the user returns; returns null when no user is logged in.
     */
    public List<Event> getUserEvents(){
        User u = UserDAO.getInstance().getCurrentUser();
        if(u != null){
            List<Event> events = u.events();
            for(int i = 0; i < events.size(); i++){
                String status = events.get(i).getRowStatus();
                // After a removal the index is stepped back (i--) so the element that slides into
                // slot i is still checked; without it, two adjacent rejected events would leave
                // the second one in the list.
                if(!"Current".equals(status) && !"Sample".equals(status))
                    events.remove(i--);
            }
            return events;
        }
        return null;
    }

    /**
     * Shorthand for a copy with a null row status and the copy suffix appended to the title.
     */
    public Event copyEvent(Context context, Event existed, boolean includeExpenses) {
        return copyEvent(context, existed, includeExpenses, null);
    }
    /*
        停止显示
     */
    public void unpublishEvent(final Context context, final Event event) {
        // Only events with a cloud id can be unpublished; otherwise an error toast is shown and
        // the loading dialog is closed at once.
        if(event != null && event.getCloudId() != null) {
            ToastUtil.showShort(context, R.string.un_publish_event_ing);
            try{
                // createWithoutData builds a cloud reference from the id alone, so only the fields
                // set below are sent by the save.
                final AVOSEvent eventInCloud = AVObject.createWithoutData(AVOSEvent.class, event.getCloudId());
                if(eventInCloud != null){
                    eventInCloud.setIsPublic(0);
                    eventInCloud.setPublishedAt(null);
                    // The save runs in the background, and the local event changes only inside the
                    // callback once the cloud save succeeds, so a failed save leaves local state
                    // untouched.
                    eventInCloud.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            LoadingDialog.getInstance(context).hideLoading();
                            if(e == null){
                                event.setPublishedAt(null);
                                event.setIsPublic(0);
                                event.save();
                                ToastUtil.showShort(context, R.string.un_publish_event_success);
                                // The detail activity and the personal list are reached through
                                // their static instances and refreshed only if they currently
                                // exist.
                                EventDetailActivity eventDetailActivity = EventDetailActivity.getInstance();
                                if(eventDetailActivity != null){
                                    eventDetailActivity.setEvent(event);
                                }
                                PersonalEventView view = PersonalEventView.getInstance();
                                if(view != null){
                                    view.refreshList();
                                }
                            }
                            else{
                                ToastUtil.showShort(context, R.string.un_publish_event_error);
                            }
                        }
                    });

                }
            }
            catch (AVException e){
                e.printStackTrace();
            }
        }
        else{
            ToastUtil.showShort(context, R.string.un_publish_event_error);
            LoadingDialog.getInstance(context).hideLoading();
        }
    }

    /**
     * Same as the five-argument copy, with setCopyName true.
     */
    public Event copyEvent(Context context, Event existed, boolean includeExpenses, String rowStatus) {
        return copyEvent(context, existed, includeExpenses, rowStatus, true);
    }
    //includeExpenses 除了step争取到的预算外的复制
    public Event copyEvent(Context context, Event existed, boolean includeExpenses, String rowStatus, Boolean setCopyName) {
        Logs.debug("dev", "copyEvent..");
        // The steps are: clone the event, copy its steps, clone its unassigned expenses, then set
        // the title and save. Any exception ends the copy and makes it return null.
        try {
            //1. build event
            Event event = existed.deepClone(rowStatus);
            // The cover image is copied into local storage only when the copy is made with row
            // status "Current".
            if("Current".equals(rowStatus)) {
                //复制图片
                ImageUtils.storeDocumentImage(event.getCoverImage());
            }
            //2. build step
            StepService.getInstance().copyStepsToEvent(context, existed.steps(), event, includeExpenses, rowStatus);

            //3.build expense if includeExpenses
            if(includeExpenses == true) {
                // Expenses that carry a step are skipped here because copyStepsToEvent is handed
                // the same includeExpenses flag for those steps.
                List<Expense> expenses = existed.expenses();
                if(BasicUtils.judgeNotNull(expenses)){
                    for(Expense e : expenses){
                        //跳过已经分配给step的预算
                        if(e.getStep() != null)
                            continue;
                        // Each remaining expense is cloned with the same row status and attached
                        // to the new event before it is saved.
                        Expense expense = e.deepClone(rowStatus);
                        expense.setEvent(event);
                        expense.saveWithTime();
                    }
                }
            }

            //4. update event
            if(setCopyName){
                // With setCopyName the localized copy string is appended to the original title;
                // downloadSampleEvent passes false to keep the title unchanged.
                event.setTitle(existed.getTitle() + context.getString(R.string.copy));
            }
            else{
                event.setTitle(existed.getTitle());
            }
            // The event is saved again after the steps and expenses are built, so the final title
            // is stored.
            event.saveWithTime();

            return event;
        }
        catch (Exception ex){
            // Failures are only printed; callers get null and must check for it.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Fills the detail text only when it is still null, as "<start formatted in style 6> / <total
     * days><day string>", or as an empty string when there is no start time.
     */
    public void initDetail(Context context, Event event){
        if(event != null && event.getDetail() == null){
            event.setDetail(event.getStartTime() != null ? DateUtils.getInstance().formatDateStyle(event.getStartTime(), 6)+" / "+event.getTotalDays()+context.getString(R.string.day) : "");
        }
    }

    /**
     * Returns null for an empty title or when no user is logged in. The event is returned even if
     * saveWithTime does not report a positive value; the user is re-saved only when it does.
     */
    public Event createEvent(Context context, String title) {
        if (title.isEmpty()) {
            return null;
        }

        Event event = new Event();
        event.setTitle(title);

        User user = UserService.getCurrentUser(context);
        if(user == null) {
            return null;
        }

        event.setUser(user);
        event.setRowStatus("Current");
        if(event.saveWithTime() > 0) {
            user.saveWithTime();
        }
        return event;
    }
    public String sanitizeJson(String jsonString){
        return jsonString!=null?jsonString.replace("@type","ignore"):null;
    }
    public void prepareDiscoverData(Context context){

        // Starts the discover-data AsyncTask, so the work runs off the calling thread.
        new PrepareDiscoverDataTask(context).execute();
    }
    public Event saveEvent(Event event){
        if(event != null){
            event.saveWithTime();
        }
        return event;
    }

    public void computeEventDetail(Context context, Event existed) {
        //根据现有的step统计event的detail
        if(existed == null) {
            return;
        }

        // Only steps with the event's own row status count, and of those only steps with a start
        // time go into the sort.
        List<Step> steps = existed.steps(existed.getRowStatus());
        if(steps != null) {
            Logs.debug("dev", "计算event's detail..");
            //先排序
            List<Step> sortList = new ArrayList<>();
            List<Step> hotelList = new ArrayList<>();
            for(Step step : steps) {
                if(step.getStartTime() != null) {
                    sortList.add(step);
                    //酒店另外记录
                    if(step.getCategory().equals("Hotel")) {
                        hotelList.add(step);
                    }
                }
            }
            // ComparatorStep orders the dated steps. Hotels are also collected in hotelList and
            // handled again below.
            Collections.sort(sortList, new ComparatorStep());
            /*处理酒店: endTime早于startTime的酒店插入到最前面, 其余追加到末尾
             */
            if(sortList.size() > 0) {
                // For each hotel, the inner test does not depend on i, so it decides on the first
                // pass. A hotel whose end is before its start is inserted at index 0; any other
                // hotel is appended to the end.
                for(int j = 0; j < hotelList.size(); j++) {
                    boolean flag = false;
                    for(int i = 0; i < sortList.size(); i++) {
                        Step hotel = hotelList.get(j);
                        if(hotel != null) {
                            Date hotelEndTime = hotel.getEndTime();
                            Date hotelStartTime = hotel.getStartTime();
                            if(hotelStartTime != null && hotelEndTime != null && hotelEndTime.getTime() < hotelStartTime.getTime()) {
                                sortList.add(i, hotelList.get(j));
                                flag = true;
                                break;
                            }
                        }
                    }
                    // flag stays false when the hotel had no end time or its end is not before its
                    // start, so that hotel is added at the tail.
                    if(flag == false) {
                        sortList.add(hotelList.get(j));
                    }
                }

                // The first and last entries after the hotel pass decide the range. Example:
                // flight on day 1, then a hotel from day 1 to day 4; after the sort the list is
                // [flight, hotel], and the hotel is appended, giving [flight, hotel, hotel]. The
                // first step starts on day 1 and the last ends on day 4.
                Step firstStep = sortList.get(0);
                Date eventStartTime = firstStep.getStartTime();
                Step lastStep = sortList.get(sortList.size() - 1);
                // If the last step has no end time, its start time serves as the end.
                Date eventEndTime = lastStep.getEndTime() != null ? lastStep.getEndTime() : lastStep.getStartTime();
                // The +1 counts both ends, so in the example above a daysBetween of 3 gives 4
                // total days, and a same-day trip with a daysBetween of 0 gives 1.
                int eventTotalDays = DateUtils.getInstance().daysBetween(eventStartTime, eventEndTime) + 1;
                existed.setTotalDays(eventTotalDays);
                existed.setStartTime(eventStartTime);
                existed.setStartTimeZoneName(firstStep.getStartTimeZoneName());
                existed.setDetail(DateUtils.getInstance().formatDateStyle(eventStartTime, 6)+" / "+eventTotalDays+context.getString(R.string.day));
                existed.saveWithTime();
            }
        }
    }

    /**
     * Attaching a user also marks the event "Current", so getUserEvents will list it.
     */
    public void assignUser(Event event, User user){
        if(event != null && user != null){
            //update belongsTo
            event.setUser(user);
            //更新标志为Current
            event.setRowStatus("Current");
            event.saveWithTime();
        }
    }

    /**
     * onLine is passed through unchanged to the DAO, which decides what removal means in each
     * mode.
     */
    public void removeEventLocally(Event event, boolean onLine){
        if(event != null){
            EventDAO.getInstance().removeEvent(event, onLine);
        }
    }

    /**
     * The date range comes from the step list adapter rather than the stored steps. A null adapter
     * start date sets the detail to null, and the event is saved either way.
     */
    public void updateDetailFromAdapter(Context context, Event event, StepListViewAdapter adapter){
        if(event != null && adapter != null){
            Date eventStartTime = adapter.getStartDate();
            String eventDetail = null;
            if(eventStartTime != null){
                int eventTotalDays = DateUtils.getInstance().daysBetween(eventStartTime, adapter.getEndDate())+1;
                eventDetail = DateUtils.getInstance().formatDateStyle(eventStartTime, 6)+" / "+eventTotalDays+context.getString(R.string.day);
            }
            event.setDetail(eventDetail);
            event.saveWithTime();
        }
    }

    /**
     * Creates a new Document from the path and makes it the cover; any previous cover document is
     * simply replaced on the event.
     */
    public void assignCoverImage(Context context, Event event, String imagePath) {
        Document newDocument = DocumentService.getInstance().createDocument(imagePath);
        event.setCoverImage(newDocument);
        event.saveWithTime();
    }

    /**
     * Moves every current step by the same offset, keeping the gaps between steps. Example: moving
     * the start from day 1 to day 3 adds two days to each set start and end time.
     */
    public void shiftStepTimes(Event event, Date oldStartDate, Date newStartDate){
        if(event != null && oldStartDate != null && newStartDate != null){
            List<Step> steps = event.currentSteps();
            if(BasicUtils.judgeNotNull(steps)){
                // The offset is in milliseconds and can be negative when the new start is earlier.
                long diff = newStartDate.getTime() - oldStartDate.getTime();
                // The steps are changed in memory only; this method does not save them.
                for(Step s : steps){
                    if(s.getStartTime() != null){
                        s.setStartTime(new Date(s.getStartTime().getTime()+diff));
                    }
                    if(s.getEndTime() != null){
                        s.setEndTime(new Date(s.getEndTime().getTime()+diff));
                    }
                }
            }
        }
    }
    /*
        1.本地已存在且云端未更新的event直接使用
        2.否则从TransientEvent创建event, 并关联封面和user后保存
     */
    public List<Event> importEvents(Context context, String jsonString) throws AVException{
        // fastjson does the parsing, and Gson's TypeToken only supplies the generic
        // List<TransientEvent> type.
        List<TransientEvent> transientEvents = JSON.parseObject(sanitizeJson(jsonString), new TypeToken<List<TransientEvent>>() {}.getType());
        List<Event> returnEvents = new ArrayList<>();
        if(BasicUtils.judgeNotNull(transientEvents)){
            for(TransientEvent e : transientEvents){
                //check existence
                Event existed = getLocalEventIfNotUpdated(e.getObjectId(), e.getUpdatedAt());

                // A local copy that getLocalEventIfNotUpdated accepts is returned as is, and
                // nothing from the JSON is applied to it.
                if(existed != null){
                    returnEvents.add(existed);
                    Logs.debug("dev","在本地数据库中找到了");
                }
                else{
                    //create event
                    existed = e.toEvent(context);
                    //link document
                    TransientCoverImage coverImage = e.getCoverImage();
                    // The cover is loaded as a Document by its cloud object id before the event is
                    // saved.
                    if(coverImage != null){
                        existed.setCoverImage(DocumentService.getInstance().loadDocument(context, coverImage.getObjectId()));
                    }
                    //link user
                    TransientUser user = e.getUser();
                    // The owner is linked only when a user with that cloud id is found. The user
                    // is saved first so the event's reference to it is stored.
                    if(user != null && user.getObjectId() != null){
                        User u = UserService.findUserById(context, user.getObjectId());
                        if(u != null){
                            u.saveWithTime();
                            existed.setUser(u);
                        }
                    }

                    existed.saveWithTime();
                    returnEvents.add(existed);
                }
            }
        }
        return returnEvents;
    }

    /**
     * Looks only at temporary events through findTempByCloudId.
     */
    public Event getEventByCloudId(String cloudId){
        Event event = EventDAO.getInstance().findTempByCloudId(cloudId);
        return event;
    }
    //最好应该在新线程中运行
    public void downloadSampleEvent(Context context) throws Exception{
        //首先找到eventId
        Event sampleEvent = new Event();
        // A throwaway Event with only a cloud id and no steps makes fetchEventFromCloud take its
        // cloud-download path.
        String sampleEventCloudId = getDefaultEventCloudId();
        sampleEvent.setCloudId(sampleEventCloudId);
        Event event = fetchEventFromCloud(sampleEvent);
        if(event != null){
            // Copies with status "Current" so the cover image is stored locally, and without the
            // copy suffix.
            Event curEvent = copyEvent(context, event, true, "Current", false);
            // The row status is changed to "Sample" after copying, which getUserEvents still lists
            // and publishEvent refuses with its own message.
            curEvent.setRowStatus("Sample");
            curEvent.setUser(UserService.getCurrentUser(context));
            curEvent.saveWithTime();
            Logs.debug("dev","范例下载成功");
        }
        else{
            Logs.debug("dev","下载默认行程失败");
            // A failed download is turned into an exception so the caller can react.
            throw new Exception("下载默认行程失败");
        }
    }

    //本地event存在且不早于给定的更新时间时返回本地event, 否则返回null
    public Event getLocalEventIfNotUpdated(String cloudId, Date tempEventUpdatedAt){
        // Returns the local copy only when its updatedAt is equal to or later than the given
        // time. A local copy stamped earlier makes this return null, so the caller rebuilds the
        // event from the transient data.
        Event event = EventDAO.getInstance().findTempByCloudId(cloudId);
        if(event != null){
            Date eventLocalUpdatedAt = event.getUpdatedAt();
            if(eventLocalUpdatedAt.before(tempEventUpdatedAt)){
                return null;
            }
            else{
                return event;
            }
        }
        else{
            return null;
        }
    }

    /**
     * Passes the given id to findAnyByCloudId, which unlike getEventByCloudId is not limited to
     * temporary events.
     */
    public Event getLocalEventById(String eventLocalId){
        if(eventLocalId == null){
            return null;
        }
        Event event = EventDAO.getInstance().findAnyByCloudId(eventLocalId);
        return event;
    }
    /*
     1.从云端下载
     2.匹配并保存下载步骤
     */
    public Event fetchEventFromCloud(Event event) throws AVException {
        // Takes the cloud path only when the event has a cloud id and no local steps; otherwise it
        // falls back to loading by local id, or returns null.
        if(event != null && BasicUtils.judgeNotNull(event.getCloudId()) && !BasicUtils.judgeNotNull(event.steps())) {
            Map<String, String> params = new HashMap<>();
            params.put("eventCloudId", event.getCloudId());
            // callFunction is the blocking form of the cloud call, which is why this method and
            // downloadSampleEvent belong off the main thread.
            Object eventJson = AVCloud.callFunction("getEventById", params);
            if(eventJson == null){
                return null;
            }
            try {
                // The cloud result is turned back into a JSON string, sanitized, and parsed
                // straight into a local Event; any parse error yields null.
                Event downloadEvent = JSON.parseObject(sanitizeJson(JSON.toJSONString(eventJson)), Event.class);

                if(downloadEvent != null) {
                    //匹配 expense 和 step
                    linkExpensesToSteps(downloadEvent.expenses(), downloadEvent.steps());
                }

                return downloadEvent;
            }
            catch (Exception ex){
                ex.printStackTrace();
                return null;
            }

        }
        //从本地数据库中加载
        else if(event != null && event.getId() != null){
            // ActiveAndroid's Model.load reads the row with this local id.
            return Model.load(Event.class, event.getId());
        }
        else{
            return null;
        }
    }

    //跨两张表的依赖同步分配
    private void linkExpensesToSteps(List<Expense> expenses, List<Step> steps) {
        // Downloaded expenses refer to steps by a temporary step id; this restores the real Step
        // reference.
        if(BasicUtils.judgeNotNull(expenses) && BasicUtils.judgeNotNull(steps)) {
            for(Expense expense : expenses) {
                for(Step step : steps) {
                    Logs.debug("dev", "匹配expense step id = " + step.getCloudId());
                    // Each expense takes the first step whose cloud id equals its temp step id and
                    // is saved right away; an expense with no match keeps no step.
                    if(expense.getTempStepId() != null && expense.getTempStepId().equals(step.getCloudId())) {
                        expense.setStep(step);
                        expense.save();
                        Logs.debug("dev", "匹配成功 step id =" + step.getCloudId());
                        break;
                    }
                }
            }
        }
    }

    public void setBlurredBackground(Activity activity,Event event, View target, Resources resources) {
        if(event == null)
            return;

        // The bundled asset is the default when there is no cover or no usable URI.
        String destUri = "assets://"+"default_event_background.png";

        Document coverImage = event.getCoverImage();
        // A "Temp" event keeps the cover's remote URL. Any other event uses the stored local file,
        // or the asset if that file is missing. An empty result keeps the default.
        if(coverImage != null) {
            String keyedUri = coverImage.getUrl();
            //如果不是临时图
            if (!"Temp".equals(event.getRowStatus())) {
                keyedUri = DocumentService.getInstance().toFileUrl(coverImage.getStoredName());
                //如果无文件
                if(!FileUtils.isFileExist(coverImage.getStoredName())){
                    keyedUri = "assets://"+"default_event_background.png";
                }
            }
            if(BasicUtils.judgeNotNull(keyedUri))
                destUri = keyedUri;
        }

        // Without a display size there is no target for the bitmap, so nothing is drawn.
        Point displaySize = UIHelper.getInstance().getDisplaySize(activity);
        if(displaySize == null)
            return;

        ImageSize targetSize = new ImageSize(displaySize.x, displaySize.y);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.grey) //resource or drawable
                .showImageForEmptyUri(R.color.grey) //resource or drawable
                .showImageOnFail(R.color.grey) //resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();

        // loadImageSync blocks until the bitmap is decoded, caching it in memory but not on disk;
        // a null result leaves the target unchanged.
        Bitmap original = ImageLoader.getInstance().loadImageSync(destUri, targetSize, options);
        if(original == null)
            return;

        //crop
        Rect cropRect = computeCropRect(original.getWidth(), original.getHeight(), displaySize.x, displaySize.y);
        // Takes a centered, full-height strip with the screen's proportions, scales it to the
        // screen size, then blurs it onto the target with a black base.
        original = ImageUtils.cropBitmap(original, cropRect, Bitmap.Config.RGB_565);
        //scale
        original = ImageUtils.scaleBitmap(original, displaySize.x, displaySize.y);

        BlurUtils.blurOnPreDraw(original, target, resources, Color.BLACK);
    }

    /**
     * Integer maths throughout. Example: a 1080x1920 image on a 720x1280 screen gives ratio 0, so
     * the divisor becomes 1920/1280 = 1, the width is 720, left is 180, and the rect is (180, 0,
     * 900, 1920).
     */
    private Rect computeCropRect(int originWidth, int originHeight, int width, int height) {
        int ratio_height = height/originHeight;
        // When the screen is at least as tall as the image, the width is divided by the
        // whole-number zoom. Example: a 400x600 image on a 1080x1920 screen gives ratio 3, width
        // 360, left 20, and the rect (20, 0, 380, 600).
        int cropWidth = width/(ratio_height < 1?originHeight/height:ratio_height);
        int left = originWidth/2 - cropWidth/2;
        return new Rect(left,0, cropWidth+left,originHeight);
    }

    /**
     * Publishing needs a cloud id. An event without one gets an error toast, or a sample-specific
     * one when its row status is "Sample".
     */
    public void publishEvent(final Context context, final Event event){
        if(event != null && event.getCloudId() != null) {
            ToastUtil.showShort(context, R.string.publish_event_ing);
            try{
                // Besides the publish flag and time, the start time, time zone and total days are
                // copied up so the cloud copy shows the same summary.
                final AVOSEvent eventInCloud = AVObject.createWithoutData(AVOSEvent.class, event.getCloudId());
                if(eventInCloud != null){
                    //更新信息
                    eventInCloud.setIsPublic(1);
                    eventInCloud.setPublishedAt(new Date());
                    eventInCloud.setStartTime(event.getStartTime());
                    eventInCloud.setStartTimeZoneName(event.getStartTimeZoneName());
                    eventInCloud.setTotalDays(event.getTotalDays());

                    // The ACL gives everyone read access and gives write access only to the
                    // current cloud user.
                    AVACL defaultACL = new AVACL();

                    // 所有人都可以读取
                    defaultACL.setPublicReadAccess(true);
                    // 只有当前用户可以写
                    defaultACL.setWriteAccess(AVUser.getCurrentUser(), true);
                    eventInCloud.setACL(defaultACL);

                    eventInCloud.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            // The loading dialog is closed whether the save succeeded or failed.
                            LoadingDialog.getInstance(context).hideLoading();
                            if(e == null){
                                //update local event
                                event.setPublishedAt(eventInCloud.getPublishedAt());
                                event.setIsPublic(eventInCloud.getIsPublic());
                                event.save();
                                ToastUtil.showShort(context, R.string.publish_event_success);
                                EventDetailActivity eventDetailActivity = EventDetailActivity.getInstance();
                                if(eventDetailActivity != null){
                                    eventDetailActivity.setEvent(event);
                                }

                                PersonalEventView view = PersonalEventView.getInstance();
                                if(view != null){
                                    view.refreshList();
                                }
                            }
                            else{
                                ToastUtil.showShort(context, R.string.publish_event_error);
                            }
                        }
                    });

                }
            }
            catch (AVException e){
                e.printStackTrace();
            }
        }
        else{
            if(event != null && "Sample".equals(event.getRowStatus())){
                ToastUtil.showShort(context, R.string.error_sample_publish);
            }
            else{
                ToastUtil.showShort(context, R.string.publish_event_error);
            }
            LoadingDialog.getInstance(context).hideLoading();
        }
    }
    /**
     * Reads the first "Configuration" row keyed "minimumAndroidVersionCode" in the background.
     * Until the callback runs, the minimum stays at its initial value of 1.
     */
    public void fetchMinimumVersionCode(){
        AVQuery<AVObject> query = new AVQuery<AVObject>("Configuration");
        query.whereEqualTo("key", "minimumAndroidVersionCode");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if(BasicUtils.judgeNotNull(list) && list.size() > 0){
                    // The stored value is a string and is parsed into the static field that
                    // isAppVersionSupported reads.
                    minimumVersionCode = Integer.parseInt(list.get(0).getString("value"));
                }
            }
        });
    }
    /**
     * Compares the installed version code with the latest fetched minimum. Example: installed 5
     * and minimum 6 returns false.
     */
    public boolean isAppVersionSupported(Context context){
        try {
            int versionCode = CommonUtils.getInstance().getVersionCode(context);
            if(versionCode >= minimumVersionCode)
                return true;
        }
        catch (PackageManager.NameNotFoundException ex){
            ex.printStackTrace();
            // If the package info can't be read, the app is treated as supported.
            return true;
        }
        return false;
    }

    /**
     * Shows the default background first, then tries the local file, then the cover's URL, then a
     * document download.
     */
    public void loadCoverImage(final Event event, final ImageView targetImage, final Context context,final OnCoverLoadFinishListener listener) {
        if(event == null){
            return;
        }
        final Document coverImage = event.getCoverImage();
        targetImage.setImageBitmap(ImageCacheUtils.getEventBackground(context));

        // With no cover, the listener receives the default background bitmap.
        if(coverImage == null) {
            if(listener != null)
                listener.onCoverLoadFinish(targetImage,ImageCacheUtils.getEventBackground(context));
            return;
        }
        else{
            // A stored file that exists on disk wins over the remote URL.
            String storedName = coverImage.getStoredName();
            String url = coverImage.getUrl();
            //如果临时文件存在
            if(BasicUtils.judgeNotNull(storedName) && FileUtils.isFileExist(storedName)){
                ImageUtils.loadCoverImage(storedName,targetImage, UIHelper.getInstance().getDoubledWidthDip(context), UIHelper.getInstance().getCachedBackgroundHeightDip(context),context.getResources(), listener);
            }
            else{
                //存在于云端
                if(BasicUtils.judgeNotNull(url)){
                    // The target size is twice the width in dip by the cached background height.
                    ImageSize targetSize = new ImageSize(UIHelper.getInstance().getDoubledWidthDip(context), UIHelper.getInstance().getCachedBackgroundHeightDip(context)); // result Bitmap will be fit to this size
                    DisplayImageOptions options = ImageUtils.createCacheOptions(true);
                    String destUri = DocumentService.getInstance().toFileUrl(url);
                    ImageLoader.getInstance().loadImage(destUri, targetSize, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A loaded remote image gets the step/event color filter. A
                            // non-temporary event also gets a local copy, so the next call can use
                            // the stored file.
                            targetImage.setColorFilter(context.getResources().getColor(R.color.STEP_EVENT_COLOR_FILTER));
                            targetImage.setImageBitmap(loadedImage);
                            if(listener != null)
                                listener.onCoverLoadFinish(targetImage, loadedImage);
                            if(!"Temp".equals(event.getRowStatus())){
                                ImageUtils.copyDocumentImage(coverImage, loadedImage);
                            }
                        }
                    });
                }
                else{
                    //下载新的
                    if(BasicUtils.judgeNotNull(coverImage.getCloudId())){
                        // Only a cloud id is present, so the document is completed from the cloud;
                        // this branch does not call the listener.
                        DocumentService.getInstance().completeDocument(coverImage);
                    }
                }
            }
        }
    }

}
