package app.collections;

import app.marker.MappedMarker;

import java.util.List;

/**
 * Combines List with MappedMarker and declares no members of its own.
 */
public interface ExtendedList extends List, MappedMarker {}
