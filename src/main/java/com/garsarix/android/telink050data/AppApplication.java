/*
 * Holds process-wide state for the dialer: the call-data DAO, the country catalog, the rate table
 * and the in-memory contact lists, plus the SIP session and the outbound and inbound call managers
 * built on it. onCreate builds these in dependency order. The DAO comes first, then the rates and
 * contacts read from it, then the SIP session that both call managers take. After start-up,
 * broadcasts keep this state current: a rate-update action reloads the rate table in place, and a
 * call-end action passes a call id to the inbound manager. Screens read the shared collections
 * through the getters and learn that a contact load has finished through ContactLoadListener.
 */
package com.garsarix.android.telink050data;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.garsarix.android.fragment.activitys.inbound.InboundCallManager;
import com.garsarix.android.fragment.activitys.mvoip.MvoipCallManager;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.info.RateInfo;
import com.garsarix.android.util.country.CountryCatalog;
import com.garsarix.android.util.update.UserInfoUpdater;
import com.garsarix.android.widget.shortcut.ShortCutSQLiteExecute;

import app.calldb.CallDataDao;
import app.data.Preferences;
import app.util.DeviceInfo;
import app.util.PhoneUtils;
import app.model.RegistryLoader;
import app.contacts.ContactSync;
import voip.CallSession;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AppApplication extends Application {
	// Model
	private CallDataDao dataStore;
	private ShortCutSQLiteExecute shortCut;
	private CountryCatalog countryManager;
	private RegistryLoader contactHelper = null;
	/**
	 * Filled in place by loadRates, so a reference returned by getRateInfos keeps seeing later
	 * reloads.
	 */
	private Hashtable<String, RateInfo> rateInfos = new Hashtable<String, RateInfo>();
	/**
	 * Keyed as nationUniqueId@syncPhoneNumber; a later contact with the same pair replaces the
	 * earlier one here, while both stay in contacts.
	 */
	private Hashtable<String, ContactInfo> contactsByKey = new Hashtable<String, ContactInfo>();
	/**
	 * Ordered by loadContacts: kana-initial names first, then kanji-initial names, then the rest
	 * in DAO order.
	 */
	private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	private ContactSync syncManager = null;

	// Call Instance
	public CallSession sipClient = null;
	/**
	 * Both call managers are created in onCreate from sipClient and stay null until then.
	 */
	public MvoipCallManager mvoipManager = null;
	public InboundCallManager inboundManager = null;

	// Contacts state
	private boolean contactsLoaded = false;

	// Event Listener
	private ContactLoadListener loadListener = null;

	// Lifecycle Management
	private AppLifecycleCallbacks lifecycleCallbacks = null;

	// Intent Action
	public final static String ACTION_RATE_UPDATE_COMPLETE =
		AppApplication.class.getPackage().getName() + "ACTION_RATE_UPDATE_COMPLETE";
	/**
	 * Each action string is the package name with the suffix appended directly and no dot, e.g.
	 * com.garsarix.android.telink050dataACTION_CALL_END, so senders must build exactly the same
	 * string.
	 */
	public final static String ACTION_CALL_END =
		AppApplication.class.getPackage().getName() + "ACTION_CALL_END";

	/**
	 * A rate update broadcast reloads rateInfos from the DAO; a call-end broadcast cancels the
	 * incoming call it names.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ( intent.getAction().equals(ACTION_RATE_UPDATE_COMPLETE) ) {
				loadRates();
			} else if ( intent.getAction().equals(ACTION_CALL_END) ) {
				// The id travels in the CALL_ID string extra; if the extra is absent, null is
				// passed on unchanged.
				String callid = intent.getStringExtra("CALL_ID");
				if ( inboundManager != null ) {
					inboundManager.handleCallCanceled(callid);
				}
			}
		}
	};

	// User info updater

	private UserInfoUpdater updateManager = null;

	/**
	 * One object serves as both activity and component callback, and only onTrimMemory does any
	 * work.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private class AppLifecycleCallbacks
			implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

		@Override
		public void onActivityStarted(Activity activity) { }

		@Override
		public void onActivityResumed(Activity activity) { }

		@Override
		public void onActivityPaused(Activity activity) { }

		@Override
		public void onActivityStopped(Activity activity) { }

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

		@Override
		public void onActivityDestroyed(Activity activity) { }

		@Override
		public void onTrimMemory(int level) {
			// TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen, so this
			// records that the app went to the background; nothing in this class resets the flag.
			if ( level == TRIM_MEMORY_UI_HIDDEN ) {
				Preferences.setBackground(getApplicationContext(), true);
			}
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) { }

		@Override
		public void onLowMemory() { }
	}

	private void registerLifecycle() {
		// Lifecycle callback registration needs API 14, so older devices skip it and
		// lifecycleCallbacks stays null.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			return;
		}

		lifecycleCallbacks = new AppLifecycleCallbacks();
		registerComponentCallbacks(lifecycleCallbacks);
		registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	private void unregisterLifecycle() {
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			return;
		}

		// Covers the case where registerLifecycle returned early and nothing was registered.
		if ( lifecycleCallbacks != null) {
			unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
			unregisterComponentCallbacks(lifecycleCallbacks);
		}
	}

	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_RATE_UPDATE_COMPLETE);
		filter.addAction(ACTION_CALL_END);
		// Registered on the application, so the receiver stays active until onTerminate
		// unregisters it.
		registerReceiver(actionReceiver, filter);
	}

	private void unregisterActionReceiver() {
		// unregisterReceiver throws when the receiver is not registered; the exception is
		// swallowed so the rest of teardown still runs.
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Returns the same list object that loadContacts clears and refills, so callers see every
	 * reload and should not keep indexes across one.
	 */
	public List<ContactInfo> getContacts() {
		return contacts;
	}

	public Hashtable<String, ContactInfo> getContactsByKey() {
		return contactsByKey;
	}

	public CountryCatalog getCountryManager() {
		return countryManager;
	}

	public RegistryLoader getContactHelper() {
		return contactHelper;
	}

	public Hashtable<String, RateInfo> getRateInfos() {
		return rateInfos;
	}

	public ShortCutSQLiteExecute getShortCut() {
		return shortCut;
	}

	public CallDataDao getDataStore() { return dataStore; }

	public boolean isCallIdle() {
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Counts as idle only when neither the cellular line nor the SIP session is in a call;
		// sipClient must already exist, which onCreate arranges.
		return tm.getCallState() == TelephonyManager.CALL_STATE_IDLE && !sipClient.isBusy();
	}

	public boolean isContactsLoaded() {
		return contactsLoaded;
	}

	private void setContactsLoaded(boolean value) {
		contactsLoaded = value;
	}

	public void reloadCountries() {
		countryManager.clear();
		countryManager.reload();
	}

	public void loadRates() {
		// Rates are read with the fixed arguments KR, KR and ADVANCE, and the existing table is
		// cleared and refilled rather than replaced, so shared references stay valid.
		Hashtable<String, RateInfo> table = dataStore.getRateMap("KR", "KR", "ADVANCE");
		rateInfos.clear();
		rateInfos.putAll(table);
	}

	public void loadContacts() {
		// While Preferences.isFirstContactsSync is true, the lists and the loaded flag are left
		// untouched and the listener only gets onContactsUnavailable.
		if (Preferences.isFirstContactsSync(AppApplication.this)) {
			if (loadListener != null) {
				loadListener.onContactsUnavailable();
			}
		} else {
			List<ContactInfo> contactList;

			if (contacts != null) {
				contacts.clear();
			}

			if (contactsByKey != null) {
				contactsByKey.clear();
			}

			contactList = dataStore.getContacts(false);

			List<ContactInfo> ja = new ArrayList<ContactInfo>(); // 　일본어가　들어가 있으면

			List<ContactInfo> kanji = new ArrayList<ContactInfo>(); // 한자가　들어가 있으면

			// Each name is grouped by its first character. Kana names collect in ja and kanji
			// names in kanji, and both are put in front of the others after the loop. Null,
			// nameless and empty-named contacts go straight to contacts with no chosung set.
			for(ContactInfo oneUser : contactList) {
				if(oneUser != null) {
					if(oneUser.getUserName() != null) {
						char[] contactsCheck = oneUser.getUserName().toCharArray();
						if(contactsCheck.length > 0) {
							// Only the first character decides the group; e.g. きむら gives き, which
							// matches the か row, so the contact's chosung becomes か.
							String firstKana = oneUser.getUserName().substring(0, 1);
							firstKana = PhoneUtils.toHiragana(firstKana);

							// Upper-casing lets lower- and upper-case Latin initials share one
							// group whenever toHiragana returns them unchanged.
							firstKana = firstKana.toUpperCase();
							// Each branch folds a kana into the first kana of its row.
							if (firstKana.equals("あ") || firstKana.equals("い") || firstKana.equals("う") || firstKana.equals("え") ||
								firstKana.equals("お")) {
								oneUser.setChosung("あ");
							} else if (firstKana.equals("か") || firstKana.equals("き") || firstKana.equals("く") || firstKana.equals("け") ||
								firstKana.equals("こ")) {
								oneUser.setChosung("か");
							} else if (firstKana.equals("さ") || firstKana.equals("し") || firstKana.equals("す") || firstKana.equals("せ") ||
								firstKana.equals("そ")) {
								oneUser.setChosung("さ");
							} else if (firstKana.equals("た") || firstKana.equals("ち") || firstKana.equals("つ") || firstKana.equals("て") ||
									firstKana.equals("と")) {
								oneUser.setChosung("た");
							} else if (firstKana.equals("な") || firstKana.equals("に") || firstKana.equals("ぬ") || firstKana.equals("ね") ||
									firstKana.equals("の")) {
								oneUser.setChosung("な");
							} else if (firstKana.equals("は") || firstKana.equals("ひ") || firstKana.equals("ふ") || firstKana.equals("へ") ||
									firstKana.equals("ほ")) {
								oneUser.setChosung("は");
							} else if (firstKana.equals("ま") || firstKana.equals("み") || firstKana.equals("む") || firstKana.equals("め") ||
									firstKana.equals("も")) {
								oneUser.setChosung("ま");
							} else if (firstKana.equals("や") || firstKana.equals("ゆ") || firstKana.equals("よ")) {
								oneUser.setChosung("や");
							} else if (firstKana.equals("ら") || firstKana.equals("り") || firstKana.equals("る") || firstKana.equals("れ") ||
									firstKana.equals("ろ")) {
								oneUser.setChosung("ら");
							} else if (firstKana.equals("わ") || firstKana.equals("を") || firstKana.equals("ん")) {
								oneUser.setChosung("わ");
							} else {
								// Any other initial, including voiced kana such as が and small
								// kana, becomes its own group instead of joining a row.
								oneUser.setChosung(firstKana);
							}

							// 가나가 들어 있는지 확인비교를 위해 유니코드 값을 가져옴.
							if(contactsCheck[0] >= 0x3040 && contactsCheck[0] <= 0x309F
									|| contactsCheck[0] >= 0x30A0 && contactsCheck[0] <= 0x30FF) {
								// The range test uses the raw first char, not the converted one:
								// 3040–309F (Hiragana) and 30A0–30FF (Katakana) go to ja, and
								// 4E00–9FAF (CJK ideographs) go to kanji.
								ja.add(oneUser); // 　일본어가　들어가 있으면 리스트에 추가
							}
							else if(contactsCheck[0] >= 0x4e00 && contactsCheck[0] <= 0x9faf) {
								kanji.add(oneUser); // 한자가　들어가 있으면　한자　리스트에　추가
							}
							else {
								contacts.add(oneUser);
							}
						}
						else {
							contacts.add(oneUser);
						}
					}
					else {
						contacts.add(oneUser);
					}
				}
				else {
					contacts.add(oneUser);
				}
				// Every contact is keyed here, including those held back in ja and kanji.
				contactsByKey.put(
					String.format("%s@%s", oneUser.getNationUniqueId(), oneUser.getSyncPhoneNumber()),
					oneUser
				);
			}

			// kanji is inserted at index 0 before ja is, so the final order is ja, then kanji,
			// then the rest; e.g. others [Lee], kanji [山田] and ja [たなか] end as [たなか, 山田, Lee].
			if(kanji.size() >0) {
				contacts.addAll(0, kanji);
			}

			if(ja.size() > 0) {
				contacts.addAll(0, ja);
			}

			// Set only on this branch, and never reset to false within this class.
			setContactsLoaded(true);

			if (loadListener != null) {
				loadListener.onContactsLoaded();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerActionReceiver();

		// The DAO must exist before loadRates, ContactSync and the call managers, which all read
		// from it.
		dataStore = new CallDataDao(this);
		shortCut = new ShortCutSQLiteExecute(AppApplication.this);
		countryManager = new CountryCatalog(this);
		contactHelper = new RegistryLoader();

		loadRates();

		/* sync contacts */
		syncManager = new ContactSync(this, this, dataStore, countryManager);
		// Sync starts before loadContacts reads the DAO. loadListener is set only through
		// setLoadListener, so a listener attached later should check isContactsLoaded.
		syncManager.registerObserver();
		syncManager.startSync();
		loadContacts();

		/* register lifecycle */
		registerLifecycle();

		/* init sip client */
		sipClient = new CallSession(this, "SampleDialer", "SampleDialer-Android");
		sipClient.setLoggingEnabled(false);
		sipClient.start();

		// The device id is set only when READ_PHONE_STATE is granted; otherwise the session runs
		// without one.
		if(ContextCompat.checkSelfPermission(AppApplication.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			sipClient.setDeviceId(DeviceInfo.getDeviceId(AppApplication.this));
		}

		// Both managers share the started sipClient and the DAO, and inboundManager is also the
		// target of ACTION_CALL_END.
		mvoipManager = new MvoipCallManager(this, sipClient, dataStore);
		inboundManager = new InboundCallManager(this, dataStore, countryManager, sipClient);

		updateManager = new UserInfoUpdater(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Teardown stops the SIP session first, then removes receivers and callbacks, then closes
		// storage, with each step null-checked.
		if ( sipClient != null ) {
			sipClient.stop();
		}

		unregisterActionReceiver();

		unregisterLifecycle();

		if (inboundManager != null) {
			inboundManager.unregisterRejectReceiver();
		}

		if ( dataStore != null ) {
			dataStore.close();
		}

		if ( shortCut != null ) {
			shortCut.close();
		}

		if ( countryManager != null ) {
			countryManager.clear();
		}

		if ( syncManager != null ) {
			syncManager.unregisterObserver();
		}
	}

	public void setLoadListener(ContactLoadListener listener) {
		loadListener = listener;
	}

	public void setUpdateListener(UserInfoUpdater.UpdateListener listener) {
		// updateManager is created at the end of onCreate; a listener passed before then is
		// dropped, not stored.
		if ( updateManager != null ) {
			updateManager.setListener(listener);
		}
	}

	public void refreshSync() {
		// Sync restarts only while the first-sync flag is still set; once it is cleared, this call
		// does nothing.
		if ( syncManager != null && Preferences.isFirstContactsSync(AppApplication.this) ) {
			syncManager.registerObserver();
			syncManager.startSync();
		}
	}

	public void checkUpdate() {
		if ( updateManager != null ) {
			updateManager.start();
		}
	}

	/**
	 * Called directly from loadContacts on its thread: onContactsLoaded after the lists are
	 * rebuilt, and onContactsUnavailable when the first-sync flag blocks loading.
	 */
	public interface ContactLoadListener {
		void onContactsLoaded();
		void onContactsUnavailable();
	}
}
