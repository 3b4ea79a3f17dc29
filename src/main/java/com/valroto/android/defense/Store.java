package com.valroto.android.defense;

import android.app.TabActivity;
import android.widget.TextView;

/**
 * The store between levels.
 */
@SuppressWarnings("deprecation")
public class Store extends TabActivity {
	public static TextView mMoney;
}
