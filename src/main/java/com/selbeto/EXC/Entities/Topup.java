/*
 * Stores one top-up record for Gson and Java serialization, with every method a plain accessor
 * over its own field. Fields without a JSON name bind under Gson's default naming to keys spelled
 * exactly like the field names, so renaming such a field changes the JSON it accepts and produces.
 * No field is computed from another, so the caller must fill every value that describes the same
 * fact.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Holder for one top-up record. Only TheDate and OfferName carry a JSON name, and the setters
 * store values unchecked.
 */
public class Topup implements Serializable{

    @SerializedName("التاريخ") 
    private Date TheDate;
    /**
     * Independent of TheDate: setTheDate does not update it, and a JSON key for one does not fill
     * the other.
     */
    private String DateAsString; 
    /**
     * A long, so the JSON value under key TheNumber must be numeric for Gson to read it; an absent
     * key leaves 0.
     */
    private long TheNumber;
    private long RowVersion;
    @SerializedName("الباقة")
    private String OfferName;
    /**
     * Set apart from OfferName; nothing checks that the id and the name agree.
     */
    private int OfferId;
    /**
     * Amount is a double while TopUpAmount is text; neither is derived from or checked against the
     * other.
     */
    private double Amount;
    private String DebitAccount;
    private String Branch;
    private String User;
    private String RegionName;
    private String ServiceName;
    private String SubscriberName;
    private String ClassName;
    /**
     * Kept as text, so leading zeros or a plus sign survive a round trip.
     */
    private String SubscriberNumber;
    private String TopUpAmount;

    public double getAmount() {
        return Amount;
    }

    public String getBranch() {
        return Branch;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getDateAsString() {
        return DateAsString;
    }

    public String getDebitAccount() {
        return DebitAccount;
    }

    public int getOfferId() {
        return OfferId;
    }

    public String getOfferName() {
        return OfferName;
    }

    public String getRegionName() {
        return RegionName;
    }

    public long getRowVersion() {
        return RowVersion;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public String getSubscriberName() {
        return SubscriberName;
    }

    public String getSubscriberNumber() {
        return SubscriberNumber;
    }

    public Date getTheDate() {
        return TheDate;
    }

    public long getTheNumber() {
        return TheNumber;
    }

    public String getTopUpAmount() {
        return TopUpAmount;
    }

    public String getUser() {
        return User;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public void setBranch(String Branch) {
        this.Branch = Branch;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public void setDateAsString(String DateAsString) {
        this.DateAsString = DateAsString;
    }

    public void setDebitAccount(String DebitAccount) {
        this.DebitAccount = DebitAccount;
    }

    public void setOfferId(int OfferId) {
        this.OfferId = OfferId;
    }

    public void setOfferName(String OfferName) {
        this.OfferName = OfferName;
    }

    public void setRegionName(String RegionName) {
        this.RegionName = RegionName;
    }

    public void setRowVersion(long RowVersion) {
        this.RowVersion = RowVersion;
    }

    public void setServiceName(String ServiceName) {
        this.ServiceName = ServiceName;
    }

    public void setSubscriberName(String SubscriberName) {
        this.SubscriberName = SubscriberName;
    }

    public void setSubscriberNumber(String SubscriberNumber) {
        this.SubscriberNumber = SubscriberNumber;
    }

    public void setTheDate(Date TheDate) {
        this.TheDate = TheDate;
    }

    public void setTheNumber(long TheNumber) {
        this.TheNumber = TheNumber;
    }

    public void setTopUpAmount(String TopUpAmount) {
        this.TopUpAmount = TopUpAmount;
    }

    public void setUser(String User) {
        this.User = User;
    }
    
}
