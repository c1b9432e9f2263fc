/*
 * Shows the app's contacts in a plain ListView and either collects favourite toggles or returns
 * one chosen contact, depending on the launching intent's extras. Toggles are held only in memory
 * in changed while the screen is up. onPause writes them through session, calls
 * MainActivity.sendFavoriteUpdate and empties the list, so each pause saves only what changed
 * since the last one.
 */
package com.garsarix.android.fragment.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;

import app.ui.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks from the app's contacts. With ADD_FAVORITE a tap (row or star) marks or unmarks a
 * favourite, and the changes are saved when the screen is left; with IS_SHORT_CUT a tap returns
 * the contact in the INTENT_CONTACT_* extras.
 */
public class ContactsSelectActivity extends BaseFragmentActivity {
	private boolean isShortCut = false;
	private List<ContactInfo> contactList = null;
	/**
	 * Contacts whose flag changed since the last save; a contact toggled twice drops out again.
	 */
	private List<ContactInfo> changed = new ArrayList<ContactInfo>();
	private ContactAdapter adapter = null;

	/**
	 * The cast requires the clicked view's tag to be a ContactInfo; the listener is given to the
	 * adapter only in ADD_FAVORITE mode.
	 */
	private View.OnClickListener favoriteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleFavorite((ContactInfo) v.getTag());
		}
	};

	/** A new favourite goes after the last one (1 on, 2 off, as FavoriteFragment reads them). */
	private void toggleFavorite(ContactInfo info) {
		if (info.getIsFavorite() == 1) {
			info.setIsFavorite(2);
		} else {
			// The new order is one past the highest order among the current favourites, or 0 when
			// there are none: with orders 0 and 3 in use, the contact gets 4.
			long order = 0;
			for (ContactInfo c : contactList) {
				if (c.getIsFavorite() == 1) {
					order = Math.max(order, c.getFavoriteOrderby() + 1);
				}
			}
			info.setIsFavorite(1);
			info.setFavoriteOrderby(order);
		}
		// List.remove relies on ContactInfo.equals; it succeeds when the contact is already
		// pending, so toggling back cancels the change instead of adding it twice.
		if (!changed.remove(info)) {
			changed.add(info);
		}
		// Redraws the rows so they show the new flag.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, true);
		ListView listView = new ListView(this);
		setContentView(listView);
		isShortCut = getIntent().getBooleanExtra("IS_SHORT_CUT", false);
		boolean addFavorite = getIntent().getBooleanExtra("ADD_FAVORITE", false);
		setupTitleBar(R.drawable.cm_back_ico_arrow, -1, "", getString(addFavorite ? R.string.contact_index_favorite : R.string.cm_menu_3_contact), null);

		// The same list object backs the adapter and the click lookup, so a position indexes the
		// tapped row, headers included.
		contactList = app.getContacts();
		adapter = new ContactAdapter(this, contactList, countryManager, addFavorite ? favoriteListener : null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactInfo info = contactList.get(position);
				// Header rows are section labels, so taps on them are ignored.
				if (info.isHeader()) {
					return;
				}
				// Outside shortcut mode every item tap toggles a favourite, whether or not
				// ADD_FAVORITE was set.
				if (!isShortCut) {
					toggleFavorite(info);
					return;
				}
				Intent data = new Intent();
				data.putExtra("INTENT_CONTACT_CONTACT_ID", info.getContactId());
				data.putExtra("INTENT_CONTACT_NAME", info.getUserName());
				data.putExtra("INTENT_CONTACT_NUMBER", info.getContactPhoneNumber());
				data.putExtra("INTENT_CONTACT_UID", info.getNationUniqueId());
				// Finishing right after setResult hands the contact back to the caller.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving in onPause means changes are written whenever the screen is left, whether by Back
		// or by switching apps.
		if (!changed.isEmpty()) {
			session.updateFavorites(changed, true);
			MainActivity.sendFavoriteUpdate(this);
			// Cleared so a later pause does not save the same changes again.
			changed.clear();
		}
	}
}
