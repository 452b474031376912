/*
 * Single-method callback that receives one Result through dispatch.
 */
package app.ui.animation;

import result.Result;

public interface ResultCallback {
    void dispatch(Result result);
}
