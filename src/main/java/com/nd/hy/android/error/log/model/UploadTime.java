/*
 * Stores a single long, lastUploadTime, as an ActiveAndroid row in table UploadTime, with the
 * snake_case JSON key last_upload_time.
 */
package com.nd.hy.android.error.log.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "UploadTime")
public class UploadTime extends Model {

	@Column(name = "lastUploadTime")
	@JsonProperty(value = "last_upload_time")
	public long lastUploadTime;

}
