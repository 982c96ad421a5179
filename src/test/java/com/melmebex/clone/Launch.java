/*
 * Runs the detail screen once under Robolectric with inputs taken from system properties and
 * prints what it would show.
 */
package com.melmebex.clone;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import com.melmebex.R;

/** Not a test: the host's part of the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() {
		// When set, property q supplies resource qualifiers such as xlarge before the activity is
		// built.
		if (System.getProperty("q") != null)
			RuntimeEnvironment.setQualifiers(System.getProperty("q"));
		// A missing clone property starts the screen without arguments.
		Activity activity = CloneDetailFragmentTest.start(System.getProperty("clone"));
		ShadowWebView web = CloneDetailFragmentTest.web(activity);
		ShadowWebView.LoadData data = web.getLastLoadData();
		// Prints the decoded rendered page, or the loaded URL when nothing was rendered; that URL
		// is null when neither happened.
		System.out.println(data == null ? web.getLastLoadedUrl() : new String(Base64.decode(data.data, 0)));
		View full = activity.findViewById(R.id.imgBtnFullScreen);
		// The full-screen button is clicked only when it is visible, as on tablet layouts. The
		// component of the activity it starts is then printed.
		if (full.getVisibility() == View.VISIBLE) {
			full.performClick();
			System.out.println(Shadows.shadowOf(activity).getNextStartedActivity().getComponent());
		}
	}
}
