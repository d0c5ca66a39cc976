/*
 * Lets the user view and edit their profile, with a picture taken by the camera or picked from the
 * gallery. onCreateView fills the five text fields and the picture from the LOGINSHARPREPROFILE
 * preferences and builds the image-source dialog. The submit button checks that no field is empty,
 * then runs a ProfileAsync with the handler, the phone number and the uuid. onActivityResult
 * records the chosen image's file path in picturePath, which the submit and the handler both read.
 * The camera target in fileUri is saved and restored across recreation through onSaveInstanceState
 * and onCreate.
 */
package com.calrolio.moretabcontroller;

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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrolio.asyncktask.ProfileAsync;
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

public class ProfileFragment extends Fragment implements View.OnClickListener {

	EditText profile_fname, profile_lname, profile_email, profile_location,
			profile_webpassword;

	ImageView profile_choose;

	AlertDialog dialog;

	/**
	 * "empty" is the sentinel for no usable picture. onActivityResult replaces it with a file
	 * path, or sets it back when a gallery lookup fails, and the handler skips storing a picture
	 * while it holds this value.
	 */
	String picturePath = "empty";

	List<NameValuePair> params;

	/**
	 * Both are read from LOGINSHARPRE and are null when the key is absent; they are passed
	 * unchanged to ProfileAsync.
	 */
	String phone_number, uuid;

	RelativeLayout layout;

