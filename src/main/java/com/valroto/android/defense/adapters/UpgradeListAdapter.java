/*
 * Builds the upgrade shop list. Each row shows a title, a description, a price and an
 * AttributeModifier that shows the owned amount against a maximum. The data is a set of parallel
 * arrays indexed by position and sized by inventory. The context must implement
 * IUpgradeListListener: pressing increment on a row's modifier calls onItemPurchase with that
 * row's position, and decrement does nothing. The adapter never changes inventory itself; new
 * counts and enabled flags arrive through updateData.
 */
package com.valroto.android.defense.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valroto.android.defense.R;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;
import com.valroto.android.defense.views.AttributeModifier;

public class UpgradeListAdapter extends BaseAdapter {
	
	public interface IUpgradeListListener {
		public abstract void onItemPurchase(int position);
	}
	
	private static final String DEG = "\u00B0";
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	private int[] mInventory; 
	private String[] mDescriptions;
	private String[] mTitles;
	private int[] mCosts;
	private int[] mIncrementIntervals;
	private int[] mMaxValues;
	private boolean[] mIsEnabled;
	private Typeface mTypeFace;
	private IUpgradeListListener mListener;


	private static final String DEBUG_TAG = "Tablet/HourlyListAdapter";
	
	/**
	 * Every array must be at least as long as inventory, because getView reads each one at
	 * positions below inventory's length. Each array is cloned, so the caller's later writes do
	 * not reach the adapter.
	 */
	public UpgradeListAdapter(Context ctx,int[] inventory, String[] titles, 
			String[] descriptions, int[] costs, boolean[] isEnabled, int[] maxValues, int[] incrementIntervals) {
		super();
		
		try {
			// A context that does not implement the purchase listener fails here with a message
			// naming it.
			mListener = (IUpgradeListListener) ctx;
		} catch (ClassCastException e) {
			throw new ClassCastException(ctx.toString() + " must implement IUpgradeListListener");
		}
		
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInventory = inventory.clone();
		mTitles = titles.clone();
		mDescriptions = descriptions.clone();
		mCosts = costs.clone();
		mIsEnabled = isEnabled.clone();
		mMaxValues = maxValues.clone();
		mIncrementIntervals = incrementIntervals.clone();
		mContext = ctx;
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), Constants.MAIN_TYPEFACE);
	}
	
	@Override
	public int getCount() {
		return mInventory.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		
		if(convertView == null) {
			view = mInflater.inflate(R.layout.upgrades_item, null);
			
			// Row height is 76 dp in pixels, e.g. density 1.5 gives 114 px. It is set only on
			// newly inflated rows.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(76 * mContext.getApplicationContext().getResources().getDisplayMetrics().density));
		    holder = new ViewHolder();
		    
		    holder.title = (TextView)view.findViewById(R.id.title);
		    holder.description = (TextView)view.findViewById(R.id.description);
		    holder.cost = (TextView)view.findViewById(R.id.cost);
		    holder.attr = (AttributeModifier)view.findViewById(R.id.attribute);
		    
		    view.setTag(holder);
		    view.setLayoutParams(lp);

		} else {
		    holder = (ViewHolder)view.getTag();
		}
		
		// A position at or past the inventory length gets no binding, so the view is returned as
		// inflated or as last bound.
		if(mInventory.length > position) {
		    holder.title.setText(mTitles[position]);
		    holder.description.setText(mDescriptions[position]);
		    // The cost shows as a dollar sign followed by the integer, e.g. 250 becomes "$250".
		    holder.cost.setText("$"+mCosts[position]);
		    
		    // A new listener on each bind replaces the recycled row's old one, so increment
		    // reports this row's final position. Decrement calls are ignored.
		    holder.attr.setAttributeModifierListener(new AttributeModifier.IAttributeModiferListener() {
				
				@Override
				public void increment(AttributeModifier modifier) {
					mListener.onItemPurchase(position);
				}
				
				@Override
				public void decrement(AttributeModifier modifier) { }
			});
		    // Bound, value, step size and enabled flag are all reset on every bind because a
		    // recycled row keeps the previous row's settings.
		    holder.attr.setUpperBounds(mMaxValues[position]);
		    holder.attr.setCurrentValue(mInventory[position]);
		    holder.attr.setStepSize(mIncrementIntervals[position]);
		    holder.attr.setIncrementEnabled(mIsEnabled[position]);
		    
		    Utilities.setTypeFace(view, mTypeFace);
		    // Logs each bound row's position and enabled flag at info level.
		    Log.i(DEBUG_TAG, "Position : " + position + ", CanIncrement: " + mIsEnabled[position]);
		}
		return view;
	}
	
	
	/**
	 * Replaces all seven arrays with copies, keeping the same length rule as the constructor. Rows
	 * already shown update only when getView runs again.
	 */
	public void updateData(int[] inventory, String[] titles, 
			String[] descriptions, int[] costs, boolean[] isEnabled, int[] maxValues, int[] incrementIntervals) {
		mInventory = inventory.clone();
		mTitles = titles.clone();
		mDescriptions = descriptions.clone();
		mCosts = costs.clone();
		mMaxValues = maxValues.clone();
		mIsEnabled = isEnabled.clone();
		mIncrementIntervals = incrementIntervals.clone();
	}


	/**
	 * Caches a row's views through its tag so that rebinding skips findViewById.
	 */
	public static class ViewHolder {
	    public TextView title;
	    public TextView description;
	    public TextView cost;
	    public AttributeModifier attr;
	}


}
