package app.contacts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.calldb.CallDataDao;
import app.data.Preferences;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.PhoneUtils;

import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.util.country.CountryCatalog;
import com.garsarix.android.util.country.CountryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Copies phone contacts into the local database on a background thread, and reruns when the
 * contact provider reports changes during a pass.
 */
public class ContactSync {

	private SyncListener listener = null;
	private List<Integer> pendingChanges = new ArrayList<Integer>();

	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private Lock writeLock = lock.writeLock();

	private boolean syncing = false;
	private int updateCount = 0;

	private Context context = null;

	private CallDataDao dao = null;

	private CountryCatalog countryLookup = null;

	private AppApplication app = null;
	private long lastSyncTime = 0;
	private boolean observing = false;


	/**
	 * Existing rows are keyed "nation@number@contactId"; rows already in the database are updated,
	 * and unknown rows are collected as additions.
	 */
	private Runnable syncTask = new Runnable() {
		@Override
		public void run()
		{
			// Taken at the start of the pass; startSync measures its six-hour stale limit from
			// here.
			lastSyncTime = System.currentTimeMillis();

			Cursor localCursor = null;
			try {
				String userCountryCode = DeviceInfo.getCountryIso(context);
				String myPhoneNumber = DeviceInfo.getNormalizedPhone(context);
				
				localCursor = ContactsQuery.queryContacts(context, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				Map<String, ContactInfo> addItems = new HashMap<String, ContactInfo>();
				Map<String, ContactInfo> updateItems = dao.getContactMap();
				Map<String, String> sameContacts = new HashMap<String, String>();
				
				if (localCursor != null) {
					
					while (localCursor.moveToNext()) {
						
						String phoneNumber = null;
						String nationCode = "";
						ContactInfo contactInfoChange;
						int nPhotoId = 0;
						
						int nContactID = localCursor.getInt(localCursor.getColumnIndex("contact_id"));
						int nVersion = localCursor.getInt(localCursor.getColumnIndex("version"));
						
						String userName = localCursor.getString(localCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String contactPhoneNumber = localCursor.getString(localCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
						
						nPhotoId = localCursor.getInt(localCursor.getColumnIndex(ContactsContract.Data.PHOTO_ID));
						
						phoneNumber = PhoneUtils.digitsOnly(contactPhoneNumber);
						String normalizedNumber = normalizePhone(userCountryCode, phoneNumber);

						// A changed number is treated as international, e.g. "00441234567" becomes
						// "441234567"; the prefix found by the lookup is then cut off and its
						// nation code kept.
						if (!phoneNumber.equals(normalizedNumber)) {

							CountryItem cc = countryLookup.findByPhoneNumber(normalizedNumber);

							if (cc != null) {
								// strip the country prefix
								int ccLength = cc.dialCode.length();
								phoneNumber = normalizedNumber.substring(ccLength, normalizedNumber.length()).trim();
								nationCode = cc.alpha3;
							}

						}
						
						String syncPhoneNumber = PhoneUtils.trimLeadingZeros(phoneNumber);
						// Skips the device's own number.
						if (myPhoneNumber.equals(syncPhoneNumber))
							continue;

						if (TextUtils.isEmpty(userName)){
						    continue;
                        }
						
						// Only numbers of 3 to 19 digits are synced.
						if(syncPhoneNumber.length() >= 3 && syncPhoneNumber.length() < 20) {

							String sUniqueID = String.format("%s@%s@%d", nationCode, syncPhoneNumber, nContactID);
							String sameContactInfoKey = String.format("%s@%s@%s", nationCode, syncPhoneNumber, userName);
							
							// The first row with a given nation, number and name wins; later
							// duplicates are skipped even under another contact id.
							if (!sameContacts.containsKey(sameContactInfoKey)) {
								if (updateItems.containsKey(sUniqueID)) {
									ContactInfo contactInfo = updateItems.get(sUniqueID);
									
									if (userName.equals(contactInfo.getUserName()) == false) {
										contactInfo.setUpdate(true);
									}
									
									// An existing entry is rewritten when its name changed or its
									// temp flag is not 1.
									if (contactInfo.getIsTempInAddress() != 1) {
										contactInfo.setUpdate(true);
									}
									
									contactInfo.setUserName(userName);
									contactInfo.setContactId(nContactID);
									contactInfo.setContactVersion(nVersion);
									contactInfo.setContactPhoneNumber(phoneNumber);
									contactInfo.setIsInAddress(1); 
									contactInfo.setNationUniqueId(nationCode);
									contactInfo.setPhotoId(nPhotoId);
									contactInfo.setSyncPhoneNumber(syncPhoneNumber);
									
									updateItems.put(sUniqueID, contactInfo);
									
								} else {
									contactInfoChange = new ContactInfo();
									contactInfoChange.setUserName(userName);
									contactInfoChange.setContactId(nContactID);
									contactInfoChange.setContactVersion(nVersion);
									contactInfoChange.setContactPhoneNumber(phoneNumber);
									contactInfoChange.setIsInAddress(1);
									contactInfoChange.setNationUniqueId(nationCode);
									contactInfoChange.setPhotoId(nPhotoId);
									contactInfoChange.setSyncPhoneNumber(syncPhoneNumber);
									
									addItems.put(sUniqueID, contactInfoChange);
								}
							}
							sameContacts.put(sameContactInfoKey, sameContactInfoKey);
						}
					}
					localCursor.close();
					
					for (String updateKey : updateItems.keySet()) {
						boolean isUpdate = updateItems.get(updateKey).isUpdate();
						// Saves entries flagged for update and those with in-address value 2.
						if (updateItems.get(updateKey).getIsInAddress() == 2 || isUpdate == true) {
							dao.saveContact(updateItems.get(updateKey), true);
							updateCount++;
						}
					}
					
					// With an empty database all additions go in one bulk save, counted once;
					// otherwise each is saved and counted separately.
					if (updateItems.size() == 0) {
						if (addItems.size() > 0) {
							List<ContactInfo> list = new ArrayList<ContactInfo>(addItems.values());
							dao.saveContacts(list);
							updateCount++;
						}
					} else {
						for (String addKey : addItems.keySet()) {
							dao.saveContact(addItems.get(addKey), true);
							updateCount++;
						}
					}
				}
			} catch (Exception e) {
				Logger.error("Telink050Data", e.toString(), e);
				if (localCursor != null) localCursor.close();
			} finally {
				// Runs even after an exception, so the syncing flag is always reset.
				finishSync();
			}
		}
	};
	
	/**
	 * Handler() binds to the creating thread's Looper, so this must be constructed on a thread
	 * that has one. Each change adds a marker so a pass already running is followed by another.
	 */
	private ContentObserver contactObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			writeLock.lock();
			try {
				pendingChanges.add(0);
			} finally {
				writeLock.unlock();
			}
			
			startSync();
			
		}
	};

	public ContactSync(Context ctx, AppApplication app, CallDataDao dao, CountryCatalog countryLookup) {

		this.context = ctx;
		this.dao = dao;
		this.app = app;
		this.countryLookup = countryLookup;
	}

	private void finishSync()
	{
		// The listener gets the number of saves from this pass before the count is reset.
		if (listener != null)
			listener.onCountUpdated(updateCount);


		Preferences.setFirstContactsSync(context, false);

		if(updateCount > 0) {
			app.loadContacts();
		}

		writeLock.lock();
		try {
			syncing = false;
			updateCount = 0;
		} finally {
			writeLock.unlock();
		}

		// Changes that arrived while this pass was running start a new pass.
		if(pendingChanges.size() > 0) {
			startSync();
		}
	}


	/**
	 * Strips international dial prefixes for the user's country, e.g. for US "01144123456" becomes
	 * "44123456". Numbers under six characters are returned unchanged.
	 */
	public String normalizePhone(String cc, String phone) {

		if (!phone.startsWith("+")) {

			if (phone.length() < 6) {
				return phone;
			}

			if (cc.equals("KR")) {
				// 한국으로 국제전화?

				int prefixLength = 0;

				if (phone.startsWith("007") || phone.startsWith("003")) {
					prefixLength = 5;

					// 001,002,008,006,005 자리 번호 처리
				} else if (phone.startsWith("001") || phone.startsWith("002") || phone.startsWith("008")
						|| phone.startsWith("006") || phone.startsWith("005")) {
					prefixLength = 3;
				}

				if (prefixLength > 0) {
					phone = phone.substring(prefixLength, phone.length());
				}

			} else if (cc.equals("JP")) {

				int prefixLength = 0;

				if (phone.startsWith("0041") || phone.startsWith("0061") || phone.startsWith("0033")) {
					prefixLength = 4;

					// 001자리 번호 처리
				} else if (phone.startsWith("001")) {
					prefixLength = 3;
				}

				if (prefixLength > 0) {
					phone = phone.substring(prefixLength, phone.length());
				}
			} else if (cc.equals("US") || cc.equals("CA")) {

				// 국제전화(011) 처리시 사용
				if (phone.startsWith("011"))
					phone = phone.substring(3, phone.length());

			} else {
				if (phone.startsWith("00")) {
					phone = phone.substring(2, phone.length());
				}
			}

		} else {
			phone = phone.substring(1, phone.length());
		}

		return phone;
	}

	public void registerObserver() {

		if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		observing = true;
		// Only the exact phone URI is watched, since descendants are off.
		context.getContentResolver().registerContentObserver( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, contactObserver );
	}

	public void startSync() {

		if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		writeLock.lock();
		try {
			// A request during a pass started under 6 hours (21,600,000 ms) ago is dropped,
			// leaving its marker for finishSync; an older pass is treated as stale and a new one
			// starts.
			if(syncing == true) {
				long now = System.currentTimeMillis();
				long timeout = 6*60*60*1000; // 6 hours
				if(lastSyncTime+timeout > now) { // if after 6 hours not finished, restart operation
					return;
				}
			}
			pendingChanges.clear();
			syncing = true;

			Thread thread = new Thread(syncTask);
			// Priority 3 is below Thread.NORM_PRIORITY (5).
			thread.setPriority(3);
			thread.start();

		} finally {
			writeLock.unlock();
		}

	}

	public void unregisterObserver() {

		if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// Does nothing unless registerObserver actually registered.
		if(observing == false) {
			return;
		}
		observing = false;
		context.getContentResolver().unregisterContentObserver(contactObserver);
	}

	/**
	 * Called once per pass with the number of saves it made.
	 */
	public interface SyncListener {
		public void onCountUpdated(int count);
	}
}
