/*
 * Stores the timestamp fixed at construction under DateStore.TIMESTAMP_KEY in the
 * EditablePreferences passed to invoke, then returns null.
 */
package cache;

import function.Invokable;

import preferences.EditablePreferences;

public final class TimestampSetter implements Invokable {
    public final long currentTimestamp;

    public TimestampSetter(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    @Override
    public final Object invoke(Object object) {
        EditablePreferences preferences = (EditablePreferences)object;
        preferences.put(DateStore.TIMESTAMP_KEY, this.currentTimestamp);
        return null;
    }
}
