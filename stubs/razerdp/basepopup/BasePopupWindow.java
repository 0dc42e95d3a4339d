/* Stand-in for razerdp BasePopup 1.x (razerdp.basepopup.BasePopupWindow): a full-size
 * android.widget.PopupWindow showing the subclass's view over the activity's content. */
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Activity mContext;
    private final View mPopupView;
    private final PopupWindow mPopupWindow;
    private final View mAnimaView;
    private final Animation mShowAnimation;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity context, int w, int h) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mPopupWindow = new PopupWindow(mPopupView, w, h);
        setDismissWhenTouchOuside(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnDismissListener != null) mOnDismissListener.onDismiss();
            }
        });
        mAnimaView = initAnimaView();
        mShowAnimation = initShowAnimation();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation((View) mContext.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        if (mAnimaView != null && mShowAnimation != null) mAnimaView.startAnimation(mShowAnimation);
    }

    /**
     * Closes the window at once with no exit animation, unlike BasePopup 1.x, where a subclass can
     * supply an exit animation that plays before the window is dismissed.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /** Outside touches and the back key dismiss the window only when this is true. */
    public void setDismissWhenTouchOuside(boolean dismissWhenTouchOuside) {
        mPopupWindow.setFocusable(dismissWhenTouchOuside);
        mPopupWindow.setOutsideTouchable(dismissWhenTouchOuside);
        mPopupWindow.setBackgroundDrawable(dismissWhenTouchOuside ? new ColorDrawable() : null);
        if (mPopupWindow.isShowing()) mPopupWindow.update();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
