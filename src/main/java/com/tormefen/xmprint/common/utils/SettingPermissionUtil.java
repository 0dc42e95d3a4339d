/*
 * Requests the coarse and fine location permissions through the Acp library and reports the result
 * with a short toast.
 */
package com.tormefen.xmprint.common.utils;

import android.Manifest;
import android.content.Context;
import android.widget.Toast;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class SettingPermissionUtil {
    public static void intentToCall(final Context context){
        String[] locationPermissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(locationPermissions).build(), new AcpListener() {
            @Override
            public void onGranted() {
                Toast.makeText(context,"\"权限开始\"",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDenied(List<String> permissions) {
                // The denied list is ignored, so the same toast shows whichever permissions were
                // refused.
                Toast.makeText(context,"\"权限拒绝\"",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
