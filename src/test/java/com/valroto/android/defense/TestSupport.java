package com.valroto.android.defense;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valroto.android.defense.entity.GameAssets;
import com.valroto.android.defense.entity.GameVars;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does and follows it from screen to screen. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The process-wide holders outlive a test under Robolectric; each test starts with new ones. */
	public static void resetProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { GameVars.class, GameAssets.class }) {
			Field f = c.getDeclaredField("mVars");
			f.setAccessible(true);
			f.set(null, null);
		}
		GameActivity.mIsOpenFeintInitialized = false;
	}

	/** Launches Menu and waits until the background asset load has removed the loading overlay. */
	public static Menu launchMenu() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		long end = System.currentTimeMillis() + 20000;
		while (menu.findViewById(R.id.loading).getVisibility() != View.GONE && System.currentTimeMillis() < end) {
			idle();
			sleep(10);
		}
		assertTrue("assets loaded", GameAssets.getGameAssets(menu.getApplication()).isLoaded());
		return menu;
	}

	/** Starts the activity that the given one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + expected.getSimpleName() + " but was " + next,
				next != null && next.getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, next).setup();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the engine clock run. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
