package com.calrolio.chattercontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.TextView;

import com.calrolio.AppTest;
import com.calrolio.PhoneContacts;
import com.calrolio.application.CalrolioApplication;
import com.calrolio.login.SplashActivity;
import com.calrolio.maintab.TabHostMainActivity;
import com.calrolio.model.ChatterContactModal;
import com.calrolio.model.GroupMemberModal;
import com.calrolio.utils.Constants;
import com.pro.wowapp.R;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GroupChatTest extends AppTest {

	/**
	 * User ids answered by the service; me is the signed-in user.
	 */
	String me, ann, bob;

	@Before
	public void users() throws Exception {
		me = signIn("7300000001", "Me");
		ann = newUser("7300000002", "Ann");
		bob = newUser("7300000003", "Bob");
	}

	/** Waits while the clock runs (the screens poll and post delayed work). */
	static void until(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			// Advances the main looper's clock 200 ms per round, so delayed posts and polls run;
			// waitFor alone runs only what is already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.call();
		});
	}

	/** The rows a list shows once laid out, or -1 before. */
	static int rows(ListView list) {
		// A list counts as loaded only when each item has a child view, which needs all rows laid
		// out at once. A null list or adapter also gives -1.
		return list == null || list.getAdapter() == null || list.getChildCount() != list.getCount() ? -1 : list.getCount();
	}

	/** Ann and Bob, and Zed who has no account, in the phone's address book. */
	static void addressBook() {
		// Ann's number is written in a spaced international form, yet the tests expect her listed
		// as registered, so the lookup must match it with 7300000002.
		PhoneContacts.PEOPLE.add(new String[] { "Ann", "+91 73000 00002" });
		PhoneContacts.PEOPLE.add(new String[] { "Bob", "7300000003" });
		// Zed has no account and is expected in no member list.
		PhoneContacts.PEOPLE.add(new String[] { "Zed", "7300000009" });
	}

	/** The app started through its splash, then the tabs on the chat tab with its list loaded. */
	TabHostMainActivity chats() throws Exception {
		addressBook();
		start(SplashActivity.class, new Intent());
		// The splash fills the smiley map; the tabs start only once it is there.
		waitFor(() -> ((CalrolioApplication) app).getSmileyMap() != null);
		TabHostMainActivity tabs = start(TabHostMainActivity.class, new Intent());
		tabs.findViewById(R.id.chaty_tab_btn).performClick();
		ListView list = (ListView) tabs.findViewById(R.id.listView_chatter);
		until(() -> rows(list) >= 0);
		return tabs;
	}

	/** A group of mine made at the service, with these members. */
	String group(String name, String members) throws Exception {
		// create_group answers the new id at details[0].group_id.
		String id = new JSONObject(service("POST", "/index.php/webservices/create_group", "userid=" + me + "&group_name=" + name))
				.getJSONArray("details").getJSONObject(0).getString("group_id");
		// Members go as a bracketed, comma-separated id list, URL-encoded; an empty string gives
		// [].
		service("POST", "/index.php/webservices/add_group_members", "group_id=" + id + "&group_members=" + URLEncoder.encode("[" + members + "]", "UTF-8"));
		return id;
	}

	static String members() throws Exception {
		// The first group's members at the service as JSON array text, compared with strings such
		// as [id1,id2].
		return state().getJSONArray("groups").getJSONObject(0).getJSONArray("members").toString();
	}

	/** Ticks the members' boxes on an add-members screen and presses Done. */
	static void choose(CreateGroupChatAdd add, int... rows) throws Exception {
		// Rows are clicked by index among the laid-out children.
		until(() -> rows(add.addgroupmemeberlist) >= 0);
		for (int row : rows) {
			add.addgroupmemeberlist.getChildAt(row).findViewById(R.id.checkbox).performClick();
		}
		add.done_addmember.performClick();
		// Done is expected to finish the screen once the service has answered.
		until(() -> add.isFinishing());
	}

	@Test
	public void newGroupFromTheChatMenuGetsTheChosenMembersAndShowsInTheList() throws Exception {
		TabHostMainActivity tabs = chats();
		tabs.findViewById(R.id.chat_menu_btn).performClick();
		// The chat menu is a popup window, and its add_group item starts CreateGroupChat.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_group).performClick();
		CreateGroupChat create = start(CreateGroupChat.class, nextStarted(tabs));
		// The spaces around the name are expected to be trimmed, since the service must store
		// Trip.
		create.group_name.setText(" Trip ");
		create.create_group.performClick();
		until(() -> create.isFinishing());
		Intent next = nextStarted(create);
		// flag is 2 here, for a group being created, and 1 where the tests add to an existing
		// group.
		assertEquals("2", next.getStringExtra("flag"));
		CreateGroupChatAdd add = start(CreateGroupChatAdd.class, next);
		// Only Ann and Bob are listed: Zed has no account and the signed-in user is left out.
		until(() -> rows(add.addgroupmemeberlist) == 2);
		assertEquals("Ann Test | Bob Test | ", texts(add.addgroupmemeberlist));
		choose(add, 0);
		// The creator becomes a member along with the chosen Ann.
		assertEquals("[" + me + "," + ann + "]", members());
		assertEquals("Trip", state().getJSONArray("groups").getJSONObject(0).getString("name"));
		// Switching tabs away and back reloads the chat list, which now has the group as a third
		// row.
		tabs.findViewById(R.id.selfy_tab_btn).performClick();
		tabs.findViewById(R.id.chaty_tab_btn).performClick();
		ListView list = (ListView) tabs.findViewById(R.id.listView_chatter);
		until(() -> rows(list) == 3);
		assertTrue(texts(list), texts(list).contains("Trip"));
	}

	@Test
	public void groupChatShowsTheMembersMessagesSendsMineAndItsInfoDeletesTheGroup() throws Exception {
		String trip = group("Trip", ann + "," + bob);
		TabHostMainActivity tabs = chats();
		ListView list = (ListView) tabs.findViewById(R.id.listView_chatter);
		// Rows 0 and 1 are the contacts Ann and Bob, so the group is row 2.
		shadowOf(list).performItemClick(2);
		OneToGroupChat chat = start(OneToGroupChat.class, nextStarted(tabs));
		assertEquals("Trip", chat.profile_name1.getText().toString());
		// A message from Ann to the group goes straight to the service, and the open chat must
		// pick it up while the clock runs.
		service("POST", "/index.php/chat/", "urls=" + URLEncoder.encode(Base64.getEncoder().encodeToString(("onetogroup/" + ann + "to" + trip + "/sms").getBytes()), "UTF-8") + "&message=Hello+all&type=sms");
		until(() -> texts(chat.listview).contains("Hello all"));
		chat.edit_message_text.setText("Hi Ann");
		chat.sen_btn_message.performClick();
		until(() -> rows(chat.listview) == 2);
		assertEquals(2, state().getJSONArray("group_messages").length());
		// Others' messages show in user1_text and mine in user2_text.
		assertEquals("Hello all | ", texts(chat.listview.getChildAt(0).findViewById(R.id.user1_text)));
		assertEquals("Hi Ann | ", texts(chat.listview.getChildAt(1).findViewById(R.id.user2_text)));
		chat.information.performClick();
		Intent info = nextStarted(chat);
		GroupChatEdit edit = start(GroupChatEdit.class, info);
		// The info list holds all three members, with the creator first.
		until(() -> rows(edit.listView_edit) == 3);
		assertEquals("Me Test | Ann Test | Bob Test | ", texts(edit.listView_edit));
		edit.addnewCntactgroup.performClick();
		Intent add = nextStarted(edit);
		// Adding from the info screen opens CreateGroupChatAdd with flag 1 and the group id as
		// getmembers.
		assertEquals(CreateGroupChatAdd.class.getName() + " 1 " + trip, add.getComponent().getClassName() + " " + add.getStringExtra("flag") + " " + add.getStringExtra("getmembers"));
		GroupChatEdit again = start(GroupChatEdit.class, info);
		again.deletegroup.performClick();
		until(() -> again.isFinishing());
		// Deleting shows a short toast, closes the screen and removes the group at the service.
		assertEquals("Delete the group", lastToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertEquals(0, state().getJSONArray("groups").length());
	}

	@Test
	public void longPressOnAGroupOffersAddEditAndDeleteButNotOnAContact() throws Exception {
		String trip = group("Trip", ann);
		TabHostMainActivity tabs = chats();
		ListView list = (ListView) tabs.findViewById(R.id.listView_chatter);
		AdapterView.OnItemLongClickListener press = list.getOnItemLongClickListener();
		// A long press on a contact row returns false and shows only a progress dialog.
		assertFalse(press.onItemLongClick(list, list.getChildAt(0), 0, 0));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		Intent add = null;
		// item takes 2, then 0: both Edit Group and Add Group Member open the add screen for this
		// group.
		for (int item = 2; item >= 0; item -= 2) {
			assertTrue(press.onItemLongClick(list, list.getChildAt(2), 2, 2));
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("[Add Group Member, Delete Group, Edit Group]", Arrays.toString(shadowOf(menu).getItems()));
			shadowOf(menu).clickOnItem(item);
			add = nextStarted(tabs);
			assertEquals("1 " + trip, add.getStringExtra("flag") + " " + add.getStringExtra("getmembers"));
		}
		// Choosing row 1 must add Bob, which leaves three members.
		choose(start(CreateGroupChatAdd.class, add), 1);
		assertEquals("[" + me + "," + ann + "," + bob + "]", members());
		press.onItemLongClick(list, list.getChildAt(2), 2, 2);
		// Item 1 is Delete Group. The list drops to the two contacts without leaving the tab.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		until(() -> rows(list) == 2);
		assertEquals("Delete the group", lastToast());
		assertEquals("Ann Test | Bob Test | ", texts(list));
		assertEquals(0, state().getJSONArray("groups").length());
		// A reload after a tab switch still shows no group.
		tabs.findViewById(R.id.selfy_tab_btn).performClick();
		tabs.findViewById(R.id.chaty_tab_btn).performClick();
		until(() -> rows(list) == 2);
		assertEquals("Ann Test | Bob Test | ", texts(list));
	}

	@Test
	public void personEditListsThePhonesRegisteredContacts() throws Exception {
		addressBook();
		ChatterContactModal trip = new ChatterContactModal();
		trip.setGroup_members(new ArrayList<GroupMemberModal>());
		// The group is passed with an empty member list as getmembers.
		CreateGroupPersonEdit edit = start(CreateGroupPersonEdit.class, new Intent().putExtra("getmembers", trip));
		// Only the two registered contacts appear, and Zed is left out.
		until(() -> rows(edit.addgroupmemeberlist) == 2);
		assertEquals("Ann Test | Bob Test | ", texts(edit.addgroupmemeberlist));
	}

	@Test
	public void doneWithNobodyChosenAddsNobodyAndWithoutRegisteredContactsSendsNothing() throws Exception {
		// An empty member string makes a group whose only member is its creator.
		String trip = group("Trip", "");
		Intent intent = new Intent().putExtra("flag", "1").putExtra("getmembers", trip);
		CreateGroupChatAdd none = start(CreateGroupChatAdd.class, intent);
		// With an empty address book, the add list loads with no rows.
		until(() -> rows(none.addgroupmemeberlist) == 0);
		// Done then finishes the screen at once, with no request to wait for.
		none.done_addmember.performClick();
		assertTrue(none.isFinishing());
		addressBook();
		CreateGroupChatAdd add = start(CreateGroupChatAdd.class, intent);
		choose(add);
		assertEquals("yes", add.yes);
		assertEquals("[" + me + "]", members());
	}

	@Test
	public void aMalformedReplyToAddingMembersIsTold() throws Exception {
		String trip = group("Trip", "");
		addressBook();
		// add_group_members now answers a non-JSON page with status 200.
		failing("add_group_members", 200);
		CreateGroupChatAdd add = start(CreateGroupChatAdd.class, new Intent().putExtra("flag", "1").putExtra("getmembers", trip));
		until(() -> rows(add.addgroupmemeberlist) == 2);
		add.addgroupmemeberlist.getChildAt(0).findViewById(R.id.checkbox).performClick();
		add.done_addmember.performClick();
		// That answer must bring up an alert with Constants.server_error1, and the screen must
		// stay open.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& Constants.server_error1.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertFalse(add.isFinishing());
	}

	@Test
	public void aGroupRowReusingAContactsRowAndAGroupChatsRowsShowTheirOwn() throws Exception {
		String trip = group("Trip", ann);
		// Ann's direct message to me gives her contact row an unread count of 1.
		OneToOneChatTest.send(ann, me, "hey");
		// Three group messages, audio, video and then text; the group's list row shows the last
		// one.
		for (String message : new String[] { "http://www.chatservice.example/uploads/a.mp3", "http://www.chatservice.example/uploads/b.mp4", "Yes, at six" }) {
			service("POST", "/index.php/chat/", "urls=" + URLEncoder.encode(Base64.getEncoder().encodeToString(("onetogroup/" + ann + "to" + trip + "/sms").getBytes()), "UTF-8")
					+ "&message=" + URLEncoder.encode(message, "UTF-8") + "&type=sms");
		}
		TabHostMainActivity tabs = chats();
		ListView list = (ListView) tabs.findViewById(R.id.listView_chatter);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.count_message)).getText().toString());
		// The group row is bound into the view first used for Ann's row. It must replace her
		// message, clear her count and show the text in black.
		list.getAdapter().getView(2, row, list);
		TextView message = (TextView) row.findViewById(R.id.message);
		assertEquals("Yes, at six", message.getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.count_message)).getText().toString());
		assertEquals(Color.BLACK, message.getCurrentTextColor());

		shadowOf(list).performItemClick(2);
		OneToGroupChat chat = start(OneToGroupChat.class, nextStarted(tabs));
		until(() -> rows(chat.listview) == 3);
		// The video row reuses the audio row's view and must show Video in the shared
		// audio_video_text.
		View audio = chat.listview.getAdapter().getView(0, null, chat.listview);
		View video = chat.listview.getAdapter().getView(1, audio, chat.listview);
		assertEquals("Video", ((TextView) video.findViewById(R.id.audio_video_text)).getText().toString());
		// The text message is Ann's, so it shows in user1_text.
		assertEquals("Yes, at six", ((TextView) chat.listview.getChildAt(2).findViewById(R.id.user1_text)).getText().toString());
	}
}
