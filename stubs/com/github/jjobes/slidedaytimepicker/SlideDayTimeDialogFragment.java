// Stand-in for SlideDayTimePicker (not served by any registry): the dialog itself, its views built
// in code (a day picker, Sunday first, above a 24-hour time picker). The listener is a plain field
// and the fragment is retained, so the listener survives a configuration change.
package com.github.jjobes.slidedaytimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class SlideDayTimeDialogFragment extends DialogFragment {

    static final String TAG = "SlideDayTimePicker";

    private static final String ARG_THEME = "theme";
    private static final String ARG_DAY = "day";
    private static final String ARG_HOUR = "hour";
    private static final String ARG_MINUTE = "minute";

    private SlideDayTimeListener mListener;

    static SlideDayTimeDialogFragment newInstance(int theme, int day, int hour, int minute) {
        Bundle args = new Bundle();
        args.putInt(ARG_THEME, theme);
        args.putInt(ARG_DAY, day);
        args.putInt(ARG_HOUR, hour);
        args.putInt(ARG_MINUTE, minute);
        SlideDayTimeDialogFragment fragment = new SlideDayTimeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void setListener(SlideDayTimeListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = getActivity();

        // getWeekdays() is indexed by Calendar.SUNDAY (1) to Calendar.SATURDAY (7)
        final NumberPicker dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(Calendar.SUNDAY);
        dayPicker.setMaxValue(Calendar.SATURDAY);
        dayPicker.setDisplayedValues(Arrays.copyOfRange(
                new DateFormatSymbols().getWeekdays(), Calendar.SUNDAY, Calendar.SATURDAY + 1));
        dayPicker.setValue(args.getInt(ARG_DAY));

        final TimePicker timePicker = new TimePicker(context);
        // Always 24-hour; the library follows the device's clock setting unless told otherwise.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(args.getInt(ARG_HOUR));
        timePicker.setCurrentMinute(args.getInt(ARG_MINUTE));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(dayPicker);
        layout.addView(timePicker);

        int theme = (args.getInt(ARG_THEME) == SlideDayTimePicker.HOLO_DARK)
                ? android.R.style.Theme_Holo_Dialog
                : android.R.style.Theme_Holo_Light_Dialog;
        return new AlertDialog.Builder(context, theme)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onDayTimeSet(dayPicker.getValue(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onDayTimeCancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onDayTimeCancel();
    }
}
