/*
 * A dialog with a list of topics on the left and a panel on the right that is rebuilt from a
 * layout each time a topic is chosen. TOPICS and CONTENT_LAYOUTS are parallel arrays, and a list
 * position indexes both. The constructor opens on the topic named by its argument. Both that first
 * topic and later list clicks go through showTopic, which checks the row, swaps the content and
 * reapplies the typeface.
 */
package com.valroto.android.defense.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valroto.android.defense.R;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;

import java.util.Arrays;

/**
 * The instructions, one topic at a time. The topics are listed on the left; picking one shows its
 * content layout on the right.
 */
public class InstructionDialog extends Dialog implements AdapterView.OnItemClickListener {
	private static final String[] TOPICS = { "Basics", "Achievements", "Armory" };
	/**
	 * Must keep the same order and length as TOPICS.
	 */
	private static final int[] CONTENT_LAYOUTS = { R.layout.basics_content_layout, R.layout.achievements_content_layout,
			R.layout.armory_content_layout };

	private ListView mList;
	private ViewGroup mContent;
	private Typeface mTypeFace;

	public InstructionDialog(Context context, int theme, String topic) {
		super(context, theme);
		setContentView(R.layout.instruction_dialog);

		// Loaded once per dialog and applied to every list row and every inflated content view.
		mTypeFace = Typeface.createFromAsset(context.getAssets(), Constants.MAIN_TYPEFACE);
		mContent = (ViewGroup) findViewById(R.id.content);

		mList = (ListView) findViewById(R.id.list);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setAdapter(new ArrayAdapter<String>(context, R.layout.instructions_item, TOPICS) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows may be recycled views, so the typeface is set again on every getView.
				View view = super.getView(position, convertView, parent);
				Utilities.setTypeFace(view, mTypeFace);
				return view;
			}
		});
		mList.setOnItemClickListener(this);

		// The topic must match an entry of TOPICS exactly; otherwise indexOf returns -1, which is
		// not a valid index into CONTENT_LAYOUTS.
		showTopic(Arrays.asList(TOPICS).indexOf(topic));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showTopic(position);
	}

	private void showTopic(int position) {
		mList.setItemChecked(position, true);
		// Clears the old content first so that topics do not stack in the panel.
		mContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(CONTENT_LAYOUTS[position], mContent);
		// Runs after inflation, because the new views do not exist before it.
		Utilities.setTypeFace(mContent, mTypeFace);
	}
}
