/*
 * Carries the reported error as short-keyed JSON; errorType stays in memory only, since JsonIgnore
 * leaves it out of the output.
 */
package com.nd.hy.android.error.log.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 错误信息
 */
public class ErrorMessage implements Serializable {

	/**
	 * ErrorType.getCode yields numbers of this kind: 1001, 1002 or 1005.
	 */
	@JsonProperty(value = "t")
	public int code;

	@JsonProperty(value = "m")
	public String message;

	@JsonProperty(value = "c")
	public String cause;

	@JsonIgnore
	public ErrorType errorType;

}
