/*
 * Robolectric shadows that let the framework's own tab code run. The Activity shadow answers
 * getParent from the activity's real mParent field when Robolectric's own shadow returns null, and
 * the ActivityFields reflector reads that field. The activity group and tab activity shadows
 * inherit this lookup.
 */
package com.valroto.android.defense;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric 4.18.1 fakes TabActivity, ActivityGroup, TabHost and TabSpec; these shadows (listed
 * in robolectric.properties) let the framework's own code run, so the Store starts its tabs.
 */
@SuppressWarnings("deprecation")
public class TabShadows {
	/** getParent() of an embedded activity is the real mParent the LocalActivityManager set. */
	@Implements(android.app.Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@RealObject android.app.Activity mReal;

		@Override
		@Implementation
		protected android.app.Activity getParent() {
			android.app.Activity parent = super.getParent();
			// The accessor reads the field itself rather than calling getParent, so this override
			// cannot recurse into itself.
			return parent != null ? parent : reflector(ActivityFields.class, mReal).getParent();
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ParentActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent counts as an ordinary one.
			return false;
		}
	}

	@ForType(android.app.Activity.class)
	interface ActivityFields {
		@Accessor("mParent")
		android.app.Activity getParent();
	}
}
