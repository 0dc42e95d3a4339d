/*
 * Subclasses supply the layout and the binding, and the base class wires them into the
 * DialogFragment lifecycle. onCreate drops the title bar. onCreateView applies the cancel-outside
 * choice, inflates the layout and hands it to bindView. onStart then centres the window and
 * applies the dim and size. Overriding the getters changes these settings; getFragmentTag only
 * supplies a tag and is not read here.
 */
package com.tormefen.xmprint.common.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog in the middle of the screen that shows the layout of getLayoutRes, binds it through
 * bindView and takes its dim, size and cancel-outside settings from the getters.
 */
public abstract class BaseCenterDialog extends DialogFragment {

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme and only removes the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Views are bound before the view is returned, so they are ready when the dialog first
        // draws.
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        // Window settings go after super.onStart, once the dialog and its window exist; a missing
        // dialog or window is skipped.
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();
            // Any value of 0 or less, such as the default -1, means wrap content. MATCH_PARENT is
            // also -1, so returning it gives wrap content too.
            params.width = getWidth() > 0 ? getWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = getHeight() > 0 ? getHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    public float getDimAmount() {
        // 0.2 dims the screen behind the dialog lightly; 0 would not dim it at all.
        return 0.2f;
    }

    public int getHeight() {
        return -1;
    }

    public int getWidth() {
        return -1;
    }

    public boolean getCancelOutside() {
        return true;
    }

    public String getFragmentTag() {
        return "base_center_dialog";
    }
}
