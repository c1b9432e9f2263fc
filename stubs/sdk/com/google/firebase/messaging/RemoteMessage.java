// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: an FCM message built from
// the delivered intent's extras; getData() is its data payload (string extras other than the
// google./gcm. and from/message_type/collapse_key keys).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        if (bundle == null) return;
        for (String k : bundle.keySet()) {
            Object v = bundle.get(k);
            if (v instanceof String && !k.startsWith("google.") && !k.startsWith("gcm.")
                    && !k.equals("from") && !k.equals("message_type") && !k.equals("collapse_key"))
                data.put(k, (String) v);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
