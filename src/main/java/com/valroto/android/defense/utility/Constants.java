/*
 * Groups the game's fixed values into nested classes: message codes, intent extra keys, per-level
 * SPAWN_TIME values (44 entries that never increase from one index to the next), mode and
 * difficulty ints, weapon indices with their prebuilt Weapon objects, seven-entry enemy weight
 * tables, and save and preference key strings. The only cross-references sit inside Weapons, where
 * each WeaponObjects entry is built from a StringNames name, a Weapons index and a ClassType
 * string. Scores reads Modes to decide which score table a call touches.
 */
package com.valroto.android.defense.utility;

import com.valroto.android.defense.entity.Weapon;

/**
 * 
 * The Constants class contains various global values for the game.
 *
 */
public class Constants 
{	
	//Message codes
    public static final int ROUND_OVER = 301;
    /**
     * Message codes run from 301 to 313 with no gaps or repeats; a new code needs a value not
     * already taken so no two messages share one.
     */
    public static final int RELOADING = 302;
    public static final int SHOW_RELOADING_TOAST = 303;
    public static final int GAME_OVER = 304;
    public static final int UPDATE_AMMO_TEXT = 305;
    public static final int UPDATE_SCORE_TEXT = 306;
    public static final int UPDATE_WALL_TEXT = 307;
    public static final int UPDATE_MONEY_TEXT = 308;
    public static final int SHOW_AD = 309;
    public static final int SHOW_ACHIEVEMENT_DIALOG = 310;
    public static final int UPDATE_TIME_TEXT = 311;
    public static final int ADVANCE_TEXT_FLIPPER = 312;
    public static final int HIDE_TEXT_FLIPPER = 313;
    
    //Font
    public static final String MAIN_TYPEFACE = "fonts/MarkerFeltThin.otf";
    
    //Intent Extras
    public static class Extras
    {
    	/**
    	 * Sender and receiver must use the same key string, so both sides should read these fields
    	 * rather than typing literals.
    	 */
    	public static final String LEVEL = "level_extra";
    	/**
    	 * The key string differs from the field name, so a lookup written as a literal "mode"
    	 * would not find this extra.
    	 */
    	public static final String MODE = "zombie_intent";
    }
    
	//All levels and their spawn times
	public static final int[] SPAWN_TIME = new int[] {1500, 1200, 1200, 1150, 1050, 1000, 950, 900, 900, 850,
														700, 675, 650, 625, 600, 575, 550, 525, 500, 475, 450, 425, 400, 
														375, 350, 325, 300, 275, 250, 225, 200, 175, 150, 125, 100, 75, 65, 
														55, 50, 45, 40, 35, 30, 25};
	//All game modes
	public static class Modes
	{
		/**
		 * Mode values are 0, 1, 2, 4, 5 and 6, with 3 unused. Scores keeps tables only for NORMAL
		 * and ZOMBIES; its addScore ignores any other mode.
		 */
		public static final int NORMAL = 0;
		public static final int ZOMBIES = 1;
		public static final int LOADED = 2;
		public static final int FAST_FORWARD_FIVE = 4;
		public static final int FAST_FORWARD_TEN = 5;
		public static final int FAST_FORWARD_FIFTEEN = 6;
	}
	
	//Difficulty settings
	public static class Difficulites
	{
		/**
		 * HARD has the lowest value and EASY the highest, so numeric comparisons on these ints run
		 * opposite to difficulty.
		 */
		public static final int HARD = 0;
		public static final int MEDIUM = 1;
		public static final int EASY = 2;
	}
	
	//Weapon constants and Weapon classes
	public static class Weapons
	{
		/**
		 * Indices 0 to 9, each distinct; every WeaponObjects entry passes its own index as the
		 * sixth constructor argument, for example DRAGUNOV passes 9.
		 */
		public static final int M9 = 0;
		public static final int DESERT_EAGLE = 1;
		public static final int SHOTGUN = 2;
		public static final int MP40 = 3;
		public static final int P90 = 4;
		public static final int AR50 = 5;
		public static final int TWENTY_TWO = 6;
		public static final int AK47 = 7;
		public static final int RPG = 8;
		public static final int DRAGUNOV = 9;
		
		//Weapon objects
		public static class WeaponObjects
		{
			//Base weapon
			public static final Weapon BASE_WEAPON = new Weapon(Weapons.StringNames.M9, 1040, 3200, 0, 0, Weapons.M9, 0, "", Weapons.ClassType.PISTOL, false, false);
			
			/**
			 * M9 shares its name and index 0 with the base weapon above but differs in every
			 * number, and it is the only entry here whose first boolean argument is true.
			 */
			public static final Weapon M9 = new Weapon(Weapons.StringNames.M9, 200, 1600, 20, 12, Weapons.M9, 0, "Effective against weak targets", Weapons.ClassType.PISTOL, true, false);
			public static final Weapon DESERT_EAGLE = new Weapon(Weapons.StringNames.DESERT_EAGLE, 350, 1600, 100, 12, Weapons.DESERT_EAGLE, 6000, "Effective against any infantry", Weapons.ClassType.PISTOL, false, false);
			public static final Weapon SHOTGUN = new Weapon(Weapons.StringNames.SHOTGUN, 600, 2000, 200, 8, Weapons.SHOTGUN, 1000, "Effective at close range", Weapons.ClassType.SHOTGUN, false, false);
			
