/*
 * Covers the screens behind the More tab: Help and About, profile update with its field checks,
 * account deletion after confirmation, Block Contacts, and the status message. The tabs and me
 * fields are shared within a test. The first call to open starts TabHostMainActivity and selects
 * the My tab, and later calls press the back button first, so one test can open several screens in
 * turn on one activity. Each screen is a fragment in more_base_container, which screen() reads,
 * and open waits until a different fragment with a view is there. Results are checked in the JSON
 * from state(), in the SharedPreferences files the app writes, and in the last toast or alert
 * dialog.
 */
package com.calrolio.moretabcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolio.AppTest;
import com.calrolio.PhoneContacts;
import com.calrolio.maintab.TabHostMainActivity;
import com.calrolio.utils.Constants;
import com.calrolio.utils.DataBaseHelper;
import com.pro.wowapp.R;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MoreTabTest extends AppTest {

	/**
	 * The phone number every test signs in with; other users are added with newUser where needed.
	 */
	static final String PHONE = "9850000001";
	/**
	 * Null until the first open in a test, which is how open decides between starting the activity
	 * and going back to the list.
	 */
	TabHostMainActivity tabs;
	String me;

	/** The More tab of this device's user (the list, or back to it), then one of its items opened. */
	View open(int item) throws Exception {
		if (tabs == null) {
			tabs = start(TabHostMainActivity.class, null);
			tabs.findViewById(R.id.my_tab_btn).performClick();
		} else {
			tabs.findViewById(R.id.backbutton_more).performClick();
		}
		// The fragment shown before the click is kept so the wait can tell, by identity, when a
		// new screen has replaced it.
		Fragment before = screen();
		tabs.findViewById(item).performClick();
		// The view is checked as well, because findViewById on it follows right after.
		waitFor(() -> screen() != before && screen().getView() != null);
		return screen().getView();
	}

	/**
	 * Gives "" when no alert has been shown yet, so it can be polled before the first dialog
	 * appears.
	 */
	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
	}

	Fragment screen() {
		return tabs.getSupportFragmentManager().findFragmentById(R.id.more_base_container);
	}

	String title() {
		return ((TextView) tabs.findViewById(R.id.more_tab_title)).getText().toString();
	}

	SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the whole user entry from state(), or null when no entry has that id, which is how a
	 * deleted account is detected.
	 */
	static JSONObject user(String id) throws Exception {
		JSONArray users = state().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("id").equals(id)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	static void set(View screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	@Test
	public void helpAndAboutOpenAndBackShowsTheList() throws Exception {
		signIn(PHONE, "Mona");
		// Help and About are opened in turn, so the second open goes back to the list first.
		assertTrue(texts(open(R.id.more_help_linear)).startsWith("Selfy: post a message"));
		assertEquals("Help", title());
		assertTrue(texts(open(R.id.abt_linear)).startsWith("Wow App"));
		assertEquals("About", title());
		// Going back from a page restores the "My" title, shows the list and hides the fragment
		// container.
		tabs.findViewById(R.id.backbutton_more).performClick();
		assertEquals("My", title());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.base_list).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.more_base_container).getVisibility());
	}

	@Test
	public void updateProfileSavesAtTheServiceAndOnTheDevice() throws Exception {
		me = signIn(PHONE, "Mona");
		View profile = open(R.id.profile_update_linear);
		// The form starts filled with the signed-in user's details.
		assertEquals("Mona@mail.example", ((EditText) profile.findViewById(R.id.profile_email)).getText().toString());
		set(profile, R.id.profile_fname, "Monica");
		set(profile, R.id.profile_webpassword, "secret");
		set(profile, R.id.profile_location, "Goa");
		profile.findViewById(R.id.profile_submit).performClick();
		// The device copy is waited for first; after that the service copy is checked as well.
		waitFor(() -> prefs("LOGINSHARPREPROFILE").getString("fname", "").equals("Monica"));
		assertEquals("Goa", prefs("LOGINSHARPREPROFILE").getString("location", ""));
		JSONObject user = user(me);
		assertEquals("Monica", user.getString("firstname"));
		assertEquals("secret", user.getString("password"));
		assertEquals("Goa", user.getString("location"));
	}

	@Test
	public void updateProfileRefusesEmptyFieldsAndReportsARefusal() throws Exception {
		me = signIn(PHONE, "Mona");
		View profile = open(R.id.profile_update_linear);
		// Parallel arrays: each field and the word its toast uses, in the order the checks are
		// expected to run.
		int[] fields = { R.id.profile_fname, R.id.profile_lname, R.id.profile_email, R.id.profile_webpassword, R.id.profile_location };
		String[] toasts = { "firstname", "lastname", "email", "web password", "location" };
		for (int i = 0; i < fields.length; i++) {
			set(profile, fields[i], "");
		}
		// On pass i the fields before i are already "x", so the toast names the first empty one;
		// on pass 2 it names the email.
		for (int i = 0; i < fields.length; i++) {
			profile.findViewById(R.id.profile_submit).performClick();
			assertEquals("Please enter a " + toasts[i] + ".", lastToast());
			set(profile, fields[i], "x");
		}
		// Removing the user at the service makes the otherwise valid form get refused, so the
		// refusal toast and the unchanged local first name can be checked.
		service("POST", "/index.php/webservices/delete_user", "userid=" + me + "&phoneno=" + PHONE);
		profile.findViewById(R.id.profile_submit).performClick();
		waitFor(() -> "Update is unsuccessful".equals(lastToast()));
		assertEquals("Mona", prefs("LOGINSHARPREPROFILE").getString("fname", ""));
	}

	@Test
	public void deleteAccountAfterConfirmingRemovesTheUserAndSignsOut() throws Exception {
		me = signIn(PHONE, "Mona");
		View delete = open(R.id.delete_act_linear);
		delete.findViewById(R.id.delete_submit).performClick();
		assertEquals("Are you sure to delete your account", dialog());
		// The negative button cancels, and the user must still exist afterwards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNotNull(user(me));
		delete.findViewById(R.id.delete_submit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> tabs.isFinishing());
		assertNull(user(me));
		// Signing out empties both login preference files.
		assertTrue(prefs("LOGINSHARPRE").getAll().isEmpty());
		assertTrue(prefs("LOGINSHARPREPROFILE").getAll().isEmpty());
	}

	@Test
	public void deleteAccountWithoutNetworkOnlyTellsSo() throws Exception {
		me = signIn(PHONE, "Mona");
		View delete = open(R.id.delete_act_linear);
		// The network is removed only after the screen is open, so only the delete click runs
		// without it.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		delete.findViewById(R.id.delete_submit).performClick();
		assertEquals("Please check your internet connection", lastToast());
		// assertSame shows that no confirmation dialog was created by the click.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(tabs.isFinishing());
		assertNotNull(user(me));
	}

	static void contact(String name, String phone) {
		PhoneContacts.PEOPLE.add(new String[] { name, phone });
	}

	@Test
	public void blockContactsListsRegisteredContactsAndBlocksAndUnblocks() throws Exception {
		new DataBaseHelper(app).createDataBase();
		me = signIn(PHONE, "Mona");
		String asha = newUser("9850000002", "Asha");
		newUser("9850000003", "Ravi");
		// With the country code and space this number must still match Asha's 9850000002.
		contact("Asha", "+91 98500 00002");
		contact("Ravi", "9850000003");
		contact("Nobody", "9850000009");
		ListView list = (ListView) open(R.id.block_cnt_linear).findViewById(R.id.contactlistfollow1);
		// Counts laid-out children, so the wait also covers the list being laid out.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("Asha Test | Block | Ravi Test | Block | ", texts(list));
		TextView button = (TextView) list.getChildAt(0).findViewById(R.id.follow_invite);
		button.performClick();
		waitFor(() -> "Unblock".equals(button.getText().toString()));
		// One pair: a is the user who blocks and b the blocked user, with both ids written as JSON
		// numbers.
		assertEquals("[{\"a\":" + me + ",\"b\":" + asha + "}]", state().getJSONArray("blocks").toString());
		// The click goes to a fresh lookup of row 0 while the earlier button reference is checked,
		// so the same view is shown to update.
		list.getChildAt(0).findViewById(R.id.follow_invite).performClick();
		waitFor(() -> "Block".equals(button.getText().toString()));
		assertEquals(0, state().getJSONArray("blocks").length());

		// From here background tasks queue on a paused executor, so the rows loaded from storage
		// can be seen before the service answers.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		service("POST", "/index.php/webservices/app_status", "phoneno=9850000003&message=Away");
		ListView stored = (ListView) open(R.id.block_cnt_linear).findViewById(R.id.contactlistfollow1);
		waitFor(() -> stored.getChildCount() == 2);
		// Before the tasks run the rows come from storage and do not yet show Ravi's "Away"
		// status.
		assertEquals("Asha Test | Block | Ravi Test | Block | ", texts(stored));
		// Runs the queued tasks, lets the main looper deliver their results, then runs any tasks
		// those results queued.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		background.runAll();
		waitFor(() -> texts(stored).equals("Asha Test | Block | Ravi Test | Away | Block | "));
	}

	@Test
	public void statusPickedOrTypedIsSentKeptAndConfirmed() throws Exception {
		me = signIn(PHONE, "Mona");
		View status = open(R.id.status_linear);
		ListView choices = (ListView) status.findViewById(R.id.status_listView);
		// The choices fill in after the screen opens; child 1 must be there before it is clicked.
		waitFor(() -> choices.getChildCount() > 1);
		// Picking a choice copies its text, here "Busy", into the edit field.
		choices.getChildAt(1).performClick();
		waitFor(() -> "Busy".equals(((EditText) status.findViewById(R.id.edit_status_update)).getText().toString()));
		status.findViewById(R.id.done_button_status).performClick();
		waitFor(() -> dialog().equals("Successful Update"));
		// The status is kept both on the device and at the service.
		assertEquals("Busy", prefs("STATUSUPDATE").getString("status_person", ""));
		assertEquals("Busy", user(me).getString("status_message"));

		View again = open(R.id.status_linear);
		// Reopening shows the saved status in the field.
		assertEquals("Busy", ((EditText) again.findViewById(R.id.edit_status_update)).getText().toString());
		set(again, R.id.edit_status_update, "Out fishing");
		again.findViewById(R.id.done_button_status).performClick();
		waitFor(() -> "Out fishing".equals(prefs("STATUSUPDATE").getString("status_person", "")));
		assertEquals("Out fishing", user(me).getString("status_message"));
	}

	@Test
	public void deleteAccountRefusedByAFailingServiceKeepsTheUserSignedIn() throws Exception {
		me = signIn(PHONE, "Mona");
		// Set before the screen opens, so the confirmed delete gets a 500 answer.
		failing("delete_user", 500);
		View delete = open(R.id.delete_act_linear);
		DeleteAccount screen = (DeleteAccount) screen();
		delete.findViewById(R.id.delete_submit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The progress dialog closing shows the request has ended; the user must then still be
		// signed in.
		waitFor(() -> !screen.progressDialog.isShowing());
		assertFalse(tabs.isFinishing());
		assertEquals(me, prefs("LOGINSHARPRE").getString("userid", ""));
	}

	@Test
	public void blockContactsTellAFailingServiceAndCloseTheStoredTable() throws Exception {
		new DataBaseHelper(app).createDataBase();
		me = signIn(PHONE, "Mona");
		failing("checking_mobiles", 500);
		open(R.id.block_cnt_linear);
		// Checked right after opening, before the error dialog is awaited: the cursor over the
		// stored table is closed even though the service failed.
		assertTrue(((BlockContact) screen()).cursor.isClosed());
		waitFor(() -> dialog().equals(Constants.server_error1));
	}

	@Test
	public void statusLeftBeforeTheReplyIsStillKept() throws Exception {
		me = signIn(PHONE, "Mona");
		View status = open(R.id.status_linear);
		set(status, R.id.edit_status_update, "Gone out");
		status.findViewById(R.id.done_button_status).performClick();
		// Leaving for Help before the answer must not lose the status, and the Help screen must
		// stay shown.
		open(R.id.more_help_linear);
		waitFor(() -> "Gone out".equals(prefs("STATUSUPDATE").getString("status_person", "")));
		assertEquals("Help", title());
	}

	@Test
	public void aGalleryPictureWithoutAFileCountsAsNoPicture() throws Exception {
		me = signIn(PHONE, "Mona");
		View profile = open(R.id.profile_update_linear);
		profile.findViewById(R.id.profile_choose).performClick();
		// Picks the chooser's second item and answers its picture request with a media content
		// URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(tabs).getNextStartedActivityForResult().intent;
		shadowOf(tabs).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		set(profile, R.id.profile_fname, "Monica");
		set(profile, R.id.profile_webpassword, "secret");
		set(profile, R.id.profile_location, "Goa");
		profile.findViewById(R.id.profile_submit).performClick();
		waitFor(() -> prefs("LOGINSHARPREPROFILE").getString("fname", "").equals("Monica"));
		assertEquals("Monica", user(me).getString("firstname"));
		// The picture counts as none, so no stoteimage value is stored while the rest of the
		// update still goes through.
		assertNull(prefs("LOGINSHARPREPROFILE").getString("stoteimage", null));
	}

	@Test
	public void aBlockAnsweredAfterItsRowWasReusedStoresThatContactsOwnState() throws Exception {
		new DataBaseHelper(app).createDataBase();
		me = signIn(PHONE, "Mona");
		newUser("9850000002", "Asha");
		newUser("9850000003", "Ravi");
		contact("Asha", "9850000002");
		contact("Ravi", "9850000003");
		ListView list = (ListView) open(R.id.block_cnt_linear).findViewById(R.id.contactlistfollow1);
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.follow_invite).performClick();
		waitFor(() -> texts(list).equals("Asha Test | Unblock | Ravi Test | Block | "));
		View ravi = list.getChildAt(1);
		ravi.findViewById(R.id.follow_invite).performClick();
		// Ravi's row is clicked and then reused for Asha before the answer, as a ListView does
		// when it recycles a row.
		list.getAdapter().getView(0, ravi, list); // the row is reused for Asha before the reply
		waitFor(() -> state().getJSONArray("blocks").length() == 2);
		// Each contact keeps its own state: both rows end as Unblock.
		waitFor(() -> texts(list).equals("Asha Test | Unblock | Ravi Test | Unblock | "));
	}
}
