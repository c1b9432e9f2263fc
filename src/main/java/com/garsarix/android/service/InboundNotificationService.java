/*
 * Shows an incoming-call notification as a foreground service and, if the ringer is in vibrate
 * mode, starts a looping vibration. onStartCommand builds a title and message from the caller's
 * country code and the called number, using the application's country catalog and contact table.
 * It then builds the notification through InboundCallNotificationHelper and calls startForeground.
 * The vibrator field keeps the running vibration so that onDestroy or stopService can cancel it.
 */
package com.garsarix.android.service;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garsarix.android.fragment.activitys.inbound.InboundCallNotificationHelper;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryCatalog;
import com.garsarix.android.util.country.CountryItem;

import app.util.DeviceInfo;
import app.util.PhoneFormatter;
import app.util.PhoneUtils;

import java.util.Hashtable;

/**
 * 수신 전화 알림을 foreground 로 띄우고, 진동 모드일 때 진동을 울리는 Service.
 */
public class InboundNotificationService extends Service {

    /**
     * Non-null only while a vibration is running; it is reset to null after cancel, so a second
     * cancel path does nothing.
     */
    private Vibrator vibrator = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null; // binding 미사용
    }

    @Override
    public void onDestroy() {
        if(vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(intent != null) {

            String callerNationalUniqueId = intent.getStringExtra("CALLER_NATIONAL_UNIQUE_ID");
            String phoneNumber = intent.getStringExtra("CALLED_PHONE_NUMBER");
            // Both extras are required; if either is missing, nothing is shown but START_STICKY is
            // still returned.
            if(callerNationalUniqueId != null && phoneNumber != null) {

                String title;
                String message;

                AppApplication app = (AppApplication) getApplication();
                CountryCatalog manager = app.getCountryManager();
                Hashtable<String, ContactInfo> contactsByKey = app.getContactsByKey();

                // An empty number or the literal "0" takes the else branch, which shows the app
                // name and a no-information message.
                if(!phoneNumber.isEmpty() && !phoneNumber.equals("0")) {

                    ContactInfo contact = null;

                    final String toNum = PhoneUtils.normalizeNumber(phoneNumber);
                    // Contacts are keyed as "<country>@<normalized number>", e.g. "KOR" with a
                    // number normalizing to "01012345678" gives "KOR@01012345678". The fallback
                    // key "@01012345678" also matches a contact stored with an empty country part.
                    final String key = String.format("%s@%s", callerNationalUniqueId, toNum);
                    final String fallbackKey = String.format("%s@%s", "", toNum);
                    // The caller id is used as an alpha-3 key. When no entry is found, the number
                    // is formatted with the device's country ISO and no "+dialCode" prefix is
                    // added.
                    final CountryItem info = manager.countriesByAlpha3.get(callerNationalUniqueId);

                    if(contactsByKey.containsKey(key)) {
                        contact = contactsByKey.get(key);
                    } else if(contactsByKey.containsKey(fallbackKey)) {
                        contact = contactsByKey.get(fallbackKey);
                    }

                    title = contact == null ? getString(R.string.app_name) : contact.getUserName();
                    message = PhoneFormatter.format(phoneNumber, "", info != null ? info.alpha2 : DeviceInfo.getCountryIso(this));
                    if(info != null)
                        message = String.format("+%s %s", info.dialCode, message);

                } else {

                    title = getString(R.string.app_name);
                    message = getString(R.string.no_information);

                }

                // startForeground + Call Notification 빌드
                Notification notification = InboundCallNotificationHelper.buildCallNotification(
                        this, title, message);
                // Uses a fixed notification id, so a later start replaces the shown notification
                // instead of adding a second one.
                startForeground(8001029, notification);

                // Vibrate
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        ContextCompat.checkSelfPermission(app, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Vibration needs API 26 or later, the VIBRATE permission and vibrate ringer
                    // mode; in any other case this block is skipped.
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if(am != null && am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if(vibrator != null) {
                            long[] pattern = { 1000, 1000, 1000, 1000, 1000 };
                            // Timings alternate off and on, starting with off, in 1000 ms steps.
                            // Repeat index 0 loops the whole pattern until cancel() is called.
                            VibrationEffect effect = VibrationEffect.createWaveform(pattern, 0 /* repeat */);
                            vibrator.vibrate(effect);
                        }
                    }
                }

            }
        }

        // START_STICKY lets the system recreate the service after it is killed; onStartCommand may
        // then get a null intent, which the outer check handles.
        return Service.START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {

        if(vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        return super.stopService(name);
    }

}