			/**
			 * The last boolean argument is true only for MP40, P90 and AK47, the three entries
			 * whose description ends in Automatic.
			 */
			public static final Weapon MP40 = new Weapon(Weapons.StringNames.MP40, 200, 2400, 15, 24, Weapons.MP40, 2000, "Effective against groups of weaker targets - Automatic", Weapons.ClassType.SMG, false, true);
			public static final Weapon P90 = new Weapon(Weapons.StringNames.P90, 120, 2800, 30, 32, Weapons.P90, 10000, "Effective against groups of infantry - Automatic", Weapons.ClassType.SMG, false, true);
			public static final Weapon DRAGUNOV = new Weapon(Weapons.StringNames.DRAGUNOV, 700, 2800, 200, 8, Weapons.DRAGUNOV, 4000, "Effective against elite units", Weapons.ClassType.SNIPER, false, false);
			public static final Weapon AR50 = new Weapon(Weapons.StringNames.AR50, 1000, 2800, 400, 6, Weapons.AR50, 8000, "Effective against elite units", Weapons.ClassType.SNIPER, false, false);
			/**
			 * TWENTY_TWO is grouped under ASSAULT_RIFLE, whose label is Rifles, alongside AK47.
			 */
			public static final Weapon TWENTY_TWO = new Weapon(Weapons.StringNames.TWENTY_TWO, 350, 2000, 30, 10, Weapons.TWENTY_TWO, 1500, "Effective against weaker targets", Weapons.ClassType.ASSAULT_RIFLE, false, false);
			public static final Weapon AK47 = new Weapon(Weapons.StringNames.AK47, 300, 1800, 50, 18, Weapons.AK47, 8000, "Effective against infantry - Automatic", Weapons.ClassType.ASSAULT_RIFLE, false, true);
			/**
			 * RPG is the only weapon in the SPECIAL class.
			 */
			public static final Weapon RPG = new Weapon(Weapons.StringNames.RPG, 2000, 4200, 1000, 2, Weapons.RPG, 12000000, "Effective against armor", Weapons.ClassType.SPECIAL, false, false);
		}
		
		//Weapon Names
		public static class StringNames
		{
			/**
			 * These are compile-time constant strings, so WeaponObjects can use them in its
			 * initializers without depending on the order in which the nested classes load.
			 */
			public static final String M9 = "M9";
			public static final String DESERT_EAGLE = "Desert Eagle";
			public static final String SHOTGUN = "Shotgun";
			public static final String MP40 = "MP-40";
			public static final String P90 = "P-90";
			public static final String AR50 = "AR-50";
			public static final String TWENTY_TWO = ".22";
			public static final String AK47 = "AK-47";
			public static final String RPG = "RPG";
			public static final String DRAGUNOV = "Dragunov";
		}
		
		//Weapon Type
		public static class ClassType
		{
			/**
			 * Plural group labels; weapons given the same string, such as DRAGUNOV and AR50 under
			 * Snipers, share one label.
			 */
			public static final String PISTOL = "Pistols";
			public static final String SMG = "SMGs";
			public static final String ASSAULT_RIFLE = "Rifles";
			public static final String SHOTGUN = "Shotguns";
			public static final String SNIPER = "Snipers";
			public static final String SPECIAL = "Special";
		}
	}
	
	//Enemy type weights
	public static class Enemies
	{		
		//Enemy spawn probabilities for #'s 0-6
		public static final double[] WEIGHTS_1 = new double[]{.95d, .05d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};
		/**
		 * Each table has seven weights, one per enemy type index 0 to 6. Index 4 is zero in every
		 * table, so that type is never drawn from them; type 3 first appears in WEIGHTS_7, type 5
		 * in WEIGHTS_10 and type 6 in WEIGHTS_17.
		 */
		public static final double[] WEIGHTS_2 = new double[]{.85d, .15d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};
		public static final double[] WEIGHTS_3 = new double[]{.75d, .2d, .05d, 0.0d, 0.0d, 0.0d, 0.0d};
		public static final double[] WEIGHTS_4 = new double[]{.6d, .25d, .15d, 0.0d, 0.0d, 0.0d, 0.0d};
		public static final double[] WEIGHTS_5 = new double[]{.5d, .25d, .25d, 0.0d, 0.0d, 0.0d, 0.0d};
		public static final double[] WEIGHTS_6 = new double[]{.4d, .3d, .3d, 0.0d, 0.0d, 0.0d, 0.0d};  
		public static final double[] WEIGHTS_7 = new double[]{.25d, .35d, .35d, .05d, 0.0d, 0.0d, 0.0d};
		public static final double[] WEIGHTS_8 = new double[]{.2d, .35d, .35d, .1d, 0.0d, 0.0d, 0.0d};
		public static final double[] WEIGHTS_9 = new double[]{.15d, .3d, .4d, .15d, 0.0d, 0.0d, 0.0d};
		public static final double[] WEIGHTS_10 = new double[]{.17d, .35d, .33d, .13d, 0.0d, .02d, 0.0d};

