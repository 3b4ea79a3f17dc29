package com.valroto.android.defense.utility;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * Global utilities class that contains methods used throughout the scope of the application.
 *
 */
public class Utilities 
{	
	/**
	 * Sets the font of all the views in a layout that have a setTypeface method. Recursive.
	 * @param pContext
	 * @param pTypeFace
	 */
	public static void setTypeFace(Object pContext, Typeface pTypeFace){
		// Recurses into every child, so only leaf Views receive the font.
		if (pContext instanceof ViewGroup){
			int size = ((ViewGroup) pContext).getChildCount();
			for (int i = 0; i < size; i++){
				setTypeFace(((ViewGroup) pContext).getChildAt(i), pTypeFace);
			}
		}
		else if (pContext instanceof View){
			Method typeSetter = null;
			try {
				// setTypeface is looked up by reflection so any View subclass with it is covered.
				// Views without it, or whose call fails, are left unchanged.
				typeSetter = pContext.getClass().getMethod("setTypeface", Typeface.class);
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			}
			if (typeSetter != null){
				try {
					typeSetter.invoke(pContext, pTypeFace);
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			}
		}
	}
}
