package com.valroto.android.defense.entity;

import com.valroto.android.defense.utility.Constants;

import java.io.Serializable;

/**
 * Serializable and Cloneable. Every field is a primitive or a String, so the shallow copy from
 * clone() shares only immutable Strings with the original.
 */
public class Weapon implements Serializable, Cloneable {
    private final static String DEBUG_TAG = "Stickdefense/Main";
    private static final long serialVersionUID = 1L;
    private int              mLatencyInMillis;
    private int              mReloadTimeInMillis; 
    private int              mDamage;
    private int              mAmmoTotal;
    private int              mAmmoRemaining;
    private int              mCost;
    private int              mTextureType;
    private int              mDamageModifier;
    private int              mLatencyModifier;
    private int              mReloadTimeModifier;
    private int              mAmmoModifier;
	private boolean          mIsPurchased;
	private boolean          mIsAutomatic;
	private String           mName            = "";
	private String           mDescription     = "";
	private String           mWeaponClassType;
	private int              mBaseAmmoCount;
	
	/**
	 * Constructor:
	 * 
	 * @param name
	 *            - The name of the weapon
	 * @param latencyInMillis
	 *            - Time between fire in milliseconds
	 * @param reloadtimeInMillis
	 *            - Time taken to reload in milliseconds
	 * @param damage
	 *            - The damage that the weapon deals
	 * @param ammoTotal
	 *            - The maximum amount of ammo
	 * @param textureType
	 *            - The bullet texture to use
	 * @param cost
	 *            - The initial cost of the weapon
	 * @param description
	 *            - The description of the weapon
	 * @param weaponClassType
	 *            - The weapon class type (ie SMG)
	 * @param isPurchased
	 *            - Whether or not the user has purchased the weapon
	 * @param isAutomatic
	 *            - Whether the weapon is automatic 
	 */
	public Weapon(String name, int latencyInMillis, int reloadtimeInMillis, int damage,
			int ammoTotal, int textureType, int cost, String description,
			String weaponClassType,  boolean isPurchased, boolean isAutomatic) {

		this.mName = name;
        this.mLatencyInMillis = latencyInMillis;
        this.mReloadTimeInMillis = reloadtimeInMillis;
		this.mDamage = damage;
		this.mAmmoTotal = ammoTotal;
		// A new weapon starts full. The unmodified total is also kept in mBaseAmmoCount, and
		// setModifiers scales from that.
		this.mAmmoRemaining = mAmmoTotal;
		this.mCost = cost;
		this.mTextureType = textureType;
		this.mIsPurchased = isPurchased;
		this.mIsAutomatic = isAutomatic;
		this.mWeaponClassType = weaponClassType;
		this.mDescription = description;
		this.mBaseAmmoCount = mAmmoTotal;
	}

	/**
	 * Sets weapon modifiers; negative values are ignored
	 * @param ammoModifier
	 * @param damageModifier
	 * @param latencyModifier
	 * @param reloadTimeModifier
	 */
	public void setModifiers(int ammoModifier, int damageModifier, 
	        int latencyModifier, int reloadTimeModifier ) {
	    
	    // Each negative argument leaves its modifier unchanged. Ammo is recomputed only when
	    // ammoModifier is zero or more.
	    if (damageModifier >= 0) mDamageModifier = damageModifier;
	    if (latencyModifier >= 0) mLatencyModifier = latencyModifier;
	    if (reloadTimeModifier >= 0) mReloadTimeModifier = reloadTimeModifier;
	    if (ammoModifier >= 0)   mAmmoModifier = ammoModifier;
	    
        // Always scales from mBaseAmmoCount, so repeated calls do not compound. For example, base
        // 30 and modifier 5 give 30 * 1.08^5 = 44.07, truncated to 44. Remaining is set along with
        // total, so applying modifiers also refills the weapon.
        if (ammoModifier >= 0) mAmmoRemaining = (int) (mBaseAmmoCount*Math.pow( 1.08, mAmmoModifier));
        
        if (ammoModifier >= 0) mAmmoTotal = (int) (mBaseAmmoCount*Math.pow( 1.08, mAmmoModifier));
		
	}

