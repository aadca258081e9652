/*
 * Captures one network exchange for an error report as strings, namely the request, response
 * header and response body, plus an IP address, under short JSON keys.
 */
package com.nd.hy.android.error.log.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RequestMessage implements Serializable {

	@JsonProperty(value = "rq")
	public String request;

	@JsonProperty(value = "rph")
	public String responseHeader;

	@JsonProperty(value = "rpb")
	public String responseBody;

	@JsonProperty(value = "ip")
	public String ip;

}
