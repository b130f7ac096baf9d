/*
 * Cloud expense record in the "Expense" class that can point to an event and a step. fillFrom
 * copies a local Expense up and turns its event and step into references by cloud id. copyTo
 * copies the cloud values down, resolves those references to local rows through EventService and
 * StepService, and saves. When a referenced event or step has no local row yet, copyTo throws
 * ResyncException instead of saving.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.service.syncService.ResyncException;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.Date;

@AVClassName(value = "Expense")
public class AVOSExpense extends AVOSObject {

    public void setAmount(double amount) {
        put("amount", amount);
    }

    public double getAmount() {
        return getDouble("amount");
    }

    public void setCurrencyCode(String currencyCode) {
        put("currencyCode", currencyCode);
    }

    public String getCurrencyCode() {
        return getString("currencyCode");
    }

    public void setCategory(String category) {
        put("category", category);
    }

    public String getCategory() {
        return getString("category");
    }

    public void setNotes(String notes) {
        put("notes", notes);
    }

    public String getNotes() {
        return getString("notes");
    }

    public void setTime(Date time) {
        put("time", time);
    }


    public Date getTime() {
        return getDate("time");
    }

    public void setEvent(AVObject event) {
        put("event", event);
    }

    public AVObject getEvent() {
        return (AVObject) get("event");
    }

    public void setStep(AVOSStep step) {
        put("step", step);
    }

    public AVObject getStep() {
        return (AVObject) get("step");
    }

    /**
     * These overrides go straight to the inherited objectId field rather than calling the
     * superclass accessors.
     */
    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Leaves objectId as it is; only the field values and the two references are filled in.
     */
    public void fillFrom(Expense local) {
        setAmount(local.getAmount());
        setCurrencyCode(local.getCurrencyCode());
        setCategory(local.getCategory());
        setNotes(local.getNotes());
        setTime(local.getTime());
        setRowStatus(local.getRowStatus());

        //expense中的tripCloudId
        if (local.getEvent() != null) {
            String tripCloudId = local.getEvent().getCloudId();
            if (BasicUtils.judgeNotNull(tripCloudId)) {
                try {
                    setEvent(AVObject.createWithoutData(AVOSEvent.class, tripCloudId));
                } catch (AVException e) {
                    e.printStackTrace();
                }
            }
        }

        //expense中的stepCloudId
        if (local.getStep() != null) {
            String stepCloudId = local.getStep().getCloudId();
            if (BasicUtils.judgeNotNull(stepCloudId)) {
                try {
                    setStep(AVObject.createWithoutData(AVOSStep.class, stepCloudId));
                } catch (AVException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void copyTo(Expense local) throws ResyncException {
        local.setCloudId(getObjectId());
        local.setAmount(getAmount());
        local.setCurrencyCode(getCurrencyCode());
        local.setCategory(getCategory());
        local.setNotes(getNotes());
        local.setTime(getTime());
        local.setRowStatus(getRowStatus());
        if (getEvent() != null) {
            // Looks up the local event by the cloud event's objectId. When none exists,
            // ResyncException is thrown before saving, although the fields above were already set
            // on local in memory.
            Event tempEvent = EventService.getInstance().getLocalEventById(getEvent().getObjectId());
            if (tempEvent == null) {
                throw new ResyncException();
            }
            local.setEvent(tempEvent);
        }

        Logs.debug("dev", "复制费用中");
        if (getStep() != null) {
            //给local设置一个setStep
            Logs.debug("dev", "ID是 " + getStep().getObjectId());
            // The step goes through the same lookup by cloud objectId; a miss throws
            // ResyncException, so nothing is saved.
            Step step = StepService.getInstance().findStep(getStep().getObjectId());
            if (step == null) {
                Logs.debug("dev", "setStep == null 没有找到本地STEP");
                throw new ResyncException();
            } else {
                Logs.debug("dev", "setStep != null");
                local.setStep(step);
            }
        }
        // Reached only when every referenced event and step was found locally.
        local.save();
    }
}
