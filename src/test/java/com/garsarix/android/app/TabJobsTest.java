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
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.info.CommonInfo;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.data.Preferences;
import app.ui.fragment.ContactFragment;
import app.ui.fragment.DialFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TabJobsTest extends AppTestBase {
    /** The device phone book (Data rows of phone numbers) the app's ContactSync reads. */
    public static class PhoneBook extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (Object[] r : rows) c.addRow(r);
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
        for (int i = 0; i < book.length; i += 2) PhoneBook.rows.add(new Object[]{i + 1, book[i], book[i + 1], 1, 0});
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Robolectric.buildService(RateUpdate.class, new Intent(app, RateUpdate.class)).create().startCommand(0, 1);
        app.refreshSync();
        waitFor(() -> app.isContactsLoaded() && app.getRateInfos().containsKey("KOR"));
        return app;
    }

    static ActivityController<MainActivity> main(int tab) {
        Preferences.setMainLastTapPosition(app, tab);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        return c;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T frag(MainActivity m, Class<T> c) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return (T) f;
        return null;
    }

    /** The rows of a list: "[header]" or the name. */
    static String rows(Adapter a) {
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
        l.performItemClick(null, pos, 0);
        idle(300);
    }

    static String dialText(MainActivity m) {
        return ((EditText) frag(m, DialFragment.class).getView().findViewById(R.id.et_dial)).getText().toString();
    }

    @Test
    public void contactsSyncListGroupedSearchAndFillDialPad() throws Exception {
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
        search.setText("262");
        assertEquals("Bob", rows(l.getAdapter()));
        search.setText("8190");
        assertEquals("あおき", rows(l.getAdapter()));
        tapRow(l, 0);
        assertEquals(3, Preferences.getMainLastTapPosition(m));
        assertEquals("819012345678", dialText(m));
        assertEquals("JPN", Preferences.getDialLastSelectedCountry(m));
    }
}
