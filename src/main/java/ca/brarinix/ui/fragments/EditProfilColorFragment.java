/*
 * Dialog that lets the user adjust a colour and posts the result on the event bus. show() removes
 * any dialog already under the same tag, records the transaction on the back stack and passes the
 * starting colour in the arguments. onCreate reads that colour, and onCreateView links the SV bar
 * to the picker and starts both colours from it. OK posts a ProfileColorEditedEvent with the
 * picker's colour; both OK and cancel dismiss.
 */
package ca.brarinix.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.event.BusProvider;
import ca.brarinix.event.ProfileColorEditedEvent;
import ca.brarinix.utils.widgets.CustomButton;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class EditProfilColorFragment extends DialogFragment implements ColorPicker.OnColorChangedListener, View.OnClickListener {
    public static final String TAG = EditProfilColorFragment.class.getName();
    public static String EDIT_PROFIL_COLOR;


    @Bind(R.id.edit_profil_edit_color_picker)
    ColorPicker mPicker;

    @Bind(R.id.edit_profil_edit_color_svbar)
    SVBar mSvBar;

    @Bind(R.id.edit_profil_edit_color_ok)
    CustomButton mButtonOk;

    @Bind(R.id.edit_profil_edit_color_cancel)
    CustomButton mButtonCancel;


    /**
     * Starting colour from the arguments; stays 0 when none were given.
     */
    private int mColor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColor = getArguments().getInt(EDIT_PROFIL_COLOR);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_color, null, false);
        ButterKnife.bind(this, rootView);

        // Removes the dialog title bar; a window feature has to be requested before the window's
        // content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        rootView.setBackgroundColor(getResources().getColor(R.color.background_black));
        // Links the saturation/value bar so its moves change the picker's colour.
        mPicker.addSVBar(mSvBar);
        // The picker starts on the given colour, also shown as the old centre colour so the user
        // can compare it with the new one.
        mPicker.setColor(mColor);
        mPicker.setOldCenterColor(mColor);
        mPicker.setOnColorChangedListener(this);
        mPicker.setShowOldCenterColor(true);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mButtonOk.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
    }


    /**
     * Removing a previous dialog under TAG in the same transaction keeps at most one such dialog
     * shown through this method.
     */
    public static void show(FragmentManager fragmentManager, int color) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        // Puts the transaction on the back stack, so Back dismisses the dialog.
        ft.addToBackStack(null);

        EditProfilColorFragment newFragment = new EditProfilColorFragment();
        Bundle args = new Bundle();
        args.putInt(EDIT_PROFIL_COLOR, color);
        newFragment.setArguments(args);

        newFragment.show(ft, TAG);
    }


    /**
     * Intermediate colours are ignored; the colour is read only when OK is pressed.
     */
    @Override
    public void onColorChanged(int color) {
    }


    @Override
    public void onClick(View v) {
        // Only OK posts an event; cancel dismisses without one.
        if (v.getId() == R.id.edit_profil_edit_color_ok) {
            mPicker.setColor(mPicker.getColor());
            BusProvider.getInstance().post(new ProfileColorEditedEvent(mPicker.getColor()));
            dismiss();
        } else if (v.getId() == R.id.edit_profil_edit_color_cancel) {
            dismiss();
        }

    }
}
