/*
 * Builds and runs the helpers menu from the shared list GameActivity.mHelpers. init copies each
 * helper's fields into parallel arrays, inflates one row per helper and wires its enable toggle,
 * buy button, lock overlay and attribute modifier. Every toggle, purchase or modifier increment
 * changes the shared helper objects and the money in GameVars, then calls updateViews. updateViews
 * re-reads the list and refreshes each row by its child index, so rows must stay in the same order
 * as the list. The toggles and the purchase handler keep new enables to at most two helpers at
 * once.
 */
package com.valroto.android.defense.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valroto.android.defense.GameActivity;
import com.valroto.android.defense.R;
import com.valroto.android.defense.Store;
import com.valroto.android.defense.adapters.UpgradeListAdapter;
import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;
import com.valroto.android.defense.views.AttributeModifier;

/**
 * Acts as the listener for attribute modifier increments; upgrade list purchases and modifier
 * decrements do nothing here.
 */
public class Helpers extends Activity implements UpgradeListAdapter.IUpgradeListListener,
        AttributeModifier.IAttributeModiferListener {
    private final static String DEBUG_TAG = "Stickdefense/Helpers";
    /**
     * Parallel arrays, each indexed the same as GameActivity.mHelpers.
     */
    private boolean[] mIsPurchased;
    private boolean[] mIsEnabled;
    private String[] mNames;
    private String[] mDescriptions;
    /**
     * This four-entry starting value is replaced in init by an array sized to the helper list.
     */
    private int[] mResId              = { R.drawable.sample_helper, R.drawable.sample_helper,
            R.drawable.sample_helper, R.drawable.sample_helper };
    private int[] mCosts;
    private boolean[] mIsLocked;
    /**
     * Holds one inflated row per helper, in list order; updateViews reads child i as helper i.
     */
    private LinearLayout mContainer;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.helper);
        // Must run after setContentView, because init looks up R.id.container in the inflated
        // layout.
        init();
    }

    // This class comprises the Helpers Menu
    private void init() {
        Achievements ach = new Achievements();
        Typeface tf = Typeface.createFromAsset(this.getAssets(), Constants.MAIN_TYPEFACE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Arrays are sized to the helper count at this moment; updateViews later reallocates them
        // but never adds or removes rows.
        mNames = new String[GameActivity.mHelpers.size()];
        mDescriptions = new String[GameActivity.mHelpers.size()];
        mIsPurchased = new boolean[GameActivity.mHelpers.size()];
        mIsEnabled = new boolean[GameActivity.mHelpers.size()];
        mResId = new int[GameActivity.mHelpers.size()];
        mCosts = new int[GameActivity.mHelpers.size()];
        mIsLocked = new boolean[GameActivity.mHelpers.size()];

        for (int i = 0; i < GameActivity.mHelpers.size(); i++) {
            mNames[i] = GameActivity.mHelpers.get(i).getName();
            mDescriptions[i] = GameActivity.mHelpers.get(i).getDescription();
            mIsPurchased[i] = GameActivity.mHelpers.get(i).isPurchased();
            mIsEnabled[i] = GameActivity.mHelpers.get(i).isEnabled();
            mResId[i] = GameActivity.mHelpers.get(i).getIconResId();
            mCosts[i] = GameActivity.mHelpers.get(i).getCost();
            // A helper is locked when its index is above the player's level achievement. For
            // example, level 1 leaves indices 0 and 1 unlocked and locks 2 and 3.
            mIsLocked[i] = ach.getLevelAchievement(this) < i;
        }

        mContainer = (LinearLayout) findViewById(R.id.container);

        for (int i = 0; i < mNames.length; i++) {
            RelativeLayout rl = (RelativeLayout) inflater
                    .inflate(R.layout.helper_item, mContainer, false);

            ((TextView) rl.findViewById(R.id.description)).setText(mDescriptions[i]);
            ((TextView) rl.findViewById(R.id.cost)).setText("$" + mCosts[i]);

            // The row is tagged with the helper name; lookups elsewhere match helpers by name, not
            // by position.
            rl.setTag(mNames[i]);

            // Hidden at first; the real visibility is set from mIsLocked further down.
            rl.findViewById(R.id.locked).setVisibility(View.INVISIBLE);

            ToggleButton tb = ((ToggleButton) rl.findViewById(R.id.enable));
            tb.setChecked(mIsEnabled[i]);
            tb.setVisibility(mIsPurchased[i] ? View.VISIBLE : View.GONE);
            // The toggle carries its list index so the listener can find its helper without
            // searching by name.
            tb.setTag(i);
            tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = (Integer) buttonView.getTag();
                    Log.i(DEBUG_TAG, "Check changed to " + isChecked + ", index is " + index);
                    GameActivity.mHelpers.get(index).setEnabled(isChecked);
                    updateViews();
                }
            });

            // Counts enabled helpers across the whole list. The result is the same for every row,
            // but it is recomputed inside the loop.
            int enabledCount = 0;
            for (int j = 0; j < GameActivity.mHelpers.size(); j++) {
                if (GameActivity.mHelpers.get(j).isEnabled()) {
                    enabledCount++;
                }
            }

            // Once two or more helpers are enabled, unchecked toggles are disabled so a third
            // cannot be switched on. Checked toggles stay usable so a helper can still be turned
            // off. Example: helpers 0 and 2 enabled gives a count of 2, so toggles 1 and 3 are
            // disabled.
            if (enabledCount > 1 && !mIsEnabled[i])
                tb.setEnabled(false);

            Button btn = (Button) rl.findViewById(R.id.purchase);
            btn.setVisibility(mIsPurchased[i] ? View.GONE : View.VISIBLE);
            btn.setTag(mNames[i]);
            btn.setOnClickListener(mButtonListener);
            // The buy button is only visible for helpers not yet bought, and only clickable when
            // money covers the cost.
            btn.setEnabled(getVars().MONEY >= mCosts[i]);

            // Consumes every touch on the lock overlay, so that while it is visible taps land on
            // it and not on the controls beneath.
            rl.findViewById(R.id.locked).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            ((ImageView) rl.findViewById(R.id.image)).setImageResource(mResId[i]);

            rl.findViewById(R.id.locked).setVisibility(mIsLocked[i] ? View.VISIBLE : View.INVISIBLE);

            AttributeModifier modifier = (AttributeModifier) rl.findViewById(R.id.attribute);
            modifier.setAttributeModifierListener(this);
            modifier.setBounds(0, 10);
            modifier.setCurrentValue(GameActivity.mHelpers.get(i).getModifier());
            // The next level costs (modifier + 1) * 500. For example, modifier 2 shows "$1500".
            // increment parses this label back into a number, so its "$" plus digits format must
            // be kept.
            modifier.setLabelText("$"
                    + (GameActivity.mHelpers.get(i).getModifier() + 1) * 500);
            // Incrementing needs both enough money and a purchased helper.
            modifier
                    .setIncrementEnabled(getVars().MONEY >= (GameActivity.mHelpers.get(i).getModifier() + 1) * 500 && mIsPurchased[i]);
            // The name tag lets increment find the matching helper.
            modifier.setTag(mNames[i]);

            mContainer.addView(rl);
        }

        // Applied once after every row is added, so it reaches all the inflated rows.
        Utilities.setTypeFace(mContainer.getRootView(), tf);
    }

    /**
     * Refreshes every row from the current helper list. mIsLocked is not recomputed, so lock
     * overlays keep the state they had in init.
     */
    private void updateViews() {

        mNames = new String[GameActivity.mHelpers.size()];
        mDescriptions = new String[GameActivity.mHelpers.size()];
        mIsPurchased = new boolean[GameActivity.mHelpers.size()];
        mIsEnabled = new boolean[GameActivity.mHelpers.size()];
        mResId = new int[GameActivity.mHelpers.size()];
        mCosts = new int[GameActivity.mHelpers.size()];

        for (int i = 0; i < GameActivity.mHelpers.size(); i++) {
            mNames[i] = GameActivity.mHelpers.get(i).getName();
            mDescriptions[i] = GameActivity.mHelpers.get(i).getDescription();
            mIsPurchased[i] = GameActivity.mHelpers.get(i).isPurchased();
            mIsEnabled[i] = GameActivity.mHelpers.get(i).isEnabled();
            mResId[i] = GameActivity.mHelpers.get(i).getIconResId();
            mCosts[i] = GameActivity.mHelpers.get(i).getCost();
        }

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout) mContainer.getChildAt(i);

            ToggleButton tb = ((ToggleButton) rl.findViewById(R.id.enable));
            tb.setChecked(mIsEnabled[i]);
            tb.setVisibility(mIsPurchased[i] ? View.VISIBLE : View.GONE);

            int enabledCount = 0;
            for (int j = 0; j < GameActivity.mHelpers.size(); j++) {
                if (GameActivity.mHelpers.get(j).isEnabled()) {
                    enabledCount++;
                }
            }

            // Same two-helper rule as in init, written so that a toggle is enabled again when the
            // count drops to one or fewer.
            tb.setEnabled(enabledCount <= 1 || mIsEnabled[i]);

            Button btn = (Button) rl.findViewById(R.id.purchase);
            btn.setVisibility(mIsPurchased[i] ? View.GONE : View.VISIBLE);
            btn.setEnabled(getVars().MONEY >= mCosts[i]);

            AttributeModifier modifier = (AttributeModifier) rl.findViewById(R.id.attribute);
            modifier.setBounds(0, 10);
            modifier.setCurrentValue(GameActivity.mHelpers.get(i).getModifier());
            modifier.setLabelText("$"
                    + (GameActivity.mHelpers.get(i).getModifier() + 1) * 500);
            modifier
                    .setIncrementEnabled(getVars().MONEY >= (GameActivity.mHelpers.get(i).getModifier() + 1) * 500 && mIsPurchased[i]);
        }

        // Store.mMoney is a shared text view showing the current balance to the store screen.
        Store.mMoney.setText("$" + getVars().MONEY);

    }

    /**
     * Handles buy buttons. The clicked button's tag (the helper name) is matched against the list.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.purchase) // Clicked Buy button
            {
                for (int i = 0; i < GameActivity.mHelpers.size(); i++) {
                    if (GameActivity.mHelpers.get(i).getName().equals(v.getTag())) {
                        GameActivity.mHelpers.get(i).setPurchased(true);
                        // The cost is subtracted here with no balance check; affordability is only
                        // enforced by the button's enabled state set in init and updateViews.
                        getVars().MONEY -= GameActivity.mHelpers.get(i).getCost();

                        // The count is taken after the helper is marked purchased but before it is
                        // enabled.
                        int enabledCount = 0;
                        for (int j = 0; j < GameActivity.mHelpers.size(); j++) {
                            if (GameActivity.mHelpers.get(j).isEnabled()) {
                                enabledCount++;
                            }
                        }

                        // The new helper is switched on only if fewer than two are enabled.
                        // Example: one already enabled gives a count of 1, so the new one is
                        // enabled, making two.
                        GameActivity.mHelpers.get(i).setEnabled(enabledCount < 2);
                    }
                }
                updateViews();
            }
        }

    };

    /**
     * GameVars is fetched through the Application each time, so every screen using it sees the
     * same money and counters.
     */
    private GameVars getVars() {
        return GameVars.getGameVars(getApplication());
    }

    @Override
    public void onBackPressed() {
        // Forwards Back to the parent activity that hosts this one.
        getParent().onBackPressed();
    }

    @Override
    public void onItemPurchase(int position) {
    }

    @Override
    public void decrement(AttributeModifier modifier) {
    }

    @Override
    public void increment(AttributeModifier modifier) {

        // The price comes from the modifier's own label. For example, "$1500" becomes 1500. A
        // label without a plain number after "$" makes Integer.valueOf throw.
        int cost = Integer.valueOf(modifier.getLabelText().replace("$",""));

        // Money is deducted before the matching helper's modifier is raised; updateViews then
        // redraws the new price and balance.
        getVars().MONEY -= cost;

        for (int i = 0; i < GameActivity.mHelpers.size(); i++) {
            if (GameActivity.mHelpers.get(i).getName().equals(modifier.getTag())) {
                GameActivity.mHelpers.get(i).incrementModifier();
            }
        }
        updateViews();
    }
}
