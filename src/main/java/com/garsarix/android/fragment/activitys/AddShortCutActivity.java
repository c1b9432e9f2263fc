/*
 * Lets the user create or edit one shortcut entry: a name, a country, a phone number and an
 * optional photo, stored by slot position through getShortCutDb(). onCreate takes the position and
 * contact id from the launching intent, or from saved state after recreation, and loads any
 * existing entry, which switches the screen to edit mode. Clicks start the country picker, the
 * contact picker, or a camera/album flow that always ends in a crop; every result returns through
 * onActivityResult, keyed by request code. Confirm checks the inputs, copies a newly cropped photo
 * into private storage, inserts or updates the row, tells MainActivity to refresh and finishes.
 * Typed text and selections survive pause and recreation through the saved* fields and the
 * instance-state bundle.
 */
package com.garsarix.android.fragment.activitys;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryItem;
import com.garsarix.android.widget.ILImageView;
import com.garsarix.android.widget.shortcut.ShortCutInfo;

import app.ui.DialogUtils;
import app.base.common.util.ImageUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AddShortCutActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Picker request codes; onActivityResult switches on these, so every request code in this
	 * class must be distinct.
	 */
	private static final int ADD_SCUT_SELECT_COUNTRY_REQUEST = 1001;
	private static final int ADD_SCUT_SELECT_CONTACT_REQUEST = 1002;
	
	/**
	 * Camera and album requests both lead to a crop request, and the crop result arrives under
	 * RESULT_PHOTO_REQUEST.
	 */
	private static final int CAMERA_PHOTO_REQUEST = 5000;
	private static final int ALBUM_PHOTO_REQUEST = 5001;
	private static final int RESULT_PHOTO_REQUEST = 5002;
	
	/**
	 * File Uri of the fixed temp image file; it is also the crop output target, so the cropped
	 * image overwrites whatever that file held.
	 */
	private Uri cameraUri;
	/**
	 * Source image passed to the crop intent: the gallery Uri for album picks, or a MediaStore or
	 * file Uri for camera shots.
	 */
	private Uri pickedUri;

	
	private ILImageView profileImage;
	/**
	 * Set only after a crop result; saveShortCut copies the photo only when this is non-null, so a
	 * photo path loaded from an existing entry is saved unchanged.
	 */
	private Bitmap photoBitmap;

	// 국가
	private CountryItem country;
	private ImageView flagView;
	private TextView countryNameView;
	private LinearLayout countrySelectLayout;
	/**
	 * Key into countryManager.countriesByAlpha3; it is stored as the entry's nation id and kept in
	 * the saved state.
	 */
	private String uniqueId;
	private LinearLayout countryPreLayout;
	private LinearLayout countryAftLayout;
	
	// 이름
	private EditText nameEdit;
	private TextView nameLengthView;
	// 전화번호
	private EditText phoneEdit;
	private Button contactButton;
	
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * Text held across pause, recreation and the contact picker; onResume writes any non-empty
	 * value back into the edit fields.
	 */
	private String savedName;
	private String savedPhone;
	
	/**
	 * Becomes false when an entry already exists at position, which makes saveShortCut call
	 * updateDB instead of insertDB.
	 */
	private boolean isNew = true;
	private int position = 0;
	
	/**
	 * An empty photoPath means no custom photo; tempPhotoPath holds a photo path dropped by a
	 * contact pick, so that saveShortCut can delete that file.
	 */
	private String photoPath = "";
	private String tempPhotoPath = "";
	
	/**
	 * -1 means no linked contact; a contact id of 0 or more lets loadPhoto fall back to the
	 * contact's photo when no photo path is set.
	 */
	private int contactId = -1;

	/**
	 * Shows the name length as "count / 20", colouring the part after the slash; for a 5-character
	 * name the text is "5 / 20", the slash is at index 2, so the span covers indices 3 to 6, "
	 * 20". The 20 is only displayed here and does not limit input.
	 */
	private TextWatcher lengthWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (nameLengthView != null) {

				String slesh = "/";

				int textLimit = 20;
				String showCntStr = String.format("%d %s %d", nameEdit.length(), slesh, textLimit);
				int cntLength = showCntStr.length();
				int sleshPosition = showCntStr.indexOf(slesh) + 1;

				SpannableStringBuilder cntHiliteStr = new SpannableStringBuilder(showCntStr);
				cntHiliteStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_004)),	sleshPosition, cntLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				nameLengthView.setText(cntHiliteStr);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Shows the file at photoPath through Glide, or the default profile drawable when the path is
	 * null or empty.
	 */
	private void loadProfileImage() {
		if (!TextUtils.isEmpty(photoPath)) {
			Uri imageUri = Uri.fromFile(new File(photoPath));
			Glide.with(this)
					.load(imageUri)
					.into(profileImage);
		} else {
			profileImage.setImageResource(R.drawable.cm_etc_profile_photo_600);
		}

	}
	
	/**
	 * Uses the external cache when it exists and storage is mounted, otherwise the internal cache;
	 * if either lookup throws, dir becomes "" and the path starts at the root separator. The
	 * returned path ends with a separator, so callers append a bare file name.
	 */
	private String getTempDir(Context context, String dirName) {
		String dir = "";
		try {
			if (context.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				dir = context.getExternalCacheDir().getAbsolutePath();
			} else {
				dir = context.getCacheDir().getPath();
			}
		} catch (Exception e) {
			dir = "";
		}
		String pathTempFileName = dir + File.separator + dirName + File.separator;

		File pathTempFile = new File(pathTempFileName);
		if (!pathTempFile.exists()) {
			pathTempFile.mkdirs();
		}

		return pathTempFileName;
	}
	
	/**
	 * Always the same file name, so each new capture or crop overwrites the previous temp image.
	 */
	private String getCameraFilePath() {
		String strCameraFile = "take_pick.jpg";
		String tempPath = getTempDir(this, "temp");
		File f = new File(tempPath + strCameraFile);

		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Binds views and listeners, then fills the fields from bookMarkItem when editing an entry.
	 */
	private void initViews(ShortCutInfo bookMarkItem) {

		profileImage = (ILImageView) findViewById(R.id.iv_profile_pic);
		profileImage.setOnClickListener(this);

		findViewById(R.id.ll_title_btn_left).setOnClickListener(this);
		
		loadPhoto(profileImage, bookMarkItem);

		nameEdit = (EditText) findViewById(R.id.et_add_scut_name);
		nameLengthView = (TextView) findViewById(R.id.tv_add_scut_name_length);

		countrySelectLayout = (LinearLayout) findViewById(R.id.ll_add_scut_select_country);
		countryPreLayout = (LinearLayout) findViewById(R.id.ll_add_scut_select_country_pre);
		countryAftLayout = (LinearLayout) findViewById(R.id.ll_add_scut_select_country_aft);
		flagView = (ImageView) findViewById(R.id.iv_add_scut_select_country_flag);
		countryNameView = (TextView) findViewById(R.id.tv_add_scut_select_country_name);

		phoneEdit = (EditText) findViewById(R.id.et_add_scut_phone_num);

		contactButton = (Button) findViewById(R.id.btn_add_scut_get_contact);

		cancelButton = (Button) findViewById(R.id.btn_common_bottom_left);
		confirmButton = (Button) findViewById(R.id.btn_common_bottom_right);
		
		nameEdit.addTextChangedListener(lengthWatcher);

		countryPreLayout.setVisibility(View.VISIBLE);
		countryAftLayout.setVisibility(View.GONE);

		countrySelectLayout.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		
		cancelButton.setText(getString(R.string.cm_btn_cancel));
		confirmButton.setText(getString(R.string.cm_btn_confirm));

		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		
		if (bookMarkItem != null) {
			isNew = false;
			nameEdit.setText(bookMarkItem.getUserName());
			phoneEdit.setText(bookMarkItem.getPhoneNumber());
			uniqueId = bookMarkItem.getNationUniqueId();
			photoPath = bookMarkItem.getPhotoPath();
			// An unknown id yields null, and updateCountryView then keeps the "not yet chosen"
			// layout visible.
			country = countryManager.countriesByAlpha3.get(uniqueId);
			updateCountryView(country, flagView, countryNameView);
		} else if (uniqueId != null) {
			// A new shortcut's country chosen before recreation comes back from the saved state.
			country = countryManager.countriesByAlpha3.get(uniqueId);
			updateCountryView(country, flagView, countryNameView);
		}

	}

	/**
	 * Keys must match those written in onSaveInstanceState; the string values may come back null,
	 * which the TextUtils.isEmpty checks elsewhere accept.
	 */
	private void restoreState(Bundle in) {
		savedName = in.getString("STR_NAME");
		savedPhone = in.getString("STR_P_NUM");
		uniqueId = in.getString("STR_UNIQUE_ID");
		
		isNew = in.getBoolean("IS_NEW", true);
		position = in.getInt("POSITION", 0);
		photoPath = in.getString("PHOTO_PATH");
		tempPhotoPath = in.getString("TEMP_PHOTO_PATH");
		contactId = in.getInt("CONTACT_ID", -1);
	}

	/**
	 * Checks name, then country, then phone; the first failing check shows a dialog and nothing is
	 * saved. Whitespace-only input fails the check, but the untrimmed text is what gets stored.
	 */
	private void saveShortCut() {
		
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			DialogUtils.show(this, this.getString(R.string.ask_entry_user_name_input_msg), this.getString(R.string.cm_btn_confirm), null, true, null, null);
		} else if (country == null) {
			DialogUtils.show(this, this.getString(R.string.charge_paypal_p_err_country_content), this.getString(R.string.cm_btn_confirm), null, true, null, null);
		} else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			DialogUtils.show(this, this.getString(R.string.cm_input_phone_num), this.getString(R.string.cm_btn_confirm), null, true, null, null);
		} else {
			
			// A photo is copied only if one was cropped in this session and the path is neither
			// empty nor the literal "Null".
			if(!TextUtils.isEmpty(photoPath) && !photoPath.equals("Null") && photoBitmap != null){
				copyPhotoToInternal();
			} else {
				// Otherwise the photo file set aside by a contact pick is removed.
				if(!TextUtils.isEmpty(tempPhotoPath)){
					File deleteFile = new File(tempPhotoPath);
					if(deleteFile.exists()) {
						deleteFile.delete();
					}
				}
			}

			// Both branches write to the same slot position, so an edit replaces the row in place.
			if (isNew) {
					getShortCutDb().insertDB(position, uniqueId, nameEdit.getText().toString(), phoneEdit.getText().toString(), contactId, photoPath);
			} else {
				ShortCutInfo bookMarkItem = new ShortCutInfo();
				bookMarkItem.setPosition(position);
				bookMarkItem.setNationUniqueId(uniqueId);
				bookMarkItem.setUserName(nameEdit.getText().toString());
				bookMarkItem.setPhoneNumber(phoneEdit.getText().toString());
				bookMarkItem.setContactId(contactId);
				bookMarkItem.setPhotoPath(photoPath);
				
				getShortCutDb().updateDB(position, bookMarkItem);
			}
			// The main screen is told to refresh before this screen finishes.
			MainActivity.sendUpdateCallLog(this, -1, null, null);
			finish();

		}

	}

	/**
	 * Copies the bytes unchanged into app-private files named by slot; for position 3 this is
	 * "BM_3_.png", so saving the same slot again overwrites it. photoPath switches to the private
	 * copy only after the whole copy succeeds; on any exception it keeps the temp path.
	 */
	private void copyPhotoToInternal(){
		
		String fileName = "BM_" + position + "_.png";
		
		try {
			FileOutputStream outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
			FileInputStream inputStream = new FileInputStream(photoPath);
			
			byte[] buf = new byte[1024];
			int len;
			while( (len = inputStream.read(buf, 0, buf.length)) != -1 ) {
				outputStream.write(buf,0,len);
			}
			outputStream.close();
			inputStream.close();
			
			photoPath = getFileStreamPath(fileName).toString();
			
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * Switches between the "choose country" layout and the flag-plus-code layout; a dialCode of 44
	 * is shown as "+44".
	 */
	private void updateCountryView(CountryItem country, ImageView flag, TextView dialCodeView) {

		if (country == null) {
			countryPreLayout.setVisibility(View.VISIBLE);
			countryAftLayout.setVisibility(View.GONE);
		} else {
			countryPreLayout.setVisibility(View.GONE);
			countryAftLayout.setVisibility(View.VISIBLE);
			int flagId = countryManager.getFlagResource(country.alpha3);
			flag.setImageResource(flagId);
			dialCodeView.setText("+" + country.dialCode);
		}

	}

	/**
	 * Picks the image in order: the entry's photo file, then the contact photo Uri when the
	 * contact id is 0 or more, then the default drawable.
	 */
	private void loadPhoto(ILImageView v, ShortCutInfo bookMarkItem) {
		if (bookMarkItem != null) {
			Uri imageUri = null;
			if(!TextUtils.isEmpty(bookMarkItem.getPhotoPath())){
				imageUri = Uri.fromFile(new File(bookMarkItem.getPhotoPath()));
			} else {
				if(bookMarkItem.getContactId() >= 0){
					imageUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, bookMarkItem.getContactId());
				} else {
					v.setImageResource(R.drawable.cm_etc_profile_photo_600);
					return;
				}
			}
			
			Glide.with(this)
					.load(imageUri)
					.into(profileImage);

		} else {
			v.setImageResource(R.drawable.cm_etc_profile_photo_600);
		}
	}
	/**
	 * List index 0 starts the camera; any other choice opens the album.
	 */
	private void showPhotoChooser(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		ArrayAdapter<String> select = new ArrayAdapter<String>(this,android.R.layout.select_dialog_singlechoice);
		select.add(getResources().getString(R.string.cm_camera));
		select.add(getResources().getString(R.string.cm_album));

		builder.setNegativeButton(getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});

		builder.setAdapter(select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					openCamera();
				} else {
					openGallery();
				}
			}
		});

		builder.show();
	}

	/**
	 * cameraUri is set here even though the gallery does not write to it, because the later crop
	 * step sends its output to cameraUri.
	 */
	private void openGallery(){
		cameraUri = Uri.fromFile(new File(getCameraFilePath()));

		Intent intent_photo = new Intent(Intent.ACTION_PICK);
		intent_photo.setType("vnd.android.cursor.dir/image");
		startActivityForResult(intent_photo, ALBUM_PHOTO_REQUEST);
	}

	/**
	 * The camera app writes the full-size image to cameraUri's file via EXTRA_OUTPUT.
	 */
	private void openCamera(){
		Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(getCameraFilePath());
		cameraUri = Uri.fromFile(file);

		intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
		intent_camera.putExtra("return-data",true);
		startActivityForResult(intent_camera, CAMERA_PHOTO_REQUEST);
	}

	/**
	 * Any result other than RESULT_OK is ignored, so cancelling a picker leaves all state as it
	 * was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			case CAMERA_PHOTO_REQUEST:{
				// falls through to the shared camera/album handling
			}
			case ALBUM_PHOTO_REQUEST: {
				boolean cameraPhoto = false;
				boolean albumPhoto = false;

				if(requestCode == CAMERA_PHOTO_REQUEST) {
					cameraPhoto = true;
				} else {
					albumPhoto = true;
				}

				// For the album, the picked image Uri comes from the result data.
				if (albumPhoto) {
					pickedUri = data.getData();
				}

				try {
					if(cameraPhoto) {
						// cameraUri is not saved across recreation; the path is fixed, so it can
						// be rebuilt.
						if(cameraUri == null) {
							cameraUri = Uri.fromFile(new File(getCameraFilePath()));
						}

						// Decodes the shot and saves it back over the same file; only the file
						// matters here, so the returned bitmap is recycled at once.
						Bitmap bitmap = ImageUtils.decodeAndSave(this, cameraUri.getPath(), cameraUri.getPath());
						if(bitmap != null){
							bitmap.recycle();
						}

						String state = Environment.getExternalStorageState();
						// With external storage mounted, the shot is inserted into MediaStore and
						// its content Uri is given to the crop; otherwise the plain file Uri is
						// used.
						if(state.equals(Environment.MEDIA_MOUNTED)){
							File mediaFile = new File(cameraUri.getPath());

							pickedUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), mediaFile.getAbsolutePath(), null, null));
						} else {
							pickedUri = cameraUri;
						}

					}

					// Square crop (aspect 1:1) whose output goes to cameraUri; if starting it
					// throws, the exception is swallowed and the current photo stays unchanged.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(pickedUri, "image/*");
					intent.putExtra("output", cameraUri);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("scale", true);

					startActivityForResult(intent, RESULT_PHOTO_REQUEST);
				} catch (Exception e){
					//ignore.
				}

				break;
			}
			// A cropped photo replaces any contact photo, so contactId is reset. The decoded
			// bitmap marks a fresh photo for saveShortCut.
			case RESULT_PHOTO_REQUEST: {
				if(cameraUri == null) {
					cameraUri = Uri.fromFile(new File(getCameraFilePath()));
				}
				contactId = -1;
				photoPath = cameraUri.getPath();
				photoBitmap = BitmapFactory.decodeFile(photoPath);
				loadProfileImage();
				break;
			}
			case ADD_SCUT_SELECT_COUNTRY_REQUEST: {
				uniqueId = data.getStringExtra("COUNTRY_ID");
				country = countryManager.countriesByAlpha3.get(uniqueId);
				updateCountryView(country, flagView, countryNameView);

				break;
			}
			// The picked contact's name and number go into savedName and savedPhone; onResume runs
			// after this callback and writes them into the edit fields.
			case ADD_SCUT_SELECT_CONTACT_REQUEST: {

				contactId = data.getIntExtra("INTENT_CONTACT_CONTACT_ID", -1);

				savedName = data.getStringExtra("INTENT_CONTACT_NAME");
				savedPhone = data.getStringExtra("INTENT_CONTACT_NUMBER");
				uniqueId = data.getStringExtra("INTENT_CONTACT_UID");
				
				country = countryManager.countriesByAlpha3.get(uniqueId);
				updateCountryView(country, flagView, countryNameView);
				
				// The contact photo is previewed only when a real contact id came back.
				if (contactId != -1) {

					ShortCutInfo bookMarkItem = new ShortCutInfo();
					bookMarkItem.setContactId(contactId);
					bookMarkItem.setUserName(savedName);
					bookMarkItem.setPhoneNumber(savedPhone);
					bookMarkItem.setNationUniqueId(uniqueId);

					loadPhoto(profileImage, bookMarkItem);
				} else {
					profileImage.setImageResource(R.drawable.cm_etc_profile_photo_600);
				}
				// Sets the current photo aside for deletion on save and clears photoPath, so the
				// contact photo takes priority.
				tempPhotoPath = photoPath;
				photoPath = "";
				
				break;
			}
		}
	}

	/**
	 * The title back button and the cancel button both close the screen without saving.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_title_btn_left: 
			case R.id.btn_common_bottom_left: {
				finish();
				break;
			}

			case R.id.btn_common_bottom_right: {
				saveShortCut();
				break;
			}

			case R.id.iv_profile_pic: {
				showPhotoChooser();
				break;
			}

			case R.id.ll_add_scut_select_country: {
				Intent intent = new Intent(AddShortCutActivity.this, CountrySelectActivity.class);
				startActivityForResult(intent, ADD_SCUT_SELECT_COUNTRY_REQUEST);
				break;
			}

			case R.id.btn_add_scut_get_contact: {
				Intent intent = new Intent(AddShortCutActivity.this, ContactsSelectActivity.class);
				// The flag tells the contact picker it was opened for a shortcut.
				intent.putExtra("IS_SHORT_CUT", true);
				startActivityForResult(intent, ADD_SCUT_SELECT_CONTACT_REQUEST);
				break;
			}
		}

	}

	/**
	 * Intent extras are read only on first creation; after recreation, the restored values are
	 * used. The entry at position decides between edit and new mode, and its stored contact id is
	 * replaced by the one from the intent or saved state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, false);

		setContentView(R.layout.activity_add_shortcut);

		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}

		if (savedInstanceState == null) {
			position = getIntent().getIntExtra("Position", 0);
			contactId = getIntent().getIntExtra("ContactId", -1);

		}

		ShortCutInfo info = getShortCutDb().getBookMarkItemfromPositon(position);
		if (info != null) {
			info.setContactId(contactId);
		}
		
		initViews(info);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only non-empty text is kept, so a field emptied by the user leaves the earlier saved value
	 * in place.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
			savedName = nameEdit.getText().toString();
		}

		if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
			savedPhone = phoneEdit.getText().toString();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!TextUtils.isEmpty(savedName)) {
			nameEdit.setText(savedName);
		}

		if (!TextUtils.isEmpty(savedPhone)) {
			phoneEdit.setText(savedPhone);
		}

	}

	/**
	 * cameraUri, pickedUri and photoBitmap are not stored, so after recreation they are rebuilt or
	 * stay null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("STR_NAME", savedName);
		outState.putString("STR_P_NUM", savedPhone);
		outState.putString("STR_UNIQUE_ID", uniqueId);

		outState.putBoolean("IS_NEW", isNew);
		outState.putInt("POSITION", position);
		outState.putString("PHOTO_PATH", photoPath);
		outState.putString("TEMP_PHOTO_PATH", tempPhotoPath);
		outState.putInt("CONTACT_ID", contactId);

	}

}
