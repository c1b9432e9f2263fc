/*
 * Rule and edge-case tests for the main tabs. They reuse TabJobsTest's helpers through a static
 * import, so syncedUser must still run first to set the shared app field. They cover tab memory,
 * which phone-book rows sync, badge limits, favourite edit mode, dialog cancel, the speed-dial
 * form checks, state after recreate and speed-dial touch handling at the grid's edges.
 */
package com.garsarix.android.app;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garsarix.android.fragment.activitys.AddShortCutActivity;
import com.garsarix.android.fragment.activitys.CountrySelectActivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.widget.shortcut.ShortCutAllLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.badge.BadgeCounter;
import app.data.Preferences;
import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.ui.fragment.CallLogFragment;
import app.ui.fragment.ContactFragment;
import app.ui.fragment.DialFragment;
import app.ui.fragment.FavoriteFragment;
import app.util.DeviceInfo;

import static com.garsarix.android.app.TabJobsTest.*;
import static org.junit.Assert.*;

public class TabRulesTest extends AppTestBase {
    @Test
    public void mainOpensOnSavedTabAndTabClickSwitches() throws Exception {
        syncedUser();
        MainActivity m = main(4).get();
        ViewPager vp = m.findViewById(R.id.vp_main_menu_pager);
        // The saved position 4 is honoured on open. Clicking contacts moves to 2, saves it and
        // updates the title.
        assertEquals(4, vp.getCurrentItem());
        click(m, R.id.rl_main_menu_contacts);
        assertEquals(2, vp.getCurrentItem());
        assertEquals(2, Preferences.getMainLastTapPosition(m));
        assertEquals(m.getString(R.string.cm_menu_3_contact), text(m, R.id.tv_title_content));
    }

