/*
 * Four connection states; NetMonitor.getNewWorkType turns TypeMobile and TypeWifi into strings and
 * reports the other two as none.
 */
package com.nd.hy.android.error.log.model;

public enum NetworkType {
	TypeWifi, TypeMobile, TypeUnknown, TypeNotConnect
}
