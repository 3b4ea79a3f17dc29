package com.valroto.android.defense.entity;

import android.app.Activity;
import android.content.Context;

import com.valroto.android.defense.GameActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * This class is an enemy unit whose type sets its hp, payouts, attack strength, range and speed.
 * Its health bar is a child rectangle with four outline lines that fades in when the figure is
 * hit.
 */
@SuppressWarnings("unused")
public class StickFigure extends AnimatedSprite {

	/**
	 * Constants
	 */

	public static final String DEBUG_TAG = "StickDefensePaid/StickFigure";

	/**
	 * ZOMBIE lies outside 0-6. The ids here differ from Helper's: SMG is 2 here and 1 there.
	 */
	public static final int ZOMBIE = 100;

	public static final int SWORDSMAN = 0;
	public static final int PISTOL = 1;
	public static final int SMG = 2;
	public static final int NINJA = 3;
	public static final int TANK = 4;
	public static final int RIOT = 5;
	public static final int JUGGERNAUT = 6;

	/**
	 * This value is static and shared by every stick figure. Each constructor call recomputes it
	 * as 0.9^DIFFICULTY, and reset() reuses whatever value was set last. Example: at difficulty 2
	 * it is 0.81, so a swordsman pays (int)(27 * 0.81) = 21 per kill.
	 */
	private static double DIFFICULTY_MODIFIER;

	private static final int DECREMENT = 257;

	private static final int INCREMENT = 1 << 8;

	/**
	 * Fields
	 */
	@SuppressWarnings("hiding")
	private Context mContext;

	/**
	 * moneyPerClick is paid for each non-lethal tap hit, and moneyPerKill feeds the score on a tap
	 * kill.
	 */
	public int moneyPerClick, moneyPerKill;

	public int mType; // type of stick figure

	public float mCurrentHp;
	public float mStartingHp;

	public int mSpeed = 5; // speed of stick figure

	public int mAttackRange = 1; // attack range

	public float xPos; // x coordinate of stick figure

	public float yPos; // y coordinate of stick figure

	// Healthbar
	private float mBarLeft;

	private float mBarWidth;

	private float mBarRight;

	private float mBarTop;

	private float mBarHeight;

	private float mBarBottom;

	private int attackStrength = 0; // variable to determine how much damage the
									// stickfigure deals to the player

	private Rectangle mHealthBar;

	private Line mTopLine;

	private Line mLeftLine;

	private Line mBottomLine;

	private Line mRightLine;

	private boolean mIsAttacking = false; // the stickfigure is attacking

	private boolean mIsActive = false;

	private boolean mIsRecycled = false;

	private Timer mHealthTimer;

	private IOnStickFigureTouched listener;

	public interface IOnStickFigureTouched {
		public void pwned(StickFigure stickFigure, boolean inflict_damage);

		public void incrementMoney(int money);

	}

