/*
 * Lets the user pick a bell sound from a list built from AppConstants.SoundResources. Each tap
 * plays a preview through one MediaPlayer, and the title bar's right button saves the chosen index
 * to Preferences. The list position doubles as the index into soundResIds and is the value stored,
 * so the stored number and the array order must stay aligned. The player is released on pause and
 * before each new preview.
 */
package com.garsarix.android.fragment.activitys;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsarix.android.info.BellInfo;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;

import app.data.AppConstants;
import app.data.Preferences;
import app.ui.adapter.SelectBellAdapter;
import app.util.DeviceInfo;
import app.util.LanguageUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BellSelectActivity extends BaseFragmentActivity
{
	private SelectBellAdapter adapter = null;
	private List<BellInfo> bells = new ArrayList<BellInfo>();
	/**
	 * Only one preview player exists at a time; null means nothing is playing or the player was
	 * released.
	 */
	private MediaPlayer player = null;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			adapter.setSelectedPosition(position);
			try 
			{
				// Stops and frees the previous preview before creating another, so quick taps
				// leave only one player alive.
				if(player != null)
				{
					player.stop();
					player.release();
					player = null;
				}

				// The clicked position indexes soundResIds directly, which works because loadBells
				// adds one row per resource in the same order.
				player = MediaPlayer.create(BellSelectActivity.this, AppConstants.SoundResources.soundResIds[position]);
				player.setLooping(false);
			}
			catch (Exception e) 
			{
				Logger.error("Telink050Data", e.toString(), e);
			}
			player.start();
		}

	};
	
	private TitleBarListener navigationListener = new TitleBarListener() 
	{
		@Override
		public void onLeftClick() 
		{
			finish();
		}
		
		@Override
		public void onRightClick() 
		{
			// Stores the adapter's selected position, which is the index into soundResIds; the
			// left button closes without saving.
			Preferences.setBellRing(BellSelectActivity.this, adapter.getSelectedPosition());
			finish();
		}

	};
	
	private void releasePlayer()
	{
		if(player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
	}

	private void loadBells()
	{
		ListView listView = (ListView)findViewById(R.id.lv_bell);
		listView.setOnItemClickListener(itemClickListener);
		String languageCd = Preferences.getLanguage(this);
		// With no saved language, the language code is derived from the device locale's country.
		if(TextUtils.isEmpty(languageCd))
		{
			String country = DeviceInfo.getLocaleCountry(getBaseContext());
			languageCd = LanguageUtils.toLanguageCode(country);
		}
		int selected = Preferences.getBellRing(this);
		
		String[] soundTitles = null;
		// Only language code LT0002 uses soundNames; every other code uses soundTitles. Both
		// arrays are read at each index up to soundResIds.length, so each must be at least that
		// long.
		if (languageCd.equals("LT0002")) 
			soundTitles = AppConstants.SoundResources.soundNames;
		else soundTitles = AppConstants.SoundResources.soundTitles;

		for(int i=0; i<AppConstants.SoundResources.soundResIds.length; i++)
			bells.add(new BellInfo(soundTitles[i], AppConstants.SoundResources.soundResIds[i]));

		adapter = new SelectBellAdapter(this, bells);
		// Marks the saved index as selected. If the saved value is outside the list, for example 5
		// with 3 sounds, setSelectedPosition is never called.
		for(int i=0; i<bells.size(); i++)
		{
			if(i == selected)
			{
				adapter.setSelectedPosition(i);
				break;
			}
		}

		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.initActivity(savedInstanceState, true);
		
		// Makes the hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_select_bell);
		setupTitleBar(R.drawable.cm_back_ico_arrow, -1, getString(R.string.cm_btn_apply), getResources().getString(R.string.more_select_bell), navigationListener);
		loadBells();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Stops any preview once the screen leaves the foreground.
		releasePlayer();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

}
