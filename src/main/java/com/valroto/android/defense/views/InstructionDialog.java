package com.valroto.android.defense.views;

import android.app.Dialog;
import android.content.Context;

/**
 * The instructions, one topic at a time.
 */
public class InstructionDialog extends Dialog {
	public InstructionDialog(Context context, int theme, String topic) {
		super(context, theme);
	}
}
