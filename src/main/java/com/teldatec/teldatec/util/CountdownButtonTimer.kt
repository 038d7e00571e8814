/*
 * Counts down on a TextView, disabling it and showing whole seconds left on each tick, then
 * re-enables it and restores its label at the end.
 */
package com.teldatec.teldatec.util

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Disables the "send code" button and counts the seconds down on it; it can be pressed again at the end.
 */
class CountdownButtonTimer(private val button: TextView, millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Captured at construction, so build the timer while the button still shows its normal label;
     * 59500 ms left shows "59秒后重发", because the division truncates.
     */
    private val text = button.text

    override fun onTick(millisUntilFinished: Long) {
        button.isEnabled = false
        button.text = "${millisUntilFinished / 1000}秒后重发"
    }

    override fun onFinish() {
        button.isEnabled = true
        button.text = text
    }
}
