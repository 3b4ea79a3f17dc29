/* Stand-in for the AndEngine game engine (not served by any registry): only the members this project calls. It draws nothing. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Calls its callback each time the given seconds have passed (once only, unless it auto-resets). */
public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private float mSecondsPassed;
	private boolean mCallbackTriggered;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (mCallbackTriggered)
			return;
		mSecondsPassed += pSecondsElapsed;
		while (mSecondsPassed >= mTimerSeconds) {
			if (mAutoReset) {
				mSecondsPassed -= mTimerSeconds;
				mTimerCallback.onTimePassed(this);
				if (mTimerSeconds <= 0)
					break;
			} else {
				mCallbackTriggered = true;
				mTimerCallback.onTimePassed(this);
				break;
			}
		}
	}

	public void reset() {
		mCallbackTriggered = false;
		mSecondsPassed = 0;
	}
}
