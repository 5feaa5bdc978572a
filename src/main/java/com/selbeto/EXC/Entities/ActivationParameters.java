/*
 * Carries the four strings of an activation exchange: auth token, activation code, phone number
 * and device ID. Each @SerializedName repeats the field's own name, so the JSON keys stay exactly
 * as written even if a Gson naming policy is set; accessors copy values with no checks.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

public class ActivationParameters {
	@SerializedName("AuthToken")
	private String AuthToken;

	@SerializedName("ActivationCode")
	private String ActivationCode;

	@SerializedName("PhoneNumber")
	private String PhoneNumber;

	@SerializedName("DeviceID")
	private String DeviceID;

	public String getActivationCode() {
		return ActivationCode;
	}

	public String getAuthToken() {
		return AuthToken;
	}

	public String getDeviceID() {
		return DeviceID;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setActivationCode(String activationCode) {
		this.ActivationCode = activationCode;
	}

	public void setAuthToken(String authToken) {
		this.AuthToken = authToken;
	}

	public void setDeviceID(String deviceID) {
		this.DeviceID = deviceID;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.PhoneNumber = phoneNumber;
	}

}
