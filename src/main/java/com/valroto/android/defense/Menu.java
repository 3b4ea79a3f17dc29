/*
 * Runs the main menu on an AndEngine layout activity whose render surface shows only an empty
 * scene behind the Android layout. onCreate starts OpenFeint when an earlier login was recorded.
 * onResume wires every button, sets the zombie lock from the level achievement, and loads game
 * assets through AsyncTaskLoader before hiding the loading view. onClick handles buttons from the
 * layout and from the two option dialogs: some open a dialog, while the start choices write the
 * shared GameVars object, or restore it from saved preferences, and then launch the next activity.
 */
package com.valroto.android.defense;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valroto.android.defense.entity.GameAssets;
import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.loaders.AsyncTaskLoader;
import com.valroto.android.defense.loaders.IAsyncCallback;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;
import com.valroto.android.defense.views.InstructionDialog;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.ui.Dashboard;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class Menu extends LayoutGameActivity implements View.OnClickListener {
	/**
	 * Together these fix the 854 by 480 landscape aspect ratio that the resolution policy keeps.
	 */
	private static final int CAMERA_WIDTH = 854;
	private static final int CAMERA_HEIGHT = 480;

	/**
	 * Holds the last new-game or fast-forward dialog and is null until one is shown; each show
	 * method dismisses the previous one first.
	 */
	private Dialog mDialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Runs only when a login was recorded earlier; otherwise OpenFeint starts from the
		// OpenFeint button or from AchievementsActivity. This path does not check
		// mIsOpenFeintInitialized before calling initialize.
		if (sharedPreferences.getBoolean(Constants.Preferences.OPEN_FEINT_ACCEPTED, false)) {
            OpenFeintSettings settings = new OpenFeintSettings("Stick Defense", "YOUR_PRODUCT_KEY", "YOUR_PRODUCT_SECRET", "YOUR_APP_ID");

            OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
                public void userLoggedIn(CurrentUser user) {
                    
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Menu.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    
                    editor.putBoolean(Constants.Preferences.OPEN_FEINT_ACCEPTED, true);
                    editor.commit();
                }
            });
            
            // Sets the shared static flag so the button handlers skip their own initialize call.
            GameActivity.mIsOpenFeintInitialized = true;
		}
	}

	/**
	 * All wiring happens here rather than in onCreate, so listeners, fonts, lock states and the
	 * load button state are refreshed each time the menu comes to the foreground; e.g. a save made
	 * in the game enables the load button on return.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// GameVars is loaded once; later resumes skip the load because isLoaded reports true.
		if (!getVars().isLoaded())
			getVars().load();

		SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);
		
		Achievements achievements = new Achievements();

		Button startGameBtn = (Button) findViewById(R.id.newGame);
		startGameBtn.setOnClickListener(this);

		Button startButton = (Button) findViewById(R.id.startArmory);
		startButton.setOnClickListener(this);

		Button startInstructionsBtn = (Button) findViewById(R.id.startInstructions);
		startInstructionsBtn.setOnClickListener(this);

		Button startHighScoresBtn = (Button) findViewById(R.id.startHighScores);
		startHighScoresBtn.setOnClickListener(this);

		Button startAchievementsBtn = (Button) findViewById(R.id.startAchievements);
		startAchievementsBtn.setOnClickListener(this);

		Button startFastForwardBtn = (Button) findViewById(R.id.startFastForward);
		startFastForwardBtn.setOnClickListener(this);

		Button openFeintBtn = (Button) findViewById(R.id.openFeint);
		openFeintBtn.setOnClickListener(this);

		Button loadBtn = (Button) findViewById(R.id.startLoad);
		loadBtn.setOnClickListener(this);

		// Enabled only when IS_SAVED is true; a missing key counts as false, leaving the button
		// disabled.
		loadBtn.setEnabled(sP.getBoolean(Constants.Save.IS_SAVED, false));

		findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
                showInstructionsDialog();                
            }
        });

		Utilities.setTypeFace(loadBtn.getRootView(), tf);

		// This font is applied after the layout-wide call, so the zombies button ends with it even
		// if that call also reaches the button.
		tf = Typeface.createFromAsset(getAssets(), "fonts/MISPROJE.ttf");

		Button zombiesButton = (Button) findViewById(R.id.startZombies);
		zombiesButton.setOnClickListener(this);
		zombiesButton.setTypeface(tf);

		ImageView zombieUnlockImg = (ImageView) findViewById(R.id.zombieUnlock);
		// The lock overlay is hidden once the level tier exceeds 1. While it is visible, its touch
		// listener returns true and consumes touches, so the zombies button beneath cannot be
		// pressed.
		zombieUnlockImg.setVisibility(achievements.getLevelAchievement(this) > 1 ? View.INVISIBLE : View.VISIBLE);
		zombieUnlockImg.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		/** Load the assets if they haven't been loaded yet! */
		IAsyncCallback callback = new IAsyncCallback() {

			public void workToDo() {
				getGameAssets().load(Menu.this.getApplicationContext());
			}

			public void onComplete() {
				// remove loading screen
				unloadLoadingScene();
			}

		};

		// On a later resume the assets are usually already loaded, so the loading view is hidden
		// at once. Otherwise it stays visible until the callback's onComplete hides it.
		if (!getGameAssets().isLoaded()) {
			new AsyncTaskLoader().execute(callback);
		} else {
			unloadLoadingScene();
		}
	}

	/**
	 * The dialog is not cancelable, so back cannot close it; its cancel button, handled in
	 * onClick, is the way out. The three difficulty buttons also go to this activity's onClick.
	 */
	private void showNewGameDialog() {
		if (mDialog != null)
			mDialog.dismiss();

		Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);
		
		mDialog = new Dialog(this, R.style.AnimatedTranslucentDialog);

		mDialog.setCancelable(false);
		mDialog.setContentView(R.layout.new_game);

		mDialog.findViewById(R.id.startGameEasy).setOnClickListener(this);
		mDialog.findViewById(R.id.startGameMedium).setOnClickListener(this);
		mDialog.findViewById(R.id.startGameHard).setOnClickListener(this);
		mDialog.findViewById(R.id.cancel).setOnClickListener(this);
		
		Utilities.setTypeFace(mDialog.findViewById(R.id.startGameMedium).getRootView(), tf);
		
		mDialog.show();
	}

	/**
	 * Each lock image stays visible until the level tier passes its threshold: level 5 needs a
	 * tier above 0, level 10 above 1 and level 15 above 2, so tier 1 hides only the level-5 lock.
	 * Visible locks consume touches so the start button beneath cannot be pressed.
	 */
	private void showFastForwardDialog() {
		if (mDialog != null)
			mDialog.dismiss();

		Achievements ach = new Achievements();
		Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);

		/** listener for lock images to prevent touches past dialog */
		View.OnTouchListener listener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		};

		mDialog = new Dialog(this, R.style.AnimatedTranslucentDialog);

		mDialog.setCancelable(false);
		mDialog.setContentView(R.layout.fast_forward_dialog);

		ImageView levelFiveLockedImg = (ImageView) mDialog.findViewById(R.id.levelFiveLocked);
		levelFiveLockedImg.setOnTouchListener(listener);
		levelFiveLockedImg.setVisibility(ach.getLevelAchievement(this) > 0 ? View.GONE : View.VISIBLE);
		
		ImageView levelTenLockedImg = (ImageView) mDialog.findViewById(R.id.levelTenLocked);
		levelTenLockedImg.setOnTouchListener(listener);
		levelTenLockedImg.setVisibility(ach.getLevelAchievement(this) > 1 ? View.GONE : View.VISIBLE);

		ImageView levelFifteenLockedImg = (ImageView) mDialog.findViewById(R.id.levelFifteenLocked);
		levelFifteenLockedImg.setOnTouchListener(listener);
		levelFifteenLockedImg.setVisibility(ach.getLevelAchievement(this) > 2 ? View.GONE : View.VISIBLE);

		mDialog.findViewById(R.id.startLevelFive).setOnClickListener(this);
		mDialog.findViewById(R.id.startLevelTen).setOnClickListener(this);
		mDialog.findViewById(R.id.startLevelFifteen).setOnClickListener(this);
		mDialog.findViewById(R.id.cancel).setOnClickListener(this);
		
		Utilities.setTypeFace(mDialog.findViewById(R.id.cancel).getRootView(), tf);

		mDialog.show();
	}
	
    private void showInstructionsDialog() {
        
        InstructionDialog dialog = new InstructionDialog(this, R.style.InstructionsDialog, "Basics");
        dialog.show();
    }

	/**
	 * Called either from the asset callback's onComplete or directly from onResume when assets are
	 * already loaded.
	 */
	private void unloadLoadingScene() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

	/**
	 * Finishes without starting another activity, so the menu is simply left.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_grow_fade_in_center, R.anim.activity_shrink_fade_out_center);
	}
	
	/**
	 * A case either acts at once (opening a dialog or dismissing one) or only sets startIntent and
	 * the animation pair. The block at the end then dismisses any open dialog, starts the
	 * activity, finishes the menu and applies the animations. Cases that leave startIntent null
	 * keep the menu open.
	 */
	public void onClick(View v) {
		Intent startIntent = null;
		int in = 0;
		int out = 0;

		switch (v.getId()) {
		case R.id.newGame:
			showNewGameDialog();
			break;
		// Each difficulty resets level and money; the bonus falls as difficulty rises: easy (0)
		// gets 2, medium (1) gets 1, hard (2) gets 0. The load path restores this value from the
		// GOLD_BONUS key.
		case R.id.startGameEasy:
			getVars().CURRENT_LEVEL = 0;
			getVars().DIFFICULTY = 0;
			getVars().GAME_MODE = Constants.Modes.NORMAL;
			getVars().MONEY = 0;
			getVars().DIFFICULTY_BONUS = 2;

			startIntent = new Intent(this, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.activity_grow_fade_in_center;
			out = R.anim.activity_shrink_fade_out_center;
			break;
		case R.id.startGameMedium:
			getVars().CURRENT_LEVEL = 0;
			getVars().DIFFICULTY = 1;
			getVars().GAME_MODE = Constants.Modes.NORMAL;
			getVars().MONEY = 0;
			getVars().DIFFICULTY_BONUS = 1;

			startIntent = new Intent(this, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.activity_grow_fade_in_center;
			out = R.anim.activity_shrink_fade_out_center;
			break;
		case R.id.startGameHard:
			getVars().CURRENT_LEVEL = 0;
			getVars().DIFFICULTY = 2;
			getVars().GAME_MODE = Constants.Modes.NORMAL;
			getVars().MONEY = 0;
			getVars().DIFFICULTY_BONUS = 0;

			startIntent = new Intent(this, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.activity_grow_fade_in_center;
			out = R.anim.activity_shrink_fade_out_center;
			break;
		// Only level and mode are reset here; difficulty, money and bonus keep whatever GameVars
		// already holds.
		case R.id.startZombies:
			getVars().CURRENT_LEVEL = 0;
			getVars().GAME_MODE = Constants.Modes.ZOMBIES;

			// The MODE extra tells GameActivity which entry was used: zombies, load, or fast
			// forward to level 5, 10 or 15.
			startIntent = new Intent(this, GameActivity.class).putExtra(Constants.Extras.MODE, Constants.Modes.ZOMBIES)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.slide_out_left;
			out = R.anim.slide_in_right;
			break;
		// Started without CLEAR_TOP, unlike the game, achievements and score screens.
		case R.id.startArmory:
			startIntent = new Intent(this, Workshop.class);
			in = R.anim.slide_in_right;
			out = R.anim.slide_out_left;
			break;
		case R.id.startAchievements:
			startIntent = new Intent(this, AchievementsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.slide_in_right;
			out = R.anim.slide_out_left;
			break;
		case R.id.startFastForward:
			showFastForwardDialog();
			break;
		case R.id.startInstructions:
			showInstructionsDialog();
			break;
		case R.id.startLevelFive:
			// Fast forward keeps NORMAL mode in GameVars; the chosen level travels only in the
			// MODE extra.
			getVars().GAME_MODE = Constants.Modes.NORMAL;

			startIntent = new Intent(this, GameActivity.class).putExtra(Constants.Extras.MODE, Constants.Modes.FAST_FORWARD_FIVE).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.slide_out_left;
			out = R.anim.slide_in_right;
			break;
		case R.id.startLevelTen:
			getVars().GAME_MODE = Constants.Modes.NORMAL;

			startIntent = new Intent(this, GameActivity.class).putExtra(Constants.Extras.MODE, Constants.Modes.FAST_FORWARD_TEN).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.slide_out_left;
			out = R.anim.slide_in_right;
			break;
		case R.id.startLevelFifteen:
			getVars().GAME_MODE = Constants.Modes.NORMAL;

			startIntent = new Intent(this, GameActivity.class).putExtra(Constants.Extras.MODE, Constants.Modes.FAST_FORWARD_FIFTEEN).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.slide_out_left;
			out = R.anim.slide_in_right;
			break;
		case R.id.startHighScores:
			getVars().GAME_MODE = Constants.Modes.NORMAL;

			startIntent = new Intent(this, Scoreboard.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.slide_in_right;
			out = R.anim.slide_out_left;
			break;
		case R.id.openFeint:			
			// This is the same guarded setup as in AchievementsActivity; the flag skips initialize
			// when onCreate or another screen has already run it.
			if (!GameActivity.mIsOpenFeintInitialized) {
				OpenFeintSettings settings = new OpenFeintSettings("Stick Defense", "YOUR_PRODUCT_KEY", "YOUR_PRODUCT_SECRET",
									"YOUR_APP_ID");
				
				// A login from this button sets open_feint_accepted, as the one at launch does.
				OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
					public void userLoggedIn(CurrentUser user) {
						PreferenceManager.getDefaultSharedPreferences(Menu.this).edit().putBoolean(Constants.Preferences.OPEN_FEINT_ACCEPTED, true).commit();
					}
				});
				
				GameActivity.mIsOpenFeintInitialized = true;		            
			}
			
			// Opens the general dashboard, not the achievements page.
			Dashboard.open();
			break;
		case R.id.startLoad:
			// Restores the saved run from default preferences, and each missing key falls back to
			// 0. Wall hit points and the invincible and sharpshooter flags are static fields on
			// GameActivity rather than GameVars fields, so they are set here before the activity
			// starts; both flags are always cleared on load.
			SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(this);

			getVars().GAME_MODE = Constants.Modes.NORMAL;
			getVars().MONEY = sP.getInt(Constants.Save.MONEY, 0);
			getVars().CURRENT_LEVEL = sP.getInt(Constants.Save.LEVEL, 0);
			getVars().DIFFICULTY = sP.getInt(Constants.Save.DIFFICULTY, 0);
			getVars().DIFFICULTY_BONUS = sP.getInt(Constants.Save.GOLD_BONUS, 0);
			getVars().SCORE = sP.getInt(Constants.Save.SCORE, 0);

			getVars().HITS = sP.getInt(Constants.Save.HITS, 0);
			getVars().SHOTS_FIRED = sP.getInt(Constants.Save.SHOTS, 0);
			getVars().ENEMIES_KILLED = sP.getInt(Constants.Save.KILLS, 0);

			getVars().AMMO_INCREASE = sP.getInt(Constants.Save.AMMO, 0);
			getVars().RELOAD_RATE_INCREASE = sP.getInt(Constants.Save.RELOAD_RATE, 0);
			getVars().FIRE_RATE_INCREASE = sP.getInt(Constants.Save.FIRE_RATE, 0);
			getVars().DAMAGE_INCREASE = sP.getInt(Constants.Save.DAMAGE, 0);

			getVars().WALL_UPGRADES = sP.getInt(Constants.Save.WALL_UPGRADES, 0);
			GameActivity.mWallHpTotal = sP.getInt(Constants.Save.WALL_HP, 0);
			GameActivity.mWallHpLeft = sP.getInt(Constants.Save.WALL_REMAINING, 0);

			GameActivity.isInvincible = false;
			GameActivity.isSharpshooter = false;

			startIntent = new Intent(this, GameActivity.class).putExtra(Constants.Extras.MODE, Constants.Modes.LOADED).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in = R.anim.slide_out_left;
			out = R.anim.slide_in_right;
			break;
		case R.id.cancel:
			// This id belongs only to the two option dialogs, so mDialog is already set when it
			// arrives here.
			mDialog.dismiss();
			break;
		}

		if (startIntent != null) {
			// Closes any open option dialog before the menu finishes. overridePendingTransition
			// comes after startActivity and finish so the chosen pair replaces the default
			// animation.
			if (mDialog != null)
				mDialog.dismiss();

			startActivity(startIntent);
			finish();
			overridePendingTransition(in, out);
		}
	}

	/**
	 * Both accessors fetch their object from the Application on every call instead of keeping it
	 * in a field.
	 */
	private GameVars getVars() {
		return GameVars.getGameVars(getApplication());
	}

	private GameAssets getGameAssets() {
		return GameAssets.getGameAssets(getApplication());
	}

	@Override
	public Engine onLoadEngine() {
		// Fullscreen landscape engine; the policy keeps the 854 by 480 ratio, and touch events are
		// handled on the engine's update thread.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), new Camera(0.0f, 0.0f, CAMERA_WIDTH, CAMERA_HEIGHT));
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);

		return new Engine(engineOptions);
	}

	public void onLoadResources() {
	}

	public Scene onLoadScene() {
		// A one-layer scene with nothing attached; the menu's visible controls live in the Android
		// layout.
		return new Scene(1);
	}

	public void onLoadComplete() {
	}

	/**
	 * The layout holds the menu buttons and the render_surface view that the engine draws into.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.render_surface;
	}

}
