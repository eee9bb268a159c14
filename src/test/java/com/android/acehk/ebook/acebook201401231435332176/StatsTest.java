package com.android.acehk.ebook.acebook201401231435332176;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
	/**
	 * Posts are filtered by this device id so posts from other tests are not counted.
	 */
	private static final String DEVICE = "stats-test-device";

	@Test
	public void coverPostsStartAndQuitAndClearsTheFirstUse() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
		TestApp.cover();
		TestApp.waitFor(() -> posts().size() == 1);
		Map<String, String> start = posts().get(0);
		assertEquals("channelStart", start.get("action"));
		assertEquals("acechannel01", start.get("channelId"));
		assertEquals("YOUR_APP_ID", start.get("appId"));
		assertEquals("1.0", start.get("appVer"));
		assertEquals("1", start.get("firActive"));
		// used reads 0; the default of 1 would mean it was never written.
		assertEquals(0, app.getSharedPreferences("config_info", Context.MODE_PRIVATE).getInt("used", 1));

		Robolectric.buildActivity(Cover.class).setup().pause();
		// Three posts in all: the first start, the second start, and the quit from pause().
		TestApp.waitFor(() -> posts().size() == 3);
		assertEquals("0", posts().get(1).get("firActive"));
		assertEquals("channelQuit", posts().get(2).get("action"));
	}

	private static List<Map<String, String>> posts() {
		return StandInServer.REGISTRATIONS.stream().filter(r -> DEVICE.equals(r.get("DeviceId")))
				.collect(Collectors.toList());
	}
}
