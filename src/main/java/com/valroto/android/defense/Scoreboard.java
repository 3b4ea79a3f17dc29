package com.valroto.android.defense;

import android.app.Activity;

/**
 * The high score tables.
 */
public class Scoreboard extends Activity {
}
