/*
 * Drives the in-game Store end to end. Each test resets the process, writes any achievement tier
 * it needs into the default shared preferences, then starts an easy game from the menu, plays the
 * first round until the Store opens and sets the money. State is shared through the GameVars
 * object from getGameVars, static fields on GameActivity and Store, and those preferences, and the
 * tests read and write these directly. They cover weapon buying, selling and locks, upgrade prices
 * and the stats they raise, helpers bought, switched and upgraded with at most two on, and a save
 * that Menu's Load restores.
 */
package com.valroto.android.defense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.Helper;
import com.valroto.android.defense.entity.StickFigure;
import com.valroto.android.defense.entity.Weapon;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.views.AttributeModifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * The game from the latest openStore; tests use it to get back to play and shoot.
	 */
	private GameActivity mGame;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
	}

	private static GameVars vars() {
		return GameVars.getGameVars(RuntimeEnvironment.getApplication());
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Menu -> New Game -> Easy, the first round played out, then the Store with the given money. */
	private Store openStore(int money) {
		Menu menu = TestSupport.launchMenu();
		menu.findViewById(R.id.newGame).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.startGameEasy).performClick();
		mGame = TestSupport.follow(menu, GameActivity.class).get();
		Store store = TestSupport.playRoundToStore(mGame);
		// Before the money is overridden, the label must match what the round left in GameVars.
		assertEquals("$" + vars().MONEY, Store.mMoney.getText().toString());
		// As if earned; the Weapons tab reads it when it lays out, 100 ms on.
		vars().MONEY = money;
		// Waiting 200 ms clears the Weapons tab's 100 ms layout, so it reads the money just set.
		TestSupport.advance(200);
		return store;
	}

	private static Activity tab(Store store, int index) {
		// Index 0 is Weapons, 1 Upgrades and 2 Helpers; the wait lets the tab's activity build and
		// lay out before its views are read.
		store.getTabHost().setCurrentTab(index);
		TestSupport.advance(200);
		return store.getCurrentActivity();
	}

	/** Clicks the view under root whose text is the given one. */
	private static void click(View root, String text) {
		// find returns the first match depth first, so a label whose text appears twice resolves
		// to the earlier view.
		View v = find(root, text);
		assertNotNull(text, v);
		v.performClick();
		// Runs the tasks the click posted, so its effects show before the asserts.
		TestSupport.idle();
	}

	private static View find(View v, String text) {
		// A Button is a TextView too, so buttons match by their label as well.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View plus(View row) {
		// The increment control inside the row's attribute modifier.
		return row.findViewById(R.id.attribute).findViewById(R.id.increment);
	}

	@Test
	public void storeShowsMoneyAndTabsAndDoneReturnsToTheGame() {
		Store store = openStore(0);

		TabWidget tabs = store.getTabWidget();
		assertEquals(3, tabs.getTabCount());
		assertEquals("Helpers", text(tabs.getChildTabViewAt(2), R.id.tabsText));
		// The store opens on the Weapons tab.
		assertTrue(store.getCurrentActivity() instanceof com.valroto.android.defense.tabs.Weapons);

		store.findViewById(R.id.done).performClick();
		assertTrue(store.isFinishing());

		store = openStore(0);
		// Back in a tab's activity closes the whole store.
		tab(store, 2).onBackPressed();
		assertTrue("Back in a tab closes the store", store.isFinishing());
	}

	@Test
	public void weaponsBuyPutsTheWeaponInHand() {
		Store store = openStore(1500);
		View weapons = store.getCurrentActivity().findViewById(R.id.weapons_tab);

		click(weapons, "Shotguns");
		click(weapons, "Shotgun");
		// With $1500 the $1000 shotgun is affordable, and buying it leaves $500.
		assertEquals("$1000", text(weapons, R.id.cost));
		assertEquals("Effective at close range", text(weapons, R.id.description));
		assertEquals(200, ((AttributeModifier) weapons.findViewById(R.id.damage)).getCurrentValue());
		assertTrue(weapons.findViewById(R.id.buy).isEnabled());

		weapons.findViewById(R.id.buy).performClick();
		TestSupport.idle();
		assertEquals("$500", Store.mMoney.getText().toString());
		assertEquals("Purchased", text(weapons, R.id.cost));
		assertEquals("Shotgun", GameActivity.mCurrentWeapon.getName());
		assertEquals("Shotgun", GameActivity.mSelectedWeaponForCategory.get("Shotguns").getName());

		store.findViewById(R.id.done).performClick();
		TestSupport.backToGame(mGame);
		mGame.findViewById(R.id.go).performClick();
		// Starting the next round keeps the bought weapon in hand.
		assertEquals("bought weapon in hand", "Shotgun", GameActivity.mCurrentWeapon.getName());
		// Past the spawn time of index 1, with 50 ms spare, at least one figure is on screen to
		// shoot.
		TestSupport.advance(Constants.SPAWN_TIME[1] + 50);
		TestSupport.shoot(mGame, TestSupport.figures(mGame).get(0));
		// One shot takes one round, so the ammo readout goes from 8 to 7.
		assertEquals("7/8", text(mGame.getWindow().getDecorView(), R.id.ammoText));
	}

	@Test
	public void weaponsSellForHalfAndTheLocks() {
		// SMG tier 3 unlocks the P-90 used below.
		prefs().edit().putInt(Achievements.SMG_ACHIEVEMENT_LVL, 3).commit();
		Store store = openStore(20000);
		View weapons = store.getCurrentActivity().findViewById(R.id.weapons_tab);

		// M9: never bought nor sold.
		assertEquals("Purchased", text(weapons, R.id.cost));
		// A weapon already owned shows Purchased and neither Buy nor Sell.
		assertEquals(View.GONE, weapons.findViewById(R.id.buy).getVisibility());
		assertEquals(View.GONE, weapons.findViewById(R.id.sell).getVisibility());

		// Desert Eagle waits for pistol tier 3 whatever the money.
		click(weapons, "Desert Eagle");
		// Buy is disabled despite $20000 because the tier lock shows.
		assertFalse(weapons.findViewById(R.id.buy).isEnabled());
		assertEquals(View.VISIBLE, weapons.findViewById(R.id.unlock).getVisibility());

		// P-90 with smg tier 3: bought, then sold for half.
		click(weapons, "SMGs");
		click(weapons, "P-90");
		assertEquals(View.INVISIBLE, weapons.findViewById(R.id.unlock).getVisibility());
		weapons.findViewById(R.id.buy).performClick();
		TestSupport.idle();
		// From $20000 the P-90 costs $10000; selling returns half, $5000, giving $15000.
		assertEquals(10000, vars().MONEY);
		weapons.findViewById(R.id.sell).performClick();
		TestSupport.idle();
		assertEquals(15000, vars().MONEY);
		assertFalse(GameActivity.mWeaponsMap.get("P-90").isPurchased());
		// Selling the weapon in hand drops back to the M9.
		assertEquals("M9", GameActivity.mCurrentWeapon.getName());

		// Short of money: AR-50 costs 8000.
		vars().MONEY = 7999;
		// With $7999 the $8000 AR-50 is one dollar short, so Buy stays disabled.
		click(weapons, "Snipers");
		click(weapons, "AR-50");
		assertFalse(weapons.findViewById(R.id.buy).isEnabled());
	}

	@Test
	public void customArmoryWeaponsAreListed() throws Exception {
		// The custom weapon is saved and the process reset, so the store must read it back from
		// storage; it lists with its given name and category.
		vars().addWeapon(new Weapon("Zapper", 300, 1500, 80, 20, 0, 700, "Home made", "Pistols", false, false));
		vars().save();
		TestSupport.resetProcess();
		// Money equals the weapon's $700 price, so Buy must work at exactly the cost.
		Store store = openStore(700);
		View weapons = store.getCurrentActivity().findViewById(R.id.weapons_tab);

		click(weapons, "Zapper");
		assertEquals("$700", text(weapons, R.id.cost));
		weapons.findViewById(R.id.buy).performClick();
		assertEquals("Zapper", GameActivity.mCurrentWeapon.getName());
	}

	@Test
	public void upgradesBuyAtTheCodesCosts() {
		Store store = openStore(0);
		// Repair adds a fifth of the total: 40 + 100/5 = 60, then the wall upgrade adds 50 to
		// both, giving 110 of 150.
		GameActivity.mWallHpLeft = 40;
		vars().MONEY = 2000;
		ListView list = (ListView) tab(store, 1).findViewById(R.id.upgrades_list);
		// Six upgrade rows; only five are on screen at first, so fire rate is scrolled to later.
		assertEquals(6, list.getAdapter().getCount());

		// Repair 200, wall 500, ammo, reload, damage 100 each.
		int[] costs = { 200, 500, 100, 100, 100 };
		int money = 2000;
		// Each click charges the row's cost: 2000 − 200 − 500 − 100 − 100 − 100 leaves 1000.
		for (int i = 0; i < costs.length; i++) {
			View row = list.getChildAt(i);
			assertEquals("$" + costs[i], text(row, R.id.cost));
			plus(row).performClick();
			money -= costs[i];
			assertEquals(money, vars().MONEY);
		}
		assertEquals("repaired by a fifth, then +50", 110, GameActivity.mWallHpLeft);
		assertEquals(150, GameActivity.mWallHpTotal);
		assertEquals(1, vars().WALL_UPGRADES);
		assertEquals(1, vars().AMMO_INCREASE);
		assertEquals(1, vars().RELOAD_RATE_INCREASE);
		assertEquals(1, vars().DAMAGE_INCREASE);
		assertEquals("$" + money, Store.mMoney.getText().toString());

		// getChildAt indexes visible rows only, so after scrolling row 5 is found by subtracting
		// the first visible position.
		list.setSelection(5);
		TestSupport.advance(50);
		View fireRate = list.getChildAt(5 - list.getFirstVisiblePosition());
		plus(fireRate).performClick();
		assertEquals(1, vars().FIRE_RATE_INCREASE);
		assertEquals(money - 100, vars().MONEY);
	}

	@Test
	public void upgradesAreDisabledWhenMoneyIsShort() {
		Store store = openStore(150);
		ListView list = (ListView) tab(store, 1).findViewById(R.id.upgrades_list);
		// With $150, repair ($200) and wall ($500) are disabled and the three $100 rows are
		// enabled.
		boolean[] enabled = { false, false, true, true, true };
		for (int i = 0; i < enabled.length; i++)
			assertEquals("row " + i, enabled[i], plus(list.getChildAt(i)).isEnabled());

		// Ammo costs 100, leaving 50; its price rises to 200, and every row now costs more than
		// 50, so all are disabled.
		plus(list.getChildAt(2)).performClick();
		TestSupport.advance(50);
		assertEquals(50, vars().MONEY);
		assertEquals("cost rises by 100", "$200", text(list.getChildAt(2), R.id.cost));
		for (int i = 0; i < enabled.length; i++)
			assertFalse("row " + i, plus(list.getChildAt(i)).isEnabled());
	}

	@Test
	public void helpersBuySwitchAndUpgrade() {
		// Level tier 3 unlocks the three helpers bought here.
		prefs().edit().putInt(Achievements.LEVEL_ACHIEVEMENT_LVL, 3).commit();
		Store store = openStore(10000);
		ViewGroup rows = (ViewGroup) tab(store, 2).findViewById(R.id.container);
		View sniper = rows.getChildAt(0), gunner = rows.getChildAt(1), banker = rows.getChildAt(2);
		assertEquals("$2000", text(sniper, R.id.cost));

		sniper.findViewById(R.id.purchase).performClick();
		gunner.findViewById(R.id.purchase).performClick();
		banker.findViewById(R.id.purchase).performClick();
		// The three purchases take $9000 of the $10000.
		assertEquals(1000, vars().MONEY);
		assertEquals("$1000", Store.mMoney.getText().toString());
		assertTrue(GameActivity.mHelpers.get(0).isEnabled() && GameActivity.mHelpers.get(1).isEnabled());
		// The third purchase does not switch its helper on, and its toggle is disabled while two
		// are on.
		assertFalse("two at most", GameActivity.mHelpers.get(2).isEnabled());
		assertFalse(banker.findViewById(R.id.enable).isEnabled());

		// Switching the sniper off frees a slot, so the banker can go on; then the sniper's toggle
		// is disabled.
		sniper.findViewById(R.id.enable).performClick();
		assertFalse(GameActivity.mHelpers.get(0).isEnabled());
		assertTrue(banker.findViewById(R.id.enable).isEnabled());
		banker.findViewById(R.id.enable).performClick();
		assertTrue(GameActivity.mHelpers.get(2).isEnabled());
		assertFalse(sniper.findViewById(R.id.enable).isEnabled());

		// One upgrade costs $500, leaving $500; the next shows $1000, more than remains, so plus
		// is disabled.
		assertEquals("$500", ((AttributeModifier) gunner.findViewById(R.id.attribute)).getLabelText());
		plus(gunner).performClick();
		assertEquals(1, GameActivity.mHelpers.get(1).getModifier());
		assertEquals(500, vars().MONEY);
		assertEquals("$1000", ((AttributeModifier) gunner.findViewById(R.id.attribute)).getLabelText());
		assertFalse(plus(gunner).isEnabled());
	}

	@Test
	public void helperRowsLockByLevelTier() {
		prefs().edit().putInt(Achievements.LEVEL_ACHIEVEMENT_LVL, 1).commit();
		Store store = openStore(0);
		ViewGroup rows = (ViewGroup) tab(store, 2).findViewById(R.id.container);
		// At tier 1 the first two helper rows are open and the last two show their lock.
		int[] lock = { View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE };
		for (int i = 0; i < 4; i++)
			assertEquals("row " + i, lock[i], rows.getChildAt(i).findViewById(R.id.locked).getVisibility());
		// An open row still cannot be bought with no money.
		assertFalse("Buy needs money", rows.getChildAt(0).findViewById(R.id.purchase).isEnabled());
	}

	/** What Menu's Load reads back. */
	private static int[] saved() {
		// Captured before the save and again after Load; both calls must list values in this same
		// order.
		GameVars v = vars();
		return new int[] { v.MONEY, v.CURRENT_LEVEL, v.DIFFICULTY, v.DIFFICULTY_BONUS, v.SCORE, v.HITS, v.SHOTS_FIRED,
				v.ENEMIES_KILLED, v.AMMO_INCREASE, v.RELOAD_RATE_INCREASE, v.FIRE_RATE_INCREASE, v.DAMAGE_INCREASE,
				v.WALL_UPGRADES, GameActivity.mWallHpTotal, GameActivity.mWallHpLeft };
	}

	@Test
	public void saveStoresTheGameForLoad() throws Exception {
		// Tier 1 opens the Sniper row bought below.
		prefs().edit().putInt(Achievements.LEVEL_ACHIEVEMENT_LVL, 1).commit();
		// The .22, the Sniper and one upgrade together take $4000, leaving the $821 checked after
		// Load.
		Store store = openStore(4821);
		View weapons = store.getCurrentActivity().findViewById(R.id.weapons_tab);
		click(weapons, "Rifles");
		click(weapons, ".22");
		weapons.findViewById(R.id.buy).performClick();
		// The Sniper bought (and so switched on), then upgraded once.
		View sniper = ((ViewGroup) tab(store, 2).findViewById(R.id.container)).getChildAt(0);
		sniper.findViewById(R.id.purchase).performClick();
		plus(sniper).performClick();
		GameVars v = vars();
		v.AMMO_INCREASE = 2;
		v.RELOAD_RATE_INCREASE = 3;
		v.FIRE_RATE_INCREASE = 4;
		v.DAMAGE_INCREASE = 5;
		v.WALL_UPGRADES = 1;
		GameActivity.mWallHpTotal = 150;
		GameActivity.mWallHpLeft = 70;
		int[] before = saved();
		// Save must run before Done closes the store.
		store.findViewById(R.id.save).performClick();
		store.findViewById(R.id.done).performClick();

		TestSupport.resetProcess();
		// Wall HP is set away from 70 so only Load can bring it back.
		GameActivity.mWallHpLeft = 0;
		Menu menu = TestSupport.launchMenu();
		assertTrue(menu.findViewById(R.id.startLoad).isEnabled());
		menu.findViewById(R.id.startLoad).performClick();
		GameActivity game = TestSupport.follow(menu, GameActivity.class).get();
		// Every value captured before saving must come back from Load.
		assertArrayEquals(before, saved());
		assertEquals(821, vars().MONEY);
		assertTrue(GameActivity.mWeaponsMap.get(".22").isPurchased());
		assertFalse(GameActivity.mWeaponsMap.get("AK-47").isPurchased());
		Helper saved = GameActivity.mHelpers.get(Helper.SNIPER);
		assertTrue(saved.isPurchased() && saved.isEnabled());
		assertEquals(1, saved.getModifier());
		assertFalse(GameActivity.mHelpers.get(Helper.SMG).isPurchased());

		// Easy pays 2 + 1 for a hit on a swordsman or a pistol.
		TestSupport.advance(Constants.SPAWN_TIME[1] + 50);
		// Raising HP to 1000 keeps the figure alive, so the money gained is the hit payout alone.
		StickFigure figure = TestSupport.figures(game).get(0);
		figure.mCurrentHp = 1000;
		TestSupport.shoot(game, figure);
		assertEquals(821 + 3, vars().MONEY);

		Helper placed = null;
		// Scans the scene for the helper that Load placed.
		for (int i = 0; i < game.getEngine().getScene().getChildCount(); i++)
			if (game.getEngine().getScene().getChild(i) instanceof Helper)
				placed = (Helper) game.getEngine().getScene().getChild(i);
		assertTrue(placed.isSniper());
		assertEquals(1, placed.getModifier());
		// Waiting the saved helper's latency gives the placed sniper time to act once.
		TestSupport.advance(saved.getActionLatencyInMillis());
		assertTrue("the sniper shoots", placed.getLastActionPerformedTimeInMillis() > 0);

		// Another round back to the store: the Sniper row must show the loaded state, switched on,
		// no Buy, upgrade level 1.
		View row = ((ViewGroup) tab(TestSupport.playRoundToStore(game), 2).findViewById(R.id.container)).getChildAt(0);
		assertTrue(((ToggleButton) row.findViewById(R.id.enable)).isChecked());
		assertEquals(View.GONE, row.findViewById(R.id.purchase).getVisibility());
		assertEquals(1, ((AttributeModifier) row.findViewById(R.id.attribute)).getCurrentValue());
	}
}
