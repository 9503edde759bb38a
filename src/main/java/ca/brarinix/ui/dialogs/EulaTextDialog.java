/*
 * Shows the full licence text in a WebView inside an AlertDialog, with a progress wheel over it
 * until the page loads. onCreateDialog inflates dialog_eula, looks up both views, and loads
 * eula_url through EmbeddedBrowser. EmbeddedBrowser keeps links inside the same WebView and hides
 * the wheel when a page finishes. The single button matches the accept path of
 * EulaAcceptanceDialog: it stores acceptance, dismisses the dialog and opens profile creation.
 */
package ca.brarinix.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.ProfileCreationFragment;
import ca.brarinix.utils.StorageUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

public class EulaTextDialog extends DialogFragment {

	/**
	 * Set in onCreateDialog and read by EmbeddedBrowser.onPageFinished, so it must be assigned
	 * before loadUrl starts the page load.
	 */
	ProgressWheel mProgressBarCircular;

	private static final String TAG = EulaTextDialog.class.getName();

	public static EulaTextDialog newInstance() 
	{
		EulaTextDialog f = new EulaTextDialog();
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		final LayoutInflater dialogInflater = LayoutInflater.from(getActivity());
		// Inflated with no parent because setView attaches the layout to the dialog.
		View layout = dialogInflater.inflate(R.layout.dialog_eula, null);

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(R.string.eula_title);

		mProgressBarCircular = ButterKnife.findById(layout, R.id.progress_bar_circular);

		final WebView mWebView = ButterKnife.findById(layout, R.id.webview_eula);
		mWebView.setWebViewClient(new EmbeddedBrowser());
		// Loading starts as soon as the dialog is built, with the client already attached so that
		// onPageFinished reaches it.
		mWebView.loadUrl(getString(R.string.eula_url));

		dialogBuilder.setView(layout);

		dialogBuilder.setPositiveButton(R.string.eula_button_positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				StorageUtils.writeEulaAccepted(getActivity());
				dialog.dismiss();
				ProfileCreationFragment.show(getFragmentManager(), true);
			}

		});

		return dialogBuilder.create();
	}

	/**
	 * Show the dialog
	 */
	public void show(final FragmentManager fm)
	{
		super.show(fm, TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private class EmbeddedBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after each finished page, including links followed in the dialog.
			mProgressBarCircular.setVisibility(View.GONE);
		}
	}
}
