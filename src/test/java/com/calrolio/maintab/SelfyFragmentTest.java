/*
 * Robolectric tests of the feed on the first tab of TabHostMainActivity. They cover paging ten
 * posts at a time, posting with a camera or gallery picture, likes, comments, a full-screen
 * picture and a post's popup menu, as well as failed calls and recreation of the screen. Each test
 * seeds the service through signIn, newUser and post, and opens the screen with feed or an
 * ActivityController. It then drives views and compares the rows with the service's recorded state
 * read through state and tweet. The fields tabs and list must be set before row, click, tap or
 * openComments are used.
 */
package com.calrolio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrolio.PhoneMedia;
import com.calrolio.model.GettingTweetModal;
import com.calrolio.utils.ZoomShow;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.pro.wowapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.PausedExecutorService;

/** The feed, first tab of the main screen: pages of posts, posting, likes, comments, a picture full screen, a post's menu. */
public class SelfyFragmentTest extends com.calrolio.AppTest {

	TabHostMainActivity tabs;
	ListView list;

	/**
	 * Inserts a post straight through the service without the UI; the message is joined into the
	 * form body as is, without encoding.
	 */
	static void post(String userid, String message) throws Exception {
		service("POST", "/index.php/webservices/tweet_insert", "userid=" + userid + "&message=" + message);
	}

	/**
	 * Reads post i from the service state in insertion order, the reverse of the feed, which shows
	 * the newest first: with two posts, tweet(1) is the top row.
	 */
	static JSONObject tweet(int i) throws Exception {
		return state().getJSONArray("tweets").getJSONObject(i);
	}

