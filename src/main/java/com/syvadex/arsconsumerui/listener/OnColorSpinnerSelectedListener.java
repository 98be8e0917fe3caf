/*
 * Notified when a color is chosen; the chosen value is read separately.
 */
package com.syvadex.arsconsumerui.listener;

public interface OnColorSpinnerSelectedListener {

    void onColorSpinnerSelected();
}
