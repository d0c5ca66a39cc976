/*
 * Drives the one-to-one chat screen under Robolectric against the backend reached through
 * AppTest's service and state helpers. Before each test one user is signed in and a second user is
 * registered to chat with. Helpers build the intent the screen opens with and post messages in the
 * same coded form the screen uses. Other helpers open choices in the attach dialog and hand the
 * picker's answer back as an activity result. Most checks wait until the service's state or the
 * list's row count reaches a value, advancing the main looper so the screen's posted work can run.
 */
package com.calrolio.chattercontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolio.AppTest;
import com.calrolio.PhoneMedia;
import com.calrolio.adapter.OneToOneChatAdapter1;
import com.calrolio.application.CalrolioApplication;
import com.calrolio.login.SplashActivity;
import com.calrolio.maintab.ChatListTest;
import com.calrolio.model.ChatterContactModal;
import com.calrolio.model.OneToOneChatModal;
import com.calrolio.totalgroupchat.Parent;
import com.pro.wowapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class OneToOneChatTest extends AppTest {

	/**
	 * User ids returned by signIn and newUser, set again before every test.
	 */
	String me, other;
	/**
	 * open() sets both; a test that starts a second chat must reassign both, or shows() keeps
	 * counting the first screen's rows.
	 */
	OneToOneChat chat;
	ListView list;

	/**
	 * Advances the main looper's clock by ms and runs every task that falls due in that time,
	 * including delayed ones.
	 */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Posts a text through the stand-in with the command OneToOneChat sends. */
	public static void send(String from, String to, String message) throws Exception {
		// The urls value is the Base64 of a path like onetoone/<from>to<to>/sms with the sender
		// first, so swapping from and to flips which side the message shows on; Base64.DEFAULT
		// ends with a newline, which URLEncoder escapes along with +, / and =.
		String urls = Base64.encodeToString(("onetoone/" + from + "to" + to + "/sms").getBytes("UTF-8"), Base64.DEFAULT);
		service("POST", "/index.php/chat/", "type=sms&urls=" + URLEncoder.encode(urls, "UTF-8") + "&message=" + URLEncoder.encode(message, "UTF-8"));
	}

	/** The intent the chat list opens a contact's chat with. */
	public static Intent chatWith(String id, String name) {
		// The screen gets the id twice: as the chatter_id string and inside this contact model
		// under singe_members.
		ChatterContactModal contact = new ChatterContactModal();
		contact.setUser_id(id);
		contact.setUser_name(name);
		contact.setUserimage("http://www.chatservice.example/images/avatar.png");
		return new Intent(RuntimeEnvironment.getApplication(), OneToOneChat.class).putExtra("chatter_id", id).putExtra("singe_members", contact);
	}

	@Before
	public void users() throws Exception {
		me = signIn("9833300001", "Mira");
		other = newUser("9833300002", "Asha");
		// Granted up front so the map attachment can read the last known location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** Runs the splash (it loads the sticker packs) and opens the chat with Asha. */
	void open() throws Exception {
		start(SplashActivity.class, null);
		// Waiting for a non-null smiley map keeps the chat from starting before the splash has
		// finished loading; the sticker and smiley checks read from that data.
		waitFor(() -> ((CalrolioApplication) app).getSmileyMap() != null);
		chat = start(OneToOneChat.class, chatWith(other, "Asha Test"));
		list = (ListView) chat.findViewById(R.id.listview);
	}

	/** Lets the screen poll until it shows n messages. */
	void shows(int n) throws Exception {
		// The probe idles 250 ms on every call before counting, so rows that arrive through the
		// screen's polling have a chance to appear between checks.
		waitFor(() -> {
			idle(250);
			return list.getCount() == n;
		});
	}

	View row(int i) {
		// Asks the adapter for a new view with no convertView, so the check sees the row as the
		// adapter builds it for position i.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	int messages() throws Exception {
		// Counts what the service holds, not the rows on screen.
		return state().getJSONArray("messages").length();
	}

	void tap(int button) {
		chat.findViewById(R.id.attach).performClick();
		// button must be a view id inside the dialog that the attach click opened, since it is
		// looked up in the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	Intent attach(int button) {
		tap(button);
		// Returns the request the choice started for a result, which the caller hands back through
		// receiveResult.
		return shadowOf(chat).getNextStartedActivityForResult().intent;
	}

	/** A small JPEG at path. */
	static String write(String path) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		// An 8 by 8 ARGB bitmap at JPEG quality 90; the same JPEG bytes are written whatever the
		// extension, so the .mp3 and .mp4 files hold image data too.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return path;
	}

	/** The picker answers with the file at path; waits until the service holds n messages. */
	void pick(int button, String path, int n) throws Exception {
		PhoneMedia.path = path;
		// Every pick answers with the same content URI, so PhoneMedia.path, set just before, is
		// what decides which file gets sent.
		shadowOf(chat).receiveResult(attach(button), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/file/1")));
		// n is the running total after this pick, so successive picks in one test pass 1, then 3,
		// then 4.
		waitFor(() -> messages() == n);
	}

	@Test
	public void textWithASmileyIsSentAndTheRepliesTypingAndStateOfTheOtherShow() throws Exception {
		// Set before the screen opens, so the first status the screen reads is online.
		service("POST", "/index.php/webservices/change_status", "uid=" + other + "&message=online");
		open();
		TextView status = (TextView) chat.findViewById(R.id.status_onoff);
		waitFor(() -> status.getText().toString().equals("online"));
		EditText edit = (EditText) chat.findViewById(R.id.edit_message_text);
		// A touch down on the message field reports typing; the service's typing list then holds
		// one entry pairing me as a with the other user as b.
		edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		waitFor(() -> state().getJSONArray("typing").toString().equals("[{\"a\":" + me + ",\"b\":" + other + "}]"));
		shadowOf(chat).setCurrentFocus(edit); // the typed-in field has the focus (Robolectric only tracks it when told)
		// Opens the smiley pager; idling 100 ms lets the grid exist before its adapter is read.
		chat.findViewById(R.id.smile).performClick();
		idle(100);
		GridView stickers = (GridView) chat.findViewById(R.id.pager).findViewById(R.id.gridViewCustom);
		Parent.Child sticker = (Parent.Child) stickers.getAdapter().getItem(0);
		// Clicking the first sticker inserts its HTML code into the focused field, which is why
		// focus was set above; the typed text then follows it.
		shadowOf(stickers).performItemClick(0);
		edit.getText().append(" hello");
		assertEquals(sticker.getHtmlCode() + " hello", edit.getText().toString());
		chat.findViewById(R.id.sen_btn_message).performClick();
		// Sending must both store the message and clear the typing entry; waiting on both keeps
		// the reply below from arriving before them.
		waitFor(() -> messages() == 1 && state().getJSONArray("typing").length() == 0);
		send(other, me, "hi back");
		// The other user is now typing to me, which the screen shows in typing_onoff after it next
		// polls.
		service("POST", "/index.php/webservices/typing", "rec=" + me + "&sen=" + other);
		shows(2);
		// The sent row turns the sticker code into an ImageSpan whose source is the sticker's
		// image, followed by the typed text.
		Spanned mine = (Spanned) ((TextView) row(0).findViewById(R.id.user2_text)).getText();
		assertEquals(sticker.getImage(), mine.getSpans(0, mine.length(), ImageSpan.class)[0].getSource());
		assertTrue(mine.toString().endsWith(" hello"));
		assertEquals("hi back", text(row(1), R.id.user1_text));
		assertEquals("is typing...", text(chat.getWindow().getDecorView(), R.id.typing_onoff));
	}

	@Test
	public void aChatOpenedAfterAnotherShowsItsNewMessage() throws Exception {
		// A third user whose message arrives while the first chat is open; the new chat must show
		// only that user's message, then pick up the next one.
		String ravi = newUser("9833300003", "Ravi");
		send(other, me, "one");
		open();
		shows(1);
		send(other, me, "two");
		shows(2);
		send(ravi, me, "three");
		chat = start(OneToOneChat.class, chatWith(ravi, "Ravi Test"));
		list = (ListView) chat.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 1);
		send(ravi, me, "four");
		shows(2);
	}

	@Test
	public void previousDayShowsThatDayAndTodayComesBack() throws Exception {
		send(other, me, "news");
		open();
		shows(1);
		// Every message was sent today, so the previous day lists none and going back to the
		// current day shows the one again.
		chat.findViewById(R.id.previous_data).performClick();
		shows(0);
		chat.findViewById(R.id.current_data).performClick();
		shows(1);
	}

	@Test
	public void attachmentsReachTheServiceWithTheirExtensionAndTheirRowsOpen() throws Exception {
		open();
		File dir = app.getCacheDir();
		pick(R.id.gallary_img, write(dir + "/pic.jpg"), 1);
		// The camera answers with no data; the photo is written at PhoneMedia.path after the
		// request is made, as a capture would write it.
		Intent camera = attach(R.id.cameraPic);
		write(PhoneMedia.path);
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> messages() == 2);
		pick(R.id.audioUpload, write(dir + "/tune.mp3"), 3);
		pick(R.id.videoUpload, write(dir + "/clip.mp4"), 4);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(18.52);
		here.setLongitude(73.85);
		// With a last known GPS fix the map choice sends a location at once; row 4 must later open
		// a geo: URI with these coordinates.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		tap(R.id.mapview);
		waitFor(() -> messages() == 5);
		// Adds a phone contact; the contact choice opens a popup list, and clicking its first row
		// sends that contact.
		ChatListTest.contact("Ravi", "9833300003");
		tap(R.id.contactimg);
		ListView contacts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.contactlistfollow);
		contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.contact_text).performClick();
		waitFor(() -> messages() == 6);
		// The four file attachments reach the service in order with their extensions, while the
		// location and contact messages add no upload.
		assertEquals("[\"upload1.jpg\",\"upload3.jpg\",\"upload5.mp3\",\"upload7.mp4\"]", state().getJSONArray("uploads").toString());
		// A shared contact travels as plain text in the form contact:name,number.
		assertEquals("contact:Ravi,9833300003", state().getJSONArray("messages").getJSONObject(5).getString("message"));

		shows(6);
		// Row 1 is the camera picture; its click starts ShowImage with the uploaded URL, and that
		// screen must put a drawable into its first content child.
		row(1).findViewById(R.id.showimage2).performClick();
		Intent show = nextStarted(chat);
		assertEquals("http://www.chatservice.example/uploads/upload3.jpg", show.getStringExtra("imagedata"));
		ImageView shown = (ImageView) ((ViewGroup) start(ShowImage.class, show).findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> shown.getDrawable() != null);
		// The audio row is labelled Audio; the video row's download button starts ShowVideo with
		// the upload's URL.
		assertEquals("Audio", text(row(2), R.id.audio_video_text2));
		row(3).findViewById(R.id.download_file2).performClick();
		Intent video = nextStarted(chat);
		assertEquals("http://www.chatservice.example/uploads/upload7.mp4", video.getStringExtra("videourl"));
		start(ShowVideo.class, video);
		row(4).findViewById(R.id.map_button2).performClick();
		assertTrue(nextStarted(chat).getDataString().startsWith("geo:18.52,73.85?"));
	}

	@Test
	public void aMessageIsSavedAsFavouriteOnlyWhenConfirmedOrCopied() throws Exception {
		send(me, other, "keep this");
		open();
		shows(1);
		View text = row(0).findViewById(R.id.user2_text);
		text.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals("You clicked on NO", lastToast());
		text.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> state().getJSONArray("favourites").length() == 1);
		assertTrue(service("POST", "/index.php/webservices/app_favourites", "userid=" + me).contains("\"favourite_message\":\"keep this\""));
		text.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView2).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("keep this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(" text copied", lastToast());
	}

	@Test
	public void aCancelledOrFailedCaptureAndAnUnknownLocationSendNothing() throws Exception {
		open();
		shadowOf(chat).receiveResult(attach(R.id.cameraPic), Activity.RESULT_CANCELED, null);
		assertEquals("User cancelled image capture", lastToast());
		shadowOf(chat).receiveResult(attach(R.id.cameraPic), Activity.RESULT_FIRST_USER, null);
		assertEquals("Sorry! Failed to capture image", lastToast());
		// With no last known location the map choice only shows a dialog; idling 100 ms before
		// counting gives any send a chance to land, and none must.
		tap(R.id.mapview);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle(100);
		assertEquals(0, messages());
	}

	@Test
	public void aTextAfterAPictureCarriesNoFile() throws Exception {
		open();
		pick(R.id.gallary_img, write(app.getCacheDir() + "/pic.jpg"), 1);
		((EditText) chat.findViewById(R.id.edit_message_text)).setText("after");
		chat.findViewById(R.id.sen_btn_message).performClick();
		waitFor(() -> messages() == 2);
		// params is the screen's last request; the text sent after a picture must not include
		// userfile, and the message shows the whole request on failure.
		assertFalse(chat.params.toString(), chat.params.toString().contains("userfile"));
	}

	@Test
	public void textsKeepCommasAndLinksRowsShowTheirOwnKindAndAudioPlaysThenIsReleased() throws Exception {
		String tune = "http://www.chatservice.example/uploads/tune.mp3";
		// Commas and links must survive as typed, :) must become one ImageSpan, and URLs ending in
		// .mp3 or .mp4 must render as audio or video rows.
		send(me, other, "Hi, see http://news.example/a, ok,");
		send(other, me, "Fine, :) thanks");
		send(me, other, tune);
		send(me, other, "http://www.chatservice.example/uploads/clip.mp4");
		open();
		shows(4);
		assertEquals("Hi, see http://news.example/a, ok,", text(row(0), R.id.user2_text));
		Spanned fine = (Spanned) ((TextView) row(1).findViewById(R.id.user1_text)).getText();
		assertEquals("Fine, \uFFFC thanks", fine.toString());
		assertEquals(1, fine.getSpans(0, fine.length(), ImageSpan.class).length);
		// Row 3 is built over row 2's view as convertView, so a reused audio row must be
		// relabelled Video.
		assertEquals("Video", text(list.getAdapter().getView(3, row(2), list), R.id.audio_video_text2));

		// Registers 1000 ms of media for the tune URL so ShadowMediaPlayer can prepare it; the
		// create listener captures the player the row makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tune), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		row(2).findViewById(R.id.download_file2).performClick();
		// Preparing is asynchronous: right after the click the player is PREPARING, after 100 ms
		// it is STARTED, and after 1500 ms, past its 1000 ms length, it has been released, which
		// the shadow reports as END.
		assertEquals(ShadowMediaPlayer.State.PREPARING, player[0].getState());
		idle(100);
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		idle(1500);
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());

		// A fresh adapter with an image row then a text row; building row 1 over row 0's view must
		// hide the image and show the text.
		ArrayList<OneToOneChatModal> rows = new ArrayList<OneToOneChatModal>();
		for (String message : new String[] { "http://www.chatservice.example/uploads/p.jpg", "Hi, see http://news.example/a" }) {
			OneToOneChatModal row = new OneToOneChatModal();
			row.setChat_members(me + "to" + other);
			row.setMessage(message);
			rows.add(row);
		}
		OneToOneChatAdapter1 adapter1 = new OneToOneChatAdapter1(chat, rows, me, other);
		View reused = adapter1.getView(1, adapter1.getView(0, null, list), list);
		assertEquals(View.GONE, reused.findViewById(R.id.showimage2).getVisibility());
		assertEquals("Hi, see http://news.example/a", text(reused, R.id.user2_text));
	}
}
