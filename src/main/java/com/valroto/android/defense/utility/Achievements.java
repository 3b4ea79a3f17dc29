/*
 * Keeps persistent game progress in the app's default SharedPreferences: kill counters (total, per
 * weapon class and for ninja and tank enemies), tier numbers derived from those counters, level,
 * sharpshooter, invincible, flawless and zombie tiers, the highest level, and two boolean master
 * flags. The writers addKill, setLevel and setZombieSeconds turn a value into a tier by counting
 * how many fixed thresholds it has reached, commit it, and call the registered AchievementListener
 * with an integer ID when a value lands exactly on a milestone. The readers turn a stored tier
 * into display text: the next goal, COMPLETE once every goal is met, and for kill counters the
 * number still needed. Every method re-reads preferences through the Context it is given, so the
 * only in-memory state is the listener, which must be registered before a writer reaches a
 * milestone.
 */
package com.valroto.android.defense.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valroto.android.defense.entity.StickFigure;

public class Achievements {

    /**
     * Receives one of this class's int ID constants from a writer method; the ID is the only data
     * passed, so a receiver has to map it back to an achievement itself.
     */
    public interface AchievementListener {
        public void onAchieve(int achievementName);
    }

    /**
     * Preference keys for raw counters written by addKill. Each is read with a default of 0, so a
     * key that was never written counts as no kills.
     */
    public static final String KILL_COUNT = "kill_count";
    public static final String PISTOL_KILL_COUNT = "pistol_kill_count";
    public static final String SMG_KILL_COUNT = "smg_kill_count";
    public static final String SHOTGUN_KILL_COUNT = "shotgun_kill_count";
    public static final String RPG_KILL_COUNT = "rpg_kill_count";
    public static final String SNIPER_KILL_COUNT = "sniper_kill_count";
    public static final String AR_KILL_COUNT = "ar_kill_count";
    public static final String NINJA_KILL_COUNT = "ninja_kill_count";
    public static final String TANK_KILL_COUNT = "tank_kill_count";
      
    /**
     * Preference keys for tiers. A tier is how many thresholds its counter or value has reached,
     * and the matching text method selects its switch case by it, so the thresholds in the writers
     * and the cases in the readers must change together.
     */
    public static final String KILL_ACHIEVEMENT_LVL = "kill_achieve";
    public static final String PISTOL_ACHIEVEMENT_LVL = "pistol_achieve";
    public static final String FLAWLESS_ACHIEVEMENT_LVL = "flawless_achieve";
    public static final String INVINCIBLE_ACHIEVEMENT_LVL = "invincible_achieve";
    public static final String SHARPSHOOTER_ACHIEVEMENT_LVL = "sharpshooter_achieve";
    public static final String SMG_ACHIEVEMENT_LVL = "smg_achieve";
    public static final String SHOTGUN_ACHIEVEMENT_LVL = "shotgun_achieve";
    public static final String SNIPER_ACHIEVEMENT_LVL = "sniper_achieve";
    public static final String RPG_ACHIEVEMENT_LVL = "rpg_achieve";
    public static final String AR_ACHIEVEMENT_LVL = "ar_achieve";
    public static final String LEVEL_ACHIEVEMENT_LVL = "level_achieve";
    public static final String NINJA_ACHIEVEMENT_LVL = "ninja_achieve";
    public static final String TANK_ACHIEVEMENT_LVL = "tank_achieve";
    public static final String ZOMBIE_ACHIEVEMENT_LVL = "zombie_achieve";

    /**
     * Holds the highest level recorded by setLevel.
     */
    public static final String HIGHEST_LEVEL = "highest_level";
    
    /**
     * Returned by the remaining-text methods when no countdown applies, including once a counter's
     * last goal is met.
     */
    public static final String NOTHING = "";
    /**
     * Shown by the text methods once the stored tier has passed the last goal in that method's
     * list.
     */
    public static final String COMPLETE = "Complete";
    
    /**
     * Goal texts chosen by getKillsText: tier 0 shows the 1000 goal, tier 1 the 5000 goal, and so
     * on up to tier 4.
     */
    public static final String KILLS_1000 = "Achieve 1000 kills";
    public static final String KILLS_5000 = "Achieve 5000 kills";
    public static final String KILLS_10000 = "Achieve 10000 kills";
    public static final String KILLS_50000 = "Achieve 50000 kills";
    public static final String KILLS_100000 = "Achieve 100000 kills";
    
    /**
     * Goal texts chosen by getPistolKillsText by tier, tier 0 showing the 100 goal; the same
     * layout repeats for the SMG, shotgun, sniper, RPG and assault rifle groups below.
     */
    public static final String PISTOL_100 = "Achieve 100 kills with a pistol";
    public static final String PISTOL_500 = "Achieve 500 kills with a pistol";
    public static final String PISTOL_1000 = "Achieve 1000 kills with a pistol";
    public static final String PISTOL_5000 = "Achieve 5000 kills with a pistol";
    public static final String PISTOL_10000 = "Achieve 10000 kills with a pistol";
    public static final String PISTOL_50000 = "Achieve 50000 kills with a pistol";
    
    public static final String SMG_100 = "Achieve 100 kills with a SMG";
    public static final String SMG_500 = "Achieve 500 kills with a SMG";
    public static final String SMG_1000 = "Achieve 1000 kills with a SMG";
    public static final String SMG_5000 = "Achieve 5000 kills with a SMG";
    public static final String SMG_10000 = "Achieve 10000 kills with a SMG";
    public static final String SMG_50000 = "Achieve 50000 kills with a SMG";
    
    public static final String SHOTGUN_100 = "Achieve 100 kills with a shotgun";
    public static final String SHOTGUN_500 = "Achieve 500 kills with a shotgun";
    public static final String SHOTGUN_1000 = "Achieve 1000 kills with a shotgun";
    public static final String SHOTGUN_5000 = "Achieve 5000 kills with a shotgun";
    public static final String SHOTGUN_10000 = "Achieve 10000 kills with a shotgun";
    public static final String SHOTGUN_50000 = "Achieve 50000 kills with a shotgun";
    
    public static final String SNIPER_100 = "Achieve 100 kills with a sniper";
    public static final String SNIPER_500 = "Achieve 500 kills with a sniper";
    public static final String SNIPER_1000 = "Achieve 1000 kills with a sniper";
    public static final String SNIPER_5000 = "Achieve 5000 kills with a sniper";
    public static final String SNIPER_10000 = "Achieve 10000 kills with a sniper";
    public static final String SNIPER_50000 = "Achieve 50000 kills with a sniper";
    
    public static final String RPG_100 = "Achieve 100 kills with the RPG";
    public static final String RPG_500 = "Achieve 500 kills with the RPG";
    public static final String RPG_1000 = "Achieve 1000 kills with the RPG";
    public static final String RPG_5000 = "Achieve 5000 kills with the RPG";
    public static final String RPG_10000 = "Achieve 10000 kills with the RPG";
    public static final String RPG_50000 = "Achieve 50000 kills with the RPG";
    
