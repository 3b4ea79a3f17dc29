/*
 * A horizontal compound view that inflates its child views into itself and reads its title, upper
 * bound, label visibility and button visibility from XML attributes. After construction, all state
 * lives in plain fields. Each setter that changes the bounds, value, secondary value or inversion
 * calls updateBar, which rebuilds the bar from those fields. Button clicks go through onClick,
 * which moves mValue and redraws the bar before it calls the listener, so a listener that reads
 * getCurrentValue sees the new value.
 */
package com.valroto.android.defense.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valroto.android.defense.R;

/**
 * A labelled bar with - and + buttons. The title comes from the name attribute; the text at the
 * right end is the label text. - and + move the value by the step size within the bounds, then tell
 * the listener; at a bound they do nothing. The bar shows the value, with the secondary value
 * behind it, between the bounds; inverted, a lower value fills more of it.
 */
public class AttributeModifier extends LinearLayout implements View.OnClickListener {
	/**
	 * Each method runs after the value has moved and the bar has been redrawn.
	 */
	public interface IAttributeModiferListener {
		public void increment(AttributeModifier modifier);

		public void decrement(AttributeModifier modifier);
	}

	// Values of buttonVisibility: all buttons when absent, or the enum values in attrs.xml
	private static final int BUTTONS_ALL = 0;
	/**
	 * Decrement shows only for BUTTONS_ALL, and increment hides only for BUTTONS_NONE, so any
	 * other value leaves increment as the only visible button.
	 */
	private static final int BUTTONS_NONE = 3;

	private IAttributeModiferListener mListener;

	/**
	 * Defaults to bounds 0..10; the maxValue attribute can replace mMax, and setBounds can replace
	 * both.
	 */
	private int mMin = 0;
	private int mMax = 10;
	private int mValue = 0;
	private int mSecondaryValue = 0;
	/**
	 * Shared by both buttons; the last step is clamped to the bound.
	 */
	private int mStepSize = 1;
	private boolean mIsInverted = false;

	private TextView mText;
	private ProgressBar mBar;
	private View mIncrement;

	public AttributeModifier(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Inflating with attachToRoot true makes this view the parent of the layout's children, so
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.attribute_modifier, this, true);

		mText = (TextView) findViewById(R.id.text);
		mBar = (ProgressBar) findViewById(R.id.bar);
		mIncrement = findViewById(R.id.increment);
		View decrement = findViewById(R.id.decrement);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_valroto_android_defense_views_AttributeModifier);
		String name = a.getString(R.styleable.com_valroto_android_defense_views_AttributeModifier_name);
		mMax = a.getInt(R.styleable.com_valroto_android_defense_views_AttributeModifier_maxValue, mMax);
		// The raw attribute value goes straight to setVisibility, so it must be one of View's
		// visibility constants; when the attribute is absent, the label stays visible.
		mText.setVisibility(a.getInt(R.styleable.com_valroto_android_defense_views_AttributeModifier_labelVisibility, VISIBLE));
		int buttons = a.getInt(R.styleable.com_valroto_android_defense_views_AttributeModifier_buttonVisibility, BUTTONS_ALL);
		a.recycle();

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(name);
		// A missing name attribute hides the title instead of showing empty text.
		title.setVisibility(name == null ? GONE : VISIBLE);
		decrement.setVisibility(buttons == BUTTONS_ALL ? VISIBLE : GONE);
		mIncrement.setVisibility(buttons == BUTTONS_NONE ? GONE : VISIBLE);

		decrement.setOnClickListener(this);
		mIncrement.setOnClickListener(this);
		updateBar();
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on increment counts as decrement; only these two views register
		// this listener.
		if (v.getId() == R.id.increment) {
			if (mValue >= mMax)
				return;
			// Clamps the last step: value 9, step 5, max 10 gives 10.
			mValue = Math.min(mValue + mStepSize, mMax);
			updateBar();
			if (mListener != null)
				mListener.increment(this);
		} else {
			if (mValue <= mMin)
				return;
			mValue = Math.max(mValue - mStepSize, mMin);
			updateBar();
			if (mListener != null)
				mListener.decrement(this);
		}
	}

	private void updateBar() {
		// The bar always runs from 0 to the span of the bounds; barPosition shifts values into
		// that range.
		mBar.setMax(mMax - mMin);
		mBar.setProgress(barPosition(mValue));
		mBar.setSecondaryProgress(barPosition(mSecondaryValue));
	}

	private int barPosition(int value) {
		// With bounds 0..10 and value 3, this gives 3 normally and 10 - 3 = 7 when inverted.
		return mIsInverted ? mMax - value : value - mMin;
	}

	public void setAttributeModifierListener(IAttributeModiferListener listener) {
		mListener = listener;
	}

	/**
	 * Leaves the current and secondary values as they are; only the bar is rebuilt.
	 */
	public void setBounds(int min, int max) {
		mMin = min;
		mMax = max;
		updateBar();
	}

	public void setUpperBounds(int max) {
		setBounds(mMin, max);
	}

	/**
	 * No range check and no listener call; only button presses notify the listener.
	 */
	public void setCurrentValue(int value) {
		mValue = value;
		updateBar();
	}

	public int getCurrentValue() {
		return mValue;
	}

	public void setSecondaryValue(int value) {
		mSecondaryValue = value;
		updateBar();
	}

	/**
	 * Takes effect on the next press; the bar does not depend on the step, so no redraw is needed.
	 */
	public void setStepSize(int step) {
		mStepSize = step;
	}

	public void setBarInverted(boolean inverted) {
		mIsInverted = inverted;
		updateBar();
	}

	public void setIncrementEnabled(boolean enabled) {
		mIncrement.setEnabled(enabled);
	}

	public void setLabelText(String text) {
		mText.setText(text);
	}

	public String getLabelText() {
		return mText.getText().toString();
	}
}
