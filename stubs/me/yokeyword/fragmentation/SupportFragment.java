/* Stand-in for the Fragmentation library's SupportFragment (me.yokeyword.fragmentation), which no
 * registry serves: start() shows another fragment in the same container on the back stack. */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    /** Starts the fragment over this one, in this one's container; back returns here. */
    public void start(SupportFragment toFragment) {
        // Always adds a new instance; the library's launch modes, which reuse an existing fragment
        // and call onNewBundle, do not exist here.
        String tag = toFragment.getClass().getName();
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Return true to consume the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Receives new arguments when the fragment is started again while it exists. */
    public void onNewBundle(Bundle args) {
    }
}
