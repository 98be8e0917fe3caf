// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// a camera move, worked out against the map's current camera when applied.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