	/**
	 * Returns an empty string when no alert has been shown yet, so waitFor conditions can compare
	 * it safely from the start.
	 */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * Writes a 24 by 16 JPEG at quality 90; the width 24 is what the zoom test later looks for in
	 * the decoded bitmap.
	 */
	static File jpeg(String path) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return new File(path);
	}

	/** Opens the main screen on its first tab and waits for n posts in the feed. */
	void feed(final int n) throws Exception {
		tabs = start(TabHostMainActivity.class, null);
		list = (ListView) tabs.findViewById(R.id.listView1);
		// Waits for both the adapter count and at least one laid-out child, because row and tap
		// read child views, not adapter items.
		waitFor(() -> list.getCount() == n && list.getChildCount() > 0);
	}

	String row(int i) {
		// Reads laid-out child i, so i counts from the first visible row, not from the adapter
		// start.
		return texts(list.getChildAt(i));
	}

	void click(int id) {
		tabs.findViewById(id).performClick();
	}

	@Test
	public void feedMarksTheUserOnlineAndLoadsTheNextPageAtTheEnd() throws Exception {
		String me = signIn("9811100001", "Maya");
		for (int i = 1; i <= 12; i++) {
			post(me, "post" + i);
		}
		// Of 12 posts only 10 arrive at first; selecting row 9, the last one, must bring in the
		// next page, raising the count to 12 with the newest still first.
		feed(10);
		// Opening the feed is expected to mark the signed-in user online in the service state.
		waitFor(() -> state().getJSONArray("users").getJSONObject(0).getString("online").equals("online"));
		// The row must read: name, a date of two, two and four digits, a time of two and two
		// digits, the newest message post12, then zero likes and comments.
		assertTrue(row(0), row(0).matches("Maya \\| \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d \\| post12 \\| 0 Like \\| 0 Comments \\| "));
		list.setSelection(9);
		waitFor(() -> list.getCount() == 12);
		for (int i = 0; i < 12; i++) {
			assertEquals("post" + (12 - i), ((GettingTweetModal) list.getItemAtPosition(i)).getTweet_message());
		}
	}

	@Test
	public void postTextAndCameraPictureFromTheEmptyFeed() throws Exception {
		signIn("9811100002", "Maya");
		tabs = start(TabHostMainActivity.class, null);
		list = (ListView) tabs.findViewById(R.id.listView1);
		// With no posts the feed reports it by an alert instead of rows.
		waitFor(() -> alert().equals("Currently you don't have any messages"));
		click(R.id.post_button);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.hittler_base_container).getVisibility());
		((EditText) tabs.findViewById(R.id.post_text_message)).setText("Sunset at the pier");
		// Item 0 of the picture choice starts the camera; the test writes the photo to
		// PhoneMedia.path itself before returning RESULT_OK.
		IntentForResult camera = pickPicture(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = jpeg(PhoneMedia.path);
		shadowOf(tabs).receiveResult(camera.intent, Activity.RESULT_OK, null);
		click(R.id.post_image_textview);
		waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
		JSONObject t = tweet(0);
		String upload = state().getJSONArray("uploads").getString(0);
		assertEquals("Sunset at the pier", t.getString("message"));
		// The stored image URL must end with the upload name the service recorded, and the served
		// length must equal the written file's length.
		assertTrue(t.getString("image"), t.getString("image").endsWith("/uploads/" + upload));
		assertEquals(photo.length(), new URL(t.getString("image")).openConnection().getContentLengthLong());
		assertTrue(row(0), row(0).contains("Sunset at the pier | 0 Like"));
		// After a post the row shows its image area and the post form container is hidden again.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.relative_upload_image).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.hittler_base_container).getVisibility());
	}

	@Test
	public void anEmptyPostIsRefusedAndAPictureAlonePosts() throws Exception {
		String other = newUser("9811100013", "Ravi");
		signIn("9811100003", "Maya");
		post(other, "one");
		post(other, "two");
		post(other, "three");
		feed(3);
		// Posting with neither text nor picture is refused by toast, and a cancelled camera leaves
		// the form empty, so the refusal repeats.
		click(R.id.post_text);
		click(R.id.post_image_textview);
		assertEquals("Please enter some message or images.", lastToast());
		shadowOf(tabs).receiveResult(pickPicture(0).intent, Activity.RESULT_CANCELED, null);
		assertEquals("User cancelled image capture", lastToast());
		click(R.id.post_image_textview);
		assertEquals("Please enter some message or images.", lastToast());
		IntentForResult gallery = pickPicture(1);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// PhoneMedia.path is pointed at a real JPEG before the gallery result arrives; the size
		// check below expects that file to be the one uploaded.
		PhoneMedia.path = jpeg(new File(app.getCacheDir(), "pick.jpg").getPath()).getPath();
		shadowOf(tabs).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		click(R.id.post_image_textview);
		waitFor(() -> list.getCount() == 4);
		assertEquals(4, state().getJSONArray("tweets").length());
		// A picture alone posts with an empty message; being newest it is feed row 0 while it is
		// tweet(3) in the service.
		assertEquals("", tweet(3).getString("message"));
		assertEquals(new File(PhoneMedia.path).length(), new URL(tweet(3).getString("image")).openConnection().getContentLengthLong());
		assertEquals(tweet(3).getString("image"), ((GettingTweetModal) list.getItemAtPosition(0)).getTweet_image());
	}

	@Test
	public void likeAndUnlikeFollowAndARepeatedLikeIsRefused() throws Exception {
		String other = newUser("9811100014", "Ravi");
		String me = signIn("9811100004", "Maya");
		post(other, "Breakfast");
		post(other, "Lunch");
		feed(2);
		// tap acts on the first laid-out row, the newest post, which is tweet(1) here.
		tap(R.id.layout_like);
		waitFor(() -> row(0).contains("| 1 Like |"));
		assertEquals("[" + me + "]", tweet(1).getJSONArray("likes").toString());
		tap(R.id.layout_like);
		waitFor(() -> row(0).contains("| 0 Like |"));
		assertEquals(0, tweet(1).getJSONArray("likes").length());
		// A like added through the service leaves the row showing 0 Like, so the next tap is
		// refused by toast, and both the row and the single stored like stay as they were.
		service("POST", "/index.php/webservices/insert_like", "userid=" + me + "&tweetid=" + tweet(1).get("id") + "&click=like");
		tap(R.id.layout_like);
		waitFor(() -> "Like allready exist".equals(lastToast()));
		assertTrue(row(0).contains("| 0 Like |"));
		assertEquals(1, tweet(1).getJSONArray("likes").length());
	}

	@Test
	public void commentOnAPostAndReadItsComments() throws Exception {
		String other = newUser("9811100015", "Ravi");
		String me = signIn("9811100005", "Maya");
		post(other, "Breakfast");
		post(other, "Lunch");
		// The comment is seeded on tweet(1), the top row, so the feed opens showing 1 Comments.
		service("POST", "/index.php/webservices/insert_comment", "userid=" + other + "&tweetid=" + tweet(1).get("id") + "&comment_message=Tasty");
		feed(2);
		assertTrue(row(0), row(0).contains("| 1 Comments |"));
		Dialog comments = openComments();
		assertEquals("Ravi Test | Tasty | ", texts(comments.findViewById(R.id.listView1_all_comments)));
		((EditText) comments.findViewById(R.id.editText1)).setText("Looks good");
		// Sending closes the dialog at once, while the row's count updates later; the new comment
		// is stored second, after the seeded one.
		comments.findViewById(R.id.button1).performClick();
		assertFalse(comments.isShowing());
		waitFor(() -> row(0).contains("| 2 Comments |"));
		JSONObject comment = tweet(1).getJSONArray("comments").getJSONObject(1);
		assertEquals(me, comment.getString("userid"));
		assertEquals("Looks good", comment.getString("message"));
		assertEquals("Ravi Test | Tasty | Maya Test | Looks good | ", texts(openComments().findViewById(R.id.listView1_all_comments)));
	}

	@Test
	public void aPictureOpensFullScreenAndAPostsMenuOpens() throws Exception {
		String me = signIn("9811100006", "Maya");
		RequestParams picture = new RequestParams();
		picture.put("userid", me);
		picture.put("message", "View");
		picture.put("user_file", jpeg(new File(app.getCacheDir(), "view.jpg").getPath()));
		new SyncHttpClient().post("https://www.photofeed.example/index.php/webservices/tweet_insert", picture, new AsyncHttpResponseHandler());
		feed(1);
		tap(R.id.upload_image);
		Intent zoom = nextStarted(tabs);
		assertEquals(ZoomShow.class.getName(), zoom.getComponent().getClassName());
		assertEquals(tweet(0).getString("image"), zoom.getStringExtra("imagedata"));
		final ImageView full = (ImageView) start(ZoomShow.class, zoom).findViewById(R.id.image);
		// ZoomShow loads the picture from the URL, and the wait ends only when a bitmap 24 pixels
		// wide, the width jpeg wrote, is displayed.
		waitFor(() -> full.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth() == 24);
		// The post's menu is a popup window with two items; clicking the first must close it.
		tap(R.id.delete_report);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ViewGroup items = (ViewGroup) menu.getContentView();
		assertEquals(2, items.getChildCount());
		items.getChildAt(0).performClick();
		assertFalse(menu.isShowing());
	}

	@Test
	public void aPageIsAskedForOnceWhileTheListRestsAtItsEndAndAFailedPageIsAskedForAgain() throws Exception {
		// isHome is static, so it is set explicitly here rather than left from an earlier test.
		SelfyFragment.isHome = true;
		String me = signIn("9811100007", "Maya");
		for (int i = 1; i <= 25; i++) {
			post(me, "post" + i);
		}
		feed(10);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// With the list resting at its end, three more scroll callbacks must not ask for the same
		// page again: with 25 posts a repeated page would add 10 more each time, so the count must
		// be exactly 20.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			scroll.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		}
		waitFor(() -> list.getCount() == 20);
		// The next page request fails with 500 and the alert shows; after a reset the same user
		// and 25 posts are created again, and reaching the end must fetch the remaining five,
		// newest first.
		failing("get_tweets", 500);
		list.setSelection(19);
		waitFor(() -> alert().equals("Please check Internet or slow network"));
		service("POST", "/_reset", null);
		me = signIn("9811100007", "Maya");
		for (int i = 1; i <= 25; i++) {
			post(me, "post" + i);
		}
		list.setSelection(19);
		waitFor(() -> list.getCount() == 25);
		for (int i = 0; i < 25; i++) {
			assertEquals("post" + (25 - i), ((GettingTweetModal) list.getItemAtPosition(i)).getTweet_message());
		}
	}

	@Test
	public void aGalleryPictureWithoutAFilePostsTheTextAndAFailedPostKeepsItForAnotherTry() throws Exception {
		String me = signIn("9811100008", "Maya");
		post(me, "one");
		feed(1);
		click(R.id.post_text);
		EditText text = (EditText) tabs.findViewById(R.id.post_text_message);
		text.setText("From the cloud");
		// With PhoneMedia.path null the picked gallery item has no file path, and the test expects
		// the text to post with an empty image field.
		PhoneMedia.path = null;
		shadowOf(tabs).receiveResult(pickPicture(1).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		click(R.id.post_image_textview);
		waitFor(() -> list.getCount() == 2);
		assertEquals("From the cloud", tweet(1).getString("message"));
		assertEquals("", tweet(1).getString("image"));
		// Once tweet_insert fails, the alert must show, no progress dialog may be left showing,
		// and the typed text must stay in the field for another try.
		failing("tweet_insert", 500);
		click(R.id.post_text);
		text.setText("Second try");
		click(R.id.post_image_textview);
		waitFor(() -> alert().equals("Please check Internet or slow network"));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
		assertEquals("Second try", text.getText().toString());
	}

	@Test
	public void aCameraPictureTakenWhileTheScreenIsRecreatedPosts() throws Exception {
		String me = signIn("9811100009", "Maya");
		post(me, "one");
		// Built with an ActivityController so the same screen can be recreated while the camera
		// request is still open.
		ActivityController<TabHostMainActivity> screen = Robolectric.buildActivity(TabHostMainActivity.class).setup();
		tabs = screen.get();
		list = (ListView) tabs.findViewById(R.id.listView1);
		waitFor(() -> list.getCount() == 1);
		IntentForResult camera = pickPicture(0);
		File photo = jpeg(PhoneMedia.path);
		tabs = screen.recreate().get();
		// onActivityResult is called by reflection on the recreated activity with the request code
		// the old one started, and the picture must still reach the new form and be uploaded.
		ReflectionHelpers.callInstanceMethod(tabs, "onActivityResult", ClassParameter.from(int.class, camera.requestCode),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		click(R.id.post_button);
		((EditText) tabs.findViewById(R.id.post_text_message)).setText("Rotated");
		click(R.id.post_image_textview);
		waitFor(() -> state().getJSONArray("tweets").length() == 2);
		assertEquals("Rotated", tweet(1).getString("message"));
		assertEquals(photo.length(), new URL(tweet(1).getString("image")).openConnection().getContentLengthLong());
	}

	@Test
	public void anEmptyFeedAnsweredAfterTheScreenWasRecreatedIsToldOnTheNewScreen() throws Exception {
		signIn("9811100010", "Nina");
		// Background AsyncTask work is held on a paused executor, so the feed's answer only
		// arrives after recreate; running it then must raise the empty-feed alert on the new
		// screen.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		tabs = Robolectric.buildActivity(TabHostMainActivity.class).setup().recreate().get();
		background.runAll();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Currently you don't have any messages", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Clicks a view inside the first laid-out row, so the list must already have a child.
	 */
	void tap(int id) {
		list.getChildAt(0).findViewById(id).performClick();
	}

	Dialog openComments() {
		tap(R.id.layout_comments);
		// Idling the main looper lets the comments dialog open before it is fetched as the latest
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the picture choice of the post form and picks an item: 0 camera, 1 gallery; answers the request the app started. */
	IntentForResult pickPicture(int item) {
		click(R.id.add_photo_button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(tabs).getNextStartedActivityForResult();
	}
}
