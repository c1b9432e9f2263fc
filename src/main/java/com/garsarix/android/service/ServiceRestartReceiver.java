/*
 * Restarts AppService when it receives either the app's own restart action or the boot-completed
 * broadcast.
 */
package com.garsarix.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsarix.android.telink050data.AppApplication;

public class ServiceRestartReceiver extends BroadcastReceiver {

    /**
     * Derived from AppApplication's package, e.g.
     * "com.garsarix.android.telink050data.ACTION.RESTART".
     */
    public static final String restartAction = AppApplication.class.getPackage().getName() + ".ACTION.RESTART";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Other actions are ignored. Both accepted actions start AppService with an explicit
        // intent and no extras, so its push-dispatch branch is skipped.
        if( intent.getAction().equals(restartAction) || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) )
            context.startService(new Intent(context, AppService.class));

    }

}
