/* Stand-in for shaohui's BottomDialog (me.shaohui.bottomdialog.BottomDialog): a support
 * DialogFragment shown full width at the bottom of the screen with the given layout. */
package me.shaohui.bottomdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialog extends DialogFragment {

    public interface ViewListener {
        void bindView(View v);
    }

    private FragmentManager mFragmentManager;
    private ViewListener mViewListener;
    private String mTag = "bottom_dialog";

    /** The settings live in the arguments, so they survive the fragment being recreated. */
    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        getArguments().putInt("layoutRes", layoutRes);
        return this;
    }

    public BottomDialog setDimAmount(float dim) {
        getArguments().putFloat("dim", dim);
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancel) {
        getArguments().putBoolean("cancelOutside", cancel);
        return this;
    }

    public BottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public BottomDialog setHeight(int heightPx) {
        getArguments().putInt("height", heightPx);
        return this;
    }

    public BottomDialog show() {
        show(mFragmentManager, mTag);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No theme is given, so the dialog shows with the platform's default animation; the
        // library's own style slides it up from the bottom.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(getArguments().getBoolean("cancelOutside", true));
        View v = inflater.inflate(getArguments().getInt("layoutRes"), container, false);
        if (mViewListener != null) mViewListener.bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getArguments().getFloat("dim", 0.2f);
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = getArguments().getInt("height", 0);
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
