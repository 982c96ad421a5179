/*
 * Fills the whole content area with a CloneDetailFragment and hands it the launching intent's
 * extras as its arguments. Back presses go to the fragment first.
 */
package com.melmebex.clone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class CloneDetailsActivity extends FragmentActivity {

	private CloneDetailFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragment = new CloneDetailFragment();
		mFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, mFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// A true result from goBack consumes the press. Otherwise the default handling runs and
		// finishes the activity.
		if (!mFragment.goBack())
			super.onBackPressed();
	}
}
