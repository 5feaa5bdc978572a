/*
 * Holds one account-to-account transfer as plain fields: names of accounts, regions, branch, user,
 * currency and cost centres, identifiers, the amount, notes and dates. Setters store their
 * argument unchanged, and nothing links related fields.
 */
package com.selbeto.EXC.Entities;

import java.util.Date;
import java.io.Serializable;

/**
 * One transfer from the agent's account to another account.
 */
public class AccountTransfer implements Serializable {

    /**
     * Field names are kept exactly as written; a name-based mapping, such as Gson's default, would
     * use them as keys.
     */
    private String AccountName;
    private String ExchangerAccountName;
    private String SourceRegionClassName;
    private String TargetRegionClassName;
    private String BranchName;
    private String UserName;
    private boolean Depended;
    private String CurrncyName;
    /**
     * Time values are java.util.Date, while DateAsString holds a separate text form. setTheDate
     * does not update DateAsString, so a caller that shows the text must set both.
     */
    private Date EntrTime;
    private long EntryID;
    private String FromCostCenterName;
    private String ToCostCenterName;
    private String Notes;
    private int Prints;
    private long RowVersion;
    private Date TheDate;
    private String TheNumber;
    /**
     * A plain double; nothing rounds it when it is set.
     */
    private double Amount;
    private String DateAsString;

    /**
     * Each of the nineteen fields has a setter. With no constructor declared, any field left unset
     * stays null, zero or false.
     */
    public void setAccountName(String accountName) {
        this.AccountName = accountName;
    }

    public void setExchangerAccountName(String exchangerAccountName) {
        this.ExchangerAccountName = exchangerAccountName;
    }

    public void setSourceRegionClassName(String sourceRegionClassName) {
        this.SourceRegionClassName = sourceRegionClassName;
    }

    public void setTargetRegionClassName(String targetRegionClassName) {
        this.TargetRegionClassName = targetRegionClassName;
    }

    public void setBranchName(String branchName) {
        this.BranchName = branchName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setDepended(boolean depended) {
        this.Depended = depended;
    }

    public void setCurrncyName(String currncyName) {
        this.CurrncyName = currncyName;
    }

    public void setEntrTime(Date entrTime) {
        this.EntrTime = entrTime;
    }

    public void setEntryID(long entryID) {
        this.EntryID = entryID;
    }

    public void setFromCostCenterName(String fromCostCenterName) {
        this.FromCostCenterName = fromCostCenterName;
    }

    public void setToCostCenterName(String toCostCenterName) {
        this.ToCostCenterName = toCostCenterName;
    }

    public void setNotes(String notes) {
        this.Notes = notes;
    }

    public void setPrints(int prints) {
        this.Prints = prints;
    }

    public void setRowVersion(long rowVersion) {
        this.RowVersion = rowVersion;
    }

    public void setTheDate(Date theDate) {
        this.TheDate = theDate;
    }

    public void setTheNumber(String theNumber) {
        this.TheNumber = theNumber;
    }

    public void setAmount(double amount) {
        this.Amount = amount;
    }

    public void setDateAsString(String dateAsString) {
        this.DateAsString = dateAsString;
    }

    /**
     * Getters exist for six fields only; the others can be read back only through serialization or
     * reflection.
     */
    public String getAccountName() {
        return AccountName;
    }

    public String getExchangerAccountName() {
        return ExchangerAccountName;
    }

    public String getCurrncyName() {
        return CurrncyName;
    }

    public long getEntryID() {
        return EntryID;
    }

    public double getAmount() {
        return Amount;
    }

    public String getDateAsString() {
        return DateAsString;
    }
}
