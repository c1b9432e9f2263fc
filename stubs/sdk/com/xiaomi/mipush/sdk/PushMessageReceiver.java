// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.PushMessageReceiver: the receiver that a
// delivered MiPush broadcast reaches. On com.xiaomi.mipush.RECEIVE_MESSAGE a command (extras
// "command", "resultCode", "commandArguments") goes to onCommandResult, and "register" also to
// onReceiveRegisterResult with the regId this stand-in issues; a message (Bundle extra "extra",
// int "passThrough", boolean "isNotified") goes to the pass-through, clicked or arrived callback.
// On com.xiaomi.mipush.MESSAGE_ARRIVED the message goes to onNotificationMessageArrived.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    public void onCommandResult(Context context, MiPushCommandMessage message) {}
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean received = ACTION.equals(intent.getAction());
        if (!received && !ACTION_ARRIVED.equals(intent.getAction())) return;
        String command = intent.getStringExtra("command");
        if (received && command != null) {
            long code = intent.getLongExtra("resultCode", 0);
            List<String> args = intent.getStringArrayListExtra("commandArguments");
            boolean register = "register".equals(command);
            if (register && code == 0) args = Collections.singletonList(regId(context));
            MiPushCommandMessage m = new MiPushCommandMessage(command, args == null ? new ArrayList<String>() : args, code);
            if (register) onReceiveRegisterResult(context, m);
            onCommandResult(context, m);
            return;
        }
        Map<String, String> extra = new HashMap<>();
        Bundle b = intent.getBundleExtra("extra");
        if (b != null) for (String k : b.keySet()) extra.put(k, b.getString(k));
        MiPushMessage m = new MiPushMessage(extra);
        if (received && intent.getIntExtra("passThrough", 0) == 1) onReceivePassThroughMessage(context, m);
        else if (received && intent.getBooleanExtra("isNotified", false)) onNotificationMessageClicked(context, m);
        else onNotificationMessageArrived(context, m);
    }

    /**
     * The regId is made up locally as a random UUID and kept in the app's preferences; the Xiaomi
     * SDK receives it from the push service.
     */
    private static synchronized String regId(Context context) {
        SharedPreferences p = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String id = p.getString("regId", null);
        if (id == null) p.edit().putString("regId", id = UUID.randomUUID().toString()).commit();
        return id;
    }
}
