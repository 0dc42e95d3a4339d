/* Stand-in for mylhyl's Acp (com.mylhyl.acp.Acp): checks runtime permissions and asks for the
 * missing ones. All granted -> onGranted at once. Otherwise, on a FragmentActivity, a headless
 * fragment requests them and reports onGranted or onDenied(still denied); from any other context
 * the missing ones are reported denied. */
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    /**
     * No rationale or settings dialog is ever shown here, whereas the library runs the request in
     * its own activity and can show both.
     */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<>();
        for (String p : options.permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "acp_request").commitNowAllowingStateLoss();
            fragment.requestPermissions(denied.toArray(new String[0]), 1);
        } else {
            listener.onDenied(denied);
        }
    }

    /** Receives the system's answer, removes itself and reports to the listener. */
    public static class RequestFragment extends Fragment {
        AcpListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) return;
            if (denied.isEmpty()) listener.onGranted();
            else listener.onDenied(denied);
        }
    }
}
