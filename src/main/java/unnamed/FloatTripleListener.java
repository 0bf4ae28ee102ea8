/*
 * Callback carrying three float values named left, right and top.
 */
package unnamed;

public interface FloatTripleListener {
    void onValuesChanged(float left, float right, float top);
}
