/*
 * Lists the Activity lifecycle stages in callback order.
 */
package com.nd.hy.android.hermes.frame.lifecycle;

/**
 * 
 * Activity的生命周期
 */
public enum ActivityEvent {
	CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
