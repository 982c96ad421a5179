/*
 * Shows one clone item in a WebView, decoding it from a JSON string passed under "arg_detail" in
 * the fragment arguments. onCreateView inflates the layout and parses the item, and on tablets
 * chooses which full-screen button to show. onActivityCreated then calls setUpData, which relies
 * on mRootView and mCurrentClone already being set. An item with a URL loads that page; otherwise
 * HTML built from string resources is loaded as data. Clicked links stay in the same WebView, and
 * on tablets they reveal a back bar that steps through the WebView history.
 */
package com.melmebex.clone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

public class CloneDetailFragment extends BaseFragment implements View.OnClickListener {

	public WebView mWebView;
	public CloneModel mCurrentClone;
	public ProgressBar mProgressBar;
	public View mRootView;
	public boolean isTablet = false;

	public ImageButton imgBtnFullScreen, imgBtnFullScreenClose;

	/**
	 * Handles the tablet back bar: after stepping back one page it hides the bar once no history
	 * remains, so the bar stays visible while further back steps exist.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				mWebView.goBack();
				if (!mWebView.canGoBack())
					mRootView.findViewById(R.id.back_container).setVisibility(
							View.GONE);
				break;
			}

		}
	};

	/**
	 * Returns true when it used up a back step inside the WebView, and false when the WebView is
	 * not set up yet or has no history, so the caller can handle back itself.
	 */
	public boolean goBack() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			return false;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_clone_detail, container,
				false);

		isTablet = TBUtils.isTablet(getActivity());

		Bundle args = getArguments();
		// Without this key mCurrentClone stays null, so setUpData does nothing and the WebView is
		// never loaded.
		if (args != null && args.containsKey("arg_detail")) {
			mCurrentClone = new Gson().fromJson(
					getArguments().getString("arg_detail"),
					CloneModel.class);
		} else {
			Logger.e(CloneDetailFragment.class.getName(), "Pass arguments..");
		}

		// FULL SCREEN
		if (isTablet) {
			imgBtnFullScreen = mRootView
					.findViewById(R.id.imgBtnFullScreen);
			imgBtnFullScreenClose = mRootView
					.findViewById(R.id.imgBtnFullScreenClose);

			// The "is_fullscreen" flag decides which button appears: the full-screen copy shows
			// only the close button and the embedded copy only the open button. getBoolean gives
			// false when the key is absent.
			if (getArguments() != null
					&& getArguments().getBoolean("is_fullscreen")) {
				imgBtnFullScreen.setVisibility(View.GONE);
				imgBtnFullScreenClose.setVisibility(View.VISIBLE);
				imgBtnFullScreenClose.setOnClickListener(this);
			} else {
				imgBtnFullScreen.setVisibility(View.VISIBLE);
				imgBtnFullScreenClose.setVisibility(View.GONE);
				imgBtnFullScreen.setOnClickListener(this);
			}
		}

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpData();
	}

	private void setUpData() {
		if (mCurrentClone != null) {
			mWebView = mRootView
					.findViewById(R.id.web_showdaily_answer);
			mProgressBar = mRootView.findViewById(R.id.pB1);
			// Cache and history are cleared first, so a reused WebView neither shows the previous
			// item nor lets goBack return to it.
			mWebView.clearCache(true);
			WebSettings settings = mWebView.getSettings();
			mWebView.clearHistory();
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			mWebView.getSettings().setUseWideViewPort(true);

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Logger.d("url", url);
					// Loads every link in this WebView and returns true, so the system does not
					// pass the URL to another app.
					mWebView.loadUrl(url);
					if (isTablet) {
						mRootView.findViewById(R.id.back_container)
								.setVisibility(View.VISIBLE);
						mRootView.findViewById(R.id.btn_back).setOnClickListener(
								mClickListener);
					}
					return true;
				}

			});

			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// Shows the bar again when a new load starts after an earlier load hid it at
					// 100.
					if (progress < 100
							&& mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(progress);
					if (progress == 100) {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});

			// Without a URL the clone is rendered from its own title, text or image
			if (TextUtils.isEmpty(mCurrentClone.getUrl())) {
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				String summary;

				// Keeps the text after the last '/': "a/b.png" gives "b.png", while "a/" gives "",
				// which selects the text-only layout. With no '/' at all, lastIndexOf returns -1
				// and the whole string is kept.
				String fileName = mCurrentClone.getUploadFile().substring(
						mCurrentClone.getUploadFile().lastIndexOf('/') + 1);
				if (TextUtils.isEmpty(fileName)) {
					summary = getString(
							R.string.clone_detail,
							getString(R.string.Link_Colour).replace("#", ""),
							mCurrentClone.getTitle(),
							mCurrentClone.getDescription());
				} else {
					summary = getString(R.string.clone_detail_image, getString(
							R.string.Link_Colour).replace("#", ""), mCurrentClone
							.getTitle(), mCurrentClone.getUploadFile());
				}
				// The HTML is passed to loadData as base64, so characters such as '#' or '%' in it
				// need no escaping.
				String dataBase64 = Base64.encodeToString(summary.getBytes(),
						Base64.NO_PADDING);
				mWebView.loadData(dataBase64, "text/html; charset=utf-8",
						"base64");
			} else {
				mWebView.loadUrl(mCurrentClone.getUrl());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBtnFullScreen: {
			if (getArguments() != null) {
				Intent intent = new Intent(getActivity(),
						FullScreenCloneDetailsActivity.class);
				// Forwards the fragment's whole argument bundle, including the JSON item, as
				// extras to the full-screen activity.
				intent.putExtras(getArguments());
				getActivity().startActivity(intent);
			}
			break;
		}
		case R.id.imgBtnFullScreenClose: {
			// Close finishes the host activity instead of removing the fragment.
			getActivity().finish();
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * These setters only replace the fields; they set no visibility or listener, which
	 * onCreateView handles.
	 */
	public void setImgBtnFullScreen(ImageButton imgBtnFullScreen) {
		this.imgBtnFullScreen = imgBtnFullScreen;
	}

	public void setImgBtnFullScreenClose(ImageButton imgBtnFullScreenClose) {
		this.imgBtnFullScreenClose = imgBtnFullScreenClose;
	}

}
