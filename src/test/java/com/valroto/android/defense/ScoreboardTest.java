/*
 * Tests high-score storage in Scores and its display in the Scoreboard activity. Entries are
 * written with addScore against the application context and read back per table, where NORMAL's
 * table is read as 0 and ZOMBIES' as 1, the same mapping the scoreboard's two buttons switch
 * between. Tables run highest first, keep ten entries and break ties by insertion order, and clear
 * empties only the normal table. The UI test goes from the menu to the scoreboard, switches
 * tables, clears after confirming and returns to the menu.
 */
package com.valroto.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Scores;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
		mApp = RuntimeEnvironment.getApplication();
	}

	/** As a game over does: one Scores per entry. */
	private void add(String name, int score, int mode) {
		// A new Scores for each entry; the one-instance test below checks that reusing a single
		// Scores gives the same tables.
		new Scores().addScore(mApp, name, score, mode);
	}

	/** "rank name score" of a table row. */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// The empty string turns the CharSequence join into a String. Since "1. Bob 500" is
		// expected, the index text must carry its own trailing space, as in "1. ".
		return ((TextView) row.findViewById(R.id.index)).getText() + "" + ((TextView) row.findViewById(R.id.name)).getText()
				+ " " + ((TextView) row.findViewById(R.id.score)).getText();
	}

	@Test
	public void highScoresShowBothTablesClearOnYesAndReturnToMenu() {
		add("Ann", 300, Constants.Modes.NORMAL);
		add("Bob", 500, Constants.Modes.NORMAL);
		add("Zed", 95, Constants.Modes.ZOMBIES);

		Menu menu = TestSupport.launchMenu();
		menu.findViewById(R.id.startHighScores).performClick();
		// follow takes the activity the menu started and builds it as a Scoreboard.
		Scoreboard board = TestSupport.follow(menu, Scoreboard.class).get();
		ListView list = (ListView) board.findViewById(R.id.list);
		View none = board.findViewById(R.id.noHighScores);

		assertEquals(2, list.getCount());
		assertEquals("1. Bob 500", row(list, 0));
		assertEquals("2. Ann 300", row(list, 1));
		assertEquals(View.GONE, none.getVisibility());

		board.findViewById(R.id.zombie).performClick();
		assertEquals(1, list.getCount());
		// Zombie entries print with a seconds suffix; normal ones print the bare number.
		assertEquals("1. Zed 95 seconds", row(list, 0));

		// Back to the normal table before clearing, since clear empties only that table and the
		// row count below reads it.
		board.findViewById(R.id.normal).performClick();
		board.findViewById(R.id.clearBtn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Answering No must leave both rows in place.
		ask.findViewById(R.id.no).performClick();
		assertEquals(2, list.getCount());

		board.findViewById(R.id.clearBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, none.getVisibility());

		board.onBackPressed();
		// Back must start the Menu activity, seen here as the next started intent.
		assertEquals(Menu.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
		board.findViewById(R.id.okayBtn).performClick();
		TestSupport.follow(board, Menu.class);
		// Okay likewise returns to the menu and finishes the board.
		assertTrue(board.isFinishing());
	}

	@Test
	public void tableRunsHighestFirstWithTiesAfterEarlierEntries() {
		// A and C tie at 300; A was added first, so it comes before C.
		add("A", 300, 0);
		add("B", 500, 0);
		add("C", 300, 0);
		add("D", 100, 0);

		assertEquals(Arrays.asList("B", "A", "C", "D"), new Scores().getNames(mApp, 0));
		assertEquals(Arrays.asList("500", "300", "300", "100"), new Scores().getScores(mApp, 0));
	}

	@Test
	public void tableKeepsTheTenHighest() {
		// Eleven entries score 10 to 110 and Low scores 5. The table keeps P11 (110) down to P2
		// (20), so P1 and Low fall off.
		for (int i = 1; i <= 11; i++)
			add("P" + i, i * 10, 0);
		add("Low", 5, 0);

		assertEquals(10, new Scores().getNames(mApp, 0).size());
		assertEquals("P11", new Scores().getNames(mApp, 0).get(0));
		assertEquals("20", new Scores().getScores(mApp, 0).get(9));
		assertFalse(new Scores().getNames(mApp, 0).contains("Low"));
	}

	@Test
	public void modesKeepSeparateTablesAndClearEmptiesOnlyTheNormalOne() {
		add("Norm", 700, Constants.Modes.NORMAL);
		add("Zomb", 42, Constants.Modes.ZOMBIES);

		assertEquals(Arrays.asList("Norm"), new Scores().getNames(mApp, 0));
		assertEquals(Arrays.asList("Zomb"), new Scores().getNames(mApp, 1));
		assertEquals(Arrays.asList("42"), new Scores().getScores(mApp, 1));

		// Clearing empties the normal table but leaves the zombie table.
		new Scores().clear(mApp);
		assertTrue(new Scores().getNames(mApp, 0).isEmpty());
		assertEquals(Arrays.asList("Zomb"), new Scores().getNames(mApp, 1));
	}

	@Test
	public void oneScoresSavesEachEntryOnceOverSeveralAdds() {
		Scores scores = new Scores();
		scores.addScore(mApp, "A", 300, Constants.Modes.NORMAL);
		scores.addScore(mApp, "B", 500, Constants.Modes.NORMAL);
		scores.addScore(mApp, "Z", 40, Constants.Modes.ZOMBIES);
		scores.addScore(mApp, "Y", 60, Constants.Modes.ZOMBIES);

		// Both tables run highest first: Y's 60 comes before Z's 40.
		assertEquals(Arrays.asList("B", "A"), scores.getNames(mApp, 0));
		assertEquals(Arrays.asList("Y", "Z"), scores.getNames(mApp, 1));
	}

	@Test
	public void intScoresReadTheAskedTableAndNoneAfterClear() {
		add("Norm", 700, Constants.Modes.NORMAL);
		add("Zomb", 42, Constants.Modes.ZOMBIES);

		// getIntScores gives the same scores as Integers, from the table asked for.
		assertEquals(Arrays.asList(42), new Scores().getIntScores(mApp, 1));
		new Scores().clear(mApp);
		assertTrue(new Scores().getIntScores(mApp, 0).isEmpty());
	}
}
