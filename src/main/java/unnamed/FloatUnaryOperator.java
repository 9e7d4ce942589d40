/*
 * Function from one primitive float to another, with no boxing.
 */
package unnamed;

public interface FloatUnaryOperator {
	  float applyAsFloat(float x);
}
