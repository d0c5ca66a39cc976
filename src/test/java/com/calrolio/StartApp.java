package com.calrolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

/**
 * The start command (see README): launches the app's launcher activity under Robolectric, on a prepared device, and
 * prints each screen that opens and the texts it shows. Not part of the test run (no Test in its name).
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		PhoneContacts.PEOPLE.add(new String[] { "Asha", "9800000001" });
		PhoneContacts.PEOPLE.add(new String[] { "Ravi", "9800000002" });
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		// At most five screens, stopping when one starts nothing.
		for (int i = 0; i < 5 && screen != null; i++) {
			Intent next = null;
			// Up to 80 rounds of 100 ms of looper time, plus a 20 ms sleep for background replies.
			for (int wait = 0; wait < 80 && next == null; wait++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				// Printed after six rounds (600 ms of looper time), once the screen has had time
				// to fill in.
				if (wait == 5) {
					System.out.println("screen: " + screen.getClass().getName());
					System.out.println("  texts: " + texts(screen.getWindow().getDecorView()));
				}
				next = nextStarted(screen);
			}
			screen = next == null ? null : start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}
}
