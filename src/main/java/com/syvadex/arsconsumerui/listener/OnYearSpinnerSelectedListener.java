/*
 * Receives the chosen year, already parsed to an int.
 */
package com.syvadex.arsconsumerui.listener;

public interface OnYearSpinnerSelectedListener {

    void onYearSpinnerSelected(int selectedYear);
}
