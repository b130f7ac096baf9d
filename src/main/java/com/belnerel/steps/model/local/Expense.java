/*
 * Stores one expense row with amount, category, currency, notes and time, linked to an event and
 * optionally a step. Rows come from the full constructor, the builder, or fastjson, which takes
 * the cloud id from the key id and a step id from the key stepId into tempStepId;
 * Event.setExpenseForJson then links each parsed expense to its event. Time can be set as a Date
 * or as UTC text parsed by DateUtils. deepClone saves a copy as a new local row without a cloud
 * id.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;
import com.belnerel.steps.custom.util.data.DateUtils;

import java.io.IOException;
import java.util.Date;

@Table(name = "Expense")
public class Expense extends BaseEntity {

    @Column(name = "amount")
    private double amount;

    @Column(name = "category")
    private String category;

    @Column(name = "currencyCode")
    private String currencyCode;

    @Column(name = "notes")
    private String notes;

    @Column(name = "time")
    private Date time;

    @Column(name = "step")
    private Step step;

    @Column(name = "event")
    private Event event;

    /**
     * Starts as an empty string, not null; fastjson fills it from the JSON key stepId, separately
     * from the step reference.
     */
    @Column(name = "tempStepId")
    @JSONField(name = "stepId")
    private String tempStepId = "";

    public Expense() {
        super();
    }


    public double getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Event getEvent() {
        return event;
    }

    public String getNotes() {
        return notes;
    }

    public Step getStep() {
        return step;
    }

    public String getTempStepId() {
        return tempStepId;
    }

    public Date getTime() {
        return time;
    }

    public Expense setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public Expense setCategory(String category) {
        this.category = category;
        return this;
    }

    @JSONField(name="id")
    public void setCloudIdForJson(String cloudId) {
        setCloudId(cloudId);
    }

    public Expense setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public Expense setEvent(Event event) {
        this.event = event;
        return this;
    }

    public Expense setNotes(String notes) {
        this.notes = notes;
        return this;
    }

    public Expense setStep(Step step) {
        this.step = step;
        return this;
    }

    public void setTempStepId(String tempStepId) {
        this.tempStepId = tempStepId;
    }

    public Expense setTime(Date time) {
        this.time = time;
        return this;
    }

    @Override
    public Expense deepClone() throws IOException, ClassNotFoundException {
        // Null keeps the row status the base copy already has.
        return deepClone(null);
    }

    @SuppressWarnings("deprecation")
    public Expense setTime(String timeText) {
        // Overload for text: parses it in UTC through DateUtils and overwrites time with the
        // result.
        time = DateUtils.getInstance().parseDate(timeText,"UTC");
        return this;
    }


    public Expense deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        // Clears the cloud id and applies a non-null rowStatus; step and event are not reassigned
        // here, and the copy is saved, so each call adds one row.
        Expense expense = (Expense) super.deepClone();
        expense.setCloudId(null);
        if (rowStatus != null) {
            expense.setRowStatus(rowStatus);
        }
        expense.saveWithTime();


        return expense;
    }




    /** @noinspection deprecation*/
    public Expense(String rowStatus, Date createTimeInThisDevice, String cloudId, Date updatedAt, double amount, String category, String currencyCode, String notes, Date time, Event event, Step step) {
        // The base constructor takes cloudId, createTime, rowStatus, updatedAt in its own order;
        // the remaining fields are stored as given, and nothing is saved.
        super(cloudId, createTimeInThisDevice, rowStatus, updatedAt);
        this.amount = amount;
        this.category = category;
        this.currencyCode = currencyCode;
        this.notes = notes;
        this.time = time;
        this.step = step;
        this.event = event;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only the builder's fields are set; the expense is not saved here.
     */
    private Expense(Builder builder) {
        setAmount(builder.amount);
        setCategory(builder.category);
        setCurrencyCode(builder.currencyCode);
        setNotes(builder.notes);
        // builder.time is declared as a Date, so the Date overload is chosen, even for null, and
        // no text parsing happens.
        setTime(builder.time);
        setStep(builder.step);
        setEvent(builder.event);
    }

    public static final class Builder {
        /**
         * Stays 0.0 when withAmount is never called.
         */
        private double amount;
        private String category;
        private String currencyCode;
        private String notes;
        private Date time;
        private Step step;
        private Event event;

        private Builder() {
        }

        public Builder withAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder withCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder withCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder withEvent(Event event) {
            this.event = event;
            return this;
        }

        public Builder withNotes(String notes) {
            this.notes = notes;
            return this;
        }

        public Builder withStep(Step step) {
            this.step = step;
            return this;
        }

        public Builder withTime(Date time) {
            this.time = time;
            return this;
        }


        public Expense build() {
            return new Expense(this);
        }
    }
}
