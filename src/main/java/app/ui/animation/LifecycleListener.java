/*
 * Declares pause, destroy and resume callbacks for implementing classes to handle.
 */
package app.ui.animation;

public interface LifecycleListener {

    void onPause();
    void onDestroy();
    void onResume();
}
