/*
 * Shows saved high scores in a list, one table at a time, through a HighScoreAdapter over the
 * names and scores that Scores returns for a mode. showTable is the one path that fills the list
 * and marks the chosen mode button, and the clear dialog calls it again to redraw after deleting.
 */
package com.valroto.android.defense;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valroto.android.defense.adapters.HighScoreAdapter;
import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Scores;
import com.valroto.android.defense.utility.Utilities;

import java.util.ArrayList;

/**
 * The high score tables. It opens on the table of the current game mode (Menu sets 0); Normal and
 * Zombie switch tables, Clear empties the normal table after asking, Okay and Back return to Menu.
 */
public class Scoreboard extends Activity implements View.OnClickListener {

	private Scores mScores = new Scores();
	private ListView mList;
	private Typeface mTypeFace;
	/**
	 * Remembers the table on show so the clear dialog can refresh it.
	 */
	private int mGameMode;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.high_scores);

		mTypeFace = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);
		mList = (ListView) findViewById(R.id.list);

		findViewById(R.id.normal).setOnClickListener(this);
		findViewById(R.id.zombie).setOnClickListener(this);
		findViewById(R.id.okayBtn).setOnClickListener(this);
		findViewById(R.id.clearBtn).setOnClickListener(this);

		Utilities.setTypeFace(mList.getRootView(), mTypeFace);

		showTable(GameVars.getGameVars(getApplication()).GAME_MODE);
	}

	/**
	 * NORMAL is the normal table, ZOMBIES the zombie table (its scores are seconds).
	 */
	private void showTable(int gameMode) {
		mGameMode = gameMode;
		ArrayList<String> names = mScores.getNames(this, gameMode);

		// Names and scores are fetched separately for the mode and handed to the adapter together;
		// an empty name list shows the no-scores label.
		mList.setAdapter(new HighScoreAdapter(this, names, mScores.getScores(this, gameMode), gameMode));
		findViewById(R.id.noHighScores).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
		findViewById(R.id.normal).setSelected(gameMode == Constants.Modes.NORMAL);
		// Every mode other than NORMAL marks the zombie button.
		findViewById(R.id.zombie).setSelected(gameMode != Constants.Modes.NORMAL);
	}

	private void showClearDialog() {
		final Dialog dialog = new Dialog(this, R.style.AnimatedTranslucentDialog);

		// One listener serves both answers: Yes clears the scores and redraws the shown table, and
		// either answer closes the dialog.
		View.OnClickListener confirm = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.yes) {
					mScores.clear(Scoreboard.this);
					showTable(mGameMode);
				}
				dialog.dismiss();
			}
		};

		dialog.setTitle("Delete Scores");
		dialog.setContentView(R.layout.delete_scores);
		// Not cancelable, so only Yes or No closes it.
		dialog.setCancelable(false);

		Utilities.setTypeFace(dialog.findViewById(R.id.yes).getRootView(), mTypeFace);

		((TextView) dialog.findViewById(R.id.text)).setText("Are you sure you want to permanently delete the high scores?");
		dialog.findViewById(R.id.yes).setOnClickListener(confirm);
		dialog.findViewById(R.id.no).setOnClickListener(confirm);

		dialog.show();
	}

	/**
	 * Back returns to Menu instead of the previous activity, as Okay does.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Menu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.normal:
			showTable(Constants.Modes.NORMAL);
			break;
		case R.id.zombie:
			showTable(Constants.Modes.ZOMBIES);
			break;
		case R.id.clearBtn:
			showClearDialog();
			break;
		case R.id.okayBtn:
			// Okay shares Back's path to Menu and its slide animation.
			onBackPressed();
			break;
		}
	}
}
