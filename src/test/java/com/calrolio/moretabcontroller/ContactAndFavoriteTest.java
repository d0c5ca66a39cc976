/*
 * Exercises the Contact and Favorite screens using address-book entries added to
 * PhoneContacts.PEOPLE and users, statuses and favourites the tests create. Contact must list only
 * address-book numbers that belong to registered users, each row showing the name, any status
 * message and a Follow or Unfollow button, and follows are read back from state(). Rows are taken
 * by asking the adapter for a fresh view at a position, never from laid-out children. Most tests
 * create the DataBaseHelper database before Contact starts. Other tests cover a second visit
 * showing stored rows first, failing services, and a follow whose row view was reused before the
 * answer came.
 */
package com.calrolio.moretabcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrolio.AppTest;
import com.calrolio.PhoneContacts;
import com.calrolio.utils.Constants;
import com.calrolio.utils.DataBaseHelper;
import com.pro.wowapp.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ContactAndFavoriteTest extends AppTest {

	/** A person in the phone's address book. */
	static void phoneHas(String name, String number) {
		// Each entry is a two-element array, name then number, and the number may carry a country
		// code, spaces or dashes.
		PhoneContacts.PEOPLE.add(new String[] { name, number });
	}

	/**
	 * A null convertView makes the adapter build a new row, so the row shows the adapter's data as
	 * it is at the time of the call.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void follow(ListView list, int position) {
		row(list, position).findViewById(R.id.follow_invite).performClick();
	}

	@Test
	public void contactsShowRegisteredNumbersAndFollowAndUnfollowReachTheService() throws Exception {
		signIn("9812200001", "Cara");
		newUser("9812200002", "Dev");
		newUser("9812200003", "Esha");
		service("POST", "/index.php/webservices/app_status", "phoneno=9812200003&message=At+work");
		// This number must still match the registered 9812200002 despite the "+91" prefix, the
		// space and the dash.
		phoneHas("Dev", "+91 98122-00002");
		phoneHas("Esha", "9812200003");
		// Nobody is not registered, so three address-book entries give two rows.
		phoneHas("Nobody", "9812200009");
		new DataBaseHelper(app).createDataBase();
		ListView list = (ListView) start(Contact.class, new Intent()).findViewById(R.id.contactlistfollow);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// texts joins each visible text followed by " | "; Dev has no status so his row has two
		// parts, while Esha's row also shows the "At work" status posted above.
		assertEquals("Dev Test | Follow | ", texts(row(list, 0)));
		assertEquals("Esha Test | At work | Follow | ", texts(row(list, 1)));

		follow(list, 0);
		// The button label only changes after the follow is answered, so waiting on the row text
		// comes before the follows array is checked.
		waitFor(() -> texts(row(list, 0)).endsWith("Unfollow | "));
		assertEquals(1, state().getJSONArray("follows").length());
		follow(list, 0);
		// The leading space keeps "Unfollow | " from matching as well.
		waitFor(() -> texts(row(list, 0)).endsWith(" Follow | "));
		assertEquals(0, state().getJSONArray("follows").length());
	}

	@Test
	public void aSecondVisitShowsTheStoredContactsFirstThenTheServicesAnswer() throws Exception {
		signIn("9812200011", "Cara");
		newUser("9812200012", "Dev");
		phoneHas("Dev", "9812200012");
		new DataBaseHelper(app).createDataBase();
		ListView first = (ListView) start(Contact.class, new Intent()).findViewById(R.id.contactlistfollow);
		waitFor(() -> first.getAdapter() != null);
		follow(first, 0);
		waitFor(() -> texts(row(first, 0)).endsWith("Unfollow | "));
		// The status is posted after the first visit, so only the service's answer on the second
		// visit can contain "Busy".
		service("POST", "/index.php/webservices/app_status", "phoneno=9812200012&message=Busy");

		ListView second = (ListView) start(Contact.class, new Intent()).findViewById(R.id.contactlistfollow);
		// Checked without waiting: the second visit must show stored rows at once, still with
		// Follow and no status, before the answer replaces them.
		assertEquals("Dev Test | Follow | ", texts(row(second, 0)));
		waitFor(() -> texts(row(second, 0)).equals("Dev Test | Busy | Unfollow | "));
	}

	@Test
	public void favouritesListTheUsersSavedMessagesOrTellThereAreNone() throws Exception {
		String me = signIn("9812200021", "Cara");
		String other = newUser("9812200022", "Dev");
		ListView none = (ListView) start(Favorite.class, new Intent()).findViewById(R.id.favorite_listView1);
		waitFor(() -> none.getAdapter() != null);
		assertEquals(0, none.getAdapter().getCount());
		// With no favourites the list is empty and an alert says so.
		assertEquals("No favourite.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		service("POST", "/index.php/webservices/app_favourites", "userid=" + me + "&message=Meet+at+six");
		// The other user's favourite must be left out; two of the three remain, in the order they
		// were posted.
		service("POST", "/index.php/webservices/app_favourites", "userid=" + other + "&message=Not+mine");
		service("POST", "/index.php/webservices/app_favourites", "userid=" + me + "&message=Bring+the+map");
		ListView list = (ListView) start(Favorite.class, new Intent()).findViewById(R.id.favorite_listView1);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Meet at six | ", texts(row(list, 0)));
		assertEquals("Bring the map | ", texts(row(list, 1)));
	}

	/**
	 * Returns the message of the most recent alert dialog as a string.
	 */
	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aFailingServiceOrAMissingTableEndTheLoadingAndTellSo() throws Exception {
		signIn("9812200031", "Cara");
		start(Contact.class, new Intent());
		// Without the database, starting Contact must not leave an alert dialog showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		new DataBaseHelper(app).createDataBase();
		// Both services fail from here on, before either screen is started.
		failing("checking_mobiles", 500);
		failing("app_favourites", 500);
		start(Contact.class, new Intent());
		waitFor(() -> dialog().equals(Constants.server_error1));
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		start(Favorite.class, new Intent());
		// The identity check makes sure this is Favorite's own error dialog and not the one
		// Contact left behind.
		waitFor(() -> dialog().equals(Constants.server_error1) && ShadowAlertDialog.getLatestAlertDialog() != shown);
		// Every progress dialog shown during the test must be closed again, so neither failure
		// leaves loading on screen.
		for (Dialog loading : ShadowDialog.getShownDialogs())
			assertFalse(loading instanceof ProgressDialog && loading.isShowing());
	}

	@Test
	public void aFollowAnsweredAfterItsRowWasReusedFollowsThatContact() throws Exception {
		signIn("9812200031", "Cara");
		newUser("9812200032", "Dev");
		newUser("9812200033", "Esha");
		phoneHas("Dev", "9812200032");
		phoneHas("Esha", "9812200033");
		new DataBaseHelper(app).createDataBase();
		ListView list = (ListView) start(Contact.class, new Intent()).findViewById(R.id.contactlistfollow);
		waitFor(() -> list.getAdapter() != null);
		follow(list, 0);
		waitFor(() -> texts(row(list, 0)).endsWith("Unfollow | "));
		// Esha's row is clicked, then handed back to the adapter as the convertView for Dev before
		// the answer arrives, as a ListView does when it recycles a row.
		View esha = row(list, 1);
		esha.findViewById(R.id.follow_invite).performClick();
		list.getAdapter().getView(0, esha, list); // the row is reused for Dev before the reply
		waitFor(() -> state().getJSONArray("follows").length() == 2);
		// The answer must mark Esha, row 1, as followed even though the clicked view now shows
		// Dev.
		waitFor(() -> texts(row(list, 1)).endsWith("Unfollow | "));
	}
}
