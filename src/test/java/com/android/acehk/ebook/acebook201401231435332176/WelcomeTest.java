/*
 * Robolectric tests of the splash screen. They check the ad settings and channel read at launch
 * and the 2 s delay before Cover. They also check where the ad status flags come from: the flag
 * server when the cache is empty or older than a day, and the cache otherwise.
 */
package com.android.acehk.ebook.acebook201401231435332176;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rallatec.comm.GrobalVar;
import com.utils.ace.GetCachedData;
import com.vallenix.mobileace.StatVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	/**
	 * One day in milliseconds, the cache age these tests treat as the limit between fresh and
	 * stale.
	 */
	private static final long DAY = 1000L * 60 * 60 * 24;

	@Test
	public void launchStoresSettingsAndOpensCoverAfterTwoSeconds() throws Exception {
		// The range list is static, so it is emptied first to count only this launch's two
		// entries.
		GrobalVar.getTimeRanges().clear();
		Activity welcome = TestApp.launch();
		assertEquals("banner", GrobalVar.getAdtype());
		assertEquals(50, GrobalVar.getHeight());
		assertEquals(10, GrobalVar.getDelayTime());
		assertEquals("ace0001", GrobalVar.getAdId());
		assertEquals(2, GrobalVar.getTimeRanges().size());
		assertEquals("1800", GrobalVar.getTimeRanges().get(1).getBegin());
		assertEquals("2300", GrobalVar.getTimeRanges().get(1).getEnd());
		assertEquals("acechannel01", StatVar.getChannelId());

		// At 1.9 s nothing has started; 0.1 s later Cover has, and the splash is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TestApp.follow(welcome, Cover.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void emptyOrStaleCacheQueriesTheFlagServer() throws Exception {
		GetCachedData cache = new GetCachedData(RuntimeEnvironment.getApplication());
		String answer = "{\"adBookFlag\":\"1\",\"baiduFlag\":\"0\"}";
		// Emptied so that the value checked below can only have come from the server.
		GrobalVar.adBookFlag = "";
		TestApp.launch();
		// The query runs off the main thread, so the test waits until the cache holds the server's
		// answer.
		TestApp.waitFor(() -> answer.equals(cache.getAdStatusCacheJSONData()));
		assertEquals("1", GrobalVar.adBookFlag);
		assertEquals("0", GrobalVar.baiduFlag);
		assertTrue(cache.getCurrentTimeMillis() - cache.getNetDataSuccessTime() < 10000);

		// A time just over a day back makes the cache stale, so a new query must replace the
		// cached 7s.
		long stale = cache.getCurrentTimeMillis() - DAY - 1000;
		cache.putAdStatusCacheJSONData("{\"adBookFlag\":\"7\",\"baiduFlag\":\"7\"}");
		cache.putNetDataSuccessTime(stale);
		TestApp.launch();
		TestApp.waitFor(() -> cache.getNetDataSuccessTime() > stale);
		assertEquals(answer, cache.getAdStatusCacheJSONData());
		assertEquals("1", GrobalVar.adBookFlag);
	}

	@Test
	public void freshCacheSetsTheFlagsWithoutAQuery() throws Exception {
		GetCachedData cache = new GetCachedData(RuntimeEnvironment.getApplication());
		// Just under a day old, so launch must use the cache and not query.
		long fresh = cache.getCurrentTimeMillis() - DAY + 60000;
		String cached = "{\"adBookFlag\":\"7\",\"baiduFlag\":\"8\"}";
		cache.putAdStatusCacheJSONData(cached);
		cache.putNetDataSuccessTime(fresh);
		TestApp.launch();
		// Gives any query time to finish; the unchanged success time shows none ran.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7", GrobalVar.adBookFlag);
		assertEquals("8", GrobalVar.baiduFlag);
		assertEquals(fresh, cache.getNetDataSuccessTime());

		// Text that is not a JSON object, including a JSON array, leaves both flags as they were.
		GetAdStatus.getAdStatusFromJSONDate("not json");
		GetAdStatus.getAdStatusFromJSONDate("[\"adBookFlag\"]");
		assertEquals("7", GrobalVar.adBookFlag);
		assertEquals("8", GrobalVar.baiduFlag);
	}
}
