/*
 * Robolectric tests of the achievements record and the screen that shows it. Each test records
 * progress through an Achievements instance that has a listener registered. It then reads the
 * progress back, either through the Achievements getters or through the row views that the
 * screen's list adapter builds. The screen test reaches the activity from the menu, builds each
 * row directly from the adapter, and then exercises the help, global, back and menu buttons.
 */
package com.valroto.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.views.InstructionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the reward dialog of a row and closes it with Okay; returns its text. */
	private static String reward(View row) {
		row.findViewById(R.id.reward).performClick();
		// Reads whatever dialog was shown most recently, so the reward click must be the latest
		// dialog to open.
		Dialog dialog = ShadowDialog.getLatestDialog();
		String description = ((TextView) dialog.findViewById(R.id.description)).getText().toString();
		dialog.findViewById(R.id.okay).performClick();
		// Okay must dismiss the dialog before the next row is checked.
		assertFalse(dialog.isShowing());
		return description;
	}

	@Test
	public void rowsFollowTheRecordedTiersAndTheScreenLeadsOnAndBack() {
		Application app = RuntimeEnvironment.getApplication();
		Achievements achievements = listening();
		// 120 kills put the pistol row at Level 2, with a bar of 120 out of the next tier's 500.
		for (int i = 0; i < 120; i++)
			achievements.addKill(app, "Pistols", 0);
		achievements.setLevel(app, 7, false, false, 0);

		Menu menu = TestSupport.launchMenu();
		menu.findViewById(R.id.startAchievements).performClick();
		AchievementsActivity screen = TestSupport.follow(menu, AchievementsActivity.class).get();

		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(6, list.getCount());
		// Passing null as the recycled view makes the adapter build a fresh row for each position
		// checked.
		View pistol = list.getAdapter().getView(0, null, list);
		assertEquals("Pistol Kills", text(pistol, R.id.name));
		assertEquals("Level 2", text(pistol, R.id.level));
		assertEquals(Achievements.PISTOL_500, text(pistol, R.id.description));
		ProgressBar bar = (ProgressBar) pistol.findViewById(R.id.modifier).findViewById(R.id.bar);
		assertEquals(500, bar.getMax());
		assertEquals(120, bar.getProgress());
		// The icon background is identified by the drawable resource it was created from: ach_red
		// for this Level 2 row and ach_blue for the Level 1 shotgun row below.
		assertEquals(R.drawable.ach_red,
				shadowOf(((ImageView) pistol.findViewById(R.id.icon_bg)).getDrawable()).getCreatedFromResId());
		assertEquals("Gives you more points to use when creating a Pistol.", reward(pistol));

		View shotgun = list.getAdapter().getView(1, null, list);
		assertEquals("Level 1", text(shotgun, R.id.level));
		assertEquals(R.drawable.ach_blue,
				shadowOf(((ImageView) shotgun.findViewById(R.id.icon_bg)).getDrawable()).getCreatedFromResId());

		// Row 5 is the last row and tracks the highest level instead of kills.
		View levels = list.getAdapter().getView(5, null, list);
		assertEquals("Highest Level", text(levels, R.id.name));
		assertEquals(Achievements.LEVEL_10, text(levels, R.id.description));
		// Level 7 reached, on the level scale of tier 1 (level 10), not the kill scale.
		ProgressBar levelBar = (ProgressBar) levels.findViewById(R.id.modifier).findViewById(R.id.bar);
		assertEquals(10, levelBar.getMax());
		assertEquals(7, levelBar.getProgress());
		assertEquals("Unlocks Fast Forward mode up to Level 10.", reward(levels));

		screen.findViewById(R.id.help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof InstructionDialog);
		// The help button opens the instruction dialog on its Achievements topic.
		assertTrue(InstructionsTest.topicText(help).startsWith("Achievements"));
		help.dismiss();

		// Two clicks on global must raise the initialize count by one only, while still opening
		// the achievements dashboard.
		int before = OpenFeint.getInitializeCount();
		screen.findViewById(R.id.global).performClick();
		screen.findViewById(R.id.global).performClick();
		assertEquals(before + 1, OpenFeint.getInitializeCount());
		assertEquals("achievements", Dashboard.getLastOpened());

		screen.onBackPressed();
		// Back starts the menu; the menu button then starts it as well and finishes this screen.
		assertEquals(Menu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.menuBtn).performClick();
		TestSupport.follow(screen, Menu.class);
		assertTrue(screen.isFinishing());
	}

	/**
	 * Builds an Achievements whose registered listener does nothing; every test here records
	 * progress through such an instance.
	 */
	private static Achievements listening() {
		Achievements achievements = new Achievements();
		achievements.registerAchievementListener(new Achievements.AchievementListener() {
			public void onAchieve(int achievementName) {
			}
		});
		return achievements;
	}

	@Test
	public void zombieTiersFollowTheThreeFiveAndSevenMinuteTexts() {
		Application app = RuntimeEnvironment.getApplication();
		Achievements achievements = listening();
		// 200 seconds falls between three and five minutes, which gives the first zombie text; 420
		// seconds is seven minutes, which gives COMPLETE.
		achievements.setZombieSeconds(app, 200);
		assertEquals(Achievements.ZOMBIE_1, achievements.getZombieText(app));
		achievements.setZombieSeconds(app, 420);
		assertEquals(Achievements.COMPLETE, achievements.getZombieText(app));
	}

	@Test
	public void clearingALowerLevelKeepsTheEarnedAccuracyAndWallTiers() {
		Application app = RuntimeEnvironment.getApplication();
		Achievements achievements = listening();
		// Clears level 10 and then level 3, each with one flag, then the other, then both; the
		// tiers earned at level 10 must not fall when level 3 is recorded afterwards.
		for (int level : new int[] { 10, 3 }) {
			achievements.setLevel(app, level, true, false, 0);
			achievements.setLevel(app, level, false, true, 0);
			achievements.setLevel(app, level, true, true, 0);
		}
		assertEquals(3, achievements.getSharpshooterAchievement(app));
		assertEquals(3, achievements.getInvincibleAchievement(app));
		assertEquals(3, achievements.getFlawlessAchievement(app));
	}
}