		/**
		 * Drawn through WeightedRandom, a table need not sum to 1, because the draw scales by the
		 * last running total: WEIGHTS_11 sums to 0.97, so type 0 comes out at .15/.97, about 15.5
		 * percent.
		 */
		public static final double[] WEIGHTS_11 = new double[]{.15d, .35d, .30d, .14d, 0.0d, .03d, 0.0d};
		public static final double[] WEIGHTS_12 = new double[]{.15d, .35d, .30d, .16d, 0.0d, .04d, 0.0d};
		public static final double[] WEIGHTS_13 = new double[]{.15d, .35d, .30d, .15d, 0.0d, .05d, 0.0d};
		public static final double[] WEIGHTS_14 = new double[]{.15d, .35d, .25d, .18d, 0.0d, .07d, 0.0d};
		public static final double[] WEIGHTS_15 = new double[]{.15d, .35d, .25d, .15d, 0.0d, .10d, 0.0d};
		public static final double[] WEIGHTS_16 = new double[]{.15d, .30d, .25d, .18d, 0.0d, .12d, 0.0d};
		
		public static final double[] WEIGHTS_17 = new double[]{.15d, .25d, .27d, .20d, 0.0d, .11d, .02d};
		public static final double[] WEIGHTS_18 = new double[]{.10d, .25d, .29d, .21d, 0.0d, .11d, .04d};
		public static final double[] WEIGHTS_19 = new double[]{.10d, .20d, .31d, .23d, 0.0d, .10d, .06d};
		/**
		 * WEIGHTS_20 and WEIGHTS_21 each sum to 1.06, so with WeightedRandom type 5 at .16 in
		 * WEIGHTS_20 is drawn about 15.1 percent of the time.
		 */
		public static final double[] WEIGHTS_20 = new double[]{.10d, .15d, .32d, .25d, 0.0d, .16d, .08d};
		public static final double[] WEIGHTS_21 = new double[]{.10d, .15d, .32d, .25d, 0.0d, .14d, .10d};
	}
	
	//Game saving constants
	public static class Save
	{
		/**
		 * Every save key carries the save_ prefix, which keeps them distinct from the keys in
		 * Preferences below.
		 */
		public static final String IS_SAVED = "save_is_saved";
		public static final String LEVEL = "save_level";
		public static final String DIFFICULTY = "save_difficulty";
		public static final String WALL_HP = "save_wall_hp";
		public static final String WALL_UPGRADES = "save_wall_upgrades";
		public static final String WALL_REMAINING = "save_wall_remaining";
		public static final String KILLS = "save_kills";
		public static final String SCORE = "save_score";
		public static final String MONEY = "save_money";
		public static final String DAMAGE = "save_damage";
		 
		//Saved weapons
		public static final String AMMO = "save_ammo";
		/**
		 * PISTOL and DESERT_EAGLE are separate keys even though both weapons fall in the Pistols
		 * class.
		 */
		public static final String AK47 = "save_ak47";
		public static final String SHOTGUN = "save_shotgun";
		public static final String MP40 = "save_mp40";
		public static final String P90 = "save_p90";
		public static final String RPG = "save_rpg";
		public static final String PISTOL = "save_pistol";
		/**
		 * The field is spelled TWENTYTWO here but TWENTY_TWO in Weapons and StringNames.
		 */
		public static final String TWENTYTWO = "save_22";
		public static final String AR50 = "save_ar50";
		public static final String DESERT_EAGLE = "save_desert_eagle";
		
		//Upgrades
		public static final String FIRE_RATE = "save_fire_rate";
		public static final String RELOAD_RATE = "save_reload_rate";
		public static final String GOLD_BONUS = "save_gold_bonus";
		
		//Shot statistics
		public static final String SHOTS = "save_shots";
		public static final String HITS = "save_hits";
	}

	//Shared Preferences Identifying Strings
	public static class Preferences
	{
		//Helper preferences
		public static final String HELPER_MODIFIER_SUFFIX = "_modifier";
		/**
		 * These are suffixes rather than whole keys; each needs a prefix joined in front to form a
		 * full key.
		 */
		public static final String HELPER_PURCHASED_SUFFIX = "_purchased";
		public static final String HELPER_ENABLED_SUFFIX = "_enabled";
		//User preferences
		public static final String VOLUME_PREF = "volume_pref";
		public static final String VIBRATE_PREF = "vibrate_pref";
		//Open Feint Pref
		public static final String OPEN_FEINT_ACCEPTED = "open_feint_accepted";
		//Don't show popups
		public static final String DONT_SHOW = "dont_show";
	}
}
