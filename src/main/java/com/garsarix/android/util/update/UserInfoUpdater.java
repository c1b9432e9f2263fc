/*
 * Fetches the user's account info from the server on a background thread and writes permit and
 * secede states, plus the first inbound phone, into Preferences. start() and the worker share the
 * running flag under a write lock, which allows only one fetch at a time. After each run, on
 * success or failure, the listener is called on the worker thread.
 */
package com.garsarix.android.util.update;

import android.content.Context;

import com.garsarix.android.info.InboundPhoneInfo;
import com.garsarix.android.socket.parse.auth.ParseAuthPin;
import com.google.gson.Gson;

import app.data.Preferences;
import app.data.RequestParams;
import app.util.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserInfoUpdater {
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * The write lock guards running between the thread that calls start and the worker thread.
     */
    private Lock writeLock = rwLock.writeLock();

    /**
     * Becomes true in start and goes back to false only in the worker's finally block.
     */
    private boolean running = false;
    private Context context = null;

    private UpdateListener listener = null;

    public UserInfoUpdater(Context context) {
        this.context = context;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * When the user is not registered, the task returns at once, but the finally block still
     * clears running and notifies the listener.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (!Preferences.isRegistered(context))
                    return;

                OkHttpClient client = new OkHttpClient();
                String url = RequestParams.ApiUrls.getUserInfoUrl();

                Map<String, String> requestParams = RequestParams.buildBaseParams(context);

                FormBody.Builder formBuilder = new FormBody.Builder();

                // Builds a log-only copy of the form. For example, {a=1, b=2} logs "a=1&b=2&", in
                // map iteration order and with a trailing '&'.
                StringBuffer params_s = new StringBuffer();
                for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());

                    params_s.append(entry.getKey());
                    params_s.append("=");
                    params_s.append(entry.getValue());
                    params_s.append("&");
                }

                Logger.d("Telink050Data", url + " :: send :: " + params_s.toString());

                FormBody formBody = formBuilder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                // A status outside 200–299 closes the response and throws. The catch logs it, and
                // no preference is changed.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response.toString());
                }

                String result = response.body().string();

                Gson gson = new Gson();
                // Malformed JSON throws, and the catch logs it. The null checks below guard
                // against a null parse result.
                ParseAuthPin parseAuthPin = gson.fromJson(result, ParseAuthPin.class);
                Logger.d("Telink050Data", "userinfo result :: " + result);

                // States are stored only for retCode 1. Any other code keeps the earlier permit
                // and secede values.
                if (parseAuthPin != null && parseAuthPin.getRetCode() == 1) {
                    Preferences.setPermitState(context, parseAuthPin.getPermitState());
                    Preferences.setSecedeState(context, parseAuthPin.getSecedeState());
                }

                // The phone entries change only for retCode 1 with at least one inbound phone. Phones
                // after the first are ignored, and any other reply leaves the stored values
                // unchanged.
                if (parseAuthPin != null && parseAuthPin.getRetCode() == 1 && parseAuthPin.getInboundPhoneList() != null && parseAuthPin.getInboundPhoneList().size() > 0) {
                    InboundPhoneInfo inboundPhoneInfo = parseAuthPin.getInboundPhoneList().get(0);

                    // The first phone's values always go into slot 1.
                    Preferences.setIpNumberBlockYn(context, 1, inboundPhoneInfo.getBlockYn());
                    Preferences.setIpNumber(context, 1, inboundPhoneInfo.getPhoneId());
                    Preferences.setIpNumberCountryCode(context, 1, inboundPhoneInfo.getNationalId());

                    Preferences.setIpNumberCountryUniqueId(context, 1, inboundPhoneInfo.getNationalUniqueId());
                }
            } catch (Exception ex1) {
                Logger.exception("Telink050Data", ex1.toString(), ex1);
            } finally {
                // This finally block runs on every exit path, including the unregistered early
                // return, so a later start can always launch a new run.
                writeLock.lock();
                try {
                    running = false;
                } finally {
                    writeLock.unlock();
                }

                // The listener is called outside the lock on the worker thread. A UI listener must
                // switch threads itself.
                if (listener != null)
                    listener.onFinished();
            }
        }
    };

    /**
     * A call made while a fetch is running returns without effect. Otherwise it starts a new
     * thread at priority 3, below Thread.NORM_PRIORITY (5).
     */
    public void start() {
        writeLock.lock();
        try {
            if (running)
                return;

            running = true;

            Thread t = new Thread(updateTask);
            t.setPriority(3);
            t.start();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * onFinished is called once at the end of each run that start launched.
     */
    public interface UpdateListener {
        void onFinished();
    }
}
