/*
 * Callback receiving a single selected path string.
 */
package unnamed;

public interface PathListener {
    void onPathSelected(String path);
}
