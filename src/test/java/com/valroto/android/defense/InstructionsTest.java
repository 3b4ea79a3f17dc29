/*
 * Opens the topic dialog from both the menu's help button and its instructions button, and checks
 * that it starts on the first of three topics and that picking another row checks that row and
 * swaps in its text. Each test starts from TestSupport.resetProcess.
 */
package com.valroto.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valroto.android.defense.views.InstructionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetProcess();
	}

	/** The text of the topic the dialog shows now. */
	static String topicText(Dialog dialog) {
		// Takes the first child of the content group as a TextView, so a layout that puts another
		// kind of view first there makes this cast throw.
		return ((TextView) ((ViewGroup) dialog.findViewById(R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void helpAndInstructionsOpenOnBasicsAndAnotherTopicCanBePicked() {
		Menu menu = TestSupport.launchMenu();

		// Both buttons go through the same checks, and each dialog is dismissed at the end so the
		// next click opens a fresh one.
		for (int id : new int[] { R.id.help, R.id.startInstructions }) {
			menu.findViewById(id).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof InstructionDialog);
			assertTrue(dialog.isShowing());
			ListView topics = (ListView) dialog.findViewById(R.id.list);
			assertEquals(3, topics.getCount());
			assertEquals(0, topics.getCheckedItemPosition());
			assertTrue(topicText(dialog).startsWith("Basics"));

			// performItemClick needs a row view, so getView builds one for position 2; position
			// and id 2 pick the third topic.
			topics.performItemClick(topics.getAdapter().getView(2, null, topics), 2, 2);
			assertEquals(2, topics.getCheckedItemPosition());
			assertTrue(topicText(dialog).startsWith("Armory"));
			dialog.dismiss();
		}
	}
}
