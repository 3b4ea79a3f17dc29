/*
 * Supplies dropdown text rows from the adapter's own copy of the strings and draws each row in the
 * game's main typeface. Both constructors also hand the strings to ArrayAdapter, but count, item
 * and view all come from the private copy mStrings. The given layout must contain a TextView with
 * the id android.R.id.text1.
 */
package com.valroto.android.defense.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valroto.android.defense.utility.Constants;

import java.util.ArrayList;
import java.util.Arrays;

public class DropdownAdapter extends ArrayAdapter<String> {
	private Context mContext;
	private ArrayList<String> mStrings = new ArrayList<String>();
	private LayoutInflater mInflater;
	private int mLayoutId = 0;

	public DropdownAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutId = textViewResourceId;
		// The shallow clone means items later added to or removed from the caller's list do not
		// change mStrings.
		mStrings = (ArrayList<String>) objects.clone();
	}

	public DropdownAdapter(Context context, int textViewResourceId,
			String[] objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutId = textViewResourceId;
		// Arrays.asList is wrapped in a new ArrayList, so mStrings is a list separate from the
		// array.
		mStrings = new ArrayList<String>(Arrays.asList(objects));
	}
	
	@Override
	public int getCount() {
		return mStrings.size();
	}

	@Override
	public String getItem(int position) {
		return mStrings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		Typeface tf;
		View view = convertView;		
		// The typeface is loaded from assets on each getView call, for both new and recycled rows.
		tf = Typeface.createFromAsset(mContext.getAssets(), Constants.MAIN_TYPEFACE);
		
		
		if(convertView == null) {
			// Only new rows are inflated. Recycled rows are rebound in place.
			view = mInflater.inflate(mLayoutId, null);
		}
		
		tv = (TextView) view.findViewById(android.R.id.text1);
		tv.setTypeface(tf);
		tv.setText(mStrings.get(position));
		
		return view;
	}
	
}