	/**
	 * Generates a stickfigure unit whose stats depend on which faction
	 * specified.
	 * 
	 * @param context
	 * @param pX
	 * @param pY
	 * @param pTextureRegion
	 * @param faction
	 */
	public StickFigure(Context context, float pX, float pY,
			TiledTextureRegion pTextureRegion, int faction) {
		super(pX, pY, pTextureRegion);
		mContext = context;
		Random rand = new Random();
		// This must be computed before the switch, because every moneyPerKill below reads it.
		DIFFICULTY_MODIFIER = Math.pow(0.9, getVars().DIFFICULTY);
		this.xPos = pX;
		this.yPos = pY;
		this.mType = faction;

		switch (faction) {
		case SWORDSMAN:
			mCurrentHp = 18;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 1;
			moneyPerKill = (int) (27.0 * DIFFICULTY_MODIFIER);
			attackStrength = 1;
			mAttackRange = 0;
			// nextInt(n) + m gives m to m + n - 1, so swordsman speed is 8 to 13.
			mSpeed = rand.nextInt(6) + 8;
			break;
		case PISTOL:
			mCurrentHp = 27;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 1;
			moneyPerKill = (int) (35.0 * DIFFICULTY_MODIFIER);
			attackStrength = 3;
			mAttackRange = rand.nextInt(300) + 100;
			mSpeed = rand.nextInt(10) + 10;
			break;
		case SMG:
			mCurrentHp = 54;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 3;
			moneyPerKill = (int) (68.0 * DIFFICULTY_MODIFIER);
			attackStrength = 2;
			mAttackRange = rand.nextInt(300) + 200;
			mSpeed = rand.nextInt(10) + 10;
			break;
		case NINJA:
			mCurrentHp = 400;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 5;
			moneyPerKill = (int) (120.0 * DIFFICULTY_MODIFIER);
			attackStrength = 10;
			mAttackRange = 0;
			mSpeed = rand.nextInt(16) + 16;
			break;
		case TANK:
			mCurrentHp = 5000;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 3;
			moneyPerKill = (int) (400.0 * DIFFICULTY_MODIFIER);
			attackStrength = 50;
			mAttackRange = rand.nextInt(200) + 200;
			mSpeed = rand.nextInt(2) + 3;
			break;
		case RIOT:
			mCurrentHp = 2000;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 5;
			moneyPerKill = (int) (180.0 * DIFFICULTY_MODIFIER);
			attackStrength = 4;
			mAttackRange = rand.nextInt(200) + 100;
			mSpeed = rand.nextInt(4) + 4;
			break;
		case JUGGERNAUT:
			mCurrentHp = 4000;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 10;
			moneyPerKill = (int) (250.0 * DIFFICULTY_MODIFIER);
			attackStrength = 3;
			mAttackRange = rand.nextInt(300) + 200;
			mSpeed = rand.nextInt(10) + 10;
			break;
		case ZOMBIE:
			mCurrentHp = 24;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 1;
			moneyPerKill = (int) (20.0 * DIFFICULTY_MODIFIER);
			attackStrength = 1;
			mAttackRange = 0;
			mSpeed = rand.nextInt(5) + 3;
			break;
		default:
			mCurrentHp = 18;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 1;
			moneyPerKill = (int) (16.0 * DIFFICULTY_MODIFIER);
			attackStrength = 1;
			mAttackRange = 0;
			mSpeed = rand.nextInt(10) + 10;
			break;
		}
		// This is the reference for the health bar ratio. Only setZombieModifier changes it later.
		mStartingHp = mCurrentHp;

		// ZOMBIE and TANK loop a 4-frame walk (tiles 0-3). Every other type loops 7 frames (tiles
		// 0-6).
		if (mType == ZOMBIE || mType == TANK) {
			animate(new long[] { 125, 125, 125, 125 }, 0, 3, true);
		} else {
			animate(new long[] { 125, 125, 125, 125, 125, 125, 125 }, 0, 6,
					true);
		}
		// Healthbar initialization
		mBarLeft = getWidth() / 8;
		mBarWidth = 3 * getWidth() / 4;
		mBarRight = mBarLeft + mBarWidth;
		mBarTop = getHeight() / 10;
		mBarHeight = 8;
		mBarBottom = mBarTop + mBarHeight;
		mHealthBar = new Rectangle(mBarLeft, mBarTop, mBarWidth, mBarHeight);
		mHealthBar.setColor(1, 0, 0, 0.8f);
		mTopLine = new Line(mBarLeft, mBarTop, mBarRight, mBarTop);
		mTopLine.setLineWidth(2f);
		mTopLine.setColor(0, 0, 0);
		attachChild(mHealthBar);
		attachChild(mTopLine);
		mLeftLine = new Line(mBarLeft, mBarTop, mBarLeft, mBarBottom);
		mLeftLine.setLineWidth(2f);
		mLeftLine.setColor(0, 0, 0);
		attachChild(mLeftLine);
		mBottomLine = new Line(mBarLeft, mBarBottom, mBarRight, mBarBottom);
		mBottomLine.setLineWidth(2f);
		mBottomLine.setColor(0, 0, 0);
		attachChild(mBottomLine);
		mRightLine = new Line(mBarRight, mBarTop, mBarRight, mBarBottom);
		mRightLine.setLineWidth(2f);
		mRightLine.setColor(0, 0, 0);
		attachChild(mRightLine);
		// The bar starts transparent and appears when the figure is hit.
		setHealthBarAlpha(0f);
		// This gives the first incrementAlpha() call a timer to cancel.
		mHealthTimer = new Timer();

		mIsActive = true;
	}

