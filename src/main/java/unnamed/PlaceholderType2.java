/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package unnamed;

public class PlaceholderType2
{
    public PlaceholderType2()
    {

    }

}
