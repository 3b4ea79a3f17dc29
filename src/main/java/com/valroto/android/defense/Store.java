/*
 * Hosts the between-level shop as three tabs, each an activity launched into a TabHost, with a
 * shared money label and Save and Done buttons. The tabs work on GameActivity's static weapons,
 * helpers and wall and on GameVars, so their purchases reach the game when it resumes. Save writes
 * that state to the default preferences under the keys that GameActivity and Menu read back.
 */
package com.valroto.android.defense;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.Helper;
import com.valroto.android.defense.tabs.Helpers;
import com.valroto.android.defense.tabs.Upgrades;
import com.valroto.android.defense.tabs.Weapons;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;

/**
 * The store between levels.
 */
@SuppressWarnings("deprecation")
public class Store extends TabActivity implements View.OnClickListener {
	/**
	 * Static so that each tab activity can update the balance shown after a purchase.
	 */
	public static TextView mMoney;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.store);

		// The tabs write the money into this label, the first of them as soon as it is added.
		mMoney = (TextView) findViewById(R.id.moneyText);
		// Filled from GameVars before any tab is added.
		mMoney.setText("$" + getVars().MONEY);

		addTab("Weapons", Weapons.class);
		addTab("Upgrades", Upgrades.class);
		addTab("Helpers", Helpers.class);

		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);

		Utilities.setTypeFace(findViewById(R.id.storeLayout), Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE));
	}

	private void addTab(String label, Class<?> tab) {
		TabHost tabHost = getTabHost();
		// Inflated with the tab widget as parent for its layout params but not attached; TabHost
		// attaches it as the indicator.
		View indicator = getLayoutInflater().inflate(R.layout.tab, getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.tabsText)).setText(label);
		// The label doubles as the tab's tag, and each tab's content is its own activity.
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(indicator).setContent(new Intent(this, tab)));
	}

	// Done and Back return to the game, which starts the next level.
	@Override
	public void onBackPressed() {
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			save();
			break;
		case R.id.done:
			finish();
			break;
		}
	}

	// Writes every value Menu's Load reads back, which weapons are bought and each helper's state.
	private void save() {
		GameVars vars = getVars();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Each value goes under its Constants.Save key; the wall's total and remaining HP come
		// from GameActivity's static fields.
		editor.putInt(Constants.Save.MONEY, vars.MONEY);
		editor.putInt(Constants.Save.LEVEL, vars.CURRENT_LEVEL);
		editor.putInt(Constants.Save.DIFFICULTY, vars.DIFFICULTY);
		editor.putInt(Constants.Save.GOLD_BONUS, vars.DIFFICULTY_BONUS);
		editor.putInt(Constants.Save.SCORE, vars.SCORE);
		editor.putInt(Constants.Save.HITS, vars.HITS);
		editor.putInt(Constants.Save.SHOTS, vars.SHOTS_FIRED);
		editor.putInt(Constants.Save.KILLS, vars.ENEMIES_KILLED);
		editor.putInt(Constants.Save.AMMO, vars.AMMO_INCREASE);
		editor.putInt(Constants.Save.RELOAD_RATE, vars.RELOAD_RATE_INCREASE);
		editor.putInt(Constants.Save.FIRE_RATE, vars.FIRE_RATE_INCREASE);
		editor.putInt(Constants.Save.DAMAGE, vars.DAMAGE_INCREASE);
		editor.putInt(Constants.Save.WALL_UPGRADES, vars.WALL_UPGRADES);
		editor.putInt(Constants.Save.WALL_HP, GameActivity.mWallHpTotal);
		editor.putInt(Constants.Save.WALL_REMAINING, GameActivity.mWallHpLeft);
		// These are the same eight weapon flags that GameActivity.restoreWeapons reads back.
		editor.putBoolean(Constants.Save.AK47, isPurchased(Constants.Weapons.StringNames.AK47));
		editor.putBoolean(Constants.Save.SHOTGUN, isPurchased(Constants.Weapons.StringNames.SHOTGUN));
		editor.putBoolean(Constants.Save.MP40, isPurchased(Constants.Weapons.StringNames.MP40));
		editor.putBoolean(Constants.Save.P90, isPurchased(Constants.Weapons.StringNames.P90));
		editor.putBoolean(Constants.Save.RPG, isPurchased(Constants.Weapons.StringNames.RPG));
		editor.putBoolean(Constants.Save.TWENTYTWO, isPurchased(Constants.Weapons.StringNames.TWENTY_TWO));
		editor.putBoolean(Constants.Save.AR50, isPurchased(Constants.Weapons.StringNames.AR50));
		editor.putBoolean(Constants.Save.DESERT_EAGLE, isPurchased(Constants.Weapons.StringNames.DESERT_EAGLE));
		// Helper keys are the name plus a suffix, matching GameActivity.restoreHelpers.
		for (Helper helper : GameActivity.mHelpers) {
			editor.putBoolean(helper.getName() + Constants.Preferences.HELPER_PURCHASED_SUFFIX, helper.isPurchased());
			editor.putBoolean(helper.getName() + Constants.Preferences.HELPER_ENABLED_SUFFIX, helper.isEnabled());
			editor.putInt(helper.getName() + Constants.Preferences.HELPER_MODIFIER_SUFFIX, helper.getModifier());
		}
		// IS_SAVED goes out in the same commit as the rest and marks that a save exists.
		editor.putBoolean(Constants.Save.IS_SAVED, true);
		editor.commit();
	}

	private boolean isPurchased(String name) {
		// Relies on GameActivity.initWeapons having put every listed name into mWeaponsMap.
		return GameActivity.mWeaponsMap.get(name).isPurchased();
	}

	private GameVars getVars() {
		return GameVars.getGameVars(getApplication());
	}
}
