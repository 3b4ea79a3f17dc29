/*
 * Tests the start menu against stored state. Each test resets the process, writes any needed
 * values into the default shared preferences and only then launches the menu, which reads them as
 * it starts. Checked: which buttons show once assets load, how a saved-game flag and the level
 * tier enable Load, hide the zombie lock and unlock fast-forward levels, the new-game dialog, and
 * that OpenFeint is set up only once.
 */
package com.valroto.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;
import com.valroto.android.defense.utility.Achievements;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class MenuTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
	}

	private static void setLevelTier(int tier) {
		// commit writes synchronously, so the tier is stored before the menu launches and reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(Achievements.LEVEL_ACHIEVEMENT_LVL, tier).commit();
	}

	@Test
	public void startShowsEveryButtonOnceAssetsLoad() {
		Menu menu = TestSupport.launchMenu();

		// All ten buttons must be visible and the loading view gone once the assets have loaded.
		int[] buttons = { R.id.newGame, R.id.startLoad, R.id.startFastForward, R.id.startZombies, R.id.startArmory,
				R.id.startAchievements, R.id.startHighScores, R.id.startInstructions, R.id.openFeint, R.id.help };
		for (int id : buttons)
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.loading).getVisibility());
		assertFalse("no save yet", menu.findViewById(R.id.startLoad).isEnabled());
		// With no stored tier the zombie lock is visible; a tier of 2 in the next test hides it.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.zombieUnlock).getVisibility());
	}

	@Test
	public void loadAndZombiesUnlockFromStoredState() {
		// The save_is_saved flag is what turns Load on; with no value stored, Load stays disabled
		// as in the test above.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("save_is_saved", true).commit();
		setLevelTier(2);

		Menu menu = TestSupport.launchMenu();

		assertTrue(menu.findViewById(R.id.startLoad).isEnabled());
		// The lock becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.zombieUnlock).getVisibility());
	}

	@Test
	public void newGameOpensDifficultiesAndCancelCloses() {
		Menu menu = TestSupport.launchMenu();

		menu.findViewById(R.id.newGame).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.startGameEasy));
		assertNotNull(dialog.findViewById(R.id.startGameMedium));
		assertNotNull(dialog.findViewById(R.id.startGameHard));

		// Cancel must dismiss the difficulty dialog without starting a game.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void fastForwardLocksFollowTheLevelTier() {
		// Tier 1 opens level five only, while the level ten and fifteen locks stay on top of their
		// buttons.
		setLevelTier(1);
		Menu menu = TestSupport.launchMenu();

		menu.findViewById(R.id.startFastForward).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.levelFiveLocked).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.levelTenLocked).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.levelFifteenLocked).getVisibility());
		// A lock swallows the touch meant for the button under it.
		assertTrue(dialog.findViewById(R.id.levelTenLocked).dispatchTouchEvent(
				android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0)));
	}

	@Test
	public void openFeintInitialisesOnceAndOpensTheDashboard() {
		Menu menu = TestSupport.launchMenu();
		// The count is taken after launch, so only the clicks are measured: two clicks must raise
		// it by exactly one.
		int before = OpenFeint.getInitializeCount();

		menu.findViewById(R.id.openFeint).performClick();
		menu.findViewById(R.id.openFeint).performClick();

		assertTrue(GameActivity.mIsOpenFeintInitialized);
		assertEquals(before + 1, OpenFeint.getInitializeCount());
		assertEquals("dashboard", Dashboard.getLastOpened());
	}
}
