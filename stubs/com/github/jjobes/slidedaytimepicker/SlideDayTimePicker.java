// Stand-in for SlideDayTimePicker (not served by any registry): a dialog picking a day of the week
// and a time, shown on a support FragmentManager.
package com.github.jjobes.slidedaytimepicker;

import android.support.v4.app.FragmentManager;

public class SlideDayTimePicker {

    public static final int HOLO_LIGHT = 1;
    public static final int HOLO_DARK = 2;

    private final Builder mBuilder;

    private SlideDayTimePicker(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        SlideDayTimeDialogFragment dialog = SlideDayTimeDialogFragment.newInstance(
                mBuilder.mTheme, mBuilder.mInitialDay, mBuilder.mInitialHour, mBuilder.mInitialMinute);
        // Takes a null listener without complaint; the library's show() throws
        // NullPointerException when no listener was set.
        dialog.setListener(mBuilder.mListener);
        dialog.show(mBuilder.mFragmentManager, SlideDayTimeDialogFragment.TAG);
    }

    public static class Builder {

        private final FragmentManager mFragmentManager;
        private SlideDayTimeListener mListener;
        private int mTheme = HOLO_LIGHT;
        private int mInitialDay;
        private int mInitialHour;
        private int mInitialMinute;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDayTimeListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * @param theme HOLO_LIGHT or HOLO_DARK
         */
        public Builder setTheme(int theme) {
            mTheme = theme;
            return this;
        }

        /**
         * @param day Calendar.SUNDAY to Calendar.SATURDAY
         */
        public Builder setInitialDay(int day) {
            mInitialDay = day;
            return this;
        }

        public Builder setInitialHour(int hour) {
            mInitialHour = hour;
            return this;
        }

        public Builder setInitialMinute(int minute) {
            mInitialMinute = minute;
            return this;
        }

        public SlideDayTimePicker build() {
            return new SlideDayTimePicker(this);
        }
    }
}
