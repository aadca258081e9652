/*
 * Identifies the resource that was playing when the error happened by its id, type, name, format
 * and address, as a Jackson object with short keys.
 */
package com.nd.hy.android.error.log.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 播放资源相关信息
 */
public class ResourceMessage implements Serializable {

	@JsonProperty(value = "id")
	public String resId;//文件id或视频id

	@JsonProperty(value = "t")
	public String type; // 文件类型常用:精品视频，同步视频，http视频

	@JsonProperty(value = "n")
	public String name; // 视频播放的资源名称

	@JsonProperty(value = "f")
	public String format; // 视频格式和清晰度

	@JsonProperty(value = "url")
	public String url; //视频地址

}
