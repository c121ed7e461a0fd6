/*
 * Checks that the application's start-up fills the private "config" preferences with version,
 * client, channel and a generated imei of 32 lowercase hex digits. It also checks that a later
 * start rewrites the version but keeps an imei that is already stored.
 */
package com.daldetro.sp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application prepares the device settings on first start and keeps them later. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

	@Test
	public void firstStartStoresDeviceSettingsAndLaterStartsKeepTheImei() {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
		assertEquals("2.0.1", config.getString("version", null));
		assertEquals("2", config.getString("client", null));
		assertEquals(BuildConfig.FLAVOR, config.getString("channel", null));
		assertTrue(config.getString("imei", "").matches("[0-9a-f]{32}"));

		// commit writes synchronously, so the second onCreate below reads the changed imei and the
		// stale version 1.0 at once.
		config.edit().putString("imei", "stored-imei").putString("version", "1.0").commit();
		app.onCreate();
		assertEquals("stored-imei", config.getString("imei", null));
		assertEquals("2.0.1", config.getString("version", null));
	}
}
