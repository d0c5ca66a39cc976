/*
 * Exercises the login screen and the payment screen it can lead to. A submitted number goes to
 * mobile_register, and the reply decides whether the tabs, sign-up or payment screen starts next
 * and what lands in the LOGINSHARPRE and LOGINSHARPREPROFILE preferences. Failed connections and
 * unparseable replies must show the network dialog and start nothing. The payment web view's
 * client turns the backend's redirect addresses into success or failure dialogs.
 */
package com.calrolio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.calrolio.AppTest;
import com.calrolio.asyncktask.MobileNumberAsync;
import com.calrolio.maintab.TabHostMainActivity;
import com.pro.wowapp.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {

	/**
	 * Base URL the login and payment screens use; loaded and redirected addresses are compared
	 * against it.
	 */
	static final String BACKEND = "https://www.app-backend.example/index.php/webservices/";

	LoginActivity login;

	/**
	 * Types the number, submits, waits until another activity has been started and returns that
	 * intent.
	 */
	Intent submit(String phone) throws Exception {
		((EditText) login.findViewById(R.id.login_mob_no)).setText(phone);
		login.findViewById(R.id.login_submit).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return nextStarted(login);
	}

	SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE.
		return app.getSharedPreferences(name, 0);
	}

	@Test
	public void knownNumberGetsItsStoredProfileAndOpensTheTabs() throws Exception {
		String id = newUser("9833300001", "Asha");
		login = start(LoginActivity.class, null);
		// The +91 prefix and space are dropped, so the stored mobno is the bare ten digits; fname
		// and location come from the profile the service holds for this user.
		assertEquals(TabHostMainActivity.class.getName(), submit("+91 9833300001").getComponent().getClassName());
		assertEquals(id, prefs("LOGINSHARPRE").getString("userid", null));
		assertEquals("9833300001", prefs("LOGINSHARPRE").getString("mobno", null));
		assertEquals("Asha", prefs("LOGINSHARPREPROFILE").getString("fname", null));
		assertEquals("Pune", prefs("LOGINSHARPREPROFILE").getString("location", null));
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyNumberIsRefusedAndANewNumberGetsItsIdAndSignsUp() throws Exception {
		login = start(LoginActivity.class, null);
		login.findViewById(R.id.login_submit).performClick();
		// An empty field only gets a toast; a new number then registers, and the id the service
		// assigns plus the device id are stored.
		assertEquals("Please enter your phone number", lastToast());
		assertEquals(SignUpActivity.class.getName(), submit("9833300002").getComponent().getClassName());
		JSONObject user = state().getJSONArray("users").getJSONObject(0);
		assertEquals("9833300002", user.getString("phonenumber"));
		assertEquals(user.getString("id"), prefs("LOGINSHARPRE").getString("userid", null));
		assertEquals(DEVICE_ID, prefs("LOGINSHARPRE").getString("uuid", null));
	}

	@Test
	public void failedRequestShowsTheNetworkDialog() throws Exception {
		login = start(LoginActivity.class, null);
		// Port 9 on the loopback address is not expected to accept, so the task fails to connect
		// and must answer with the network dialog and start no screen.
		new MobileNumberAsync(login, login.handler, new ArrayList<NameValuePair>(), "http://127.0.0.1:9/index.php/webservices/mobile_register").execute();
		waitFor(() -> "Please check Internet or slow network".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertNull(nextStarted(login));
	}

	@Test
	public void aRepeatedSubmitSendsOneNumberAndAMalformedReplyShowsTheNetworkDialog() throws Exception {
		failing("mobile_register", 200);
		login = start(LoginActivity.class, null);
		login.findViewById(R.id.login_submit).performClick();
		((EditText) login.findViewById(R.id.login_mob_no)).setText("9833300004");
		login.findViewById(R.id.login_submit).performClick();
		// Two parameters after both clicks show that only one number went out and the refused
		// empty submit added nothing.
		assertEquals(2, login.params.size());
		waitFor(() -> "Please check Internet or slow network".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertNull(nextStarted(login));
	}

	@Test
	public void companyOpensThePaymentPageWhichTheStandInLeavesUnpaid() throws Exception {
		login = start(LoginActivity.class, null);
		// Item 1 in the user-type dialog is the choice whose submit leads to LoginPaymentActivity.
		login.findViewById(R.id.login_user_type_edittext).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pay = submit("9833300003");
		assertEquals(LoginPaymentActivity.class.getName(), pay.getComponent().getClassName());
		LoginPaymentActivity payment = start(LoginPaymentActivity.class, pay);
		WebView web = (WebView) payment.findViewById(R.id.payment_webview);
		assertEquals(BACKEND + "paypal", shadowOf(web).getLastLoadedUrl());
		// The backend's payment page answers with a redirect; following is turned off so its
		// Location header can go straight to the web view client, which must take that address
		// over and show the failure dialog.
		HttpURLConnection page = (HttpURLConnection) new URL(BACKEND + "paypal").openConnection();
		page.setInstanceFollowRedirects(false);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Transaction failed. Please try again.", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the looper lets the confirmed dialog finish the screen, which must start
		// nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(payment.isFinishing());
		assertNull(nextStarted(payment));
	}

	@Test
	public void thankYouAddressLeadsToSignUp() throws Exception {
		LoginPaymentActivity payment = start(LoginPaymentActivity.class, null);
		WebView web = (WebView) payment.findViewById(R.id.payment_webview);
		// The thankyou address alone brings the success dialog, even though this screen was
		// started with no intent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BACKEND + "thankyou");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Transaction successful", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SignUpActivity.class.getName(), nextStarted(payment).getComponent().getClassName());
	}
}
