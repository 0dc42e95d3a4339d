/*
 * onCreate stores the instance, fetches the service SDK and sets the server address before
 * starting JPush and the Baidu map SDK; getInstance returns null until then. The activity list
 * changes only through addActivity and removeActivity, and finishActivity closes its entries by
 * class. The static fields are shared state, read and written from elsewhere.
 */
package com.tormefen.xmprint;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.tormefen.xmservice.XMService;
import com.tormefen.xmservice.domain.RequestURL;
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the service SDK, the live activities, the files waiting for upload and the
 * chosen print point; starts the push and map libraries and points the SDK at the chosen server.
 */
public class JalroDexAppiction extends Application {
    /** Preferences file and key where ChooseNetWork stores the server address. */
    public static final String SERVER_PREFS = "server";
    public static final String SERVER_KEY = "baseURL";

    private static JalroDexAppiction instance;
    /** Paths of the files waiting to be uploaded for printing; null when there are none. */
    public static List<String> fileList;
    /** The print point chosen on the map. */
    public static PrintPotintList.printPoint printPoint;

    public XMService xmService;
    private final List<Activity> activities = new ArrayList<>();

    public static JalroDexAppiction getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        xmService = XMService.getInstance();
        // Can be called again later to pick up a newly stored address.
        applyServerAddress();
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
    }

    /**
     * The server address stored by ChooseNetWork, else the one given where the program starts (the
     * system property xmprint.server), else the address the code names.
     */
    public void applyServerAddress() {
        // Both lookups default to empty, and isEmpty treats that and an empty stored value alike
        // as absent.
        String stored = getSharedPreferences(SERVER_PREFS, MODE_PRIVATE).getString(SERVER_KEY, "");
        String given = System.getProperty("xmprint.server", "");
        // When neither source gives an address, RequestURL.baseURL keeps whatever value it had.
        if (!TextUtils.isEmpty(stored)) {
            RequestURL.baseURL = stored;
        } else if (!TextUtils.isEmpty(given)) {
            RequestURL.baseURL = given;
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity of that class. */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy so the list can change during the loop, for example through
        // removeActivity.
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly, so subclasses of cls are left running.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
