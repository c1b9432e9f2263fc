/*
 * Builds one flat list of header and country rows from the stored recent picks and the country
 * manager's catalog, then shows it in a plain ListView. The same list feeds the adapter and the
 * click handler, so a row's position indexes it directly. Recent ids are looked up by alpha3.
 */
package com.garsarix.android.fragment.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsarix.android.info.CountryInfo;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryItem;

import app.data.Preferences;
import app.ui.adapter.CountryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Country picker: the recently chosen countries first, then the catalog under its letter
 * headers. A tap returns RESULT_OK with COUNTRY_ID (the alpha3 key of countriesByAlpha3).
 */
public class CountrySelectActivity extends BaseFragmentActivity {
	private List<CountryInfo> countries = new ArrayList<CountryInfo>();

	private void addHeader(String name) {
		CountryInfo info = new CountryInfo();
		info.setHeader(true);
		info.setHeaderName(name);
		countries.add(info);
	}

	/**
	 * A null item, such as a recent id missing from countriesByAlpha3, is skipped so no empty row
	 * appears.
	 */
	private void addCountry(CountryItem item) {
		if (item == null) {
			return;
		}
		CountryInfo info = new CountryInfo();
		info.setNationUniqueId(item.alpha3);
		info.setFlagId(countryManager.getFlagResource(item.alpha3));
		info.setCountryOriName(item.name);
		// Stored with a leading plus, so dialCode 44 becomes "+44".
		info.setCountryOriNumber("+" + item.dialCode);
		countries.add(info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, true);
		ListView listView = new ListView(this);
		setContentView(listView);
		setupTitleBar(R.drawable.cm_back_ico_arrow, -1, "", getString(R.string.dial_contry_select_text), null);

		// A comma-separated list of alpha3 ids; when it is null or empty, neither the recent
		// header nor any recent row is added.
		String recent = Preferences.getRecentlySelectCountry(this);
		if (!TextUtils.isEmpty(recent)) {
			addHeader(getString(R.string.recent_select_country));
			for (String id : recent.split(",")) {
				addCountry(countryManager.countriesByAlpha3.get(id));
			}
		}
		for (CountryItem item : countryManager.countries) {
			// itemType 0 marks a heading in the catalog, and any other type is a country.
			if (item.itemType == 0) {
				addHeader(item.name);
			} else {
				addCountry(item);
			}
		}

		// IS_RATE is passed to the adapter unchanged.
		listView.setAdapter(new CountryAdapter(this, countries, getIntent().getBooleanExtra("IS_RATE", false)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CountryInfo info = countries.get(position);
				// Taps on header rows do nothing.
				if (info.isHeader()) {
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("COUNTRY_ID", info.getNationUniqueId()));
				finish();
			}
		});
	}
}
