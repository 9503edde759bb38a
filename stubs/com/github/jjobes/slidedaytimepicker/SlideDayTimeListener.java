// Stand-in for SlideDayTimePicker (not served by any registry): told what the user picked.
package com.github.jjobes.slidedaytimepicker;

public abstract class SlideDayTimeListener {

    /**
     * @param day Calendar.SUNDAY to Calendar.SATURDAY
     */
    public abstract void onDayTimeSet(int day, int hour, int minute);

    public void onDayTimeCancel() {
    }
}
