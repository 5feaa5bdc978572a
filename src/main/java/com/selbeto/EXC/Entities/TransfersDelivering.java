/*
 * Holds one paid-out transfer as thirty-five private fields. Each field has a setter that stores
 * its argument unchanged, and fifteen have getters. TransfersDeliveringAdapter reads the public
 * number, date text, receiver name, amount and currency name for each row. Nothing links related
 * fields: amounts, exchange amounts and commissions are set independently, so whoever fills the
 * row keeps them consistent.
 */
package com.selbeto.EXC.Entities;

import java.util.Date;
import java.io.Serializable;

/**
 * One paid-out transfer: the row sent to pay a transfer out, and a row of the paid-out list.
 */
public class TransfersDelivering implements Serializable {

    /**
     * TransferID has a setter but no getter, so its value leaves the object only through
     * serialization or reflection.
     */
    private long TransferID;
    private long PublicNumber;
    private long BillNumber;
    /**
     * Amount and ExchangeAmount are separate doubles with their own currency names; no rate or
     * conversion is applied between them here.
     */
    private double Amount;
    private double ExchangeAmount;
    /**
     * BranchCommission can be set but has no getter, while CenterCommission has one.
     */
    private double BranchCommission;
    private double CenterCommission;
    private String CurrencyName;
    private String ExchangeCurrencyName;
    private String CommissionCurrencyName;
    private String ExchangeAccountName;
    private String ReceiverName;
    private String SenderName;
    private String SourceName;
    private String TargetName;
    /**
     * TheDate and TransferDate are kept as text and the adapter shows TheDate unparsed, while
     * EnterTime is a java.util.Date.
     */
    private String TheDate;
    private String TransferDate;
    private Date EnterTime;
    private String OperationRegionClass;
    private String TransferNotes;
    private String Notes;
    private String BranchName;
    private String UserName;
    /**
     * CommissionMethod, DebitingMethod, MethodName and ReceiverCardID are plain ints stored as
     * given with no range check; if never set, they stay zero.
     */
    private int CommissionMethod;
    private String CommissionTotalName;
    private String CostCenterName;
    private int DebitingMethod;
    /**
     * Depended stays false and Prints stays zero until they are set.
     */
    private boolean Depended;
    private String DespatchName;
    private int MethodName;
    private int Prints;
    private int ReceiverCardID;
    private String State;
    private String TotalName;
    private String TransferDelivering;

    /**
     * Getters start here. They cover the amounts, the centre commission, the currency names, the
     * exchange account, the public and bill numbers, the party names, source and target, and the
     * two date strings.
     */
    public double getAmount() {
        return Amount;
    }

    public long getBillNumber() {
        return BillNumber;
    }

    public double getCenterCommission() {
        return CenterCommission;
    }

    public String getCommissionCurrencyName() {
        return CommissionCurrencyName;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public String getExchangeAccountName() {
        return ExchangeAccountName;
    }

    public double getExchangeAmount() {
        return ExchangeAmount;
    }

    public String getExchangeCurrencyName() {
        return ExchangeCurrencyName;
    }

    /**
     * Returned as a long; the adapter wraps it in String.valueOf before showing it.
     */
    public long getPublicNumber() {
        return PublicNumber;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public String getSenderName() {
        return SenderName;
    }

    public String getSourceName() {
        return SourceName;
    }

    public String getTargetName() {
        return TargetName;
    }

    public String getTheDate() {
        return TheDate;
    }

    public String getTransferDate() {
        return TransferDate;
    }

    /**
     * Setters start here, one per field, including those with no getter such as TransferID,
     * EnterTime, the notes, branch, user and the int codes.
     */
    public void setTransferID(long transferID) {
        this.TransferID = transferID;
    }

    public void setPublicNumber(long publicNumber) {
        this.PublicNumber = publicNumber;
    }

    public void setBillNumber(long billNumber) {
        this.BillNumber = billNumber;
    }

    public void setAmount(double amount) {
        this.Amount = amount;
    }

    public void setExchangeAmount(double exchangeAmount) {
        this.ExchangeAmount = exchangeAmount;
    }

    public void setBranchCommission(double branchCommission) {
        this.BranchCommission = branchCommission;
    }

    public void setCenterCommission(double centerCommission) {
        this.CenterCommission = centerCommission;
    }

    public void setCurrencyName(String currencyName) {
        this.CurrencyName = currencyName;
    }

    public void setExchangeCurrencyName(String exchangeCurrencyName) {
        this.ExchangeCurrencyName = exchangeCurrencyName;
    }

    public void setCommissionCurrencyName(String commissionCurrencyName) {
        this.CommissionCurrencyName = commissionCurrencyName;
    }

    public void setExchangeAccountName(String exchangeAccountName) {
        this.ExchangeAccountName = exchangeAccountName;
    }

    public void setReceiverName(String receiverName) {
        this.ReceiverName = receiverName;
    }

    public void setSenderName(String senderName) {
        this.SenderName = senderName;
    }

    public void setSourceName(String sourceName) {
        this.SourceName = sourceName;
    }

    public void setTargetName(String targetName) {
        this.TargetName = targetName;
    }

    /**
     * Stores the text as given with no format check, so the list shows whatever string was set.
     */
    public void setTheDate(String theDate) {
        this.TheDate = theDate;
    }

    public void setTransferDate(String transferDate) {
        this.TransferDate = transferDate;
    }

    public void setEnterTime(Date enterTime) {
        this.EnterTime = enterTime;
    }

    public void setOperationRegionClass(String operationRegionClass) {
        this.OperationRegionClass = operationRegionClass;
    }

    public void setTransferNotes(String transferNotes) {
        this.TransferNotes = transferNotes;
    }

    public void setNotes(String notes) {
        this.Notes = notes;
    }

    public void setBranchName(String branchName) {
        this.BranchName = branchName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setCommissionMethod(int commissionMethod) {
        this.CommissionMethod = commissionMethod;
    }

    public void setCommissionTotalName(String commissionTotalName) {
        this.CommissionTotalName = commissionTotalName;
    }

    public void setCostCenterName(String costCenterName) {
        this.CostCenterName = costCenterName;
    }

    public void setDebitingMethod(int debitingMethod) {
        this.DebitingMethod = debitingMethod;
    }

    public void setDepended(boolean depended) {
        this.Depended = depended;
    }

    public void setDespatchName(String despatchName) {
        this.DespatchName = despatchName;
    }

    public void setMethodName(int methodName) {
        this.MethodName = methodName;
    }

    public void setPrints(int prints) {
        this.Prints = prints;
    }

    public void setReceiverCardID(int receiverCardID) {
        this.ReceiverCardID = receiverCardID;
    }

    public void setState(String state) {
        this.State = state;
    }

    public void setTotalName(String totalName) {
        this.TotalName = totalName;
    }

    /**
     * The last setter; like every other one it stores the value without validation and returns
     * nothing, so calls cannot be chained.
     */
    public void setTransferDelivering(String transferDelivering) {
        this.TransferDelivering = transferDelivering;
    }
}
