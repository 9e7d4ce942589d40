/*
 * Maps a FrameInfo of T to a single T value.
 */
package unnamed;

public interface Transformer<T>{
	T map(FrameInfo<T> frames);
}