    public static final String AR_100 = "Achieve 100 kills with an assault rifle";
    public static final String AR_500 = "Achieve 500 kills with an assault rifle";
    public static final String AR_1000 = "Achieve 1000 kills with an assault rifle";
    public static final String AR_5000 = "Achieve 5000 kills with an assault rifle";
    public static final String AR_10000 = "Achieve 10000 kills with an assault rifle";
    public static final String AR_50000 = "Achieve 50000 kills with an assault rifle";
    
    /**
     * Goal texts chosen by getLevelsText for level tiers 0 to 4.
     */
    public static final String LEVEL_5 = "Complete level 5";
    public static final String LEVEL_10 = "Complete level 10";
    public static final String LEVEL_15 = "Complete level 15";
    public static final String LEVEL_21 = "Complete level 21";
    public static final String LEVEL_30 = "Complete level 30";      
    
    /**
     * Goal texts for sharpshooter tiers 0 to 2; the invincible, flawless, zombie, ninja and tank
     * groups below follow the same suffix-per-tier layout.
     */
    public static final String SHARPSHOOTER_0 = "Complete level 3 with perfect accuracy";
    public static final String SHARPSHOOTER_1 = "Complete level 5 with perfect accuracy";
    public static final String SHARPSHOOTER_2 = "Complete level 10 with perfect accuracy";
    
    /**
     * The times match setZombieSeconds' thresholds of 180, 300 and 420 seconds.
     */
    public static final String ZOMBIE_0 = "Last 3:00 in Zombie Mode";
    public static final String ZOMBIE_1 = "Last 5:00 in Zombie Mode";
    public static final String ZOMBIE_2 = "Last 7:00 in Zombie Mode";
    
    public static final String NINJA_50 = "Kill 50 ninjas";
    public static final String NINJA_250 = "Kill 250 ninjas";
    public static final String NINJA_1000 = "Kill 1000 ninjas";
    
    public static final String TANK_50 = "Destroy 50 tanks";
    public static final String TANK_250 = "Destroy 250 tanks";
    public static final String TANK_1000 = "Destroy 1000 tanks";
        
    public static final String INVINCIBLE_0 = "Complete level 3 without sustaining wall damage";
    public static final String INVINCIBLE_1 = "Complete level 5 without sustaining wall damage";
    public static final String INVINCIBLE_2 = "Complete level 10 without sustaining wall damage";
    
    public static final String FLAWLESS_0 = "Complete level 3 with perfect accuracy and no wall damage";
    public static final String FLAWLESS_1 = "Complete level 5 with perfect accuracy and no wall damage";
    public static final String FLAWLESS_2 = "Complete level 10 with perfect accuracy and no wall damage"; 
    
    /**
     * These two strings are also the preference keys for the master flags, so changing their
     * wording would make stored flags read as false.
     */
    public static final String PISTOL_MASTER = "Complete levels 1-5 using only the pistol";
    public static final String SNIPER_MASTER = "Complete a level using only the Sniper";
    
    public static final String SNIPER_MASTER_LABEL = "Sniper Master";
    public static final String PISTOL_MASTER_LABEL = "Pistol Master";
    public static final String ANTI_ARMOR_LABEL = "Anti-Armor";
    public static final String NINJA_SLAYER_LABEL = "Ninja Slayer";
    public static final String FLAWLESS_LABEL = "Flawless";
    public static final String INVINCIBLE_LABEL = "Invincible";
    public static final String SHARPSHOOTER_LABEL = "Sharpshooter";
    public static final String ZOMBIES_LABEL = "Zombies";
    public static final String LEVELS_LABEL = "Levels";
    public static final String TOTAL_KILLS_LABEL = "Total Kills";
    public static final String ASSAULT_RIFLE_KILLS_LABEL = "Rifle Kills";
    public static final String SNIPER_KILLS_LABEL = "Sniper Kills";
    public static final String SMG_KILLS_LABEL = "SMG Kills";
    public static final String PISTOL_KILLS_LABEL = "Pistol Kills";
    public static final String SHOTGUN_KILLS_LABEL = "Shotgun Kills";
    public static final String HIGHEST_LEVEL_LABEL = "Highest Level";
    
    /**
     * Rank IDs passed by setLevel on completing exactly level 1, 5, 10, 15, 18, 21, 24 and 30, in
     * the order the constants are listed.
     */
    public static final int PRIVATE = 1504752;
    public static final int SERGEANT = 1504762;
    public static final int LIEUTENANT = 1504772;
    public static final int CAPTAIN = 1504782;
    public static final int MAJOR = 1504792;
    public static final int COLONEL = 1504802;
    public static final int GENERAL = 1504812;
    public static final int GENERAL_FOUR_STARS= 1504822;
    
    /**
     * Passed by addKill when the total count reaches any of its five milestones, so this one ID
     * covers every total-kill tier.
     */
    public static final int KILLS_ID = 100;
    
    /**
     * Passed by addKill when the pistol counter reaches exactly 100, 500, 1000 and 5000, from _2
     * to _5; higher milestones raise the stored tier without a notification. The SMG, shotgun,
     * sniper and rifle groups below follow the same order.
     */
    public static final int PISTOL_KILLS_ID_2 = 1504492;
    public static final int PISTOL_KILLS_ID_3 = 1504512;
    public static final int PISTOL_KILLS_ID_4 = 1504532;
    public static final int PISTOL_KILLS_ID_5 = 1504562;
    
    public static final int SMG_KILLS_ID_2 = 1504612;
    public static final int SMG_KILLS_ID_3 = 1504622;
    public static final int SMG_KILLS_ID_4 = 1504632;
    public static final int SMG_KILLS_ID_5 = 1504642;
    
    public static final int SHOTGUN_KILLS_ID_2 = 1504572;
    public static final int SHOTGUN_KILLS_ID_3 = 1504582;
    public static final int SHOTGUN_KILLS_ID_4 = 1504592;
    public static final int SHOTGUN_KILLS_ID_5 = 1504602;
    
    public static final int SNIPER_KILLS_ID_2 = 1504652;
    public static final int SNIPER_KILLS_ID_3 = 1504662;
    public static final int SNIPER_KILLS_ID_4 = 1504672;
    public static final int SNIPER_KILLS_ID_5 = 1504682;
    
    public static final int RIFLE_KILLS_ID_2 = 1504692;
    public static final int RIFLE_KILLS_ID_3 = 1504702;
    public static final int RIFLE_KILLS_ID_4 = 1504712;
    public static final int RIFLE_KILLS_ID_5 = 1504722;
    
    /**
     * Passed for milestones of the SPECIAL weapon class, which addKill counts under the RPG keys,
     * in the same 100, 500, 1000, 5000 order.
     */
    public static final int SPEC_KILLS_ID_2 = 0;
    public static final int SPEC_KILLS_ID_3 = 0;
    public static final int SPEC_KILLS_ID_4 = 0;
    public static final int SPEC_KILLS_ID_5 = 0;
    