	@Override
	public void reset() {
		// Pending fades are stopped before the stats are rerolled. A new Timer is created at the
		// end, because the cancelled one cannot schedule.
		this.mHealthTimer.cancel();
		Random rand = new Random();
		switch (mType) {
		case SWORDSMAN:
			mCurrentHp = 18;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 1;
			moneyPerKill = (int) (27.0 * DIFFICULTY_MODIFIER);
			attackStrength = 1;
			mAttackRange = 0;
			mSpeed = rand.nextInt(6) + 8;
			break;
		case PISTOL:
			mCurrentHp = 27;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 1;
			moneyPerKill = (int) (35.0 * DIFFICULTY_MODIFIER);
			attackStrength = 3;
			mAttackRange = rand.nextInt(300) + 100;
			mSpeed = rand.nextInt(10) + 10;
			break;
		case SMG:
			mCurrentHp = 54;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 3;
			moneyPerKill = (int) (68.0 * DIFFICULTY_MODIFIER);
			attackStrength = 2;
			mAttackRange = rand.nextInt(300) + 200;
			mSpeed = rand.nextInt(10) + 10;
			break;
		case NINJA:
			mCurrentHp = 400;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 5;
			moneyPerKill = (int) (120.0 * DIFFICULTY_MODIFIER);
			attackStrength = 10;
			mAttackRange = 0;
			mSpeed = rand.nextInt(16) + 16;
			break;
		case TANK:
			mCurrentHp = 5000;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 3;
			moneyPerKill = (int) (400.0 * DIFFICULTY_MODIFIER);
			attackStrength = 50;
			mAttackRange = rand.nextInt(200) + 200;
			mSpeed = rand.nextInt(2) + 3;
			break;
		case RIOT:
			mCurrentHp = 2000;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 5;
			moneyPerKill = (int) (180.0 * DIFFICULTY_MODIFIER);
			attackStrength = 4;
			mAttackRange = rand.nextInt(200) + 100;
			mSpeed = rand.nextInt(4) + 4;
			break;
		case JUGGERNAUT:
			mCurrentHp = 4000;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 10;
			moneyPerKill = (int) (250.0 * DIFFICULTY_MODIFIER);
			attackStrength = 3;
			mAttackRange = rand.nextInt(300) + 200;
			mSpeed = rand.nextInt(10) + 10;
			break;
		case ZOMBIE:
			mCurrentHp = 24;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 1;
			moneyPerKill = (int) (20.0 * DIFFICULTY_MODIFIER);
			attackStrength = 1;
			mAttackRange = 0;
			mSpeed = rand.nextInt(5) + 3;
			break;
		default:
			mCurrentHp = 18;
			moneyPerClick = getVars().DIFFICULTY_BONUS + 1;
			moneyPerKill = (int) (16.0 * DIFFICULTY_MODIFIER);
			attackStrength = 1;
			mAttackRange = 0;
			mSpeed = rand.nextInt(10) + 10;
			break;
		}
		if (mType == ZOMBIE || mType == TANK) {
			animate(new long[] { 125, 125, 125, 125 }, 0, 3, true);
		} else {
			animate(new long[] { 125, 125, 125, 125, 125, 125, 125 }, 0, 6,
					true);
		}
		this.mIsActive = true;
		// mIsRecycled becomes true only here.
		this.mIsRecycled = true;
		this.mIsAttacking = false;

		// Healthbar initialization
		detachChild(mHealthBar);
		detachChild(mTopLine);
		detachChild(mLeftLine);
		detachChild(mBottomLine);
		detachChild(mRightLine);
		mBarLeft = getWidth() / 8;
		mBarWidth = 3 * getWidth() / 4;
		mBarRight = mBarLeft + mBarWidth;
		mBarTop = getHeight() / 10;
		mBarHeight = 8;
		mBarBottom = mBarTop + mBarHeight;
		mHealthBar = new Rectangle(mBarLeft, mBarTop, mBarWidth, mBarHeight);
		mHealthBar.setColor(1, 0, 0, 0.8f);
		mTopLine = new Line(mBarLeft, mBarTop, mBarRight, mBarTop);
		mTopLine.setLineWidth(2f);
		mTopLine.setColor(0, 0, 0);
		attachChild(mHealthBar);
		attachChild(mTopLine);
		mLeftLine = new Line(mBarLeft, mBarTop, mBarLeft, mBarBottom);
		mLeftLine.setLineWidth(2f);
		mLeftLine.setColor(0, 0, 0);
		attachChild(mLeftLine);
		mBottomLine = new Line(mBarLeft, mBarBottom, mBarRight, mBarBottom);
		mBottomLine.setLineWidth(2f);
		mBottomLine.setColor(0, 0, 0);
		attachChild(mBottomLine);
		mRightLine = new Line(mBarRight, mBarTop, mBarRight, mBarBottom);
		mRightLine.setLineWidth(2f);
		mRightLine.setColor(0, 0, 0);
		attachChild(mRightLine);
		setHealthBarAlpha(0f);
		mHealthTimer = new Timer();
	}

