package unnamed;

import org.slf4j.Marker;

/**
 * Named slf4j marker lookup and creation.
 */
public interface MarkerSource {
    Marker createMarker(String name);

    boolean hasMarker(String name);

    Marker getMarker(String name);

    boolean isMarkerEnabled(String name);
}