	/**
	 * @return the name of the weapon
	 */
	public String getName() {
		return mName;
	}

    /**
     * @return the latency of weapon in millis
     */
    public int getRawLatencyInMillis() {
        return mLatencyInMillis;
    }
    
    /**
     * @return the realod time of weapon in millis
     */
    public int getRawReloadTimeInMillis() {
        return mReloadTimeInMillis;
    }

	/**
	 * @return the damage
	 */
	public int getRawDamage() {
		return mDamage;
	}

	/**
	 * @return the ammoRemaining
	 */
	public int getAmmoRemaining() {
		return mAmmoRemaining;
	}

	/**
	 * @return the ammoTotal
	 */
	public int getAmmoTotal() {
		return mAmmoTotal;
	}

	/**
	 * @return the texture type
	 */
	public int getTextureType() {
		return mTextureType;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @return the cost
	 */
	public int getCost() {
		return mCost;
	}

	/**
	 * @return the weapon class type
	 */
	public String getWeaponClassType() {
		return mWeaponClassType;
	}

	
	/**
	 * @param state
	 *            whether or not the weapon is purchased
	 */
	public void setPurchased(boolean state) {
		mIsPurchased = state;
	}

	/**
	 * @param ammoRemaining
	 *            the ammoRemaining to set
	 */
	public void setAmmoRemaining(int ammoRemaining) {
		// Not clamped to mAmmoTotal or to zero.
		this.mAmmoRemaining = ammoRemaining;
	}

	/**
	 * @param ammoTotal
	 *            the ammoTotal to set
	 */
	public void setAmmoTotal(int ammoTotal) {
		this.mAmmoTotal = ammoTotal;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * @param cost
	 *            the cost to set
	 */
	public void setCost(int cost) {
		this.mCost = cost;
	}

	/**
	 * @return if the weapon has been purchased
	 */
	public boolean isPurchased() {
		return mIsPurchased;
	}

	/**
	 * @return the isAutomatic
	 */
	public boolean isAutomatic() {
		return mIsAutomatic;
	}

	/**
	 * @param ammoRateModifier the ammoRateModifier to set
	 */
	public void setAmmoModifier(int ammoRateModifier) {
		// Only stores the value. Ammo counts change on the next setModifiers call.
		this.mAmmoModifier = ammoRateModifier;
	}

	/**
	 * @param damageModifier the damageModifier to set
	 */
	public void setDamageModifier(int damageModifier) {
		this.mDamageModifier = damageModifier;
	}

	/**
	 * @param latencyModifier the latencyModifier to set
	 */
	public void setLatencyModifier(int latencyModifier) {
		this.mLatencyModifier = latencyModifier;
	}

	/**
	 * @param reloadTimeModifier the reloadTimeModifier to set
	 */
	public void setReloadTimeModifier(int reloadTimeModifier) {
		this.mReloadTimeModifier = reloadTimeModifier;
	}

	/**
	 * @param isAutomatic the isAutomatic to set
	 */
	public void setAutomatic(boolean isAutomatic) {
		this.mIsAutomatic = isAutomatic;
	}

	/**
	 * @return the latency based on mLatencyModifier 
	 */
	public int getModifiedLatencyInMillis() {
		// Each level cuts latency by 8%. For example, 500 ms at modifier 3 gives 500 * 0.92^3 =
		// 389.3, truncated to 389. Modifier 0 returns the raw value.
		return (int) (mLatencyInMillis* Math.pow(.92, mLatencyModifier));
	}

	/**
	 * @return the reload time based on mReloadTimeModifier
	 */
	public int getModifiedReloadTimeInMillis() {
		return (int) (mReloadTimeInMillis*Math.pow( .92, mReloadTimeModifier));
	}

	/**
	 * @return the damage based on mDamageModifier
	 */
	public int getModifedDamage() {
		// Each level adds 8% damage. For example, 10 at modifier 5 gives 14.69, truncated to 14.
		return (int) (mDamage*Math.pow( 1.08, mDamageModifier));
	}
	
	/**
	 * @return the baseline ammo count of the gun without modifiers
	 */
	public int getBaseAmmoCount() {
	    return mBaseAmmoCount;
	}

	/**
	 * Reduces the ammo count by 1
	 */
	public void decrementAmmo() {
		// Never goes below zero. Calls at zero do nothing.
		if (mAmmoRemaining > 0)
			mAmmoRemaining--;
	}
	
	@Override
	public Weapon clone() {
	    
        Weapon copy = null;

        try {
            // Cannot throw, because the class implements Cloneable, so copy is never null here.
            copy = (Weapon) super.clone();
         } catch (CloneNotSupportedException e) {
         }
        
        

        return copy;
	}

	/**
	 * Increases ammunition count up to a maximum
	 * 
	 * @return true if already max
	 */
	public boolean incrementAmmo() {
		// Returns true only when remaining was already at or above the total before this call. For
		// example, 29/30 becomes 30 and returns false. The next call changes nothing and returns
		// true.
		int oldValue = mAmmoRemaining;
		if (mAmmoRemaining < mAmmoTotal)
			mAmmoRemaining++;
		return oldValue >= mAmmoTotal;
	}

	public boolean canIncrementAmmo()
	{
		return mAmmoRemaining < mAmmoTotal;
	}
	
	public boolean canDecrementAmmo()
	{
		return mAmmoRemaining > 0;
	}
	
	public void setAmmoToFull()
	{
		mAmmoRemaining = mAmmoTotal;
	}
	
	/**
	 * @param damage value to override the default damage
	 */
	public void setDamage(int damage) {
		this.mDamage = damage;
	}

	/**
	 * @param textureType to set
	 */
	public void setTextureType(int textureType) {
		this.mTextureType = textureType;
	}

	/**
	 * @param weaponClass the weaponClass to set
	 */
	public void setWeaponClassType(String weaponClass) {
		this.mWeaponClassType = weaponClass;
	}

	/**
	 * @param latencyInMillis time between fire in milliseconds
	 */
	public void setLatencyInMillis(int latencyInMillis) {
		this.mLatencyInMillis = latencyInMillis;
	}
	
	/**
	 * @param reloadInMillis the reload time to set
	 */
	public void setReloadTimeInMillis(int reloadInMillis) {
	    mReloadTimeInMillis = reloadInMillis;
	}

	/**
	 * @param ammoCount the ammoCount to set
	 */
	public void setBaselineAmmo(int ammoCount) {
		// Does not touch mAmmoTotal or mAmmoRemaining until setModifiers runs with ammoModifier >=
		// 0.
		this.mBaseAmmoCount = ammoCount;
	}
	
	/**
	 * Exact, case-sensitive match. A null class type throws NullPointerException.
	 */
	public boolean isPistol(){ return mWeaponClassType.equals(Constants.Weapons.ClassType.PISTOL);}
	public boolean isShotgun(){ return mWeaponClassType.equals(Constants.Weapons.ClassType.SHOTGUN);}
	public boolean isSmg(){ return mWeaponClassType.equals(Constants.Weapons.ClassType.SMG); }
	public boolean isSniper(){ return mWeaponClassType.equals(Constants.Weapons.ClassType.SNIPER); }
	public boolean isAssaultRifle(){ return mWeaponClassType.equals(Constants.Weapons.ClassType.ASSAULT_RIFLE); }
	public boolean isSpecial(){ return mWeaponClassType.equals(Constants.Weapons.ClassType.SPECIAL); }
}
