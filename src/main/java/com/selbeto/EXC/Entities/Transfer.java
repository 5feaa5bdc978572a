/*
 * Carries one money-transfer record between JSON and Java objects, mainly through Gson, whose
 * @SerializedName binds each annotated field to a fixed key; many of these keys are Arabic labels.
 * Amount alone also carries a Jackson @JsonProperty, so it keeps the same key under either
 * library. Jackson names the other properties by its default bean rules, from the getters and
 * setters. Values enter only through the deserializer or the setters and leave through the getters
 * or the serializer. No method reads or writes any field but its own.
 */
package com.selbeto.EXC.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one transfer record. Every field except AmountInWord carries a JSON name, and the setters
 * store values unchecked. Keeping related fields consistent is left to callers: an amount with its
 * currency, or a flag with the number it refers to.
 */
public class Transfer implements Serializable {
     /**
      * These ids are primitive ints, so an absent or null JSON value leaves each at 0; a stored 0
      * cannot be told apart from a missing id.
      */
     @SerializedName("CommissionTotalID")
     private int CommissionTotalID ;
     @SerializedName("TotalID")
     private int TotalID ;
     @SerializedName("DespatchID")
     private int DespatchID ;
     /**
      * ReceiptNumber, ID and PublicNumber are three separate longs; none is derived from another.
      */
     @SerializedName("رقم السند")
	private long ReceiptNumber;
       @SerializedName("ID")
       private long ID ; 
       @SerializedName("الرقم العام")
       private long PublicNumber;
       /**
        * A Date parsed under the Gson instance's date settings. TheCurrentDate below is kept as
        * raw text and is never converted to or from this value.
        */
       @SerializedName( "التاريخ")
     private Date TheDate;
     @SerializedName("التاريخ الحالي")
     private String TheCurrentDate;
     /**
      * The key is written out explicitly and matches the field name, so renaming the field leaves
      * the JSON key unchanged.
      */
     @SerializedName("RowVersion")
     private long  RowVersion;
     /**
      * Method, CommissionMethod and DebitingMethod are int codes; this class attaches no meaning
      * or range to them and stores any value given.
      */
     @SerializedName("طريقة القبض")
      private int Method;
     /**
      * ExchangeAmount and Amount are separate doubles, each paired by name with its own currency
      * field; no rate or conversion between them is held here.
      */
     @SerializedName("مبلغ القبض")
       private double ExchangeAmount;
     /**
      * Both the Jackson and the Gson annotation name this field, so either library reads and
      * writes it under the same key; changing one annotation without the other splits the mapping.
      */
     @JsonProperty("مبلغ الحوالة")
     @SerializedName("مبلغ الحوالة")
       private double Amount;
     /**
      * With no annotation, Gson uses the key AmountInWord. It is not computed from Amount: after
      * setAmount(100.0), any wording stored earlier stays exactly as it was.
      */
     private String AmountInWord;
     /**
      * BranchCommission and CenterCommission are separate doubles; this class never adds either to
      * Amount or ExchangeAmount.
      */
     @SerializedName("عمولة الفرع")
	private double BranchCommission;
    @SerializedName("عمولة المركز")
	  private double CenterCommission; 
     @SerializedName("الدولة/المحافظة")
     private String Country;
     @SerializedName("عملة الحوالة")
     private String CurrencyName;
     @SerializedName("الحالة")
	 private String State;
    @SerializedName("CommissionMethod")
	 private int CommissionMethod;
    @SerializedName("عملة العمولة")
	 private String CommissionCurrencyName;
     @SerializedName("الفرع")
	 private String BranchName;
     
