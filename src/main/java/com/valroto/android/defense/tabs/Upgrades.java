/*
 * Runs the store tab of six upgrades: wall repair, wall HP, ammo, reload speed, damage and fire
 * rate. initList and updateList build parallel arrays of cost, current level, purchasability,
 * maximum and step size. They derive these from the counters in GameVars and from the wall HP
 * fields in GameActivity, and feed them to an UpgradeListAdapter. The adapter reports a purchase
 * by row position to onItemPurchase, which deducts money and raises the matching counter, then
 * updateList recomputes the arrays and refreshes the adapter and the shared money label. Row
 * positions 0 to 5 must match the order of mTitles and the switch cases.
 */
package com.valroto.android.defense.tabs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.valroto.android.defense.GameActivity;
import com.valroto.android.defense.R;
import com.valroto.android.defense.Store;
import com.valroto.android.defense.adapters.UpgradeListAdapter;
import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.utility.Constants;

/**
 * Receives purchase clicks from the adapter as row positions.
 */
public class Upgrades extends Activity implements UpgradeListAdapter.IUpgradeListListener {

    /**
     * Parallel per-row arrays, indexed by row position 0 to 5.
     */
    int[] mInventory;
    String[] mTitles;
    String[] mDescriptions;
    int[] mCost;
    boolean[] mIsEnabled;
    int[] mMaxValues;
    int[] mStepSizes;

    private ListView mListView;

    private static final String PROJ = "proj_";
    private static final String TAG = "weapon_";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // In zombie mode, all stat upgrades, the wall upgrades and the wall reset to 100 HP each
        // time this tab is created.
        switch (getVars().GAME_MODE) {
            case Constants.Modes.ZOMBIES:
                getVars().AMMO_INCREASE = 0;
                getVars().FIRE_RATE_INCREASE = 0;
                getVars().RELOAD_RATE_INCREASE = 0;
                getVars().DAMAGE_INCREASE = 0;
                getVars().WALL_UPGRADES = 0;

                // With the wall at 100 of 100, the wall upgrade level derived in mInventory
                // ((total - 100) / 50) comes out as 0.
                GameActivity.mWallHpLeft = 100;
                GameActivity.mWallHpTotal = 100;

                break;
        }

