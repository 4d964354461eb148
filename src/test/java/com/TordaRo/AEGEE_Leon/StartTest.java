/*
 * Checks the cold start: seeds one news item, lets the splash screen run out, and follows the
 * intent it starts into MainActivity, whose feed must show the seeded text under the app's header.
 */
package com.TordaRo.AEGEE_Leon;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

	@Test
	public void splashGoesOnToTheNewsFeed() {
		create("NewsFeeds", "{\"FeedText\":\"Welcome to the new term\"}");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper 2.1 seconds so the splash's delayed handoff runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// MainActivity is built from the splash's own intent, so anything it carries reaches the
		// activity.
		activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitUntil("the news feed", () -> ((ListView) root().findViewById(R.id.newsFeedList)).getCount() > 0);
		assertEquals("Campus-Club", text(R.id.txtTopHeader).getText().toString());
		assertTrue(texts().toString(), texts().contains("Welcome to the new term"));
	}
}
