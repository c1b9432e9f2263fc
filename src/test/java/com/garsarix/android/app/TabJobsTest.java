/*
 * UI tests for the four main tabs (favourites, call log, contacts, dial pad with speed dial), plus
 * static helpers that ServiceJobsTest and TabRulesTest reuse. syncedUser loads a fake phone book
 * and the rate table and waits for both. It stores the application in the static app field that
 * most helpers read, so each test must call it first. main opens MainActivity on a saved tab.
 * frag, rows, dialText, key and country read what the screen shows. tapRow, longPress, drag and
 * pick act on the UI and then idle the main looper so that posted work settles before the
 * assertions.
 */
package com.garsarix.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.fragment.app.Fragment;

import com.garsarix.android.fragment.activitys.AddShortCutActivity;
import com.garsarix.android.fragment.activitys.ContactsSelectActivity;
import com.garsarix.android.fragment.activitys.CountrySelectActivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.info.CountryInfo;
import com.garsarix.android.widget.shortcut.ShortCutInfo;
import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.info.CommonInfo;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.data.Preferences;
import app.ui.fragment.CallLogFragment;
import app.ui.fragment.ContactFragment;
import app.ui.fragment.DialFragment;
import app.ui.fragment.FavoriteFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TabJobsTest extends AppTestBase {
    /** The device phone book (Data rows of phone numbers) the app's ContactSync reads. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static, so its contents survive between tests. syncedUser clears the list, and tests may
         * add rows later to simulate changes in the phone book.
         */
        static final List<Object[]> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            // Selection, arguments and sort order are ignored, so every stored row is returned
            // whatever filter the sync sends.
            if (u.equals(ContactsContract.Data.CONTENT_URI)) for (Object[] r : rows) c.addRow(r);
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static AppApplication app;

    /** A registered user with the permissions granted, whose phone book holds the given name/number pairs, synced. */
    static AppApplication syncedUser(String... book) throws Exception {
        api();
        app = (AppApplication) org.robolectric.RuntimeEnvironment.getApplication();
        Preferences.setRegistered(app, true);
        Preferences.setBatteryAlert(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE);
        PhoneBook.rows.clear();
        // The arguments come as name/number pairs. For ("Ann", "+1 650-555-0101") the row is {1,
        // "Ann", "+1 650-555-0101", 1, 0}, and the id i + 1 gives 1, 3, 5 and so on. An odd
        // argument count throws on book[i + 1].
        for (int i = 0; i < book.length; i += 2) PhoneBook.rows.add(new Object[]{i + 1, book[i], book[i + 1], 1, 0});
        // Registered under the Contacts authority so that the app's resolver queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // RateUpdate runs directly through a service controller so that the rate table loads
        // during setup.
        Robolectric.buildService(RateUpdate.class, new Intent(app, RateUpdate.class)).create().startCommand(0, 1);
        app.refreshSync();
        // With an empty phone book, contacts may never count as loaded, so the test waits for the
        // first-sync flag to clear instead. In both cases it also waits until KOR appears in the
        // rates.
        waitFor(() -> (book.length == 0 ? !Preferences.isFirstContactsSync(app) : app.isContactsLoaded()) && app.getRateInfos().containsKey("KOR"));
        return app;
    }

    static ActivityController<MainActivity> main(int tab) {
        // Main opens on the saved tab position. The 300 ms idle lets the fragments build their
        // lists before the caller reads them.
        Preferences.setMainLastTapPosition(app, tab);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        return c;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T frag(MainActivity m, Class<T> c) {
        // Returns the first attached fragment of that class, or null if there is none.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return (T) f;
        return null;
    }

    /** The rows of a list: "[header]" or the name. */
    static String rows(Adapter a) {
        // A header named "あ" becomes "[あ]", a contact becomes its user name and a call log entry
        // becomes its phone number. Any other item adds nothing. A comma goes in only once the
        // text is non-empty, and an empty adapter gives "".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (b.length() > 0) b.append(',');
            if (o instanceof CommonInfo && ((CommonInfo) o).isHeader()) b.append('[').append(((CommonInfo) o).getHeaderName()).append(']');
            else if (o instanceof ContactInfo) b.append(((ContactInfo) o).getUserName());
            else if (o instanceof CallLogInfo) b.append(((CallLogInfo) o).getPhoneNumber());
        }
        return b.toString();
    }

    static void tapRow(AdapterView<?> l, int pos) {
        // The position counts header views too, so in the call log list, where the tabs are a
        // header, position 2 is the second entry.
        l.performItemClick(null, pos, 0);
        idle(300);
    }

    static String dialText(MainActivity m) {
        // Reads the dial pad's number field inside DialFragment.
        return ((EditText) frag(m, DialFragment.class).getView().findViewById(R.id.et_dial)).getText().toString();
    }

    @Test
    public void contactsSyncListGroupedSearchAndFillDialPad() throws Exception {
        // Four contacts in mixed scripts. The expected order is kana groups first (katakana カトウ
        // goes under か), then 山, then Latin B.
        syncedUser("Bob", "+1 650-555-0101", "あおき", "+81 90-1234-5678", "山田", "+81 3-1111-2222", "カトウ", "+81 80-2222-3333");
        assertEquals(4, app.getDataStore().getContacts(false).size());
        MainActivity m = main(2).get();
        View v = frag(m, ContactFragment.class).getView();
        ListView l = v.findViewById(R.id.lv_contact);
        assertEquals("[あ],あおき,[か],カトウ,[山],山田,[B],Bob", rows(l.getAdapter()));
        EditText search = v.findViewById(R.id.et_search);
        search.setText("bo");
        assertEquals("Bob", rows(l.getAdapter()));
        assertEquals(View.GONE, v.findViewById(R.id.ll_hint).getVisibility());
        // "262" occurs in no number, so this match comes from the name on the keypad: B-O-B
        // becomes 2-6-2.
        search.setText("262");
        assertEquals("Bob", rows(l.getAdapter()));
        // "8190" matches あおき's number together with its 81 country code.
        search.setText("8190");
        assertEquals("あおき", rows(l.getAdapter()));
        // Tapping a contact switches to the dial tab (3), fills in country code plus number and
        // selects JPN.
        tapRow(l, 0);
        assertEquals(3, Preferences.getMainLastTapPosition(m));
        assertEquals("819012345678", dialText(m));
        assertEquals("JPN", Preferences.getDialLastSelectedCountry(m));
    }

    static void longPress(AdapterView<?> l, int pos) {
        // Calls the long-click listener directly with a null view, which skips the touch handling.
        l.getOnItemLongClickListener().onItemLongClick(l, null, pos, 0);
        idle(300);
    }

    /** Touches v at the centre of child (a descendant), moves to the centre of target, releases. */
    static void drag(ViewGroup v, View child, View target) {
        // Both rectangles are converted into v's coordinates. The move keeps the child's x and
        // goes to the target's y, and the release happens at the target's centre.
        Rect a = new Rect(), b = new Rect();
        child.getDrawingRect(a);
        v.offsetDescendantRectToMyCoords(child, a);
        target.getDrawingRect(b);
        v.offsetDescendantRectToMyCoords(target, b);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.centerX(), a.centerY(), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, a.centerX(), b.centerY(), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, b.centerX(), b.centerY(), 0));
        idle(300);
    }

    static ListView list(Activity a) {
        // The picker screens used here have a ListView as the first child of their content view.
        return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the activity the caller started for a result, taps the row whose item matches, and hands the result back. */
    static <T extends Activity> T pick(Activity caller, Class<T> c, java.util.function.Predicate<Object> row) {
        // getNextStartedActivity consumes the intent, so each pick reads the next start. Only the
        // first matching row is tapped; if none matches, nothing is tapped.
        Intent i = shadowOf(caller).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        ListView l = list(a);
        for (int p = 0; p < l.getCount(); p++) if (row.test(l.getItemAtPosition(p))) { tapRow(l, p); break; }
        // The result code and intent the picker set are handed back to the caller by hand, as if
        // the picker had returned.
        shadowOf(caller).receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        idle(300);
        return a;
    }

    static java.util.function.Predicate<Object> country(String alpha3) {
        // Each list item is cast to CountryInfo and matched on its alpha-3 id, for example "JPN".
        return o -> alpha3.equals(((CountryInfo) o).getNationUniqueId());
    }

    static String favourites() {
        StringBuilder b = new StringBuilder();
        // Joins each favourite's name and order number in the data store's order, for example
        // "Ann1Ben2Cat0Dan3".
        for (ContactInfo c : app.getDataStore().getContacts(false))
            if (c.getIsFavorite() == 1) b.append(c.getUserName()).append(c.getFavoriteOrderby());
        return b.toString();
    }

    @Test
    public void favouritesAddTapDeleteMultiDeleteAndReorder() throws Exception {
        syncedUser("Ann", "+1 650-555-0101", "Ben", "+1 650-555-0102", "Cat", "+1 650-555-0103", "Dan", "+1 650-555-0104");
        ActivityController<MainActivity> mc = main(0);
        MainActivity m = mc.get();
        click(m, R.id.ll_title_btn_right_img);
        Intent i = nextActivity();
        assertTrue(i.getBooleanExtra("ADD_FAVORITE", false));
        // Main is paused while the picker runs and resumed afterwards, so that it reloads the
        // favourites on resume.
        mc.pause();
        ActivityController<ContactsSelectActivity> sc = Robolectric.buildActivity(ContactsSelectActivity.class, i).setup();
        ListView sl = list(sc.get());
        // Taps Cat, Ann, Ben and Dan in that order. The tap order becomes the favourite order: Cat
        // 0, Ann 1, Ben 2, Dan 3.
        for (int p : new int[]{2, 0, 1, 3}) tapRow(sl, p);
        sc.pause().stop().destroy();
        mc.resume();
        idle(300);
        assertEquals("Ann1Ben2Cat0Dan3", favourites());
        ListView l = frag(m, FavoriteFragment.class).getView().findViewById(R.id.lv_favorite);
        assertEquals("Cat,Ann,Ben,Dan", rows(l.getAdapter()));

        // Tapping Ann fills the pad with "1" plus her number and switches tabs, so the test
        // returns to favourites before the long press.
        tapRow(l, 1);
        assertEquals("16505550101", dialText(m));
        click(m, R.id.rl_main_menu_favorites);
        // Long press then OK removes Ann. The others keep their old order numbers (Ben2, Cat0,
        // Dan3), so nothing is renumbered.
        longPress(l, 1);
        dialogOk();
        assertEquals("Cat,Ben,Dan", rows(l.getAdapter()));
        assertEquals("Ben2Cat0Dan3", favourites());

        // The left title button enters edit mode and its label becomes Delete. The test taps Ben
        // to select him, and the second click deletes the selection.
        click(m, R.id.ll_title_btn_left_text);
        assertEquals(m.getString(R.string.cm_btn_del), text(m, R.id.tv_title_btn_left_text));
        tapRow(l, 1);
        click(m, R.id.ll_title_btn_left_text);
        assertEquals("Cat,Dan", rows(l.getAdapter()));
        assertEquals("Cat0Dan3", favourites());

        // Back in edit mode, Dan's move handle is dragged onto Cat's row. The list becomes Dan,Cat
        // and the order numbers are rewritten to Dan0 and Cat1.
        click(m, R.id.ll_title_btn_left_text);
        idle(300);
        drag(l, l.getChildAt(1).findViewById(R.id.ll_move), l.getChildAt(0));
        assertEquals("Dan,Cat", rows(l.getAdapter()));
        assertEquals("Cat1Dan0", favourites());
    }

    static void log(String nation, String number, int type) {
        CallLogInfo c = new CallLogInfo();
        c.setCallingType(type);
        c.setIsReadCheck(type == 2 ? 0 : 1);
        // Each new log is dated one second later per log already stored, so later calls are newer.
        // Type 2 entries are saved unread.
        c.setDate(System.currentTimeMillis() + 1000 * app.getDataStore().getCallLogs(app, false).size());
        c.setNationUniqueId(nation);
        c.setPhoneNumber(number);
        app.getDataStore().addCallLog(app, c);
    }

    @Test
    public void callLogListsAllAndMissedBadgeMarkReadAddDeleteAndMultiDelete() throws Exception {
        syncedUser("Ann", "+82 10-1234-5678");
        // Two entries of type 2 (missed) make both the launcher badge and the tab badge 2. The
        // list shows the newest first.
        log("KOR", "1012345678", 2);
        log("USA", "2125550000", 0);
        log("JPN", "9011112222", 2);
        MainActivity m = main(0).get();
        assertEquals(2, launcherBadge());
        assertEquals("2", ((TextView) m.findViewById(R.id.rl_main_menu_calllog).findViewById(R.id.tv_badge)).getText().toString());
        click(m, R.id.rl_main_menu_calllog);
        CallLogFragment f = frag(m, CallLogFragment.class);
        ListView l = f.getView().findViewById(R.id.lv_calllog);
        // The call log tabs sit in a header view, so the rows are read from the wrapped adapter.
        Adapter a = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
        assertEquals("9011112222,2125550000,1012345678", rows(a));
        assertEquals("2", ((TextView) l.findViewById(R.id.tv_tab_mid_cnt)).getText().toString());

        // The middle tab lists only missed calls. Opening it marks them read, which brings the
        // unread count and launcher badge to 0 and hides the counter.
        l.findViewById(R.id.rl_tab_mid).performClick();
        idle(300);
        assertEquals("9011112222,1012345678", rows(a));
        assertEquals(0, app.getDataStore().countUnreadCallLogs());
        assertEquals(0, launcherBadge());
        assertEquals(View.GONE, l.findViewById(R.id.tv_tab_mid_cnt).getVisibility());
        // With a null convertView, getView builds a fresh row. 9011112222 matches no contact, so
        // its add button opens a contact insert with the number prefixed "+81" from JPN.
        View row = a.getView(0, null, l);
        row.findViewById(R.id.rl_add).performClick();
        Intent ins = nextActivity();
        assertEquals(Intent.ACTION_INSERT, ins.getAction());
        assertEquals("+819011112222", ins.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // The KOR entry matches Ann's +82 number, so it shows her name and hides the add button.
        row = a.getView(1, null, l);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.rl_add).getVisibility());

        l.findViewById(R.id.tv_tab_left).performClick();
        // Position 2 is the USA entry, because the header takes position 0. The pad gets "1" plus
        // that number.
        tapRow(l, 2);
        assertEquals("12125550000", dialText(m));
        click(m, R.id.rl_main_menu_calllog);
        // Long press then OK deletes the USA entry from both the list and the store.
        longPress(l, 2);
        dialogOk();
        assertEquals("9011112222,1012345678", rows(a));
        assertEquals(2, app.getDataStore().getCallLogs(app, false).size());

        // The right title image enters multi-delete. Select-all followed by the left button
        // empties the log.
        click(m, R.id.ll_title_btn_right_img);
        l.findViewById(R.id.ll_del_all_select).performClick();
        click(m, R.id.ll_title_btn_left_text);
        idle(300);
        assertEquals("", rows(a));
        assertEquals(0, app.getDataStore().getCallLogs(app, false).size());
    }

    static void key(MainActivity m, String digits) {
        View pad = frag(m, DialFragment.class).getView();
        // Each digit character indexes CallJobsTest.KEYS to find its key view; a non-digit
        // character gives a wrong index.
        for (char d : digits.toCharArray()) pad.findViewById(CallJobsTest.KEYS[d - '0']).performClick();
        idle(100);
    }

    static String country(MainActivity m) {
        View v = frag(m, DialFragment.class).getView().findViewById(R.id.tv_country);
        // Returns the label text before the first " (" while the label is visible, and "" when it
        // is hidden.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString().split(" \\(")[0] : "";
    }

    @Test
    public void dialPadKeysDeleteClearDetectCountryAndPickOne() throws Exception {
        syncedUser();
        MainActivity m = main(3).get();
        View pad = frag(m, DialFragment.class).getView();
        key(m, "8210");
        assertEquals("8210", dialText(m));
        assertEquals(app.getCountryManager().countriesByAlpha3.get("KOR").name, country(m));
        // A click removes one digit ("821"). A long press leaves the detected country code ("82"),
        // and a second long press empties the pad and hides the country.
        pad.findViewById(R.id.iv_delete_number).performClick();
        assertEquals("821", dialText(m));
        pad.findViewById(R.id.iv_delete_number).performLongClick();
        assertEquals("82", dialText(m));
        pad.findViewById(R.id.iv_delete_number).performLongClick();
        assertEquals("", dialText(m));
        assertEquals("", country(m));

        pad.findViewById(R.id.iv_select_country).performClick();
        // Picking JPN replaces the pad with "81". Picking USA later swaps that prefix for "1" and
        // keeps the typed "90", giving "190".
        CountrySelectActivity s = pick(m, CountrySelectActivity.class, country("JPN"));
        assertEquals(s.getString(R.string.dial_contry_select_text), text(s, R.id.tv_title_content));
        assertEquals("81", dialText(m));
        key(m, "90");
        assertEquals("8190", dialText(m));
        pad.findViewById(R.id.iv_select_country).performClick();
        s = pick(m, CountrySelectActivity.class, country("USA"));
        // This list was built before USA was picked, so its recent section, under a header row,
        // holds only JPN. The stored recent list puts the newest first.
        assertEquals("[" + m.getString(R.string.recent_select_country) + "]", rows(list(s).getAdapter()).split(",")[0]);
        assertEquals("JPN", ((CountryInfo) list(s).getItemAtPosition(1)).getNationUniqueId());
        assertEquals("190", dialText(m));
        assertEquals("USA,JPN", Preferences.getRecentlySelectCountry(m));
    }

    static String slots() {
        StringBuilder b = new StringBuilder();
        // Slots with seqId -1 are empty. Each used slot prints as position, name, country and
        // number, separated by spaces.
        for (ShortCutInfo s : app.getShortCut().getAllItems())
            if (s.getSeqId() != -1) b.append(s.getPosition()).append(s.getUserName()).append(s.getNationUniqueId()).append(s.getPhoneNumber()).append(' ');
        return b.toString().trim();
    }

    /** Opens the add/edit screen from the tapped slot, runs fill on it and saves. */
    void editSlot(ActivityController<MainActivity> mc, GridView g, int slot, java.util.function.Consumer<AddShortCutActivity> fill) {
        // Grid positions start at 0 and slots at 1, so slot 12 is position 11. The intent carries
        // the slot number as "Position".
        g.performItemClick(null, slot - 1, 0);
        Intent i = nextActivity();
        assertEquals(slot, i.getIntExtra("Position", 0));
        mc.pause();
        ActivityController<AddShortCutActivity> ac = Robolectric.buildActivity(AddShortCutActivity.class, i).setup();
        fill.accept(ac.get());
        ac.pause().resume();
        click(ac.get(), R.id.btn_common_bottom_right);
        assertTrue(ac.get().isFinishing());
        mc.resume();
        idle(300);
    }

    /** Picks an album photo on the add/edit screen; the crop writes a one-pixel image of that colour. */
    static void pickPhoto(AddShortCutActivity a, int color) {
        click(a, R.id.iv_profile_pic);
        // Item 1 of the photo chooser is the album. The crop's "output" file gets a one-pixel PNG,
        // so the saved photo can later be checked by its pixel colour.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void speedDialAddEditDialByLongPressSwapAndDelete() throws Exception {
        syncedUser("Ann", "+81 90-1234-5678");
        ActivityController<MainActivity> mc = main(3);
        MainActivity m = mc.get();
        View pad = frag(m, DialFragment.class).getView();
        GridView g = pad.findViewById(R.id.gv_scut_body);
        // The screen-size qualifier gives the grid room to lay out its 52 slots.
        assertEquals(52, g.getCount());
        editSlot(mc, g, 1, a -> {
            ((EditText) a.findViewById(R.id.et_add_scut_name)).setText("Mum");
            click(a, R.id.ll_add_scut_select_country);
            pick(a, CountrySelectActivity.class, country("KOR"));
            ((EditText) a.findViewById(R.id.et_add_scut_phone_num)).setText("1099998888");
            pickPhoto(a, Color.RED);
        });
        editSlot(mc, g, 12, a -> {
            click(a, R.id.btn_add_scut_get_contact);
            pick(a, ContactsSelectActivity.class, o -> "Ann".equals(((ContactInfo) o).getUserName()));
        });
        assertEquals("1MumKOR1099998888 12AnnJPN9012345678", slots());
        // A number typed by hand keeps contactId -1. A slot filled from the phone book gets Ann's
        // row id, 1.
        assertEquals(-1, app.getShortCut().getBookMarkItemfromPositon(1).getContactId());
        assertEquals(1, app.getShortCut().getBookMarkItemfromPositon(12).getContactId());

        // With an empty pad, a long press on 1 dials slot 1. Later, a typed "1" followed by a long
        // press on 2 reaches slot 12.
        pad.findViewById(R.id.rl_number_1).performLongClick();
        idle(100);
        assertEquals("821099998888", dialText(m));
        // The first long press leaves the "82" prefix and the second empties the pad, so slot 12's
        // number is not appended to it.
        pad.findViewById(R.id.iv_delete_number).performLongClick();
        pad.findViewById(R.id.iv_delete_number).performLongClick();
        key(m, "1");
        pad.findViewById(R.id.rl_number_2).performLongClick();
        idle(100);
        assertEquals("819012345678", dialText(m));

        // In edit mode, tapping a used slot reopens it for editing.
        click(m, R.id.rl_dial_scut_edit);
        editSlot(mc, g, 1, a -> ((EditText) a.findViewById(R.id.et_add_scut_name)).setText("Mom"));
        assertEquals("1MomKOR1099998888 12AnnJPN9012345678", slots());
        editSlot(mc, g, 12, a -> pickPhoto(a, Color.BLUE));
        assertEquals(Color.RED, BitmapFactory.decodeFile(app.getShortCut().getBookMarkItemfromPositon(1).getPhotoPath()).getPixel(0, 0));
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(app.getShortCut().getBookMarkItemfromPositon(12).getPhotoPath()).getPixel(0, 0));
        // Dragging slot 1 onto empty slot 3 moves it there. Tapping that cell's index then asks to
        // delete, and OK clears it.
        drag(g, g.getChildAt(0), g.getChildAt(2));
        assertEquals("3MomKOR1099998888 12AnnJPN9012345678", slots());
        g.getChildAt(2).findViewById(R.id.tv_scut_index).performClick();
        dialogOk();
        assertEquals("12AnnJPN9012345678", slots());
    }
}
