package com.valroto.android.defense.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A labelled bar with - and + buttons.
 */
public class AttributeModifier extends LinearLayout {
	public interface IAttributeModiferListener {
		public void increment(AttributeModifier modifier);

		public void decrement(AttributeModifier modifier);
	}

	public AttributeModifier(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAttributeModifierListener(IAttributeModiferListener listener) {}
	public void setBounds(int min, int max) {}
	public void setUpperBounds(int max) {}
	public void setCurrentValue(int value) {}
	public int getCurrentValue() { return 0; }
	public void setSecondaryValue(int value) {}
	public void setStepSize(int step) {}
	public void setBarInverted(boolean inverted) {}
	public void setIncrementEnabled(boolean enabled) {}
	public void setLabelText(String text) {}
	public String getLabelText() { return ""; }
}
