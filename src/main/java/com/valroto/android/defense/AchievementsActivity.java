/*
 * Shows the player's six local achievements (pistol, shotgun, SMG, rifle, sniper and highest
 * level) in a list, and routes the header buttons to the OpenFeint achievements dashboard, the
 * main menu or a help dialog. init, run once from onCreate, reads every name, description, tier,
 * count and image into parallel arrays that must share one row order. The adapter reports taps
 * back through onRewardPressed with a row position, which picks reward text in that same order and
 * shows it in a modal dialog. The OpenFeint setup relies on a static flag on GameActivity that
 * Menu also sets, so this screen skips its setup when the flag is already true.
 */
package com.valroto.android.defense;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valroto.android.defense.adapters.AchievementAdapter;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;
import com.valroto.android.defense.views.InstructionDialog;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.ui.Dashboard;

/**
 * Handles its own header button clicks and is also the adapter's listener for reward taps.
 */
public class AchievementsActivity extends Activity implements View.OnClickListener, AchievementAdapter.IAchievementListListener {

    private ListView mList;

    private Achievements mAchievements = new Achievements();


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.achievements);

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Starts Menu with CLEAR_TOP, which clears any activities above an existing Menu in the task,
     * then finishes this screen; the transition override comes after startActivity and finish so
     * it replaces the default animation.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Menu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    
    
    private void init() {
        
        Achievements achievements = new Achievements();
        // init data
        String[] names = { "Pistol Kills", "Shotgun Kills", "SMG Kills", "Rifle Kills", "Sniper Kills", "Highest Level" };
        String[] descriptions = { achievements.getPistolKillsText(this), achievements.getShotgunKillsText(this), achievements.getSmgKillsText(this),
                achievements.getArKillsText(this), achievements.getSniperKillsText(this), achievements.getLevelsText(this)
        };
        // Each tier read from Achievements is raised by one before it goes to the adapter, so a
        // getter returning 0 is passed as 1 and one returning 2 as 3.
        int[] levels = { 1 + achievements.getPistolAchievement(this), 1 + achievements.getShotgunAchievement(this),
                1 + achievements.getSmgAchievement(this), 1 + achievements.getArAchievement(this), 1 + achievements.getSniperAchievement(this),
                1 + achievements.getLevelAchievement(this)
        };
        int[] values = { achievements.getPistolKills(this), achievements.getShotgunKills(this), achievements.getSmgKills(this),
                achievements.getArKills(this), achievements.getSniperKills(this), achievements.getHighestLevel(this)
        };
        // Every row gets the same target of 1, passed to the adapter alongside that row's live
        // count.
        int[] targets = { 1, 1, 1, 1, 1, 1 };
        int[] images = { R.drawable.pistol_achievement, R.drawable.shotgun_achievement, R.drawable.smg_achievement, R.drawable.rifle_achievement,
                R.drawable.sniper_achievement, R.drawable.levels_achievement
        };

        mList = (ListView) findViewById(R.id.list);
        // The adapter takes images before targets, unlike the declaration order above; all six
        // arrays must keep the row order that onRewardPressed relies on.
        mList.setAdapter(new AchievementAdapter(this, names, descriptions, levels, images, targets, values));
        // A fully transparent divider spaces the rows without drawing a line; its height is 3 dp
        // converted to pixels by density, e.g. 3 px at density 1.0 and 6 px at 2.0.
        mList.setDivider(new ColorDrawable(0x00FFFFFF));
        mList.setDividerHeight((int) (3 * getResources().getDisplayMetrics().density));
        
        
        Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);


        // The local tab is only marked selected and gets no listener; only the global tab reacts,
        // through onClick.
        findViewById(R.id.local).setSelected(true);
        findViewById(R.id.global).setOnClickListener(this);
        
        Utilities.setTypeFace(mList.getRootView(), tf);

        Button backBtn = (Button) findViewById(R.id.menuBtn);
        backBtn.setOnClickListener(this);
        
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
                showInstructionsDialog();                
            }
        });
    }
    
    private void showInstructionsDialog() {
        
        InstructionDialog dialog = new InstructionDialog(this, R.style.InstructionsDialog, "Achievements");
        dialog.show();
    }


    private void share() {

    }
    
    
    /**
     * The dialog is not cancelable, so the back key does nothing and only the okay button closes
     * it; an empty description leaves the text blank.
     */
    private void showRewardDialog(String description) {

        Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);
        final Dialog dialog = new Dialog(this, R.style.AnimatedTranslucentDialog);
        
        View.OnClickListener okay = new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        };


        dialog.setTitle("Reward");
        dialog.setContentView(R.layout.reward_dialog);
        dialog.setCancelable(false);
        
        Utilities.setTypeFace(dialog.findViewById(R.id.okay).getRootView(), tf);
        
        dialog.findViewById(R.id.okay).setOnClickListener(okay);
        ((TextView) dialog.findViewById(R.id.description)).setText(description);

        dialog.show();
    }


    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.shareBtn:
        case R.id.cameraImg:
            share();
            // falls through to the global achievements
        case R.id.global:
            
            // The flag is static and shared with Menu, so initialize is skipped when Menu has
            // already run it. The flag is set right after initialize is called, before any login
            // callback arrives.
            if (!GameActivity.mIsOpenFeintInitialized) {
                OpenFeintSettings settings = new OpenFeintSettings("Stick Defense", "YOUR_PRODUCT_KEY",
                                                "YOUR_PRODUCT_SECRET", "YOUR_APP_ID");
                
                OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
                    // Records a successful login in default preferences; Menu reads this key in
                    // onCreate to start OpenFeint automatically on later launches.
                    public void userLoggedIn(CurrentUser user) {
                        
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AchievementsActivity.this);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        
                        editor.putBoolean(Constants.Preferences.OPEN_FEINT_ACCEPTED, true);
                        editor.commit();
                    }
                });
                
                GameActivity.mIsOpenFeintInitialized = true;
            }
            
            // Reached whether initialization happened just now or earlier.
            Dashboard.openAchievements();                    
            break;
        case R.id.menuBtn:
            startActivity(new Intent(this, Menu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            break;
        default:
            break;
        }
    }


    /**
     * Position is the row index in init's order. Tiers are read again at tap time, so the text
     * follows current values rather than those shown when the list was built. Pistol and SMG add
     * an unlock line only at tier 2. The level row picks text by tier from 0 to 4, e.g. tier 1
     * gives the level-10 fast forward text. Any other level tier, like any position outside 0 to
     * 5, leaves the description empty.
     */
    public void onRewardPressed(int position) {

        String description = "";
        Achievements ach = new Achievements();
        
        switch (position) {
        case 0:
            switch (ach.getPistolAchievement(this)) {
            case 2:
                description = "Gives you more points to use when creating a Pistol and unlocks the Golden Eagle.";
                break;
            default:
                description = "Gives you more points to use when creating a Pistol.";
                break;                
            }
            break;
        case 1:
            description = "Gives you more points to use when creating a Shotgun.";
            break;
        case 2:
            switch (ach.getSmgAchievement(this)) {
            case 2:
                description = "Gives you more points to use when creating an SMG and unlocks the P-90.";
                break;
            default:
                description = "Gives you more points to use when creating an SMG.";
                break;
            }
            break;
        case 3:
            description = "Gives you more points to use when creating an Assault Rifle.";
            break;
        case 4:
            description = "Gives you more points to use when creating a Sniper.";
            break;
        case 5:
            switch (ach.getLevelAchievement(this)) {
            case 0:
                description = "Unlocks Zombie mode and Fast Forward mode up to Level 5.";
                break;
            case 1:
                description = "Unlocks Fast Forward mode up to Level 10.";
                break;
            case 2:
                description = "Unlocks Fast Forward mode up to Level 15.";
                break;
            case 3:
                description = "Gives an extra 10 points to use in the Armory for every weapon class. Increases maximum attribute points that can be used.";
                break;
            case 4:
                description = "Gives an extra 15 points to use in the Armory for every weapon class. Increases maximum attribute points that can be used.";
                break;
            }
            break;
        }
        showRewardDialog(description);
    }
}
