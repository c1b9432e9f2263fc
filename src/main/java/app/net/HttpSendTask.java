/*
 * Posts form parameters to a URL on a background thread with OkHttp and hands the response body to
 * a caller's Handler under a caller-chosen message number. onPreExecute shows the optional dialog,
 * doInBackground arms a timeout poll and runs the request, and onPostExecute delivers the result.
 * The poll reports an empty Bundle and cancels the task once the time limit passes. The shared
 * state field lets each path see whether the other has already reported.
 */
package app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpSendTask extends AsyncTask<String, Void, String> {

    // 일한 결과 핸들러
    private Handler resultHandler = null;

    // 일이 끝난 뒤, 다시 호출될 핸들러의 메시지 번호
    private int resultWhat = 0;

    private Dialog progressDialog = null;

    // 현재 일의 진행 상태를 나타냄. 0:진행중, 1:완료, 2:타임아웃으로 인한 중지
    private int state = 0;

    // 일이 시작된 시각
    private long startTime = 0;

    private Map<String, String> params = null;

    /**
     * Runs on the looper of the thread that builds the task and re-checks every 500 ms while state
     * is 0. With the default 5000 ms, the first check after 5000 ms have passed stops the work, so
     * the report comes up to about 500 ms late.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 10001:
                    if(state == 0){
                        long t = System.currentTimeMillis();
                        // 제한 시간 안에 응답이 없으면 일을 중지한다.
                        if (startTime + timeoutMillis < t) {

                            state = 2;

                            // 일을 끝내고 알려준다.
                            if(progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                            Message reMsg = new Message();
                            reMsg.obj = new Bundle();
                            reMsg.what = resultWhat;
                            if(resultHandler != null)
                                resultHandler.sendMessage(reMsg);

                            // After cancel, AsyncTask skips onPostExecute, so this timeout message
                            // is the only result the caller gets.
                            HttpSendTask.super.cancel(true);
                        } else {
                            timeoutHandler.sendEmptyMessageDelayed(10001, 500);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Read again at each poll, so a change through setTimeoutMillis applies from the next check.
     */
    private long timeoutMillis = 5000;

    public HttpSendTask(Dialog progressDialog, Handler hResult, final int resultWhat, Context ctx, Map<String, String> params) {
        this.resultHandler = hResult;
        this.progressDialog = progressDialog;
        this.resultWhat = resultWhat;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        timeoutHandler.sendEmptyMessageDelayed(10001, 500);
        startTime = System.currentTimeMillis();

        // Stays empty on any failure, including a non-2xx status, so onPostExecute then sends a
        // Bundle without MSG_BODY_DATA.
        String retData = "";
        try {
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();

            // Builds only the debug log text, for example "a=1&b=2&" with a trailing ampersand,
            // and is not sent.
            StringBuffer buffer = new StringBuffer();
            for(Map.Entry<String, String> element : params.entrySet()) {
                formBuilder.add(element.getKey(), element.getValue());
                buffer.append(element.getKey());
                buffer.append("=");
                buffer.append(element.getValue());
                buffer.append("&");
            }
            Logger.debug("Telink050Data", strings[0] + " :: send :: " + buffer.toString());

            // The first execute argument is the target URL, and the map entries become the
            // form-encoded POST body.
            Request request = new Request.Builder().url(strings[0]).post(formBuilder.build()).build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response.toString());
            }
            retData = response.body().string();
        } catch (Exception e) {
            Logger.error("Telink050Data", "HttpSendTask error : " + e.toString());
        }
        return retData;
    }

    @SuppressLint("InlinedApi")
    public final void executeTask(String... params) {
        // From HONEYCOMB on, the thread pool lets several tasks run at once, while older platforms
        // fall back to plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            super.execute(params);
    }


    @Override
    protected void onPostExecute(String s) {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Setting state to 1 stops the timeout poll from rescheduling itself or sending a second
        // report.
        if (this.state == 0) {
            this.state = 1;

            Message msg = new Message();
            Bundle b = new Bundle();

            if (!TextUtils.isEmpty(s)) {
                Logger.debug("Telink050Data", resultWhat + " :: result :: " + s);
                b.putString("MSG_BODY_DATA", s);
            }

            msg.obj = b;
            msg.what = resultWhat;
            if(resultHandler != null)
                resultHandler.sendMessage(msg);
        }
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is dismissed again either in onPostExecute or by the timeout handler.
        if(progressDialog != null) {
            progressDialog.show();
        }
    }
}
