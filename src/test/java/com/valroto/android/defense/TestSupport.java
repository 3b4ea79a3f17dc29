package com.valroto.android.defense;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valroto.android.defense.entity.GameAssets;
import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.StickFigure;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does and follows it from screen to screen. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The process-wide holders outlive a test under Robolectric; each test starts with new ones. */
	public static void resetProcess() throws Exception {
		for (Field f : new Field[] { GameVars.class.getDeclaredField("mVars"),
				GameAssets.class.getDeclaredField("mAssets") }) {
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

	/** Taps the game's render surface at a point of the scene (camera coordinates), as a finger would. */
	public static void tap(GameActivity game, float x, float y) {
		View surface = game.findViewById(R.id.render_surface);
		float vx = x * surface.getWidth() / 854f, vy = y * surface.getHeight() / 480f;
		long t = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, vx, vy, 0));
		idle();
	}

	/** Taps the middle of a figure; the weapon's cooldown (on the wall clock) is skipped. */
	public static void shoot(GameActivity game, StickFigure figure) {
		GameActivity.previousTime = 0;
		tap(game, figure.getX() + figure.getWidth() / 2, figure.getY() + figure.getHeight() / 2);
	}

	/** The live figures on the game's scene. */
	public static List<StickFigure> figures(GameActivity game) {
		List<StickFigure> figures = new ArrayList<StickFigure>();
		Scene scene = game.getEngine().getScene();
		for (int i = 0; i < scene.getChildCount(); i++)
			if (scene.getChild(i) instanceof StickFigure) {
				StickFigure figure = (StickFigure) scene.getChild(i);
				if (figure.isActive() && figure.isAlive())
					figures.add(figure);
			}
		return figures;
	}

	/** Plays the running level to its end by shooting every figure in sight, then follows to the Store. */
	public static Store playRoundToStore(GameActivity game) {
		for (int i = 0; i < 10000 && shadowOf(game).peekNextStartedActivity() == null; i++) {
			for (StickFigure figure : figures(game))
				if (figure.getX() >= 0)
					shoot(game, figure);
			advance(100);
		}
		return follow(game, Store.class).get();
	}

	/** The game comes back to the front once the Store has finished, as the system resumes it. */
	public static void backToGame(GameActivity game) {
		new Instrumentation().callActivityOnPause(game);
		new Instrumentation().callActivityOnResume(game);
		idle();
	}
}
