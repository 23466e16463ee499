package com.mivevo2.glview;

import com.mivevo.glview.MapDataParseListener;

/** The map-data listener of the newer map view (home2's name for MapDataParseListener). */
public interface MapViewCallback extends MapDataParseListener {
}
