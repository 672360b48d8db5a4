package com.obsafen.starsshoot;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start command (see README): Robolectric hosts the app. It starts the server
 * replacement, launches the manifest's launcher activity, runs the main looper and prints each
 * screen that opens with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void start() throws Exception {
		AppDriver.server();
		System.out.println("server replacement at " + AppDriver.server.baseUrl());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		AppDriver driver = new AppDriver();
		driver.print = true;
		driver.launch(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class));
		long seconds = Long.getLong("seconds", 10);
		while (driver.next(seconds * 1000) != null) {
		}
	}
}
