/*
 * Group chat screen for one category chosen by the launching intent. onCreate maps the
 * "checking_type" and "checking_key" extras to a path prefix. It then builds a Base64 "urls" token
 * from that prefix, the user id and today's date, which text and image sends post to the discover
 * endpoint. A main-thread handler reposts a runnable every second that requests today's chat for
 * the same prefix and hands the JSON array to addingDataModal, which builds the list adapter on
 * the first reply and later refreshes only when the row count changes. Separate requests fill an
 * ad flipper and set up a looping broadcast video whose subcategory matches the key, and a smiley
 * pager appends picked HTML to the message box.
 */
package com.calrolio.totalgroupchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.calrolio.application.CalrolioApplication;
import com.calrolio.model.OneToOneChatModal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;
import com.viewpagerindicator.TabPageIndicator;
import com.galdetec.imageloader.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatActivity extends Activity implements View.OnClickListener, CustomPager.ChildClickListner
{
	/**
	 * Created once by addingDataModal on the first poll reply; every later refresh goes through
	 * adapter.update instead of a new adapter.
	 */
	GroupChatAdapter adapter;
	/**
	 * getChatData sets this to a new empty list on every poll, so the adapter only gets the
	 * current rows when addingDataModal refills it and passes it to update.
	 */
	ArrayList<OneToOneChatModal> getlistchat = null;
	/**
	 * Starts at -5, a count no reply can have, so the second reply always triggers a refresh and
	 * records its size; the first reply goes through the flag branch and leaves this unchanged.
	 */
	int listsize = -5;
	/**
	 * True until the first poll reply has created the adapter.
	 */
	boolean flag = true;

	ListView grouplistview;
	/**
	 * Shared by text and image sends, so keys persist between posts; each send must overwrite or
	 * remove what the other left.
	 */
	RequestParams params;
	RequestParams params_getchat;
	/**
	 * Reused for each ad click; "adsid" is overwritten every time.
	 */
	RequestParams parms_click;
	EditText group_edit_message_text;
	Button group_sen_btn_message;
	ImageView group_smile;
	ViewFlipper ads;

	String userid;
	/**
	 * The "checking_key" extra; it selects mainconstant and, with spaces removed, is matched
	 * against broadcast subcategories.
	 */
	String addconst;

	// FOR CAMERA

	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * The request codes tell the camera result apart from the gallery result in onActivityResult.
	 */
	private static final int CAMERA_CAPTURE_GALLARY_REQUEST_CODE = 300;
	public static final int MEDIA_TYPE_IMAGE = 1;
	private static final String IMAGE_DIRECTORY_NAME = "Calrolio";
	ImageButton attach;

	String picturePath = "";
	/**
	 * Target of the camera capture. onSaveInstanceState keeps it, so the path survives if the
	 * activity is recreated while the camera app is open.
	 */
	private Uri fileUri;
	AlertDialog dialog;
	Button cancel;

	String currentDate;
	/**
	 * Built once in onCreate, so it keeps the date of that moment for as long as the screen stays
	 * open.
	 */
	String base64_insert;
	String base64_getchat;
	String insert_constant;
	/**
	 * Category path prefix. If no branch in onCreate matches, it stays null and string
	 * concatenation writes the text "null" into the request paths.
	 */
	String mainconstant;

	private VideoView videoView = null;
	private ProgressBar prog = null;
	private Context ctx = null;
	private MediaController mediaController = null;

	ViewPager viewpager;
	TabPageIndicator indicator;
	Parent parent;
	public String url;
	public static HashMap<String, String> responseHashmap;

	ArrayList<Parent> parentList;
	private CalrolioApplication application;
	/**
	 * True while the smiley pager is showing; group_smile toggles it.
	 */
	boolean viewpagerflag = false;
	public ImageLoader imageLoader;
	/**
	 * Parsed ads in server order; child i of the flipper shows imagelist entry i, which the ad
	 * click relies on.
	 */
	ArrayList<AdsModal> imagelist;
	ArrayList<BroadcostModal> list_of_bradcost;

	HashMap<String, Spanned> editdata = new HashMap<String, Spanned>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.groupchat);
		imageLoader = new ImageLoader(this);
		application = (CalrolioApplication) getApplication();
		responseHashmap = application.getSmileyMap();
		parentList = application.getParentList();

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		list_of_bradcost = new ArrayList<BroadcostModal>();
		grouplistview = (ListView) findViewById(R.id.grouplistview);

		group_edit_message_text = (EditText) findViewById(R.id.group_edit_message_text);
		group_edit_message_text.setOnClickListener(this);
		group_sen_btn_message = (Button) findViewById(R.id.group_sen_btn_message);
		group_sen_btn_message.setOnClickListener(this);
		group_smile = (ImageView) findViewById(R.id.group_smile);
		group_smile.setOnClickListener(this);
		ads = (ViewFlipper) findViewById(R.id.ads);
		ads.setOnClickListener(this);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Formatted once as yyyy-MM-dd and shared by both the insert path and the poll path.
		currentDate = df.format(c.getTime());

		SharedPreferences preferences_login = getSharedPreferences("LOGINSHARPRE", Context.MODE_PRIVATE);
		userid = preferences_login.getString("userid", null);

		// Both extras are required: a missing extras bundle or checking_type throws when it is
		// used below.
		String type_of_checking = getIntent().getExtras().getString("checking_type");
		addconst = getIntent().getExtras().getString("checking_key");

		attach = (ImageButton) findViewById(R.id.attach);
		attach.setOnClickListener(this);

		// The request starts before mainconstant is set, but its callback only reads addconst,
		// which is already assigned above.
		gettingBroadcostList();

		// Each key is compared case-insensitively. The eatout group uses separate ifs instead of
		// else-if, which gives the same result because its keys are all different.
		if (type_of_checking.equalsIgnoreCase("entertain")) {
			if (addconst.equalsIgnoreCase("Movies Debut")) {
				mainconstant = "entertainment/moviesdebut/";
			} else if (addconst.equalsIgnoreCase("Movies Rating")) {
				mainconstant = "entertainment/moviesrating/";
			} else if (addconst.equalsIgnoreCase("Music Debut")) {
				mainconstant = "entertainment/musicdebut/";
			} else if (addconst.equalsIgnoreCase("Music Rating")) {
				mainconstant = "entertainment/musicrating/";
			} else if (addconst.equalsIgnoreCase("Live Movies")) {
				mainconstant = "entertainment/livemovies/";
			} else if (addconst.equalsIgnoreCase("Live Music")) {
				mainconstant = "entertainment/livemusic/";
			}
		}

		if (type_of_checking.equalsIgnoreCase("eatout")) {
			if (addconst.equalsIgnoreCase("Restaurants")) {
				mainconstant = "eatout/restaurant/";
			}

			if (addconst.equalsIgnoreCase("Coffee Shops")) {
				mainconstant = "eatout/coffeeday/";
			}
			if (addconst.equalsIgnoreCase("bakerys")) {
				mainconstant = "eatout/bakerys/";
			}
			if (addconst.equalsIgnoreCase("Take Aways")) {
				mainconstant = "eatout/takeaways/";
			}
			if (addconst.equalsIgnoreCase("Fast Foods")) {
				mainconstant = "eatout/fastfoods/";
			}
		}
		if (type_of_checking.equalsIgnoreCase("myfashion")) {
			if (addconst.equalsIgnoreCase("Local Brands")) {
				mainconstant = "myworld/local/";
			} else if (addconst.equalsIgnoreCase("National Brands")) {
				mainconstant = "myworld/national/";
			} else if (addconst.equalsIgnoreCase("International Brands")) {
				mainconstant = "myworld/international/";
			}

		}
		if (type_of_checking.equalsIgnoreCase("travel")) {
			if (addconst.equalsIgnoreCase("Destination")) {
				mainconstant = "travel/destination/";
			} else if (addconst.equalsIgnoreCase("Tourism")) {
				mainconstant = "travel/tourism/";
			} else if (addconst.equalsIgnoreCase("Holiday")) {
				mainconstant = "travel/holiday/";
			} else if (addconst.equalsIgnoreCase("Beautiful Places")) {
				mainconstant = "travel/beautifulplace/";
			} else if (addconst.equalsIgnoreCase("Beaches")) {
				mainconstant = "travel/beaches/";
			} else if (addconst.equalsIgnoreCase("BestPicks")) {
				mainconstant = "travel/bestpics/";
			} else if (addconst.equalsIgnoreCase("Safe Countries to Travel")) {
				mainconstant = "travel/sct/";
			} else if (addconst.equalsIgnoreCase("Travel Advice")) {
				mainconstant = "travel/traveladvice/";
			}
		}

		if (type_of_checking.equalsIgnoreCase("sports")) {
			if (addconst.equalsIgnoreCase("Football")) {
				mainconstant = "sports/football/";
			} else if (addconst.equalsIgnoreCase("Cricket")) {
				mainconstant = "sports/cricket/";
			} else if (addconst.equalsIgnoreCase("Tennis")) {
				mainconstant = "sports/tennis/";
			} else if (addconst.equalsIgnoreCase("Golf")) {
				mainconstant = "sports/golfs/";
			} else if (addconst.equalsIgnoreCase("Basket Ball")) {
				mainconstant = "sports/basketball/";
			} else if (addconst.equalsIgnoreCase("Formula 1")) {
				mainconstant = "sports/formula1/";
			} else if (addconst.equalsIgnoreCase("MotoGP")) {
				mainconstant = "sports/motogp/";
			} else if (addconst.equalsIgnoreCase("Others")) {
				mainconstant = "sports/others/";
			}
		}

		viewpager = (ViewPager) findViewById(R.id.pager1);
		indicator = (TabPageIndicator) findViewById(R.id.indicator1);
		// Touching the list hides the smiley pager; returning false leaves the touch to the list
		// so it still scrolls.
		grouplistview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewpager.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				return false;
			}
		});

		// For example, "sports/cricket/" with user "42" gives "sports/cricket/42/" followed by
		// currentDate.
		insert_constant = mainconstant + userid + "/" + currentDate;
		byte[] data = null;
		try {
			data = insert_constant.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Base64.DEFAULT wraps lines and ends the text with a newline, and that newline is part of
		// the posted value.
		base64_insert = Base64.encodeToString(data, Base64.DEFAULT);

		params = new RequestParams();
		parms_click = new RequestParams();

		// CALLING ALL ADS
		AsyncHttpClient client1 = new AsyncHttpClient();
		// A "response" of "no" hides the flipper. Otherwise each detail becomes an ImageView child
		// in order; a reply without "response" leaves the flipper empty.
		client1.post("https://service.example/index.php/webservices/get_all_ads", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {

					JSONObject jobj = new JSONObject(response);
					if (jobj.has("response")) {
						if (jobj.getString("response").equalsIgnoreCase("no")) {

							ads.setVisibility(View.GONE);
						} else {
							JSONArray jarray = jobj.getJSONArray("details");

							imagelist = new ArrayList<AdsModal>();
							for (int i = 0; i < jarray.length(); i++) {
								AdsModal adsmodal = new AdsModal();

								JSONObject obj = jarray.getJSONObject(i);

								adsmodal.setAds_image(obj.getString("ads_image"));
								adsmodal.setAds_link(obj.getString("ads_link"));
								adsmodal.setAds_id(obj.getString("ads_id"));

								imagelist.add(adsmodal);

							}
							for (int i = 0; i < imagelist.size(); i++) {
								ImageView imageView = new ImageView(GroupChatActivity.this);
								// Spaces are escaped as %20 so the ad image address loads as a
								// URL.
								imageLoader.DisplayImage(imagelist.get(i).getAds_image()
										.replaceAll(" ", "%20"), imageView);

								ads.addView(imageView);
							}
							// Automatic flipping every 3000 ms starts only with two or more ads; a
							// single ad just stays shown.
							if (imagelist.size() > 1) {
								ads.setAutoStart(true);
								ads.setFlipInterval(3000);
								ads.startFlipping();
							}

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

		// Item 0 launches the camera with EXTRA_OUTPUT, so the full image is written to fileUri;
		// any other item opens the gallery picker.
		String items[] = { "From Camera", "From Gallary" };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// start the image capture Intent
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

					startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
					dialog.cancel();
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, CAMERA_CAPTURE_GALLARY_REQUEST_CODE);
				}
			}

		});
		dialog = builder.create();
		
		// A delay of 0 makes the first poll run as soon as the main thread is free, and the
		// runnable then reschedules itself.
		timerHandler.postDelayed(timerRunnable, 0);

	}

	/**
	 * Created during field initialisation on the main thread, so the polling runnable runs on the
	 * UI thread.
	 */
	Handler timerHandler = new Handler();
	// Polls the chat every second until the activity is destroyed
	Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {

			getChatData();

			// Each tick starts a new request without waiting for the previous one, so replies can
			// arrive in any order.
			timerHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Loads all broadcasts, keeps the link of the entry whose subcategory equals addconst without
	 * spaces ("Live Music" matches "LiveMusic") and prepares the video view with it. If nothing
	 * matches, url is null, the call on it throws, and the empty catch ends the callback with no
	 * video.
	 */
	private void gettingBroadcostList() {
		AsyncHttpClient client2 = new AsyncHttpClient();
		client2.post("https://service.example/index.php/webservices/get_all_broadcasts",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						try {

							JSONObject jobj = new JSONObject(response);

							JSONArray jarray = jobj.getJSONArray("details");

							for (int i = 0; i < jarray.length(); i++) {
								BroadcostModal broadmodal = new BroadcostModal();

								JSONObject obj = jarray.getJSONObject(i);

								if (obj.has("broadcast_sub_category"))
									broadmodal.setBroadcast_sub_category(obj
											.getString("broadcast_sub_category"));
								if (obj.has("broadcast_main_category"))
									broadmodal.setBroadcast_main_category(obj
											.getString("broadcast_main_category"));
								if (obj.has("broadcast_link"))
									broadmodal.setBroadcast_link(obj
											.getString("broadcast_link"));



								list_of_bradcost.add(broadmodal);

							}

							// The loop does not stop at a match, so when several entries match,
							// the last one wins.
							for (int i = 0; i < list_of_bradcost.size(); i++) {
								
								String str = addconst.replace(" ", "");
								if (str.equalsIgnoreCase(list_of_bradcost.get(i).getBroadcast_sub_category())) {
									url = list_of_bradcost.get(i).getBroadcast_link();

								}
							}
							
							if (!url.equalsIgnoreCase("")) {
								ctx = GroupChatActivity.this;
								prog = (ProgressBar) findViewById(R.id.prog); 
								videoView = (VideoView) findViewById(R.id.video);
								Uri video = Uri.parse(url);

								mediaController = new MediaController(GroupChatActivity.this);

								mediaController.setAnchorView(videoView);
								videoView.setVideoURI(video);
								videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer mp, int what,
											int extra) {
										Toast.makeText(ctx, "Error occured", Toast.LENGTH_SHORT).show();
										return false;
									}
								});
								// Playback starts only once the stream is prepared, and the
								// spinner is hidden at that point.
								videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										prog.setVisibility(View.GONE);
										videoView.start();
									}
								});

								// Restarting on completion makes the broadcast loop for as long as
								// the screen is open.
								videoView
										.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(MediaPlayer mp) {
												prog.setVisibility(View.GONE);
												videoView.start();
											}
										});
							}

						} catch (Exception e) {
						}
					}
				});

	}

	@Override
	public void onClick(View v) {

		// The checks are separate ifs rather than else-if, which is equivalent because a view has
		// only one id.
		if (v.getId() == R.id.group_sen_btn_message) {

			String edittextvalue = group_edit_message_text.getText().toString();

			// An empty box sends nothing, but text of only spaces is still sent.
			if (!group_edit_message_text.getText().toString().equalsIgnoreCase("")) {
				params.put("urls", base64_insert);
				params.put("message", edittextvalue);
				params.put("type", "sms");
				// Drops a file left by an earlier image send, so the text post carries no
				// attachment.
				params.remove("userfile");
				group_edit_message_text.setText("");

				AsyncHttpClient client = new AsyncHttpClient();
				client.post("https://service.example/index.php/discover/", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {

								// The reply is ignored; the new message shows up through the next
								// poll.
								if (response.equalsIgnoreCase("1")) {
								}
							}
						});
			}

		}

		if (v.getId() == R.id.ads) {

			if (imagelist != null && imagelist.size() > 0) {
				// The displayed child index is also the index into imagelist, as both were filled
				// in the same order.
				int i = ads.getDisplayedChild();
				String id = imagelist.get(i).getAds_id();

				parms_click.put("adsid", id);

				AsyncHttpClient client = new AsyncHttpClient();
				client.post("https://service.example/index.php/webservices/ads_click",
						parms_click, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {

								// The ad link opens only after the click report succeeds; the
								// captured index i selects which ad's link is used.
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
										.parse(imagelist.get(i).getAds_link()));
								startActivity(browserIntent);
							}
						});

			}

		}

		if (v.getId() == R.id.attach) {

			dialog.show();

		}
		if (v.getId() == R.id.group_edit_message_text) {
			viewpager.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
		}

		if (v.getId() == R.id.group_smile) {

			// Each tap toggles the pager; opening it first hides the soft keyboard so the pager
			// has room.
			if (viewpagerflag) {
				viewpager.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				viewpagerflag = false;
			} else {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				viewpager.setVisibility(View.VISIBLE);

				// The pager is rebuilt on each opening with this activity as the listener, so
				// picked smileys reach onChildClick.
				CustomPager cp = new CustomPager(this, parentList, this);
				CustomPager.ImageAdapter im = cp.new ImageAdapter();
				viewpager.setAdapter(im);
				viewpager.setCurrentItem(0);
				indicator.setViewPager(viewpager);
				indicator.setVisibility(View.VISIBLE);
				viewpagerflag = true;
			}

		}

	}

	/**
	 * Requests "getchat/" + mainconstant + currentDate, for example "getchat/sports/cricket/" plus
	 * the date. The user id is left out, so the reply covers the whole group.
	 */
	private void getChatData() {
		String getchat_text = "getchat/" + mainconstant + currentDate;

		byte[] data1 = null;
		try {
			data1 = getchat_text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		base64_getchat = Base64.encodeToString(data1, Base64.DEFAULT);

		params_getchat = new RequestParams();
		params_getchat.put("urls", base64_getchat);

		getlistchat = new ArrayList<OneToOneChatModal>();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://service.example/index.php/discover/", params_getchat,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						addingDataModal(response);
						System.out.println("Groupchatrespose" + response);
					}

				});

	}

	/**
	 * Parses the reply into rows, leaving any missing key unset. A JSONException keeps the rows
	 * parsed before it, so a non-array reply gives an empty list.
	 */
	private void addingDataModal(String response) {

		ArrayList<OneToOneChatModal> arrlist = new ArrayList<OneToOneChatModal>();
		try {
			JSONArray jarray = new JSONArray(response);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				OneToOneChatModal onetoonemodal = new OneToOneChatModal();
				if (obj.has("chat_members"))
					onetoonemodal.setChat_members(obj.getString("chat_members"));
				if (obj.has("message"))
					onetoonemodal.setMessage(obj.getString("message"));
				if (obj.has("time"))
					onetoonemodal.setTime(obj.getString("time"));
				if (obj.has("member_name"))
					onetoonemodal.setMember_name(obj.getString("member_name"));

				arrlist.add(onetoonemodal);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (flag) {
			flag = false;
			getlistchat = arrlist;
			adapter = new GroupChatAdapter(this, getlistchat, userid);
			grouplistview.setAdapter(adapter);
			// Scrolls to the newest row; with no rows this passes -1.
			grouplistview.setSelection(getlistchat.size() - 1);
		} else if (listsize != arrlist.size()) {
			listsize = arrlist.size();
			getlistchat.clear();
			getlistchat.addAll(arrlist);
			adapter.update(getlistchat);
			grouplistview.setSelection(getlistchat.size() - 1);
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops further polls; requests already in flight still deliver their replies afterwards.
		timerHandler.removeCallbacks(timerRunnable);
	};

	// === CAMERA===

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// get the file url
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	// Activity Results
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The camera wrote the image to fileUri, so its path is the file to upload.
				picturePath = fileUri.getPath();

				sendingGallaryImage();

			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled Image capture
				Toast.makeText(getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT).show();
			} else {
				// failed to capture image
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CAMERA_CAPTURE_GALLARY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The gallery returns a content URI; the DATA column query turns it into a file
				// path that File can open.
				fileUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Get the cursor
				Cursor cursor = getContentResolver().query(fileUri,
						filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();

				sendingGallaryImage();
			}

		}
	}

	/**
	 * Reuses the shared params, so a "message" from an earlier text send is posted again with the
	 * image. If the file is missing, put throws after "urls" is set, the exception is logged, and
	 * the post still goes out without the new file and type.
	 */
	private void sendingGallaryImage() {
		try {
			params.put("urls", base64_insert);
			params.put("userfile", new File(picturePath));
			params.put("type", "image");
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://service.example/index.php/discover/", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

					}

				});
	}

	/*
	 * Creating file uri to store image/video
	 */
	public Uri getOutputMediaFileUri(int type) {
		// Uri.fromFile receives whatever getOutputMediaFile returns, including null.
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Builds Pictures/Calrolio/IMG_yyyyMMdd_HHmmss.jpg in public external storage. It returns null
	 * if the folder cannot be created or the type is not MEDIA_TYPE_IMAGE; two captures in the
	 * same second get the same name.
	 */
	private static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile = null;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}

		else {
			return null;
		}
		return mediaFile;
	}

	@Override
	public void onChildClick(Html.ImageGetter imgGetter, String updatedHTMLData) {
		group_edit_message_text.getText().append(updatedHTMLData);
	}
}
