/*
 * Tests group chat rooms opened from the discovery topic lists. openRoom signs in once per test
 * and lets the splash run until the application's parent list is loaded. It then starts the given
 * list, clicks the row whose text is the topic, and starts the GroupChatActivity that the click
 * launched, using the launch intent. Posts sent from a room are checked in the room_messages array
 * of state(). Posts from other users go through the discover service with a Base64 urls value, and
 * pollFor moves the clock on so the room's poll picks them up. Further cases cover smileys, camera
 * pictures, rotating ads, broadcast video, empty posts, and text with commas and links.
 */
package com.calrolio.totalgroupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.calrolio.AppTest;
import com.calrolio.PhoneMedia;
import com.calrolio.application.CalrolioApplication;
import com.calrolio.discovermain.EatOutMain;
import com.calrolio.discovermain.EntertainmentMain;
import com.calrolio.discovermain.MyWorldMain;
import com.calrolio.discovermain.SportsMain;
import com.calrolio.discovermain.TravelMain;
import com.calrolio.login.SplashActivity;
import com.pro.wowapp.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RoomsTest extends AppTest {

	/**
	 * Null until the first openRoom in a test, so the sign-in and splash run only once even when a
	 * test opens several rooms.
	 */
	String me;

	/** Signs in, lets the splash load the sticker packs, then opens the list and clicks the topic. */
	GroupChatActivity openRoom(Class<? extends Activity> list, String topic) throws Exception {
		if (me == null) {
			me = signIn("9811100001", "Mira");
			SplashActivity splash = start(SplashActivity.class, new Intent());
			waitFor(() -> ((CalrolioApplication) app).getParentList() != null);
			// Three more seconds on the clock let the splash go on and start its next activity,
			// which nextStarted then takes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			nextStarted(splash);
		}
		Activity topics = start(list, new Intent());
		ListView rows = (ListView) topics.findViewById(R.id.listView1);
		// Idled so the list rows exist before its children are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Matches a row with exactly one text equal to the topic.
			if (texts(rows.getChildAt(i)).equals(topic + " | ")) {
				rows.getChildAt(i).performClick();
			}
		}
		Intent open = nextStarted(topics);
		assertEquals(GroupChatActivity.class.getName(), open.getComponent().getClassName());
		GroupChatActivity room = start(GroupChatActivity.class, open);
		// The room is started without being shown, so the window is marked visible and the message
		// field is given focus by hand.
		room.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		shadowOf(room).setCurrentFocus(room.findViewById(R.id.group_edit_message_text));
		return room;
	}

	/** Waits while the clock runs on, so the room's once-a-second poll goes on. */
	static void pollFor(Callable<Boolean> condition) throws Exception {
		// Each check first moves the clock on 250 ms so timed work can run between checks; plain
		// waitFor is used where no timer has to fire.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return condition.call();
		});
	}

	static JSONArray roomMessages() throws Exception {
		return state().getJSONArray("room_messages");
	}

	static String videoOf(Activity room) {
		return shadowOf((VideoView) room.findViewById(R.id.video)).getVideoURIString();
	}

	/** The row the list shows for the message at that position. */
	static View row(ListView chat, int position) {
		// A null convertView gives a new row built from the adapter's current data.
		return chat.getAdapter().getView(position, null, chat);
	}

	void send(Activity room, String text) {
		((EditText) room.findViewById(R.id.group_edit_message_text)).append(text);
		room.findViewById(R.id.group_sen_btn_message).performClick();
	}

	@Test
	public void sportsTopicOpensItsRoomWithItsVideoAndPostsOfEveryone() throws Exception {
		GroupChatActivity room = openRoom(SportsMain.class, "Football");
		ListView chat = room.findViewById(R.id.grouplistview);
		send(room, "Goal!");
		waitFor(() -> roomMessages().length() == 1);
		assertEquals("sports/football/", roomMessages().getJSONObject(0).getString("room"));
		// The sender is stored as a number and compared as a long.
		assertEquals(Long.parseLong(me), roomMessages().getJSONObject(0).getLong("from"));
		String other = newUser("9811100002", "Omar");
		// The urls value is Base64 of room path, user id and today's date joined by "/", then
		// URI-encoded because Base64 can contain characters such as + and =.
		service("POST", "/index.php/discover/", "type=sms&message=Offside&urls="
				+ Uri.encode(Base64.getEncoder().encodeToString(("sports/football/" + other + "/" + LocalDate.now()).getBytes())));
		pollFor(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 2);
		assertTrue(texts(row(chat, 0)).startsWith("Mira Test | Goal! | "));
		// Own post first, then Omar's, each row starting with the sender's full name.
		assertTrue(texts(row(chat, 1)).startsWith("Omar Test | Offside | "));
		assertEquals("http://video.broadcast.example/live/football.mp4", videoOf(room));
	}

	@Test
	public void aSmileyAndACameraPictureShowAsPictures() throws Exception {
		GroupChatActivity room = openRoom(SportsMain.class, "Cricket");
		ListView chat = room.findViewById(R.id.grouplistview);
		room.findViewById(R.id.group_smile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) room.findViewById(R.id.pager1);
		GridView smileys = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose GridAdapter data is 0 is taken as the smiley grid.
			GridView page = (GridView) pager.getChildAt(i).findViewById(R.id.gridViewCustom);
			smileys = ((CustomPager.GridAdapter) page.getAdapter()).data == 0 ? page : smileys;
		}
		// Clicking the first smiley puts it in the message, which is sent as ":)".
		smileys.performItemClick(smileys.getChildAt(0), 0, 0);
		room.findViewById(R.id.group_sen_btn_message).performClick();
		waitFor(() -> roomMessages().length() == 1);
		assertEquals(":)", roomMessages().getJSONObject(0).getString("message"));

		room.findViewById(R.id.attach).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(room).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// An 8x8 JPEG is written to PhoneMedia.path before the camera result arrives, so the room
		// finds a picture there; the result intent is null.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(PhoneMedia.path));
		shadowOf(room).receiveResult(camera, Activity.RESULT_OK, null);
		pollFor(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 2);
		TextView smiley = (TextView) row(chat, 0).findViewById(R.id.user2_text);
		// The smiley shows as an ImageSpan whose source is the picture's URL.
		ImageSpan[] spans = ((Spanned) smiley.getText()).getSpans(0, smiley.length(), ImageSpan.class);
		assertEquals("http://www.chatservice.example/images/yellow.png", spans[0].getSource());
		String picture = roomMessages().getJSONObject(1).getString("message");
		// The picture is posted as a name ending in ".jpg", and tapping its row opens an activity
		// with that name in the imagedata extra.
		assertTrue(picture.endsWith(".jpg"));
		ImageView shown = (ImageView) row(chat, 1).findViewById(R.id.showimage2);
		assertEquals(View.VISIBLE, shown.getVisibility());
		shown.performClick();
		assertEquals(picture, nextStarted(room).getStringExtra("imagedata"));
	}

	@Test
	public void adsRotateAndAClickIsCountedAndOpensTheAdsLink() throws Exception {
		GroupChatActivity room = openRoom(SportsMain.class, "Golf");
		ViewFlipper ads = (ViewFlipper) room.findViewById(R.id.ads);
		waitFor(() -> ads.getChildCount() == 3);
		assertEquals(0, ads.getDisplayedChild());
		// Moving the clock 3.1 s flips the ads exactly once, from child 0 to child 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, ads.getDisplayedChild());
		ads.performClick();
		waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
		Intent link = nextStarted(room);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.city-mobiles.example/sale", link.getDataString());
		// The click on the shown ad is counted under the key "2" in ads_clicks.
		assertEquals(1, state().getJSONObject("ads_clicks").getInt("2"));
	}

	@Test
	public void eachListsTopicPostsToItsOwnRoomAndPlaysItsBroadcast() throws Exception {
		// Each case holds the list activity, the topic's row text, the expected room path and the
		// name of the room's video file.
		Object[][] cases = { { TravelMain.class, "Destination", "travel/destination/", "destination" },
				{ EatOutMain.class, "Restaurants", "eatout/restaurant/", "restaurants" },
				{ EntertainmentMain.class, "Live Music", "entertainment/livemusic/", "livemusic" },
				{ MyWorldMain.class, "Local Brands", "myworld/local/", "localbrands" } };
		for (int i = 0; i < cases.length; i++) {
			GroupChatActivity room = openRoom((Class<? extends Activity>) cases[i][0], (String) cases[i][1]);
			ListView chat = room.findViewById(R.id.grouplistview);
			waitFor(() -> chat.getAdapter() != null);
			send(room, "hello " + i);
			pollFor(() -> chat.getAdapter().getCount() == 1 && videoOf(room) != null);
			// Messages pile up across rooms, so message i belongs to case i, while each room's
			// chat shows only its own single post.
			assertEquals(cases[i][2], roomMessages().getJSONObject(i).getString("room"));
			assertEquals("http://video.broadcast.example/live/" + cases[i][3] + ".mp4", videoOf(room));
		}
		ListView entertainment = (ListView) start(EntertainmentMain.class, new Intent()).findViewById(R.id.listView1);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView liveMovies = (ImageView) entertainment.getChildAt(4).findViewById(R.id.set_imageView1);
		// The fifth entertainment row must show live_movies; drawables are compared by constant
		// state because the instances differ.
		assertEquals(app.getDrawable(R.drawable.live_movies).getConstantState(), liveMovies.getDrawable().getConstantState());
	}

	@Test
	public void emptyPostIsNotSentCancelledCameraIsToldAndATopicWithoutBroadcastHasNoVideo() throws Exception {
		GroupChatActivity room = openRoom(SportsMain.class, "Tennis");
		ListView chat = room.findViewById(R.id.grouplistview);
		// Sending with an empty field must post nothing.
		room.findViewById(R.id.group_sen_btn_message).performClick();
		room.findViewById(R.id.attach).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("User cancelled image capture", lastToast());
		waitFor(() -> chat.getAdapter() != null && ((ViewFlipper) room.findViewById(R.id.ads)).getChildCount() == 3);
		// 1.5 s lets at least one once-a-second poll run, so a post that went out would show up
		// before the counts are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(0, roomMessages().length());
		assertEquals(0, chat.getAdapter().getCount());
		// Tennis has no broadcast, so no video URI is set.
		assertNull(videoOf(room));
	}

	@Test
	public void postsKeepTheirCommasAndLinks() throws Exception {
		GroupChatActivity room = openRoom(SportsMain.class, "Football");
		ListView chat = room.findViewById(R.id.grouplistview);
		send(room, "Yes, at six, see http://club.example/map");
		waitFor(() -> roomMessages().length() == 1);
		String other = newUser("9811100002", "Omar");
		// The message is URI-encoded so its comma, spaces and colon survive the form body.
		service("POST", "/index.php/discover/", "type=sms&message=" + Uri.encode("Ok, fine :)") + "&urls="
				+ Uri.encode(Base64.getEncoder().encodeToString(("sports/football/" + other + "/" + LocalDate.now()).getBytes())));
		pollFor(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 2);
		// Own posts use user2_text and must keep their commas and link unchanged.
		assertEquals("Yes, at six, see http://club.example/map", ((TextView) row(chat, 0).findViewById(R.id.user2_text)).getText().toString());
		Spanned fine = (Spanned) ((TextView) row(chat, 1).findViewById(R.id.user1_text)).getText();
		// In another user's post ":)" becomes one object replacement character carrying a single
		// ImageSpan.
		assertEquals("Ok, fine \uFFFC", fine.toString());
		assertEquals(1, fine.getSpans(0, fine.length(), ImageSpan.class).length);
	}
}
