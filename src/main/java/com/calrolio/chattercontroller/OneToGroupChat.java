/*
 * Runs a group chat screen that polls the chat service once a second for one group's history and
 * posts typed messages to it. onCreate reads the smiley map and sticker packs from the
 * application, the user id from LOGINSHARPRE, and the group id and member record from the intent,
 * then starts polling at once. Each reply is parsed into OneToOneChatModal rows. The first reply
 * builds the adapter, and later replies replace the rows only when the count changes. The smile
 * button toggles a sticker pager whose clicks append a sticker's html code to the message field.
 */
package com.calrolio.chattercontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolio.adapter.OneToGroupChatAdapter;
import com.calrolio.application.CalrolioApplication;
import com.calrolio.model.ChatterContactModal;
import com.calrolio.model.OneToOneChatModal;
import com.calrolio.totalgroupchat.CustomPager;
import com.calrolio.totalgroupchat.Parent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;
import com.viewpagerindicator.TabPageIndicator;
import com.galdetec.imageloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneToGroupChat extends Activity implements View.OnClickListener,
		CustomPager.ChildClickListner {
	ListView listview;
	OneToGroupChatAdapter adapter;
	ArrayList<OneToOneChatModal> getlistchat = null;
	String userid, chatter_id, base64_insert, currentDate;
	Button sen_btn_message;
	ImageButton information;
	EditText edit_message_text;
	ImageView smile, pic;
	TextView profile_name1;
	/**
	 * flag stays true until the first poll reply builds the adapter; viewpagerflag tracks whether
	 * the sticker pager is showing.
	 */
	boolean flag = true, viewpagerflag = false;
	/**
	 * Row count of the last applied reply; -5 is never compared, because the first reply takes the
	 * flag branch and sets it.
	 */
	int listsize = -5;
	ViewPager viewpager;
	TabPageIndicator indicator;
	ArrayList<Parent> parentList;
	/**
	 * Static, so it holds the map set by the most recently created instance of this screen.
	 */
	public static HashMap<String, String> responseHashmap;
	ChatterContactModal getmembers;
	public ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onetoonechat);
		imageLoader = new ImageLoader(this);

		CalrolioApplication application = (CalrolioApplication) getApplication();
		responseHashmap = application.getSmileyMap();
		parentList = application.getParentList();

		listview = (ListView) findViewById(R.id.listview);
		edit_message_text = (EditText) findViewById(R.id.edit_message_text);
		edit_message_text.setOnClickListener(this);
		sen_btn_message = (Button) findViewById(R.id.sen_btn_message);
		sen_btn_message.setOnClickListener(this);
		sen_btn_message.setVisibility(View.VISIBLE);
		findViewById(R.id.sen_btn_record_audio).setVisibility(View.GONE);
		findViewById(R.id.attach).setVisibility(View.GONE);
		smile = (ImageView) findViewById(R.id.smile);
		smile.setOnClickListener(this);
		information = (ImageButton) findViewById(R.id.information);
		information.setVisibility(View.VISIBLE);
		information.setOnClickListener(this);
		pic = (ImageView) findViewById(R.id.pic);
		profile_name1 = (TextView) findViewById(R.id.profile_name1);
		viewpager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		userid = getSharedPreferences("LOGINSHARPRE", Context.MODE_PRIVATE)
				.getString("userid", null);
		chatter_id = getIntent().getExtras().getString("chatter_id");
		getmembers = (ChatterContactModal) getIntent().getSerializableExtra(
				"group_members");
		// Spaces in the picture URL are escaped as %20 before loading.
		imageLoader.DisplayImage(getmembers.getUserimage().replaceAll(" ", "%20"), pic);
		profile_name1.setText(getmembers.getUser_name());

		Calendar c = Calendar.getInstance();
		// The date is fixed here, so every poll asks for the history of the day the screen was
		// opened.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = df.format(c.getTime());

		// The send path is onetogroup/<userid>to<chatter_id>/sms, Base64-encoded once and reused.
		// For example, user 7 and group 12 give onetogroup/7to12/sms before encoding.
		String text = "onetogroup/" + userid + "to" + chatter_id + "/sms";
		base64_insert = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);

		// A zero delay runs the first poll on the next pass of the main loop. Each run reposts
		// itself, so polling lasts until onDestroy removes it.
		timerHandler.postDelayed(timerRunnable, 0);
	}

	@Override
	public void onChildClick(Html.ImageGetter imgGetter, String htmlCode) {
		edit_message_text.getText().append(htmlCode);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sen_btn_message) {
			String edittextvalue = edit_message_text.getText().toString();
			// Empty text sends nothing. The field is cleared before the post and the reply is
			// ignored, so a sent message appears only when a later poll returns it.
			if (!edittextvalue.equalsIgnoreCase("")) {
				RequestParams params = new RequestParams();
				params.put("urls", base64_insert);
				params.put("message", edittextvalue);
				params.put("type", "sms");
				edit_message_text.setText("");

				AsyncHttpClient client = new AsyncHttpClient();
				client.post("https://www.chatservice.example/index.php/chat/", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
							}
						});
			}
		}
		// This hides the pager but leaves viewpagerflag set, so if the pager was open, the next
		// smile tap takes the hide branch and a second tap is needed to show it.
		if (v.getId() == R.id.edit_message_text) {
			viewpager.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
		}
		if (v.getId() == R.id.smile) {
			if (viewpagerflag) {
				viewpager.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				viewpagerflag = false;
			} else {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(edit_message_text.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				viewpager.setVisibility(View.VISIBLE);
				// Each opening builds a new CustomPager over the shared sticker packs, with this
				// activity as the sticker click listener, and returns to the first page.
				CustomPager cp = new CustomPager(this, parentList, this);
				CustomPager.ImageAdapter im = cp.new ImageAdapter();
				viewpager.setAdapter(im);
				viewpager.setCurrentItem(0);
				indicator.setViewPager(viewpager);
				indicator.setVisibility(View.VISIBLE);
				viewpagerflag = true;
			}
		}
		if (v.getId() == R.id.information) {
			Intent in = new Intent(this, GroupChatEdit.class);
			in.putExtra("chatter_id", chatter_id);
			in.putExtra("group_member", getmembers);
			startActivity(in);
		}
	}

	/**
	 * The runnable polls and then schedules itself one second later, so polls start about a second
	 * apart whether or not the previous reply has arrived.
	 */
	Handler timerHandler = new Handler();
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			getChatData();
			timerHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the runnable would keep reposting itself and polling after the screen
		// closes.
		timerHandler.removeCallbacks(timerRunnable);
	}

	private void getChatData() {
		// The poll path getgroupchat/<group id>/<date> is Base64-encoded in the same way as the
		// send path.
		String getchat_text = "getgroupchat/" + chatter_id + "/" + currentDate;
		RequestParams params_getchat = new RequestParams();
		params_getchat.put("urls", Base64.encodeToString(getchat_text.getBytes(), Base64.DEFAULT));

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.chatservice.example/index.php/chat/", params_getchat,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						addingDataModal(response);
					}
				});
	}

	/**
	 * If the reply fails to parse part way, arrlist keeps the rows read so far, or none, and is
	 * still applied below.
	 */
	private void addingDataModal(String response) {
		ArrayList<OneToOneChatModal> arrlist = new ArrayList<OneToOneChatModal>();
		try {
			JSONArray jarray = new JSONObject(response).getJSONArray("history");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				OneToOneChatModal onetoonemodal = new OneToOneChatModal();
				onetoonemodal.setChat_members(obj.getString("chat_members"));
				onetoonemodal.setMessage(obj.getString("message"));
				onetoonemodal.setTime(obj.getString("time"));
				arrlist.add(onetoonemodal);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The first reply always builds the adapter, even with no rows. Later replies apply only
		// when the row count differs, so 12 rows followed by 12 rows leaves the list unchanged.
		if (flag) {
			flag = false;
			listsize = arrlist.size();
			getlistchat = arrlist;
			adapter = new OneToGroupChatAdapter(this, getlistchat, userid, chatter_id);
			listview.setAdapter(adapter);
			listview.setSelection(getlistchat.size() - 1);
		} else if (listsize != arrlist.size()) {
			listsize = arrlist.size();
			// The same list object given to the adapter at creation is refilled in place, then
			// passed to update.
			getlistchat.clear();
			getlistchat.addAll(arrlist);
			adapter.update(getlistchat);
			listview.setSelection(getlistchat.size() - 1);
		}
	}
}