	/**
	 * The death animation plays six 75 ms frames once, 450 ms in total, then hides the sprite.
	 * Zombies use tiles 10-15 and the other types use 14-19. A tank gets no death
	 * animation and stays visible.
	 */
	public void doDyingAnimation() {
		long frameDuration = 75;

		if (mType == ZOMBIE) {
			animate(new long[] { frameDuration, frameDuration, frameDuration,
					frameDuration, frameDuration, frameDuration }, 10, 15, 0,
					new IAnimationListener() {

						@Override
						public void onAnimationEnd(
								AnimatedSprite pAnimatedSprite) {
							setVisible(false);
						}
					});
		} else if (mType != TANK) {
			animate(new long[] { frameDuration, frameDuration, frameDuration,
					frameDuration, frameDuration, frameDuration }, 14, 19, 0,
					new IAnimationListener() {

						@Override
						public void onAnimationEnd(
								AnimatedSprite pAnimatedSprite) {
							setVisible(false);
						}
					});
		}
	}

	public boolean isAlive() {
		// Zero hp counts as dead.
		return (mCurrentHp > 0);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent touchEvent,
			final float touchAreaLocalX, final float touchAreaLocalY) {
		// Touches act only on a living figure while the weapon is reloaded and not reloading.
		// Otherwise the method returns false and the event is not consumed.
		if (isAlive() && GameActivity.isReloaded
				&& !GameActivity.isReloading) { // if alive
			// Check for weapon cooldown if it is not already on cooldown
			if ((System.currentTimeMillis() - GameActivity.previousTime) > GameActivity.mCurrentWeapon
					.getModifiedLatencyInMillis()) {
				// weapon not on cooldown, shoot
				GameActivity.previousTime = System.currentTimeMillis();
				// For automatic
				if (GameActivity.mCurrentWeapon.isAutomatic()) {
					// Keep firing on any action except lifting the finger
					if (touchEvent.getAction() != TouchEvent.ACTION_UP) {
						// Update shot count
						getVars().SHOTS_FIRED++;
						// Update hit count
						getVars().HITS++;
						if (GameActivity.isVibrateOn) {
							GameActivity.mVibrate.vibrate(100);// 0.1 sec vibrate
						}
						// Tap damage is scaled by DIFFICULTY_MODIFIER. For example, 10 damage at
						// difficulty 2 removes 8.1 hp.
						mCurrentHp -= GameActivity.mCurrentWeapon
								.getModifedDamage() * DIFFICULTY_MODIFIER;
						if (mCurrentHp > 0.0f) {
							listener.incrementMoney(moneyPerClick);
						} else {
							// The kill score is moneyPerKill * 10 * 1.4^DIFFICULTY, truncated.
							// Example: a pistol at difficulty 1 has moneyPerKill (int)(35 * 0.9) =
							// 31, which gives 434.
							getVars().SCORE += (int) (moneyPerKill * 10
									* Math.pow(1.4, getVars().DIFFICULTY));
							// Tap kills pass false; inflictDamage passes true.
							listener.pwned(this, false);
							doDyingAnimation();
						}
						incrementAlpha();
						updateHealthBar();
						return true;
					}
				} else {
					// Non-automatic
					switch (touchEvent.getAction()) {
					// Move and lift events fire nothing and end in return false, but previousTime
					// has already been set above, so they still restart the weapon cooldown.
					case TouchEvent.ACTION_MOVE: // moving fingers
					case TouchEvent.ACTION_UP: // finger lifted
						break;
					case TouchEvent.ACTION_DOWN: // finger touch
						// Update shot count
						getVars().SHOTS_FIRED++;
						// Update hit count
						getVars().HITS++;
						if (GameActivity.isVibrateOn) {
							GameActivity.mVibrate.vibrate(100);// 0.1 sec vibrate
						}
						if (!GameActivity.mCurrentWeapon.isShotgun()) {
							mCurrentHp -= GameActivity.mCurrentWeapon
									.getModifedDamage() * DIFFICULTY_MODIFIER;
						} else {
							// Shotgun damage scales with the figure's x position over 700: at xPos
							// 350 it deals half damage, at 700 full damage, and beyond 700 more
							// than full.
							mCurrentHp -= (GameActivity.mCurrentWeapon
									.getModifedDamage() * xPos / 700)
									* DIFFICULTY_MODIFIER;
						}
						if (mCurrentHp > 0.0f) {
							listener.incrementMoney(moneyPerClick);
						} else {
							getVars().SCORE += (int) (moneyPerKill * 10
									* Math.pow(1.4, getVars().DIFFICULTY));
							listener.pwned(this, false);
							doDyingAnimation();
						}
						incrementAlpha();
						updateHealthBar();

						return true;
					}
				}
			} else {
				// Weapon still on cooldown
				return true;
			}
		}
		return false;
	}

