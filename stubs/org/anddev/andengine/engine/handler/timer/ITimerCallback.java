/* Stand-in for the AndEngine game engine (not served by any registry): only the members this project calls. It draws nothing. */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(TimerHandler pTimerHandler);
}
