/*
 * Counts whole seconds down on the Handler created at construction and reports each remaining
 * value to a TimerChange. start and resume run the ticker at once; each run reports, decrements
 * and reposts itself for the next whole second of uptime while the state is RUNNING. pause and
 * stop only change the state, so the next pending run finds it not running and the chain ends. A
 * second counter, mSubmit, decrements alongside and triggers setSubmitEnable on the tick where it
 * is zero.
 */
package com.nd.hy.android.problem.extras.timer;

import android.os.Handler;
import android.os.SystemClock;

/**
 * 计时器
 * 
 */

public class CountDownTimer {

    public static final  int TIMER_IDLE     = 0;
    public static final  int TIMER_RUNNING   = 1;
    public static final  int TIMER_PAUSE    = 2;
    public static final  int TIMER_STOP     = 3;

    long            mSrcSecond;
    //提交豁免时间
    long            mSubmit;
    int                      mState = TIMER_IDLE;
    TimerChange              mTimerChange;

    Handler                mStepTimeHandler = new Handler();

    Runnable                 mTicker          = new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (mState == TIMER_RUNNING) {
                                                          // The tick after the one that reports 0 ends the
                                                          // count without a callback: srcSecond 2 reports 2, 1
                                                          // and 0, then stops on the fourth run.
                                                          if (mSrcSecond < 0) {
                                                              mState = TIMER_STOP;
                                                              mSrcSecond = 0;
                                                          } else {
                                                              // Fires on one tick only: submit 3 fires on the
                                                              // fourth tick, and a negative submit never reaches
                                                              // zero, so no call is made.
                                                              if (0 == mSubmit && null != mTimerChange) {
                                                                  mTimerChange.setSubmitEnable();
                                                              }
                                                              if (null != mTimerChange)
                                                                  mTimerChange.timeout(mSrcSecond,getTimeCount(mSrcSecond));
                                                              mSrcSecond--;
                                                              mSubmit--;
                                                              // 下一次回调对齐到下一个整秒
                                                              long time = SystemClock.uptimeMillis();
                                                              // Rounds up to the next multiple of 1000 ms: uptime
                                                              // 12345 gives 12345 + 655 = 13000.
                                                              long newTime = time + (1000 - time % 1000);
                                                    			mStepTimeHandler.postAtTime(mTicker,newTime);
                                                          }
                                                      }
                                                  }
                                              };

    public CountDownTimer(TimerChange timerChange) {
        mTimerChange = timerChange;
    }

    public int getState() {
        return mState;
    }

    /**
     * 开始计时
     *
     * @param srcSecond 本次考试时间
     * @param submit    本次提交时间
     */
    public void start(long srcSecond, long submit) {
        mSrcSecond = srcSecond;
        mSubmit = submit;
        mState = TIMER_RUNNING;
        // Removing any pending tick before running leaves a single self-reposting chain, so
        // calling start again does not double the rate.
        mStepTimeHandler.removeCallbacks(mTicker);
        mTicker.run();
    }

    public void pause() {
        if (mState == TIMER_RUNNING) {
            mState = TIMER_PAUSE;
        }
    }

    public void resume() {
        if (mState == TIMER_PAUSE) {
            mState = TIMER_RUNNING;
            mStepTimeHandler.removeCallbacks(mTicker);
            mTicker.run();
        }
    }

    public void stop() {
        mState = TIMER_STOP;
        mSrcSecond = 0;
    }

    private String getTimeCount(long time) {

        int second = (int) (time % 60);
        int minute = (int) (time / 60 % 60);
        // 3725 gives 5 seconds, 2 minutes and 1 hour, formatted as "01:02:05"; hours are not
        // wrapped at 24.
        int hour = (int) (time / 60 / 60);

        return String.format("%02d:%02d:%02d",hour,minute,second);
    }

}
