package com.valroto.android.defense;

import android.os.Vibrator;

import com.valroto.android.defense.entity.Helper;
import com.valroto.android.defense.entity.Weapon;
import com.valroto.android.defense.utility.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;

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

	@Override
	public Engine onLoadEngine() {
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT)));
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
