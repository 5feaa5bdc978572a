/*
 * Serializable record that pairs an amount and currency with an exchange amount and currency, plus
 * branch, user, purpose, notes and two dates. Gson maps most fields from Arabic JSON keys given in
 * @SerializedName, while BranchID, ID, RowVersion and UserID keep English keys. Accessors are
 * plain field copies with no checks.
 */
package com.selbeto.EXC.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class BuySell implements Serializable {

    @SerializedName("حساب المبلغ")
    private String AccountName;
    @JsonProperty("")
    @SerializedName("المبلغ")
    private double Amount;
    @SerializedName("BranchID")
    private int BranchID;
    @SerializedName("الفرع")
    private String BranchName;
    @SerializedName("العملة")
    private String CurrencyName;
    /**
     * EnterTime and TheDate are java.util.Date, so Gson parses them with whatever date format the
     * Gson instance is built with; a value that format rejects fails the whole parse.
     */
    @SerializedName("وقت الإدخال")
    private Date EnterTime;
    @SerializedName("مبلغ القيمة")
    private double ExchangeAmount;
    @SerializedName("عملة القيمة")
    private String ExchangeCurrencyName;
    /**
     * ID and RowVersion are long, BranchID and UserID int; BranchName and UserName are stored
     * separately, and nothing here keeps an ID and its name in step.
     */
    @SerializedName("ID")
    private long ID;
    @SerializedName("ملاحظات")
    private String Notes;
    @SerializedName("الغرض")
    private String Purpose;
    @SerializedName("RowVersion")
    private long RowVersion;
    @SerializedName("التاريخ")
    private Date TheDate;
    @SerializedName("UserID")
    private int UserID;
    @SerializedName("المستخدم")
    private String UserName;

    /**
     * Empty constructor leaves numbers at zero and references null; Gson can use it to create
     * instances before setting fields.
     */
    public BuySell() {
    }

    public String getAccountName() {
        return this.AccountName;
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

    public Date getEnterTime() {
        return this.EnterTime;
    }

    public double getExchangeAmount() {
        return this.ExchangeAmount;
    }

    public String getExchangeCurrencyName() {
        return this.ExchangeCurrencyName;
    }

    public long getID() {
        return this.ID;
    }

    public String getNotes() {
        return this.Notes;
    }

    public String getPurpose() {
        return this.Purpose;
    }

    public long getRowVersion() {
        return this.RowVersion;
    }

    public Date getTheDate() {
        return this.TheDate;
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

    public void setEnterTime(Date val) {
        this.EnterTime = val;
    }

    public void setExchangeAmount(double val) {
        this.ExchangeAmount = val;
    }

    public void setExchangeCurrencyName(String val) {
        this.ExchangeCurrencyName = val;
    }

    public void setID(long val) {
        this.ID = val;
    }

    public void setNotes(String val) {
        this.Notes = val;
    }

    public void setPurpose(String val) {
        this.Purpose = val;
    }

    public void setRowVersion(long val) {
        this.RowVersion = val;
    }

    public void setTheDate(Date val) {
        this.TheDate = val;
    }

    public void setUserID(int val) {
        this.UserID = val;
    }

    public void setUserName(String val) {
        this.UserName = val;
    }
}
