/*
 * Runs a one-to-one chat screen between the logged-in user and one other member, talking to a
 * remote chat service over HTTP. onCreate wires the views, posts a status check and starts
 * timerRunnable, which calls getChatData every second. Each reply goes through addingDataModal,
 * which fills the list and the online or typing labels. Outgoing text, location, contacts, images,
 * audio and video are all posted to the same chat endpoint using the Base64 route in
 * base64_insert, which onCreate computes before any send can happen. The fields currentDate,
 * params, picturePath and fileUri are shared between callbacks, so the order in which handlers
 * assign them decides what each request carries.
 */
package com.calrolio.chattercontroller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolio.adapter.ContactSendingAdapter;
import com.calrolio.adapter.OneToOneChatAdapter;
import com.calrolio.application.CalrolioApplication;
import com.calrolio.model.ChatterContactModal;
import com.calrolio.model.OneToOneChatModal;
import com.calrolio.totalgroupchat.CustomPager;
import com.calrolio.totalgroupchat.Parent;
import com.calrolio.utils.GPSTracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;
import com.viewpagerindicator.TabPageIndicator;
import com.galdetec.imageloader.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own buttons and as the emoji pager's child-click listener,
 * which feeds picked codes into the message box.
 */
public class OneToOneChat extends Activity implements View.OnClickListener,
		CustomPager.ChildClickListner {
	ListView listview;
	OneToOneChatAdapter adapter;
	/**
	 * Rows shown by the adapter; getChatData replaces it with an empty list before each poll, and
	 * addingDataModal refills it from the reply.
	 */
	ArrayList<OneToOneChatModal> getlistchat = null;
	;
	String userid;
	RequestParams params;
	Button sen_btn_message, previous_data, current_data;
	ImageButton attach, information;

	EditText edit_message_text;
	ImageView smile, pic, group_smile;
	TextView profile_name1, currentdate_show, status_onoff, typing_onoff;
	/**
	 * flag stays true until the first history reply builds the adapter; viewpagerflag records
	 * whether the emoji pager is open and is flipped by the smile button.
	 */
	boolean flag = true, viewpagerflag = false;
	ViewPager viewpager;
	TabPageIndicator indicator;
	private CalrolioApplication application;
	Parent parent;
	ArrayList<Parent> parentList;
	Button sen_btn_record_audio;
	RelativeLayout relative_edit_smile;
	/**
	 * chatter_id is the other member; base64_insert and base64_getchat are the encoded send and
	 * fetch routes; currentDate is the yyyy-MM-dd day being polled.
	 */
	String chatter_id, base64_insert, base64_getchat, text,
			currentDate;
	/**
	 * Static, so every instance shares the smiley map taken from the application in onCreate.
	 */
	public static HashMap<String, String> responseHashmap;
	HashMap<String, Spanned> editdata  = new HashMap<String, Spanned>();
	
	/**
	 * Static list of "name,number" strings, rebuilt by getContactNumbers and handed to
	 * ContactSendingAdapter.
	 */
	public static ArrayList<String> arr;
	private PopupWindow pwindo;
	ListView contactlistfollow;

	GPSTracker gps;
	TextView recordTimer;
	LinearLayout ll_action;
	RequestParams check_status_on,deleting_typing,ready_typing,params_getchat;
	public ImageLoader imageLoader;
	ChatterContactModal getmembers;

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_GALLARY_AUDIO_REQUEST_CODE = 200;
	private static final int CAMERA_CAPTURE_GALLARY_REQUEST_CODE = 300;
	private static final int CAMERA_GALLARY_VIDEO_REQUEST_CODE = 400;

	// directory name to store captured images and videos
	private static final String IMAGE_DIRECTORY_NAME = "WowApp";
	/**
	 * For the camera this is the target file chosen before launch; for gallery, audio and video
	 * picks it is the URI returned in the result.
	 */
	private Uri fileUri; // file url to store image/video
	/**
	 * Row count of the last applied refresh; -5 can never equal a list size, so the first
	 * comparison after the adapter is built always refreshes.
	 */
	int listsize = -5;
	/**
	 * Static and in dd-MM-yyyy form by default; overwritten by the date of every history row, so
	 * the last row of the latest reply wins, and previous_data reads it.
	 */
	public static String timeconstant = "01-01-2014";
	private MediaRecorder myAudioRecorder;
	/**
	 * Local file path of the media about to be uploaded, set either by onActivityResult or by the
	 * audio recorder.
	 */
	String picturePath = "";
	/**
	 * Static; set to 1 once the keyboard-hidden branch has run and reset to 0 whenever the
	 * keyboard shows, so the hidden-state work happens once per hide.
	 */
	static int flag1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onetoonechat);
		ll_action = (LinearLayout) findViewById(R.id.ll_action);
		imageLoader = new ImageLoader(this);

		application = (CalrolioApplication) getApplication();
		responseHashmap = application.getSmileyMap();
		parentList = application.getParentList();

		smile = (ImageView) findViewById(R.id.smile);
		smile.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		edit_message_text = (EditText) findViewById(R.id.edit_message_text);
		edit_message_text.setOnClickListener(this);
		sen_btn_message = (Button) findViewById(R.id.sen_btn_message);
		sen_btn_message.setOnClickListener(this);
		attach = (ImageButton) findViewById(R.id.attach);
		attach.setOnClickListener(this);
		information = (ImageButton) findViewById(R.id.information);
		information.setVisibility(View.INVISIBLE);
		pic = (ImageView) findViewById(R.id.pic);
		profile_name1 = (TextView) findViewById(R.id.profile_name1);
		status_onoff = (TextView) findViewById(R.id.status_onoff);
		typing_onoff = (TextView) findViewById(R.id.typing_onoff);

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = df.format(c.getTime());
		// Null when no login was stored; the value is embedded in every route and typing request.
		userid = getSharedPreferences("LOGINSHARPRE", Context.MODE_PRIVATE)
				.getString("userid", null);
		// The starting intent has to carry chatter_id and a ChatterContactModal under
		// "singe_members"; the header picture and name come from that model, with spaces in the
		// image URL turned into %20 before loading.
		chatter_id = getIntent().getExtras().getString("chatter_id");
		getmembers = (ChatterContactModal) getIntent().getSerializableExtra(
				"singe_members");
		String userimage_str = getmembers.getUserimage();
		imageLoader.DisplayImage(userimage_str.replaceAll(" ", "%20"), pic);
		profile_name1.setText(getmembers.getUser_name().toString());

		// Check status other chat members

		check_status_on = new RequestParams();
		// Asks the service whether the other member is online; any status_message other than
		// "offline", compared case-insensitively, shows "online".
		check_status_on.put("uid", chatter_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.chatserver.example/index.php/webservices/check_status",
				check_status_on, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						String status_message = null;
						try {
							JSONObject jobj = new JSONObject(response);
							if (jobj.has("status_message")) {
								status_message = jobj.getString("status_message");
							}
							if (jobj.has("last_visited_time")) {
								String last = jobj.getString("last_visited_time");
							}
							if (status_message.equalsIgnoreCase("offline")) {
								status_onoff.setText("offline");
							} else {
								status_onoff.setText("online");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		viewpager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		// Touching the list closes the emoji pager and tells the server this user stopped typing;
		// returning false lets the list still scroll.
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewpager.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				deleting_typing = new RequestParams();
				deleting_typing.put("rec", chatter_id);
				deleting_typing.put("sen", userid);
				AsyncHttpClient client = new AsyncHttpClient();
				client.post("https://www.chatserver.example/index.php/webservices/typing_del", deleting_typing,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
							}
						});
				return false;
			}
		});
		// Touching the message box posts a typing notice with rec as the other member and sen as
		// this user; returning false lets the EditText handle the touch as usual.
		edit_message_text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ready_typing = new RequestParams();
				ready_typing  = new RequestParams();
				ready_typing .put("rec", chatter_id);
				ready_typing .put("sen", userid);
				AsyncHttpClient client = new AsyncHttpClient();
				client.post("https://www.chatserver.example/index.php/webservices/typing", ready_typing ,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
							}
						});
				return false;
			}
		});

		// Date wise data shows--

		currentdate_show = (TextView) findViewById(R.id.currentdate_show);
		previous_data = (Button) findViewById(R.id.previous_data);
		previous_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The date part before the first space has its dash fields reversed: the default
				// "01-01-2014" becomes "2014-01-01", which parses as yyyy-MM-dd and, stepped back
				// one day, gives "2013-12-31".
				String timestampdate = timeconstant.split(" ")[0];
				String date[] = timestampdate.split("-");
				String time_change = timestampdate.split("-")[2] + "-"
						+ timestampdate.split("-")[1] + "-"
						+ timestampdate.split("-")[0];
				currentDate = time_change;

				String dt = currentDate; // Start date
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = Calendar.getInstance();
				try {
					c.setTime(sdf.parse(dt));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				c.add(Calendar.DATE, -1); // go back one day
				dt = sdf.format(c.getTime()); // dt is now the new date
				currentDate = dt;
				// Fetches at once; because timerRunnable reads currentDate on every tick, polling
				// stays on the earlier day until current_data resets it.
				getChatData();
			}
		});
		current_data = (Button) findViewById(R.id.current_data);
		current_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only resets currentDate to today; the next timerRunnable tick fetches that day.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				currentDate = df.format(c.getTime());
			}
		});

		ll_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getApplicationContext(), UserProfile.class);
				in.putExtra("uid", userid);
				in.putExtra("mid", chatter_id);
				startActivity(in);
			}
		});

		// With userid "7" and chatter_id "9" the route is "onetoone/7to9/sms"; Base64.DEFAULT
		// wraps lines and ends the encoding with a newline, which is sent as-is.
		text = "onetoone/" + userid + "to" + chatter_id + "/sms";
		byte[] data = null;
		try {
			data = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		base64_insert = Base64.encodeToString(data, Base64.DEFAULT);

		params = new RequestParams();

		sen_btn_record_audio = (Button) findViewById(R.id.sen_btn_record_audio);
		sen_btn_record_audio.setOnTouchListener(listener);
		recordTimer = (TextView) findViewById(R.id.recordTimer);
		relative_edit_smile = (RelativeLayout) findViewById(R.id.relative_edit_smile);
		
		// Starts polling with no delay; the runnable reschedules itself each second until
		// onDestroy removes it.
		timerHandler.postDelayed(timerRunnable, 0);

		
		// Soft keyboard calculation....
		final View activityRootView = findViewById(R.id.activityRoot);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						// heightDiff is the part of the screen the activity root does not cover;
						// above 100 pixels it is taken as the keyboard being open, e.g. a 1920
						// root with an 1100 activity gives 820, so the send button replaces the
						// mic button.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						if (heightDiff > 100) {
							flag1 = 0;
							sen_btn_record_audio.setVisibility(View.GONE);
							sen_btn_message.setVisibility(View.VISIBLE);

						} else 
						{
							// When the keyboard goes away, the mic button returns and typing_del
							// is posted once; flag1 stops repeated layout passes from posting
							// again.
							if (flag1 == 0) {
								flag1 = 1;
								sen_btn_record_audio.setVisibility(View.VISIBLE);
								sen_btn_message.setVisibility(View.GONE);
								deleting_typing = new RequestParams();
								deleting_typing.put("rec", chatter_id);
								deleting_typing.put("sen", userid);
								AsyncHttpClient client = new AsyncHttpClient();
								client.post("https://www.chatserver.example/index.php/webservices/typing_del", deleting_typing,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(String response) {
											}
										});

							}
						}
					}
				});
	}

	@Override
	public void onChildClick(Html.ImageGetter imgGetter,
			String htmlCode) {
		// Appends the HTML code as plain characters at the end of the message box, not at the
		// cursor.
		edit_message_text.getText().append(htmlCode);
	}
	
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app writes to fileUri, and this activity may be recreated while it is in
		// front; saving the URI lets onActivityResult still find the captured file.
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sen_btn_message) {
			// typing_del is posted on every press of send, even when the box is empty.
			deleting_typing = new RequestParams();
			deleting_typing.put("rec", chatter_id);
			deleting_typing.put("sen", userid);
			AsyncHttpClient client1 = new AsyncHttpClient();
			client1.post("https://www.chatserver.example/index.php/webservices/typing_del", deleting_typing,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
						}
					});
			final String edittextvalue = edit_message_text.getText().toString();
			// An empty box sends nothing; otherwise the box is cleared before the post, so the
			// text leaves the box whatever the reply.
			if (!edit_message_text.getText().toString().equalsIgnoreCase("")) {
				params = new RequestParams();
				params.put("urls", base64_insert);
				params.put("message", edittextvalue);
				params.put("type", "sms");
				edit_message_text.setText("");

				AsyncHttpClient client = new AsyncHttpClient();
				client.post("https://www.chatserver.example/index.php/chat/", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {

								if (response.equalsIgnoreCase("1")) {
								}
							}
						});
			}
		}
		if (v.getId() == R.id.edit_message_text) {
			viewpager.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
		}

		if (v.getId() == R.id.smile) {
			// Second press closes the pager and restores the mic button; first press hides the
			// keyboard and builds a fresh CustomPager adapter over parentList each time, opening
			// on page 0.
			if (viewpagerflag == true) {

				sen_btn_record_audio.setVisibility(View.VISIBLE);
				sen_btn_message.setVisibility(View.GONE);
				viewpager.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				viewpagerflag = false;

			} else {
				sen_btn_record_audio.setVisibility(View.GONE);
				sen_btn_message.setVisibility(View.VISIBLE);
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				viewpagerflag = true;
				viewpager.setVisibility(View.VISIBLE);
				CustomPager cp = new CustomPager(this, parentList, this);
				CustomPager.ImageAdapter im = cp.new ImageAdapter();
				viewpager.setAdapter(im);
				viewpager.setCurrentItem(0);
				indicator.setViewPager(viewpager);
				indicator.setVisibility(View.VISIBLE);
			}
		}
		// Shows a chooser with six sources; each button starts its own flow and dismisses the
		// dialog.
		if (v.getId() == R.id.attach) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.row_audio);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setTitle("Choose from.....");

			ImageButton gallary_img = (ImageButton) dialog
					.findViewById(R.id.gallary_img);
			gallary_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,
							CAMERA_CAPTURE_GALLARY_REQUEST_CODE);
					dialog.dismiss();
				}
			});

			ImageButton cameraPic = (ImageButton) dialog
					.findViewById(R.id.cameraPic);
			cameraPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The target file is allocated before launch so the result handler knows where
					// the picture went.
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent,
							CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
					dialog.dismiss();
				}
			});

			ImageButton audioUpload = (ImageButton) dialog
					.findViewById(R.id.audioUpload);
			audioUpload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setType("audio/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent,
							"Select Audio "),
							CAMERA_GALLARY_AUDIO_REQUEST_CODE);
					dialog.dismiss();
				}
			});

			ImageButton videoUpload = (ImageButton) dialog
					.findViewById(R.id.videoUpload);
			videoUpload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setType("video/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent,
							"Select a Video "),
							CAMERA_GALLARY_VIDEO_REQUEST_CODE);
					dialog.dismiss();
				}
			});

			ImageButton mapview = (ImageButton) dialog
					.findViewById(R.id.mapview);
			mapview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gps = new GPSTracker(OneToOneChat.this);
					// The location is sent only when the tracker can supply one; otherwise the
					// dialog stays open and nothing is posted.
					if (gps.canGetLocation()) {

						double latitude = gps.getLatitude();
						double longitude = gps.getLongitude();
						dialog.dismiss();
						uploadmap(latitude, longitude);
					}
				}
			});

			ImageButton contactimg = (ImageButton) dialog
					.findViewById(R.id.contactimg);
			contactimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					initiatePopupWindow();
				}
			});

			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery pick returns a content URI; its DATA column on the first row gives the file
		// path that is uploaded.
		if (requestCode == CAMERA_CAPTURE_GALLARY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				fileUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(fileUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				sendingGallaryImage();
			}
		}

		// A camera result is read from fileUri, set before launch or restored from the saved
		// state, rather than from the returned intent.
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				picturePath = fileUri.getPath();
				sendingGallaryImage();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == CAMERA_GALLARY_AUDIO_REQUEST_CODE) {
			// Audio and video picks are turned into file paths by getPath before their upload.
			if (resultCode == RESULT_OK) {
				fileUri = data.getData();
				picturePath = getPath(fileUri);
				System.out.println("AUDIO" + picturePath);
				uploadAudio();
			}
		} else if (requestCode == CAMERA_GALLARY_VIDEO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				fileUri = data.getData();
				picturePath = getPath(fileUri);
				uploadVideo();
			}
		}
	}

	//Uploading map
	private void uploadmap(double latitude, double longitude) {
		params = new RequestParams();
		params.put("urls", base64_insert);
		// For latitude 12.5 and longitude 77.25 the text is "CurrentLocation:12.5,77.25", sent
		// with type sms like typed text.
		params.put("message", "CurrentLocation:" + latitude + ","
				+ longitude);
		params.put("type", "sms");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.chatserver.example/index.php/chat/",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
					}
				});
	}

	/**
	 * Reads the DATA column for the URI through managedQuery, which ties the cursor to the
	 * activity lifecycle, and returns the value from the first row.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Puts its keys onto the current params object rather than a new one, so keys it does not set
	 * stay from whatever request last assigned params. A missing file is only logged and the post
	 * still goes out; the outcome is only logged.
	 */
	private void uploadVideo() {
		try {
			params.put("urls", base64_insert);
			params.put("userfile", new File(picturePath));
			params.put("type", "video");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.chatserver.example/index.php/chat/", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, String s) {
						Log.d("Debug", "Success: " + s);
					}

					@Override
					public void onFailure(Throwable throwable) {
						Log.d("Debug", "Failed: " + throwable.toString());
					}

					@Override
					public void onFailure(Throwable throwable, String s) {
						Log.d("Debug", "Failed: " + s);
					}
				});
	}

	/**
	 * Used both for picked audio files and for recordings from the mic button; it reuses the
	 * shared params object the same way uploadVideo does.
	 */
	private void uploadAudio() {
		try {
			params.put("urls", base64_insert);
			params.put("userfile", new File(picturePath));
			params.put("type", "audio");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.chatserver.example/index.php/chat/", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}

					@Override
					public void onSuccess(int i, String s) {
						Log.d("Debug", "Success: " + s);
					}

					@Override
					public void onFailure(Throwable throwable) {
						Log.d("Debug", "Failed: " + throwable.toString());
					}

					@Override
					public void onFailure(Throwable throwable, String s) {
						Log.d("Debug", "Failed: " + s);
					}
				});
	}

	// Uploading gallary image upload
	private void sendingGallaryImage() {
		try {
			params.put("urls", base64_insert);
			params.put("userfile", new File(picturePath));
			params.put("type", "image");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.chatserver.example/index.php/chat/", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
					}
				});
	}

	// Parses the chat history response and refreshes the list
	private void addingDataModal(String str_converstion) {

		// Builds a fresh list for every reply, so each poll replaces the whole conversation for
		// currentDate.
		ArrayList<OneToOneChatModal> arrlist = new ArrayList<OneToOneChatModal>();

		try {
			JSONObject jo = new JSONObject(str_converstion);
			if (jo.has("app_status")) {
				String app_status = jo.getString("app_status");
			}
			JSONArray jarray = jo.getJSONArray("history");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				System.out.println(jarray.length());
				OneToOneChatModal onetoonemodal = new OneToOneChatModal();
				if (obj.has("chat_members")) {
					onetoonemodal.setChat_members(obj.getString("chat_members"));
				}
				if (obj.has("message")) {
					onetoonemodal.setMessage(obj.getString("message"));
					System.out.println(obj.getString("message"));
				}
				if (obj.has("time")) {
					onetoonemodal.setTime(obj.getString("time"));
				}
				if (obj.has("date")) {
					onetoonemodal.setDate(obj.getString("date"));
				}
				if (obj.has("istyping")) {
					onetoonemodal.setIstyping(obj.getString("istyping"));
				}

				// A missing app_status throws here and ends the loop; the catch below then lets
				// the rows parsed so far be shown.
				onetoonemodal.setApp_status(jo.getString("app_status"));
				arrlist.add(onetoonemodal);

				// Every row overwrites timeconstant, the date label and the status labels, so
				// after the loop they reflect the last row.
				timeconstant = obj.getString("date");
				String timestampdate = timeconstant.split(" ")[0];
				currentdate_show.setText(timestampdate);

				// An istyping of "0" shows online or offline from the top-level app_status, where
				// "0" means offline; any other value shows "is typing...".
				if (obj.getString("istyping").equalsIgnoreCase("0")) {

					if (jo.getString("app_status").equalsIgnoreCase("0")) {
						typing_onoff.setText("offline");
						status_onoff.setVisibility(View.GONE);
					} else {
						typing_onoff.setText("online");
						status_onoff.setVisibility(View.GONE);
					}
				} else {
					typing_onoff.setText("is typing...");
					status_onoff.setVisibility(View.GONE);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The first reply builds the adapter and scrolls to the last row.
		if (flag == true) {
			flag = false;
			getlistchat = arrlist;
			adapter = new OneToOneChatAdapter(this, getlistchat, userid,
					chatter_id);
			listview.setAdapter(adapter);
			listview.setSelection(getlistchat.size() - 1);

		} else {
			// Later replies refresh only when the row count changed: with listsize 12, a reply of
			// 12 rows is skipped and one of 13 refreshes and sets listsize to 13.
			if (listsize != arrlist.size()) {
				listsize = arrlist.size();
				getlistchat.clear();
				getlistchat.addAll(arrlist);
				adapter.update(getlistchat);
				listview.setSelection(getlistchat.size() - 1);
			}
		}
	}

	/**
	 * Polls for history every second, starting in onCreate and ending in onDestroy.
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
		// Without this the runnable would keep polling after the activity is gone.
		timerHandler.removeCallbacks(timerRunnable);
	}

	private void getChatData() {
		// With userid "7" and chatter_id "9" this becomes "getchat/7to9/" followed by currentDate,
		// then Base64 encoded.
		String getchat_text = "getchat/" + userid + "to" + chatter_id + "/"
				+ currentDate;
		byte[] data1 = null;
		try {
			data1 = getchat_text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		base64_getchat = Base64.encodeToString(data1, Base64.DEFAULT);
		params_getchat = new RequestParams();
		params_getchat.put("urls", base64_getchat);
		getlistchat = new ArrayList<OneToOneChatModal>();

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.chatserver.example/index.php/chat/", params_getchat,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// Every successful reply, including replies to overlapping polls, is
						// passed to addingDataModal in arrival order.
						addingDataModal(response);
						System.out.println(response);
					}
				});
	}

	/**
	 * Audio recording functionlity
	 */
	public View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(final View v, final MotionEvent ev) {
			// On press, the input row is replaced by the timer and a new recording starts into a
			// fixed file on external storage, overwriting the previous one; any earlier recorder
			// is released first.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {

				try {
					relative_edit_smile.setVisibility(View.GONE);
					recordTimer.setVisibility(View.VISIBLE);

					picturePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/" + "myrecording.mp3";

					if (myAudioRecorder != null) {
						myAudioRecorder.release();
					}

					myAudioRecorder = new MediaRecorder();
					myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					myAudioRecorder .setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					myAudioRecorder .setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					myAudioRecorder .setOutputFile(picturePath);
					myAudioRecorder .prepare();
					myAudioRecorder .start();

					startTime = SystemClock.uptimeMillis();
					customHandler.postDelayed(updateTimerThread, 0);

					System.out.println("DEFAULT");

				} catch (final IOException e1) {
					// If prepare or start fails, the recorder is released and false is returned,
					// so the release that follows never sees this recorder.
					e1.printStackTrace();
					myAudioRecorder .release();
					myAudioRecorder  = null;
					return false;

				} catch (final IllegalStateException e2) {
					e2.printStackTrace();
					myAudioRecorder .release();
					myAudioRecorder = null;
					return false;

				}

			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				relative_edit_smile.setVisibility(View.VISIBLE);
				recordTimer.setVisibility(View.GONE);

				try {
					myAudioRecorder.stop();
				} catch (RuntimeException e) {
					// released too soon: nothing was recorded, the empty file is dropped
					new File(picturePath).delete();
				}
				myAudioRecorder.release();
				myAudioRecorder = null;

				// The buffer is added to and then zeroed, so each recording's timer starts again
				// from zero.
				timeSwapBuff += timeInMilliseconds;
				customHandler.removeCallbacks(updateTimerThread);

				timeSwapBuff = 0;

				File fi = new File(picturePath);
				// Only recordings larger than 6000 bytes are uploaded; a file deleted after a
				// failed stop has length 0 and is skipped.
				double fileSize = Integer.parseInt(String.valueOf(fi.length()));

				System.out.println("FileSize" + fileSize);

				if (fileSize > 6000) {

					uploadAudio();
				}
			}
			// Consuming the event keeps the button receiving the matching ACTION_UP.
			return true;
		}
	};
	
	/**
	 * startTime marks when the current recording began; timeSwapBuff and updatedTime feed the
	 * on-screen timer.
	 */
	private long startTime = 0L;

	private Handler customHandler = new Handler();
	long timeInMilliseconds = 0L;
	long timeSwapBuff = 0L;
	long updatedTime = 0L;

	/**
	 * Reposts itself with zero delay, so it runs on every pass of the main looper until ACTION_UP
	 * removes it.
	 */
	private Runnable updateTimerThread = new Runnable() {

		public void run() {

			timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

			updatedTime = timeSwapBuff + timeInMilliseconds;

			// For 75250 ms, secs is 75, giving mins 1, secs 15 and 250 milliseconds, shown as
			// "1:15:250".
			int secs = (int) (updatedTime / 1000);
			int mins = secs / 60;
			secs = secs % 60;
			int milliseconds = (int) (updatedTime % 1000);

			recordTimer.setText(mins + ":" + String.format("%02d", secs) + ":"
					+ String.format("%03d", milliseconds));
			customHandler.postDelayed(this, 0);
		}
	};
	
	// for save image
	public Uri getOutputMediaFileUri(int type) {
		// Returns a file URI for the path chosen by getOutputMediaFile.
		return Uri.fromFile(getOutputMediaFile(type));
	}

	// for save image in sdcard
	private static File getOutputMediaFile(int type) {
		// Files go in the WowApp folder under the public Pictures directory; null is returned when
		// that folder cannot be created or the type is neither image nor video. Names use a
		// per-second timestamp, so two captures in the same second map to the same file.
		File mediaFile = null;
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}
		return mediaFile;
	}

	// Contact send
	@SuppressWarnings("deprecation")
	private void initiatePopupWindow() {
		// Opens a full-screen popup and reads the contacts on the main thread before attaching the
		// adapter; any exception is only printed.
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.contactlistfollow,
					(ViewGroup) findViewById(R.id.popup_element));
			pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, true);
			pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
			contactlistfollow = (ListView) layout
					.findViewById(R.id.contactlistfollow);
			getContactNumbers(getApplicationContext());
			ContactSendingAdapter adapter = new ContactSendingAdapter(
					OneToOneChat.this, arr, pwindo, handler1);
			contactlistfollow.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives messages from ContactSendingAdapter; one with arg1 equal to 79 has its obj string
	 * sent as an sms-type chat message, and any other is ignored.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 79) {
				String temp = (String) msg.obj;
				params = new RequestParams();
				params.put("urls", base64_insert);
				params.put("message", temp);
				params.put("type", "sms");

				AsyncHttpClient client = new AsyncHttpClient();
				client.post("https://www.chatserver.example/index.php/chat/", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
							}
						});
			}
		};
	};

	/**
	 * Rebuilds the static list with one "name,number" entry per phone number: contacts without a
	 * number add nothing, and a contact with two numbers adds two entries.
	 */
	public static void getContactNumbers(Context con) {
		arr = new ArrayList<String>();
		ContentResolver cr = con.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				String nameOfContact = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor phones = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { id }, null);
					while (phones.moveToNext()) {
						String contactNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						int contactType = phones
								.getInt(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						Log.i("CONTACTS", "...Contact Name ...." + nameOfContact
								+ "...contact Number..." + contactNumber);
						arr.add(nameOfContact + "," + contactNumber);
					}
					phones.close();
				}
			}
		}
		// The main cursor is closed after all per-contact phone cursors have been closed.
		cur.close();
	}
}
