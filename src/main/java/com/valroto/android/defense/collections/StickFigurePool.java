/*
 * Hands out StickFigure sprites of one type, reusing a figure that is no longer active before it
 * builds a new one, so the list only grows when every figure is in use.
 */
package com.valroto.android.defense.collections;

import android.content.Context;

import com.valroto.android.defense.entity.StickFigure;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StickFigurePool {
	
	ArrayList<StickFigure> mStickFigures = new ArrayList<StickFigure>();
	private TiledTextureRegion mTextureRegion;
	private Context mContext;
	private int type;
	public StickFigurePool(Context context, final TiledTextureRegion pTextureRegion, int type)
	{
		mTextureRegion = pTextureRegion;
		mContext = context;
		this.type = type;
    }
	/**
	 * Takes the first inactive figure in list order, resets it, moves it and makes it visible.
	 * Only when none is free does it append a new figure, built on its own clone of the shared
	 * texture region.
	 */
	public StickFigure obtainNext(float x, float y)
	{
		for(int i=0;i<mStickFigures.size();i++)
		{
			if (false == mStickFigures.get(i).isActive())
			{
				mStickFigures.get(i).reset();
				mStickFigures.get(i).setPosition(x, y);
				mStickFigures.get(i).setVisible(true);
				return mStickFigures.get(i);
			}
		}
		mStickFigures.add(new StickFigure(mContext, x, y, mTextureRegion.clone(), type));
		return mStickFigures.get(mStickFigures.size()-1);
	}
	
	public int getHeight()
	{
		return mTextureRegion.getHeight();
	}
}
