/*
 * Handles JPush broadcasts according to their action. printBundle logs each intent's extras and
 * also parses the JSON in EXTRA_EXTRA into instance fields such as pushKey and orderNo. When a
 * notification arrives with a type, those fields are copied into a PushEvent posted on the default
 * EventBus. When the user opens a notification, all notifications are cleared and goToActivity
 * starts the page that matches the type. The fields are written by printBundle and read later in
 * onReceive, so parsing must happen before any branch uses them.
 */
package com.tormefen.xmprint.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.module.find.TopUserActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.MyIncomeActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：极光推送的广播接收器，根据推送的type分发事件或打开对应页面
 */
public class XaioMaPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Kept so that goToActivity, which has no Context parameter, can start activities with the
     * context passed to the latest onReceive.
     */
    private Context context;
    // type推送的类型
    private String pushKey;
    // orderNo订单编号
    private String orderNo;
    // orderStatus订单状态
    private String orderStatus;
    // taskId任务Id
    private String taskId;
    // 任务状态
    private String taskStatus;
    // docId文档Id
    private String docId;
    // scanOrderNo-扫码订单号
    private String scanOrderNo;
    // scanCode-扫码相应码
    private String scanCode;
    // scanMsg-扫码信息
    private String scanMsg;
    // totalPage--待支付订单数量
    private String totalPage;
    // 扫码订单分类
    private String scanType;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        // printBundle runs here for every action, so the push fields are filled from EXTRA_EXTRA
        // before any branch below reads them.
        LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // The returned text is discarded. The call only parses EXTRA_EXTRA into the fields
            // again and gives them the same values as the pass at the top of onReceive.
            printBundle(bundle);
            // pushKey is set only when the extras JSON had a "type" key. Keys missing from this
            // intent leave their fields as they were (null on a new instance), so the other event
            // values may be null.
            if (!TextUtils.isEmpty(pushKey)) {
                PushEvent pushEvent = new PushEvent();
                // The type must be a decimal integer string such as "12", because Integer.parseInt
                // throws NumberFormatException otherwise. The other values are copied as strings.
                pushEvent.setType(Integer.parseInt(pushKey));
                pushEvent.setOrderNo(orderNo);
                pushEvent.setOrderStatus(orderStatus);
                pushEvent.setTaskId(taskId);
                pushEvent.setTaskStatus(taskStatus);
                pushEvent.setScanOrderNo(scanOrderNo);
                pushEvent.setScanCode(scanCode);
                pushEvent.setScanMsg(scanMsg);
                pushEvent.setTotalPage(totalPage);
                EventBus.getDefault().post(pushEvent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Clears every notification shown through JPush, not just the one that was tapped.
            JPushInterface.clearAllNotifications(context);
            if (!TextUtils.isEmpty(pushKey)) {
                // Example: extras {"type":"14"} set pushKey to "14", so this opens
                // CardCouponsActivity; a type of "7" falls to the default case and starts nothing.
                goToActivity(Integer.parseInt(pushKey), orderStatus);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据，并从extra中解析推送字段
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // A null bundle yields an empty log string and leaves every push field unchanged.
        if (bundle == null) {
            return "";
        }
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                // The notification id and the connection flag are stored as int and boolean, so
                // they are read with the typed getters rather than getString.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string is only logged and skipped, so no field is updated for
                // this intent.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    LogUtil.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // If the string is not valid JSON, the constructor throws before any key is
                    // read, so a parse error changes no field and only logs.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        // optString turns non-string values into text, so {"type":12} sets pushKey
                        // to "12" just as {"type":"12"} does.
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                        // Keys are matched exactly and case-sensitively, and a key absent from the
                        // JSON leaves its field unchanged.
                        if ("type".equals(myKey)) {
                            pushKey = json.optString(myKey);
                        }
                        if ("orderNo".equals(myKey)) {
                            orderNo = json.optString(myKey);
                        }
                        if ("orderStatus".equals(myKey)) {
                            orderStatus = json.optString(myKey);
                        }
                        if ("taskId".equals(myKey)) {
                            taskId = json.optString(myKey);
                        }
                        if ("taskStatus".equals(myKey)) {
                            taskStatus = json.optString(myKey);
                        }
                        if ("docId".equals(myKey)) {
                            docId = json.optString(myKey);
                        }
                        if ("scanOrderNo".equals(myKey)) {
                            scanOrderNo = json.optString(myKey);
                        }
                        if ("scanCode".equals(myKey)) {
                            scanCode = json.optString(myKey);
                        }
                        if ("scanMsg".equals(myKey)) {
                            scanMsg = json.optString(myKey);
                        }
                        if ("totalPage".equals(myKey)) {
                            totalPage = json.optString(myKey);
                        }
                        if ("scanType".equals(myKey)) {
                            scanType = json.optString(myKey);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other extras are read as strings. getString returns null for a missing or
                // non-string value, and that null is appended as the text "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

    /**
     * type comes from the push "type" field. Types 1, 2, 4 and 15 open JalroDexActivity; 12, 13 and
     * 14 open their own pages; any other value does nothing.
     */
    private void goToActivity(int type, String orderStatus) {
        Intent intent;
        switch (type) {
            case 1:
            case 2:
            case 4:
                // The static index must be set before the activity starts so JalroDexFragment reads
                // 1 here and 0 for type 15.
                JalroDexFragment.index = 1;
                intent = new Intent(context, JalroDexActivity.class);
                // CLEAR_TOP drops any activities above an existing JalroDexActivity in its task
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                // Activity; starting an activity from such a context without it throws
                // AndroidRuntimeException.
                context.startActivity(intent);
                break;
            case 12://提现完成
                // The bundle is empty, so MyIncomeActivity gets no extra values from this push.
                Bundle bundle3 = new Bundle();
                intent = new Intent(context, MyIncomeActivity.class);
                intent.putExtras(bundle3);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case 13://新认证
                intent = new Intent(context, TopUserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case 14://优惠卷
                intent = new Intent(context, CardCouponsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case 15:
                JalroDexFragment.index = 0;
                intent = new Intent(context, JalroDexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            default:
                break;

        }


    }
}
