/*
 * Receives the year, make and model once a model is chosen.
 */
package com.syvadex.arsconsumerui.listener;

public interface OnModelSpinnerSelectedListener {

    void onModelSelected(int selectedYear, String selectedMake, String selectedModel);
}
