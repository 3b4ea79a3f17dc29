/*
 * Abstract base for the game's AndEngine activities; both options-menu overrides just return the
 * superclass result, so menu behavior is unchanged.
 */
package com.valroto.android.defense.utility;

import android.view.Menu;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class BaseActivity extends BaseGameActivity 
{
	@Override
	public boolean onCreateOptionsMenu(Menu pMenu) 
	{
        return super.onCreateOptionsMenu(pMenu);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu pMenu) 
	{
        return super.onPrepareOptionsMenu(pMenu);
    }    
}
