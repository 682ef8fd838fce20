/*
 * Robolectric tests drive the add-newspaper form through its UI. They open it from a drawer, fill
 * fields, pick spinner rows, submit and confirm, then check the fields the PortalServer received,
 * the toasts, the local favourites table and the drawer. openForm, choose, submit and send are
 * shared steps. send records how many submissions existed before submitting, so it can return
 * exactly the new one. One test walks the offline case, two sends from DashboardActivity and one
 * from MainActivity; the other checks that validation reports one field at a time.
 */
package com.valrolin.newspaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolin.newspaper.activity.DashboardActivity;
import com.valrolin.newspaper.activity.MainActivity;
import com.valrolin.newspaper.datasource.DBHelperLocal;
import com.valrolin.newspaper.fragment.AddNewspaperFragment;
import com.valrolin.newspaper.model.CountryItem;
import com.valrolin.newspaper.model.NewspaperItem;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portal.PortalServer;

import static com.valrolin.newspaper.TestSupport.groups;
import static com.valrolin.newspaper.TestSupport.idle;
import static com.valrolin.newspaper.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** fragment.AddNewspaperFragment from the drawers of DashboardActivity and MainActivity, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddNewspaperTest {

    /** First start, country picker cancelled: the short drawer; its Add node opens the form. */
    static DashboardActivity openForm() throws Exception {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The pending start-for-result is answered directly, so the picker activity itself never
        // runs.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        tap(a, a.getString(R.string.addNewspaperMagazine));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddNewspaperFragment);
        return a;
    }

    static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    /** Opens the spinner's list and picks the row, as a tap on it does. */
    static void choose(Activity a, int spinner, int row) {
        ((MaterialBetterSpinner) a.findViewById(spinner)).showDropDown();
        idle();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // getChildAt counts only visible children, so the row index is shifted by the first
        // visible position; with row 2 and nothing scrolled, the child is index 2.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        idle();
    }

    static void submit(Activity a) {
        a.findViewById(R.id.btnSubmit).performClick();
        idle();
    }

    /** Fills title, URL, remarks and type, confirms, and waits for the stand-in's entry and the cleared form. */
    static Map<String, String> send(final Activity a, final PortalServer portal, String title, String url, int type) throws Exception {
        field(a, R.id.txtTitle).setText(title);
        field(a, R.id.txtUrl).setText(url);
        field(a, R.id.txtRemarks).setText("Seen at " + title);
        choose(a, R.id.cboType, type);
        // The count is taken before submitting, so the new entry is the one at index n once the
        // wait below ends.
        final int n = portal.submissions.size();
        submit(a);
        // The positive button of the confirmation dialog is pressed to go ahead with the
        // submission.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both conditions are awaited: the cleared title shows the form was reset, and the grown
        // list shows the server got the entry.
        TestSupport.waitFor(() -> field(a, R.id.txtTitle).length() == 0 && portal.submissions.size() > n);
        return portal.submissions.get(n);
    }

    static String addedUrl(String title) {
        Cursor c = new DBHelperLocal(RuntimeEnvironment.getApplication()).getFavouritesByTitleFromLocal(title);
        assertTrue(c.moveToFirst());
        // Entries made through the form carry "Added" in column 2; column 1 holds the URL that is
        // returned.
        assertEquals("Added", c.getString(2));
        return c.getString(1);
    }

    @Test
    public void job13AddNewspaperMagazine() throws Exception {
        PortalServer portal = TestSupport.startPortal();
        DashboardActivity a = openForm();
        field(a, R.id.txtEmail).setText("reader@mail.com");
        choose(a, R.id.cboCountry, 2);
        field(a, R.id.txtTitle).setText("Alpha News");
        field(a, R.id.txtUrl).setText("alpha.example");
        choose(a, R.id.cboType, 0);
        // The previous network state is kept in on and put back after the offline submit.
        NetworkInfo on = TestSupport.network(a, null);
        submit(a);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet Connectivity"));
        // Offline, submit stops at the toast and no confirmation dialog is created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TestSupport.network(a, on);

        Map<String, String> sent = send(a, portal, "Alpha News", "alpha.example", 0);
        assertEquals("Data Submit Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Alpha News", sent.get("title"));
        assertEquals("reader@mail.com", sent.get("email"));
        // Type row 0 is sent as "newspaper"; the second send picks row 1 and expects "magazine".
        assertEquals("newspaper", sent.get("type"));
        assertEquals("Seen at Alpha News", sent.get("notes"));
        // The expected country is the id of the spinner's third row, the one chosen above, not its
        // name.
        String country = ((CountryItem) ((MaterialBetterSpinner) a.findViewById(R.id.cboCountry)).getAdapter().getItem(2)).getId();
        assertEquals(country, sent.get("country"));
        // URL and remarks are emptied by a successful send.
        assertEquals("", field(a, R.id.txtUrl).getText().toString());
        assertEquals("", field(a, R.id.txtRemarks).getText().toString());
        assertEquals("reader@mail.com", field(a, R.id.txtEmail).getText().toString());
        // E-mail, country and type stay for the next entry.
        sent = send(a, portal, "Beta Monthly", "beta.example", 1);
        assertEquals("magazine", sent.get("type"));
        assertEquals(country, sent.get("country"));
        assertEquals("alpha.example", addedUrl("Alpha News"));
        assertEquals("beta.example", addedUrl("Beta Monthly"));
        tap(a, a.getString(R.string.favorites));
        assertTrue(TestSupport.shown(a.findViewById(R.id.fragment), "Beta Monthly") != null);

        a.findViewById(R.id.btnCancel).performClick();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        // Cancel returns to the dashboard as a fresh task, with the previous activities cleared.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The same form in MainActivity's drawer, whose Favorites group then holds the entry.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView drawer = (ExpandableListView) m.findViewById(R.id.navList);
        // The drawer group with the form's label is found by its index in groups(m), then turned
        // into a flat list position so its row view can be clicked.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groups(m).indexOf(a.getString(R.string.addNewspaperMagazine))));
        drawer.performItemClick(drawer.getChildAt(flat - drawer.getFirstVisiblePosition()), flat, 0);
        idle();
        field(m, R.id.txtEmail).setText("reader@mail.com");
        // This form belongs to a new activity, so the e-mail and country are filled again.
        choose(m, R.id.cboCountry, 1);
        send(m, portal, "Gamma Post", "gamma.example", 0);
        assertEquals("gamma.example", addedUrl("Gamma Post"));
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        int favourites = groups(m).indexOf(a.getString(R.string.favorites));
        // The three children are Alpha News, Beta Monthly and Gamma Post, all added during this
        // test; Gamma Post, sent last, is at child index 2.
        assertEquals(3, groups.getChildrenCount(favourites));
        assertEquals("Gamma Post", ((NewspaperItem) groups.getChild(favourites, 2)).getTitle());
    }

    /** Submit flags the first wrong field only: title, URL, e-mail (empty, then format), country, type. */
    @Test
    public void formFlagsEachFieldInOrder() throws Exception {
        DashboardActivity a = openForm();
        // E-mail appears twice, so the same field is checked first for being empty and then for
        // its format.
        int[] ids = {R.id.txtTitle, R.id.txtUrl, R.id.txtEmail, R.id.txtEmail, R.id.cboCountry, R.id.cboType};
        String[] errors = {"Required", "Required", "Required", "Invalid Email Address.", "Required", "Required"};
        // null marks a spinner, which gets row 1 chosen instead of typed text.
        String[] values = {"Alpha News", "alpha.example", "reader@mail", "reader@mail.com", null, null};
        for (int i = 0; i < ids.length; i++) {
            submit(a);
            assertEquals(errors[i], String.valueOf(((TextView) a.findViewById(ids[i])).getError()));
            // The next field must still be free of errors, which proves only the first wrong field
            // is flagged; the check is skipped when the next id is the same e-mail field.
            if (i + 1 < ids.length && ids[i + 1] != ids[i]) {
                assertNull(((TextView) a.findViewById(ids[i + 1])).getError());
            }
            if (values[i] != null) {
                field(a, ids[i]).setText(values[i]);
            } else {
                choose(a, ids[i], 1);
            }
        }
        submit(a);
        // With every field valid, submit reaches the confirmation dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
