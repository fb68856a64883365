/*
 * Covers the foreground splash ad on the events screen and the AR screen's error path. The helper
 * resumes an activity, steps the paused main looper's clock to show the ad request fires exactly
 * at 1000 ms, and checks that the screen neither finishes nor starts anything. The AR test expects
 * the engine's error message as a toast and a close button that finishes the screen.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvanex.elleplus.activity.EventActivity_;
import com.ixlelio.ellemen.R;
import com.ixlelio.ellemen.ui.activity.ArShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.easyar.Engine;
import com.intowow.sdk.I2WAPI;

public class SplashArTest extends AppTest {

	/** Resumes the screen, and checks the splash ad is asked for 1 s later and the screen goes on without one. */
	private static void resumeAsksForAd(ActivityController<?> screen) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// requests is a static list, so it is cleared to count only this resume's requests.
		I2WAPI.requests.clear();
		screen.resume();
		// 999 ms proves nothing is asked early; the next 1 ms crosses the 1000 ms mark.
		main.idleFor(Duration.ofMillis(999));
		assertEquals(List.of(), I2WAPI.requests);
		main.idleFor(Duration.ofMillis(1));
		assertEquals(List.of("OPEN_SPLASH_FOREGROUND"), I2WAPI.requests);
		assertFalse(screen.get().isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void foregroundSplashAd() {
		ActivityController<EventActivity_> screen = Robolectric.buildActivity(EventActivity_.class).create().start();
		resumeAsksForAd(screen);
		// back from the background (nothing started for 2 s): asked again
		screen.pause().stop();
		// Two seconds stopped is treated as a return from the background.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		screen.restart();
		resumeAsksForAd(screen);
	}

	@Test
	public void arScan() {
		ArShowActivity ar = Robolectric.buildActivity(ArShowActivity.class).setup().get();
		assertEquals(Engine.errorMessage(), ShadowToast.getTextOfLatestToast());
		ar.findViewById(R.id.iv_close).performClick();
		assertTrue(ar.isFinishing());
	}
}
