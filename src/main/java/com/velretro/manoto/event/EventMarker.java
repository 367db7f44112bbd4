/*
 * Empty class; carries no data, only its type.
 */
package com.velretro.manoto.event;

public class EventMarker {
}
