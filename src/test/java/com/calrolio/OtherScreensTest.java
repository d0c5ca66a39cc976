package com.calrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.calrolio.adapter.OneToOneChatAdapter1;
import com.calrolio.adapter.TalkerMainAdapter;
import com.calrolio.application.CalrolioApplication;
import com.calrolio.asyncktask.OneToOneChatAsynck;
import com.calrolio.asyncktask.TweetCommentAsynck;
import com.calrolio.asyncktask.TweetAsynckTask;
import com.calrolio.chattercontroller.OneToOneChat;
import com.calrolio.chattercontroller.ShowImage;
import com.calrolio.chattercontroller.ShowVideo;
import com.calrolio.login.SplashActivity;
import com.calrolio.model.GettingTweetModal;
import com.calrolio.model.OneToOneChatModal;
import com.calrolio.model.TweetCommentsModal;
import com.calrolio.talkermain.TalkerActivity;
import com.calrolio.talkermain.VideoList;
import com.calrolio.utils.DataBaseHelper;
import com.calrolio.webservicecontroller.ServerConnect;
import com.galdetec.download.activities.TrafficStatActivity;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherScreensTest extends AppTest {

	/**
	 * Filled only on the main thread. waitFor idles the main looper, so entries arrive while a
	 * test waits and not before.
	 */
	final List<Object[]> reports = new ArrayList<Object[]>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reports.add(new Object[] { msg.arg1, msg.obj });
		}
	};

	/**
	 * A bare activity that is set up. It hosts adapters and tasks and records the activities they
	 * start.
	 */
	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Builds a talker row from an id, a display name and a mobile number; the image URL is always
	 * the same.
	 */
	static VideoList talker(String id, String name, String mobile) {
		VideoList v = new VideoList();
		v.setUserid_video(id);
		v.setUsername(name);
		v.setUsername_video(mobile);
		v.setUserimage("http://www.chatservice.example/images/avatar.png");
		return v;
	}

	@Test
	public void aStoredTalkerRowOpensTheVideoCallWithThatUser() throws Exception {
		DataBaseHelper db = new DataBaseHelper(app);
		db.createDataBase();
		db.openDataBase();
		// The same user id is inserted twice with different names. The count of 2 below expects
		// one row for that id, holding the later name.
		db.insertToTalkr(talker("7", "Ravi", "9813300002"));
		db.insertToTalkr(talker("7", "Ravi Kumar", "9813300002"));
		db.insertToTalkr(talker("8", "Sita", "9813300003"));
		ArrayList<VideoList> rows = new ArrayList<VideoList>();
		Cursor c = db.query("select * from talkr");
		while (c.moveToNext()) {
			// Columns 0, 2 and 3 are read as id, name and mobile and turned back into rows for the
			// adapter.
			rows.add(talker(c.getString(0), c.getString(2), c.getString(3)));
		}
		assertEquals(2, rows.size());
		Activity screen = host();
		View row = new TalkerMainAdapter(screen, rows).getView(0, null, null);
		// The row shows the mobile number first, then the name.
		assertEquals("9813300002 | Ravi Kumar | ", texts(row));
		// Clicking the video part must start an activity that carries the user id as secondid.
		row.findViewById(R.id.relative_video).performClick();
		Intent call = nextStarted(screen);
		assertEquals("7", call.getStringExtra("secondid"));
		// The intent is started for real to check that TalkerActivity accepts it and shows the
		// number.
		TalkerActivity talk = start(TalkerActivity.class, call);
		assertEquals("Video call with 9813300002 | ", texts(talk.findViewById(android.R.id.content)));
	}

	@Test
	public void trafficStatOpens() {
		assertFalse(start(TrafficStatActivity.class, new Intent(app, TrafficStatActivity.class)).isFinishing());
	}

	@Test
	public void tweetTaskPostsAndReportsTheAnswerOrItsFailure() throws Exception {
		String me = newUser("9813300011", "Tara");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", me));
		params.add(new BasicNameValuePair("message", "Hello feed"));
		new TweetAsynckTask(host(), handler, params, "https://www.photofeed.example/index.php/webservices/tweet_insert").execute();
		waitFor(() -> reports.size() == 1);
		assertEquals(30, reports.get(0)[0]);
		assertEquals("yes", reports.get(0)[1]);
		assertEquals("Hello feed", state().getJSONArray("tweets").getJSONObject(0).getString("message"));

		// An unknown path makes the post fail, and the task reports 31 with its fixed failure
		// text.
		new TweetAsynckTask(host(), handler, params, "http://www.photofeed.example/uploads/none").execute();
		waitFor(() -> reports.size() == 2);
		assertEquals(31, reports.get(1)[0]);
		assertEquals("FAILD TO POST DATA", reports.get(1)[1]);
	}

	@Test
	public void oneToOneChatTaskReportsAfterTheReply() throws Exception {
		String me = newUser("9813300021", "Tara");
		// Messages are kept per day. Today's ISO date lets the fetch below find the message stored
		// here.
		String day = "/" + LocalDate.now();
		// urls carries a Base64 path, URL-encoded because Base64 can contain +, / and =. Here
		// sports/football/<user>/<day> stores a message from that user.
		service("POST", "/index.php/discover/", "message=Goal&type=sms&urls="
				+ java.net.URLEncoder.encode(Base64.getEncoder().encodeToString(("sports/football/" + me + day).getBytes()), "UTF-8"));
		RequestParams params = new RequestParams();
		// The fetch path getchat/sports/football/<day> names the same room and day.
		params.put("urls", Base64.getEncoder().encodeToString(("getchat/sports/football" + day).getBytes()));
		new OneToOneChatAsynck(host(), params, handler).execute();
		waitFor(() -> reports.size() == 1);
		// Report 70 carries the parsed rows as obj.
		assertEquals(70, reports.get(0)[0]);
		ArrayList<OneToOneChatModal> rows = (ArrayList<OneToOneChatModal>) reports.get(0)[1];
		assertEquals(1, rows.size());
		assertEquals(me, rows.get(0).getChat_members());
		assertEquals("Goal", rows.get(0).getMessage());

		// From here on, paths ending in chat/ get a non-JSON page with status 200, so the same
		// fetch must report 31 instead of 70.
		failing("chat/", 200);
		new OneToOneChatAsynck(host(), params, handler).execute();
		waitFor(() -> reports.size() == 2);
		assertEquals(31, reports.get(1)[0]);
	}

	@Test
	public void aCommentGoesAsUtf8UnderTheSignedInUserAndAFailedPostGivesNoEarlierReply() throws Exception {
		// Another user is registered before the signed-in one; the comment must still carry the
		// signed-in user's id.
		newUser("9813300031", "Ravi");
		String me = signIn("9813300032", "Tara");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", me));
		params.add(new BasicNameValuePair("message", "Hello feed"));
		new TweetAsynckTask(host(), handler, params, "https://www.photofeed.example/index.php/webservices/tweet_insert").execute();
		waitFor(() -> reports.size() == 1);
		// A local feed item with no comments. The task is given index 0 of this feed and is
		// expected to add the new comment to it.
		GettingTweetModal post = new GettingTweetModal();
		post.setTweet_comment_count("0");
		post.setTweet_comments(new ArrayList<TweetCommentsModal>());
		ArrayList<GettingTweetModal> feed = new ArrayList<GettingTweetModal>();
		feed.add(post);
		List<NameValuePair> comment = new ArrayList<NameValuePair>();
		comment.add(new BasicNameValuePair("userid", me));
		comment.add(new BasicNameValuePair("tweetid", state().getJSONArray("tweets").getJSONObject(0).getString("id")));
		// Non-ASCII text checks that the comment is sent as UTF-8 and comes back unchanged.
		comment.add(new BasicNameValuePair("comment_message", "\u041f\u0440\u0438\u0432\u0435\u0442"));
		new TweetCommentAsynck(host(), comment, handler, 0, feed).execute();
		waitFor(() -> reports.size() == 2);
		// 60 reports the stored comment.
		assertEquals(60, reports.get(1)[0]);
		TweetCommentsModal added = post.getTweet_comments().get(0);
		assertEquals(me + " \u041f\u0440\u0438\u0432\u0435\u0442", added.getUser_id() + " " + added.getMessage());
		// A connection to port 9 on the loopback address fails, and postConnect must then give
		// null rather than an earlier reply.
		assertNull(ServerConnect.postConnect(host(), "https://127.0.0.1:9/index.php/webservices/insert_comment", comment, ""));
	}

	static OneToOneChatModal chat(String members, String message) {
		OneToOneChatModal m = new OneToOneChatModal();
		m.setChat_members(members);
		m.setMessage(message);
		return m;
	}

	@Test
	public void oneToOneRowsShowTextSmileysPicturesAudioVideoAndLocations() throws Exception {
		// The splash loads the smiley map into the application. The test waits for it and copies
		// it into OneToOneChat.responseHashmap before building the adapter.
		start(SplashActivity.class, new Intent());
		waitFor(() -> ((CalrolioApplication) app).getSmileyMap() != null);
		OneToOneChat.responseHashmap = ((CalrolioApplication) app).getSmileyMap();
		String up = "http://www.chatservice.example/uploads/upload";
		ArrayList<OneToOneChatModal> rows = new ArrayList<OneToOneChatModal>();
		// Members are written as <from>to<to> for the adapter's users 1 and 2. Rows from 1 show
		// the suffixed or user2 views, rows from 2 show the plain ones, and the 3to1 row shows
		// nothing.
		rows.add(chat("1to2", "Hi :)"));
		rows.add(chat("2to1", up + "1.jpg"));
		rows.add(chat("2to1", up + "2.mp3"));
		rows.add(chat("1to2", up + "3.mp4"));
		rows.add(chat("2to1", "CurrentLocation:18.52,73.85"));
		rows.add(chat("3to1", "Not ours"));
		Activity screen = host();
		OneToOneChatAdapter1 adapter = new OneToOneChatAdapter1(screen, rows, "1", "2");
		View[] v = new View[rows.size()];
		// The part each row must show, in row order; 0 marks the row that must show none.
		int[] parts = { R.id.user2_text, R.id.showimage, R.id.audio_video, R.id.audio_video2, R.id.map_layout, 0 };
		for (int i = 0; i < v.length; i++) {
			v[i] = adapter.getView(i, null, null);
			// Each row shows exactly one part, or none for the row that involves user 3.
			assertEquals(parts[i] == 0 ? 0 : 1, shownParts(v[i]));
			assertTrue(parts[i] == 0 || v[i].findViewById(parts[i]).getVisibility() == View.VISIBLE);
		}
		TextView mine = (TextView) v[0].findViewById(R.id.user2_text);
		assertTrue(mine.getText().toString().startsWith("Hi "));
		// The smiley in the text becomes an ImageSpan whose source is the smiley's image URL.
		ImageSpan smiley = ((Spanned) mine.getText()).getSpans(0, mine.length(), ImageSpan.class)[0];
		assertEquals("http://www.chatservice.example/images/yellow.png", smiley.getSource());
		v[1].findViewById(R.id.showimage).performClick();
		Intent picture = nextStarted(screen);
		assertEquals(ShowImage.class.getName(), picture.getComponent().getClassName());
		assertEquals(up + "1.jpg", picture.getStringExtra("imagedata"));

		assertEquals("Audio | Play | ", texts(v[2].findViewById(R.id.audio_video)));
		// Audio opens in an outside player through a typed view intent, while video opens in
		// ShowVideo.
		v[2].findViewById(R.id.download_file).performClick();
		Intent audio = nextStarted(screen);
		assertEquals(up + "2.mp3", audio.getDataString());
		assertEquals("audio/*", audio.getType());

		assertEquals("Video | Play | ", texts(v[3].findViewById(R.id.audio_video2)));
		v[3].findViewById(R.id.download_file2).performClick();
		Intent video = nextStarted(screen);
		assertEquals(ShowVideo.class.getName(), video.getComponent().getClassName());
		assertEquals(up + "3.mp4", video.getStringExtra("videourl"));

		// The map button builds a geo: URI from the coordinates after CurrentLocation:.
		v[4].findViewById(R.id.map_button).performClick();
		assertTrue(nextStarted(screen).getDataString().startsWith("geo:18.52,73.85?q="));
	}

	/** How many of a row's parts (text, picture, player, map; either side) are shown. */
	static int shownParts(View row) {
		// Counts across the views of both sides, so a row showing two parts, or none, fails the
		// check against 1.
		int n = 0;
		for (int id : new int[] { R.id.user1_text, R.id.user2_text, R.id.showimage, R.id.showimage2, R.id.audio_video, R.id.audio_video2,
				R.id.map_layout, R.id.map_layout2 }) {
			n += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}
}
