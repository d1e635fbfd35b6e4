/*
 * Covers making, listing, editing and deleting the signed-in user's organizations against the fake
 * server. listed reopens the list screen and reads back one row, so a test can check what an
 * earlier action left on the server. leaveDuringRequest pauses a screen whose request is still
 * running and checks that its progress dialog goes away. The delete test swaps the AsyncTask
 * executor so that several requests are held and then run one by one.
 */
package com.elvalin.elvalin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.elvalin.R;
import com.elvalin.elvalin.ServerTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Making, listing, editing and deleting the user's organizations. */
public class OrganizationTest extends ServerTestBase {

    /**
     * Returns the row count and the given row's name and code in a JSONObject used as a small
     * record. getString later turns the stored CharSequence into text.
     */
    private JSONObject listed(int index) throws Exception {
        MyOrganizationActivity mine = Robolectric.setupActivity(MyOrganizationActivity.class);
        idle();
        ListAdapter rows = ((ListView) mine.findViewById(R.id.lv_my_organization)).getAdapter();
        View row = rows.getView(index, null, null);
        return new JSONObject().put("count", rows.getCount())
                .put("name", ((TextView) row.findViewById(R.id.tv_my_org_name)).getText())
                .put("code", ((TextView) row.findViewById(R.id.tv_my_org_digicode)).getText());
    }

    /** Leaves the screen while its request runs: its dialog goes with it. */
    private static void leaveDuringRequest(ActivityController<?> screen) {
        // The caller must have clicked without letting the request finish, so the dialog is still
        // up when the screen is paused.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.pause();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle();
    }

    /**
     * Taps the row's delete icon, confirms with the positive button of the support AlertDialog
     * that appears, then idles so the delete can go out.
     */
    private static void confirmDelete(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.iv_del_org).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void makingAnOrganizationChecksTheFormAndRefusesAnExistingOne() throws Exception {
        signIn(ANN, "2468");
        MakeAnOrganizationActivity make = Robolectric.setupActivity(MakeAnOrganizationActivity.class);
        // The form starts with a generated five-digit code whose first digit is not zero, so it
        // lies between 10000 and 99999.
        assertTrue(text(make, R.id.et_digit_code).matches("[1-9]\\d{4}"));
        click(make, R.id.create_organization);
        // The checks run in order: name, then email format, then a code length of exactly five
        // digits, so "1234" is refused.
        assertEquals("Enter Name", error(make, R.id.et_name));
        type(make, R.id.et_name, "Green Valley Club");
        type(make, R.id.et_location, "Springfield");
        type(make, R.id.et_email, "club@example");
        click(make, R.id.create_organization);
        assertEquals("Enter valid Email", error(make, R.id.et_email));
        type(make, R.id.et_email, "club@example.com");
        type(make, R.id.et_digit_code, "1234");
        click(make, R.id.create_organization);
        assertEquals("Enter 5 Digit code", error(make, R.id.et_digit_code));

        type(make, R.id.et_digit_code, "55555");
        click(make, R.id.create_organization);
        // This name and code already exist, so the request is refused and nothing is started.
        assertEquals("Organization already exists", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(make).getNextStartedActivity());

        // Changing only the name lets the same code "55555" through, so the code alone does not
        // cause the refusal.
        type(make, R.id.et_name, "River Rowing");
        click(make, R.id.create_organization);
        assertEquals("Organization added successfully", ShadowToast.getTextOfLatestToast());
        started(make, OrganizationActivity.class);
        // The new organization is the third row, after the user's two existing ones.
        JSONObject added = listed(2);
        assertEquals(3, added.getInt("count"));
        assertEquals("River Rowing", added.getString("name"));
        assertEquals("55555", added.getString("code"));

        // A third form is submitted and left at once, checking the dialog while the request is
        // pending.
        ActivityController<MakeAnOrganizationActivity> left = Robolectric.buildActivity(MakeAnOrganizationActivity.class).setup();
        type(left.get(), R.id.et_name, "Lake Walkers");
        type(left.get(), R.id.et_location, "Springfield");
        type(left.get(), R.id.et_email, "walkers@example.com");
        left.get().findViewById(R.id.create_organization).performClick();
        leaveDuringRequest(left);
    }

