/*
 * Feeds a list with one achievement row per title, reading parallel arrays that are copied in the
 * constructor or in updateData. The context passed in must also be the reward listener, and each
 * row's reward button reports its position to it. getView inflates a row once, caches its child
 * views in a ViewHolder kept in the view's tag, and then binds it on every call. Binding picks a
 * background drawable and a progress upper bound from the row's level, then sets the current
 * value.
 */
package com.valroto.android.defense.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.defense.R;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;
import com.valroto.android.defense.views.AttributeModifier;

public class AchievementAdapter extends BaseAdapter {
	
	public interface IAchievementListListener {
		public abstract void onRewardPressed(int position);
	}
	
	private static final String DEG = "\u00B0";
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	private String[] mTitles; 
	private String[] mDescriptions;
	private int[] mMaxValues;
	private int[] mValues;
	private Typeface mTypeFace;
	private int[] mLevels;
	private int[] mIconIds;
	private IAchievementListListener mListener;


	private static final String DEBUG_TAG = "Tablet/HourlyListAdapter";
	
	/**
	 * Every array is indexed by row position and must be at least as long as titles, because
	 * getCount uses the length of titles and getView reads each array at the same position.
	 * Cloning the arrays means later writes to the caller's arrays do not reach the adapter.
	 */
	public AchievementAdapter(Context ctx, String[] titles, String[] descriptions, int[] levels,
			int[] iconIds, int[] maxValues, int[] values) {
		super();
		
		try {
			// The cast doubles as a check: a context that does not implement the listener fails
			// here with a message naming it, instead of failing later.
			mListener = (IAchievementListListener) ctx;
		} catch (ClassCastException e) {
			throw new ClassCastException(ctx.toString() + " must implement IAchievementListListener");
		}
		
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTitles = titles.clone();
		mDescriptions = descriptions.clone();
		mMaxValues = maxValues.clone();
		mLevels = levels.clone();
		mIconIds = iconIds.clone();
		mValues = values.clone();
		mContext = ctx;
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), Constants.MAIN_TYPEFACE);
	}
	
	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object, so the position serves as both item and id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		
		if(convertView == null) {
			view = mInflater.inflate(R.layout.achievement_item, null);
			// Row height is 86 dp converted to pixels, e.g. density 2.0 gives 172 px. It is
			// applied only to newly inflated rows, and recycled rows keep it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(86 * mContext.getApplicationContext().getResources().getDisplayMetrics().density));
		    holder = new ViewHolder();
		    
		    holder.title = (TextView)view.findViewById(R.id.name);
		    holder.description = (TextView)view.findViewById(R.id.description);
		    holder.level = (TextView)view.findViewById(R.id.level);
		    holder.attr = (AttributeModifier)view.findViewById(R.id.modifier);
		    holder.icon = (ImageView)view.findViewById(R.id.icon);
		    holder.iconBg = (ImageView)view.findViewById(R.id.icon_bg);
		    holder.reward = (Button)view.findViewById(R.id.reward);
		    
		    // The holder stored as the tag lets recycled rows skip the findViewById lookups on
		    // later binds.
		    view.setTag(holder);
		    view.setLayoutParams(lp);
		} else {
		    holder = (ViewHolder)view.getTag();
		}
		
		holder.title.setText(mTitles[position]);
		holder.description.setText(mDescriptions[position]);
		holder.level.setText("Level " + mLevels[position]);
		
		int bgId = 0, max = 0;
		
		// Levels 5 and 6 share the gold background, and any level outside 1–6 gets blue, the same
		// as level 1.
		switch(mLevels[position]) {
		case 1:
			bgId = R.drawable.ach_blue;
			break;
		case 2:
			bgId = R.drawable.ach_red;
			break;
		case 3:
			bgId = R.drawable.ach_green;
			break;
		case 4:
			bgId = R.drawable.ach_silver;
			break;
		case 5:
		case 6:
			bgId =  R.drawable.ach_gold;
			break;
		default:
				bgId =  R.drawable.ach_blue;
		}
		
		// The "Highest Level" row selects the level-count scale. In the other scale, level 6 or any
		// unknown level gives 100. In the level scale, any level outside 1–6 leaves max at 0.
		if(!mTitles[position].equals("Highest Level")) {
			switch(mLevels[position]) {
			case 1:
				max = 100;
				break;
			case 2:
				max = 500;
				break;
			case 3:
				max = 1000;
				break;
			case 4:
				max = 5000;
				break;
			case 5:
				max = 10000;
				break;
			default:
				max = 100;
				break;
			}
		}
		else {
			// Example: a "Highest Level" row at level 4 gets max 18, while any other row at level
			// 4 gets 5000.
			switch(mLevels[position]) {
			case 1:
				max = 5;
				break;
			case 2:
				max = 10;
				break;
			case 3:
				max = 15;
				break;
			case 4:
				max = 18;
				break;
			case 5:
				max = 21;
				break;
			case 6:
				max = 30;
				break;
			}
		}
		
		// Bound and value are set on every bind because a recycled row still holds the previous
		// row's settings.
		holder.attr.setUpperBounds(max);
		holder.attr.setCurrentValue(mValues[position]);
		
		holder.iconBg.setImageResource(bgId);
		holder.icon.setImageResource(mIconIds[position]);
		
		// Each bind replaces the listener left on a recycled button, so a press reports the final
		// position captured for this row.
		holder.reward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.onRewardPressed(position);				
			}
		});
		
		// The typeface loaded in the constructor is reapplied on every bind, including to recycled
		// rows.
		Utilities.setTypeFace(view, mTypeFace);
		return view;
	}
	
	
	/**
	 * Swaps in copies of the new arrays, which need the same lengths as in the constructor. Rows
	 * already shown change only when the list calls getView again.
	 */
	public void updateData(String[] titles, String[] descriptions, 
			int[] levels, int[] iconIds, int[] maxValues, int[] values) {
		mTitles = titles.clone();
		mDescriptions = descriptions.clone();
		mMaxValues = maxValues.clone();
		mLevels = levels.clone();
		mIconIds = iconIds.clone();
		mValues = values.clone();
	}


	/**
	 * Holds a row's child views, found once per inflated row and reused through the view's tag.
	 */
	public static class ViewHolder {
	    public TextView title;
	    public TextView description;
	    public TextView level;
	    public AttributeModifier attr;
	    public ImageView icon;
	    public Button reward;
	    public ImageView iconBg;
	}


}
