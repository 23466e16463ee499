/*
 * Empty listener type that GlobalView only stores and clears.
 */
package com.mivevo.glview;

public interface MapDataParseListener {
}