    @Test
    public void myOrganizationsListEditsAndDeletesRows() {
        signIn(ANN, "2468");
        MyOrganizationActivity mine = Robolectric.setupActivity(MyOrganizationActivity.class);
        idle();
        ListView list = (ListView) mine.findViewById(R.id.lv_my_organization);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Green Valley Club", ((TextView) row.findViewById(R.id.tv_my_org_name)).getText().toString());

        row.findViewById(R.id.iv_edit_org).performClick();
        Intent edit = started(mine, EditOrganisationActivity.class);
        // The edit icon passes the row's id and code as string extras.
        assertEquals("1", edit.getStringExtra("orgid"));
        assertEquals("48213", edit.getStringExtra("orgcode"));

        // Two deletes, the first of which ends and shifts the rows before the second is sent
        List<Runnable> requests = new ArrayList<>();
        // From here, AsyncTask work is collected in the list instead of being run, so both deletes
        // are confirmed while the list still shows two rows.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        // The first delete targets row 0 and the second targets row 1 of the unchanged list.
        confirmDelete(list, 0);
        confirmDelete(list, 1);
        // Each request runs and its result reaches the screen before the next one. With rows A and
        // B, removing A moves B to row 0, and a final count of 0 shows that the second delete
        // still removed B.
        for (Runnable request : requests) {
            request.run();
            idle();
        }
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Organization is successfully deleted", ShadowToast.getTextOfLatestToast());
        // With requests still being collected, this screen's load never runs, so its dialog is
        // showing when the screen is paused.
        leaveDuringRequest(Robolectric.buildActivity(MyOrganizationActivity.class).setup());
        // Puts back direct execution so the next screen's request runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        MyOrganizationActivity empty = Robolectric.setupActivity(MyOrganizationActivity.class);
        idle();
        // With no organizations left, the empty-state view is shown together with a toast.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.my_organization).getVisibility());
        assertEquals("No Organization Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingAnOrganizationChecksTheEmailThenSaves() throws Exception {
        signIn(ANN, "2468");
        // The extras fill the edit form, so the name field starts with the current name.
        Intent intent = new Intent().putExtra("orgname", "Green Valley Club").putExtra("orgloc", "Springfield")
                .putExtra("orgcode", "48213").putExtra("orgid", "1");
        EditOrganisationActivity edit = Robolectric.buildActivity(EditOrganisationActivity.class, intent).setup().get();
        assertEquals("Green Valley Club", text(edit, R.id.et_name_editorg));
        type(edit, R.id.et_name_editorg, "Green Valley Runners");
        type(edit, R.id.et_email, "runners");
        click(edit, R.id.edit_organization);
        // An email without an at sign is refused with this screen's own lower-case message.
        assertEquals("Enter valid email", error(edit, R.id.et_email));

        type(edit, R.id.et_email, "runners@example.com");
        type(edit, R.id.et_digit_code_editorg, "77777");
        click(edit, R.id.edit_organization);
        // Saving goes back to the list, where the first row now has the new name and code.
        started(edit, MyOrganizationActivity.class);
        JSONObject edited = listed(0);
        assertEquals("Green Valley Runners", edited.getString("name"));
        assertEquals("77777", edited.getString("code"));

        // The same intent is reused for a screen that is left while its save request runs.
        ActivityController<EditOrganisationActivity> left = Robolectric.buildActivity(EditOrganisationActivity.class, intent).setup();
        type(left.get(), R.id.et_email, "runners@example.com");
        left.get().findViewById(R.id.edit_organization).performClick();
        leaveDuringRequest(left);
    }
}