      /**
       * BranchID and BranchName are set separately, so a setter call on one leaves the other
       * unchanged.
       */
      @SerializedName("BranchID")
	 private int BranchID;
     /**
      * Delivered, Stopped, Depended and UsePublicNumber are primitive booleans that stay false
      * when the key is missing or null. Their getters use the is prefix, which bean-based tools
      * expect for boolean properties.
      */
     @SerializedName("Delivered")
	private boolean Delivered;
     @SerializedName("مركز التكلفة")
	private String CostCenter;
      @SerializedName("الجهة")
	 private String TargetName;
    @SerializedName("عملة القبض") 
	private String ExchangeCurrencyName;
     @SerializedName("حساب القبض")
	private String ExchangeAccountName;
    @SerializedName("الرقم الشخصي")
	private String PersonnalNubmer;
     @SerializedName("تصنيف العملية")
	private String OperationRegionClass;
      @SerializedName("المنطقة")
	private String Region;
      @SerializedName("الإكسبرس المرجعي")
	private String RefExpress;
     /**
      * ChequeID, UserID and the two card ids are ints that stay 0 when absent, like the ids above.
      */
     @SerializedName("ChequeID")
	private int ChequeID;
     @SerializedName("UserID")
	private int UserID;
     @SerializedName("SenderCardID")
	private int SenderCardID;
     @SerializedName("ReceiverCardID")
	private int ReceiverCardID;
    /**
     * Phone numbers are held as text, so leading zeros or a plus sign survive a round trip.
     */
    @SerializedName("هاتف المستلم")
        private String ReceiverPhone;
    @SerializedName("هاتف المرسل")
        private String SenderPhone;
    @SerializedName("ملاحظات")
         private String Notes;
     @SerializedName("موقفة")
         private boolean Stopped;
     @SerializedName("ملاحظات الصرف")
     private String SpendingNotes;
    @SerializedName("معتمدة")
	 private boolean Depended;
    @SerializedName("المصدر")
	 private String SourceName;
     @SerializedName("DebitingMethod")
	 private int DebitingMethod;
     @SerializedName("المرسل")
	 private String SenderName;
     @SerializedName("المستلم")
	 private String ReceiverName;
    /**
     * A stored flag only; getPublicNumber returns PublicNumber whatever this flag holds, so
     * callers decide which number to use.
     */
    @SerializedName("الصرف بالرقم العام")
	    private boolean UsePublicNumber;

    /**
     * The print count is stored as given; nothing here increments it.
     */
    @SerializedName("الطبعات")
	    private int Prints;
     /**
      * EnterTime and TheDate are separate Date fields; neither is set from the other or from the
      * clock.
      */
     @SerializedName("وقت الإدخال")
	 private Date EnterTime;

       @SerializedName("المستخدم")
	 private String UserName;

    @SerializedName("غرض التحويل")
	 private String TransferPurpose;

    public double getAmount() {
        return Amount;
    }

    /**
     * Returns the stored text, which stays null until it is set or deserialized, even when Amount
     * is nonzero.
     */
    public String getAmountInWord() {
        return AmountInWord;
    }

    public double getBranchCommission() {
        return BranchCommission;
    }

