/*
 * Declares two no-argument callbacks, workToDo and onComplete, returning nothing.
 */
package com.valroto.android.defense.loaders;

public interface IAsyncCallback {

	public void onComplete();

	public void workToDo();
}
