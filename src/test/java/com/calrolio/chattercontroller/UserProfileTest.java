/*
 * Checks the profile screen opened from a chat's header: it shows the other user's details, starts
 * call and text intents, mails the chat history and deletes it. Setup sends one message each way
 * and waits until the chat lists both. It then clicks the header and starts the profile from the
 * intent that click produced, so each test has a live chat screen behind the profile. Unserved
 * URLs, an unparseable reply and an early teardown cover the error paths.
 */
package com.calrolio.chattercontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calrolio.AppTest;
import com.pro.wowapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserProfileTest extends AppTest {

	String me, other;
	/**
	 * Kept so the history test can watch the chat behind the profile empty after the delete.
	 */
	ListView chatList;
	UserProfile profile;

	/** Two messages between Mira and Asha; Mira opens Asha's profile from the chat's header. */
	@Before
	public void openProfileFromTheChat() throws Exception {
		me = signIn("9844400001", "Mira");
		other = newUser("9844400002", "Asha");
		// The status set here is what the profile shows second, after the name.
		service("POST", "/index.php/webservices/app_status", "phoneno=9844400002&message=At+work");
		OneToOneChatTest.send(me, other, "one");
		OneToOneChatTest.send(other, me, "two");
		OneToOneChat chat = start(OneToOneChat.class, OneToOneChatTest.chatWith(other, "Asha Test"));
		chatList = (ListView) chat.findViewById(R.id.listview);
		waitFor(() -> chatList.getCount() == 2);
		// The header click starts UserProfile; nextStarted supplies that intent.
		chat.findViewById(R.id.ll_action).performClick();
		profile = start(UserProfile.class, nextStarted(chat));
	}

	void mailHistoryTo(String email) {
		// editText1 takes the address and button1 sends; button2 is the dialog's cancel.
		profile.findViewById(R.id.emailhistory).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(email);
		dialog.findViewById(R.id.button1).performClick();
	}

	@Test
	public void showsTheDetailsCallsTextsMailsAndDeletesTheHistory() throws Exception {
		// The profile's texts must begin with name, status and phone in that order; the fields
		// after them are not checked.
		waitFor(() -> texts(profile.findViewById(android.R.id.content)).startsWith("Asha Test | At work | 9844400002 | "));
		profile.findViewById(R.id.call).performClick();
		Intent call = nextStarted(profile);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9844400002", call.getDataString());
		profile.findViewById(R.id.chat).performClick();
		// The chat button opens an sms: URI with no number in it.
		assertEquals("sms:", nextStarted(profile).getDataString());

		mailHistoryTo("mira@mail.example");
		waitFor(() -> "Email sent successfully !! ".equals(lastToast()));
		JSONObject mail = state().getJSONArray("mails").getJSONObject(0);
		assertEquals("mira@mail.example", mail.getString("to"));
		// The mailed body has one line per message, as sender name, colon, text, in the order
		// sent.
		assertTrue(mail.getString("body").matches("(?s).*Mira Test: one\n.*Asha Test: two\n"));

		profile.findViewById(R.id.deletehistory).performClick();
		waitFor(() -> "History deleted successfully !! ".equals(lastToast()));
		// The service's messages are gone at once, but the open chat drops to zero rows only after
		// its polling runs, hence the idle inside the probe.
		assertEquals(0, state().getJSONArray("messages").length());
		waitFor(() -> {
			OneToOneChatTest.idle(250);
			return chatList.getCount() == 0;
		});
	}

	@Test
	public void aCancelledMailOrAFailingServiceChangesNothing() throws Exception {
		profile.findViewById(R.id.emailhistory).performClick();
		// Cancelling sends nothing; the toast counts below expect it to show no toast either.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		// Both service URLs point at a path the service does not serve, so the mail and the delete
		// each end in one toast, the last being the error text, and the service's mails and
		// messages stay as they were.
		profile.url2 = profile.url3 = "https://chatservice.example/index.php/webservices/no_such_service";
		mailHistoryTo("mira@mail.example");
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		profile.findViewById(R.id.deletehistory).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Something went wrong !!", lastToast());
		assertEquals(0, state().getJSONArray("mails").length());
		assertEquals(2, state().getJSONArray("messages").length());
	}

	@Test
	public void aMalformedProfileIsToldAndCallsNobody() throws Exception {
		// get_person_details answers with status 200 but a malformed body; the call button must
		// start nothing both before and after the error toast.
		failing("get_person_details", 200);
		UserProfile blank = start(UserProfile.class, profile.getIntent());
		blank.findViewById(R.id.call).performClick();
		assertNull(nextStarted(blank));
		waitFor(() -> "Something went wrong !!".equals(lastToast()));
		blank.findViewById(R.id.call).performClick();
		assertNull(nextStarted(blank));
	}

	@Test
	public void leavingWhileTheHistoryIsMailedClosesItsDialog() throws Exception {
		// A profile built through a controller so the test can drive its lifecycle; tearing it
		// down while the mail request runs must dismiss the progress dialog, and the request still
		// ends with its toast.
		ActivityController<UserProfile> screen = Robolectric.buildActivity(UserProfile.class, profile.getIntent()).setup();
		profile = screen.get();
		mailHistoryTo("mira@mail.example");
		screen.pause().stop().destroy();
		assertFalse(profile.pDialog.isShowing());
		waitFor(() -> "Email sent successfully !! ".equals(lastToast()));
	}
}
