/*
 * Drives a repeating callback on the main thread. start() runs one tick at once, and each tick
 * raises the count, reports it to the listener and reposts itself through a main-looper Handler
 * that is created on first use. Ticks land on whole multiples of the interval on the uptime clock
 * instead of a fixed delay after the last tick. pause() stops posting but keeps the count, while
 * cancel() also resets it to zero, so a later start() either carries on from the kept count or
 * begins again at one.
 */
package com.leon.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * @Description: 计时器
 */
public class Timer implements Runnable {
    private boolean cancel = false;//线程开关，执行这个次timer会跳出
    private onTimerListener onTimerListener;
    private int time = 1000;//间隔时间，默认是1000ms。1s
    private int count = 0;
    private Handler mainHandler;

    public Timer(int time, onTimerListener onTimerListener) {
        this.time = time;
        this.onTimerListener = onTimerListener;
    }

    public Timer(onTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    @Override
    public void run() {
        // A cancelled tick neither counts nor reposts, which ends the chain.
        if (cancel) return;
        count++;
        if (onTimerListener != null) {
            onTimerListener.onUpdate(count);
        }

        // 计算倒计时间隔 存在一个时间差值
        long uptimeMillis = SystemClock.uptimeMillis();
        // Snaps the next tick to the next multiple of time: with time 1000 and uptime 12345, 12345
        // % 1000 is 345, so timeDiff is 655 and the alarm is 13000.
        long timeDiff = time - (uptimeMillis % time);//距下一个整间隔的时间差
        long alarmTime = uptimeMillis + timeDiff;//闹钟时间
        getMainHandler().postAtTime(this, alarmTime);
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void cancel() {
        cancel = true;
        count=0;
        getMainHandler().removeCallbacks(this);
    }

    public void pause() {
        cancel = true;
        getMainHandler().removeCallbacks(this);
    }

    public void start() {
        cancel = false;
        // Runs the first tick on the calling thread right away, so onUpdate fires at once with the
        // next count.
        run();
    }

    public void setOnTimerListener(onTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    public interface onTimerListener {
        void onUpdate(int count);
    }
}
