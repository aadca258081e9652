/*
 * Describes the uploading app both as an ActiveAndroid row in table VideoAppMessage and as a
 * Jackson object with one- or two-letter keys, so the same fields serve local storage and the
 * upload payload.
 */
package com.nd.hy.android.error.log.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 应用相关信息
 */

@Table(name = "VideoAppMessage")
public class AppMessage extends Model implements Serializable {

	@Column(name = "packageName")
	@JsonProperty(value = "p")
	public String packageName;

	@Column(name = "clientId")
	@JsonProperty(value = "c")
	public String clientId;

	@Column(name = "version")
	@JsonProperty(value = "v")
	public String version;

	/**
	 * Kept as a String, unlike Android's integer version code, and sent under key vc.
	 */
	@Column(name = "versionCode")
	@JsonProperty(value = "vc")
	public String versionCode;

	@Column(name = "appName")
	@JsonProperty(value = "n")
	public String appName;

}