	public ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile, container, false);
		imageLoader = new ImageLoader(getActivity());

		// Login share pre-pro starts here
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"LOGINSHARPRE", 0);
		phone_number = prefs.getString("mobno", null);
		uuid = prefs.getString("uuid", null);

		// register profile share pre-pro starts here
		SharedPreferences loginshareprepro = getActivity()
				.getSharedPreferences("LOGINSHARPREPROFILE", Context.MODE_PRIVATE);

		// Only used as a marker of a saved profile, with "" as the default when nothing has been
		// saved.
		String firstname = loginshareprepro.getString("fname", "");

		profile_fname = (EditText) view.findViewById(R.id.profile_fname);
		profile_lname = (EditText) view.findViewById(R.id.profile_lname);
		profile_email = (EditText) view.findViewById(R.id.profile_email);
		profile_location = (EditText) view.findViewById(R.id.profile_location);
		profile_webpassword = (EditText) view
				.findViewById(R.id.profile_webpassword);

		layout = (RelativeLayout) view.findViewById(R.id.header_profile);
		layout.setVisibility(View.GONE);

		params = new ArrayList<NameValuePair>();

		profile_choose = (ImageView) view.findViewById(R.id.profile_choose);
		profile_choose.setOnClickListener(this);

		// When the stored first name is blank, no other stored field or the picture is loaded, so
		// the form stays as the layout defines it.
		if (!firstname.equalsIgnoreCase("")) {

			profile_fname.setText(loginshareprepro.getString("fname", ""));
			profile_lname.setText(loginshareprepro.getString("lname", ""));
			profile_email.setText(loginshareprepro.getString("email", ""));
			profile_webpassword.setText(loginshareprepro.getString(
					"webpassword", ""));
			profile_location.setText(loginshareprepro.getString("location", ""));

			String encodedImage = loginshareprepro.getString("stoteimage",
					"empty");
			if (encodedImage.contains("http:")) {
				imageLoader.DisplayImage(encodedImage.replaceAll(" ", "%20"),
						profile_choose);

			} else if (!encodedImage.equalsIgnoreCase("empty")) {
				byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				profile_choose.setImageBitmap(decodedByte);

			}
		}

		// The dialog reports the chosen row's position: 0 starts the camera and any other position
		// opens the gallery picker.
		String[] items = { "From Camera", "From SD Card" };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				if (item == 0) {

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera app writes the photo to the file named by fileUri, so the Uri
					// must be set before launch and is read again in onActivityResult.
					// getOutputMediaFile returns null when its folder cannot be created.
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent,
							CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
					dialog.cancel();
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, CAMERA_CAPTURE_GALLARY_REQUEST_CODE);
				}

			}
		});
		// Built once here and shown again each time the picture is tapped.
		dialog = builder.create();

		// submit button to send the data to server

		Button submit = (Button) view.findViewById(R.id.profile_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// These values go to ProfileAsync. The checks below read the fields again, and
				// text made only of spaces counts as filled because nothing is trimmed.
				String firstNameText = profile_fname.getText().toString();
				String lastNameText = profile_lname.getText().toString();
				String emailText = profile_email.getText().toString();
				String locationText = profile_location.getText().toString();
				String webPasswordText = profile_webpassword.getText()
						.toString();
				
				
				//proflle_fname empty check
				if (profile_fname.getText().toString()
						.equalsIgnoreCase("")){
					
					// The fields are checked in the order first name, last name, email, web
					// password, location. Only the first empty one is reported, and no request
					// starts until all five hold text.
					Toast.makeText(getActivity(),"Please enter a firstname.",Toast.LENGTH_SHORT).show();	
					
				}else if(profile_lname.getText().toString().equalsIgnoreCase("")){
					
					Toast.makeText(getActivity(),"Please enter a lastname.",Toast.LENGTH_SHORT).show();		
					
			
									
				}
				else if(profile_email.getText().toString().equalsIgnoreCase("")){
					
					Toast.makeText(getActivity(),"Please enter a email.",Toast.LENGTH_SHORT).show();	
					
				}
				else if(profile_webpassword.getText().toString().equalsIgnoreCase("")){
					
					Toast.makeText(getActivity(),"Please enter a web password.",Toast.LENGTH_SHORT).show();	
					
				}
				else if(profile_location.getText().toString().equalsIgnoreCase("")){
					
					Toast.makeText(getActivity(),"Please enter a location.",Toast.LENGTH_SHORT).show();	
					
				}
				else{
				System.out.println("FRFFFFFFFF" + picturePath);

				// picturePath is still "empty" here when no image was chosen or the gallery lookup
				// failed. The outcome comes back through the handler.
				ProfileAsync profileasync = new ProfileAsync(getActivity(),
						handler, phone_number, uuid, firstNameText,
						lastNameText, emailText, webPasswordText, locationText,
						picturePath,
						"https://www.service-host.example/index.php/webservices/user_details");
				profileasync.execute();
				}

			}
		});
		return view;

	}

	@Override
	public void onClick(View v) {
		// This listener is attached only to the picture, but the id is still checked.
		if (v.getId() == R.id.profile_choose) {
			dialog.show();
		}

	}

	/**
	 * A message with arg1 20 carries a String in obj, where "yes" saves the form and anything else
	 * shows a toast. arg1 21 shows an error dialog, and any other arg1 is ignored. The fields are
	 * read when the message arrives, not as they were at submit.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.arg1 == 20) {

				if (((String) msg.obj).equalsIgnoreCase("yes")) {

					// Set shared preferens
					SharedPreferences loginshareprepro = getActivity()
							.getSharedPreferences("LOGINSHARPREPROFILE", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = loginshareprepro.edit();
					editor.putString("fname", profile_fname.getText()
							.toString());
					editor.putString("lname", profile_lname.getText()
							.toString());
					editor.putString("email", profile_email.getText()
							.toString());
					editor.putString("webpassword", profile_webpassword
							.getText().toString());
					editor.putString("location", profile_location.getText()
							.toString());
					// onCreateView decodes any stored value that is neither a URL nor "empty" as
					// Base64, so what getEncodedImg returns must match that. When no new picture
					// was chosen, the previously stored value is kept.
					if (!picturePath.equalsIgnoreCase("empty")) {
						Log.i("picturePath", "pic=" + picturePath);
						Bitmap bitmap = CommonClass.decodeAndSampleFile(picturePath);
						String storeimage = CommonClass.getEncodedImg(bitmap);
						editor.putString("stoteimage", storeimage);

					}
					// commit writes synchronously, so the next onCreateView sees these values.
					editor.commit();

				} else {

					Toast.makeText(getActivity(),"Update is unsuccessful",Toast.LENGTH_SHORT).show();	
					

				}
			} else if (msg.arg1 == 21) {
				// Showing the alert
				new ShowDialog(getActivity(),"Update is unsuccessful");
			}

		};
	};

	// camera activity

	private Uri fileUri; // file url to store image

	// Activity request codes
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * This must differ from the camera code, because onActivityResult tells the two results apart
	 * only by requestCode.
	 */
	private static final int CAMERA_CAPTURE_GALLARY_REQUEST_CODE = 300;

	/**
	 * Names the folder under the public Pictures directory and is also the log tag.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "WowApp";
	public static final int MEDIA_TYPE_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring fileUri lets onActivityResult find the photo when the fragment was recreated
		// while the camera app was in front.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("file_uri");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// if the result is capturing Image

		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			// On success the photo's path is the file created by getOutputMediaFile, named
			// IMG_yyyyMMdd_HHmmss.jpg.
			if (resultCode == getActivity().RESULT_OK) {
				// successfully captured the image
				// display it in image view
				picturePath = fileUri.getPath();

				previewCapturedImage();
			} else if (resultCode == getActivity().RESULT_CANCELED) {
				// user cancelled Image capture
				Toast.makeText(getActivity().getApplicationContext(),
						"User cancelled image capture", Toast.LENGTH_SHORT)
						.show();
			} else {
				// failed to capture image
				Toast.makeText(getActivity().getApplicationContext(),
						"Sorry! Failed to capture image", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == CAMERA_CAPTURE_GALLARY_REQUEST_CODE) {

			if (resultCode == getActivity().RESULT_OK) {

				// fileUri now holds a content Uri, not a file path. The real path comes from the
				// MediaStore DATA column.
				Uri selectedImage = data.getData();
				fileUri = selectedImage;

				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getActivity().getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				// Move to first row
				if (cursor == null || !cursor.moveToFirst()) {
					// The old preview stays on screen while picturePath is reset, so the earlier
					// picture is not uploaded.
					picturePath = "empty"; // no file of the picture on the device
					return;
				}

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				if (picturePath == null) {
					picturePath = "empty";
					return;
				}

				Bitmap bitmap;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 8 decodes 1/8 of the width and height, so a 4000x3000 photo
				// becomes 500x375, 1/64 of the pixels.
				options.inSampleSize = 8;
				bitmap = BitmapFactory.decodeFile(picturePath, options);
				profile_choose.setImageBitmap(bitmap);

			}
		}
	}

	/**
	 * Display image from a path to ImageView
	 */
	private void previewCapturedImage() {
		// The catch covers a null fileUri, for example when the camera result arrives after
		// fileUri was never set.
		try {

			Bitmap bitmap;
			BitmapFactory.Options options = new BitmapFactory.Options();

			// down sizing image as it throws OutOfMemory Exception for larger
			// images
			options.inSampleSize = 8;
			bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
			profile_choose.setImageBitmap(bitmap);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the Uri of the captured image
	 * 
	 * @param type
	 *            of the image
	 * @return Uri
	 */
	public Uri getOutputMediaFileUri(int type) {
		// getOutputMediaFile returns a file only for MEDIA_TYPE_IMAGE.
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * Returning the Image
	 **/

	private static File getOutputMediaFile(int type) {

		// The folder is created on first use, and creation failure returns null.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create " + IMAGE_DIRECTORY_NAME
								+ " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;
		// Any type other than MEDIA_TYPE_IMAGE (1) yields null. Names have one-second resolution,
		// so two captures in the same second get the same file name.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	/**
	 * Reads the stream line by line and joins the lines without separators, so "a\nb" gives "ab".
	 * An IOException ends reading and returns what was read so far, and the reader is closed in
	 * finally either way.
	 */
	private static String getStringFromInputStream(InputStream is) {
		String line;
		StringBuilder sb = new StringBuilder();

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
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