    @Test
    public void syncSkipsOwnShortNamelessAndDuplicateRowsAndFollowsPhoneBookChanges() throws Exception {
        // The own number is saved before the sync, so the "Me" row is skipped. Nameless and
        // too-short ("12") rows are dropped as well.
        DeviceInfo.saveNormalizedPhone(null, app(), "9099990000");
        syncedUser("amy", "011 44 20 7946 0000", "Al", "(650) 555-0199", "", "650-555-0100", "Zed", "12",
                "Me", "090-9999-0000", "amy", "011-44-20-7946-0000");
        // Contacts are keyed by alpha-3, "@" and national number. The "011" prefix gives
        // "GBR@2079460000", and a number with no country gives "@6505550199". The second amy row
        // has the same key, so only one amy is kept.
        ContactInfo amy = app.getContactsByKey().get("GBR@2079460000");
        assertEquals("amy", amy.getUserName());
        assertEquals("Al", app.getContactsByKey().get("@6505550199").getUserName());
        MainActivity m = main(2).get();
        View v = frag(m, ContactFragment.class).getView();
        ListView l = v.findViewById(R.id.lv_contact);
        assertEquals("[A],Al,amy", rows(l.getAdapter()));

        // A new row followed by notifyChange on the Phone URI starts a resync. The test then waits
        // for Bea to appear.
        PhoneBook.rows.add(new Object[]{9, "Bea", "+1 650 555 0111", 1, 0});
        app.getContentResolver().notifyChange(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null);
        waitFor(() -> rows(l.getAdapter()).equals("[A],Al,amy,[B],Bea"));
        assertEquals("[A],Al,amy,[B],Bea", rows(l.getAdapter()));

        EditText search = v.findViewById(R.id.et_search);
        // No match shows the no-item text. Clearing the search brings back the hint and 5 rows: 3
        // contacts and 2 headers.
        search.setText("xyz");
        assertEquals("", rows(l.getAdapter()));
        assertEquals(m.getString(R.string.cm_no_item), ((TextView) v.findViewById(R.id.tv_no_item)).getText().toString());
        search.setText("");
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_hint).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_no_item).getVisibility());
        assertEquals(5, l.getCount());
    }

    @Test
    public void callLogBadgeCapsAt99WhileLauncherGetsTheCount() throws Exception {
        syncedUser();
        // 150 missed calls: the tab badge stops at "99" while the launcher gets 150. Marking all
        // read and updating the badge brings it to 0.
        for (int i = 0; i < 150; i++) log("KOR", "10000" + i, 2);
        MainActivity m = main(0).get();
        assertEquals("99", ((TextView) m.findViewById(R.id.rl_main_menu_calllog).findViewById(R.id.tv_badge)).getText().toString());
        assertEquals(150, launcherBadge());
        app.getDataStore().markAllCallLogsRead();
        BadgeCounter.updateBadge(app, app.getDataStore());
        assertEquals(0, launcherBadge());
    }

    @Test
    public void favouritesDoneLeavesEditModeAndLastDeleteShowsEmptyText() throws Exception {
        syncedUser("Ann", "+1 650-555-0101");
        // Ann is marked favourite directly in the store, without going through the UI.
        ContactInfo ann = app.getContacts().get(0);
        ann.setIsFavorite(1);
        app.getDataStore().updateFavorite(ann, true);
        MainActivity m = main(0).get();
        FavoriteFragment f = frag(m, FavoriteFragment.class);
        ListView l = f.getView().findViewById(R.id.lv_favorite);
        // In edit mode, selecting Ann and then pressing Done leaves edit mode without deleting
        // her.
        click(m, R.id.ll_title_btn_left_text);
        tapRow(l, 0);
        click(m, R.id.ll_title_btn_right_text);
        assertFalse(f.isEditMode());
        assertEquals("Ann", rows(l.getAdapter()));
        longPress(l, 0);
        dialogOk();
        assertEquals("", rows(l.getAdapter()));
        assertEquals(m.getString(R.string.cm_no_item), ((TextView) f.getView().findViewById(R.id.tv_no_item)).getText().toString());
        // After the delete, the stored favourite value is 2, not 0.
        assertEquals(2, app.getDataStore().getContacts(false).get(0).getIsFavorite());
    }

    @Test
    public void deleteDialogClosedByBackReportsCancelOnce() throws Exception {
        syncedUser();
        MainActivity m = main(0).get();
        // A one-element array lets the anonymous listener count calls. Pressing back must call
        // onCancel exactly once.
        int[] cancels = {0};
        DialogUtils.show(m, m.getString(R.string.delete_p_common), m.getString(R.string.cm_btn_del), m.getString(R.string.cm_btn_cancel), true,
                new ConfirmDialog.ConfirmListener() {
                    @Override public void onCancel(Object data) { cancels[0]++; }
                    @Override public void onOk(Object data) { }
                }, null);
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(100);
        assertEquals(1, cancels[0]);
    }

    @Test
    public void addShortCutAsksForNameCountryThenNumberAndKeepsThemOnRecreate() throws Exception {
        syncedUser();
        ActivityController<AddShortCutActivity> ac = Robolectric.buildActivity(AddShortCutActivity.class,
                new Intent(app, AddShortCutActivity.class).putExtra("Position", 5)).setup();
        AddShortCutActivity a = ac.get();
        // The save checks the empty form in the order name, country, number. After each message is
        // confirmed, the test fills in the field that was asked for.
        int[] asks = {R.string.ask_entry_user_name_input_msg, R.string.charge_paypal_p_err_country_content, R.string.cm_input_phone_num};
        for (int i = 0; i < 3; i++) {
            click(a, R.id.btn_common_bottom_right);
            assertEquals(a.getString(asks[i]), dialogText());
            dialogOk();
            if (i == 0) ((EditText) a.findViewById(R.id.et_add_scut_name)).setText("Bo");
            if (i == 1) { click(a, R.id.ll_add_scut_select_country); pick(a, CountrySelectActivity.class, country("KOR")); }
        }
        assertFalse(a.isFinishing());
        // Nothing is saved while a field is missing. Recreating the screen keeps the name and
        // country, so only the number still has to be entered.
        assertNull(app.getShortCut().getBookMarkItemfromPositon(5));
        a = ac.recreate().get();
        ((EditText) a.findViewById(R.id.et_add_scut_phone_num)).setText("1099998888");
        click(a, R.id.btn_common_bottom_right);
        assertTrue(a.isFinishing());
        assertEquals("5BoKOR1099998888", slots());
    }

    @Test
    public void recreatedMainStillTakesUpdatesAndOpensFavouritePicker() throws Exception {
        syncedUser("Ann", "+1 650-555-0101");
        ActivityController<MainActivity> c = main(1);
        // A Main that has been recreated must still show a newly logged call and take a favourite
        // update. Its favourites add button must still open the picker.
        MainActivity m = c.recreate().get();
        idle(300);
        log("KOR", "1012345678", 0);
        idle(300);
        ListView l = frag(m, CallLogFragment.class).getView().findViewById(R.id.lv_calllog);
        assertEquals("1012345678", rows(((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter()));
        MainActivity.sendFavoriteUpdate(m);
        click(m, R.id.rl_main_menu_favorites);
        click(m, R.id.ll_title_btn_right_img);
        assertTrue(nextActivity().getBooleanExtra("ADD_FAVORITE", false));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void speedDialLongPressOnlyEntersEditModeAndTouchOffTheCellsIsIgnored() throws Exception {
        syncedUser();
        app.getShortCut().insertDB(1, "KOR", "One", "1011112222", -1, "");
        MainActivity m = main(3).get();
        GridView g = frag(m, DialFragment.class).getView().findViewById(R.id.gv_scut_body);
        while (nextActivity() != null) ;
        View c = g.getChildAt(0);
        // Holding the first cell for 1000 ms only enters edit mode (adapter mode 1) and opens no
        // screen.
        float cx = c.getLeft() + c.getWidth() / 2f, cy = c.getTop() + c.getHeight() / 2f;
        g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        idle(1000);
        g.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, cx, cy, 0));
        idle(300);
        assertNull(nextActivity());
        ViewParent p = g.getParent();
        while (!(p instanceof ShortCutAllLayout)) p = p.getParent();
        assertEquals(1, ((ShortCutAllLayout) p).getAdapterMode());

        // After scrolling to the last slot (51), the touch lands half a cell to the right of that
        // cell, outside the cells. It is ignored and slot 1 stays unchanged.
        g.setSelection(51);
        idle(300);
        View last = g.getChildAt(51 - g.getFirstVisiblePosition());
        float x = last.getRight() + last.getWidth() / 2f, y = last.getTop() + last.getHeight() / 2f;
        g.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_DOWN, x, y, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(0, 2010, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
        assertEquals("1OneKOR1011112222", slots());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void slot52DialsByLongPressAndTakesADropEmptySlotToasts() throws Exception {
        syncedUser();
        app.getShortCut().insertDB(50, "KOR", "Fifty", "1050505050", -1, "");
        app.getShortCut().insertDB(52, "JPN", "Last", "9052525252", -1, "");
        MainActivity m = main(3).get();
        View pad = frag(m, DialFragment.class).getView();
        // With "5" typed, a long press on 2 dials slot 52. With "4" typed, a long press on 4 finds
        // slot 44 empty, so a toast appears and the pad keeps "4".
        key(m, "5");
        pad.findViewById(R.id.rl_number_2).performLongClick();
        assertEquals("819052525252", dialText(m));
        pad.findViewById(R.id.iv_delete_number).performLongClick();
        pad.findViewById(R.id.iv_delete_number).performLongClick();
        key(m, "4");
        pad.findViewById(R.id.rl_number_4).performLongClick();
        assertEquals(m.getString(R.string.scut_not_regist_num), ShadowToast.getTextOfLatestToast());
        assertEquals("4", dialText(m));

        GridView g = pad.findViewById(R.id.gv_scut_body);
        click(m, R.id.rl_dial_scut_edit);
        g.setSelection(51);
        idle(300);
        int first = g.getFirstVisiblePosition();
        // Dragging slot 50's cell onto slot 52's cell, both in use, swaps their entries.
        drag(g, g.getChildAt(49 - first), g.getChildAt(51 - first));
        assertEquals("50LastJPN9052525252 52FiftyKOR1050505050", slots());
    }
}
