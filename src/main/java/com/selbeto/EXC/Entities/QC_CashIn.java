/*
 * Serializable record of an account name, amount and currency, customer mobile, branch, agent and
 * user, request and reference numbers, a state string, two dates and notes. Fields with
 * @SerializedName map from Arabic JSON keys, while AgentID, BranchID, DateAsString, RowVersion and
 * UserID have none and use their Java names. Accessors copy values without checks.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class QC_CashIn implements Serializable {

    @SerializedName("الحساب المدين")
    private String AccountName;
    private int AgentID;
    @SerializedName("المبلغ")
    private double Amount;
    private int BranchID;
    @SerializedName("الفرع")
    private String BranchName;
    @SerializedName("العملة")
    private String CurrencyName;
    /**
     * CustomerMobile is a String, so the number keeps whatever format was sent, including a
     * leading plus or zeros.
     */
    @SerializedName("موبايل العميل")
    private String CustomerMobile;
    /**
     * DateAsString sits beside the Date fields TheDate and EnterTime and is set separately; no
     * code here derives one from another, so a caller that changes TheDate must update
     * DateAsString itself if both are used.
     */
    private String DateAsString;
    @SerializedName("وقت الإدخال")
    private Date EnterTime;
    @SerializedName("ملاحظات")
    private String Notes;


    /**
     * RequestId and TheNumber are Strings, so leading zeros and non-digit characters survive,
     * whereas TranId is a long.
     */
    @SerializedName("رقم الطلب")
    private String RequestId;
    /**
     * RowVersion is a long with no annotation, read from the key "RowVersion".
     */
    private long RowVersion;
    /**
     * State is free text; the class defines no allowed values.
     */
    @SerializedName("الحالة")
    private String State;

    /**
     * Gson parses TheDate and EnterTime with the Gson instance's date format, and a value that
     * format rejects fails the whole parse.
     */
    @SerializedName("التاريخ")
    private Date TheDate;
    @SerializedName("الرقم")
    private String TheNumber;

    @SerializedName("رقم المرجع")
    private long TranId;

    private int UserID;

    @SerializedName("المستخدم")
    private String UserName;

    /**
     * Gson can use this empty constructor, leaving numbers at zero and references null for any key
     * missing from the JSON.
     */
    public QC_CashIn() {
    }

    public String getAccountName() {
        return this.AccountName;
    }

    public int getAgentID() {
        return this.AgentID;
    }

    public double getAmount() {
        return this.Amount;
    }

    public int getBranchID() {
        return this.BranchID;
    }

    public String getBranchName() {
        return this.BranchName;
    }

    public String getCurrencyName() {
        return this.CurrencyName;
    }

    public String getCustomerMobile() {
        return this.CustomerMobile;
    }

    public String getDateAsString() {
        return this.DateAsString;
    }

    public Date getEnterTime() {
        return this.EnterTime;
    }

    public String getNotes() {
        return this.Notes;
    }

    public String getRequestId() {
        return this.RequestId;
    }

    public long getRowVersion() {
        return this.RowVersion;
    }

    public String getState() {
        return this.State;
    }

    public Date getTheDate() {
        return this.TheDate;
    }

    public String getTheNumber() {
        return this.TheNumber;
    }

    public long getTranId() {
        return this.TranId;
    }

    public int getUserID() {
        return this.UserID;
    }

    public String getUserName() {
        return this.UserName;
    }

    public void setAccountName(String val) {
        this.AccountName = val;
    }

    public void setAgentID(int val) {
        this.AgentID = val;
    }

    public void setAmount(double val) {
        this.Amount = val;
    }

    public void setBranchID(int val) {
        this.BranchID = val;
    }

    public void setBranchName(String val) {
        this.BranchName = val;
    }

    public void setCurrencyName(String val) {
        this.CurrencyName = val;
    }

    public void setCustomerMobile(String val) {
        this.CustomerMobile = val;
    }

    public void setDateAsString(String val) {
        this.DateAsString = val;
    }

    public void setEnterTime(Date val) {
        this.EnterTime = val;
    }

    public void setNotes(String val) {
        this.Notes = val;
    }

    public void setRequestId(String val) {
        this.RequestId = val;
    }

    public void setRowVersion(long val) {
        this.RowVersion = val;
    }

    public void setState(String val) {
        this.State = val;
    }

    public void setTheDate(Date val) {
        this.TheDate = val;
    }

    public void setTheNumber(String val) {
        this.TheNumber = val;
    }

    public void setTranId(long val) {
        this.TranId = val;
    }

    public void setUserID(int val) {
        this.UserID = val;
    }

    public void setUserName(String val) {
        this.UserName = val;
    }
}
