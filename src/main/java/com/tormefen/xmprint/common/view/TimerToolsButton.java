/*
 * A countdown button with two modes: a per-second verification-code countdown, or a formatted
 * remaining-time display that hides the button and reports the result when it ends. The button
 * installs itself as its own click listener and forwards clicks to any listener the caller sets.
 * Callers configure it through the chained setters, call show() to build a TimerCount, then
 * startTime() to run it. endTime() cancels and drops the timer. In formatted mode, getTimerResult
 * must be called before the timer finishes, because onFinish reports through that listener.
 */
package com.tormefen.xmprint.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.LogUtil;

public class TimerToolsButton extends Button implements View.OnClickListener {
    ITimerTools listener;
    private String textafter = "s", textbefore = "点击获取验证码~";
    private long time;
    private int colorAfter, colorBefore;
    private int drawableAfter, drawableBefore;
    private TimerCount tcTimerCount;
    private View.OnClickListener mOnclickListener;
    private boolean isFinish = false;
    public boolean isNeedColorful = false;

    public TimerToolsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public TimerToolsButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the button itself is installed as the real listener. Any other listener is kept in
        // mOnclickListener so onClick can forward to it.
        if (l instanceof TimerToolsButton) {
            super.setOnClickListener(l);
        } else {
            this.mOnclickListener = l;
        }
    }

    /**
     * 启动倒计时
     *
     * @param time
     * @param isPhone = true,按秒显示验证码倒计时 ;= false 显示格式化的剩余时间
     */
    @SuppressLint("NewApi")
    public void show(long time, long interval, boolean isPhone) {
        if (time > 0) {
            // Adds 100 ms to the duration, so a 60000 ms request builds a 60100 ms timer. A tick
            // within 100 ms of the start then still reads 60s rather than 59s.
            this.tcTimerCount = new TimerCount(time + 100, interval, isPhone, this);
        } else if (time == 0 && !isPhone) {
            setVisibility(View.GONE);

        } else {
            // A negative time, or zero in phone mode, ignores the passed interval and isPhone and
            // falls back to a 5-second phone-style countdown at 1-second steps.
            this.tcTimerCount = new TimerCount(5 * 1000, 1000, true, this);
        }

    }

    /**
     * 开启定时器
     */
    @SuppressLint("NewApi")
    public void startTime() {
        // This does nothing until show has built a timer, or after endTime has cleared it.
        if (tcTimerCount != null) {
            tcTimerCount.start();
        }
    }

    /**
     * 关闭定时器
     */
    @SuppressLint("NewApi")
    public void endTime() {
        if (tcTimerCount != null) {
            tcTimerCount.cancel();
            // Clearing the field means show must be called again before startTime can restart.
            tcTimerCount = null;
        }
    }

    class TimerCount extends MyCountDownTimer {
        private boolean isPhone = false;
        private TimerToolsButton tbTimeButton;
        private String getTime = "获取验证码";
        private String time;

        public TimerCount(long millisInFuture, long countDownInterval, boolean isPhone, TimerToolsButton timeButton) {
            super(millisInFuture, countDownInterval);
            this.isPhone = isPhone;
            this.tbTimeButton = timeButton;
            // The text colour is applied as soon as the timer is built, before start.
            tbTimeButton.setTextColor(getResources().getColor(R.color.color22a1b5));

        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {

            if (isPhone) {
                // Integer division with a 5 ms nudge, so 59998 ms gives 60003 / 1000 = 60 and
                // shows "60s".
                tbTimeButton.setText((millisUntilFinished + 5) / 1000 + textafter);
                tbTimeButton.setBackgroundResource(drawableAfter);
                tbTimeButton.setTextColor(getResources().getColor(R.color.color22a1b5));

                if (isNeedColorful) {

                    SpannableStringBuilder builder = new SpannableStringBuilder(tbTimeButton.getText().toString());
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    // This searches for a literal "s", so with the default suffix "42s" the red
                    // span covers indexes 0 to 3.
                    int end = tbTimeButton.getText().toString().indexOf("s");
                    builder.setSpan(redSpan, 0, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tbTimeButton.setText(builder);
                }

            } else {
                isFinish = false;
                tbTimeButton.setVisibility(View.VISIBLE);
                time = formatTime(millisUntilFinished);
                tbTimeButton.setText(time);
            }
            // The button stays disabled on every tick and is enabled again only in onFinish.
            tbTimeButton.setEnabled(false);
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            tbTimeButton.setEnabled(true);
            if (isPhone) {
                // Phone mode restores the fixed getTime label here, not textbefore.
                tbTimeButton.setText(getTime);
                tbTimeButton.setTextColor(getResources().getColor(R.color.color22a1b5));
                tbTimeButton.setBackgroundResource(drawableBefore);
            } else {
                isFinish = true;
                // This reports true through listener.setResult, which needs getTimerResult to have
                // been called first.
                resultTimer(isFinish);
                tbTimeButton.setVisibility(View.GONE);

            }

        }

        /**
         * Splits the milliseconds into days, hours, minutes and seconds by subtracting each larger
         * unit in turn. Zero units are left out, but seconds are always appended for non-negative
         * input. For example, 3723000 ms gives 1小时2分3秒.
         */
        public String formatTime(Long ms) {
            Integer ss = 1000;
            Integer mi = ss * 60;
            Integer hh = mi * 60;
            Integer dd = hh * 24;

            Long day = ms / dd;
            Long hour = (ms - day * dd) / hh;
            Long minute = (ms - day * dd - hour * hh) / mi;
            Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
            StringBuffer sb = new StringBuffer();
            if (day > 0) {
                sb.append(day + "天");
            }
            if (hour > 0) {
                sb.append(hour + "小时");
            }
            if (minute > 0) {
                sb.append(minute + "分");
            }
            if (second >= 0) {
                LogUtil.d("TAG", "second:" + second);
                sb.append(second + "秒");
            }
            return sb.toString();
        }
    }


    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
    }

    /**
     * Takes a colour resource id, resolves it through getResources().getColor and applies it
     * immediately.
     */
    public TimerToolsButton setTextAfterColor(int color) {
        this.colorAfter = color;
        setTextColor(getResources().getColor(colorAfter));
        return this;
    }

    public TimerToolsButton setTextBeforeColor(int color) {
        this.colorBefore = color;
        setTextColor(getResources().getColor(colorBefore));
        return this;
    }

    public TimerToolsButton setTextAfter(String text) {
        this.textafter = text;
        return this;
    }

    public TimerToolsButton setTextBefore(String text) {
        this.textbefore = text;
        setText(textbefore);
        return this;
    }

    /**
     * This is only stored, then applied as the background on each phone-mode tick.
     */
    public TimerToolsButton setBackgroundAfter(int resId) {
        this.drawableAfter = resId;
        return this;
    }

    @SuppressLint("NewApi")
    public TimerToolsButton setBackgroundBefore(int resId) {
        this.drawableBefore = resId;
        // Applied now, and again when a phone-mode countdown finishes.
        setBackgroundResource(drawableBefore);
        return this;
    }

    /*** 设置倒计时结果 * @param result */
    public void resultTimer(boolean result) {
        listener.setResult(result);
    }

    /**
     * Registers the listener that resultTimer calls when a formatted countdown ends.
     */
    public void getTimerResult(ITimerTools result) {
        this.listener = result;
    }

}
