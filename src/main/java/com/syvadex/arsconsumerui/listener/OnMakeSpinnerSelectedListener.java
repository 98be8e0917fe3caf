/*
 * Receives the stored year together with the make that was just chosen.
 */
package com.syvadex.arsconsumerui.listener;

public interface OnMakeSpinnerSelectedListener {

    void onMakeSelected(int selectedYear, String selectedMake);
}
