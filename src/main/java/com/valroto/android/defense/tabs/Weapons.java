/*
 * Runs the weapon store tab, where the player browses weapons by class, sees each one's cost,
 * level and stats, and buys or sells it. init gathers every weapon from GameActivity.mWeaponsMap
 * and the custom weapons in GameVars, applies the saved upgrade modifiers, and builds the category
 * tabs. loadWeaponsFromCategory then filters the list into mSelectedCategoryWeapons, and
 * setWeaponsTabLabels turns that into weapon rows sized from the container's height. Clicks go
 * back through onClick, which picks a category or a weapon by the view's tag. Buying and selling
 * change the GameVars money and GameActivity's static current-weapon state, and they refresh
 * Store.mMoney through mHandler.
 */
package com.valroto.android.defense.tabs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.defense.GameActivity;
import com.valroto.android.defense.R;
import com.valroto.android.defense.Store;
import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.Weapon;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;
import com.valroto.android.defense.views.AttributeModifier;

import java.util.ArrayList;

public class Weapons extends Activity implements OnClickListener {
	private static final String DEBUG_TAG = "StickDefense/Weapons";
	/**
	 * These five class types drive both the category tabs built in init and the first category
	 * shown, categories[0].
	 */
	public static final String[] categories = {Constants.Weapons.ClassType.PISTOL, Constants.Weapons.ClassType.SHOTGUN,
		Constants.Weapons.ClassType.SMG, Constants.Weapons.ClassType.SNIPER, Constants.Weapons.ClassType.ASSAULT_RIFLE};
	
	/**
	 * Holds the same Weapon objects as GameActivity.mWeaponsMap plus any custom weapons. init
	 * rebuilds it on every pass.
	 */
	ArrayList<Weapon> mWeaponList = new ArrayList<Weapon>();
	/**
	 * This is the slice of mWeaponList that shares the chosen class type, in list order. Its first
	 * entry is the weapon shown when a category opens.
	 */
	ArrayList<Weapon> mSelectedCategoryWeapons = new ArrayList<Weapon>();
	
	int[] resIds = {
			R.drawable.pistol_btn_unselected, 
			R.drawable.pistol_btn_unselected,
			R.drawable.shotgun_btn_unselected, 
			R.drawable.smg_btn_unselected,
			R.drawable.smg_btn_unselected,
			R.drawable.sniper_btn_unselected,
			R.drawable.rifle_btn_unselected,
			R.drawable.rifle_btn_unselected,
			R.drawable.rpg_btn_unselected
			};
	
	Achievements mAchievements = new Achievements();
	
	private int mCategory = 0; 
	
	private LinearLayout mCategoryTabContainer;
	private LinearLayout mWeaponTabContainer;
	
