/*
 * Profile form reached after registration or after a successful payment. onCreate reads the phone
 * number and device ID from LOGINSHARPRE and prefills the fields and picture from
 * LOGINSHARPREPROFILE when a first name was saved. Tapping the picture opens a chooser: the camera
 * writes to a timestamped file under Pictures/WowApp, the gallery resolves the picked item to a
 * file path, and in both cases picturePath ends up holding that path, which onActivityResult
 * previews. Submit requires every field to be non-empty and hands the values and picturePath to
 * ProfileAsync. On a "yes" reply the handler saves the profile and any new picture and opens the
 * main tabs.
 */
package com.calrolio.login;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrolio.asyncktask.ProfileAsync;
import com.calrolio.maintab.TabHostMainActivity;
import com.calrolio.utils.CommonClass;
import com.calrolio.utils.ShowDialog;
import com.pro.wowapp.R;
import com.galdetec.imageloader.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public class SignUpActivity extends Activity implements View.OnClickListener {

	// Activity request codes
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * Separates gallery results from camera results in onActivityResult.
	 */
	private static final int CAMERA_CAPTURE_GALLARY_REQUEST_CODE = 300;

	/**
	 * The only type getOutputMediaFile accepts; any other value yields null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Subfolder created inside the public Pictures directory for camera output.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "WowApp";

	/**
	 * Read from LOGINSHARPRE in onCreate and null when absent; both go to ProfileAsync unchanged.
	 */
	String phone_number,uuid;
	ImageView profile_choose;
	EditText profile_fname, profile_lname, profile_email, profile_webpassword, profile_location;
	List<NameValuePair> params;
	AlertDialog dialog;
	/**
	 * Target file for the camera, or the picked gallery item; kept across recreation through the
	 * saved instance state.
	 */
	private Uri fileUri; // file url to store image

	/**
	 * The sentinel "empty" means no new picture was chosen; it is passed to ProfileAsync as is and
	 * checked before saving an image.
	 */
	String picturePath="empty";
	public ImageLoader imageLoader; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		imageLoader=new ImageLoader(this); 
		SharedPreferences prefs = getSharedPreferences("LOGINSHARPRE", MODE_PRIVATE);
		phone_number = prefs.getString("mobno", null);
		uuid = prefs.getString("uuid", null);

		SharedPreferences loginshareprepro = getSharedPreferences("LOGINSHARPREPROFILE", MODE_PRIVATE);
		String firstname = loginshareprepro.getString("fname", "");

		profile_fname = (EditText) findViewById(R.id.profile_fname);
		profile_lname = (EditText) findViewById(R.id.profile_lname);
		profile_email = (EditText) findViewById(R.id.profile_email);
		profile_location = (EditText) findViewById(R.id.profile_location);
		profile_webpassword = (EditText) findViewById(R.id.profile_webpassword);
		params = new ArrayList<NameValuePair>();

		profile_choose = (ImageView) findViewById(R.id.profile_choose);
		profile_choose.setOnClickListener(this);

		// An empty saved first name is taken as "no stored profile", and the form stays blank.
		if (!firstname.equalsIgnoreCase("")) {
			profile_fname.setText(loginshareprepro.getString("fname", ""));
			profile_lname.setText(loginshareprepro.getString("lname", ""));
			profile_email.setText(loginshareprepro.getString("email", ""));
			profile_webpassword.setText(loginshareprepro.getString("webpassword", ""));
			profile_location.setText(loginshareprepro.getString("location", ""));
			String encodedImage=loginshareprepro.getString("stoteimage", "empty");
			// A saved image is either a URL containing "http:", loaded through ImageLoader with
			// spaces escaped (a path "a b.jpg" becomes "a%20b.jpg"), or encoded text decoded here
			// into a bitmap; the default "empty" shows nothing.
			if(encodedImage.contains("http:")){	
				imageLoader.DisplayImage(encodedImage.replaceAll(" ", "%20"), profile_choose);
			}else{
			if(!encodedImage.equalsIgnoreCase("empty")){			
			    byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
			    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				profile_choose.setImageBitmap(decodedByte);
			}
		}
		}

		String[] items = new String[] { "From Camera", "From SD Card" };
		// Index 0 launches the camera and index 1 the gallery in the click handler below.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				if (item == 0) {
					// capture picture
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// start the image capture Intent
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					// Null when the storage folder cannot be created, so the camera is never
					// launched without a target file.
					if (fileUri == null) {
						Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
						return;
					}

					// With EXTRA_OUTPUT the camera writes the full image to fileUri, which is why
					// the result handler reads the file through fileUri rather than from the
					// returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
					dialog.cancel();
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, CAMERA_CAPTURE_GALLARY_REQUEST_CODE);
				}

			}
		});
		// Built once here and shown again on each tap of the picture.
		dialog = builder.create();

		Button profile_submit = (Button) findViewById(R.id.profile_submit);
		profile_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) SignUpActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(profile_webpassword.getWindowToken(), 0);
				String firstname = profile_fname.getText().toString();
				String lastname = profile_lname.getText().toString();
				String profile_email1 = profile_email.getText().toString();
				String profile_location1 = profile_location.getText().toString();
				String profile_webpassword1 = profile_webpassword.getText().toString();

				// Fields are checked in order and only the first empty one is reported; text made
				// only of spaces passes.
				if (profile_fname.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(SignUpActivity.this, "Please enter a firstname.", Toast.LENGTH_SHORT).show();
				} else if (profile_lname.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(SignUpActivity.this, "Please enter a lastname.", Toast.LENGTH_SHORT).show();
				} else if (profile_email.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(SignUpActivity.this, "Please enter a email.", Toast.LENGTH_SHORT).show();
				} else if (profile_webpassword.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(SignUpActivity.this, "Please enter a web password.", Toast.LENGTH_SHORT).show();
				} else if (profile_location.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(SignUpActivity.this, "Please enter a location.", Toast.LENGTH_SHORT).show();
				} else {
					System.out.println("FRFFFFFFFF"+picturePath);
					// Replies come back through handler with arg1 20 or 21; picturePath is sent
					// even while it still holds "empty".
					ProfileAsync profileasync = new ProfileAsync(SignUpActivity.this, handler, phone_number, uuid, firstname,lastname, profile_email1, profile_webpassword1,profile_location1, picturePath, "https://www.app-backend.example/index.php/webservices/user_details");
					profileasync.execute();
				}
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 20 carries the reply string in msg.obj, where only "yes" counts as success;
			// code 21 shows an error dialog.
			if (msg.arg1 == 20) {
				String response = (String) msg.obj;
				if (response.equalsIgnoreCase("yes")) {
					SharedPreferences loginshareprepro = getSharedPreferences("LOGINSHARPREPROFILE", MODE_PRIVATE);
					SharedPreferences.Editor editor11 = loginshareprepro.edit();
					// Values are saved from the form as typed, not from the server reply.
					editor11.putString("fname", profile_fname.getText().toString());
					editor11.putString("lname", profile_lname.getText().toString());
					editor11.putString("email", profile_email.getText().toString());
					editor11.putString("webpassword", profile_webpassword.getText().toString());
					editor11.putString("location", profile_location.getText().toString());

					// When no new picture was chosen, stoteimage is left untouched, so an image
					// saved earlier by LoginActivity stays.
					if (!picturePath.equalsIgnoreCase("empty")) {
						Log.i("picturePath", "pic=" + picturePath);
						// The file is decoded and sampled, then encoded; onCreate later passes
						// this string to Base64.decode because it lacks an "http:" prefix.
						Bitmap bitmappath = CommonClass.decodeAndSampleFile(picturePath);
						String storeimage=CommonClass.getEncodedImg(bitmappath);
						editor11.putString("stoteimage", storeimage);
					}
					editor11.commit();

					Intent in = new Intent(SignUpActivity.this, TabHostMainActivity.class);
					startActivity(in);
					finish();

				} else {
					Toast.makeText(SignUpActivity.this, "Update is unsuccessful", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.arg1 == 21) {
				@SuppressWarnings("unused")
				ShowDialog dialog = new ShowDialog(SignUpActivity.this, "Update is unsuccessful");
			}
		}
	};

	@Override
	public void onClick(View v) {

		// Only the profile picture is registered with this listener.
		switch (v.getId()) {
		case R.id.profile_choose:
			dialog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * Saving the Uri of captured photo
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Without the saved URI, an activity recreated while the camera is open would have a null
		// fileUri when the capture result arrives.
		super.onSaveInstanceState(outState);
		// Save file uri in bundle
		outState.putParcelable("file_uri", fileUri);
	}

	/**
	 * Restoring picture uri after rotation
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Get file uri
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Received From Camera
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The camera was given EXTRA_OUTPUT, so the picture's path comes from fileUri
				// rather than from data.
				picturePath = fileUri.getPath();
				previewCapturedImage();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CAMERA_CAPTURE_GALLARY_REQUEST_CODE) { // Received value from SD Card

			if (resultCode == RESULT_OK) {
				// Get the Image from data
				fileUri = data.getData();
				// The DATA column holds the file path of the picked image, which the handler later
				// reads as a file.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
				// Move to first row; a provider without a file path leaves the picture unchanged
				if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0
						|| cursor.getString(cursor.getColumnIndex(filePathColumn[0])) == null) {
					if (cursor != null) {
						cursor.close();
					}
					return;
				}

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();

				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 8 decodes at one eighth of the width and height, for example
				// 4000x3000 to 500x375, a sixty-fourth of the pixels; only the preview is reduced,
				// and picturePath still points to the full file.
				options.inSampleSize = 8;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
				profile_choose.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Display image from a path to ImageView
	 */
	private void previewCapturedImage() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Same one-eighth sampling as the gallery preview; a null fileUri is caught below and
			// leaves the preview unchanged.
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
			profile_choose.setImageBitmap(bitmap);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creating file uri to store image
	 */
	public Uri getOutputMediaFileUri(int type) {
		File file = getOutputMediaFile(type);
		// A null file is passed on as null so the caller can show its failure toast.
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * returning image
	 */
	private static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// If the folder is missing and cannot be created, no file is offered and the camera is
			// not started.
			if (!mediaStorageDir.mkdirs()) {
				Log.d("WowApp", "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	/*
	 * Reads the whole stream into one string, lines joined without separators
	 */
	private static String getStringFromInputStream(InputStream is) {

		// Stays null if the reader cannot be built, which is why the close is guarded.
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			// readLine drops each terminator, so input "ab\ncd" comes back as "abcd".
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			// On a read error the text collected so far is still returned.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}

}
