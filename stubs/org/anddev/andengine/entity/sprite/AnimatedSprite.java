/* Stand-in for the AndEngine game engine (not served by any registry): only the members this project calls. It draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** A sprite over one tile of a tiled region that can step through its tiles on the engine clock. */
public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLoopCount;
	private long mAnimationMillis;
	private boolean mAnimationRunning;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public void setCurrentTileIndex(final int pTileIndex) { getTextureRegion().setCurrentTileIndex(pTileIndex); }

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/** Plays tiles first to last, loop count + 1 times (for ever at -1), then tells the listener. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount,
			final IAnimationListener pAnimationListener) {
		if (pLastTileIndex - pFirstTileIndex + 1 != pFrameDurations.length || pFirstTileIndex < 0
				|| pLastTileIndex >= getTextureRegion().getTileCount())
			throw new IllegalArgumentException("Tiles " + pFirstTileIndex + "-" + pLastTileIndex + " do not fit the region or the durations");
		mFrameDurations = pFrameDurations.clone();
		mFirstTileIndex = pFirstTileIndex;
		mLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationMillis = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning)
			return;
		mAnimationMillis += (long) (pSecondsElapsed * 1000);
		long cycle = 0;
		for (final long duration : mFrameDurations)
			cycle += duration;
		if (mLoopCount != LOOP_CONTINUOUS && mAnimationMillis >= cycle * (mLoopCount + 1)) {
			mAnimationRunning = false;
			setCurrentTileIndex(mFirstTileIndex + mFrameDurations.length - 1);
			if (mAnimationListener != null)
				mAnimationListener.onAnimationEnd(this);
			return;
		}
		long inCycle = cycle == 0 ? 0 : mAnimationMillis % cycle;
		int frame = 0;
		while (frame < mFrameDurations.length - 1 && inCycle >= mFrameDurations[frame])
			inCycle -= mFrameDurations[frame++];
		setCurrentTileIndex(mFirstTileIndex + frame);
	}
}
