/*
 * Robolectric tests that drive the Workshop weapon builder through its own views: the name dialog,
 * the dropdown fields, the AttributeModifier rows, and the save, edit and delete buttons. The
 * helpers open the armory from the menu, type names into the dialog, pick dropdown entries by
 * touching the field and clicking the popup item, and press increment buttons. Achievement tiers
 * are set up by writing default shared preferences before the armory opens. Saved weapons are
 * checked by loading a fresh GameVars, so the checks read storage instead of the screen. The last
 * test uses one workshop row to check AttributeModifier's bar mapping directly.
 */
package com.valroto.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.Weapon;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.views.AttributeModifier;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ArmoryTest {
	// Ids Workshop gives the views of its name dialog
	private static final int INPUT_TEXT_ID = 327681;
	private static final int OKAY_ID = 327682;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
	}

	private static void setAchievement(String key, int tier) {
		// commit writes synchronously, so the tier is stored before the armory reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(key, tier).commit();
	}

	private static Workshop openArmory() {
		Menu menu = TestSupport.launchMenu();
		menu.findViewById(R.id.startArmory).performClick();
		return TestSupport.follow(menu, Workshop.class).get();
	}

	/** Taps New or Edit, types the name and presses Okay. */
	private static void enterName(Workshop w, int button, String name) {
		w.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The New or Edit click must have opened the dialog, and Okay must close it.
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(INPUT_TEXT_ID)).setText(name);
		dialog.findViewById(OKAY_ID).performClick();
		assertFalse(dialog.isShowing());
		TestSupport.idle();
	}

	/** Taps a dropdown field and picks the entry with the given text. */
	private static void pick(Workshop w, int field, String entry) {
		AutoCompleteTextView tv = (AutoCompleteTextView) w.findViewById(field);
		long t = SystemClock.uptimeMillis();
		// A touch down at (5, 5) opens the dropdown popup.
		tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		TestSupport.idle();
		ListAdapter adapter = tv.getAdapter();
		// Items are matched with equals, so the entry text must match exactly; if no item matches,
		// the loop falls through to the AssertionError.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).equals(entry)) {
				// The popup is reached through the private mPopup field by reflection, and the
				// item is clicked there.
				ListPopupWindow popup = ReflectionHelpers.getField(tv, "mPopup");
				assertTrue(popup.isShowing());
				popup.performItemClick(i);
				TestSupport.idle();
				return;
			}
		throw new AssertionError(entry + " not offered");
	}

	private static AttributeModifier modifier(Workshop w, int id) {
		return (AttributeModifier) w.findViewById(id);
	}

	private static void raise(Workshop w, int id, int times) {
		for (int i = 0; i < times; i++)
			modifier(w, id).findViewById(R.id.increment).performClick();
		TestSupport.idle();
	}

	private static String text(Workshop w, int id) {
		return ((TextView) w.findViewById(id)).getText().toString();
	}

	/** What the custom_weapons file holds, read as a restarted app would. */
	private static ArrayList<Weapon> storedWeapons() {
		// Uses a new GameVars loaded from storage, not the one the running game holds.
		GameVars vars = new GameVars(RuntimeEnvironment.getApplication());
		vars.load();
		return vars.getCustomWeapons();
	}

	@Test
	public void armoryBuildsAWeaponThatOutlivesARestart() throws Exception {
		Workshop w = openArmory();
		// With no achievement tier stored, the budget is 40.
		assertEquals("Points Remaining: 40", text(w, R.id.points));
		w.findViewById(R.id.help).performClick();
		assertTrue(InstructionsTest.topicText(ShadowDialog.getLatestDialog()).startsWith("Armory"));
		ShadowDialog.getLatestDialog().dismiss();

		enterName(w, R.id.new_weapon, "Gun1");
		pick(w, R.id.type, "Pistols");
		raise(w, R.id.ammo, 5);
		raise(w, R.id.damage, 3);
		raise(w, R.id.reload, 2);
		modifier(w, R.id.reload).findViewById(R.id.decrement).performClick();
		TestSupport.idle();
		// Nine net presses (5 ammo, 3 damage, 2 reload minus 1) take 40 down to 31, which matches
		// one point per step.
		assertEquals("Points Remaining: 31", text(w, R.id.points));
		((EditText) w.findViewById(R.id.description)).setText("Mine");
		w.findViewById(R.id.save).performClick();

		w.findViewById(R.id.back).performClick();
		assertTrue(w.isFinishing());
		TestSupport.follow(w, Menu.class);

		// The app is started again: the weapon comes back from the custom_weapons file.
		Weapon gun = storedWeapons().get(0);
		assertEquals("Gun1", gun.getName());
		assertEquals("Pistols", gun.getWeaponClassType());
		assertEquals(11, gun.getBaseAmmoCount());
		assertEquals(25, gun.getRawDamage());
		assertEquals(1040, gun.getRawLatencyInMillis());
		assertEquals(3100, gun.getRawReloadTimeInMillis());
		assertEquals(900, gun.getCost());
		assertEquals("Mine", gun.getDescription());

		// After a reset, picking the name restores each row's step count, the type, the
		// description and the same points remaining.
		TestSupport.resetProcess();
		w = openArmory();
		pick(w, R.id.name, "Gun1");
		assertEquals(5, modifier(w, R.id.ammo).getCurrentValue());
		assertEquals(3, modifier(w, R.id.damage).getCurrentValue());
		assertEquals(0, modifier(w, R.id.fire_rate).getCurrentValue());
		assertEquals(1, modifier(w, R.id.reload).getCurrentValue());
		assertEquals("Pistols", text(w, R.id.type));
		assertEquals("Mine", text(w, R.id.description));
		assertEquals("Points Remaining: 31", text(w, R.id.points));
	}

	@Test
	public void newNamesMustBeLettersAndDigitsAndUnused() {
		Workshop w = openArmory();
		AutoCompleteTextView name = (AutoCompleteTextView) w.findViewById(R.id.name);

		// An empty name and a name with a space are both refused, so the name list stays empty.
		enterName(w, R.id.new_weapon, "");
		enterName(w, R.id.new_weapon, "Gun 1");
		assertEquals(0, name.getAdapter().getCount());

		enterName(w, R.id.new_weapon, "Gun1");
		// Entering a name that already exists adds no second entry but leaves that name selected.
		enterName(w, R.id.new_weapon, "Gun1");
		assertEquals(1, name.getAdapter().getCount());
		assertEquals("Gun1", name.getText().toString());
	}

	@Test
	public void saveRefusesMissingNameMissingTypeAndOverspentBudget() throws Exception {
		// Pistol tier 1 raises the budget for pistols only, as the switch to Shotguns below shows.
		setAchievement(Achievements.PISTOL_ACHIEVEMENT_LVL, 1);
		Workshop w = openArmory();

		w.findViewById(R.id.save).performClick();
		assertEquals("Please enter a weapon name", ShadowToast.getTextOfLatestToast());

		enterName(w, R.id.new_weapon, "Gun1");
		w.findViewById(R.id.save).performClick();
		assertEquals("Please enter a weapon type", ShadowToast.getTextOfLatestToast());

		// The pistol tier adds 10 to the budget of 40; increments stop when it is spent.
		pick(w, R.id.type, "Pistols");
		assertEquals("Points Remaining: 50", text(w, R.id.points));
		// These are more presses than the budget can pay for; the points stop at 0, and every
		// increment button is disabled, including reload, which was never pressed.
		raise(w, R.id.ammo, 20);
		raise(w, R.id.damage, 20);
		raise(w, R.id.fire_rate, 10);
		assertEquals("Points Remaining: 0", text(w, R.id.points));
		for (int id : new int[] { R.id.ammo, R.id.damage, R.id.fire_rate, R.id.reload })
			assertFalse(modifier(w, id).findViewById(R.id.increment).isEnabled());

		// A type without that bonus leaves the budget overspent.
		pick(w, R.id.type, "Shotguns");
		// Switching type keeps the points already spent, so 40 - 50 shows -10; save is refused,
		// and storage stays empty.
		assertEquals("Points Remaining: -10", text(w, R.id.points));
		w.findViewById(R.id.save).performClick();
		assertEquals("You don't have enough points to build this weapon", ShadowToast.getTextOfLatestToast());
		assertTrue(storedWeapons().isEmpty());
	}

	@Test
	public void levelTiersRaiseBudgetAndBounds() {
		setAchievement(Achievements.LEVEL_ACHIEVEMENT_LVL, 4);
		Workshop w = openArmory();

		enterName(w, R.id.new_weapon, "Gun1");
		// Level tier 4 raises the budget to 60 even before a type is picked.
		assertEquals("Points Remaining: 60", text(w, R.id.points));
		// - at the lower bound gives no point back.
		modifier(w, R.id.ammo).findViewById(R.id.decrement).performClick();
		TestSupport.idle();
		assertEquals("Points Remaining: 60", text(w, R.id.points));
		// After 30 presses, ammo is 28, so the presses past 28 changed nothing, and 60 - 28 = 32
		// points remain.
		raise(w, R.id.ammo, 30);
		assertEquals(28, modifier(w, R.id.ammo).getCurrentValue());
		assertEquals("Points Remaining: 32", text(w, R.id.points));
	}

	@Test
	public void editRenamesAndDeleteAsksThenRemoves() throws Exception {
		Workshop w = openArmory();
		enterName(w, R.id.new_weapon, "Gun1");
		pick(w, R.id.type, "Rifles");
		w.findViewById(R.id.save).performClick();

		// Edit reuses the name dialog to rename the current weapon; the new name reaches storage
		// only after save.
		enterName(w, R.id.edit_name, "Gun2");
		assertEquals("Gun2", text(w, R.id.name));
		w.findViewById(R.id.save).performClick();
		assertEquals("Gun2", storedWeapons().get(0).getName());

		w.findViewById(R.id.delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No leaves the weapon stored; Yes removes it from storage, clears the name field and
		// empties the name list.
		dialog.findViewById(R.id.no).performClick();
		assertEquals(1, storedWeapons().size());

		w.findViewById(R.id.delete).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.yes).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("", text(w, R.id.name));
		assertEquals(0, ((AutoCompleteTextView) w.findViewById(R.id.name)).getAdapter().getCount());
		assertTrue(storedWeapons().isEmpty());
	}

	@Test
	public void barShowsValueAndSecondaryBetweenBoundsInvertedOnRequest() {
		Workshop w = openArmory();
		AttributeModifier m = modifier(w, R.id.fire_rate);
		ProgressBar bar = (ProgressBar) m.findViewById(R.id.bar);

		// As the store's Weapons tab sets up a fire-rate bar: lower is better.
		m.setBounds(40, 1040);
		m.setCurrentValue(540);
		m.setSecondaryValue(440);
		m.setBarInverted(true);
		// The span is 1040 - 40 = 1000; inverted, 540 maps to 500 and 440 maps to 600, so the
		// lower secondary value fills more of the bar.
		assertEquals(1000, bar.getMax());
		assertEquals(500, bar.getProgress());
		assertEquals(600, bar.getSecondaryProgress());

		// As the Upgrades tab steps a wall repair: the last step stops at the upper bound.
		m.setBounds(0, 100);
		m.setBarInverted(false);
		m.setStepSize(20);
		m.setCurrentValue(90);
		// 90 + 20 is clamped to the bound of 100; with min 0, the progress equals the value.
		m.findViewById(R.id.increment).performClick();
		assertEquals(100, m.getCurrentValue());
		assertEquals(100, bar.getProgress());
	}
}
