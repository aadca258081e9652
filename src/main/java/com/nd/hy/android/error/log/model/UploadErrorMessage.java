/*
 * Bundles the parts of one error report (app, device, device state, error, resource and request)
 * into one ActiveAndroid row in table VideoUploadErrorMessage. Its Jackson form nests each part
 * under a one- or two-letter key.
 */
package com.nd.hy.android.error.log.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "VideoUploadErrorMessage")
public class UploadErrorMessage extends Model {

	/**
	 * Unlike the four parts below, the app and device parts carry no Column annotation here,
	 * though their own classes are models with tables of their own.
	 */
	@JsonProperty(value = "a")
	public AppMessage appMessage;

	@JsonProperty(value = "d")
	public DeviceMessage deviceMessage;

	/**
	 * Declared as a JSON-text column with DeviceStateMessage as its element type, so the whole
	 * nested object sits in one column.
	 */
	@JsonProperty(value = "s")
	@Column(element = DeviceStateMessage.class, isJsonText = true)
	public DeviceStateMessage deviceStateMessage;

	@JsonProperty(value = "e")
	@Column(element = ErrorMessage.class, isJsonText = true)
	public ErrorMessage errorMessage;

	@JsonProperty(value = "r")
	@Column(element = ResourceMessage.class, isJsonText = true)
	public ResourceMessage resourceMessage;

	@JsonProperty(value = "rq")
	@Column(element = RequestMessage.class, isJsonText = true)
	public RequestMessage requestMessage;

}