	/**
	 * Cancels the health bar timer when this stick figure is detached.
	 */
	@Override
	public void onDetached() {
		super.onDetached();
		// Stops fade tasks from changing the alpha after detachment.
		this.mHealthTimer.cancel();
	}
	/**
	 * Function to be called when the stickfigure takes damage.
	 * @param damageInflicted
	 */
	public void inflictDamage(int damageInflicted) {
		// This applies raw damage with no difficulty scaling and no alive check. Every call that
		// leaves hp at or below zero calls pwned again.
		this.mCurrentHp -= damageInflicted;
		if (this.mCurrentHp <= 0) {
			listener.pwned(this, true);
			doDyingAnimation();
		}
		incrementAlpha();
		updateHealthBar();
	}

	private void updateHealthBar() {
		// The bar width is proportional to the remaining hp. For example, an SMG figure at 27 of
		// 54 hp shows half of mBarWidth.
		this.mHealthBar.setWidth(mBarWidth * mCurrentHp / mStartingHp);
		if (mCurrentHp <= 0) {
			this.setHealthBarAlpha(0.0f);
			this.mHealthTimer.cancel();
		}
	}

	private synchronized void incrementAlpha() {
		// A cancelled java.util.Timer cannot schedule again, so each fade-in gets a new Timer.
		// Cancelling first also drops a pending fade-out, so repeated hits keep the bar shown. The
		// alpha rises by 0.1 every 40 ms, so it reaches full opacity in about ten ticks.
		this.mHealthTimer.cancel();
		this.mHealthTimer = new Timer();
		this.mHealthTimer.schedule(new TimerTask() {

			/**
			 * This method increases the current alpha by a constant and,
			 * once it is fully opaque, starts fading it out again.
			 */
			@Override
			public void run() {
				float alpha = getHealhBarAlpha() + 0.1f;
				setHealthBarAlpha((alpha >= 1.0f) ? 1.0f : alpha);
				if (alpha >= 1.0f) {
					// This replaces mHealthTimer from inside its own task. The old timer is
					// cancelled, so this tick is its last.
					decrementAlpha();
				}
			}
		}, 0L, 40L);
	}

