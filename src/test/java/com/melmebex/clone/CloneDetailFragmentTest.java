/*
 * Robolectric tests that start CloneDetailsActivity with a JSON string in the arg_detail extra and
 * inspect the shadowed WebView and view visibility. A url field makes the fragment load that
 * address. Without one, the fragment renders title, description and any image as base64-encoded
 * HTML passed to loadData. Tests run with the xlarge qualifier get the tablet behaviour, which
 * shows the back bar and the full-screen button; the phone layout hides both. The static helpers
 * are also reused by Launch.
 */
package com.melmebex.clone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.melmebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CloneDetailFragmentTest {

	/**
	 * Minimal detail whose url field makes the fragment load the address instead of rendering
	 * markup.
	 */
	static final String URL = "{url:'http://a/'}";

	static Activity start(String json) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloneDetailsActivity.class);
		// A null json leaves the extra out entirely; the no-arguments test relies on this.
		if (json != null)
			intent.putExtra("arg_detail", json);
		// setup drives the activity through create, start and resume, so the fragment is attached
		// and its views can be found.
		return Robolectric.buildActivity(CloneDetailsActivity.class, intent).setup().get();
	}

	static ShadowWebView web(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web_showdaily_answer));
	}

	static int shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Taps a link as the WebView would, with both pages in its history. */
	static Activity tapLink() {
		Activity activity = start(URL);
		ShadowWebView web = web(activity);
		web.pushEntryToHistory("http://a/");
		// A true result means the fragment handles the link itself, by loading it into the same
		// view, as the next assertion checks.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.findViewById(R.id.web_showdaily_answer), "http://b/"));
		assertEquals("http://b/", web.getLastLoadedUrl());
		// The second entry is pushed only after the tap, so the history holds both pages when back
		// is tested.
		web.pushEntryToHistory("http://b/");
		return activity;
	}

	static String page(String json) {
		// Rendered pages arrive through loadData as base64, so they are decoded before the text
		// checks.
		return new String(Base64.decode(web(start(json)).getLastLoadData().data, 0));
	}

	@Test
	public void loadsTheUrlElseRendersTheClone() {
		assertEquals("http://a/", web(start(URL)).getLastLoadedUrl());
		// An empty uploadFile counts as no image, giving the text-only markup with #0645AD and a
		// paragraph.
		String text = page("{uploadFile:'',title:'T1',description:'D1'}");
		assertTrue(text, text.contains("#0645AD") && text.contains("T1") && text.contains("<p>D1"));
		String image = page("{uploadFile:'http://a/i.png',title:'T2',description:'D2'}");
		assertTrue(image, image.contains("T2") && image.contains("<img src=http://a/i.png"));
	}

	@Test
	public void progressBarShowsUntilLoaded() {
		Activity activity = start(URL);
		WebView view = activity.findViewById(R.id.web_showdaily_answer);
		// Progress 100 hides the bar. A later lower value shows it again, so visibility follows
		// every update and not only the first completion.
		web(activity).getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, shown(activity, R.id.pB1));
		web(activity).getWebChromeClient().onProgressChanged(view, 40);
		assertEquals(View.VISIBLE, shown(activity, R.id.pB1));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletBackButtonWalksHistory() {
		Activity activity = tapLink();
		// On xlarge, the back bar is visible once the view has an earlier page.
		assertEquals(View.VISIBLE, shown(activity, R.id.back_container));
		activity.findViewById(R.id.btn_back).performClick();
		// A single goBack reaches the WebView, and after that step the bar hides again.
		assertEquals(1, web(activity).getGoBackInvocations());
		assertEquals(View.GONE, shown(activity, R.id.back_container));
	}

	@Test
	public void phoneShowsNoBarsAndBackWalksHistoryThenFinishes() {
		Activity activity = tapLink();
		assertEquals(View.GONE, shown(activity, R.id.back_container));
		assertEquals(View.GONE, shown(activity, R.id.imgBtnFullScreen));
		assertEquals(View.GONE, shown(activity, R.id.imgBtnFullScreenClose));
		// The first press is consumed by the WebView's history. The second finds nothing to go
		// back to and finishes the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletFullScreenOpensAndCloses() {
		Activity activity = start(URL);
		activity.findViewById(R.id.imgBtnFullScreen).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The full-screen launch passes on the same JSON, so the new screen shows the same clone.
		assertEquals(URL, intent.getStringExtra("arg_detail"));
		Activity full = Robolectric.buildActivity(FullScreenCloneDetailsActivity.class, intent).setup().get();
		// The full-screen screen hides its open button, and its close button finishes it.
		assertEquals(View.GONE, shown(full, R.id.imgBtnFullScreen));
		full.findViewById(R.id.imgBtnFullScreenClose).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void withoutArgumentsLogsAndLoadsNothing() {
		ShadowWebView web = web(start(null));
		// With no extra, nothing is loaded or rendered, and the first log entry under the
		// fragment's class name is this error.
		assertNull(web.getLastLoadedUrl());
		assertNull(web.getLastLoadData());
		ShadowLog.LogItem item = ShadowLog.getLogsForTag(CloneDetailFragment.class.getName()).get(0);
		assertEquals(Log.ERROR, item.type);
		assertEquals("Pass arguments..", item.msg);
	}
}
