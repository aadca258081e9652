/*
 * Lists the playback and resource faults a user can report and maps each one to a localized
 * description and a numeric code. Only RESOURCE_CHECK_FAIL and RESOURCE_PLAY_FAIL get their own
 * text and code; the three VIDEO_PLAY_ kinds share the fallback.
 */
package com.nd.hy.android.error.log.model;

import android.content.Context;

import com.nd.hy.android.error.log.R;

public enum ErrorType {

	RESOURCE_CHECK_FAIL, // 文件或密钥损坏
	RESOURCE_PLAY_FAIL, // 资源加载失败
	VIDEO_PLAY_NOT_SMOOTH,// 视频播放不流畅
	VIDEO_PLAY_ONLY_IMAGE,// 视频播放只有图片
	VIDEO_PLAY_ONLY_VOICE,// 视频播放只有声音

	;

	/**
	 * Reads the errorType argument, not the constant it is called on. A null context yields an
	 * empty string; with a non-null context, a null errorType throws NullPointerException from the
	 * switch.
	 */
	public String getDescription(Context context, ErrorType errorType) {
		String desc = "";
		if (context == null) {
			return desc;
		}
		switch (errorType) {
			case RESOURCE_CHECK_FAIL:
				desc = context.getString(R.string.plt_elg_error_desc_file_no_found);
				break;
			case RESOURCE_PLAY_FAIL:
				desc = context.getString(R.string.plt_elg_error_desc_play_fial);
				break;
			default:
				desc = context.getString(R.string.plt_elg_error_desc_other);
				break;
		}
		return desc;
	}

	/**
	 * Example: VIDEO_PLAY_ONLY_VOICE falls to default and gives 1005, the same as the other two
	 * VIDEO_PLAY_ kinds.
	 */
	public int getCode(ErrorType errorType) {
		int code = 0;
		switch (errorType) {
			case RESOURCE_CHECK_FAIL:
				code = 1001;
				break;
			case RESOURCE_PLAY_FAIL:
				code = 1002;
				break;
			default:
				code = 1005;
				break;
		}
		return code;
	}


}
