/*
 * Marker annotation with no elements and default class-file retention.
 */
package unnamed;

public @interface Tagged {
}
