/*
 * Runs on the main looper and redraws the remaining time on each message, posting the next one 50
 * ms later until the deadline passes.
 */
package cn.dalvivel.xygo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Locale;

/**
 * 揭晓倒计时:在TextView中显示 "分:秒:百分秒",到0时回调OnComplete。
 * sendEmptyMessage(0)开始,removeCallbacksAndMessages(null)停止
 */
public class MHandler_Task extends Handler {
    private static final long INTERVAL = 50; //刷新间隔(毫秒)
    private long endTime;
    private TextView mTextView;
    private OnComplete mOnComplete;

    public MHandler_Task(long time, TextView textView, OnComplete onComplete) {
        super(Looper.getMainLooper());
        // Measured on the elapsed-realtime clock, which changes to the wall clock do not move.
        endTime = SystemClock.elapsedRealtime() + time;
        mTextView = textView;
        mOnComplete = onComplete;
    }

    @Override
    public void handleMessage(Message msg) {
        long left = endTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            mTextView.setText("00:00:00");
            // No further message is posted, so the count stops after onComplete.
            mOnComplete.onComplete();
            return;
        }
        // For 125,430 ms left this shows 02:05:43: whole minutes, seconds within the minute and
        // hundredths within the second.
        mTextView.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", left / 60000, left / 1000 % 60, left / 10 % 100));
        sendEmptyMessageDelayed(0, INTERVAL);
    }

    public interface OnComplete {
        void onComplete();
    }
}
