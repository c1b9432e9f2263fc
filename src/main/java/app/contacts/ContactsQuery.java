package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.util.Logger;

public class ContactsQuery {

	private static final String[] projection = new String[]{
			"contact_id",
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.DATA1,
			"version",
			ContactsContract.Data.PHOTO_ID
	};

	/**
	 * Returns one row per data row of the given MIME type, ordered by contact_id; returns null
	 * when the query throws, so callers must check for null.
	 */
	public final static Cursor queryContacts(Context context, String mimeType) {

		Cursor ret = null;

		try {
			ret = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					projection,
					"mimetype = ?", new String[]{mimeType},
					"contact_id ASC");
		} catch (Exception e) {
			Logger.error("Telink050Data", e.toString(), e);
		}

		return ret;
	}

}
