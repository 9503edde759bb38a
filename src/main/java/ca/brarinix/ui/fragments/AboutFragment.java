/*
 * Shows an about page from about_url in a WebView held by a ViewFlipper. With no network it flips
 * to child 2 and loads nothing. Otherwise it starts the load, and MyBrowser flips to child 1 when
 * a page finishes. ButterKnife binds the three views in onCreateView, which makes them usable in
 * onViewCreated. The loaded flag is cleared in onCreateView, so the page loads once per created
 * view. MyBrowser keeps ordinary links in the WebView and hands tel: and mailto: links to other
 * apps.
 */
package ca.brarinix.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.MixPanelUtils;
import ca.brarinix.utils.NetworkUtils;

import com.activeandroid.util.Log;
import com.pnikosis.materialishprogress.ProgressWheel;

public class AboutFragment extends BaseFragment {

    private static final String TEL_PREFIX = "tel:";
    private static final String MAIL_PREFIX = "mailto:";
    private static final String TAG = AboutFragment.class.getName();
    /**
     * Cleared on each onCreateView and set once the load starts, so each new view loads the page
     * one time; it stays false when offline.
     */
    boolean loaded;
    @Bind(R.id.view_flipper)
    ViewFlipper mViewFlipper;
    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.progress_bar_circular)
    ProgressWheel mProgressBarCircular;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_about,
                container,
                false
        );
        ButterKnife.bind(this, rootView);
        loaded = false;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBarCircular.setVisibility(View.GONE);

        // The analytics event is recorded each time the view is created, whether or not the device
        // is online.
        MixPanelUtils.about(getActivity(), TAG);

        if (!NetworkUtils.isConnected(getActivity())) {
            // Offline case: the third child is shown and no load starts.
            mViewFlipper.setDisplayedChild(2);
        } else {
            if (mWebview == null) {
                mWebview = new WebView(getActivity());
            }

            if (!loaded) {
                WebSettings webSettings = this.mWebview.getSettings();
                webSettings.setLoadsImagesAutomatically(true);
                mWebview.loadUrl(getString(R.string.about_url));
                mWebview.setWebViewClient(new MyBrowser());
                // Draws the WebView in a software layer instead of with hardware acceleration.
                mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                loaded = true;
            }
        }
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Adds nothing beyond the default behaviour.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            boolean overriden = false;
            // tel: links leave the WebView. Tablets use ACTION_CALL, which places the call
            // directly and needs the CALL_PHONE permission. Other devices use ACTION_DIAL, which
            // only opens the dialer with the number filled in. A device that cannot call, or has
            // no app for the intent, only logs the error.
            if (url.startsWith(TEL_PREFIX)) {
                Intent intent;

                if (AndroidUtils.isTablet(getActivity())) {
                    intent = new Intent(Intent.ACTION_CALL);
                } else {
                    intent = new Intent(Intent.ACTION_DIAL);
                }

                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("shouldOverrideUrlLoading", "Error when tried to start the call");
                }
                overriden = true;
            } else if (url.startsWith(MAIL_PREFIX)) {
                try {
                    // URI_INTENT_SCHEME turns the mailto URL into an Intent. If parsing or
                    // starting the activity throws, overriden stays false.
                    Intent emailIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    startActivity(emailIntent);
                    overriden = true;
                } catch (Exception e) {
                    Log.e("shouldOverrideUrlLoading", "Error when tried to parse url for email");
                }
            } else {
                // All other URLs are loaded in this same WebView by this call alone.
                view.loadUrl(url);
                overriden = true;
            }
            // False only when a mail link could not be started, so the WebView loads it itself.
            return overriden;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Called for every finished page, including links loaded through
            // shouldOverrideUrlLoading, so child 1 is set again each time.
            mViewFlipper.setDisplayedChild(1);
        }
    }
}
