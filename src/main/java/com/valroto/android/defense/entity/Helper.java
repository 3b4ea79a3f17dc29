package com.valroto.android.defense.entity;

import android.content.Context;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * This class is an animated sprite whose type (SNIPER, SMG, BANKER, BUILDER) picks which base
 * stats are set. mModifier scales those stats exponentially, one level at a time.
 */
public class Helper extends AnimatedSprite {

	// ===========================================================
	// Constants
	// ===========================================================
	/**
	 * Sniper ID
	 */
	public static final int SNIPER = 0;
	/**
	 * SMG ID
	 */
	public static final int SMG = 1;
	/**
	 * Banker ID
	 */
	public static final int BANKER = 2;
	/**
	 * Builder ID
	 */
	public static final int BUILDER = 3;

	/**
	 * Base sniper latency in milliseconds. This value reflects the number of
	 * milliseconds between automatic shots. The lower this value, the faster
	 * a sniper will shoot.
	 */
	private static final int BASE_SNIPER_LATENCY = 4000;
	/**
	 * Base SMG latency in milliseconds. This value reflects the number of
	 * milliseconds between automatic shots. The lower this value, the faster
	 * a SMG will shoot.
	 */
	private static final int BASE_SMG_LATENCY = 750;
	/**
	 * This value refers to the base number of repair points dealt each repair,
	 * as timed by {@link #BASE_BUILDER_LATENCY}.
	 */
	private static final int BASE_REPAIR_POINTS = 1;
	/**
	 * This value refers to the latency in milliseconds between repairs for the
	 * builder helper.
	 */
	private static final int BASE_BUILDER_LATENCY = 2000;
	/**
	 * This value refers to the base money modifier of a banker helper.
	 */
	private static final float BASE_MONEY_MODIFIER = 1;
	/**
	 * This value refers to the base sniper damage.
	 */
	private static final int BASE_SNIPER_DAMAGE = 175;
	/**
	 * This value refers to the base SMG damage.
	 */
	private static final int BASE_SMG_DAMAGE = 10;
	


	// ===========================================================
	// Fields
	// ===========================================================
	/**
	 * This value is the relative modifier to the base values of specific helper
	 * types. The higher this value, the more powerful the helper.
	 */
	private int mModifier;
	/**
	 * This field in milliseconds refers to the last time an action was performed
	 * by this helper.
	 */
	private long mLastActionPerformedInMillis;
	/**
	 * This value represents the type of helper this object represents.
	 */
	private int mType;
	/**
	 * This value represents the price of the helper.
	 */
	private int mCost;
	/**
	 * This value represents the {@link String} description of the helper.
	 */
	private String mDescription = "";
	/**
	 * This value represents the custom name for this current helper.
	 */
	private String mName = "";
	/**
	 * This flag represents the current enabled status of this helper. If the current
	 * value of mIsEnabled is true, then the helper will be displayed on the screen.
	 */
	private boolean mIsEnabled = false;
	/**
	 * This flag represents the current puchased state of the helper this object represents.
	 */
	private boolean mIsPurchased = false;
	/**
	 * This integer field represents the base damage to a helper. It is
	 * used to generate varying damage points in
	 * {@link #getModifiedDamage()}.
	 */
	private int mDamage;
	/**
	 * This integer field represents the base repair points to a helper. It is
	 * used to generate varying repair points in
	 * {@link #getModifiedRepairPoints()}.
	 */
	private int mRepairPoints;
	/**
	 * This integer field represents the base latency in milliseconds of how
	 * often a helper will perform its core function.
	 */
	private int mLatency;
	/**
	 * This field represents the base money modifier for a banker helper.
	 */
	private float mMoneyModifier;
	/**
	 * This value represents the resource ID of the icon for this particular helper.
	 */
	private int mIconResId;
	/**
	 * This flag represents whether the helper has been created with a texture.
	 */
	private boolean mHasTexture = false;
	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * This constructor creates a helper that does not exist on the screen,
	 * given it does not have a texture.
	 * 
	 * @param type
	 * @param description
	 * @param name
	 * @param cost
	 * @param isPurchased
	 * @param isEnabled
	 * @param iconResId
	 */
	public Helper(final int type, final String description, final String name,
					final int cost, final boolean isPurchased, final boolean isEnabled, final int iconResId) {
		// This builds the sprite on a 2x2 texture with a single 1x1 tile, so a helper can hold its
		// stats without a real texture region. hasTexture() reports false for it.
		super(0, 0, new TiledTextureRegion(new Texture(2, 2), 0, 0, 1, 1, 1, 1));
		mHasTexture = false;
		init(type, description, name, cost, isPurchased, isEnabled, iconResId);
	}
	
