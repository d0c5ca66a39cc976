/*
 * Shows a paged feed of posts for the logged-in user and lets them write a new post with text and
 * an optional image from the camera or the gallery. On creation it reads the user id from
 * preferences, reports the user as online, and starts a background task that fetches page 1. Every
 * fetch reports back through the shared handler, which builds the list adapter or extends it.
 * Reaching the bottom of the list raises pagevalue and fetches the next page; pagevalue and
 * loadingPage are shared by the scroll listener, the handler and the post-upload callback.
 * onActivityResult turns a camera or gallery result into picturePath, which the next post uploads
 * as a file.
 */
package com.calrolio.maintab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolio.adapter.CalrolioMainAdapter;
import com.calrolio.asyncktask.GettingTweetAsynckTask;
import com.calrolio.model.GettingTweetModal;
import com.calrolio.utils.ProgressDialogs;
import com.calrolio.utils.ShowDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements FragmentLifecycle so a host can signal pause and resume; onPauseFragment clears
 * isActive, which suppresses the empty-feed dialog.
 */
public class SelfyFragment extends Fragment implements View.OnClickListener,
		FragmentLifecycle {


	Button addd_image_button;

	RelativeLayout editTextRelative;



	LinearLayout back_button_ll;
	AlertDialog dialog;
	TextView post_button, post_text_main;
	Button post_button_main;
	RelativeLayout messageRelativeLayout;

	LinearLayout base_linear_layout;
	ListView list;
	String userid;



	/**
	 * Form bodies for the status call and the post upload; send_tweet is rebuilt for every post.
	 */
	RequestParams status_on_off, send_tweet, close_on_off;

	/**
	 * Form fields given to every feed fetch; each request appends another page pair to this same
	 * list instead of replacing the earlier ones.
	 */
	List<NameValuePair> params_getting,params;

	/**
	 * Posts backing the list: null until the first page arrives, replaced by a page-1 result and
	 * extended by later pages.
	 */
	ArrayList<GettingTweetModal>gettinglist = null;
	CalrolioMainAdapter hittleradapter;
	/**
	 * Static, so it is shared by every instance; when true, creation shows the loading bar and
	 * failed fetches show a network dialog.
	 */
	public static boolean isHome = true;
	boolean isActive = true;
	// for camera insertion
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * Kept in the saved state bundle so it survives recreation of the activity while the camera
	 * app is in front.
	 */
	private Uri fileUri; // file url to store image
	ImageView camera_img;
	private static final String IMAGE_DIRECTORY_NAME = "WowApp";
	private static final int CAMERA_CAPTURE_GALLARY_REQUEST_CODE = 300;
	/**
	 * An empty string means no image is attached; onActivityResult sets it and a successful post
	 * clears it.
	 */
	String picturePath = "";
	public static final int MEDIA_TYPE_IMAGE = 1;
	EditText post_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Relativelayout = inflater.inflate(R.layout.hittlrhome,
				container,false);
		isActive = true;
		// Restores the camera target; without it, fileUri would be null when the capture result
		// arrives after recreation.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("file_uri");
		}
		 post_text = (EditText)Relativelayout.findViewById(R.id.post_text_message);
		 post_button = (TextView)Relativelayout.findViewById(R.id.post_image_textview);
		 addd_image_button = (Button)Relativelayout.findViewById(R.id.add_photo_button);
		 post_text_main = (TextView)Relativelayout.findViewById(R.id.post_text);
		 messageRelativeLayout = (RelativeLayout)Relativelayout.findViewById(R.id.hittler_base_container);
		 base_linear_layout = (LinearLayout)Relativelayout.findViewById(R.id.hittler_list_main);
	  	 back_button_ll = (LinearLayout)Relativelayout.findViewById(R.id.backbutton_hittler);
		 editTextRelative = (RelativeLayout)Relativelayout.findViewById(R.id.open_post_view);
		 list = (ListView)Relativelayout.findViewById(R.id.listView1);
		 post_button_main = (Button)Relativelayout.findViewById(R.id.post_button);
		 camera_img = (ImageView)Relativelayout.findViewById(R.id.camera_img_message);
		 
		 post_text_main.setOnClickListener(SelfyFragment.this);
			editTextRelative.setOnClickListener(SelfyFragment.this);
			back_button_ll.setOnClickListener(SelfyFragment.this);
			addd_image_button.setOnClickListener(SelfyFragment.this);
			post_button.setOnClickListener(SelfyFragment.this);
			post_button_main.setOnClickListener(SelfyFragment.this);
	
		SharedPreferences sharepre = getActivity().getSharedPreferences(
				"LOGINSHARPRE", 0);
		 // Null when no user id was stored; the null is sent as the userid field.
		 userid = sharepre.getString("userid", null);
		
		 params_getting = new ArrayList<>();
		
		
		 // pagevalue is still 1 here, so the first fetch asks for page 1 and its result replaces
		 // the list.
		 params_getting.add(new BasicNameValuePair("page", String.valueOf(pagevalue)));
			params_getting.add(new BasicNameValuePair("userid", userid));
			
			status_on_off = new RequestParams();
			close_on_off= new RequestParams();

			status_on_off.put("uid", userid);
			status_on_off.put("message", "online");
			AsyncHttpClient client = new AsyncHttpClient();
			// The status is sent without waiting: the success body is empty and no failure handler
			// is set.
			client.post("https://www.photofeed.example/index.php/webservices/change_status", status_on_off, new AsyncHttpResponseHandler(){
				
				@Override
				public void onSuccess(String response) {
				
				}
				
						});
		
		
		// The loading bar started here is not stopped in this class after a feed fetch.
		if(isHome==true){
		ProgressDialogs.startLoadingBar(getActivity(), "Loading......", null,
				true);
			}
		
		// The task reports back through handler, using the arg1 codes handled at the end of this
		// class.
		GettingTweetAsynckTask getting_tweet_asy = new GettingTweetAsynckTask(
				getActivity(), handler, params_getting,
				"https://www.photofeed.example/index.php/webservices/get_tweets");
		getting_tweet_asy.execute();
		
		
	 	
		
		list.setOnScrollListener(new MyPinsEndlessListListener());
		
		
		// for post text_camera image
		selectImageDialog();
		
		return Relativelayout;
	} 

	
	
	/**
	 * Builds the image-source dialog once per view creation; the add-photo button shows it. Item 0
	 * opens the camera, and any other item opens the gallery picker.
	 */
	private void selectImageDialog() {

		final String[] items = new String[] { "From Camera", "From SD Card" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// The camera writes the full image to this file, which is why onActivityResult
					// reads the path from fileUri and not from the returned intent.
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); 
					startActivityForResult(intent,
							CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

					dialog.cancel();
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,
							CAMERA_CAPTURE_GALLARY_REQUEST_CODE);
				}

			}
		});
		// Stored in a field so that onClick can show the same dialog again later.
		dialog = builder.create();

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.post_image_textview) {
			final String post_str = post_text.getText().toString();
			// Cleared right away; the failure callback puts the text back so the user can retry.
			post_text.setText("");

			// A post needs text or an image, not both: empty text with a picked picture still
			// posts.
			if (!(post_str.equalsIgnoreCase("")) || !(picturePath.equalsIgnoreCase(""))) {
				ProgressDialogs.startLoadingBar(getActivity(), "Loading......",
						null, true);

				send_tweet = new RequestParams();

				send_tweet.put("userid", userid);
				send_tweet.put("message", post_str);

				if (!picturePath.equalsIgnoreCase("")) {
					try {
						// If the file cannot be opened, the exception is only logged and the post
						// goes out without the image.
						send_tweet.put("user_file", new File(picturePath));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				AsyncHttpClient client1 = new AsyncHttpClient();
				client1.post("https://www.photofeed.example/index.php/webservices/tweet_insert",
						send_tweet, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String response) {

								
								// the new post is on the first page: load it afresh, with no page request meanwhile
								pagevalue = 1;
								// The handler treats pagevalue 1 as a replace, so the fresh result
								// overwrites the list instead of being appended.
								loadingPage = true;
								params_getting.add(new BasicNameValuePair("page", "1"));
								GettingTweetAsynckTask getting_tweet_asy = new GettingTweetAsynckTask(
										getActivity(), handler, params_getting,
										"https://www.photofeed.example/index.php/webservices/get_tweets");
								getting_tweet_asy.execute();
								
								// Built from the current gettinglist before the new fetch returns;
								// the page-1 result in the handler then replaces this adapter.
								hittleradapter = new CalrolioMainAdapter(getActivity(), gettinglist,
										handler, userid);
								list.setAdapter(hittleradapter);
								
								ProgressDialogs.stopLoadingBar();
								picturePath = "";
								messageRelativeLayout.setVisibility(RelativeLayout.GONE);
								base_linear_layout.setVisibility(LinearLayout.VISIBLE);
								back_button_ll.setVisibility(LinearLayout.GONE);
								post_button.setVisibility(RelativeLayout.GONE);
								
								

							}

							@Override
							public void onFailure(Throwable error, String content) {
								ProgressDialogs.stopLoadingBar();
								post_text.setText(post_str);
								new ShowDialog(getActivity(), "Please check Internet or slow network");
							}

						});
				// Runs as soon as the upload is queued, before any response has arrived.
				if(hittleradapter!=null){
				 hittleradapter.notifyDataSetChanged();
				}
				hideKeyboard();
			} else {
				Toast.makeText(getActivity(),
						"Please enter some message or images.",
						Toast.LENGTH_SHORT).show();
			}

	} else if (v.getId() == R.id.add_photo_button) {
			dialog.show();

		} else if (v.getId() == R.id.post_button
				|| v.getId() == R.id.post_text
				|| v.getId() == R.id.open_post_view) {
			// Opens the compose panel over the feed with an empty text box.
			post_text.setText("");
			
			messageRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
			base_linear_layout.setVisibility(LinearLayout.GONE);
			back_button_ll.setVisibility(LinearLayout.VISIBLE);
			post_button.setVisibility(RelativeLayout.VISIBLE);

		} else if (v.getId() == R.id.backbutton_hittler) {
			
			messageRelativeLayout.setVisibility(RelativeLayout.GONE);		
			base_linear_layout.setVisibility(LinearLayout.VISIBLE);
			back_button_ll.setVisibility(LinearLayout.GONE);
			post_button.setVisibility(RelativeLayout.GONE);
			hideKeyboard();
		}
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity().
	            getSystemService(Context.INPUT_METHOD_SERVICE);

	    // check if no view has focus:
	    View v = getActivity().getCurrentFocus();
	    // Without a focused view there is no window token to pass, so nothing is hidden.
	    if (v == null)
	        return;

	    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if the result is capturing Image
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == this.getActivity().RESULT_OK) {
				// The capture result carries no path, so the path comes from the file URI passed
				// to the camera.
				picturePath = fileUri.getPath();		
				previewCapturedImage();

			} else if (resultCode == this.getActivity().RESULT_CANCELED) {
				Toast.makeText(getActivity(), "User cancelled image capture",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		}

		else if (requestCode == CAMERA_CAPTURE_GALLARY_REQUEST_CODE) {
			if (resultCode == this.getActivity().RESULT_OK) {
				// The gallery returns a content URI; the file path is looked up in its DATA
				// column.
				fileUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(fileUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				// A missing path becomes the empty string, which the post code reads as no image.
				if (picturePath == null) {
					picturePath = "";
				}
				cursor.close();
				previewCapturedImage();
			}
		}
	}

	/**
	 * Display image from a path to ImageView
	 */
	private void previewCapturedImage() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at 1/8 of the width and height, so a 4000x3000 photo becomes a 500x375
			// preview; the upload still sends the full file.
			options.inSampleSize = 8;
			final Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
			 camera_img.setImageBitmap(bitmap);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/*
	 * returning image uri
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/*
	 * returning image file, or null for other media types
	 */
	private static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// If the directory cannot be created, null is returned and no file is made.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create "
								+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	/**
	 * Drives the endless feed: reaching the end of the list requests the next page.
	 */
	private class MyPinsEndlessListListener implements
			AbsListView.OnScrollListener {
		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {
			// True only when the last adapter item is on screen and its bottom fits inside the
			// list. For example, first 10 + visible 5 == total 15, and the 5th child's bottom is
			// at or above the list height.
			final boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount
					&& list.getChildAt(visibleItemCount - 1) != null
					&& list.getChildAt(visibleItemCount - 1).getBottom() <= list
							.getHeight();

			// loadingPage stops repeated onScroll calls at the bottom from sending extra requests
			// before the handler answers.
			if (loadMore && !loadingPage) {
				loadingPage = true;
				pagevalue += 1;
				
				params_getting.add(new BasicNameValuePair("page", String.valueOf(pagevalue)));
				params_getting.add(new BasicNameValuePair("userid", userid));
				
				GettingTweetAsynckTask getting_tweet_asy = new GettingTweetAsynckTask(
						getActivity(), handler, params_getting,
						"https://www.photofeed.example/index.php/webservices/get_tweets");
				getting_tweet_asy.execute();

				
			}
		}

		@Override
		public void onScrollStateChanged(final AbsListView view,
				final int scrollState) {
			isScrollCompleted();
		}

		private void isScrollCompleted() {
			
		}

	}
	/**
	 * The number of the last page requested; 1 means the result replaces the list, and any higher
	 * number means it is appended.
	 */
	public int pagevalue = 1;
	// set while a later page is requested, so one request runs per bottom reach
	boolean loadingPage = false;




	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	public void onPauseFragment() {
		// While inactive, an empty first page shows no dialog.
		isActive = false;	
	}

	@Override
	public void onResumeFragment() {
		
		
		// Returning to this tab always closes an open compose panel and shows the feed again.
		if (messageRelativeLayout.getVisibility() == RelativeLayout.VISIBLE) {
			messageRelativeLayout.setVisibility(RelativeLayout.GONE);
			base_linear_layout.setVisibility(LinearLayout.VISIBLE);
			back_button_ll.setVisibility(LinearLayout.GONE);
			post_button.setVisibility(RelativeLayout.GONE);

		}
		
		isHome = true;	
		isActive = true;
	}

	
	/**
	 * Created during construction, so its messages are handled on the main thread, where views may
	 * be touched. It dispatches on msg.arg1 codes sent by the fetch tasks and the adapter.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return; // the screen is gone, e.g. recreated while the feed was loading
			}

			
			if (msg.arg1 == 30) {
 
				String res = (String) msg.obj;

				// A "yes" payload fetches again with the current params_getting.
				if (res.equalsIgnoreCase("yes")) {
					
					GettingTweetAsynckTask getting_tweet_asy = new GettingTweetAsynckTask(
							getActivity(), handler, params_getting,
							"https://www.photofeed.example/index.php/webservices/get_tweets");
					getting_tweet_asy.execute();
				}

			} else if(msg.arg1 == 40){
				// a page with no posts is the feed's end: no more requests from the end of the list
				loadingPage = ((ArrayList<GettingTweetModal>) msg.obj).isEmpty();
				// Page 1 replaces the list; any later page is appended to it.
				if(pagevalue==1) {
					
					gettinglist = (ArrayList<GettingTweetModal>) msg.obj;

					// An empty first page leaves the previous adapter in place and only shows the
					// dialog.
					if(gettinglist.size()==0){
						
						if(isActive==true)
							new ShowDialog(getActivity(),"Currently you don't have any messages");
						
						}
					else{
						
					
					hittleradapter = new CalrolioMainAdapter(getActivity(), gettinglist, handler,userid);
					list.setAdapter(hittleradapter);
					hittleradapter.notifyDataSetChanged();
				}
				}
				else{
					// Later pages are added to the same list, then a new adapter wraps the
					// combined list.
					gettinglist.addAll((ArrayList<GettingTweetModal>) msg.obj);
					hittleradapter = new CalrolioMainAdapter(getActivity(), gettinglist, handler,userid);
					list.setAdapter(hittleradapter);
					hittleradapter.notifyDataSetChanged();
					
				}
			} else if (msg.arg1 == 31) {
				// Undoes the page bump for a failed page. For example, if page 3 fails, pagevalue
				// drops back to 2 and the next bottom reach asks for page 3 again.
				if (loadingPage) {
					// the page failed: the next bottom reach asks for it again
					pagevalue -= 1;
					loadingPage = false;
				}
				if(isHome==true){
				new ShowDialog(getActivity(), "Please check Internet or slow network");
				}
				
			} else if(msg.arg1 == 45){
				
				// Redraws rows from the existing adapter; arg1 60 does the same, but only when the
				// payload is "yes".
				hittleradapter.notifyDataSetChanged();
	
			} else if(msg.arg1 == 60){
				
				if(((String) msg.obj).equalsIgnoreCase("yes")){
				hittleradapter.notifyDataSetChanged();
				}
			}
		
		}
	};
}
