/*
 * Robolectric tests that play GameActivity on the simulated clock. Each test starts a game from a
 * menu button, sometimes pressing a dialog button first, then advances time, taps or shoots
 * figures, and checks the shared GameVars and GameActivity's static fields. Wall HP, weapons,
 * helpers and flags are static fields, so the tests read them directly and sometimes set them, for
 * example raising the wall to 100000 HP so that spawning can be watched without the game ending.
 * Saved games, achievement tiers and the vibrate setting are seeded into default shared
 * preferences before the menu launches.
 */
package com.valroto.android.defense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.Helper;
import com.valroto.android.defense.entity.StickFigure;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Scores;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class GameTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * A dialogButton of 0 means the menu button starts the game directly, as for load and zombies;
	 * otherwise the button is pressed on the latest dialog, such as the difficulty or fast-forward
	 * choice.
	 */
	private static GameActivity start(int menuButton, int dialogButton) {
		Menu menu = TestSupport.launchMenu();
		menu.findViewById(menuButton).performClick();
		if (dialogButton != 0)
			ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
		return TestSupport.follow(menu, GameActivity.class).get();
	}

	private static GameActivity newGame(int difficultyButton) {
		return start(R.id.newGame, difficultyButton);
	}

	private static GameVars vars(GameActivity game) {
		return GameVars.getGameVars(game.getApplication());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Lets the figures walk until the wall falls and the game-over dialog shows. */
	private static Dialog playUntilWallFalls() {
		// Capped at 3000 steps of 100 ms, which is five simulated minutes, so a wall that never
		// falls ends the loop instead of hanging the test.
		for (int i = 0; i < 3000 && GameActivity.mWallHpLeft > 0; i++)
			TestSupport.advance(100);
		TestSupport.idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newGameStartsAtLevelOneWithTheChosenDifficulty() {
		// Pairs each difficulty button with the DIFFICULTY value it must produce.
		int[][] cases = { { R.id.startGameEasy, 0 }, { R.id.startGameMedium, 1 }, { R.id.startGameHard, 2 } };
		for (int[] c : cases) {
			GameActivity game = newGame(c[0]);
			GameVars vars = vars(game);
			assertEquals(c[1], vars.DIFFICULTY);
			assertEquals(0, vars.CURRENT_LEVEL);
			assertEquals(0, vars.MONEY);
			assertEquals(0, vars.SCORE);
			assertEquals(0, vars.SHOTS_FIRED);
			assertEquals(100, GameActivity.mWallHpLeft);
			assertEquals(100, GameActivity.mWallHpTotal);
			assertEquals("M9", GameActivity.mCurrentWeapon.getName());
			assertFalse(GameActivity.mWeaponsMap.get("AK-47").isPurchased());
			assertEquals(4, GameActivity.mHelpers.size());
			assertEquals("Wall: 100/100", text(game.getWindow().getDecorView(), R.id.wallText));
			assertEquals("$0", text(game.getWindow().getDecorView(), R.id.moneyText));
			assertEquals("12/12", text(game.getWindow().getDecorView(), R.id.ammoText));
			// Finishing the game lets the next case start a fresh one from the menu.
			game.finish();
		}
	}

	@Test
	public void figuresSpawnAtTheLevelRateWalkAndTakeShots() {
		GameActivity game = newGame(R.id.startGameHard);
		GameVars vars = vars(game);
		// 100 ms before the first spawn interval there is no figure; 100 ms after it there is
		// exactly one.
		TestSupport.advance(Constants.SPAWN_TIME[0] - 100);
		assertEquals(0, TestSupport.figures(game).size());
		TestSupport.advance(200);
		List<StickFigure> figures = TestSupport.figures(game);
		assertEquals(1, figures.size());
		StickFigure figure = figures.get(0);
		float x = figure.getX();
		TestSupport.advance(1000);
		assertTrue("walks toward the wall", figure.getX() > x);

		// Hard: an M9 round (20 * 0.81) leaves a swordsman or a pistol alive, the second kills.
		float hp = figure.mCurrentHp;
		TestSupport.shoot(game, figure);
		assertEquals(hp - 20 * 0.81f, figure.mCurrentHp, 0.01f);
		// A hit that does not kill pays moneyPerClick only; the killing hit adds moneyPerKill, and
		// the kill counter moves only then.
		assertEquals(figure.moneyPerClick, vars.MONEY);
		assertEquals(0, vars.ENEMIES_KILLED);
		TestSupport.shoot(game, figure);
		assertEquals(1, vars.ENEMIES_KILLED);
		assertEquals(figure.moneyPerClick + figure.moneyPerKill, vars.MONEY);
		// Score is the kill money times 10 times 1.4 squared on hard; for example, moneyPerKill 5
		// would give (int)(5 * 10 * 1.96) = 98.
		assertEquals((int) (figure.moneyPerKill * 10 * Math.pow(1.4, 2)), vars.SCORE);
		// The kill is also recorded in the achievements store as a pistol kill.
		assertEquals(1, new Achievements().getPistolKills(game));
		assertEquals("Score: " + vars.SCORE, text(game.getWindow().getDecorView(), R.id.timeText));
		assertEquals("$" + vars.MONEY, text(game.getWindow().getDecorView(), R.id.moneyText));
		// Two shots were spent from 12, and every shot hit, so sharpshooter is still set.
		assertEquals("10/12", text(game.getWindow().getDecorView(), R.id.ammoText));
		assertTrue(GameActivity.isSharpshooter);
	}

	@Test
	public void lastKillOpensTheStoreAndComingBackStartsTheNextLevel() {
		GameActivity game = newGame(R.id.startGameEasy);
		Store store = TestSupport.playRoundToStore(game);
		assertEquals(1, vars(game).CURRENT_LEVEL);
		// Level index 0 ends after enemiesFor(0) kills, and the index is already 1 when the store
		// opens.
		assertEquals(GameActivity.enemiesFor(0), vars(game).ENEMIES_KILLED);
		assertEquals(1, new Achievements().getHighestLevel(game));
		store.finish();
		TestSupport.backToGame(game);
		// Back from the store, the intermission shows levels counted from 1, so index 1 reads
		// Level 2.
		assertEquals(View.VISIBLE, game.findViewById(R.id.intermission_screen).getVisibility());
		assertEquals("Level 2", text(game.getWindow().getDecorView(), R.id.level_number));

		game.findViewById(R.id.go).performClick();
		assertEquals(View.GONE, game.findViewById(R.id.intermission_screen).getVisibility());
		// The next spawn follows SPAWN_TIME for level index 1.
		TestSupport.advance(Constants.SPAWN_TIME[1] + 50);
		assertEquals(1, TestSupport.figures(game).size());
	}

	@Test
	public void boughtHelpersActInTheNextLevel() {
		GameActivity game = newGame(R.id.startGameEasy);
		TestSupport.playRoundToStore(game).finish();
		// As the Helpers tab leaves them: sniper and builder bought and switched on.
		GameActivity.mHelpers.get(Helper.SNIPER).setPurchased(true);
		GameActivity.mHelpers.get(Helper.SNIPER).setEnabled(true);
		GameActivity.mHelpers.get(Helper.BUILDER).setPurchased(true);
		GameActivity.mHelpers.get(Helper.BUILDER).setEnabled(true);
		// Starting the wall at 50 makes the builder's repairs visible: after 4.1 s the wall is at
		// 52, and the sniper has one more kill.
		GameActivity.mWallHpLeft = 50;
		TestSupport.backToGame(game);
		int kills = vars(game).ENEMIES_KILLED;
		game.findViewById(R.id.go).performClick();

		TestSupport.advance(4100);
		assertEquals(kills + 1, vars(game).ENEMIES_KILLED);
		assertEquals(52, GameActivity.mWallHpLeft);
	}

	@Test
	public void aRecycledFigureKeepsOneHealthBar() {
		GameActivity game = newGame(R.id.startGameEasy);
		StickFigure recycled = null;
		// Shoots every live figure each 100 ms until one comes back recycled, for up to 1000
		// steps.
		for (int i = 0; i < 1000 && recycled == null; i++) {
			for (StickFigure figure : TestSupport.figures(game))
				if (figure.isRecycled())
					recycled = figure;
				else
					TestSupport.shoot(game, figure);
			TestSupport.advance(100);
		}
		// The bar and its four outline lines, as on a new figure.
		assertEquals(5, recycled.getChildCount());
	}

	@Test
	public void weaponButtonsReloadAndVibrate() {
		// A saved game that owns the shotgun is loaded with the load button, so only the pistol
		// and shotgun buttons are enabled.
		prefs().edit().putBoolean(Constants.Save.IS_SAVED, true).putBoolean(Constants.Save.SHOTGUN, true)
				.putInt(Constants.Save.WALL_HP, 100).putInt(Constants.Save.WALL_REMAINING, 100).commit();
		GameActivity game = start(R.id.startLoad, 0);
		assertTrue(game.findViewById(R.id.pistolBtn).isSelected());
		assertTrue(game.findViewById(R.id.shotgunBtn).isEnabled());
		assertFalse(game.findViewById(R.id.smgBtn).isEnabled());
		assertFalse(game.findViewById(R.id.rocketBtn).isEnabled());

		game.findViewById(R.id.shotgunBtn).performClick();
		TestSupport.idle();
		assertEquals("Shotgun", GameActivity.mCurrentWeapon.getName());
		assertTrue(game.findViewById(R.id.shotgunBtn).isSelected());
		assertEquals("8/8", text(game.getWindow().getDecorView(), R.id.ammoText));

		game.findViewById(R.id.vibrateBtn).performClick();
		assertTrue(prefs().getBoolean(Constants.Preferences.VIBRATE_PREF, false));
		// previousTime is zeroed before every tap that must fire.
		GameActivity.previousTime = 0;
		// (400, 40) is the point these tests tap for a shot that hits nothing.
		TestSupport.tap(game, 400, 40);
		assertTrue(shadowOf(GameActivity.mVibrate).isVibrating());

		game.findViewById(R.id.reloadBtn).performClick();
		TestSupport.idle();
		assertEquals(View.VISIBLE, game.findViewById(R.id.reload_label).getVisibility());
		// The shotgun reload finishes within 2000 ms; the label then hides, and the ammo is back
		// to 8.
		TestSupport.advance(2000 + 50);
		assertEquals("8/8", text(game.getWindow().getDecorView(), R.id.ammoText));
		assertEquals(View.GONE, game.findViewById(R.id.reload_label).getVisibility());
	}

	@Test
	public void everyShotSpendsARoundAndAnEmptyWeaponReloads() {
		GameActivity game = newGame(R.id.startGameEasy);
		// Twelve misses empty the M9's 12 rounds, which starts a reload without the reload button.
		for (int i = 0; i < 12; i++) {
			GameActivity.previousTime = 0;
			TestSupport.tap(game, 400, 40);
		}
		assertEquals(12, vars(game).SHOTS_FIRED);
		assertEquals(0, vars(game).HITS);
		assertFalse("a miss ends the sharpshooter run", GameActivity.isSharpshooter);
		assertEquals(0, GameActivity.mCurrentWeapon.getAmmoRemaining());
		assertTrue(GameActivity.isReloading);
		assertFalse(GameActivity.isReloaded);

		GameActivity.previousTime = 0;
		TestSupport.tap(game, 400, 40);
		assertEquals("no shot while reloading", 12, vars(game).SHOTS_FIRED);

		// The M9 reload takes 1600 ms: 100 ms before that it is still reloading, and 100 ms after
		// it is done.
		TestSupport.advance(1600 - 100);
		assertTrue(GameActivity.isReloading);
		TestSupport.advance(200);
		assertFalse(GameActivity.isReloading);
		assertEquals(12, GameActivity.mCurrentWeapon.getAmmoRemaining());
	}

	@Test
	public void attackersWearTheWallDownToGameOver() {
		GameActivity game = newGame(R.id.startGameEasy);
		assertTrue(GameActivity.isInvincible);
		// Advances until the wall first takes damage, for at most 60 simulated seconds.
		for (int i = 0; i < 600 && GameActivity.mWallHpLeft == 100; i++)
			TestSupport.advance(100);
		TestSupport.idle();
		assertTrue(GameActivity.mWallHpLeft < 100);
		assertFalse(GameActivity.isInvincible);
		for (StickFigure figure : TestSupport.figures(game))
			if (figure.isAttacking())
				assertEquals(GameActivity.WALL_X - figure.mAttackRange - figure.getWidth(), figure.getX(), 0.01f);
		assertEquals("Wall: " + GameActivity.mWallHpLeft + "/100", text(game.getWindow().getDecorView(), R.id.wallText));

		Dialog dialog = playUntilWallFalls();
		assertEquals(0, GameActivity.mWallHpLeft);
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.submitBtn));
		// Once the game is over, no more figures spawn.
		int spawned = TestSupport.figures(game).size();
		TestSupport.advance(5000);
		assertEquals("play stops", spawned, TestSupport.figures(game).size());
	}

	@Test
	public void gameOverRecordsANamedScore() {
		GameActivity game = newGame(R.id.startGameEasy);
		// After the first spawn, one hit and one miss make accuracy 50%.
		TestSupport.advance(1600);
		TestSupport.shoot(game, TestSupport.figures(game).get(0));
		GameActivity.previousTime = 0;
		TestSupport.tap(game, 400, 40);
		int score = vars(game).SCORE;

		Dialog dialog = playUntilWallFalls();
		View root = dialog.getWindow().getDecorView();
		assertEquals("Score: " + score, text(root, R.id.scoreText));
		assertEquals("Enemies killed: " + vars(game).ENEMIES_KILLED, text(root, R.id.enemyCountText));
		assertEquals("Accuracy: 50%", text(root, R.id.accuracyText));

		Scores scores = new Scores();
		dialog.findViewById(R.id.submitBtn).performClick();
		// Submitting with an empty name stores nothing.
		assertTrue("empty name refused", scores.getNames(game, 0).isEmpty());
		((EditText) dialog.findViewById(R.id.editText)).setText("Ann");
		dialog.findViewById(R.id.submitBtn).performClick();
		assertEquals("Ann", scores.getNames(game, 0).get(0));
		assertEquals(String.valueOf(score), scores.getScores(game, 0).get(0));

		// New game finishes this activity and starts GameActivity again.
		dialog.findViewById(R.id.newGameBtn).performClick();
		assertTrue(game.isFinishing());
		assertEquals(GameActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backPausesResumeGoesOnMenuLeaves() {
		GameActivity game = newGame(R.id.startGameEasy);
		TestSupport.advance(1600);
		StickFigure figure = TestSupport.figures(game).get(0);
		game.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		for (int id : new int[] { R.id.resume, R.id.new_game, R.id.menu, R.id.quit })
			assertNotNull(dialog.findViewById(id));
		float x = figure.getX();
		TestSupport.advance(2000);
		// Figures do not move while the pause dialog is showing.
		assertEquals("paused", x, figure.getX(), 0);

		dialog.findViewById(R.id.resume).performClick();
		assertFalse(dialog.isShowing());
		TestSupport.advance(500);
		assertTrue(figure.getX() > x);

		game.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.menu).performClick();
		assertTrue(game.isFinishing());
		TestSupport.follow(game, Menu.class);
	}

	@Test
	public void zombiesRunOnTheClockAndRecordTheSeconds() {
		prefs().edit().putInt(Achievements.LEVEL_ACHIEVEMENT_LVL, 2).commit();
		GameActivity game = start(R.id.startZombies, 0);
		// GAME_MODE is 1 for zombies, while the fast-forward test below expects 0 for the normal
		// game.
		assertEquals(1, vars(game).GAME_MODE);
		TestSupport.advance(5050);
		// The clock shows whole seconds, so 5050 ms reads 5 s.
		assertEquals("Time: 5 s", text(game.getWindow().getDecorView(), R.id.timeText));
		for (StickFigure figure : TestSupport.figures(game))
			assertEquals(StickFigure.ZOMBIE, figure.mType);

		// Zombies coming after 30 seconds are tougher.
		GameActivity.mWallHpLeft = GameActivity.mWallHpTotal = 100000;
		// Advances to 30 s plus one spawn interval, so the last figure spawned after the 30-second
		// mark.
		TestSupport.advance(30000 - 5000 + Constants.SPAWN_TIME[0]);
		List<StickFigure> figures = TestSupport.figures(game);
		assertEquals(26, figures.get(figures.size() - 1).mCurrentHp, 0);

		// Last 4 minutes, then let the wall fall.
		TestSupport.advance(240000 - 30000);
		// A wall at 1 HP falls on the next hit.
		GameActivity.mWallHpLeft = 1;
		Dialog dialog = playUntilWallFalls();
		// Reads the seconds from the score text by removing every non-digit.
		int seconds = Integer.parseInt(text(dialog.getWindow().getDecorView(), R.id.scoreText).replaceAll("\\D", ""));
		assertTrue(seconds >= 240);
		assertEquals(1, new Achievements().getZombieAchievement(game));
		((EditText) dialog.findViewById(R.id.editText)).setText("Zed");
		dialog.findViewById(R.id.submitBtn).performClick();
		// Zombie scores are stored under their own mode, so the normal list stays empty.
		assertEquals(String.valueOf(seconds), new Scores().getScores(game, Constants.Modes.ZOMBIES).get(0));
		assertTrue(new Scores().getNames(game, Constants.Modes.NORMAL).isEmpty());
	}

	@Test
	public void fastForwardStartsAtLevelFiveTenOrFifteen() {
		prefs().edit().putInt(Achievements.LEVEL_ACHIEVEMENT_LVL, 3).commit();
		int[][] cases = { { R.id.startLevelFive, 5 }, { R.id.startLevelTen, 10 }, { R.id.startLevelFifteen, 15 } };
		// After a zombie game, fast forward plays the normal game again.
		start(R.id.startZombies, 0).finish();
		for (int[] c : cases) {
			GameActivity game = start(R.id.startFastForward, c[0]);
			// Level N starts at index N - 1, and its first figure comes at that index's spawn
			// interval.
			assertEquals(c[1] - 1, vars(game).CURRENT_LEVEL);
			assertEquals(0, vars(game).GAME_MODE);
			TestSupport.advance(Constants.SPAWN_TIME[c[1] - 1] + 50);
			assertEquals(1, TestSupport.figures(game).size());
			game.finish();
		}
	}

	@Test
	public void loadGoesOnWithTheSavedValues() {
		prefs().edit().putBoolean(Constants.Save.IS_SAVED, true).putInt(Constants.Save.LEVEL, 3)
				.putInt(Constants.Save.MONEY, 1234).putInt(Constants.Save.DIFFICULTY, 1)
				.putInt(Constants.Save.AMMO, 2).putInt(Constants.Save.WALL_UPGRADES, 1)
				.putInt(Constants.Save.WALL_HP, 150).putInt(Constants.Save.WALL_REMAINING, 120)
				.putInt(Constants.Save.SCORE, 999).putBoolean(Constants.Save.AK47, true).commit();
		GameActivity game = start(R.id.startLoad, 0);
		GameVars vars = vars(game);
		assertEquals(3, vars.CURRENT_LEVEL);
		assertEquals(1234, vars.MONEY);
		assertEquals(1, vars.DIFFICULTY);
		assertEquals(999, vars.SCORE);
		assertEquals(1, vars.WALL_UPGRADES);
		assertEquals("Wall: 120/150", text(game.getWindow().getDecorView(), R.id.wallText));
		assertEquals("13/13", text(game.getWindow().getDecorView(), R.id.ammoText));
		assertTrue(GameActivity.mWeaponsMap.get("AK-47").isPurchased());
		// The owned AK-47 becomes the selected Rifles weapon, while SMGs have no selected weapon.
		assertSame(GameActivity.mWeaponsMap.get("AK-47"), GameActivity.mSelectedWeaponForCategory.get("Rifles"));
		assertNull(GameActivity.mSelectedWeaponForCategory.get("SMGs"));
		TestSupport.advance(Constants.SPAWN_TIME[3] + 50);
		assertEquals(1, TestSupport.figures(game).size());
	}

	@Test
	public void enemyMixFollowsTheLevelWeights() {
		// Level indexes map to weight tables; index 20 and higher share WEIGHTS_21.
		assertArrayEquals(Constants.Enemies.WEIGHTS_1, GameActivity.weightsFor(0), 0);
		assertArrayEquals(Constants.Enemies.WEIGHTS_10, GameActivity.weightsFor(9), 0);
		assertArrayEquals(Constants.Enemies.WEIGHTS_21, GameActivity.weightsFor(20), 0);
		assertArrayEquals(Constants.Enemies.WEIGHTS_21, GameActivity.weightsFor(40), 0);

		GameActivity game = newGame(R.id.startGameEasy);
		GameActivity.mWallHpLeft = GameActivity.mWallHpTotal = 100000;
		// Spawns a whole level: enemiesFor(0) figures, all swordsmen or pistols, and three more
		// intervals add none.
		TestSupport.advance(Constants.SPAWN_TIME[0] * GameActivity.enemiesFor(0) + 100);
		assertEquals(GameActivity.enemiesFor(0), TestSupport.figures(game).size());
		for (StickFigure figure : TestSupport.figures(game))
			assertTrue(figure.mType == StickFigure.SWORDSMAN || figure.mType == StickFigure.PISTOL);
		TestSupport.advance(Constants.SPAWN_TIME[0] * 3);
		assertEquals("no more than the level's number", GameActivity.enemiesFor(0), TestSupport.figures(game).size());
	}
}
