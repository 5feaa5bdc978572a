/*
 * Holds one row of a balance statement: text fields for the record, currency, region, state and
 * date, plus double amounts. The setters for DocumentName, Notes, RECORDNUMBER and TheDate turn
 * the literal text "null" into an empty string, and TheDate also keeps only its first ten
 * characters; every other setter stores its argument as is. getAmount is the one derived value.
 */
package com.selbeto.EXC.Entities;

public class BalanceSheet {
	private double Balance;
	private String CurrencyName;
	private double Dain;
	private double Madeen;
	private String Notes;
	private String RECORDNUMBER;
	private String RefNumber;
	private String RegionClassificationName;
	private String State;
	private String TheDate;
	private String DocumentName;
	/**
	 * The D and M fields for each currency are only stored and returned; getAmount does not read
	 * them.
	 */
	private double DrhmD;
	private double DrhmM;
	private double YemenyD;
	private double YemenyM;
	private double DolarD;
	private double DolarM;
	private double SoodyD;
	private double SoodyM;

	/**
	 * Returns its argument unchanged.
	 */
	private String formatNumber(String dataNumber) {
		return dataNumber;
	}

	/**
	 * Computed as Dain minus Madeen, not taken from the stored Balance; for example Dain 500 and
	 * Madeen 200 give 300, and the reverse gives -200.
	 */
	public double getAmount() {
		return this.getDain() - this.getMadeen();
	}

	public double getBalance() {
		return Balance;
	}

	public String getCurrencyName() {
		return CurrencyName;
	}

	public double getDain() {
		return Dain;
	}

	public String getDocumentName() {
		return DocumentName;
	}

	public double getDolarD() {
		return DolarD;
	}

	public double getDolarM() {
		return DolarM;
	}

	public double getDrhmD() {
		return DrhmD;
	}

	public double getDrhmM() {
		return DrhmM;
	}

	public double getMadeen() {
		return Madeen;
	}

	public String getNotes() {
		return Notes;
	}

	public String getRECORDNUMBER() {
		return RECORDNUMBER;
	}

	public String getRefNumber() {
		return RefNumber;
	}

	public String getRegionClassificationName() {
		return RegionClassificationName;
	}

	public double getSoodyD() {
		return SoodyD;
	}

	public double getSoodyM() {
		return SoodyM;
	}

	public String getState() {
		return State;
	}

	public String getTheDate() {
		return TheDate;
	}

	public double getYemenyD() {
		return YemenyD;
	}

	public double getYemenyM() {
		return YemenyM;
	}

	public void setBalance(double balance) {
		this.Balance = balance;
	}

	public void setCurrencyName(String currencyName) {
		this.CurrencyName = currencyName;
	}

	public void setDain(double dain) {
		this.Dain = dain;
	}

	public void setDocumentName(String documentName) {
		// Compares against the four-letter text "null", not a Java null; a null argument throws
		// NullPointerException from equals, so callers must pass a non-null string, here and in
		// setNotes and setRECORDNUMBER.
		this.DocumentName = documentName.equals("null") ? "" : documentName;
	}

	public void setDolarD(double dolarD) {
		this.DolarD = dolarD;
	}

	public void setDolarM(double dolarM) {
		this.DolarM = dolarM;
	}

	public void setDrhmD(double drhmD) {
		this.DrhmD = drhmD;
	}

	public void setDrhmM(double drhmM) {
		this.DrhmM = drhmM;
	}

	public void setMadeen(double madeen) {
		this.Madeen = madeen;
	}

	public void setNotes(String notes) {

		this.Notes = notes.equals("null") ? "" : notes;

	}

	public void setRECORDNUMBER(String recordNumber) {

		this.RECORDNUMBER = recordNumber.equals("null") ? "" : recordNumber;
	}

	public void setRefNumber(String refNumber) {
		this.RefNumber = refNumber;
	}

	public void setRegionClassificationName(String regionClassificationName) {
		this.RegionClassificationName = regionClassificationName;
	}

	public void setSoodyD(double soodyD) {
		this.SoodyD = soodyD;
	}

	public void setSoodyM(double soodyM) {
		this.SoodyM = soodyM;
	}

	public void setState(String state) {
		this.State = state;
	}

	public void setTheDate(String theDate) {

		// Empty or "null" text becomes ""; otherwise only the first ten characters are kept, so a
		// 19-character value keeps characters 0 to 9, and any non-empty value shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		this.TheDate = theDate.equals("null") || theDate.isEmpty() ? "" : theDate.substring(0, 10);
	}

	public void setYemenyD(double yemenyD) {
		this.YemenyD = yemenyD;
	}

	public void setYemenyM(double yemenyM) {
		this.YemenyM = yemenyM;
	}

}
