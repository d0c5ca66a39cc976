/*
 * Robolectric tests of the chat tab's contact list. Each test signs a user in, seeds other users,
 * messages, groups or blocks through the service helper, and adds entries to PhoneContacts.PEOPLE.
 * It then opens TabHostMainActivity on the chat tab and checks the ListView rows. Numbers with no
 * registered account or a blocked account are not listed, and the rows still appear after the
 * service is reset and the tab reopened. The fragment's cursor must be closed once the rows show.
 */
package com.calrolio.maintab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calrolio.AppTest;
import com.calrolio.PhoneContacts;
import com.calrolio.chattercontroller.OneToOneChat;
import com.calrolio.chattercontroller.OneToOneChatTest;
import com.calrolio.utils.DataBaseHelper;
import com.pro.wowapp.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChatListTest extends AppTest {

	/** Adds a person to the phone's address book. */
	public static void contact(String name, String number) {
		// Entries are name then number; the number may carry a country code, spaces and a dash, as
		// in the first test, and still match the registered user.
		PhoneContacts.PEOPLE.add(new String[] { name, number });
	}

	/** The database the splash copies, then the tabs opened on the chat tab. */
	ListView openChats() throws Exception {
		new DataBaseHelper(app).createDataBase();
		TabHostMainActivity tabs = start(TabHostMainActivity.class, null);
		tabs.findViewById(R.id.chaty_tab_btn).performClick();
		// Gives the tab's loading time to run before the list view is handed back, so callers can
		// wait on its count.
		OneToOneChatTest.idle(10);
		return (ListView) tabs.findViewById(R.id.listView_chatter);
	}

	String row(ListView list, int i) {
		// Builds row i through the adapter with no recycled view, so rows not laid out can be read
		// too; texts joins the row's strings, each followed by " | ".
		return texts(list.getAdapter().getView(i, null, list));
	}

	@Test
	public void registeredContactsAndGroupsAreListedStoredAndShownFromTheDatabaseNextTime() throws Exception {
		String me = signIn("9822200001", "Mira");
		String asha = newUser("9822200002", "Asha");
		OneToOneChatTest.send(asha, me, "hello");
		service("POST", "/index.php/webservices/create_group", "userid=" + me + "&group_name=Friends");
		contact("Asha", "+91 98222-00002");
		contact("Nobody", "9822200009");
		ListView list = openChats();
		waitFor(() -> list.getCount() == 2);
		// The contact row shows the registered name, the last message Asha sent and a count of 1
		// for that single message.
		assertEquals("Asha Test | hello | 1 | ", row(list, 0));
		assertEquals("Friends | ", row(list, 1));
		shadowOf(list).performItemClick(0);
		Intent chat = nextStarted((Activity) list.getContext());
		assertEquals(OneToOneChat.class.getName(), chat.getComponent().getClassName());
		assertEquals(asha, chat.getStringExtra("chatter_id"));

		service("POST", "/_reset", null);
		ListView again = openChats();
		// After the reset the service no longer knows these users, so a second open that shows the
		// same two rows at once relies on what the app kept from the first open.
		assertEquals(2, again.getCount());
		assertEquals("Asha Test | hello | 1 | ", row(again, 0));
		assertEquals("Friends | ", row(again, 1));
	}

	@Test
	public void blockedAndUnregisteredNumbersLeaveNoContactInWowApp() throws Exception {
		String me = signIn("9822200011", "Mira");
		String ravi = newUser("9822200012", "Ravi");
		service("POST", "/index.php/webservices/add_block_members", "user_id=" + me + "&block_id=" + ravi + "&status=block");
		contact("Ravi", "9822200012");
		contact("Nobody", "9822200019");
		ListView list = openChats();
		waitFor(() -> "No contact in wow app.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(0, list.getCount());
	}

	@Test
	public void theContactsResultLeavesNoCursorOpen() throws Exception {
		signIn("9822200021", "Mira");
		newUser("9822200022", "Asha");
		contact("Asha", "9822200022");
		ListView list = openChats();
		waitFor(() -> list.getCount() == 1);
		ChatterMainFragment chats = (ChatterMainFragment) ((TabsPagerAdapter) ((TabHostMainActivity) list.getContext()).pager.getAdapter()).getItem(1);
		assertEquals(true, chats.cursor.isClosed());
	}
}
