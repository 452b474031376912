/*
 * A callback with two modes, chosen by the constructor. The DateStore form prunes the date sets
 * held in an EditablePreferences, and the PendingTask form finishes the task when it is given a
 * Throwable. invoke casts its argument according to kind, so callers must pass an
 * EditablePreferences for kind 0 and a Throwable for kind 1, and any other type fails with
 * ClassCastException.
 */
package cache;

import function.Invokable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import preferences.EditablePreferences;
import preferences.PreferenceKey;
import result.Done;
import tasks.PendingTask;
import tasks.TaskOwner;

public final class CacheCleaner implements Invokable {
    /**
     * Only the constructors set this, to 0 or 1, and any value other than 0 goes to the default
     * branch of invoke.
     */
    public final int kind;
    public final Object owner;

    public CacheCleaner(DateStore owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public CacheCleaner(PendingTask owner, TaskOwner taskOwner) {
        this.kind = 1;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                DateStore store = (DateStore)this.owner;
                EditablePreferences preferences = (EditablePreferences)object;
                PreferenceKey removedEntryTimestampsKey = DateStore.COUNT_KEY;
                Map snapshot = preferences.snapshot();
                Map entries = preferences.entries;
                long count = 0L;
                // Keep only today's date in every stored set; drop sets that do not contain it.
                for (Map.Entry entry : (Set<Map.Entry>) snapshot.entrySet()) {
                    // Values that are not sets are skipped and left as they are, such as the long
                    // this method writes under COUNT_KEY.
                    if (!(entry.getValue() instanceof Set)) continue;
                    PreferenceKey entryKey = (PreferenceKey)entry.getKey();
                    Set entryTimestamps = (Set)entry.getValue();
                    String oldestAllowedTimestamp = store.formatDate(System.currentTimeMillis());
                    // Example: with today formatted as T, the set {T, X} becomes {T} and is
                    // counted, while the set {X} is removed and is not counted.
                    if (!entryTimestamps.contains(oldestAllowedTimestamp)) {
                        preferences.ensureMutable();
                        entries.remove(entryKey);
                        continue;
                    }
                    HashSet<Object> todaySet = new HashSet<>(1);
                    Object element = oldestAllowedTimestamp;
                    Objects.requireNonNull(element);
                    if (!todaySet.add(element)) {
                        androidx.room.d_2.w("duplicate element: ", element);
                        return null;
                    }
                    preferences.put(entryKey, Collections.unmodifiableSet(todaySet));
                    ++count;
                }
                // The count is the number of sets that kept today's date; when none did, the count
                // entry is removed rather than stored as zero.
                if (count == 0L) {
                    preferences.ensureMutable();
                    entries.remove(removedEntryTimestampsKey);
                } else {
                    preferences.put(removedEntryTimestampsKey, count);
                }
                return null;
            }
            default: {
                PendingTask task = (PendingTask)this.owner;
                Throwable it = (Throwable)object;
                task.finish(null);
                return Done.INSTANCE;
            }
        }
    }
}
