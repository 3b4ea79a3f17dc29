/* Stand-in for the AndEngine game engine (not served by any registry): only the members this project calls. It draws nothing. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