        // Runs after the mode reset, so the first list built already shows the zeroed values.
        init();
    }

    @Override
    public void onBackPressed() {
        getParent().onBackPressed();
    }

    private void init() {

        // This order fixes the row positions handled in onItemPurchase.
        mTitles = new String[] { "Wall Repair: +20%", "Upgrade Wall: +50 HP", "Ammo: +10%",
                "Reload Speed: +10%", "Damage: +10%", "Fire Rate: +10%" };

        mDescriptions = new String[] { "Repairs the damage your wall has received",
                "Increases amount of damage wall can receive",
                "Increases the ammunition capacity",
                "Increases the rate at which guns are reloaded",
                "Increases the damage that each bullet inflicts",
                "Increases the rate at which the guns can fire" };

        setContentView(R.layout.stats_tab);

        mListView = (ListView) findViewById(R.id.upgrades_list);
        // fully transparent white
        mListView.setSelector(new ColorDrawable(0x00FFFFFF));

        // Needs mListView to be set first, because it installs the adapter on it.
        initList();
    }

    private void initList() {

        // Repair is a flat 200. A wall upgrade costs 500 * (level + 1), so level 2 costs 1500.
        // Each stat upgrade costs 100 * (level + 1), so ammo level 3 costs 400.
        mCost = new int[] { 200, getVars().WALL_UPGRADES * 500 + 500,
                getVars().AMMO_INCREASE * 100 + 100, getVars().RELOAD_RATE_INCREASE * 100 + 100,
                getVars().DAMAGE_INCREASE * 100 + 100, getVars().FIRE_RATE_INCREASE * 100 + 100 };

        // Repair shows the wall HP as a percentage, for example 120 of 200 gives 60. The wall
        // level is (total - 100) / 50, so a total of 200 gives 2. A total HP of 0 would throw on
        // the division.
        mInventory = new int[] { GameActivity.mWallHpLeft * 100 / GameActivity.mWallHpTotal,
                (GameActivity.mWallHpTotal - 100) / 50, getVars().AMMO_INCREASE,
                getVars().RELOAD_RATE_INCREASE, getVars().DAMAGE_INCREASE,
                getVars().FIRE_RATE_INCREASE };

        // Repair also needs a damaged wall; the other rows only check whether the current price is
        // affordable.
        mIsEnabled = new boolean[] {
                getVars().MONEY >= 200 && GameActivity.mWallHpLeft != GameActivity.mWallHpTotal,
                getVars().MONEY >= getVars().WALL_UPGRADES * 500 + 500,
                getVars().MONEY >= getVars().AMMO_INCREASE * 100 + 100,
                getVars().MONEY >= getVars().RELOAD_RATE_INCREASE * 100 + 100,
                getVars().MONEY >= getVars().DAMAGE_INCREASE * 100 + 100,
                getVars().MONEY >= getVars().FIRE_RATE_INCREASE * 100 + 100, };

        mMaxValues = new int[] { 100, 10, 20, 20, 20, 20 };
        // The repair step is a fifth of total HP, the same amount that case 0 of onItemPurchase
        // restores. For example, a total of 200 gives a step of 40.
        mStepSizes = new int[] { (GameActivity.mWallHpTotal/5), 1, 1, 1, 1, 1 };

        // The adapter is created only here; updateList reuses it through updateData.
        mListView.setAdapter(new UpgradeListAdapter(this, mInventory, mTitles, mDescriptions, mCost,
                mIsEnabled, mMaxValues, mStepSizes));

        mListView.setDivider(new ColorDrawable(0x00FFFFFF));

        // A 2 dp divider converted to pixels, for example 3 px at density 1.5.
        mListView.setDividerHeight((int) (2 * getResources().getDisplayMetrics().density));

        Store.mMoney.setText("$" + getVars().MONEY);
    }

    /**
     * Method to update the list
     */
    private void updateList() {

        // Repeats the formulas of initList; both must change together or the list will change
        // after the first purchase.
        mCost = new int[] { 200, getVars().WALL_UPGRADES * 500 + 500,
                getVars().AMMO_INCREASE * 100 + 100, getVars().RELOAD_RATE_INCREASE * 100 + 100,
                getVars().DAMAGE_INCREASE * 100 + 100, getVars().FIRE_RATE_INCREASE * 100 + 100 };

        mInventory = new int[] { GameActivity.mWallHpLeft * 100 / GameActivity.mWallHpTotal,
                (GameActivity.mWallHpTotal - 100) / 50, getVars().AMMO_INCREASE,
                getVars().RELOAD_RATE_INCREASE, getVars().DAMAGE_INCREASE,
                getVars().FIRE_RATE_INCREASE };

        mIsEnabled = new boolean[] {
                getVars().MONEY >= 200 && GameActivity.mWallHpLeft != GameActivity.mWallHpTotal,
                getVars().MONEY >= getVars().WALL_UPGRADES * 500 + 500,
                getVars().MONEY >= getVars().AMMO_INCREASE * 100 + 100,
                getVars().MONEY >= getVars().RELOAD_RATE_INCREASE * 100 + 100,
                getVars().MONEY >= getVars().DAMAGE_INCREASE * 100 + 100,
                getVars().MONEY >= getVars().FIRE_RATE_INCREASE * 100 + 100, };

        mMaxValues = new int[] { 100, 10, 20, 20, 20, 20 };
        mStepSizes = new int[] { (GameActivity.mWallHpTotal/5), 1, 1, 1, 1, 1 };

        ((UpgradeListAdapter) mListView.getAdapter()).updateData(mInventory, mTitles,
                mDescriptions, mCost, mIsEnabled, mMaxValues, mStepSizes);
        ((UpgradeListAdapter) mListView.getAdapter()).notifyDataSetChanged();
        // Keeps the shared balance label in step with the deductions.
        Store.mMoney.setText("$" + getVars().MONEY);
    }

    @Override
    public void onItemPurchase(int position) {

        // Every case checks the balance again before charging, independent of the adapter's
        // enabled flags.
        switch (position) {
            case 0:
                if (getVars().MONEY>=200) {
                    // Adds a fifth of total HP, capped at the total. Example: total 200, left 180
                    // gives 220, which is capped to 200. The flat 200 is still charged.
                    int incrementedValue = GameActivity.mWallHpLeft + GameActivity.mWallHpTotal/5;
                    if (incrementedValue > GameActivity.mWallHpTotal) {
                        incrementedValue = GameActivity.mWallHpTotal;
                    }
                    GameActivity.mWallHpLeft = incrementedValue;
                    getVars().MONEY -= 200;
                }
                break;
            case 1:
                if (getVars().MONEY>=getVars().WALL_UPGRADES * 500 + 500) {
                    // Raises both total and remaining HP by 50, so the added capacity starts full.
                    GameActivity.mWallHpTotal += 50;
                    GameActivity.mWallHpLeft += 50;
                    // The post-increment charges the price of the level before the increase.
                    // Example: level 1 costs 1000, then the level becomes 2.
                    getVars().MONEY -= getVars().WALL_UPGRADES++ * 500 + 500;
                }
                break;
            case 2:
                if (getVars().MONEY>=getVars().AMMO_INCREASE * 100 + 100) {
                    // The same post-increment pricing as the wall upgrade, at 100 per level.
                    getVars().MONEY -= getVars().AMMO_INCREASE++ * 100 + 100;
                }
                break;
            case 3:
                if (getVars().MONEY>=getVars().RELOAD_RATE_INCREASE * 100 + 100) {
                    getVars().MONEY -= getVars().RELOAD_RATE_INCREASE++ * 100 + 100;
                }
                break;
            case 4:
                if (getVars().MONEY>=getVars().DAMAGE_INCREASE * 100 + 100) {
                    getVars().MONEY -= getVars().DAMAGE_INCREASE++ * 100 + 100;
                }
                break;
            case 5:
                if (getVars().MONEY>=getVars().FIRE_RATE_INCREASE * 100 + 100) {
                    getVars().MONEY -= getVars().FIRE_RATE_INCREASE++ * 100 + 100;
                }
                break;
        }

        // Runs even when nothing was bought, so the list always shows the current state.
        updateList();
    }

    /**
     * Reads the single GameVars instance through the Application, the same state that the zombie
     * reset changes.
     */
    private GameVars getVars() {
        return GameVars.getGameVars(getApplication());
    }
}
