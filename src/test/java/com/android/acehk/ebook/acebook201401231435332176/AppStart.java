package com.android.acehk.ebook.acebook201401231435332176;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start (README): Welcome from the launcher intent, the 2 s splash, then Cover, with
 * each screen's texts. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * This test asserts nothing; it only prints each screen's visible texts.
	 */
	@Test
	public void start() throws Exception {
		Activity welcome = TestApp.launch();
		print(welcome);
		// The splash starts Cover after 2 s; WelcomeTest shows 1.9 s is not enough.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		print(TestApp.follow(welcome, Cover.class));
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		// isShown is false for a view under a hidden parent too, so only visible texts print.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
