package com.android.acehk.ebook.acebook201401231435332176;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Walks the app as a user does, from the launcher intent on. */
final class TestApp {
	private TestApp() {
	}

	/** Starts the stand-in server and the activity of the manifest's launcher intent. */
	static Activity launch() throws IOException {
		StandInServer.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.android.acehk.ebook.acebook201401231435332176");
		return start(launcher);
	}

	/** Starts the activity that from started last, which must be of the given type. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns and gives null when nothing
		// started, which fails at getComponent.
		Intent next = shadowOf(from).getNextStartedActivity();
		// The type is checked first, so a wrong screen fails with both class names.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return type.cast(start(next));
	}

	/** Launches the app and lets the 2 s splash pass. */
	static Cover cover() throws IOException {
		Activity welcome = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return follow(welcome, Cover.class);
	}

	/** The contents, from Cover's start button. */
	static bookIndex contents() throws IOException {
		Cover cover = cover();
		cover.findViewById(R.id.btnStart).performClick();
		return follow(cover, bookIndex.class);
	}

	static void clickRow(bookIndex index, int position) {
		ListView list = index.findViewById(R.id.indexId);
		// The item view passed is null, so a click listener must not use it.
		list.performItemClick(null, position, position);
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms make the 10 s in the message.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Idling each round runs the callbacks that background tasks post to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("condition not met in 10 s", condition.getAsBoolean());
	}

	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup takes the activity through create, start, resume and visible.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
