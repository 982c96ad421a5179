/*
 * Opens the same detail screen with an is_fullscreen extra added to its intent.
 */
package com.melmebex.clone;

import android.os.Bundle;

public class FullScreenCloneDetailsActivity extends CloneDetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before super.onCreate, which copies the extras into the fragment's
		// arguments.
		getIntent().putExtra("is_fullscreen", true);
		super.onCreate(savedInstanceState);
	}
}
