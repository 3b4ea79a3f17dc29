/*
 * Runs one game of wall defense on an AndEngine scene. onCreate resets or restores the shared game
 * state, the engine loads textures and builds the scene, and onLoadComplete starts the first
 * level. Each engine tick goes through update, which spawns figures from weighted pools, walks
 * them to the wall, totals their attack strength once a second and lets the placed helpers act.
 * Taps become shots either through a figure's touch area or through onMiss, and both paths meet in
 * onShotFired to spend ammo and reload. Clearing a level opens the Store, and on return the
 * intermission screen's Go button starts the next level. Static fields hold the wall, weapons and
 * helpers so the Store and its tabs can read and change them.
 */
package com.valroto.android.defense;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valroto.android.defense.collections.StickFigurePool;
import com.valroto.android.defense.entity.GameAssets;
import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.Helper;
import com.valroto.android.defense.entity.StickFigure;
import com.valroto.android.defense.entity.Weapon;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.utility.BaseActivity;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Scores;
import com.valroto.android.defense.utility.Utilities;
import com.valroto.android.defense.utility.WeightedRandom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * The game screen. Figures walk from the left edge toward the wall on the right; taps on the
 * render surface shoot them. Engine-side events reach the views through mHandler.
 */
public class GameActivity extends BaseActivity implements StickFigure.IOnStickFigureTouched,
		Achievements.AchievementListener, View.OnClickListener {
	private static final int CAMERA_WIDTH = 854;
	private static final int CAMERA_HEIGHT = 480;

	/** Left edge of the wall; the helpers stand behind it. */
	static final float WALL_X = 700;
	private static final float HELPER_X = WALL_X + 64;
	/** Figures walk in a band between the top and bottom button rows. */
	private static final float GROUND_TOP = 120;
	private static final float GROUND_BOTTOM = 430;
	/** A figure of speed s walks s * SPEED_SCALE pixels a second. */
	private static final float SPEED_SCALE = 4;
	/** Every attacking figure takes its attack strength off the wall once a second. */
	private static final int ATTACK_MILLIS = 1000;
	/** In zombie mode the zombies' hp modifier rises by one every this many seconds. */
	private static final int ZOMBIE_MODIFIER_SECONDS = 30;

	/**
	 * Row i gives the chance of each enemy type at zero-based level i; weightsFor clamps the
	 * index, so levels past the table reuse the last row.
	 */
	private static final double[][] WEIGHTS = { Constants.Enemies.WEIGHTS_1, Constants.Enemies.WEIGHTS_2,
			Constants.Enemies.WEIGHTS_3, Constants.Enemies.WEIGHTS_4, Constants.Enemies.WEIGHTS_5,
			Constants.Enemies.WEIGHTS_6, Constants.Enemies.WEIGHTS_7, Constants.Enemies.WEIGHTS_8,
			Constants.Enemies.WEIGHTS_9, Constants.Enemies.WEIGHTS_10, Constants.Enemies.WEIGHTS_11,
			Constants.Enemies.WEIGHTS_12, Constants.Enemies.WEIGHTS_13, Constants.Enemies.WEIGHTS_14,
			Constants.Enemies.WEIGHTS_15, Constants.Enemies.WEIGHTS_16, Constants.Enemies.WEIGHTS_17,
			Constants.Enemies.WEIGHTS_18, Constants.Enemies.WEIGHTS_19, Constants.Enemies.WEIGHTS_20,
			Constants.Enemies.WEIGHTS_21 };

	/** Weapon buttons and the class type each picks. */
	private static final int[] WEAPON_BUTTONS = { R.id.pistolBtn, R.id.shotgunBtn, R.id.smgBtn, R.id.sniperBtn,
			R.id.rifleBtn, R.id.rocketBtn };
	/**
	 * Kept in the same order as WEAPON_BUTTONS: the button at index i picks the weapon selected
	 * for the class at index i.
	 */
	private static final String[] WEAPON_CLASSES = { Constants.Weapons.ClassType.PISTOL,
			Constants.Weapons.ClassType.SHOTGUN, Constants.Weapons.ClassType.SMG, Constants.Weapons.ClassType.SNIPER,
			Constants.Weapons.ClassType.ASSAULT_RIFLE, Constants.Weapons.ClassType.SPECIAL };

	public static boolean mIsOpenFeintInitialized = false;
	/**
	 * Wall HP is static so the Store and its tabs can change it between levels; damageWall floors
	 * mWallHpLeft at 0 and the builder caps it at mWallHpTotal.
	 */
	public static int mWallHpTotal = 100;
	public static int mWallHpLeft = 100;
	/**
	 * Per-level achievement flags: damageWall clears isInvincible, every missed shot clears
	 * isSharpshooter, and roundOver reports both and then sets them back to true.
	 */
	public static boolean isInvincible = true;
	public static boolean isSharpshooter = true;
	public static ArrayList<Helper> mHelpers = new ArrayList<Helper>();
	public static HashMap<String, Weapon> mWeaponsMap = new HashMap<String, Weapon>();
	public static Weapon mCurrentWeapon;
	/**
	 * Maps a weapon class type to the weapon that class's button picks; initWeapons seeds the
	 * pistol class with the M9, and restoreWeapons adds saved purchases.
	 */
	public static HashMap<String, Weapon> mSelectedWeaponForCategory = new HashMap<String, Weapon>();
	/**
	 * reload and its timer change isReloaded and isReloading together; while a reload runs, onMiss
	 * refuses to fire.
	 */
	public static boolean isReloaded = true;
	public static boolean isReloading = false;
	/**
	 * Wall-clock time of the last missed shot, which onMiss uses to keep shots apart by the
	 * weapon's latency.
	 */
	public static long previousTime = 0;
	public static boolean isVibrateOn = false;
	public static Vibrator mVibrate;

	private int mMode;
	private boolean mIsZombieMode;
	private final Achievements mAchievements = new Achievements();

	private Scene mScene;
	private Sprite mWallFull, mWallHalf, mWallQuarter;
	private StickFigurePool[] mPools;
	private StickFigurePool mZombiePool;
	private WeightedRandom mEnemyRandom;
	private final Random mRandom = new Random();
	private final ArrayList<StickFigure> mFigures = new ArrayList<StickFigure>();
	private final ArrayList<Helper> mPlacedHelpers = new ArrayList<Helper>();

	/**
	 * Gates ticks and touches. startLevel sets it last, and it is cleared when the wall breaks or
	 * the level is cleared.
	 */
	private boolean mPlaying;
	/**
	 * Set by roundOver so that onResume knows the return is from the Store and shows the
	 * intermission screen.
	 */
	private boolean mWentToStore;
	/**
	 * mToSpawn is the level's enemy count and mSpawned how many have spawned; zombie mode keeps
	 * spawning past it without end.
	 */
	private int mToSpawn;
	private int mSpawned;
	/**
	 * Play time in milliseconds, summed from engine ticks. The spawn and attack accumulators carry
	 * their leftovers between ticks, and helper latencies are measured against mGameMillis.
	 */
	private long mGameMillis;
	private long mSpawnMillis;
	private long mAttackMillis;
	/**
	 * Whole seconds of play. Zombie mode shows it, scores with it and raises zombie strength from
	 * it.
	 */
	private int mSeconds;

	private Dialog mDialog;

	/**
	 * Bound to the main looper, so the view changes below run on the UI thread whichever thread
	 * sends the message; engine-side code posts here instead of touching views.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ROUND_OVER:
				roundOver();
				break;
			case Constants.RELOADING:
				findViewById(R.id.reload_label).setVisibility(View.VISIBLE);
				break;
			case Constants.SHOW_RELOADING_TOAST:
				Toast.makeText(GameActivity.this, "Reloading...", Toast.LENGTH_SHORT).show();
				break;
			case Constants.GAME_OVER:
				showGameOverDialog();
				break;
			case Constants.UPDATE_AMMO_TEXT:
				// The label follows isReloading here, so the message that shows refilled ammo
				// after the reload timer also hides the label.
				findViewById(R.id.reload_label).setVisibility(isReloading ? View.VISIBLE : View.GONE);
				((TextView) findViewById(R.id.ammoText)).setText(mCurrentWeapon.getAmmoRemaining() + "/"
						+ mCurrentWeapon.getAmmoTotal());
				break;
			case Constants.UPDATE_SCORE_TEXT:
				// Zombie mode uses the timeText view for its clock, so score updates are skipped
				// there.
				if (!mIsZombieMode)
					((TextView) findViewById(R.id.timeText)).setText("Score: " + getVars().SCORE);
				break;
			case Constants.UPDATE_WALL_TEXT:
				((TextView) findViewById(R.id.wallText)).setText("Wall: " + mWallHpLeft + "/" + mWallHpTotal);
				break;
			case Constants.UPDATE_MONEY_TEXT:
				((TextView) findViewById(R.id.moneyText)).setText("$" + getVars().MONEY);
				break;
			case Constants.SHOW_ACHIEVEMENT_DIALOG:
				Toast.makeText(GameActivity.this, "Achievement unlocked!", Toast.LENGTH_LONG).show();
				break;
			case Constants.UPDATE_TIME_TEXT:
				((TextView) findViewById(R.id.timeText)).setText("Time: " + mSeconds + " s");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Without an extra the game runs in normal mode. A loaded game keeps the GameVars and wall
		// values it was loaded with; every other mode resets them.
		mMode = getIntent().getIntExtra(Constants.Extras.MODE, Constants.Modes.NORMAL);
		mIsZombieMode = mMode == Constants.Modes.ZOMBIES;
		if (mMode != Constants.Modes.LOADED)
			resetGame();
		// Fast-forward modes set the zero-based level, so FAST_FORWARD_FIVE starts on displayed
		// level 5 (4 + 1).
		switch (mMode) {
		case Constants.Modes.FAST_FORWARD_FIVE:
			getVars().CURRENT_LEVEL = 4;
			break;
		case Constants.Modes.FAST_FORWARD_TEN:
			getVars().CURRENT_LEVEL = 9;
			break;
		case Constants.Modes.FAST_FORWARD_FIFTEEN:
			getVars().CURRENT_LEVEL = 14;
			break;
		}
		// Weapons and helpers must exist before restoreWeapons and restoreHelpers look them up and
		// mark them from the saved preferences.
		initWeapons();
		initHelpers();
		if (mMode == Constants.Modes.LOADED) {
			restoreWeapons();
			restoreHelpers();
		}
		mAchievements.registerAchievementListener(this);

		mVibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Vibration is read from preferences, and each toggle writes back at once, so the choice
		// outlasts this screen.
		isVibrateOn = prefs.getBoolean(Constants.Preferences.VIBRATE_PREF, false);
		ToggleButton vibrateBtn = (ToggleButton) findViewById(R.id.vibrateBtn);
		vibrateBtn.setChecked(isVibrateOn);
		vibrateBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isVibrateOn = isChecked;
				prefs.edit().putBoolean(Constants.Preferences.VIBRATE_PREF, isChecked).commit();
			}
		});
		for (int id : WEAPON_BUTTONS)
			findViewById(id).setOnClickListener(this);
		findViewById(R.id.reloadBtn).setOnClickListener(this);
		findViewById(R.id.go).setOnClickListener(this);
		Utilities.setTypeFace(findViewById(R.id.render_surface).getRootView(),
				Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE));
	}

	/** The rest of a new game that Menu leaves to this screen. */
	private void resetGame() {
		// Zeroes money, counters and upgrades, refills the wall to 100 and sets both achievement
		// flags back to true for the first level.
		GameVars vars = getVars();
		vars.MONEY = 0;
		vars.SCORE = 0;
		vars.ENEMIES_KILLED = 0;
		vars.SHOTS_FIRED = 0;
		vars.HITS = 0;
		vars.WALL_UPGRADES = 0;
		vars.AMMO_INCREASE = 0;
		vars.RELOAD_RATE_INCREASE = 0;
		vars.FIRE_RATE_INCREASE = 0;
		vars.DAMAGE_INCREASE = 0;
		vars.FOCUS_INCREASE = 0;
		mWallHpTotal = 100;
		mWallHpLeft = 100;
		isInvincible = true;
		isSharpshooter = true;
	}

	private void initWeapons() {
		// Builds new maps each time, so a second game does not keep the last game's entries in
		// these static fields.
		mWeaponsMap = new HashMap<String, Weapon>();
		mSelectedWeaponForCategory = new HashMap<String, Weapon>();
		Weapon[] weapons = { Constants.Weapons.WeaponObjects.M9, Constants.Weapons.WeaponObjects.DESERT_EAGLE,
				Constants.Weapons.WeaponObjects.SHOTGUN, Constants.Weapons.WeaponObjects.MP40,
				Constants.Weapons.WeaponObjects.P90, Constants.Weapons.WeaponObjects.TWENTY_TWO,
				Constants.Weapons.WeaponObjects.AK47, Constants.Weapons.WeaponObjects.DRAGUNOV,
				Constants.Weapons.WeaponObjects.AR50, Constants.Weapons.WeaponObjects.RPG };
		// Built-in weapons go in first, then GameVars' custom weapons, which replace any built-in
		// weapon of the same name.
		for (Weapon weapon : weapons)
			mWeaponsMap.put(weapon.getName(), weapon.clone());
		// The custom weapons come from GameVars, so GameVars is loaded here if nothing has loaded
		// it yet.
		if (!getVars().isLoaded())
			getVars().load();
		for (Weapon weapon : getVars().getCustomWeapons())
			mWeaponsMap.put(weapon.getName(), weapon.clone());
		// The M9 is the starting weapon and the first class selection; reload state and the fire
		// timer start fresh.
		mCurrentWeapon = mWeaponsMap.get(Constants.Weapons.StringNames.M9);
		mSelectedWeaponForCategory.put(mCurrentWeapon.getWeaponClassType(), mCurrentWeapon);
		isReloaded = true;
		isReloading = false;
		previousTime = 0;
	}

	/** A loaded game gets back the weapons the Store's Save marked as bought. */
	private void restoreWeapons() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String[][] saved = { { Constants.Save.DESERT_EAGLE, Constants.Weapons.StringNames.DESERT_EAGLE },
				{ Constants.Save.SHOTGUN, Constants.Weapons.StringNames.SHOTGUN },
				{ Constants.Save.MP40, Constants.Weapons.StringNames.MP40 },
				{ Constants.Save.P90, Constants.Weapons.StringNames.P90 },
				{ Constants.Save.TWENTYTWO, Constants.Weapons.StringNames.TWENTY_TWO },
				{ Constants.Save.AK47, Constants.Weapons.StringNames.AK47 },
				{ Constants.Save.AR50, Constants.Weapons.StringNames.AR50 },
				{ Constants.Save.RPG, Constants.Weapons.StringNames.RPG } };
		// Each row pairs a saved flag key with a weapon name. When two bought weapons share a
		// class, the later row becomes that class's selection.
		for (String[] entry : saved) {
			if (prefs.getBoolean(entry[0], false)) {
				Weapon weapon = mWeaponsMap.get(entry[1]);
				weapon.setPurchased(true);
				mSelectedWeaponForCategory.put(weapon.getWeaponClassType(), weapon);
			}
		}
	}

	private void initHelpers() {
		// A helper's type indexes the texture regions in placeHelpers, and restoreHelpers and
		// Store.save key its preferences by getName().
		mHelpers = new ArrayList<Helper>();
		mHelpers.add(new Helper(Helper.SNIPER, "Picks off one enemy every few seconds", "Sniper", 2000, false, false,
				R.drawable.ghillie));
		mHelpers.add(new Helper(Helper.SMG, "Sprays light fire at the nearest enemy", "Gunner", 3000, false, false,
				R.drawable.smg_helper));
		mHelpers.add(new Helper(Helper.BANKER, "Multiplies the money you earn", "Banker", 4000, false, false,
				R.drawable.sample_helper));
		mHelpers.add(new Helper(Helper.BUILDER, "Repairs the wall as you fight", "Builder", 5000, false, false,
				R.drawable.builder_helper));
	}

	/** A loaded game gets back the helpers' bought, on and modifier state that the Store's Save wrote. */
	private void restoreHelpers() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		for (Helper helper : mHelpers) {
			// Keys are the helper's name plus a suffix, the same keys Store.save writes; keys that
			// are absent give false, false and modifier 0.
			helper.setPurchased(prefs.getBoolean(helper.getName() + Constants.Preferences.HELPER_PURCHASED_SUFFIX, false));
			helper.setEnabled(prefs.getBoolean(helper.getName() + Constants.Preferences.HELPER_ENABLED_SUFFIX, false));
			helper.setModifier(prefs.getInt(helper.getName() + Constants.Preferences.HELPER_MODIFIER_SUFFIX, 0));
		}
	}

	private GameVars getVars() {
		return GameVars.getGameVars(getApplication());
	}

	private GameAssets getAssetsHolder() {
		return GameAssets.getGameAssets(getApplication());
	}

	@Override
	public Engine onLoadEngine() {
		// Landscape at a fixed 854 by 480; the ratio policy scales that camera to the surface and
		// keeps its aspect ratio.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT)));
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.game_view);
		// The render surface comes from the game_view layout, so the HUD views share that layout
		// with it.
		mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.render_surface);
		mRenderSurfaceView.setRenderer(mEngine);
	}

	@Override
	public void onLoadResources() {
		GameAssets assets = getAssetsHolder();
		assets.load(this);
		// Textures must reach the texture manager before onLoadScene builds sprites from their
		// regions.
		mEngine.getTextureManager().loadTextures(assets.getTextures().toArray(new Texture[0]));
	}

	@Override
	public Scene onLoadScene() {
		GameAssets assets = getAssetsHolder();
		mScene = new Scene(1) {
			@Override
			public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
				// Touches are ignored between levels and after game over.
				if (!mPlaying)
					return false;
				// A hit (counted by the figure) or a miss (counted below) spends a round.
				int shots = getVars().SHOTS_FIRED;
				// The parent dispatches to the figures' touch areas and then to the scene
				// listener, onMiss; a change in SHOTS_FIRED shows that one of the two paths fired.
				boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
				if (getVars().SHOTS_FIRED != shots)
					onShotFired();
				return handled;
			}
		};
		// Attach order sets draw order: the background first, then the wall sprites, with figures
		// and helpers attached later on top.
		mScene.attachChild(new Sprite(0, 0, mIsZombieMode ? assets.mZombieBackground : assets.mBackground));
		// All three wall sprites sit at the same spot, and updateWall shows exactly one of them.
		mWallFull = new Sprite(WALL_X, 0, assets.mWallFullTextureRegion);
		mWallHalf = new Sprite(WALL_X, 0, assets.mWallHalfTextureRegion);
		mWallQuarter = new Sprite(WALL_X, 0, assets.mWallQuarterTextureRegion);
		mScene.attachChild(mWallFull);
		mScene.attachChild(mWallHalf);
		mScene.attachChild(mWallQuarter);

		// One pool per enemy type, indexed by the StickFigure type (0-6).
		TiledTextureRegion[] regions = { assets.mSwordTextureRegion, assets.mPistolTextureRegion,
				assets.mSmgTextureRegion, assets.mNinjaTextureRegion, assets.mTankTextureRegion,
				assets.mRiotTextureRegion, assets.mJuggernautTextureRegion };
		// The pool index is the enemy type, and spawn indexes mPools with mEnemyRandom.next(), so
		// the weight columns must follow this type order.
		mPools = new StickFigurePool[regions.length];
		for (int i = 0; i < regions.length; i++)
			mPools[i] = new StickFigurePool(this, regions[i], i);
		mZombiePool = new StickFigurePool(this, assets.mZombieTextureRegion, StickFigure.ZOMBIE);

		mScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				return onMiss(pSceneTouchEvent);
			}
		});
		// Engine seconds become whole milliseconds; a 0.0167 s frame, for example, becomes 17 ms.
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			public void onUpdate(float pSecondsElapsed) {
				if (mPlaying)
					update(Math.round(pSecondsElapsed * 1000));
			}

			public void reset() {
			}
		});
		return mScene;
	}

	@Override
	public void onLoadComplete() {
		startLevel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the Store: the next level waits behind the intermission screen.
		if (mWentToStore) {
			mWentToStore = false;
			((TextView) findViewById(R.id.level_number)).setText("Level " + (getVars().CURRENT_LEVEL + 1));
			findViewById(R.id.intermission_screen).setVisibility(View.VISIBLE);
		}
		// A pause or game over dialog that is still up keeps the engine stopped when the screen
		// comes back.
		if (mDialog != null && mDialog.isShowing())
			mEngine.stop();
	}

	/** The level's enemy weights: row n for level n (counted from 1), row 21 past level 21. */
	static double[] weightsFor(int level) {
		// CURRENT_LEVEL is zero-based here, so level 0 uses the first row and every level from 20
		// up uses the last.
		return WEIGHTS[Math.min(level, WEIGHTS.length - 1)];
	}

	/** Enemies in a level: five per level number (level 1 has 10, level 5 has 30). */
	static int enemiesFor(int level) {
		// With the zero-based CURRENT_LEVEL, level 0 gives 5 * 2 = 10 and level 4 gives 5 * 6 =
		// 30.
		return 5 * (level + 2);
	}

	private void startLevel() {
		int level = getVars().CURRENT_LEVEL;
		// Figures left from the last level are deactivated and leave the touch areas before the
		// list is cleared.
		for (StickFigure figure : mFigures)
			retire(figure);
		mFigures.clear();
		mToSpawn = enemiesFor(level);
		mSpawned = 0;
		mGameMillis = 0;
		mSpawnMillis = 0;
		mAttackMillis = 0;
		mSeconds = 0;
		mEnemyRandom = new WeightedRandom(weightsFor(level));
		// Each level applies the GameVars upgrade totals to every weapon again, so Store upgrades
		// take effect on the next level.
		for (Weapon weapon : mWeaponsMap.values())
			weapon.setModifiers(getVars().AMMO_INCREASE, getVars().DAMAGE_INCREASE, getVars().FIRE_RATE_INCREASE,
					getVars().RELOAD_RATE_INCREASE);
		isReloaded = true;
		isReloading = false;
		placeHelpers();
		updateWeaponButtons();
		updateWall();
		mHandler.sendEmptyMessage(Constants.UPDATE_AMMO_TEXT);
		mHandler.sendEmptyMessage(Constants.UPDATE_MONEY_TEXT);
		mHandler.sendEmptyMessage(mIsZombieMode ? Constants.UPDATE_TIME_TEXT : Constants.UPDATE_SCORE_TEXT);
		// Play starts only after the counters, helpers and HUD are set, because update checks
		// mPlaying on the engine side.
		mPlaying = true;
	}

	/** Bought and enabled helpers stand behind the wall, one under the other. */
	private void placeHelpers() {
		// Helpers from the last level are detached first, so Store changes show and no helper is
		// drawn twice.
		for (Helper helper : mPlacedHelpers)
			helper.detachSelf();
		mPlacedHelpers.clear();
		GameAssets assets = getAssetsHolder();
		TiledTextureRegion[] regions = { assets.mHelperFiringSniperTextureRegion, assets.mHelperFiringSmgTextureRegion,
				assets.mHelperBankerTextureRegion, assets.mHelperBuilderTextureRegion };
		for (Helper h : mHelpers) {
			// Only bought and enabled helpers are placed. The ith one goes at y = 120 + 130 * i,
			// which gives 120, 250, 380 and 510.
			if (!h.isPurchased() || !h.isEnabled())
				continue;
			// regions[h.getType()] requires the helper types to run 0 to 3 in the order of the
			// regions array.
			Helper helper = new Helper(this, HELPER_X, GROUND_TOP + mPlacedHelpers.size() * 130,
					regions[h.getType()].clone(), h.getType(), h.getDescription(), h.getName(), h.getCost(), true, true,
					h.getIconResId());
			helper.setModifier(h.getModifier());
			mPlacedHelpers.add(helper);
			mScene.attachChild(helper);
		}
	}

	/** One engine tick of play. */
	private void update(long millis) {
		mGameMillis += millis;
		// The clock text changes only when a new whole second begins, not on every tick.
		if (mIsZombieMode && mGameMillis / 1000 != mSeconds) {
			mSeconds = (int) (mGameMillis / 1000);
			mHandler.sendEmptyMessage(Constants.UPDATE_TIME_TEXT);
		}

		// The spawn interval comes from SPAWN_TIME by level, reusing the last entry past its end.
		int interval = Constants.SPAWN_TIME[Math.min(getVars().CURRENT_LEVEL, Constants.SPAWN_TIME.length - 1)];
		mSpawnMillis += millis;
		if (mSpawnMillis >= interval && (mIsZombieMode || mSpawned < mToSpawn)) {
			// Subtracting the interval keeps the leftover, so at most one figure spawns per tick,
			// even when a long tick spans several intervals.
			mSpawnMillis -= interval;
			spawn();
		}

		// Sums the attack strength of figures already attacking when the tick began; a figure that
		// reaches the wall in this tick starts counting on the next.
		int attackers = 0;
		for (StickFigure figure : mFigures) {
			// stop is where the figure's right edge plus its attack range meets the wall: width 40
			// and range 20 give 700 - 20 - 40 = 640.
			float stop = WALL_X - figure.mAttackRange - figure.getWidth();
			if (figure.isAttacking()) {
				attackers += figure.getAttackStrength();
			} else if (figure.getX() + figure.mSpeed * SPEED_SCALE * millis / 1000f >= stop) {
				figure.setPosition(stop, figure.getY());
				figure.setAttacking(true);
			} else {
				figure.setPosition(figure.getX() + figure.mSpeed * SPEED_SCALE * millis / 1000f, figure.getY());
			}
		}
		// Damage lands once per whole second of play, and the remainder carries over: two 600 ms
		// ticks reach 1200, deal damage and keep 200.
		mAttackMillis += millis;
		if (mAttackMillis >= ATTACK_MILLIS) {
			mAttackMillis -= ATTACK_MILLIS;
			if (attackers > 0)
				damageWall(attackers);
		}
		// damageWall clears mPlaying when the wall breaks, so helpers and the round check are
		// skipped after game over.
		if (!mPlaying)
			return;

		for (Helper helper : mPlacedHelpers)
			actHelper(helper);

		// Zombie mode never ends a round. A normal level ends once all its figures have spawned
		// and every one has been killed.
		if (!mIsZombieMode && mSpawned >= mToSpawn && mFigures.isEmpty()) {
			mPlaying = false;
			mHandler.sendEmptyMessage(Constants.ROUND_OVER);
		}
	}

	private void spawn() {
		// Zombie mode draws every figure from the zombie pool; otherwise the weighted pick is the
		// pool index, which is the enemy type.
		StickFigurePool pool = mIsZombieMode ? mZombiePool : mPools[mEnemyRandom.next()];
		// Figures spawn at x 0 with a random y that keeps them inside the band: height 80 gives
		// bottom 350 and y in [120, 350).
		float bottom = Math.max(GROUND_TOP, GROUND_BOTTOM - pool.getHeight());
		StickFigure figure = pool.obtainNext(0, GROUND_TOP + mRandom.nextFloat() * (bottom - GROUND_TOP));
		if (mIsZombieMode)
			figure.setZombieModifier(mSeconds / ZOMBIE_MODIFIER_SECONDS);
		figure.registerStickFigureListener(this);
		// A pooled figure may still be attached from earlier use, so it is attached only when it
		// has no parent. Its touch area is registered every time because retire removes it.
		if (!figure.hasParent())
			mScene.attachChild(figure);
		mScene.registerTouchArea(figure);
		mFigures.add(figure);
		mSpawned++;
	}

	private void retire(StickFigure figure) {
		// Undoes spawn's setup, making the figure inactive and untappable; removing it from
		// mFigures is left to the caller.
		figure.setActive(false);
		mScene.unregisterTouchArea(figure);
	}

	private void damageWall(int damage) {
		// Any wall damage costs the invincible achievement for this level.
		isInvincible = false;
		mWallHpLeft = Math.max(0, mWallHpLeft - damage);
		updateWall();
		// At 0 HP play stops, zombie survival time goes to the achievements, and the game over
		// dialog is posted to the UI thread.
		if (mWallHpLeft == 0) {
			mPlaying = false;
			if (mIsZombieMode)
				mAchievements.setZombieSeconds(this, mSeconds);
			mHandler.sendEmptyMessage(Constants.GAME_OVER);
		}
	}

	/** Wall art by the HP left: full above a half, half above a quarter, else a quarter. */
	private void updateWall() {
		// Integer comparisons avoid division. With a total of 100, 51 HP shows full, 50 and 26
		// show half, and 25 shows quarter.
		mWallFull.setVisible(mWallHpLeft * 2 > mWallHpTotal);
		mWallHalf.setVisible(!mWallFull.isVisible() && mWallHpLeft * 4 > mWallHpTotal);
		mWallQuarter.setVisible(!mWallFull.isVisible() && !mWallHalf.isVisible());
		mHandler.sendEmptyMessage(Constants.UPDATE_WALL_TEXT);
	}

	/** Sniper and SMG shoot the figure nearest the wall, the builder mends the wall. */
	private void actHelper(Helper helper) {
		// A helper acts at most once per latency, measured in game time from its last action.
		int latency = helper.getActionLatencyInMillis();
		// The banker has no latency: it acts on each payment instead (see incrementMoney).
		if (latency <= 0 || mGameMillis - helper.getLastActionPerformedTimeInMillis() < latency)
			return;
		if (helper.isBuilder()) {
			// The builder acts, and its timer restarts, only while the wall is damaged; the repair
			// is capped at the wall's total.
			if (mWallHpLeft < mWallHpTotal) {
				helper.performAction(mGameMillis);
				mWallHpLeft = Math.min(mWallHpTotal, mWallHpLeft + helper.getModifiedRepairPoints());
				updateWall();
			}
			return;
		}
		StickFigure target = null;
		// The target is the living figure with the largest x, which is the one closest to the
		// wall.
		for (StickFigure figure : mFigures)
			if (figure.isAlive() && (target == null || figure.getX() > target.getX()))
				target = figure;
		if (target != null) {
			// The timer restarts only when a shot is taken, so a helper with no target fires as
			// soon as one appears.
			helper.performAction(mGameMillis);
			target.inflictDamage(helper.getModifiedDamage());
		}
	}

	/** A tap on no figure: a missed shot, under the same rules as a hit. */
	private boolean onMiss(TouchEvent event) {
		// Every touch is consumed during a reload, and only the finger-down shows the toast, so a
		// held finger does not stack toasts.
		if (isReloading || !isReloaded) {
			if (event.isActionDown())
				mHandler.sendEmptyMessage(Constants.SHOW_RELOADING_TOAST);
			return true;
		}
		// Automatic weapons fire on every event but finger-up while held; other weapons fire only
		// on finger-down, and unfired events go unhandled.
		boolean fires = mCurrentWeapon.isAutomatic() ? event.getAction() != TouchEvent.ACTION_UP : event.isActionDown();
		if (!fires)
			return false;
		// A touch within the weapon's latency of the last shot is consumed without firing.
		if (System.currentTimeMillis() - previousTime <= mCurrentWeapon.getModifiedLatencyInMillis())
			return true;
		previousTime = System.currentTimeMillis();
		// Counting the shot here is what makes the scene override call onShotFired; a miss also
		// costs the sharpshooter achievement.
		getVars().SHOTS_FIRED++;
		isSharpshooter = false;
		if (isVibrateOn)
			mVibrate.vibrate(100);
		return true;
	}

	private void onShotFired() {
		// Each counted shot spends one round; at empty, a reload starts by itself.
		mCurrentWeapon.decrementAmmo();
		mHandler.sendEmptyMessage(Constants.UPDATE_AMMO_TEXT);
		if (!mCurrentWeapon.canDecrementAmmo())
			reload();
	}

	private void reload() {
		// No second reload starts while one runs, and none starts when the magazine cannot take
		// more.
		if (isReloading || !mCurrentWeapon.canIncrementAmmo())
			return;
		isReloading = true;
		isReloaded = false;
		// The weapon is captured, so the timer fills the one that was reloading even if the player
		// switches weapons first.
		final Weapon weapon = mCurrentWeapon;
		mHandler.sendEmptyMessage(Constants.RELOADING);
		// The reload time is in milliseconds and the timer takes seconds, so 2500 ms becomes 2.5
		// s; the timer fires once and unregisters itself.
		mEngine.registerUpdateHandler(new TimerHandler(weapon.getModifiedReloadTimeInMillis() / 1000f, false,
				new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						weapon.setAmmoToFull();
						isReloading = false;
						isReloaded = true;
						mHandler.sendEmptyMessage(Constants.UPDATE_AMMO_TEXT);
					}
				}));
	}

	private double moneyFactor() {
		// The first placed banker sets the factor and has its action time stamped; without a
		// banker the factor is 1.
		for (Helper helper : mPlacedHelpers) {
			if (helper.isBanker()) {
				helper.performAction(mGameMillis);
				return helper.getModifiedMoneyFactor();
			}
		}
		return 1;
	}

	public void incrementMoney(int i) {
		// The product is truncated: 15 with a factor of 1.5 pays 22.
		getVars().MONEY += (int) (i * moneyFactor());
		mHandler.sendEmptyMessage(Constants.UPDATE_MONEY_TEXT);
	}

	public void pwned(StickFigure stickFigure, boolean inflictDamage) {
		// inflictDamage reports every blow that leaves a figure at or below 0 hp: count it once.
		if (!mFigures.remove(stickFigure))
			return;
		retire(stickFigure);
		getVars().ENEMIES_KILLED++;
		// Helper kills count in the total only, under no weapon class.
		mAchievements.addKill(this, inflictDamage ? "Helper" : mCurrentWeapon.getWeaponClassType(), stickFigure.mType);
		// The figure's bounty passes through incrementMoney, so the banker's factor applies to
		// kills.
		incrementMoney(stickFigure.moneyPerKill);
		mHandler.sendEmptyMessage(Constants.UPDATE_SCORE_TEXT);
	}

	public void onAchieve(int achievementName) {
		// Posted through the handler so that the toast runs on the UI thread, whichever thread
		// unlocks the achievement.
		mHandler.sendEmptyMessage(Constants.SHOW_ACHIEVEMENT_DIALOG);
	}

	private void roundOver() {
		// The achievements get the one-based level just cleared and this level's flags before the
		// level count moves on and the flags reset.
		mAchievements.setLevel(this, getVars().CURRENT_LEVEL + 1, isSharpshooter, isInvincible,
				getVars().DIFFICULTY);
		getVars().CURRENT_LEVEL++;
		isSharpshooter = true;
		isInvincible = true;
		mWentToStore = true;
		// The game waits behind the Store, and onResume sees mWentToStore on return.
		startActivity(new Intent(this, Store.class));
	}

	/** A button picks the weapon last bought in its class, if there is one. */
	private void updateWeaponButtons() {
		for (int i = 0; i < WEAPON_BUTTONS.length; i++) {
			Weapon weapon = mSelectedWeaponForCategory.get(WEAPON_CLASSES[i]);
			View button = findViewById(WEAPON_BUTTONS[i]);
			// A class button is enabled only when its class has a bought selection, and the
			// selected look follows the current weapon's class.
			button.setEnabled(weapon != null && weapon.isPurchased());
			button.setSelected(mCurrentWeapon.getWeaponClassType().equals(WEAPON_CLASSES[i]));
		}
	}

	public void onClick(View v) {
		for (int i = 0; i < WEAPON_BUTTONS.length; i++) {
			if (v.getId() == WEAPON_BUTTONS[i]) {
				mCurrentWeapon = mSelectedWeaponForCategory.get(WEAPON_CLASSES[i]);
				updateWeaponButtons();
				mHandler.sendEmptyMessage(Constants.UPDATE_AMMO_TEXT);
				// Switching to an empty weapon starts its reload at once.
				if (!mCurrentWeapon.canDecrementAmmo())
					reload();
			}
		}
		switch (v.getId()) {
		case R.id.reloadBtn:
			reload();
			break;
		case R.id.go:
			// Go hides the intermission and starts the level set before the Store opened.
			findViewById(R.id.intermission_screen).setVisibility(View.GONE);
			startLevel();
			break;
		case R.id.resume:
			mDialog.dismiss();
			// Resume restarts the engine that showDialog stopped.
			mEngine.start();
			break;
		case R.id.new_game:
		case R.id.newGameBtn:
			// A new game starts over at level 0 in a new GameActivity and carries zombie mode
			// over; any other mode falls back to normal.
			getVars().CURRENT_LEVEL = 0;
			Intent intent = new Intent(this, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (mIsZombieMode)
				intent.putExtra(Constants.Extras.MODE, Constants.Modes.ZOMBIES);
			leave(intent);
			break;
		case R.id.menu:
			leave(new Intent(this, Menu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.quit:
			leave(null);
			break;
		case R.id.submitBtn:
			EditText name = (EditText) mDialog.findViewById(R.id.editText);
			// A blank or whitespace-only name is refused with an error on the field.
			if (name.getText().toString().trim().length() == 0) {
				name.setError("Enter a name");
				break;
			}
			// Zombie mode saves the seconds survived under ZOMBIES; otherwise the score goes under
			// GAME_MODE. The form then locks, so a name is saved once.
			new Scores().addScore(this, name.getText().toString().trim(), mIsZombieMode ? mSeconds : getVars().SCORE,
					mIsZombieMode ? Constants.Modes.ZOMBIES : getVars().GAME_MODE);
			v.setEnabled(false);
			name.setEnabled(false);
			Toast.makeText(this, "Score saved", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void leave(Intent intent) {
		// leave runs only from dialog buttons, so mDialog is set; a null intent simply closes the
		// game.
		mDialog.dismiss();
		if (intent != null)
			startActivity(intent);
		finish();
	}

	private Dialog showDialog(int layout, int[] buttons) {
		// Only one dialog shows at a time, and stopping the engine freezes play behind it.
		if (mDialog != null)
			mDialog.dismiss();
		mEngine.stop();
		mDialog = new Dialog(this, R.style.AnimatedTranslucentDialog);
		mDialog.setCancelable(false);
		mDialog.setContentView(layout);
		for (int id : buttons)
			mDialog.findViewById(id).setOnClickListener(this);
		// The font is applied from the first button's root view, which covers the whole dialog
		// layout.
		Utilities.setTypeFace(mDialog.findViewById(buttons[0]).getRootView(),
				Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE));
		mDialog.show();
		return mDialog;
	}

	private void showGameOverDialog() {
		GameVars vars = getVars();
		// Accuracy is an integer percent: 7 hits in 9 shots gives 77, and no shots gives 0.
		Dialog dialog = showDialog(R.layout.game_over, new int[] { R.id.submitBtn, R.id.newGameBtn });
		((TextView) dialog.findViewById(R.id.scoreText)).setText(mIsZombieMode ? "Survived: " + mSeconds
				+ " seconds" : "Score: " + vars.SCORE);
		((TextView) dialog.findViewById(R.id.enemyCountText)).setText("Enemies killed: " + vars.ENEMIES_KILLED);
		((TextView) dialog.findViewById(R.id.accuracyText)).setText("Accuracy: "
				+ (vars.SHOTS_FIRED == 0 ? 0 : vars.HITS * 100 / vars.SHOTS_FIRED) + "%");
	}

	@Override
	public void onBackPressed() {
		// Back opens a pause dialog instead of leaving. The dialog cannot be cancelled, so Resume
		// or an exit button must close it.
		showDialog(R.layout.pause, new int[] { R.id.resume, R.id.new_game, R.id.menu, R.id.quit });
	}
}
