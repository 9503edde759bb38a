/*
 * Asks the user to accept the licence terms in a two-button AlertDialog. Accepting stores the
 * acceptance through StorageUtils, dismisses the dialog and opens ProfileCreationFragment. The
 * other button records a MixPanel event and opens EulaTextDialog, which shows the full text.
 * Callers create it with newInstance and display it with show(fm).
 */
package ca.brarinix.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import ca.brarinix.R;
import ca.brarinix.ui.fragments.ProfileCreationFragment;
import ca.brarinix.utils.MixPanelUtils;
import ca.brarinix.utils.StorageUtils;

public class EulaAcceptanceDialog extends DialogFragment {

	private static final String TAG = EulaAcceptanceDialog.class.getName();

	public static EulaAcceptanceDialog newInstance() 
	{
		EulaAcceptanceDialog f = new EulaAcceptanceDialog();

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

		dialogBuilder.setTitle(R.string.eula_title);
		dialogBuilder.setMessage(R.string.eula_message);

		dialogBuilder.setPositiveButton(R.string.eula_button_positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Acceptance is written before the profile screen opens, while getActivity() still
				// returns the host.
				StorageUtils.writeEulaAccepted(getActivity());
				dialog.dismiss();
				ProfileCreationFragment.show(getFragmentManager(), true);
			}
		});
		dialogBuilder.setNegativeButton(R.string.eula_button_negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// This button does not record acceptance; it only logs the event and stacks the
				// full-text dialog on top.
				MixPanelUtils.terms(getActivity(), TAG);
				final EulaTextDialog eulaTextDialog = EulaTextDialog.newInstance();
				eulaTextDialog.show(getFragmentManager());
			}
		});
		return dialogBuilder.create();
	}

	/**
	 * Show the dialog
	 */

	public void show(final FragmentManager fm)
	{
		// The tag is the fully qualified class name from getName(), so the FragmentManager can
		// find this dialog by that name.
		super.show(fm, TAG);
	}
}