	/**
	 * This constructor creates a new helper object with a texture for usage
	 * on the screen for gameplay purposes.
	 * 
	 * @param context
	 * @param pX
	 * @param pY
	 * @param pTextureRegion
	 * @param type
	 * @param description
	 * @param name
	 * @param cost
	 * @param isPurchased
	 * @param isEnabled
	 * @param iconResId
	 */
	public Helper(final Context context, final float pX, final float pY, final TiledTextureRegion pTextureRegion, final int type,
					final String description, final String name, final int cost, final boolean isPurchased, final boolean isEnabled, final int iconResId) {
		super(pX, pY, pTextureRegion);
		mHasTexture = true;
		init(type, description, name, cost, isPurchased, isEnabled, iconResId);
	}
	
	private void init(final int type, final String description, final String name,
					final int cost, final boolean isPurchased, final boolean isEnabled, final int iconResId) {
		mDescription = description;
		mName = name;
		mType = type;
		mCost = cost;
		mIsPurchased = isPurchased;
		mIsEnabled = isEnabled;
		mIconResId = iconResId;
		// Only the fields for the given type are set; the rest stay 0. A banker therefore has
		// damage 0 and latency 0, and an unknown type has all stats at 0.
		switch(type)
		{
			case SNIPER:
				mDamage = BASE_SNIPER_DAMAGE;
				mLatency = BASE_SNIPER_LATENCY;
				break;
			case SMG:
				mDamage = BASE_SMG_DAMAGE;
				mLatency = BASE_SMG_LATENCY;
				break;
			case BANKER:
				mMoneyModifier = BASE_MONEY_MODIFIER;
				break;
			case BUILDER:
				mRepairPoints = BASE_REPAIR_POINTS;
				mLatency = BASE_BUILDER_LATENCY;
				break;
		}
		// Visibility follows mIsEnabled from the start, and setEnabled() keeps the two in step.
		this.setVisible(mIsEnabled);
	}

	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	/**
	 * Runs the action animation of this helper, with a frame speed
	 * depending on its type, and records the time of the action.
	 * 
	 * @param timeInMillis
	 * 				Use {@link System#currentTimeMillis()} to insert the proper time
	 * 				reference.
	 */
	public void performAction(final long timeInMillis) {
		// The animation plays tiles 0-6 once, with every frame the same length. The whole action
		// takes 7 * frameDuration: 140 ms for an SMG, 350 ms for the other known types and 875 ms
		// for an unknown type.
		final long[] pFrameDuration = new long[7];
		long frameDuration = 125;
		switch(getType())
		{
			case SNIPER:
				frameDuration = 50;
				break;
			case SMG:
				frameDuration = 20;
				break;
			case BANKER:
				frameDuration = 50;
				break;
			case BUILDER:
				frameDuration = 50;
				break;
		}
		for(int i = 0;i < pFrameDuration.length;i++)
		{
			pFrameDuration[i] = frameDuration;
		}
		animate(pFrameDuration, 0, 6, false);
		// This stores the caller's time, not the clock, and getLastActionPerformedTimeInMillis()
		// returns it.
		this.setActionPerformedTime(timeInMillis);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	/**
	 * This helper damage value is modified by the modifier field,
	 * and will return the modified damage.
	 * 
	 * @return
	 * 			The modified helper damage
	 */
	public int getModifiedDamage() {
		// Each modifier level multiplies damage by 1.13, and the result is truncated. Example: a
		// sniper at modifier 3 deals (int)(175 * 1.442897) = 252. A negative modifier lowers it.
		return (int) (mDamage * Math.pow(1.13, mModifier));
	}

	/**
	 * This helper repair points value is modified by the modifier field,
	 * and will return the modified number of repair points.
	 * 
	 * @return
	 * 			The modified number of helper repair points.
	 */
	public int getModifiedRepairPoints() {
		// The base of 1 stays at 1 until 1.13^m reaches 2, which happens at modifier 6 (2.08). A
		// negative modifier truncates to 0.
		return (int)(mRepairPoints * Math.pow(1.13, mModifier));
	}

	/**
	 * The money modifier of a banker, increased by the {@link #mModifier}.
	 * 
	 * @return
	 * 			The modified money factor
	 */
	public double getModifiedMoneyFactor() {
		// This value is not truncated, so a banker at modifier 2 returns 1.2769.
		return (mMoneyModifier * Math.pow(1.13, mModifier));
	}

	/**
	 * Dictates how long between actions this helper will perform. The lower this number is,
	 * the faster this helper will perform its particular action. The base value
	 * for the amount of time is modified by the {@link #mModifier}.
	 * 
	 * @return
	 * 			The modified latency of helper action in milliseconds.
	 */
	public int getActionLatencyInMillis() {
		// Each level multiplies latency by 0.87, and the result is truncated. Example: an SMG at
		// modifier 3 waits (int)(750 * 0.658503) = 493 ms. At modifier 48 an SMG reaches 0.
		return (int)(mLatency * Math.pow(0.87, mModifier));
	}
	
	/**
	 * Returns the cost of the helper, as stored in the {@link #mCost} field.
	 * 
	 * @return
	 * 			The base value of the helper cost
	 */
	public int getCost() {
		return mCost;
	}
	
	/**
	 * Returns the String representation of the name of this helper, as
	 * stored in the {@link #mName} field.
	 * 
	 * @return
	 * 			The helper's mName field
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Returns the description of a particular helper, as stored in the
	 * {@link #mDescription} field.
	 * 
	 * @return
	 * 			The description of the helper
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Returns the type of this helper, as stored in the {@link #mType} field.
	 * 
	 * @return
	 * 			The type based on the {@link #SNIPER}, {@link #SMG}, {@link #BANKER},
	 * 			or {@link #BUILDER} values of this class.
	 */
	public int getType() {
		return mType;
	}

	/**
	 * Sets the cost of the helper.
	 * 
	 * @param cost
	 * 			The base cost of the helper type. 
	 */
	public void setCost(int cost) {
		mCost = cost;
	}

	/**
	 * This sets the custom name of the current helper.
	 * 
	 * @param name
	 * 			The new display name of the helper.
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * This will set the base latency for the helper.
	 * 
	 * @param latencyInMillis
	 * 			The latency in milliseconds between recurrences of the helpers action.
	 */
	public void setBaseLatency(int latencyInMillis) {
		// This replaces the type default, and getActionLatencyInMillis() still scales the new
		// value by the modifier.
		mLatency = latencyInMillis;
	}

	/**
	 * Sets the base damage for an action.
	 * 
	 * @param damage
	 * 			The new base damage of this helper
	 */
	public void setBaseDamage(int damage) {
		mDamage = damage;
	}

	/**
	 * Sets the purchase status of this helper object.
	 * 
	 * @param isPurchased
	 * 			A new purchase status that will be stored in {@link #mIsPurchased}
	 */
	public void setPurchased(boolean isPurchased) {
		mIsPurchased = isPurchased;
	}
	
	/**
	 * Sets the current {@link #mModifier} for the help object.
	 * 
	 * @param modifier
	 * 			The new modifier that will be stored in the {@link #mModifier} field.
	 */
	public void setModifier(int modifier) {
		// There is no range check, so a negative modifier weakens every scaled stat.
		mModifier = modifier;
	}
	
	/**
	 * This is the counterpart function to {@link #getLastActionPerformedTimeInMillis()},
	 * which returns the last time the action function was called.
	 * 
	 * @param timeInMillis
	 * 			A time in milliseconds to set for the last action performed.
	 */
	public void setActionPerformedTime(final long timeInMillis) {
		mLastActionPerformedInMillis = timeInMillis;
	}
	
	/**
	 * This call will dictate if the current helper object will appear on 
	 * the screen or not.
	 * 
	 * @param isEnabled
	 * 			Sets the status of isEnabled for this helper.
	 */
	public void setEnabled(boolean isEnabled) {
		mIsEnabled = isEnabled;
		this.setVisible(mIsEnabled);
	}
	
	/**
	 * Sets the icon resource id of this helper.
	 * 
	 * @param iconResId
	 * 			The drawable resource id to set the helper to.
	 */
	public void setIconResId(final int iconResId) {
		mIconResId = iconResId;
	}
	
	/**
	 * Increments the current {@link #mModifier} by one increment, making the
	 * helper action execute slightly faster, or for a greater amount depending
	 * on which helper is being dealt with.
	 */
	public void incrementModifier() {
		// There is no upper bound, and each step multiplies damage, repair points and money factor
		// by 1.13 and latency by 0.87.
		mModifier++;
	}
	
	/**
	 * Use this function to decrement the {@link #mModifier} field. This
	 * will cripple the power of a helper.
	 */
	public void decrementModifier() {
		// This may go below zero, which shrinks damage and raises latency.
		mModifier--;
	}
	
	/**
	 * This call will return the purchased status of the current helper object.
	 * 
	 * @return
	 * 			{@code true} if this helper has been purchased, and {@code false}
	 * 			if it hasn't.
	 */
	public boolean isPurchased() {
		return mIsPurchased;
	}
	
	/**
	 * This call will determine whether the currently running helper is visibly
	 * present in the game.
	 * 
	 * @return
	 * 			Returns {@code false} if the mIsEnabled field is false,
	 * 			{@code true} otherwise.
	 */
	public boolean isEnabled() {
		return mIsEnabled;
	}
	
	/**
	 * Determines if this is a {@link #BUILDER} type helper.
	 * 
	 * @return
	 * 			Returns {@code true} if the current helper is a builder helper, and {@code false}
	 * 			otherwise.
	 */
	public boolean isBuilder() {
		return (mType == BUILDER);
	}
	
	/**
	 * Determines if this is a {@link #SNIPER} type helper.
	 * 
	 * @return
	 * 			Returns {@code true} if the current helper is a sniper helper, {@code false}
	 * 			if not.
	 */
	public boolean isSniper() {
		return (mType == SNIPER);
	}
	
	/**
	 * Determines if this is a {@link #SMG} type helper.
	 * 
	 * @return
	 * 			Returns {@code true} if the current helper is a SMG helper, {@code false}
	 * 			if not.
	 */
	public boolean isSmg() {
		return (mType == SMG);
	}
	
	/**
	 * Determines if this is a {@link #BANKER} type helper.
	 * 
	 * @return
	 * 			Returns {@code true} if the current helper is a banker helper, {@code false}
	 * 			if not.
	 */
	public boolean isBanker() {
		return (mType == BANKER);
	}
	
	/**
	 * Returns the {@link #mModifier}, which scales the damage, repair points,
	 * money factor and latency of this helper.
	 * 
	 * @return
	 * 			The current modifier of the current helper.
	 */
	public int getModifier() {
		return mModifier;
	}
	
	/**
	 * Returns a timestamp in milliseconds representing the last time {@link #performAction(long)}
	 * was called.
	 * 
	 * @return
	 * 			A timestamp in milliseconds of the last action procedure.
	 */
	public long getLastActionPerformedTimeInMillis() {
		return mLastActionPerformedInMillis;
	}
	
	/**
	 * Indicates whether this helper was created with a texture, or without
	 * one as a generic helper object.
	 * 
	 * @return
	 * 			{@code true} if the helper was created with a texture.
	 */
	public boolean hasTexture() {
		return mHasTexture;
	}

	public int getIconResId() {
		return mIconResId;
	}

}
