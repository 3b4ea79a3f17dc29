/* Stand-in for the AndEngine game engine (not served by any registry): only the members this project calls. It draws nothing. */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** A node of the scene graph: position relative to its parent, visibility, colour, children. */
public class Entity {
	protected float mX, mY;
	private final float mInitialX, mInitialY;
	private boolean mVisible = true;
	private float mAlpha = 1;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = mInitialX = pX;
		mY = mInitialY = pY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	/** Position in scene coordinates, adding up the parents' positions. */
	public float getSceneX() { return mParent == null ? mX : mParent.getSceneX() + mX; }
	public float getSceneY() { return mParent == null ? mY : mParent.getSceneY() + mY; }

	public boolean isVisible() { return mVisible; }
	public void setVisible(final boolean pVisible) { mVisible = pVisible; }

	/** The colour is only drawn, so only the alpha is kept. */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mAlpha = pAlpha;
	}

	public float getAlpha() { return mAlpha; }
	public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }

	public Entity getParent() { return mParent; }
	public boolean hasParent() { return mParent != null; }

	public void attachChild(final Entity pEntity) {
		synchronized (mChildren) {
			mChildren.add(pEntity);
		}
		pEntity.mParent = this;
		pEntity.onAttached();
	}

	public boolean detachChild(final Entity pEntity) {
		final boolean removed;
		synchronized (mChildren) {
			removed = mChildren.remove(pEntity);
		}
		if (removed) {
			pEntity.mParent = null;
			pEntity.onDetached();
		}
		return removed;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public int getChildCount() {
		synchronized (mChildren) {
			return mChildren.size();
		}
	}

	public Entity getChild(final int pIndex) {
		synchronized (mChildren) {
			return mChildren.get(pIndex);
		}
	}

	public void onAttached() {
	}

	public void onDetached() {
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	/** One engine tick: this entity's update handlers, then its own update, then its children. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
			handler.onUpdate(pSecondsElapsed);
		onManagedUpdate(pSecondsElapsed);
		final ArrayList<Entity> children;
		synchronized (mChildren) {
			children = new ArrayList<Entity>(mChildren);
		}
		for (final Entity child : children)
			child.onUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
	}

	/** Back to the starting position, visible and opaque. */
	public void reset() {
		mX = mInitialX;
		mY = mInitialY;
		mVisible = true;
		mAlpha = 1;
	}
}
