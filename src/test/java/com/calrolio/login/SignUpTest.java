/*
 * Checks the sign-up form that follows registering a new number. newNumber puts the device in the
 * state login leaves, and fill sets the fields in FIELDS order. choosePicture goes through the
 * picture dialog and returns the pending camera or gallery request. submitted presses submit,
 * expects the tabs and returns the first user the service holds. Cases cover a camera picture, a
 * gallery picture, the per-field toasts, an unwritable pictures folder and a refused or failed
 * profile update.
 */
package com.calrolio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.calrolio.AppTest;
import com.calrolio.PhoneMedia;
import com.calrolio.asyncktask.ProfileAsync;
import com.calrolio.maintab.TabHostMainActivity;
import com.pro.wowapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignUpTest extends AppTest {

	/**
	 * Order matters: fill and the empty-field test walk these in this order, and each toast there
	 * names the first field still empty.
	 */
	static final int[] FIELDS = { R.id.profile_fname, R.id.profile_lname, R.id.profile_email, R.id.profile_webpassword, R.id.profile_location };

	SignUpActivity signUp;

	/** A new number as LoginActivity leaves it: registered at the service, stored on the device, no profile yet. */
	void newNumber(String phone) throws Exception {
		// Registers the number at the service, then stores its user_id with the phone and device
		// id under LOGINSHARPRE before the form opens.
		String id = new JSONObject(service("POST", "/index.php/webservices/mobile_register", "phoneno=" + phone + "&uid=" + DEVICE_ID)).getString("user_id");
		app.getSharedPreferences("LOGINSHARPRE", 0).edit().putString("mobno", phone).putString("uuid", DEVICE_ID).putString("userid", id).commit();
		signUp = start(SignUpActivity.class, null);
	}

	/**
	 * Fills only as many fields as values given, starting from the first, and leaves the rest
	 * untouched.
	 */
	void fill(String... values) {
		for (int i = 0; i < values.length; i++) {
			((EditText) signUp.findViewById(FIELDS[i])).setText(values[i]);
		}
	}

	/** Picks "From Camera" (0) or "From SD Card" (1) in the picture dialog; answers the app's request (taken off the started list too). */
	IntentForResult choosePicture(int item) {
		signUp.findViewById(R.id.profile_choose).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// A request started for a result also lands in the plain started list; dropping it there
		// keeps submitted's nextStarted on the tabs intent. When the camera cannot start, nothing
		// is recorded and null is returned.
		nextStarted(signUp);
		return shadowOf(signUp).getNextStartedActivityForResult();
	}

	static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// 320 by 240 at quality 90; tests compare this file's byte length with the uploaded copy's
		// Content-Length.
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	JSONObject submitted() throws Exception {
		signUp.findViewById(R.id.profile_submit).performClick();
		waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
		assertEquals(TabHostMainActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
		// Each test registers one number, so the first user is the one just updated.
		return state().getJSONArray("users").getJSONObject(0);
	}

	@Test
	public void fullFormWithCameraPictureIsSentAndOpensTheTabs() throws Exception {
		newNumber("9844400001");
		fill("Ravi", "Kumar", "ravi@mail.example", "secret", "Delhi");
		IntentForResult camera = choosePicture(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture goes to a MediaStore content URI, and the photo is written at
		// PhoneMedia.path before the OK result is delivered.
		assertEquals(Uri.parse("content://media/external/images/media/1"), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		File photo = picture(new File(PhoneMedia.path));
		shadowOf(signUp).receiveResult(camera.intent, Activity.RESULT_OK, null);
		JSONObject user = submitted();
		assertEquals("Ravi Kumar ravi@mail.example Delhi", user.getString("firstname") + " " + user.getString("lastname") + " "
				+ user.getString("email") + " " + user.getString("location"));
		assertTrue(user.getString("userimage").endsWith(".jpg"));
		// The upload is served back byte for byte, so its Content-Length equals the photo's size.
		assertEquals(photo.length(), new URL(user.getString("userimage")).openConnection().getContentLengthLong());
		SharedPreferences profile = app.getSharedPreferences("LOGINSHARPREPROFILE", 0);
		assertEquals("Ravi", profile.getString("fname", null));
		assertEquals("Delhi", profile.getString("location", null));
		// Only the stored image's length is checked, not its content.
		assertTrue(profile.getString("stoteimage", "").length() > 100);
		assertTrue(signUp.isFinishing());
	}

	@Test
	public void eachEmptyFieldHasItsToastAndAFullFormGoesWithoutPicture() throws Exception {
		newNumber("9844400002");
		String[] toasts = { "Please enter a firstname.", "Please enter a lastname.", "Please enter a email.", "Please enter a web password.",
				"Please enter a location." };
		String[] values = { "Mira", "Shah", "mira@mail.example", "pw", "Goa" };
		// With i = 0 no field is filled and the first-name toast shows, then one value is filled;
		// each later pass sees the next field empty, and after the loop all five are set.
		for (int i = 0; i < toasts.length; i++) {
			signUp.findViewById(R.id.profile_submit).performClick();
			assertEquals(toasts[i], lastToast());
			fill(java.util.Arrays.copyOf(values, i + 1));
		}
		JSONObject user = submitted();
		assertEquals("Mira", user.getString("firstname"));
		assertEquals("Goa", user.getString("location"));
		// Without a picture nothing is uploaded and no stoteimage is stored.
		assertEquals(0, state().getJSONArray("uploads").length());
		assertNull(app.getSharedPreferences("LOGINSHARPREPROFILE", 0).getString("stoteimage", null));
	}

	@Test
	public void galleryPictureIsUploaded() throws Exception {
		// The gallery file exists before the screen opens, and PhoneMedia.path points the picked
		// content URI at it.
		PhoneMedia.path = picture(new File(app.getCacheDir(), "gallery.jpg")).getPath();
		newNumber("9844400003");
		fill("Omar", "Ali", "omar@mail.example", "pw", "Agra");
		IntentForResult gallery = choosePicture(1);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(signUp).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		JSONObject user = submitted();
		assertEquals(new File(PhoneMedia.path).length(), new URL(user.getString("userimage")).openConnection().getContentLengthLong());
	}

	@Test
	public void aBlockedPicturesFolderOrAGalleryPickWithoutAPathLeavesThePictureOut() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.delete();
		// Swapping the pictures folder for a link to /proc leaves a path no file can be made in,
		// so the camera choice toasts and starts nothing; the gallery answer that follows brings
		// no upload, and the form is still accepted.
		java.nio.file.Files.createSymbolicLink(pictures.toPath(), new File("/proc").toPath()); // a folder no one can write in
		newNumber("9844400005");
		fill("Lata", "Das", "lata@mail.example", "pw", "Goa");
		assertNull(choosePicture(0));
		assertEquals("Sorry! Failed to capture image", lastToast());
		IntentForResult gallery = choosePicture(1);
		shadowOf(signUp).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		assertEquals("Lata", submitted().getString("firstname"));
		assertEquals(0, state().getJSONArray("uploads").length());
	}

	@Test
	public void refusedOrFailedUpdateIsUnsuccessful() throws Exception {
		// No userid is stored, so the service refuses the update with a toast; the task then runs
		// directly against a closed local port and shows the same text in a dialog, and no user is
		// created either way.
		app.getSharedPreferences("LOGINSHARPRE", 0).edit().putString("mobno", "9844400004").putString("uuid", DEVICE_ID).commit();
		signUp = start(SignUpActivity.class, null);
		fill("Uma", "Rao", "uma@mail.example", "pw", "Pune");
		signUp.findViewById(R.id.profile_submit).performClick();
		waitFor(() -> "Update is unsuccessful".equals(lastToast()));
		new ProfileAsync(signUp, signUp.handler, "9844400004", DEVICE_ID, "Uma", "Rao", "uma@mail.example", "pw", "Pune", "empty",
				"http://127.0.0.1:9/index.php/webservices/user_details").execute();
		waitFor(() -> "Update is unsuccessful".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertNull(nextStarted(signUp));
		assertEquals(0, state().getJSONArray("users").length());
	}
}
