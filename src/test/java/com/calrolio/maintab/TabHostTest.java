/*
 * Drives the main tab activity under Robolectric. The tests cover switching among the four tabs,
 * the online and offline status read back from state() around a back press, push registration and
 * the broadcast that wakes the device, and the warning shown when there is no connection. Each
 * test first signs in with its own phone number and then starts TabHostMainActivity. Effects that
 * happen later are awaited with waitFor or by idling the main looper rather than asserted at once.
 */
package com.calrolio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.calrolio.AppTest;
import com.google.android.gcm.GCMRegistrar;
import com.pro.wowapp.Config;
import com.pro.wowapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

public class TabHostTest extends AppTest {

	/**
	 * BUTTONS and LABELS are parallel arrays: index i in both is the same tab, and that index is
	 * also the pager page the tab is expected to show.
	 */
	static final int[] BUTTONS = { R.id.selfy_tab_btn, R.id.chaty_tab_btn, R.id.discovery_tab_btn, R.id.my_tab_btn };
	static final int[] LABELS = { R.id.selfy_tab_tv, R.id.chaty_tab_tv, R.id.discovery_tab_tv, R.id.my_tab_tv };

	/**
	 * Scans the users array of state() for the entry whose id matches and returns its online
	 * field, or null when no entry has that id.
	 */
	static String online(String userid) throws Exception {
		JSONArray users = state().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("id").equals(userid)) {
				return users.getJSONObject(i).getString("online");
			}
		}
		return null;
	}

	@Test
	public void fourTabsSwitchPagesAndHighlightingAndBackPostsOffline() throws Exception {
		String me = signIn("9855500001", "Tara");
		TabHostMainActivity tabs = start(TabHostMainActivity.class, null);
		int green = tabs.getResources().getColor(R.color.btn_green);
		// Visits the tabs out of order so each click moves away from a different tab, and ends on
		// tab 0 to show the first page can be chosen again.
		for (int tab : new int[] { 2, 1, 3, 0 }) {
			tabs.findViewById(BUTTONS[tab]).performClick();
			// The click's effect goes through the main looper, so it is idled before the pager's
			// current item is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tab, tabs.pager.getCurrentItem());
			// Exactly one tab may be selected with a green label; for tab 3, only i == 3 passes
			// both checks as true and i = 0..2 pass as false.
			for (int i = 0; i < 4; i++) {
				assertEquals(i == tab, tabs.findViewById(BUTTONS[i]).isSelected());
				assertEquals(i == tab, ((TextView) tabs.findViewById(LABELS[i])).getCurrentTextColor() == green);
			}
		}
		// Waiting for "online" first means the later "offline" can only come from the back press.
		waitFor(() -> "online".equals(online(me)));
		tabs.onBackPressed();
		waitFor(() -> tabs.isFinishing());
		assertEquals("offline", online(me));
	}

	@Test
	public void backLeavesEvenWhenTheOfflineStatusFails() throws Exception {
		signIn("9855500009", "Tara");
		TabHostMainActivity tabs = start(TabHostMainActivity.class, null);
		// The failure is set after the activity starts, so only the status call made on back gets
		// the 500 answer; finishing must not depend on it.
		failing("change_status", 500);
		tabs.onBackPressed();
		waitFor(() -> tabs.isFinishing());
	}

	@Test
	public void registersForPushThenSendsTheIdOnALaterStartAndAPushWakesTheDevice() throws Exception {
		String me = signIn("9855500002", "Ila");
		start(TabHostMainActivity.class, null);
		String regId = GCMRegistrar.getRegistrationId(app);
		assertTrue(regId.length() > 0);
		// After the first start a registration id exists but no device has been recorded yet; the
		// second start is what sends it.
		assertEquals(0, state().getJSONArray("devices").length());
		start(TabHostMainActivity.class, null);
		waitFor(() -> state().getJSONArray("devices").length() > 0);
		JSONObject device = state().getJSONArray("devices").getJSONObject(0);
		// Joining the three fields into one string compares them in a single assertion and shows
		// the whole record when it fails.
		assertEquals(me + " android " + regId, device.getString("userid") + " " + device.getString("device_type") + " " + device.getString("device_id"));
		// No wake lock exists before the broadcast, so the lock checked below comes from handling
		// the message.
		assertNull(ShadowPowerManager.getLatestWakeLock());
		app.sendBroadcast(new Intent(Config.DISPLAY_MESSAGE_ACTION).putExtra(Config.EXTRA_MESSAGE, "hello"));
		shadowOf(Looper.getMainLooper()).idle();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertEquals("WakeLock", shadowOf(lock).getTag());
		assertTrue(shadowOf(lock).getTimesHeld() > 0);
		// Held at least once but not held now: the lock was taken and released again.
		assertFalse(lock.isHeld());
	}

	@Test
	public void withoutConnectionItWarnsAndBackClosesWithoutPosting() throws Exception {
		signIn("9855500003", "Lea");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network and both the Wi-Fi and mobile entries are cleared, so the activity
		// sees no connection whichever of them it checks.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		TabHostMainActivity tabs = start(TabHostMainActivity.class, null);
		String shown = "";
		// The text of every dialog shown is joined, so the check passes whichever dialog carries
		// the warning, and the failure message shows all of it.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			shown += texts(dialog.getWindow().getDecorView());
		}
		assertTrue(shown, shown.contains("Internet Connection Error | Please connect to Internet connection"));
		// No push registration happens without a connection.
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		tabs.onBackPressed();
		// Checked without waitFor, so on this path the activity must finish at once, with no
		// status posted first.
		assertTrue(tabs.isFinishing());
	}
}
