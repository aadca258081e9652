/*
 * Callbacks a CountDownTimer makes on each tick and when submitting becomes allowed.
 */
package com.nd.hy.android.problem.extras.timer;

public interface TimerChange {

	void timeout(long longtime, String time);

	void setSubmitEnable();
	
}
