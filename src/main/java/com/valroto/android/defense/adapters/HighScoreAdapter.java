/*
 * Lists high scores as rows of rank, name and score, built from two parallel string lists. The row
 * count comes from the names, so scores must have at least as many entries. The game mode decides
 * how the score text reads. A ViewHolder kept in each row's tag caches its text views, and
 * updateData swaps in new lists and a new mode together.
 */
package com.valroto.android.defense.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valroto.android.defense.R;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;

import java.util.ArrayList;

public class HighScoreAdapter extends BaseAdapter {
	
	private static final String DEG = "\u00B0";
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	private ArrayList<String> mNames; 
	private ArrayList<String> mScores;
	private Typeface mTypeFace;
	private int mGameMode = Constants.Modes.NORMAL;
	

	private static final String DEBUG_TAG = "Tablet/HourlyListAdapter";
	
	/**
	 * Both lists are cloned shallowly. The typeface is loaded once here and reused for every row.
	 */
	public HighScoreAdapter(Context ctx, ArrayList<String> names, ArrayList<String> scores, int gameMode) {
		super();
		
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mNames = (ArrayList<String>) names.clone();
		mScores = (ArrayList<String>) scores.clone();
		mContext = ctx;
		mGameMode = gameMode;
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), Constants.MAIN_TYPEFACE);
	}
	
	@Override
	public int getCount() {
		// The count comes from names only, so a shorter scores list fails in getView at the first
		// missing index.
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		
		if(convertView == null) {
			view = mInflater.inflate(R.layout.high_score_item, null);
		    holder = new ViewHolder();
		    
		    holder.name = (TextView)view.findViewById(R.id.name);
		    holder.score = (TextView)view.findViewById(R.id.score);
		    holder.index = (TextView)view.findViewById(R.id.index);
		    
		    view.setTag(holder);
		} else {
		    holder = (ViewHolder)view.getTag();
		}
		
		// Zombie mode shows scores as seconds. Every other mode shows the raw string.
		if(mGameMode == Constants.Modes.ZOMBIES)
			holder.score.setText(mScores.get(position) + " seconds");
		else
			holder.score.setText(mScores.get(position));
		    
		holder.name.setText(mNames.get(position));
		// Ranks are 1-based: position 0 shows "1. ", position 9 shows "10. ".
		holder.index.setText((position+1) + ". ");
		
		Utilities.setTypeFace(view, mTypeFace);
		return view;
	}
	
	
	/**
	 * The mode is replaced along with the data, so one adapter can switch between seconds and raw
	 * scores. Shown rows update only when they are rebound.
	 */
	public void updateData(ArrayList<String> names, ArrayList<String> scores, int gameMode) {
		mNames = (ArrayList<String>) names.clone();
		mScores = (ArrayList<String>) scores.clone();
		mGameMode = gameMode;
	}


	/**
	 * Caches a row's three text views so recycled rows skip the lookups.
	 */
	public static class ViewHolder {
	    public TextView name;
	    public TextView score;
	    public TextView index;
	}


}
