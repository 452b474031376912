/*
 * Passes its stored time to startFakeCall on WebAppInterface's mainActivity when run.
 */
package app.fakecall.bridge;

public final class ScheduleCallRunnable implements Runnable {
    public final long time;
    public final WebAppInterface webAppInterface;

    public ScheduleCallRunnable(WebAppInterface webAppInterface, long time) {
        this.time = time;
        this.webAppInterface = webAppInterface;
    }

    @Override
    public final void run() {
        this.webAppInterface.mainActivity.startFakeCall(this.time);
    }
}
