/*
 * Static mutable bounds shared across the process; the uninitialised ones also start at 0.
 */
package unnamed;

public class FloatValues {
    public static float leftBound = 0;
    public static float rightBound;
    public static float topBound = 0;
    public static float bottomBound;

}
