/*
 * Prepares, saves, orders, copies and deletes trip steps for events. Saving goes through
 * prepareStepWithStatus, which copies the title and start/end times from the step's
 * category-specific detail object, fills missing time zone names and saves. saveStepWithAlarm and
 * copyStepsToEvent then schedule alarms on top of that. arrangeSteps turns a raw step list into
 * display order and pushes the date range of the dated steps into the list adapter. The
 * containsPinnedStep/containsStepBefore helpers answer position lookups for that list. The one
 * shared instance holds no state of its own.
 */
package com.belnerel.steps.service;

import android.content.Context;
import android.util.Log;

import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.step.StepListViewAdapter;
import com.belnerel.steps.custom.util.data.AlarmUtils;
import com.belnerel.steps.custom.util.data.ComparatorPreparationStep;
import com.belnerel.steps.custom.util.data.ComparatorStep;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.dataAccess.local.StepDAO;
import com.belnerel.steps.model.local.Airline;
import com.belnerel.steps.model.local.Airport;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StepService {

    private static StepService instance;

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static StepService getInstance(){
        if(instance==null){
            instance = new StepService();
        }
        return instance;
    }

    /**
     * 删除步骤，并且在页面上面删除
     */
    public void deleteStepAndRefresh(Step step, boolean manualDelete){

        // The tree is deleted before the refresh so the reloaded list no longer contains the step;
        // when no event detail screen is open, only the deletion happens.
        deleteStepTree(step, manualDelete);

        EventDetailActivity activity = EventDetailActivity.getInstance();
        if(null != activity){
            activity.refreshSteps();
        }
    }

    /**
     * 保存step到本地数据库，同时准备step的数据
     * 最后设置提醒
     */
    public Step saveStepWithAlarm(Context context, Event event, Step step) {
        // prepareStep attaches the event and saves first, so step.getEvent() below is the event
        // whose alarms are rescheduled; with a null event the step's existing event is used.
        step = prepareStep(event, step);
        AlarmUtils.setEventAlarms(context, step.getEvent());
        return step;
    }

    public Step prepareStep(Event event, Step step){
        // Sets the row status to "Current", replacing whatever status the step had.
        prepareStepWithStatus(event, step, "Current");
        return step;
    }

    public Step prepareStepWithStatus(Event event, Step step, String status) {
        //Save the event
        if(event!=null){
            step.setEvent(event);
        }

        if(status!=null){
            step.setRowStatus(status);
        }

        // Categories not listed here, such as "Preparation", keep their own title and times.
        // Flight and Transport only copy times, and Hotel uses check-in and check-out as the
        // step's start and end.
        switch(step.getCategory()) {
            case "Place":
                step.setTitle(step.getStepPlace().getName());
                break;
            case "Hotel":
                step.setTitle(step.getStepHotel().getName());
                step.setStartTime(step.getStepHotel().getCheckInTime());
                step.setEndTime(step.getStepHotel().getCheckOutTime());
                break;
            case "Restaurant":
                step.setTitle(step.getStepRestaurant().getName());
                break;
            case "Flight":
                step.setStartTime(step.getStepFlight().getDepartureTime());
                step.setEndTime(step.getStepFlight().getArrivalTime());
                break;
            case "Train":
                step.setTitle(step.getStepTrain().getTrainNo());
                step.setStartTime(step.getStepTrain().getDepartureTime());
                step.setEndTime(step.getStepTrain().getArrivalTime());
                break;
            case "Transport":
                step.setStartTime(step.getStepTransport().getDepartureTime());
                step.setEndTime( step.getStepTransport().getArrivalTime());
                break;
        }

        // Zones are filled before saving so the stored row carries both names.
        ensureTimeZones(step);

        step.saveWithTime();

        return step;
    }

    public void ensureTimeZones(Step step){


        if(step == null){

            return;
        }

        // A start or end zone name that BasicUtils.judgeNotNull rejects falls back to the device's
        // current time zone name from DateUtils; names already present are left untouched.
        if(!BasicUtils.judgeNotNull(step.getStartTimeZoneName())){
            step.setStartTimeZoneName(DateUtils.getInstance().getTimeZoneName());
        }

        if(!BasicUtils.judgeNotNull(step.getEndTimeZoneName())){
            step.setEndTimeZoneName(DateUtils.getInstance().getTimeZoneName());
        }
    }

    public void deleteStepTree(Step step, boolean manualDelete){
        // Deletion is delegated to Step.deleteTree; manualDelete is passed through unchanged.
        step.deleteTree(manualDelete);
    }


    public List<Step> arrangeStepsDefault(List<Step> steps, StepListViewAdapter adapter) {

        // Default arrangement is the on-screen one, in which dated hotels are repeated after their
        // stay.
        return arrangeSteps(steps, adapter, false);
    }

    /**
     * Output order is preparation steps sorted by ComparatorPreparationStep, then dated steps
     * sorted by ComparatorStep, then undated non-preparation steps in their input order. A null
     * list gives an empty list and leaves the adapter untouched. With isPrint true no hotel is
     * repeated.
     */
    public List<Step> arrangeSteps(List<Step> steps, StepListViewAdapter adapter, boolean isPrint){
        //处理Step的排序，将Step从数据库中导出后进行排序
        if(steps == null){
            return new ArrayList<>();
        }

        List<Step> withoutDateSteps = new ArrayList<>();
        List<Step> haveEventSteps = new ArrayList<>();
        List<Step> prepareSteps = new ArrayList<>();
        List<Step> hotels = new ArrayList<>();

        for(Step tmpStep: steps){//首先分离出没有日期和有日期的Step

            // Only the start time decides whether a step is dated; a Preparation step that has a
            // start time goes with the dated steps.
            if(tmpStep.getStartTime()==null){ //第一优先级是prepare页面里面没有时间但是有order的step
                if(tmpStep.getCategory().equals("Preparation")){
                    prepareSteps.add(tmpStep);
                }
                else{ //第二优先级是面板中没有时间的step
                    withoutDateSteps.add(tmpStep);
                }

            }else{//最低优先级是面板上有时间的step
                haveEventSteps.add(tmpStep);
                // Only hotels with a start time can be collected, since this branch requires one.
                if(tmpStep.getCategory().equals("Hotel") && !isPrint){
                    hotels.add(tmpStep);
                }
            }
        }


        //Sort the time with time
        Collections.sort(haveEventSteps, new ComparatorStep());//先处理有日期的Step

        // when not printing, hotels are inserted once more before the first step starting after their end time
        addHotelsInSteps(hotels, haveEventSteps);

        List<Step> returnSteps = new ArrayList<>();

        if(prepareSteps.size() > 0 ){//优先处理Prepare页面里面的steps
            Collections.sort(prepareSteps, new ComparatorPreparationStep());
            returnSteps.addAll(prepareSteps);
        }

        if(haveEventSteps.size() >0 ){//然后处理有日期的Step
            returnSteps.addAll(haveEventSteps);
            if(adapter!=null){
                // The adapter range starts at the first dated step and ends at the last entry's
                // end time or, if it has none, its start time. Because hotel copies are inserted
                // into this list, the last entry can be a hotel copy. Example: steps 09:00-10:00
                // and 14:00 with no end give 09:00 to 14:00.
                adapter.setStartDate(haveEventSteps.get(0).getStartTime());
                Step lastStep = haveEventSteps.get(haveEventSteps.size()-1);
                if(lastStep.getEndTime()!=null){
                    adapter.setEndDate(lastStep.getEndTime());
                }
                else{
                    adapter.setEndDate(lastStep.getStartTime());
                }
            }
        }else{
            // With no dated steps the adapter's range is cleared to null on both ends.
            if(adapter!=null){
                adapter.setStartDate((Date)null);
                adapter.setEndDate(null);
            }
        }

        if(withoutDateSteps.size() >0 ){//最后处理没有日期的Step
            returnSteps.addAll(withoutDateSteps);
        }


        return returnSteps;
    }

    /**
     * Each hotel goes before the first step whose start is strictly later than the hotel's end, or
     * is appended when there is none. Example: a hotel ending 10:00 with steps starting 08:00,
     * 09:00 and 11:00 lands at index 2, before the 11:00 step. The list grows as hotels go in, so
     * later hotels are placed relative to earlier insertions too.
     */
    private void addHotelsInSteps(List<Step>hotels, List<Step> steps){
        boolean Inserted;
        for(int i=0;  i< hotels.size(); i++){
            Inserted=false;
            for(int j=0; j<steps.size(); j++){
                // A hotel without an end time never matches and is appended at the end.
                if(hotels.get(i).getEndTime()!=null&&steps.get(j).getStartTime() !=null&&hotels.get(i).getEndTime().getTime() <   steps.get(j).getStartTime().getTime()){
                    steps.add(j, hotels.get(i));
                    Inserted = true;
                    break;
                }
            }
            if(!Inserted)
                steps.add(hotels.get(i));
        }
    }

    /**
     * Only entries with type 0 are compared, by their step's id; other section types are skipped.
     * A null list gives false.
     */
    public boolean containsPinnedStep(List<PinedSection> pinedSections, long id) {
        if (pinedSections == null) {
            return false;
        }

        for (int i = 0; i < pinedSections.size(); i++) {
            if (pinedSections.get(i).type == 0) {
                if (pinedSections.get(i).step.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean containsPinnedStepBefore(List<PinedSection> pinedSections, long id,
                                            int position) {
        if (pinedSections == null) {
            return false;
        }
        // Scans backwards from the entry just before position down to index 0, so position 0
        // yields false and the entry at position itself is not checked.
        for (int i = position - 1; i >= 0; i--) {
            if (pinedSections.get(i).type == 0) {
                if (pinedSections.get(i).step.getId() == id) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean containsStepBefore(List<Step> steps, int position, long id) {
        if (steps == null) {
            return false;
        }
        // Same backward scan as containsPinnedStepBefore over plain steps: true when any step
        // before position has the id.
        for (int i = position - 1; i >= 0; i--) {
            if (steps.get(i).getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when step or event is rejected by BasicUtils.judgeNotNull or when cloning or
     * preparing throws. The clone comes from Step.deepClone with the given status; prepareStep
     * then attaches the event, sets the row status to "Current" and saves it.
     */
    public Step copyStep(Step step, Event event, String status){
        Step newStep = null;

        if(!BasicUtils.judgeNotNull(step) || !BasicUtils.judgeNotNull(event)){

            return newStep;
        }

        try {
            newStep = step.deepClone(status);

            newStep.setEvent(event);
            prepareStep(event, newStep);
        }
        catch (Exception e){
            Log.d("dev", "复制失败");
            e.printStackTrace();
            return null;
        }

        return newStep;

    }

    /**
     * Each step is cloned with copyStep, and steps whose copy fails are skipped without stopping
     * the loop. When copyExpense is set, each expense of the original step is cloned and saved
     * too. Alarms are set once, after the loop, for all copied steps together.
     */
    public void copyStepsToEvent(Context context, List<Step> steps, Event event, boolean copyExpense, String status){

        if(!BasicUtils.judgeNotNull(steps)){
            return;
        }

        List<Step> newSteps = new ArrayList<>();

        for (Step step : steps) {
            final Step newStep = copyStep(step, event, status);
            if (newStep == null) {
                continue;
            }

            ensureTimeZones(newStep);

            newSteps.add(newStep);

            if (copyExpense) {

                List<Expense> expenses = step.expenses();

                if (!BasicUtils.judgeNotNull(expenses)) {

                    // Skips only the expense copying; the new step is already in newSteps and
                    // still gets its alarm.
                    continue;
                }

                for (Expense expense : expenses) {
                    try {
                        Expense newExpense = expense.deepClone(status);
                        Log.d("dev", "Expense cloned");
                        // The event and step links are replaced only when the original expense had
                        // them, so an expense with no step stays without one in the copy.
                        if(expense.getEvent() != null){

                            newExpense.setEvent(event);
                        }
                        if(expense.getStep() != null){
                            newExpense.setStep(newStep);
                        }
                        newExpense.saveWithTime();
                    } catch (Exception e) {
                        // A failed expense is logged and skipped; the other expenses and steps are
                        // still copied.
                        e.printStackTrace();
                    }
                }
            }
        }

        AlarmUtils.setStepAlarms(context, newSteps);
    }

    public void copyStepsToEventWithExpenses(Context context, List<Step> steps, Event event, boolean copyExpense) {

        // A null status is passed on to deepClone; prepareStep sets "Current" afterwards.
        copyStepsToEvent(context, steps, event, copyExpense, null );
    }

    public void copySteps(Context context, List<Step> steps, Event event) {
        // Copies steps without their expenses.
        copyStepsToEventWithExpenses(context, steps, event, false );
    }

    /**
     * Builds a new, unsaved flight step from flight data whose times are in UTC, or returns null
     * for a rejected input. Category and title are not set here.
     */
    public Step createFlightStep(StepFlight stepFlight){
        Step  newStep = null;

        if(!BasicUtils.judgeNotNull(stepFlight)){
            return newStep;
        }

        newStep = new Step();

        StepFlight newStepFlight = new StepFlight();

        String depAirportTZ = null, arrAirportTZ = null;

        Airline airline = stepFlight.getAirline();
        if(airline != null){
            newStepFlight.setAirline(airline);
            // Airline and airport display names prefer getNameCn and fall back to getName when
            // BasicUtils.judgeNotNull rejects it.
            if(!BasicUtils.judgeNotNull(newStepFlight.getAirline().getNameCn())){
                newStepFlight.setAirlineName(newStepFlight.getAirline().getName());
            }
            else{
                newStepFlight.setAirlineName(newStepFlight.getAirline().getNameCn());
            }
        }

        Airport depAirport = stepFlight.getDepartureAirport();
        if(depAirport != null){
            newStepFlight.setDepartureAirport(depAirport);

            // The airport's zone name becomes the step's start zone and is used to convert the
            // departure time; with no departure airport the zone stays null and is passed as null
            // to convertFromUtc.
            depAirportTZ = newStepFlight.getDepartureAirport().getTimeZoneName();
            if(!BasicUtils.judgeNotNull(newStepFlight.getDepartureAirport().getNameCn())){
                newStepFlight.setDepartureAirportName(newStepFlight.getDepartureAirport().getName());
            }
            else{
                newStepFlight.setDepartureAirportName(newStepFlight.getDepartureAirport().getNameCn());
            }
        }

        Airport arrAirport = stepFlight.getArrivalAirport();
        if(arrAirport != null){
            newStepFlight.setArrivalAirport(arrAirport);

            arrAirportTZ = newStepFlight.getArrivalAirport().getTimeZoneName();
            if(!BasicUtils.judgeNotNull(newStepFlight.getArrivalAirport().getNameCn())){
                newStepFlight.setArrivalAirportName(newStepFlight.getArrivalAirport().getName());
            }
            else{
                newStepFlight.setArrivalAirportName(newStepFlight.getArrivalAirport().getNameCn());
            }
        }

        newStepFlight.setArrivalTerminal(stepFlight.getArrivalTerminal());
        newStepFlight.setDepartureTerminal(stepFlight.getDepartureTerminal());
        newStepFlight.setFlightNo(stepFlight.getFlightNo());

        // Times are converted per airport, so departure and arrival can lie in different zones;
        // the step's start and end times are the converted values.
        newStepFlight.setDepartureTime(DateUtils.getInstance().convertFromUtc(stepFlight.getDepartureTime(), depAirportTZ));
        newStepFlight.setArrivalTime(DateUtils.getInstance().convertFromUtc(stepFlight.getArrivalTime(), arrAirportTZ));
        newStep.setStartTime(newStepFlight.getDepartureTime());
        newStep.setStartTimeZoneName(depAirportTZ);
        newStep.setEndTimeZoneName(arrAirportTZ);
        newStep.setEndTime(newStepFlight.getArrivalTime());
        newStep.setStepFlight(newStepFlight);

        return newStep;
    }

    public Step findStep(String cloudId) {

        // Looks the step up by cloud id through StepDAO.findAnyByCloudId and returns that result
        // unchanged.
        return StepDAO.getInstance().findAnyByCloudId(cloudId);
    }
}