    /**
     * Passed by setFlawlessLevel on completing exactly level 3, 5 and 10.
     */
    public static final int FLAWLESS_ACH_2 = 0;
    public static final int FLAWLESS_ACH_3 = 0;
    public static final int FLAWLESS_ACH_4 = 0;
    
    /**
     * Passed by setInvincibleLevel on completing exactly level 3, 5 and 10.
     */
    public static final int INVINCIBLE_ACH_2 = 0;
    public static final int INVINCIBLE_ACH_3 = 0;
    public static final int INVINCIBLE_ACH_4 = 0;
    
    /**
     * Passed by setSharpshooterLevel on completing exactly level 3, 5 and 10.
     */
    public static final int SHARPSHOOTER_ACH_2 = 0;
    public static final int SHARPSHOOTER_ACH_3 = 0;
    public static final int SHARPSHOOTER_ACH_4 = 0;
    
    /**
     * Passed by addKill when the ninja counter reaches exactly 50, 250 and 1000.
     */
    public static final int NINJA_2 = 0;
    public static final int NINJA_3 = 0;
    public static final int NINJA_4 = 0;
    
    /**
     * Passed by addKill when the tank counter reaches exactly 50, 250 and 1000.
     */
    public static final int TANK_2 = 0;
    public static final int TANK_3 = 0;
    public static final int TANK_4 = 0;
    
    public static final int RIOT_2 = 0;
    public static final int RIOT_3 = 0;
    public static final int RIOT_4 = 0;
        
    public static final int UNDEAD = 1504732;
    /**
     * Passed by setZombieSeconds for a run of at least 420 seconds.
     */
    public static final int SURVIVOR = 1504742;
    
    /**
     * The only state kept in memory. Writer methods call onAchieve on it without a null check, so
     * a listener has to be registered before any call that reaches a milestone or rank level.
     */
    private AchievementListener listener;

    public void registerAchievementListener(AchievementListener listener) {
        // Replaces any listener registered before; only one is held at a time.
        this.listener = listener;
    }
    
    public void unregisterAchievementListener() {
        // Writers still update preferences after this, but one that reaches a milestone needs a
        // listener again, so register one before play resumes.
        listener = null;
    }
    
