/* Stand-in for cundong's LoadingFooter (com.cundong.recyclerview): the list footer that shows
 * whether more items are being loaded or the end has been reached. */
package com.cundong.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    private final ProgressBar progress;
    private final TextView text;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
        setState(State.Normal);
    }

    /** Normal shows nothing, Loading a spinner with its text, TheEnd the end text. */
    public void setState(State state) {
        setVisibility(state == State.Normal ? GONE : VISIBLE);
        progress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        text.setText(state == State.Loading ? "正在加载..." : "没有更多了");
    }
}