    public int getBranchID() {
        return BranchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public double getCenterCommission() {
        return CenterCommission;
    }

    public int getChequeID() {
        return ChequeID;
    }

    public String getCommissionCurrencyName() {
        return CommissionCurrencyName;
    }

    public int getCommissionMethod() {
        return CommissionMethod;
    }

    public int getCommissionTotalID() {
        return CommissionTotalID;
    }

    public String getCountry() {
        return Country;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public int getDebitingMethod() {
        return DebitingMethod;
    }

    public int getDespatchID() {
        return DespatchID;
    }

    public Date getEnterTime() {
        return EnterTime;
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

    public long getID() {
        return ID;
    }

    public int getMethod() {
        return Method;
    }

    public String getNotes() {
        return Notes;
    }

    public String getOperationRegionClass() {
        return OperationRegionClass;
    }

    public int getPrints() {
        return Prints;
    }

    public long getPublicNumber() {
        return PublicNumber;
    }

    public long getReceiptNumber() {
        return ReceiptNumber;
    }

    public int getReceiverCardID() {
        return ReceiverCardID;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public String getRegion() {
        return Region;
    }

    public long getRowVersion() {
        return RowVersion;
    }

    public int getSenderCardID() {
        return SenderCardID;
    }

    public String getSenderName() {
        return SenderName;
    }

    public String getSenderPhone() {
        return SenderPhone;
    }

    public String getSourceName() {
        return SourceName;
    }

    public String getSpendingNotes() {
        return SpendingNotes;
    }

    /**
     * Returns the state text as stored; this class attaches no fixed set of values to it.
     */
    public String getState() {
        return State;
    }

    public String getTargetName() {
        return TargetName;
    }

    /**
     * Returns the raw text as received; it is never parsed into a Date.
     */
    public String getTheCurrentDate() {
        return TheCurrentDate;
    }

    public Date getTheDate() {
        return TheDate;
    }

    public int getTotalID() {
        return TotalID;
    }

    public String getTransferPurpose() {
        return TransferPurpose;
    }

    public int getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public boolean isDelivered() {
        return Delivered;
    }

    public boolean isDepended() {
        return Depended;
    }

    public boolean isStopped() {
        return Stopped;
    }

    public boolean isUsePublicNumber() {
        return UsePublicNumber;
    }

    /**
     * Replaces only Amount; AmountInWord, the commissions and ExchangeAmount keep their old
     * values.
     */
    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public void setAmountInWord(String AmountInWord) {
        this.AmountInWord = AmountInWord;
    }

    public void setBranchCommission(double BranchCommission) {
        this.BranchCommission = BranchCommission;
    }

    public void setBranchID(int BranchID) {
        this.BranchID = BranchID;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

    public void setCenterCommission(double CenterCommission) {
        this.CenterCommission = CenterCommission;
    }

    public void setChequeID(int ChequeID) {
        this.ChequeID = ChequeID;
    }

    public void setCommissionCurrencyName(String CommissionCurrencyName) {
        this.CommissionCurrencyName = CommissionCurrencyName;
    }

    public void setCommissionMethod(int CommissionMethod) {
        this.CommissionMethod = CommissionMethod;
    }

    public void setCommissionTotalID(int CommissionTotalID) {
        this.CommissionTotalID = CommissionTotalID;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public void setCurrencyName(String CurrencyName) {
        this.CurrencyName = CurrencyName;
    }

    public void setDebitingMethod(int DebitingMethod) {
        this.DebitingMethod = DebitingMethod;
    }

    public void setDelivered(boolean Delivered) {
        this.Delivered = Delivered;
    }

    public void setDepended(boolean Depended) {
        this.Depended = Depended;
    }

    public void setDespatchID(int DespatchID) {
        this.DespatchID = DespatchID;
    }

    public void setEnterTime(Date EnterTime) {
        this.EnterTime = EnterTime;
    }

    public void setExchangeAccountName(String ExchangeAccountName) {
        this.ExchangeAccountName = ExchangeAccountName;
    }

    public void setExchangeAmount(double ExchangeAmount) {
        this.ExchangeAmount = ExchangeAmount;
    }

    public void setExchangeCurrencyName(String ExchangeCurrencyName) {
        this.ExchangeCurrencyName = ExchangeCurrencyName;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setMethod(int Method) {
        this.Method = Method;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public void setOperationRegionClass(String OperationRegionClass) {
        this.OperationRegionClass = OperationRegionClass;
    }

    public void setPrints(int Prints) {
        this.Prints = Prints;
    }

    public void setPublicNumber(long PublicNumber) {
        this.PublicNumber = PublicNumber;
    }

    public void setReceiptNumber(long ReceiptNumber) {
        this.ReceiptNumber = ReceiptNumber;
    }

    public void setReceiverCardID(int ReceiverCardID) {
        this.ReceiverCardID = ReceiverCardID;
    }

    public void setReceiverName(String ReceiverName) {
        this.ReceiverName = ReceiverName;
    }

    public void setReceiverPhone(String ReceiverPhone) {
        this.ReceiverPhone = ReceiverPhone;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public void setRowVersion(long RowVersion) {
        this.RowVersion = RowVersion;
    }

    public void setSenderCardID(int SenderCardID) {
        this.SenderCardID = SenderCardID;
    }

    public void setSenderName(String SenderName) {
        this.SenderName = SenderName;
    }

    public void setSenderPhone(String SenderPhone) {
        this.SenderPhone = SenderPhone;
    }

    public void setSourceName(String SourceName) {
        this.SourceName = SourceName;
    }

    public void setSpendingNotes(String SpendingNotes) {
        this.SpendingNotes = SpendingNotes;
    }

    public void setState(String State) {
        this.State = State;
    }

    public void setStopped(boolean Stopped) {
        this.Stopped = Stopped;
    }

    public void setTargetName(String TargetName) {
        this.TargetName = TargetName;
    }

    /**
     * Accepts any text; it is not checked against TheDate.
     */
    public void setTheCurrentDate(String TheCurrentDate) {
        this.TheCurrentDate = TheCurrentDate;
    }

    public void setTheDate(Date TheDate) {
        this.TheDate = TheDate;
    }

    public void setTotalID(int TotalID) {
        this.TotalID = TotalID;
    }

    public void setTransferPurpose(String TransferPurpose) {
        this.TransferPurpose = TransferPurpose;
    }

    /**
     * Changes only the flag and leaves PublicNumber untouched.
     */
    public void setUsePublicNumber(boolean UsePublicNumber) {
        this.UsePublicNumber = UsePublicNumber;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    /**
     * Sets only the name; UserID is neither looked up nor updated here.
     */
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
     
    
    
}
