/*
 * Describes the device as an ActiveAndroid row in table VideoDeviceMessage and as a Jackson object
 * with single-letter keys. The column names stay readable while the JSON keys are shortened.
 */
package com.nd.hy.android.error.log.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 设备相关信息
 */

@Table(name = "VideoDeviceMessage")
public class DeviceMessage extends Model implements Serializable {

	@Column(name = "deviceName")
	@JsonProperty(value = "d")
	public String deviceName; // HUAWEI P2S

	@Column(name = "platform")
	@JsonProperty(value = "p")
	public String platform; // android

	@Column(name = "version")
	@JsonProperty(value = "v")
	public String version; // 5.1.1

	@Column(name = "resolution")
	@JsonProperty(value = "r")
	public String resolution; // 1280*720

	/**
	 * Holds all playable formats as one slash-separated string rather than as a list.
	 */
	@Column(name = "supported")
	@JsonProperty(value = "s")
	public String supported; // dash\/mp4\/webm

}
