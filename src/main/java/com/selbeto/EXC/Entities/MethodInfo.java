package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

/**
 * A server method to call, by name, with its arguments in order.
 */
public class MethodInfo {

	@SerializedName("MethodName")
	private String MethodName;

	@SerializedName("Parameters")
	private Object[] Parameters;

	public MethodInfo(String methodName, Object[] parameters) {
		this.MethodName = methodName;
		this.Parameters = parameters;
	}
}
