/*
 * Loads the textures and texture regions the game draws, once, into one shared instance reached
 * through getGameAssets. load calls loadAssets only while the loaded flag is false. loadAssets
 * first creates each Texture and records it in a list, then cuts tiled or plain regions out of
 * image files under gfx/ into those textures. Callers read the public texture and region fields
 * directly, and getTextures hands over the recorded list of textures.
 */
package com.valroto.android.defense.entity;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameAssets {
	
	/**
	 * Shared instance, built lazily by getGameAssets and null until the first call.
	 */
	private static GameAssets mAssets;
	
	private static final String DEBUG_TAG = "Stickdefense/GameAssets";
	
	/**
	 * Set only after loadAssets returns, so the work runs once per instance. If loadAssets throws,
	 * the flag stays false and the next load tries again.
	 */
	private boolean mIsLoaded = false;
	
	/**
	 * Every texture created by loadAssets, in creation order, kept so getTextures can hand them
	 * all over in one list.
	 */
	private ArrayList<Texture> mTextures = new ArrayList<Texture>();
	/**
	 * Each public Texture field below pairs with the region cut from it; all stay null until load
	 * has run.
	 */
	public Texture mRiotTexture;
	public TiledTextureRegion mRiotTextureRegion;
	public Texture mSwordTexture;
	public TiledTextureRegion mSwordTextureRegion;
	public Texture mPistolTexture;
	public TiledTextureRegion mPistolTextureRegion;
	public Texture mSmgTexture;
	public TiledTextureRegion mSmgTextureRegion;
	public Texture mJuggernautTexture;
	public TiledTextureRegion mJuggernautTextureRegion;
	public Texture mNinjaTexture;
	public TiledTextureRegion mNinjaTextureRegion;
	public Texture mZombieTexture;
	public TiledTextureRegion mZombieTextureRegion;
	public Texture mTankTexture;
	public TiledTextureRegion mTankTextureRegion;
	public Texture mHelperFiringSniperTexture;
	public TiledTextureRegion mHelperFiringSniperTextureRegion;
	public Texture mHelperFiringSmgTexture;
	public TiledTextureRegion mHelperFiringSmgTextureRegion;
	public Texture mHelperBankerTexture;
	public TiledTextureRegion mHelperBankerTextureRegion;
	public Texture mHelperBuilderTexture;
	public TiledTextureRegion mHelperBuilderTextureRegion;
	public Texture mMainFiringPistolTexture;
	public TiledTextureRegion mMainFiringPistolTextureRegion;
	public Texture mMainFiringDesertEagleTexture;
	public TiledTextureRegion mMainFiringDesertEagleTextureRegion;
	public Texture mMainFiringShotgunTexture;
	public TiledTextureRegion mMainFiringShotgunTextureRegion;
	public Texture mMainFiringSmgTexture;
	public TiledTextureRegion mMainFiringSmgTextureRegion;
	public Texture mMainFiringAkTexture;
	public TiledTextureRegion mMainFiringAkTextureRegion;
	public Texture mMainFiring22Texture;
	public TiledTextureRegion mMainFiring22TextureRegion;
	public Texture mMainFiringSniperTexture;
	public TiledTextureRegion mMainFiringSniperTextureRegion;
	public Texture mMainFiringDragunovTexture;
	public TiledTextureRegion mMainFiringDragunovTextureRegion;
	public Texture mMainFiringRocketTexture;
	public TiledTextureRegion mMainFiringRocketTextureRegion;
	public Texture mWallFullTexture;
	public Texture mWallHalfTexture;
	public Texture mWallQuarterTexture;
	public TextureRegion mWallFullTextureRegion;
	public TextureRegion mWallHalfTextureRegion;
	public TextureRegion mWallQuarterTextureRegion;
	public Texture mBackgroundTexture;
	public TextureRegion mBackground;
	public Texture mZombieBackgroundTexture;
	public TextureRegion mZombieBackground;
	
	public Texture mParallaxSkyBackgroundTexture;
	public TextureRegion mParallaxSkyBackgroundTextureRegion;
	
	private Application mApp;
	
	public GameAssets(Application app)
	{
		this.mApp = app;
	}
	
	/**
	 * Synchronized so concurrent first calls build only one instance. The app argument is used
	 * only by the call that creates the instance and is ignored afterwards.
	 */
	public static synchronized GameAssets getGameAssets(Application app){
        if(GameAssets.mAssets == null){
        	GameAssets.mAssets = new GameAssets(app);
        }
        return GameAssets.mAssets;
    }
	
	/**
	 * Cloning is refused, so clone never yields a second copy of the shared asset holder.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	/**
	 * The context is needed by the region factory to open the asset files. Once loading has
	 * happened, later calls do nothing and ignore the context.
	 */
	public void load(Context context)
	{
		
		if (!mIsLoaded)
		{
			this.loadAssets(context);
			this.mIsLoaded = true;
		}
		
	}
	private void loadAssets(Context context)
	{
		// This is a static factory setting, so every file name below resolves under gfx/, and the
		// setting stays in force for later factory calls elsewhere.
		TextureRegionFactory.setAssetBasePath("gfx/");
		// Clearing first means the list holds exactly the textures created by this run.
		mTextures.clear();
		
		//=======Texture Initialization=================
		
		
		this.mRiotTexture = new Texture(512, 512, TextureOptions.BILINEAR);
		// Each sheet gets its own texture with power-of-two sides, and the image must fit inside
		// it because every region below is placed at 0,0. Riot, juggernaut, sword, pistol, smg,
		// ninja and zombie sheets all use 512 by 512.
		mTextures.add(this.mRiotTexture);
		
		this.mJuggernautTexture = new Texture(512, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mJuggernautTexture);
		
        this.mSwordTexture = new Texture(512, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mSwordTexture);
        
        this.mPistolTexture = new Texture(512, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mPistolTexture);
        
        this.mSmgTexture = new Texture(512, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mSmgTexture);
        
        this.mNinjaTexture = new Texture(512, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mNinjaTexture);
        
        // The tank sheet needs a wider 1024 by 512 texture, the same size used for both
        // backgrounds further down.
        this.mTankTexture = new Texture(1024, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mTankTexture);
        
        this.mZombieTexture = new Texture(512, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mZombieTexture);
        
        // Helper strips hold one row of frames, hence textures only 128 high. The sniper helper
        // gets 1024 wide where the others get 512.
        this.mHelperFiringSniperTexture = new Texture(1024, 128, TextureOptions.BILINEAR);
        mTextures.add(this.mHelperFiringSniperTexture);
        
        this.mHelperFiringSmgTexture = new Texture(512, 128, TextureOptions.BILINEAR);
        mTextures.add(this.mHelperFiringSmgTexture);
        
        this.mHelperBankerTexture = new Texture(512, 128, TextureOptions.BILINEAR);
        mTextures.add(this.mHelperBankerTexture);
        
        this.mHelperBuilderTexture = new Texture(512, 128, TextureOptions.BILINEAR);
        mTextures.add(this.mHelperBuilderTexture);
        
        // The main-character firing textures are created with TextureOptions.DEFAULT, unlike the
        // BILINEAR option used for the enemy, helper and background textures.
        this.mMainFiringPistolTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiringPistolTexture);
        
        this.mMainFiringDesertEagleTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiringDesertEagleTexture);
        
        this.mMainFiringShotgunTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiringShotgunTexture);
        
        this.mMainFiringSmgTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiringSmgTexture);
        
        this.mMainFiringAkTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiringAkTexture);
        
        this.mMainFiring22Texture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiring22Texture);
        
        this.mMainFiringSniperTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiringSniperTexture);
        
        this.mMainFiringDragunovTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiringDragunovTexture);
        
        this.mMainFiringRocketTexture = new Texture(512, 128, TextureOptions.DEFAULT);
        mTextures.add(this.mMainFiringRocketTexture);
        
        // Wall images are tall and narrow, so each gets a 64 by 512 texture.
        this.mWallFullTexture = new Texture(64, 512, TextureOptions.DEFAULT);
        mTextures.add(this.mWallFullTexture);
        
        this.mWallHalfTexture = new Texture(64, 512, TextureOptions.DEFAULT);
        mTextures.add(this.mWallHalfTexture);
        
        this.mWallQuarterTexture = new Texture(64, 512, TextureOptions.DEFAULT);
        mTextures.add(this.mWallQuarterTexture);
        
        this.mBackgroundTexture = new Texture(1024, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mBackgroundTexture);
        
        this.mZombieBackgroundTexture = new Texture(1024, 512, TextureOptions.BILINEAR);
        mTextures.add(this.mZombieBackgroundTexture);
        
        // The sky panorama uses the widest texture here, 2048 by 256.
        this.mParallaxSkyBackgroundTexture = new Texture(2048, 256, TextureOptions.BILINEAR);
        mTextures.add(this.mParallaxSkyBackgroundTexture);
        
		//=======TextureRegion Initialization=================
        
       
        this.mRiotTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mRiotTexture, context, "riot_sprite.png", 0, 0, 5, 4);
        // createTiledFromAsset splits the image into columns by rows equal tiles. The enemy sheets
        // here use 5 columns and 4 rows, giving 20 frames each.
        this.mSwordTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mSwordTexture, context, "sword_sprite.png", 0, 0, 5, 4);
        this.mPistolTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mPistolTexture, context, "pistol_sprite.png", 0, 0, 5, 4);
        this.mSmgTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mSmgTexture, context, "smg_sprite.png", 0, 0, 5, 4);
      
        this.mJuggernautTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mJuggernautTexture, context, "juggernaut_sprite.png", 0, 0, 5, 4);
        this.mNinjaTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mNinjaTexture, context, "ninja_sprite.png", 0, 0, 5, 4);
        // The zombie sheet is 4 by 4, giving 16 frames, and the tank sheet is 4 by 1, giving 4
        // frames.
        this.mZombieTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mZombieTexture, context, "zombie_sprite.png", 0, 0, 4, 4);
        this.mTankTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mTankTexture, context, "tank_sprite.png", 0, 0, 4, 1);
        
        // Helper and main firing strips are each a single row of 7 tiles.
        this.mHelperFiringSniperTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mHelperFiringSniperTexture, context, "helper_sniper_firing.png", 0, 0, 7, 1);
        this.mHelperFiringSmgTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mHelperFiringSmgTexture, context, "helper_smg_firing.png", 0, 0, 7, 1);
        this.mHelperBankerTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mHelperBankerTexture, context, "helper_banker.png", 0, 0, 7, 1);
        this.mHelperBuilderTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mHelperBuilderTexture, context, "helper_builder.png", 0, 0, 7, 1);
         
        this.mMainFiringPistolTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mMainFiringPistolTexture, context, "main_pistol_firing.png", 0, 0, 7, 1);
        this.mMainFiringDesertEagleTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mMainFiringDesertEagleTexture, context, "main_desert_eagle_firing.png", 0, 0, 7, 1);
        this.mMainFiringShotgunTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mMainFiringShotgunTexture, context, "main_shotgun_firing.png", 0, 0, 7, 1);
        this.mMainFiringSmgTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mMainFiringSmgTexture, context, "main_smg_firing.png", 0, 0, 7, 1);
        this.mMainFiringAkTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mMainFiringAkTexture, context, "main_ak_firing.png", 0, 0, 7, 1);
        this.mMainFiring22TextureRegion = TextureRegionFactory.createTiledFromAsset(this.mMainFiring22Texture, context, "main_22_firing.png", 0, 0, 7, 1);
        this.mMainFiringSniperTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mMainFiringSniperTexture, context, "main_sniper_firing.png", 0, 0, 7, 1);
        this.mMainFiringDragunovTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mMainFiringDragunovTexture, context, "main_dragunov_firing.png", 0, 0, 7, 1);
        
        // Backgrounds, the sky and the walls are plain untiled regions, each read from its own
        // file into the origin of its own texture.
        this.mBackground = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, context, "main_bg_no_sky.png", 0, 0);
        this.mZombieBackground = TextureRegionFactory.createFromAsset(this.mZombieBackgroundTexture, context, "zombie_bg.png", 0, 0);
        
        this.mParallaxSkyBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mParallaxSkyBackgroundTexture, context, "sky_panorama.png", 0, 0);
        
        this.mWallFullTextureRegion = TextureRegionFactory.createFromAsset(this.mWallFullTexture, context, "wall_full.png", 0, 0);
        this.mWallHalfTextureRegion = TextureRegionFactory.createFromAsset(this.mWallHalfTexture, context, "wall_half.png", 0, 0);
        this.mWallQuarterTextureRegion = TextureRegionFactory.createFromAsset(this.mWallQuarterTexture, context, "wall_quarter.png", 0, 0);
        
        
       
	}
	
	/**
	 * Returns the live list, not a copy. It is empty until load has run.
	 */
	public ArrayList<Texture> getTextures()
	{
		return this.mTextures;
	}
	
	public boolean isLoaded()
	{
		return mIsLoaded;
	}
	
}
