/*
 * Groups fifteen empty annotation types; none declares elements or a retention policy, so with
 * default class retention reflection cannot see them at run time.
 */
package unnamed;

/**
 * Holder of marker annotation types.
 */
public class Markers {

    public @interface MarkerF{}

    public @interface MarkerG{}

    public @interface MarkerH{}

    public @interface MarkerA{}

    public @interface MarkerB{}

    public @interface MarkerC{}

    public @interface MarkerD{}

    public @interface MarkerE{}

    public @interface MarkerI{}

    public @interface MarkerJ{}

    public @interface MarkerK{}

    public @interface MarkerL{}

    public @interface MarkerM{}

    public @interface MarkerN{}

    public @interface MarkerO{}
}
