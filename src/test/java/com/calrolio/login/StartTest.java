package com.calrolio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calrolio.AppTest;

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
		assertEquals(null, nextStarted(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
