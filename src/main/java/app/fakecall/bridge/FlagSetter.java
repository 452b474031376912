/*
 * Writes flag into one of two static WebAppInterface fields, so the change is shared by every
 * instance and happens only when run() executes.
 */
package app.fakecall.bridge;

// kind: 0 sets isEdit, any other value sets isAreYou
public final class FlagSetter implements Runnable {
    public final int kind;
    public final boolean flag;

    public FlagSetter(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            WebAppInterface.isEdit = flag;
        } else {
            WebAppInterface.isAreYou = flag;
        }
    }
}
