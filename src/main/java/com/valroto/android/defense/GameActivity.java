package com.valroto.android.defense;

import android.os.Bundle;
import android.os.Vibrator;

import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.Helper;
import com.valroto.android.defense.entity.Weapon;
import com.valroto.android.defense.utility.BaseActivity;
import com.valroto.android.defense.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * The game screen.
 */
public class GameActivity extends BaseActivity {
	private static final int CAMERA_WIDTH = 854;
	private static final int CAMERA_HEIGHT = 480;

	public static boolean mIsOpenFeintInitialized = false;
	public static int mWallHpTotal = 100;
	public static int mWallHpLeft = 100;
	public static boolean isInvincible = true;
	public static boolean isSharpshooter = true;
	public static ArrayList<Helper> mHelpers = new ArrayList<Helper>();
	public static HashMap<String, Weapon> mWeaponsMap = new HashMap<String, Weapon>();
	public static Weapon mCurrentWeapon;
	public static HashMap<String, Weapon> mSelectedWeaponForCategory = new HashMap<String, Weapon>();
	public static boolean isReloaded = true;
	public static boolean isReloading = false;
	public static long previousTime = 0;
	public static boolean isVibrateOn = false;
	public static Vibrator mVibrate;

	private int mMode;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mMode = getIntent().getIntExtra(Constants.Extras.MODE, Constants.Modes.NORMAL);
		if (mMode != Constants.Modes.LOADED)
			resetGame();
		initWeapons();
		initHelpers();
	}

	/** The rest of a new game that Menu leaves to this screen. */
	private void resetGame() {
		GameVars vars = getVars();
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
		mWeaponsMap = new HashMap<String, Weapon>();
		mSelectedWeaponForCategory = new HashMap<String, Weapon>();
		Weapon[] weapons = { Constants.Weapons.WeaponObjects.M9, Constants.Weapons.WeaponObjects.DESERT_EAGLE,
				Constants.Weapons.WeaponObjects.SHOTGUN, Constants.Weapons.WeaponObjects.MP40,
				Constants.Weapons.WeaponObjects.P90, Constants.Weapons.WeaponObjects.TWENTY_TWO,
				Constants.Weapons.WeaponObjects.AK47, Constants.Weapons.WeaponObjects.DRAGUNOV,
				Constants.Weapons.WeaponObjects.AR50, Constants.Weapons.WeaponObjects.RPG };
		for (Weapon weapon : weapons)
			mWeaponsMap.put(weapon.getName(), weapon.clone());
		if (!getVars().isLoaded())
			getVars().load();
		for (Weapon weapon : getVars().getCustomWeapons())
			mWeaponsMap.put(weapon.getName(), weapon);
		mCurrentWeapon = mWeaponsMap.get(Constants.Weapons.StringNames.M9);
		mSelectedWeaponForCategory.put(mCurrentWeapon.getWeaponClassType(), mCurrentWeapon);
		isReloaded = true;
		isReloading = false;
		previousTime = 0;
	}

	private void initHelpers() {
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

	private GameVars getVars() {
		return GameVars.getGameVars(getApplication());
	}

	@Override
	public Engine onLoadEngine() {
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT)));
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.game_view);
		mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.render_surface);
		mRenderSurfaceView.setRenderer(mEngine);
	}

	@Override
	public void onLoadResources() {
	}

	@Override
	public Scene onLoadScene() {
		return new Scene(1);
	}

	@Override
	public void onLoadComplete() {
	}
}
