/*
 * Stores one checklist as a local database row with a name, an integer order, a text value and a
 * reference to a User, on top of BaseEntity's shared columns. It can be made through the no-arg
 * constructor, an all-fields constructor or a builder. Neither of the last two sets the user, so
 * setUser must be called separately. Unlike Airline, Airport and Alarm, it does not override
 * deepClone.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "Checklist")
public class Checklist extends BaseEntity {
    /**
     * Defaults to empty, but a builder without withName passes null and the all-fields constructor
     * takes its argument as is.
     */
    @Column(name = "name")
    private String name = "";

    @Column(name = "orderId")
    private int orderId;

    /**
     * Stored as a reference to a User row rather than inline.
     */
    @Column(name = "user")
    private User user;

    @Column(name = "value")
    private String value;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public User getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }

    public Checklist setName(String name) {
        this.name = name;
        return this;
    }

    public Checklist setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public Checklist setValue(String value) {
        this.value = value;
        return this;
    }

    public Checklist() {
        super();
    }

    public Checklist(String cloudId, Date createdAt, String rowStatus, Date updatedAt, String name, int orderId, String value) {
        super(cloudId, createdAt, rowStatus, updatedAt);
        this.name = name;
        this.orderId = orderId;
        this.value = value;
    }

    /**
     * cloudId and the timestamps stay null and rowStatus stays "Current", since the builder
     * carries none of the base columns.
     */
    private Checklist(Builder builder) {
        setName(builder.name);
        setOrderId(builder.orderId);
        setValue(builder.value);
    }

    public static final class Builder {
        private String name;
        private int orderId;
        private String value;

        public Checklist build() {
            return new Checklist(this);
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withOrderId(int orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder withValue(String value) {
            this.value = value;
            return this;
        }

        private Builder() {
        }
    }
}