	/**
	 * This counter caps init passes. Each scheduled pass lowers it by one, and delayedInit
	 * schedules only while it is above zero, so init runs at most 20 times, 100 ms apart.
	 */
	private int mTimeoutCtr = 20;
	/**
	 * The handler is created on the UI thread, so the buy and sell paths use it to update the
	 * money label of the Store activity from the new GameVars value.
	 */
	private Handler mHandler = new Handler() { 
		public void handleMessage(Message msg) {
			Store.mMoney.setText("$" + getVars().MONEY);
		}
	};
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.weapons_tab);
		// The layout has no measured height yet in onCreate, so the first init is posted, not
		// called directly.
		delayedInit();
	}
	
	// Retries init a limited number of times until the layout has a height
	private void delayedInit() {
		if (mTimeoutCtr > 0) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					init();
				}
			}, 100);
		}
	}
	
	private void init() {
		// The count goes down before any work, so each pass, failed or not, uses one of the
		// remaining tries.
		--mTimeoutCtr;
		
		// The order matters: the list must exist before custom weapons are appended, and the
		// modifiers must be set on every entry, custom ones included.
		initWeaponsList();
		loadCustomWeapons();
		loadWeaponModifiers();
		Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);
		
		mWeaponTabContainer = (LinearLayout)findViewById(R.id.weapon_tabs);
		mCategoryTabContainer = (LinearLayout)findViewById(R.id.category_tabs);
		//Add this first.
		mCategoryTabContainer.removeAllViews();
		for (int i = 0; i < categories.length; i++) {
			RelativeLayout rl = new RelativeLayout(this);
			TextView tv = new TextView(this);
			tv.setTextColor(getResources().getColorStateList(R.xml.dark_text_selector));
			tv.setText(categories[i]);
			tv.setTag(R.id.class_type, categories[i]);
			tv.setOnClickListener(this);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setBackgroundResource(R.xml.tab_bg_selector);
			// A density of 2.0 gives 8 * 2 = 16 px of left padding and, on the next line, 128 px
			// rows.
			tv.setPadding((int)(8 * getResources().getDisplayMetrics().density), 0, 0, 0);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int)(64 * getResources().getDisplayMetrics().density));
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			rl.addView(tv, rlp);
			// A height of zero with weight 1 shares the container's height equally among the tabs.
			LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
			params.weight = 1;
			mCategoryTabContainer.addView(rl, params);
		}
		// loadWeaponsFromCategory sets the tab labels, so a failed pass retries once.
		loadWeaponsFromCategory(categories[0]);
		//Now set all the typefaces
		Utilities.setTypeFace(findViewById(R.id.weapons_tab).getRootView(), tf);
	}

	@Override
	public void onBackPressed() {
		// The back key is handed to the parent activity that hosts this one.
		getParent().onBackPressed();
	}

	private void setWeaponsTabLabels() {
		Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);
		//Add this first.
		mWeaponTabContainer.removeAllViews();
		//We need height..
		int h = mWeaponTabContainer.getHeight()/mSelectedCategoryWeapons.size();
		if (h > 0) {
			for (int i = 0; i < mSelectedCategoryWeapons.size(); i++) {
				RelativeLayout rl = new RelativeLayout(this);
				TextView tv = new TextView(this);
				tv.setTextColor(getResources().getColorStateList(R.xml.dark_text_selector));
				tv.setText(mSelectedCategoryWeapons.get(i).getName());
				tv.setTag(R.id.weapon_name, mSelectedCategoryWeapons.get(i).getName());
				tv.setOnClickListener(this);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setBackgroundResource(R.xml.tab_bg_selector);
				tv.setPadding((int)(8 * getResources().getDisplayMetrics().density), 0, 0, 0);
				RelativeLayout.LayoutParams rlp;
				// Rows are capped at 64 dp. With a density of 2, 200 px is cut to 128 px, while a
				// 90 px share stays at 90 px.
				if (h >= (int)(64 * getResources().getDisplayMetrics().density)) {
					rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 
							(int)(64 * getResources().getDisplayMetrics().density));
				} else {
					rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
				}
				
				rlp.addRule(RelativeLayout.CENTER_VERTICAL);
				rl.addView(tv, rlp);
				LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
				params.weight = 1;
				mWeaponTabContainer.addView(rl, params);
			}
			
			// The first weapon of the category is shown, and its row is marked as selected.
			setWeaponInfo(mSelectedCategoryWeapons.get(0).getName());
			Utilities.setTypeFace(mWeaponTabContainer, tf);
		}
		else {
			// With no height yet, a new init pass is posted, and the category highlight below is
			// skipped.
			delayedInit();
			return;
		}
		
		// The category tab whose label equals the shown weapons' class type is marked selected,
		// and all other tabs are cleared.
		for (int i = 0; i < mCategoryTabContainer.getChildCount(); i++) {
			if (mCategoryTabContainer.getChildAt(i) instanceof RelativeLayout) {
				RelativeLayout rl = (RelativeLayout) mCategoryTabContainer.getChildAt(i);
				TextView tv = (TextView) rl.getChildAt(0);
				
				tv.setSelected(tv.getText().toString()
						.equals(mSelectedCategoryWeapons.get(0).getWeaponClassType()));
			}
		}
	}
	
	private void setWeaponInfo(final String name) {
		// Every lookup of name assumes it is a key in mWeaponsMap. Names come from the weapon rows
		// built from that same map.
		final Weapon weapon = GameActivity.mWeaponsMap.get(name);
		
		// Only the row whose text equals name stays selected.
		for (int i = 0; i < mWeaponTabContainer.getChildCount(); i++) {
			View child = mWeaponTabContainer.getChildAt(i);
			if (child instanceof RelativeLayout) {
				TextView tv = ((TextView)((RelativeLayout)child).getChildAt(0));
				tv.setSelected(tv.getText().toString().equals(name));
			}
				
		}
		TextView tv = (TextView)findViewById(R.id.cost);
		// An unbought weapon shows its price. A bought one shows "Purchased", or "Coming Soon!" if
		// its class is SPECIAL.
		if (!GameActivity.mWeaponsMap.get(name).isPurchased()) {
			tv.setText("$"+weapon.getCost());
		} else {
			if (weapon.getWeaponClassType().equals(Constants.Weapons.ClassType.SPECIAL))
				tv.setText("Coming Soon!");
			else
				tv.setText("Purchased");
				
		}
		tv = (TextView)findViewById(R.id.description);
		tv.setText(weapon.getDescription());
		
		tv = (TextView)findViewById(R.id.level);
		String type = weapon.getWeaponClassType();
		// The level comes from the achievement counter for the weapon's class. A class that
		// matches none of these branches leaves the text unchanged.
		if (type.equals(Constants.Weapons.ClassType.PISTOL)) {
			tv.setText("Weapon Level: " + mAchievements.getPistolAchievement(this));
		}
		else if (type.equals(Constants.Weapons.ClassType.SHOTGUN)) {
			tv.setText("Weapon Level: " + mAchievements.getShotgunAchievement(this));
		}
		else if (type.equals(Constants.Weapons.ClassType.SMG)) {
			tv.setText("Weapon Level: " + mAchievements.getSmgAchievement(this));
		}
		else if (type.equals(Constants.Weapons.ClassType.SNIPER)) {
			tv.setText("Weapon Level: " + mAchievements.getSniperAchievement(this));
		}
		else if (type.equals(Constants.Weapons.ClassType.ASSAULT_RIFLE)) {
			tv.setText("Weapon Level: " + mAchievements.getArAchievement(this));
		}
		else if (type.equals(Constants.Weapons.ClassType.SPECIAL)) {
			tv.setText("Weapon Level: " + mAchievements.getRpgAchievement(this));
		}
		
		// Each stat bar gets fixed bounds, the base value as current and the upgraded value as
		// secondary.
		AttributeModifier damageAttr = (AttributeModifier)findViewById(R.id.damage);
		damageAttr.setBounds(10, 1500);
		damageAttr.setCurrentValue(weapon.getRawDamage());
		damageAttr.setSecondaryValue(weapon.getModifedDamage());
		
		AttributeModifier fireRateAttr = (AttributeModifier)findViewById(R.id.fire_rate);
		fireRateAttr.setBounds(40, 1040);
		fireRateAttr.setCurrentValue(weapon.getRawLatencyInMillis());
		fireRateAttr.setSecondaryValue(weapon.getModifiedLatencyInMillis());
		// The fire rate and reload bars are inverted, while the damage and ammo bars are not.
		fireRateAttr.setBarInverted(true);
		
		AttributeModifier reloadAttr = (AttributeModifier)findViewById(R.id.reload);
		reloadAttr.setBounds(400, 3200);
		reloadAttr.setCurrentValue(weapon.getRawReloadTimeInMillis());
		reloadAttr.setSecondaryValue(weapon.getModifiedReloadTimeInMillis());
		reloadAttr.setBarInverted(true);
		
		AttributeModifier ammoAttr = (AttributeModifier)findViewById(R.id.ammo);
		
		ammoAttr.setBounds(2, 100);
		ammoAttr.setCurrentValue(weapon.getBaseAmmoCount());
		ammoAttr.setSecondaryValue(weapon.getAmmoTotal());
		
		Button btn = (Button)findViewById(R.id.buy);
		// One listener serves both the buy and the sell button and tells them apart by view id. It
		// captures this weapon, so each setWeaponInfo call attaches a new one.
		final OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.buy:
					// Money is checked again at click time. A purchase makes the weapon the
					// current one and the stored choice for its class.
					if (getVars().MONEY >= weapon.getCost()) {
						GameActivity.mWeaponsMap.get(name).setPurchased(true);
						getVars().MONEY -= weapon.getCost();
						GameActivity.mCurrentWeapon = GameActivity.mWeaponsMap.get(name);
						GameActivity.mSelectedWeaponForCategory.put(
								GameActivity.mCurrentWeapon.getWeaponClassType(), 
								GameActivity.mCurrentWeapon);
						mHandler.sendEmptyMessage(0);
						setWeaponInfo(name);
					}
					break;
				case R.id.sell:
					if (v.isEnabled()) {
						GameActivity.mWeaponsMap.get(name).setPurchased(false);
						// Integer division refunds half the price, rounded down. A cost of 75
						// returns 37.
						getVars().MONEY += weapon.getCost()/2;
						// Selling the equipped weapon falls back to the M9.
						if(GameActivity.mCurrentWeapon.equals(GameActivity.mWeaponsMap.get(name))){
							GameActivity.mCurrentWeapon = GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.M9);
						}
						
						mHandler.sendEmptyMessage(0);
						setWeaponInfo(name);
					}
				}
			}
		};
		
		boolean canAfford = false;
		if (getVars().MONEY>= weapon.getCost()) {
			canAfford = true;
		}
		
		boolean purchased = GameActivity.mWeaponsMap.get(name).isPurchased();
		// The Desert Eagle and the P90 need the class achievement above 2, that is at least 3, on
		// top of enough money. The M9 can never be bought.
		if (weapon.getName().equals(Constants.Weapons.StringNames.DESERT_EAGLE)) {
			btn.setEnabled(canAfford && mAchievements.getPistolAchievement(this) > 2);
		}
		else if (weapon.getName().equals(Constants.Weapons.StringNames.P90)) {
			btn.setEnabled(canAfford && mAchievements.getSmgAchievement(this) > 2);
		}
		else if (weapon.getName().equals(Constants.Weapons.StringNames.M9)) {
			btn.setEnabled(false);
		}
		else {
			btn.setEnabled(canAfford);
		}
		// A bought weapon hides its buy button, so the sell button takes its place.
		btn.setVisibility(purchased ? View.GONE : View.VISIBLE);
		
		// The lock image shows only for the two gated weapons while their achievement is still 2
		// or lower.
		ImageView img = (ImageView)findViewById(R.id.unlock);
		if (weapon.getName().equals(Constants.Weapons.StringNames.DESERT_EAGLE)) {
			img.setVisibility(mAchievements.getPistolAchievement(this) > 2 ? View.INVISIBLE : View.VISIBLE);
		}
		else if (weapon.getName().equals(Constants.Weapons.StringNames.P90)) {
			img.setVisibility(mAchievements.getSmgAchievement(this) > 2 ? View.INVISIBLE : View.VISIBLE);
		}
		else {
			img.setVisibility(View.INVISIBLE);
		}
		
		btn.setOnClickListener(listener);
		
		btn = (Button)findViewById(R.id.sell);
		// Only a bought weapon other than the M9 can be sold. The same test sets both whether the
		// button is enabled and whether it is visible.
		btn.setEnabled(GameActivity.mWeaponsMap.get(name).isPurchased() && !weapon.getName().equals(Constants.Weapons.StringNames.M9));
		btn.setVisibility((GameActivity.mWeaponsMap.get(name).isPurchased() && !weapon.getName().equals(Constants.Weapons.StringNames.M9)) ? View.VISIBLE : View.GONE);
		btn.setOnClickListener(listener);
	}

	private GameVars getVars() {
		// Each call fetches the GameVars for the application, so money reads always go through it.
		return GameVars.getGameVars(getApplication());
	}

	private void loadWeaponsFromCategory(String category) {
		// A new list is made for each call, and setWeaponsTabLabels is then called to draw it.
		mSelectedCategoryWeapons = new ArrayList<Weapon>();
		for (int i = 0; i < mWeaponList.size(); i++) {
			if (mWeaponList.get(i).getWeaponClassType().equals(category)) {
				mSelectedCategoryWeapons.add(mWeaponList.get(i));
			}
		}
		setWeaponsTabLabels();
	}

	private void initWeaponsList() {
		//Ordered by category
		mWeaponList = new ArrayList<Weapon>();
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.M9));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.DESERT_EAGLE));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.SHOTGUN));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.MP40));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.P90));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.TWENTY_TWO));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.AK47));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.DRAGUNOV));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.AR50));
		mWeaponList.add(GameActivity.mWeaponsMap.get(Constants.Weapons.StringNames.RPG));
	}
	
	private void loadCustomWeapons() {
		// GameVars is loaded only when needed, before its custom weapons and upgrade values are
		// read.
		if (!getVars().isLoaded()) {
			getVars().load();
		}
		for (int i = 0; i < getVars().getCustomWeapons().size(); i++) {
			// A custom weapon that is already in the list (by equals) is skipped, so reruns of
			// init do not add duplicates.
			if (!mWeaponList.contains(getVars().getCustomWeapons().get(i)))
				mWeaponList.add(getVars().getCustomWeapons().get(i));
		}
	}

	private void loadWeaponModifiers() {
		for (int i = 0; i < mWeaponList.size(); i++) {
			// The global upgrade levels from GameVars are passed to each weapon to set its
			// modified stats.
			mWeaponList.get(i).setModifiers(getVars().AMMO_INCREASE, getVars().DAMAGE_INCREASE,
					getVars().FIRE_RATE_INCREASE, getVars().RELOAD_RATE_INCREASE);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Category tabs carry the class_type tag and weapon rows the weapon_name tag, so the tag
		// tells which list was clicked.
		if (v.getTag(R.id.class_type) != null) {
			loadWeaponsFromCategory((String) v.getTag(R.id.class_type));
			setWeaponsTabLabels();
		} else if (v.getTag(R.id.weapon_name) != null) {
			setWeaponInfo((String)v.getTag(R.id.weapon_name));
		}
	}
}
