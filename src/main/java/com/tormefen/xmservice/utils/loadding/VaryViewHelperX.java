/*
 * Puts another view into the slot that a view occupies in its parent, and swaps the first one back
 * in later. The constructor's view is kept as the original, and currentView tracks whichever view
 * holds the slot now. Every swap, including restoreView and the layout-id form, goes through
 * showLayout(View).
 */
package com.tormefen.xmservice.utils.loadding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a view for another layout in the same place of its parent, and puts it back.
 */
public class VaryViewHelperX implements IVaryViewHelper {
    private final View view;
    /**
     * Starts as the original view; it changes only after a successful swap, so it always names the
     * child that showLayout replaces next.
     */
    private View currentView;

    public VaryViewHelperX(View view) {
        this.view = view;
        this.currentView = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public void showLayout(View layout) {
        // Showing the view already in place is a no-op, which also keeps it from being removed and
        // re-added.
        if (layout == currentView) return;
        ViewGroup parent = (ViewGroup) currentView.getParent();
        // A view that is not attached has no slot to fill, so nothing changes and currentView
        // stays as it was.
        if (parent == null) return;
        int index = parent.indexOfChild(currentView);
        // addView throws for a child that already has a parent, so the new layout is first
        // detached from wherever it is.
        if (layout.getParent() != null) ((ViewGroup) layout.getParent()).removeView(layout);
        // A layout without its own params takes the replaced view's params, and so the same size
        // in the parent.
        if (layout.getLayoutParams() == null) layout.setLayoutParams(currentView.getLayoutParams());
        parent.removeViewAt(index);
        parent.addView(layout, index);
        currentView = layout;
    }

    @Override
    public View inflate(int layoutId) {
        // Inflating with a null root leaves the new view without layout params, which showLayout
        // then copies from the view it replaces.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null, false);
    }

    @Override
    public void showLayout(int layoutId) {
        showLayout(inflate(layoutId));
    }
}
