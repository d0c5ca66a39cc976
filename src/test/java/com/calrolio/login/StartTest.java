/*
 * Robolectric tests of the launcher screen. The first test checks that the launch intent resolves
 * to SplashActivity and that starting it leaves a non-empty database file. It also checks that the
 * application's emoticon parent list and smiley map are filled, and that LoginActivity is started
 * and the splash finished only after three seconds of main-looper time. The second test signs a
 * user in first and expects the same delay to lead to TabHostMainActivity instead.
 */
package com.calrolio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calrolio.AppTest;
import com.calrolio.application.CalrolioApplication;
import com.calrolio.maintab.TabHostMainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherCopiesTheDatabaseAndOpensLoginAfterTheSplash() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = start(SplashActivity.class, launch);
		assertTrue(new File("/data/data/com.pro.wowapp/databases/hittlrdb.db").length() > 0);
		// Nothing may be started yet, because the next screen is only reached once the looper is
		// advanced by the splash delay below.
		assertEquals(null, nextStarted(splash));
		CalrolioApplication application = (CalrolioApplication) app;
		// The parent list may be set later than start returns, so the test waits for it before
		// reading sizes, titles and codes.
		waitFor(() -> application.getParentList() != null);
		assertEquals(3, application.getParentList().size());
		assertEquals("Faces", application.getParentList().get(1).getTitle());
		assertEquals(":-)", application.getParentList().get(1).getChild().get(0).getHtmlCode());
		assertEquals(9, application.getSmileyMap().size());
		// The map key carries a backslash before each symbol of the face, while the heart key is
		// stored plain.
		assertEquals("http://www.chatservice.example/images/green.png", application.getSmileyMap().get("\\:\\-\\)"));
		assertEquals("http://www.chatservice.example/images/pink.png", application.getSmileyMap().get("<3"));
		// Advancing the paused main looper by 3000 ms is what lets the splash's delayed step run
		// and start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void storedUserOpensTheTabsAfterTheSplash() throws Exception {
		signIn("9822200001", "Nina");
		SplashActivity splash = start(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(TabHostMainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
