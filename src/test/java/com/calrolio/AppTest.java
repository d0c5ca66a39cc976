package com.calrolio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the app's tests: a device as an install leaves it, the phone's contacts, the service stand-in reset. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	/** Leaves org.apache.http to the app's class path: android-all holds an older SSLSocketFactory than httpclient's. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> type) throws InitializationError {
			super(type);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	public static final String DEVICE_ID = "356938035643809";

	protected Application app;

	@Before
	public void prepareDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Removes the app's database so each test starts as after a fresh install; mkdirs lets a
		// first run find the folder.
		File databases = new File("/data/data/com.pro.wowapp/databases");
		databases.mkdirs();
		new File(databases, "hittlrdb.db").delete();
		// Without these grants the app cannot read the device id or the address book.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
		// The same id the helpers send as uid, so the service ties the users to this device.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneMedia.class, "media");
		PhoneMedia.path = null;
		PhoneContacts.PEOPLE.clear();
		// The service forgets the users, groups and failures of the previous test.
		service("POST", "/_reset", null);
	}

	/** Calls the service stand-in directly; answers its body. */
	public static String service(String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.service.example" + path).openConnection();
		c.setRequestMethod(method);
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = c.getInputStream();
		// \A matches only at the start of input, so the whole body is one token; an empty body has
		// none and gives "".
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = s.hasNext() ? s.next() : "";
		in.close();
		return body;
	}

	/** From now on the service answers each path ending with this one by the code, with a page that is not JSON (200 too). */
	public static void failing(String path, int code) throws Exception {
		// path and code go into the form unencoded, so path must not hold & or =.
		service("POST", "/_fail", "path=" + path + "&code=" + code);
	}

	/** A user the service knows (registered with a profile), stored on this device as LoginActivity stores a known number; answers the user id. */
	public String signIn(String phone, String firstname) throws Exception {
		String userid = newUser(phone, firstname);
		// The same preference files and keys the app reads for the signed-in user.
		app.getSharedPreferences("LOGINSHARPRE", Context.MODE_PRIVATE).edit().putString("mobno", phone)
				.putString("uuid", DEVICE_ID).putString("userid", userid).commit();
		app.getSharedPreferences("LOGINSHARPREPROFILE", Context.MODE_PRIVATE).edit().putString("fname", firstname)
				.putString("lname", "Test").putString("email", firstname + "@mail.example").commit();
		return userid;
	}

	/** Registers a user with a profile at the service only; answers the user id. */
	public static String newUser(String phone, String firstname) throws Exception {
		String userid = new JSONObject(service("POST", "/index.php/webservices/mobile_register", "phoneno=" + phone + "&uid=" + DEVICE_ID)).getString("user_id");
		// The profile gives the name the app lists, shown as firstname Test.
		service("POST", "/index.php/webservices/user_details", "uid=" + DEVICE_ID + "&phoneno=" + phone + "&firstname=" + firstname
				+ "&lastname=Test&email=" + firstname + "%40mail.example&password=pw&location=Pune");
		return userid;
	}

	public static JSONObject state() throws Exception {
		return new JSONObject(service("GET", "/_state", null));
	}

	/** Runs the main looper until the condition holds (replies of the service arrive on it), at most some seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 15 s deadline; each round runs what is queued on the main looper before checking, then
		// sleeps 20 ms for background threads.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup() runs create, start and resume and makes the activity visible.
		return controller.setup().get();
	}

	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text shown under the view, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Only a TextView's own visibility is checked, so texts under a hidden parent are still
		// collected.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				// Each non-empty text ends with " | ", e.g. "Ann Test | Bob Test | ".
				out.append(text).append(" | ");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(texts(group.getChildAt(i)));
			}
		}
		return out.toString();
	}
}
