/*
 * Serializable transfer record: amount and currency, a center commission with its own currency
 * name, sender and receiver with phones, source and target each as a name and an int ID, several
 * numbers, two dates and notes. Only RefExpress has a @SerializedName, mapped from an Arabic key;
 * every other field maps to a JSON key equal to its Java name under Gson's default policy.
 * Accessors only copy values.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class OutgoingTransfer implements Serializable  {

    private double Amount;
    private long BillNumber;

    /**
     * CenterCommission has its own currency name field apart from CurrencyName; the class never
     * combines it with Amount.
     */
    private double CenterCommission;

    private String CommissionCurrencyName;

    private String CurrencyName;

    private String Notes;
    /**
     * TransferNumber is int, so it holds at most 2147483647; BillNumber, PublicNumber, TransferID
     * and RowVersion are long.
     */
    private long PublicNumber;
    private String Purpose;
    private String Receiver;
    private String ReceiverPhone;

    /**
     * The Arabic key is the only custom name here; without the annotation Gson would look for a
     * key "RefExpress".
     */
    @SerializedName("الإكسبرس المرجعي")
    private String RefExpress;

    /**
     * Regions is one String, not a list; any separator inside it is left to the caller.
     */
    private String Regions;
    private long RowVersion;

    private String Sender;
    private String SenderPhone;
    private String Source;

    /**
     * SourceId and TargetId are ints kept beside the Source and Target names; nothing ties a name
     * to its ID.
     */
    private int SourceId;

    private String Target;

    private int TargetId;

    /**
     * TheDate is a String and TransferDate a Date, filled separately, so the two can disagree;
     * Gson parses TransferDate with the Gson instance's date format, while TheDate is kept as
     * sent.
     */
    private String TheDate;
    private Date TransferDate;
    private long TransferID;
    private int TransferNumber;

    /**
     * Empty constructor leaves numbers zero and references null until setters or a deserializer
     * fill them.
     */
    public OutgoingTransfer() {
    }

    public double getAmount() {
        return this.Amount;
    }

    public long getBillNumber() {
        return this.BillNumber;
    }

    public double getCenterCommission() {
        return this.CenterCommission;
    }

    public String getCommissionCurrencyName() {
        return this.CommissionCurrencyName;
    }

    public String getCurrencyName() {
        return this.CurrencyName;
    }

    public String getNotes() {
        return this.Notes;
    }

    public long getPublicNumber() {
        return this.PublicNumber;
    }

    public String getPurpose() {
        return this.Purpose;
    }

    public String getReceiver() {
        return this.Receiver;
    }

    public String getReceiverPhone() {
        return this.ReceiverPhone;
    }

    public String getRefExpress() {
        return this.RefExpress;
    }

    public String getRegions() {
        return this.Regions;
    }

    public long getRowVersion() {
        return this.RowVersion;
    }

    public String getSender() {
        return this.Sender;
    }

    public String getSenderPhone() {
        return this.SenderPhone;
    }

    public String getSource() {
        return this.Source;
    }

    public int getSourceId() {
        return this.SourceId;
    }

    public String getTarget() {
        return this.Target;
    }

    public int getTargetId() {
        return this.TargetId;
    }

    public String getTheDate() {
        return this.TheDate;
    }

    public Date getTransferDate() {
        return this.TransferDate;
    }

    public long getTransferID() {
        return this.TransferID;
    }

    public int getTransferNumber() {
        return this.TransferNumber;
    }

    public void setAmount(double val) {
        this.Amount = val;
    }

    public void setBillNumber(long val) {
        this.BillNumber = val;
    }

    public void setCenterCommission(double val) {
        this.CenterCommission = val;
    }

    public void setCommissionCurrencyName(String val) {
        this.CommissionCurrencyName = val;
    }

    public void setCurrencyName(String val) {
        this.CurrencyName = val;
    }

    public void setNotes(String val) {
        this.Notes = val;
    }

    public void setPublicNumber(long val) {
        this.PublicNumber = val;
    }

    public void setPurpose(String val) {
        this.Purpose = val;
    }

    public void setReceiver(String val) {
        this.Receiver = val;
    }

    public void setReceiverPhone(String val) {
        this.ReceiverPhone = val;
    }

    public void setRefExpress(String val) {
        this.RefExpress = val;
    }

    public void setRegions(String val) {
        this.Regions = val;
    }

    public void setRowVersion(long val) {
        this.RowVersion = val;
    }

    public void setSender(String val) {
        this.Sender = val;
    }

    public void setSenderPhone(String val) {
        this.SenderPhone = val;
    }

    public void setSource(String val) {
        this.Source = val;
    }

    public void setSourceId(int val) {
        this.SourceId = val;
    }

    public void setTarget(String val) {
        this.Target = val;
    }

    public void setTargetId(int val) {
        this.TargetId = val;
    }

    public void setTheDate(String val) {
        this.TheDate = val;
    }

    public void setTransferDate(Date val) {
        this.TransferDate = val;
    }

    public void setTransferID(long val) {
        this.TransferID = val;
    }

    public void setTransferNumber(int val) {
        this.TransferNumber = val;
    }
}