    /**
     * Returns the total-kill tier, 0 to 5, as last written by addKill.
     */
    public int getKillAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(KILL_ACHIEVEMENT_LVL, 0);
    }
    
    /**
     * Adds one kill to the total, to the counter for the weapon class and, for a ninja or a tank,
     * to that enemy's counter. Each counter's tier is recomputed from its new count, and
     * the listener is told when a count lands exactly on a milestone. weaponClassType must not be
     * null because equals is called on it. A class name that matches no branch only increases the
     * total.
     */
    public void addKill(Context ctx, String weaponClassType, int enemyType)
    {
    	// The default preferences are shared by the whole app, so every instance of this class
    	// reads and writes the same counters.
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
    	int current = sp.getInt(KILL_COUNT, 0);
    	SharedPreferences.Editor edit = sp.edit();    	
    	int c = current + 1;
    	// The total is committed before its tier is computed; commit writes synchronously, so a
    	// reader called right after addKill sees the new count.
    	edit.putInt(KILL_COUNT, c).commit();
    	
    	// The tier is how many of the five thresholds c has reached. Example: c = 7200 passes 1000
    	// and 5000 only, giving tier 2, for which getKillsText shows KILLS_10000.
    	int count = 0;
    	
        if (c >= 1000)
        {
        	count ++;
        }
        if (c >= 5000)
        {
        	count ++;
        }
        if (c >= 10000)
        {
        	count ++;
        }
        if (c >= 50000)
        {
        	count ++;
        }
        if (c >= 100000)
        {
        	count ++;
        }
        
        // The tier is recomputed from the count on each kill rather than kept at a maximum, so it
        // always matches the counter.
        sp.edit().putInt(KILL_ACHIEVEMENT_LVL, count).commit();
        
        // Exact equality makes each milestone notify once, on the kill that reaches it, because
        // addKill only ever adds one to the count.
        if (c == 1000 || c == 5000 || c == 10000 || c == 50000 || c == 100000)
        {
            listener.onAchieve(KILLS_ID);
        }
        
        // The weapon branches are exclusive, so a kill adds to at most one weapon counter; the
        // class string is compared by value.
        if (weaponClassType.equals(Constants.Weapons.ClassType.PISTOL))
        {
        	// Seven thresholds give a tier from 0 to 7. Example: c2 = 600 reaches 100 and 500, so
        	// the tier is 2, getPistolKillsText shows PISTOL_1000 and getPistolKillsRemainingText
        	// gives 1000 - 600 = 400 Remaining.
        	int c2 = sp.getInt(PISTOL_KILL_COUNT, 0) + 1;
        	int count2 = 0;
        	if (c2 >= 100)
            {
            	count2++;
            }
            if (c2 >= 500)
            {
            	count2++;
            }      
            if (c2 >= 1000)
            {
            	count2++;
            }
            if (c2 >= 5000)
            {
            	count2++;
            }
            if (c2 >= 10000)
            {
            	count2++;
            }
            if (c2 >= 50000)
            {
            	count2++;
            }
            if (c2 >= 100000)
            {
            	count2++;
            }
            
            // Counter and tier go in two separate commits, both derived from c2, so after the
            // method returns they agree.
            sp.edit().putInt(PISTOL_KILL_COUNT, c2).commit();
	        sp.edit().putInt(PISTOL_ACHIEVEMENT_LVL, count2).commit();
	        
	        // c2 can equal at most one milestone, so an else-if chain is enough; 10000 and above
	        // set the tier only.
	        if (c2 == 100)
	        {
	            listener.onAchieve(PISTOL_KILLS_ID_2);
	        }
	        else if (c2 == 500)
	        {
	            listener.onAchieve(PISTOL_KILLS_ID_3);
	        }
	        else if (c2 == 1000)
	        {
	            listener.onAchieve(PISTOL_KILLS_ID_4);
	        }
	        else if (c2 == 5000)
	        {
	            listener.onAchieve(PISTOL_KILLS_ID_5);
	        }
	        
        }
        else if (weaponClassType.equals(Constants.Weapons.ClassType.SHOTGUN))
        {
        	// Same scheme as the pistol branch, applied to the shotgun counter, tier and IDs.
        	int c2 = sp.getInt(SHOTGUN_KILL_COUNT, 0) + 1;
        	int count2 = 0;
        	if (c2 >= 100)
            {
            	count2++;
            }
            if (c2 >= 500)
            {
            	count2++;
            }      
            if (c2 >= 1000)
            {
            	count2++;
            }
            if (c2 >= 5000)
            {
            	count2++;
            }
            if (c2 >= 10000)
            {
            	count2++;
            }
            if (c2 >= 50000)
            {
            	count2++;
            }
            if (c2 >= 100000)
            {
            	count2++;
            }
            
            sp.edit().putInt(SHOTGUN_KILL_COUNT, c2).commit();
	        sp.edit().putInt(SHOTGUN_ACHIEVEMENT_LVL, count2).commit();
	        
	        if (c2 == 100)
	        {
	            listener.onAchieve(SHOTGUN_KILLS_ID_2);
	        }
	        else if (c2 == 500)
	        {
	            listener.onAchieve(SHOTGUN_KILLS_ID_3);
	        }
	        else if (c2 == 1000)
	        {
	            listener.onAchieve(SHOTGUN_KILLS_ID_4);
	        }
	        else if (c2 == 5000)
	        {
	            listener.onAchieve(SHOTGUN_KILLS_ID_5);
	        }
	        
        }
        else if (weaponClassType.equals(Constants.Weapons.ClassType.SMG))
        {
        	// Same scheme as the pistol branch, applied to the SMG counter, tier and IDs.
        	int c2 = sp.getInt(SMG_KILL_COUNT, 0) + 1;
        	int count2 = 0;
        	if (c2 >= 100)
            {
            	count2++;
            }
            if (c2 >= 500)
            {
            	count2++;
            }      
            if (c2 >= 1000)
            {
            	count2++;
            }
            if (c2 >= 5000)
            {
            	count2++;
            }
            if (c2 >= 10000)
            {
            	count2++;
            }
            if (c2 >= 50000)
            {
            	count2++;
            }
            if (c2 >= 100000)
            {
            	count2++;
            }
            
            sp.edit().putInt(SMG_KILL_COUNT, c2).commit();
	        sp.edit().putInt(SMG_ACHIEVEMENT_LVL, count2).commit();
	        
	        if (c2 == 100)
	        {
	            listener.onAchieve(SMG_KILLS_ID_2);
	        }
	        else if (c2 == 500)
	        {
	            listener.onAchieve(SMG_KILLS_ID_3);
	        }
	        else if (c2 == 1000)
	        {
	            listener.onAchieve(SMG_KILLS_ID_4);
	        }
	        else if (c2 == 5000)
	        {
	            listener.onAchieve(SMG_KILLS_ID_5);
	        }
	        
        }
        else if (weaponClassType.equals(Constants.Weapons.ClassType.SNIPER))
        {
        	// Same scheme as the pistol branch, applied to the sniper counter, tier and IDs.
        	int c2 = sp.getInt(SNIPER_KILL_COUNT, 0) + 1;
        	int count2 = 0;
        	if (c2 >= 100)
            {
            	count2++;
            }
            if (c2 >= 500)
            {
            	count2++;
            }      
            if (c2 >= 1000)
            {
            	count2++;
            }
            if (c2 >= 5000)
            {
            	count2++;
            }
            if (c2 >= 10000)
            {
            	count2++;
            }
            if (c2 >= 50000)
            {
            	count2++;
            }
            if (c2 >= 100000)
            {
            	count2++;
            }
            
            sp.edit().putInt(SNIPER_KILL_COUNT, c2).commit();
	        sp.edit().putInt(SNIPER_ACHIEVEMENT_LVL, count2).commit();
	        
	        if (c2 == 100)
	        {
	            listener.onAchieve(SNIPER_KILLS_ID_2);
	        }
	        else if (c2 == 500)
	        {
	            listener.onAchieve(SNIPER_KILLS_ID_3);
	        }
	        else if (c2 == 1000)
	        {
	            listener.onAchieve(SNIPER_KILLS_ID_4);
	        }
	        else if (c2 == 5000)
	        {
	            listener.onAchieve(SNIPER_KILLS_ID_5);
	        }
	        
        }
        else if (weaponClassType.equals(Constants.Weapons.ClassType.ASSAULT_RIFLE))
        {
        	// Same scheme as the pistol branch; assault rifle kills use the AR keys and the RIFLE
        	// IDs.
        	int c2 = sp.getInt(AR_KILL_COUNT, 0) + 1;
        	int count2 = 0;
        	if (c2 >= 100)
            {
            	count2++;
            }
            if (c2 >= 500)
            {
            	count2++;
            }      
            if (c2 >= 1000)
            {
            	count2++;
            }
            if (c2 >= 5000)
            {
            	count2++;
            }
            if (c2 >= 10000)
            {
            	count2++;
            }
            if (c2 >= 50000)
            {
            	count2++;
            }
            if (c2 >= 100000)
            {
            	count2++;
            }
            
            sp.edit().putInt(AR_KILL_COUNT, c2).commit();
	        sp.edit().putInt(AR_ACHIEVEMENT_LVL, count2).commit();
	        
	        if (c2 == 100)
	        {
	            listener.onAchieve(RIFLE_KILLS_ID_2);
	        }
	        else if (c2 == 500)
	        {
	            listener.onAchieve(RIFLE_KILLS_ID_3);
	        }
	        else if (c2 == 1000)
	        {
	            listener.onAchieve(RIFLE_KILLS_ID_4);
	        }
	        else if (c2 == 5000)
	        {
	            listener.onAchieve(RIFLE_KILLS_ID_5);
	        }
	        
        }
        else if (weaponClassType.equals(Constants.Weapons.ClassType.SPECIAL))
        {
        	// SPECIAL class kills are counted under the RPG keys, which getRpgKills,
        	// getRpgKillsText and getRpgKillsRemainingText read, and notify with the SPEC IDs.
        	int c2 = sp.getInt(RPG_KILL_COUNT, 0) + 1;
        	int count2 = 0;
        	if (c2 >= 100)
            {
            	count2++;
            }
            if (c2 >= 500)
            {
            	count2++;
            }      
            if (c2 >= 1000)
            {
            	count2++;
            }
            if (c2 >= 5000)
            {
            	count2++;
            }
            if (c2 >= 10000)
            {
            	count2++;
            }
            if (c2 >= 50000)
            {
            	count2++;
            }
            if (c2 >= 100000)
            {
            	count2++;
            }
            
            sp.edit().putInt(RPG_KILL_COUNT, c2).commit();
	        sp.edit().putInt(RPG_ACHIEVEMENT_LVL, count2).commit();
	        
	        if (c2 == 100)
	        {
	            listener.onAchieve(SPEC_KILLS_ID_2);
	        }
	        else if (c2 == 500)
	        {
	            listener.onAchieve(SPEC_KILLS_ID_3);
	        }
	        else if (c2 == 1000)
	        {
	            listener.onAchieve(SPEC_KILLS_ID_4);
	        }
	        else if (c2 == 5000)
	        {
	            listener.onAchieve(SPEC_KILLS_ID_5);
	        }
	        
        }
        
        // The enemy counters are independent of the weapon branch, so a single kill can move three
        // counters: the total, one weapon counter and the ninja or tank counter.
        switch (enemyType)
        {
        	case StickFigure.NINJA:
        	{
        		// Three thresholds give a tier from 0 to 3. Example: the 300th ninja kill passes
        		// 50 and 250, giving tier 2, so getNinjaText shows NINJA_1000 and the remaining
        		// text gives 700 Remaining.
        		int c2 = sp.getInt(NINJA_KILL_COUNT, 0) + 1;
        		int count2 = 0;
        		if (c2 >= 50)
                {
                	count2++;
                }
                if (c2 >= 250)
                {
                	count2++;
                }      
                if (c2 >= 1000)
                {
                	count2++;
                }
                
                sp.edit().putInt(NINJA_KILL_COUNT, c2).commit();
		        sp.edit().putInt(NINJA_ACHIEVEMENT_LVL, count2).commit();
		        
		        // As with weapons, each milestone notifies once on the kill that reaches it
		        // exactly.
		        if (c2 == 50)
		        {
		            listener.onAchieve(NINJA_2);
		        }
		        else if (c2 == 250)
		        {
		            listener.onAchieve(NINJA_3);
		        }
		        else if (c2 == 1000)
		        {
		            listener.onAchieve(NINJA_4);
		        }
	        	break;
        	}
        	// This is the last case, so the missing break has no effect. Any other enemy type
        	// updates no extra counter.
        	case StickFigure.TANK:
        	{
        		// Same thresholds and tier rules as the ninja case, applied to the tank counter
        		// and IDs.
        		int c2 = sp.getInt(TANK_KILL_COUNT, 0) + 1;
        		int count2 = 0;
        		if (c2 >= 50)
                {
                	count2++;
                }
                if (c2 >= 250)
                {
                	count2++;
                }      
                if (c2 >= 1000)
                {
                	count2++;
                }
                
                sp.edit().putInt(TANK_KILL_COUNT, c2).commit();
		        sp.edit().putInt(TANK_ACHIEVEMENT_LVL, count2).commit();
		        
		        if (c2 == 50)
		        {
		            listener.onAchieve(TANK_2);
		        }
		        else if (c2 == 250)
		        {
		            listener.onAchieve(TANK_3);
		        }
		        else if (c2 == 1000)
		        {
		            listener.onAchieve(TANK_4);
	        	}
	        
        	}        		             		            	
	    }
    }
    
    /**
     * Records one Zombie Mode run length in seconds. Zero or negative seconds give tier 0, which
     * leaves the stored tier unchanged.
     */
    public void setZombieSeconds(Context ctx, int seconds)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
    	// The stored tier is read first so a shorter run cannot lower it.
    	int count = sp.getInt(ZOMBIE_ACHIEVEMENT_LVL, 0);
    	int count2 = 0;
    	// The thresholds are 180, 300 and 420 seconds. For example, a 400 second run gives tier 2.
    	if (seconds >= 180)
        {
        	count2++;
        }
        if (seconds >= 300)
        {
        	count2++;
        }
        if (seconds >= 420)
        {
        	count2++;
        }
        
        // keep the best level reached so far
        if (count <= count2) {
            count = count2;
        }
    	
        // Written on every call, even when the value is unchanged.
        sp.edit().putInt(ZOMBIE_ACHIEVEMENT_LVL, count).commit();   
               
        // This fires only when all three thresholds are met, which means seconds is at least 420.
        // It uses this run's tier, so it fires again on every such run.
        if (count2 > 2)
        {
            listener.onAchieve(SURVIVOR);
        }
    }
    
    /**
     * Raw counters written only by addKill in this class; each getter returns 0 for a counter
     * never written.
     */
    public int getKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(KILL_COUNT, 0);
    }
    
    public int getPistolKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(PISTOL_KILL_COUNT, 0);
    }

    public int getShotgunKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(SHOTGUN_KILL_COUNT, 0);
    }
    
    public int getSmgKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(SMG_KILL_COUNT, 0);
    }
    
    public int getSniperKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(SNIPER_KILL_COUNT, 0);
    }
    
    /**
     * Includes every kill made with the SPECIAL weapon class, since addKill counts those under
     * this key.
     */
    public int getRpgKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(RPG_KILL_COUNT, 0);
    }
    
    public int getArKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(AR_KILL_COUNT, 0);
    }
    
    /**
     * Grows only for kills whose enemyType is StickFigure.NINJA; getTankKills likewise only for
     * StickFigure.TANK.
     */
    public int getNinjaKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(NINJA_KILL_COUNT, 0);
    }
    
    public int getTankKills(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(TANK_KILL_COUNT, 0);
    }
        
    /**
     * Level tier from 0 to 5, kept at its maximum by setLevel.
     */
    public int getLevelAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(LEVEL_ACHIEVEMENT_LVL, 0);
    }
    
    // Levels played at difficulty 2 are not recorded.
    public void setLevel(Context ctx, int level, boolean isSharpshooter, boolean isInvincible, int difficulty)
    {
    	if (difficulty != 2)
    	{
        	// The level passed in is the one just completed; it drives the level tier, the rank
        	// notification, one of the accuracy or damage tiers and the highest level.
        	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
            
         	// Counts thresholds 5, 10, 15, 21 and 30. Example: level 17 passes 5, 10 and 15,
         	// giving tier 3, for which getLevelsText shows LEVEL_21.
         	int count = 0;
            
            if (level >= 5)
            {
            	count++;
            }
            if (level >= 10)
            {
            	count++;
            }
            if (level >= 15)
            {
            	count++;
            }
            if (level >= 21)
            {
            	count++;
            }
            if (level >= 30)
            {
            	count++;
            }
            
            // Rank notifications depend on the exact level and not on stored progress, so
            // completing the same rank level again notifies again; levels between them, such as 7,
            // notify nothing.
            if (level == 1)
            {
                listener.onAchieve(PRIVATE);
            }
            else if (level == 5)
            {
                listener.onAchieve(SERGEANT);
            }
            else if (level == 10)
            {
                listener.onAchieve(LIEUTENANT);
            }
            else if (level == 15)
            {
                listener.onAchieve(CAPTAIN);
            }
            else if (level == 18)
            {
                listener.onAchieve(MAJOR);
            }
            else if (level == 21)
            {
                listener.onAchieve(COLONEL);
            }
            else if (level == 24)
            {
            	listener.onAchieve(GENERAL);
            }
            else if (level == 30)
            {
                listener.onAchieve(GENERAL_FOUR_STARS);
            }
            
            // Keeps the stored tier at its maximum, so replaying an earlier level never lowers it.
            // Example: stored 3, level 6 gives 1, and 3 is written back.
            if (count <= getLevelAchievement(ctx))
            {
            	count = getLevelAchievement(ctx);
            }
            
            sp.edit().putInt(LEVEL_ACHIEVEMENT_LVL, count).commit();
            
            // At most one of the three tiers is updated per call: a run that is both sharpshooter
            // and invincible updates only the flawless tier, not the other two.
            if (isSharpshooter && isInvincible)
            {
            	setFlawlessLevel(ctx, level);
            }
            else if (isSharpshooter)
            {
            	setSharpshooterLevel(ctx, level);
            }
            else if (isInvincible)
            {
            	setInvincibleLevel(ctx, level);            
            }
            
            // A lower level than the stored value leaves it as it is.
            sp.edit().putInt(HIGHEST_LEVEL, Math.max(level, getHighestLevel(ctx))).commit();
    	}
    }
    
    /**
     * Reads the flag stored under the PISTOL_MASTER text as its key; false when it was never set.
     */
    public boolean isPistolMaster(Context ctx)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
    	return sp.getBoolean(PISTOL_MASTER, false);
    }
    
    public void setPistolMaster(Context ctx, boolean pistolmaster)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Overwrites the flag, so passing false clears one set earlier.
        sp.edit().putBoolean(PISTOL_MASTER, pistolmaster).commit();	    	   
    }
    
    public boolean isSniperMaster(Context ctx)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
    	// Reads the flag stored under the SNIPER_MASTER text as its key; false when it was never
    	// set.
    	return sp.getBoolean(SNIPER_MASTER, false);
    }
    
    public void setSniperMaster(Context ctx, boolean sniperMaster)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Overwrites the flag, so passing false clears one set earlier.
        sp.edit().putBoolean(SNIPER_MASTER, sniperMaster).commit();	    	   
    }
    
    public int getSharpshooterAchievement(Context ctx)
    {
    	// Sharpshooter tier from 0 to 3, as kept by setSharpshooterLevel.
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(SHARPSHOOTER_ACHIEVEMENT_LVL, 0);
    }
    
    public int getZombieAchievement(Context ctx)
    {
    	// Zombie tier from 0 to 3, as kept by setZombieSeconds.
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(ZOMBIE_ACHIEVEMENT_LVL, 0);
    }
    
    /**
     * The thresholds are levels 3, 5 and 10. For example, level 7 gives tier 2. As in setLevel,
     * the stored tier is kept at its maximum.
     */
    private void setSharpshooterLevel(Context ctx, int level)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        
     	int count = 0;
        
        if (level >= 3)
        {
        	count++;
        }
        if (level >= 5)
        {
        	count++;
        }
        if (level >= 10)
        {
        	count++;
        }
        
        // Notifies only on exactly level 3, 5 or 10, and again on each later completion of those
        // levels, since stored progress is not checked.
        if (level == 3)
        {
            listener.onAchieve(SHARPSHOOTER_ACH_2);
        }
        else if (level == 5)
        {
            listener.onAchieve(SHARPSHOOTER_ACH_3);
        }
        else if (level == 10)
        {
            listener.onAchieve(SHARPSHOOTER_ACH_4);
        }
                
        // Math.max against the stored tier keeps it from dropping. Example: stored 3, level 4
        // gives 1, and 3 stays.
        sp.edit().putInt(SHARPSHOOTER_ACHIEVEMENT_LVL, Math.max(count, getSharpshooterAchievement(ctx))).commit();    	
    }
    
    public int getInvincibleAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(INVINCIBLE_ACHIEVEMENT_LVL, 0);
    }
    
    /**
     * Called from setLevel only for a run that was invincible but not sharpshooter. It uses the
     * same thresholds 3, 5 and 10 and the same maximum-keeping as setSharpshooterLevel; for
     * example, level 4 gives tier 1, for which getInvincibleText shows INVINCIBLE_1.
     */
    private void setInvincibleLevel(Context ctx, int level)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        
     	int count = 0;
        
        if (level >= 3)
        {
        	count++;
        }
        if (level >= 5)
        {
        	count++;
        }
        if (level >= 10)
        {
        	count++;
        }
        
        // Exact-level notifications, repeated each time one of these levels is completed this way.
        if (level == 3)
        {
            listener.onAchieve(INVINCIBLE_ACH_2);
        }
        else if (level == 5)
        {
            listener.onAchieve(INVINCIBLE_ACH_3);
        }
        else if (level == 10)
        {
            listener.onAchieve(INVINCIBLE_ACH_4);
        }
                
        sp.edit().putInt(INVINCIBLE_ACHIEVEMENT_LVL, Math.max(count, getInvincibleAchievement(ctx))).commit();    	
    }
    
    /**
     * Flawless tier from 0 to 3, as kept by setFlawlessLevel.
     */
    public int getFlawlessAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(FLAWLESS_ACHIEVEMENT_LVL, 0);
    }
    
    /**
     * Called from setLevel only when a run was both sharpshooter and invincible. Same thresholds
     * and maximum-keeping as the other two; for example, level 12 gives tier 3, for which
     * getFlawlessText shows COMPLETE.
     */
    private void setFlawlessLevel(Context ctx, int level)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        
     	int count = 0;
        
        if (level >= 3)
        {
        	count++;
        }
        if (level >= 5)
        {
        	count++;
        }
        if (level >= 10)
        {
        	count++;
        }
        
        if (level == 3)
        {
            listener.onAchieve(FLAWLESS_ACH_2);
        }
        else if (level == 5)
        {
            listener.onAchieve(FLAWLESS_ACH_3);
        }
        else if (level == 10)
        {
            listener.onAchieve(FLAWLESS_ACH_4);
        }
        
        sp.edit().putInt(FLAWLESS_ACHIEVEMENT_LVL, Math.max(count, getFlawlessAchievement(ctx))).commit();    	
    }
    
    /**
     * Weapon tiers range from 0 to 7, as written by addKill from the seven thresholds.
     */
    public int getPistolAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(PISTOL_ACHIEVEMENT_LVL, 0);
    }
    
    public int getShotgunAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(SHOTGUN_ACHIEVEMENT_LVL, 0);
    }
    
    public int getSmgAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(SMG_ACHIEVEMENT_LVL, 0);
    }
    
    public int getSniperAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(SNIPER_ACHIEVEMENT_LVL, 0);
    }
    
    public int getRpgAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(RPG_ACHIEVEMENT_LVL, 0);
    }
    
    public int getArAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(AR_ACHIEVEMENT_LVL, 0);
    }
    
    public int getNinjaAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(NINJA_ACHIEVEMENT_LVL, 0);
    }
    
    public int getTankAchievement(Context ctx)
    {
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(TANK_ACHIEVEMENT_LVL, 0);
    }
    
    /**
     * Maps the total-kill tier to the next goal, or to COMPLETE at tier 5, the highest tier
     * addKill writes. Any other stored value leaves the initial empty text.
     */
    public String getKillsText(Context ctx)
    {
    	String text = "";
    	switch (getKillAchievement(ctx))
        {
        	case 0:
        		text = KILLS_1000;
        		break;
        	case 1:
        		text = KILLS_5000;
        		break;
        	case 2:
        		text = KILLS_10000;
        		break;
        	case 3:
        		text = KILLS_50000;
        		break;
        	case 4:
        		text = KILLS_100000;
        		break;
        	case 5:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * The tier written by addKill can go up to 7, and every tier from 5 up shows COMPLETE. The same
     * applies to the other weapon text methods.
     */
    public String getPistolKillsText(Context ctx)
    {
    	String text = "";
    	switch (getPistolAchievement(ctx))
        {
        	case 0:
        		text = PISTOL_100;
        		break;
        	case 1:
        		text = PISTOL_500;
        		break;
        	case 2:
        		text = PISTOL_1000;
        		break;
        	case 3:
        		text = PISTOL_5000;
        		break;
        	case 4:
        		text = PISTOL_10000;
        		break;
        	default:
        		text = COMPLETE;
        	break;
        }
    	return text;
    }
    
    /**
     * Same mapping as getPistolKillsText, applied to the SMG tier.
     */
    public String getSmgKillsText(Context ctx)
    {
    	String text = "";
    	switch (getSmgAchievement(ctx))
        {
        	case 0:
        		text = SMG_100;
        		break;
        	case 1:
        		text = SMG_500;
        		break;
        	case 2:
        		text = SMG_1000;
        		break;
        	case 3:
        		text = SMG_5000;
        		break;
        	case 4:
        		text = SMG_10000;
        		break;
        	default:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Same mapping as getPistolKillsText, applied to the shotgun tier.
     */
    public String getShotgunKillsText(Context ctx)
    {
    	String text = "";
    	switch (getShotgunAchievement(ctx))
        {
        	case 0:
        		text = SHOTGUN_100;
        		break;
        	case 1:
        		text = SHOTGUN_500;
        		break;
        	case 2:
        		text = SHOTGUN_1000;
        		break;
        	case 3:
        		text = SHOTGUN_5000;
        		break;
        	case 4:
        		text = SHOTGUN_10000;
        		break;
        	default:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Same mapping as getPistolKillsText, applied to the sniper tier.
     */
    public String getSniperKillsText(Context ctx)
    {
    	String text = "";
    	switch (getSniperAchievement(ctx))
        {
        	case 0:
        		text = SNIPER_100;
        		break;
        	case 1:
        		text = SNIPER_500;
        		break;
        	case 2:
        		text = SNIPER_1000;
        		break;
        	case 3:
        		text = SNIPER_5000;
        		break;
        	case 4:
        		text = SNIPER_10000;
        		break;
        	default:
        		text = COMPLETE;
        	break;
        }
    	return text;
    }
    
    /**
     * Same mapping as getPistolKillsText, applied to the RPG tier, which counts SPECIAL class
     * kills.
     */
    public String getRpgKillsText(Context ctx)
    {
    	String text = "";
    	switch (getRpgAchievement(ctx))
        {
        	case 0:
        		text = RPG_100;
        		break;
        	case 1:
        		text = RPG_500;
        		break;
        	case 2:
        		text = RPG_1000;
        		break;
        	case 3:
        		text = RPG_5000;
        		break;
        	case 4:
        		text = RPG_10000;
        		break;
        	default:
        		text = COMPLETE;
        	break;
        }
    	return text;
    }
    
    /**
     * Same mapping as getPistolKillsText, applied to the assault rifle tier.
     */
    public String getArKillsText(Context ctx)
    {
    	String text = "";
    	switch (getArAchievement(ctx))
        {
        	case 0:
        		text = AR_100;
        		break;
        	case 1:
        		text = AR_500;
        		break;
        	case 2:
        		text = AR_1000;
        		break;
        	case 3:
        		text = AR_5000;
        		break;
        	case 4:
        		text = AR_10000;
        		break;
        	default:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Maps the level tier 0 to 5 kept by setLevel to the next level goal. Example: a stored tier
     * of 2 shows LEVEL_15.
     */
    public String getLevelsText(Context ctx)
    {
    	String text = "";
    	switch (getLevelAchievement(ctx))
        {
        	case 0:
        		text = LEVEL_5;
        		break;
        	case 1:
        		text = LEVEL_10;
        		break;
        	case 2:
        		text = LEVEL_15;
        		break;
        	case 3:
        		text = LEVEL_21;
        		break;
        	case 4:
        		text = LEVEL_30;
        		break;
        	case 5:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Tier 3 means level 10 was completed with perfect accuracy; tiers 0 to 2 show the next level
     * to reach.
     */
    public String getSharpshooterText(Context ctx)
    {
    	String text = "";
    	switch (getSharpshooterAchievement(ctx))
        {
        	case 0:
        		text = SHARPSHOOTER_0;
        		break;
        	case 1:
        		text = SHARPSHOOTER_1;
        		break;
        	case 2:
        		text = SHARPSHOOTER_2;
        		break;
        	case 3:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Same mapping as getSharpshooterText, applied to the invincible tier.
     */
    public String getInvincibleText(Context ctx)
    {
    	String text = "";
    	switch (getInvincibleAchievement(ctx))
        {
        	case 0:
        		text = INVINCIBLE_0;
        		break;
        	case 1:
        		text = INVINCIBLE_1;
        		break;
        	case 2:
        		text = INVINCIBLE_2;
        		break;
        	case 3:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Same mapping as getSharpshooterText, applied to the flawless tier.
     */
    public String getFlawlessText(Context ctx)
    {
    	String text = "";
    	switch (getFlawlessAchievement(ctx))
        {
        	case 0:
        		text = FLAWLESS_0;
        		break;
        	case 1:
        		text = FLAWLESS_1;
        		break;
        	case 2:
        		text = FLAWLESS_2;
        		break;
        	case 3:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Tiers 0 to 2 show the next ninja goal and tier 3, reached at 1000 kills, shows COMPLETE.
     */
    public String getNinjaText(Context ctx)
    {
    	String text = "";
    	switch (getNinjaAchievement(ctx))
        {
        	case 0:
        		text = NINJA_50;
        		break;
        	case 1:
        		text = NINJA_250;
        		break;
        	case 2:
        		text = NINJA_1000;
        		break;
        	case 3:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Same mapping as getNinjaText, applied to the tank tier.
     */
    public String getTankText(Context ctx)
    {
    	String text = "";
    	switch (getTankAchievement(ctx))
        {
        	case 0:
        		text = TANK_50;
        		break;
        	case 1:
        		text = TANK_250;
        		break;
        	case 2:
        		text = TANK_1000;
        		break;
        	case 3:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Tiers 0 to 2 show the next survival time and tier 3 shows COMPLETE.
     */
    public String getZombieText(Context ctx)
    {
    	String text = "";
    	switch (getZombieAchievement(ctx))
        {
        	case 0:
        		text = ZOMBIE_0;
        		break;
        	case 1:
        		text = ZOMBIE_1;
        		break;
        	case 2:
        		text = ZOMBIE_2;
        		break;
        	case 3:
        		text = COMPLETE;
            break;
        }
    	return text;
    }
    
    /**
     * Shows COMPLETE when the flag is set and otherwise the goal text, which is also the flag's
     * key.
     */
    public String getPistolMasterText(Context ctx)
    {
    	String text = "";
    	if (isPistolMaster(ctx))
    	{
    		text = COMPLETE;
    	}
    	else
    	{
    		text = PISTOL_MASTER;
    	}
    	return text;
    }
    
    /**
     * Same as getPistolMasterText, applied to the sniper flag.
     */
    public String getSniperMasterText(Context ctx)
    {
    	String text = "";
    	if (isSniperMaster(ctx))
    	{
    		text = COMPLETE;
    	}
    	else
    	{
    		text = SNIPER_MASTER;
    	}
    	return text;
    }
    
    /**
     * Subtracts the current total from the threshold matching the stored tier. Example: 1200 kills
     * gives tier 1, so 5000 - 1200 = 3800 and the text is 3800 Remaining. Tier 5 returns NOTHING,
     * and any other value leaves total at 0, giving 0 Remaining.
     */
    public String getKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getKillAchievement(ctx))
        {
        	case 0:
        		total = 1000 - getKills(ctx);
        		break;
        	case 1:
        		total = 5000 - getKills(ctx);
        		break;
        	case 2:
        		total = 10000 - getKills(ctx);
        		break;
        	case 3:
        		total = 50000 - getKills(ctx);
        		break;
        	case 4:
        		total = 100000 - getKills(ctx);
        		break;
        	case 5:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
    /**
     * Tiers 0 to 4 count down to 100, 500, 1000, 5000 or 10000; tiers 5 to 7 reach the default
     * case and return NOTHING. Example: 10000 pistol kills is tier 5, so NOTHING.
     */
    public String getPistolKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getPistolAchievement(ctx))
        {
        	case 0:
        		total = 100 - getPistolKills(ctx);
        		break;
        	case 1:
        		total = 500 - getPistolKills(ctx);
        		break;
        	case 2:
        		total = 1000 - getPistolKills(ctx);
        		break;
        	case 3:
        		total = 5000 - getPistolKills(ctx);
        		break;
        	case 4:
        		total = 10000 - getPistolKills(ctx);
        		break;
        	default:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
    /**
     * Same countdown as getPistolKillsRemainingText, applied to the SMG counter.
     */
    public String getSmgKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getSmgAchievement(ctx))
        {
        	case 0:
        		total = 100 - getSmgKills(ctx);
        		break;
        	case 1:
        		total = 500 - getSmgKills(ctx);
        		break;
        	case 2:
        		total = 1000 - getSmgKills(ctx);
        		break;
        	case 3:
        		total = 5000 - getSmgKills(ctx);
        		break;
        	case 4:
        		total = 10000 - getSmgKills(ctx);
        		break;
        	default:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
    /**
     * Same countdown as getPistolKillsRemainingText, applied to the shotgun counter.
     */
    public String getShotgunKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getShotgunAchievement(ctx))
        {
        	case 0:
        		total = 100 - getShotgunKills(ctx);
        		break;
        	case 1:
        		total = 500 - getShotgunKills(ctx);
        		break;
        	case 2:
        		total = 1000 - getShotgunKills(ctx);
        		break;
        	case 3:
        		total = 5000 - getShotgunKills(ctx);
        		break;
        	case 4:
        		total = 10000 - getShotgunKills(ctx);
        		break;
        	default:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
    /**
     * Same countdown as getPistolKillsRemainingText, applied to the sniper counter.
     */
    public String getSniperKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getSniperAchievement(ctx))
        {
        	case 0:
        		total = 100 - getSniperKills(ctx);
        		break;
        	case 1:
        		total = 500 - getSniperKills(ctx);
        		break;
        	case 2:
        		total = 1000 - getSniperKills(ctx);
        		break;
        	case 3:
        		total = 5000 - getSniperKills(ctx);
        		break;
        	case 4:
        		total = 10000 - getSniperKills(ctx);
	        	break;
        	default:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
    /**
     * Same countdown as getPistolKillsRemainingText, applied to the RPG counter that holds SPECIAL
     * class kills.
     */
    public String getRpgKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getRpgAchievement(ctx))
        {
        	case 0:
        		total = 100 - getRpgKills(ctx);
        		break;
        	case 1:
        		total = 500 - getRpgKills(ctx);
        		break;
        	case 2:
        		total = 1000 - getRpgKills(ctx);
        		break;
        	case 3:
        		total = 5000 - getRpgKills(ctx);
        		break;
        	case 4:
        		total = 10000 - getRpgKills(ctx);
	        	break;
        	default:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
    /**
     * Same countdown as getPistolKillsRemainingText, applied to the assault rifle counter.
     */
    public String getArKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getArAchievement(ctx))
        {
        	case 0:
        		total = 100 - getArKills(ctx);
        		break;
        	case 1:
        		total = 500 - getArKills(ctx);
        		break;
        	case 2:
        		total = 1000 - getArKills(ctx);
        		break;
        	case 3:
        		total = 5000 - getArKills(ctx);
        		break;
        	case 4:
        		total = 10000 - getArKills(ctx);
	        	break;
        	default:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
    /**
     * The level, accuracy, damage, master and zombie goals are not counters, so their
     * remaining-text methods all return NOTHING.
     */
    public String getLevelRemainingText(Context ctx)
    {
    	return NOTHING;
    }
    
    public String getSharpshooterRemainingText(Context ctx)
    {
    	return NOTHING;
    }
    
    public String getInvincibleRemainingText(Context ctx)
    {
    	return NOTHING;
    }
    
    public String getFlawlessRemainingText(Context ctx)
    {
    	return NOTHING;
    }
    
    public String getPistolMasterRemainingText(Context ctx)
    {
    	return NOTHING;
    }
    
    public String getSniperMasterRemainingText(Context ctx)
    {
    	return NOTHING;
    }
    
    public String getZombieRemainingText(Context ctx)
    {
    	return NOTHING;
    }
    
    /**
     * Counts down to 50, 250 or 1000 by tier and returns NOTHING at tier 3. Example: 30 ninja
     * kills is tier 0, so 50 - 30 = 20 Remaining.
     */
    public String getNinjaKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getNinjaAchievement(ctx))
        {
        	case 0:
        		total = 50 - getNinjaKills(ctx);
        		break;
        	case 1:
        		total = 250 - getNinjaKills(ctx);
        		break;
        	case 2:
        		total = 1000 - getNinjaKills(ctx);
	        	break;
        	case 3:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
    /**
     * Returns the highest level recorded by setLevel, or 0 if none has been recorded.
     */
    public int getHighestLevel(Context context)
    {
    	return PreferenceManager.getDefaultSharedPreferences(context).getInt(HIGHEST_LEVEL, 0);
    }
    
    /**
     * Same countdown as getNinjaKillsRemainingText, applied to the tank counter.
     */
    public String getTankKillsRemainingText(Context ctx)
    {
    	int total = 0;
    	switch (getTankAchievement(ctx))
        {
        	case 0:
        		total = 50 - getTankKills(ctx);
        		break;
        	case 1:
        		total = 250 - getTankKills(ctx);
        		break;
        	case 2:
        		total = 1000 - getTankKills(ctx);
	        	break;
        	case 3:
        		return NOTHING;
        }
    	return total + " Remaining";
    }
    
}
