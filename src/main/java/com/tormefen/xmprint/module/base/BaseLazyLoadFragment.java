/*
 * Builds a pager page in onCreateView from the BaseFragment steps: root view, then findViewLayout,
 * then initParms with the arguments. Data loading is left to lazyLoad, which runs each time the
 * page becomes visible. A content view can also be swapped for a placeholder image kept in the
 * same parent.
 */
package com.tormefen.xmprint.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Base of the pages of a view pager that load their data only once they are shown: the layout and
 * findViewLayout come first, then initParms; lazyLoad runs again whenever the page becomes visible,
 * and the page itself calls procressUI and requestNetWork from there.
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {
    protected boolean isVisible;

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateRootView(inflater, container);
        findViewLayout();
        initParms(getArguments());
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can deliver this hint before onCreateView, so lazyLoad may run before
        // findViewLayout has bound any view; isVisible keeps the last hint for such checks.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /** Shows the picture in place of the target view (an empty or failed list). */
    public void setBlankView(int drawableRes, View target) {
        ImageView blank = blankOf(target);
        blank.setImageResource(drawableRes);
        blank.setVisibility(View.VISIBLE);
        target.setVisibility(View.GONE);
    }

    /** Shows the target view again instead of the picture. */
    public void setBlankViewHidden(View target) {
        blankOf(target).setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
    }

    private ImageView blankOf(View target) {
        // The target must have a ViewGroup parent. The placeholder is found by the tag "blank", so
        // it is made once per parent and two targets in one parent share it. It goes right after
        // the target with the target's layout params, e.g. a target at index 2 gets it at index 3,
        // so it fills the same slot.
        ViewGroup parent = (ViewGroup) target.getParent();
        ImageView blank = (ImageView) parent.findViewWithTag("blank");
        if (blank == null) {
            blank = new ImageView(target.getContext());
            blank.setTag("blank");
            blank.setScaleType(ImageView.ScaleType.CENTER);
            parent.addView(blank, parent.indexOfChild(target) + 1, target.getLayoutParams());
        }
        return blank;
    }
}
