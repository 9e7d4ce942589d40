package unnamed;

/**
 * 空标识符
 *
 */
public final class EmptyMarker {
}
