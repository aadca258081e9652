/*
 * Holds the device's runtime state for the upload payload. Unlike the app and device records, it
 * is a plain Serializable and not an ActiveAndroid model.
 */
package com.nd.hy.android.error.log.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 设备状态相关信息
 */

public class DeviceStateMessage implements Serializable {

	@JsonProperty(value = "cp")
	public float cpuProcess; // cpu 31%

	@JsonProperty(value = "ct")
	public float cpuTotal;

	@JsonProperty(value = "m")
	public String memory; // 1024M

	/**
	 * BatteryMonitor.getBatteryPercent returns a float percentage of this kind, such as 88.0.
	 */
	@JsonProperty(value = "b")
	public float battery; // 88%

	/**
	 * NetMonitor.getNewWorkType yields strings of this kind: wifi, mobile or none.
	 */
	@JsonProperty(value = "n")
	public String network; // wifi

	@JsonProperty(value = "cr")
	public String carrier;// 运营商

	@JsonProperty(value = "ip")
	public String ip;//ip地址

	@JsonProperty(value = "dns")
	public String dns;//dns服务器

	@JsonProperty(value = "lc")
	public String location; // 位置 44*44

}
