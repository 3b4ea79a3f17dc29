package com.valroto.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.valroto.android.defense.entity.GameVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
	}

	private static GameActivity newGame(int difficultyButton) {
		Menu menu = TestSupport.launchMenu();
		menu.findViewById(R.id.newGame).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(difficultyButton).performClick();
		return TestSupport.follow(menu, GameActivity.class).get();
	}

	private static GameVars vars(GameActivity game) {
		return GameVars.getGameVars(game.getApplication());
	}

	@Test
	public void newGameStartsFreshWithTheChosenDifficulty() {
		int[][] cases = { { R.id.startGameEasy, 0 }, { R.id.startGameMedium, 1 }, { R.id.startGameHard, 2 } };
		for (int[] c : cases) {
			GameActivity game = newGame(c[0]);
			GameVars vars = vars(game);
			assertEquals(c[1], vars.DIFFICULTY);
			assertEquals(0, vars.CURRENT_LEVEL);
			assertEquals(0, vars.MONEY);
			assertEquals(0, vars.SCORE);
			assertEquals(100, GameActivity.mWallHpLeft);
			assertEquals(100, GameActivity.mWallHpTotal);
			assertEquals("M9", GameActivity.mCurrentWeapon.getName());
			assertTrue(GameActivity.mCurrentWeapon.isPurchased());
			assertFalse(GameActivity.mWeaponsMap.get("AK-47").isPurchased());
			assertEquals(4, GameActivity.mHelpers.size());
			assertNotNull(game.findViewById(R.id.render_surface));
		}
	}
}