	private synchronized void decrementAlpha() {
		this.mHealthTimer.cancel();
		this.mHealthTimer = new Timer();
		// The bar holds at full opacity for 600 ms, then loses 0.1 every 40 ms until it is
		// transparent.
		this.mHealthTimer.schedule(new TimerTask() {

			/**
			 * This method decreases the current alpha by a constant and
			 * stops the timer once it is fully transparent.
			 */
			@Override
			public void run() {
				float alpha = getHealhBarAlpha() - 0.1f;
				setHealthBarAlpha((alpha > 0.0f) ? alpha : 0.0f);
				if (alpha <= 0.0f) {
					mHealthTimer.cancel();
				}
			}
		}, 600L, 40L);
	}

	/**
	 * All five parts share one alpha. The getter reads the rectangle only.
	 */
	private void setHealthBarAlpha(float alpha) {
		mRightLine.setAlpha(alpha);
		mLeftLine.setAlpha(alpha);
		mTopLine.setAlpha(alpha);
		mBottomLine.setAlpha(alpha);
		mHealthBar.setAlpha(alpha);
	}

	private float getHealhBarAlpha() {
		return mHealthBar.getAlpha();
	}

	/**
	 * Moves the sprite and keeps xPos and yPos in sync with it.
	 */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// The shotgun falloff reads xPos, so it must follow every move.
		this.xPos = x;
		this.yPos = y;
	}

	// The listener receives money and kill events of this stick figure
	public void registerStickFigureListener(final IOnStickFigureTouched listener) 
	{
		this.listener = listener;
	}

	private GameVars getVars()
	{
		// mContext must be an Activity, or this cast throws ClassCastException.
		return GameVars.getGameVars(((Activity)mContext).getApplication());
	}
	public int getAttackStrength() {
		return attackStrength;
	}

	public void setAttacking(boolean isAttacking) {
		// The attack loop starts whether isAttacking is true or false. Zombies use tiles 4-9 and
		// the other types use tiles 7-13. A tank keeps its current animation.
		if (mType == ZOMBIE) {
			animate(new long[] { 125, 125, 125, 125, 125, 125 }, 4, 9, true);
		} else if (mType != TANK) {
			animate(new long[] { 125, 125, 125, 125, 125, 125, 125 }, 7, 13,
					true);
		}
		this.mIsAttacking = isAttacking;
	}

	public boolean isAttacking() {
		return this.mIsAttacking;
	}

	public void setActive(boolean isActive) {
		this.mIsActive = isActive;
	}

	public boolean isActive() {
		return mIsActive;
	}

	public boolean isRecycled() {
		return mIsRecycled;
	}

	public void setZombieModifier(int modifier) {
		// This scales mCurrentHp by 1.1^modifier, truncated, and makes it the new mStartingHp.
		// Example: 24 hp at modifier 3 becomes (int)(24 * 1.331) = 31.
		this.mCurrentHp = (int) (this.mCurrentHp * Math.pow(1.1, modifier));
		this.mStartingHp = this.mCurrentHp;
	}
}
