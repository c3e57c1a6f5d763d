/*
 * Stand-in for LitePal 2 (org.litepal.LitePal), which no registry serves: the calls the code makes
 * to keep its beans in SQLite (one table per class, see crud.Tables). The database is named and
 * versioned by assets/litepal.xml.
 */
package org.litepal;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Tables;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

public class LitePal {

    /** Optional: without it the application of the running process is used. */
    public static void initialize(Context context) {
        Tables.initialize(context);
    }

    /** conditions[0] is the where clause with ? marks, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Tables.query(modelClass, new String[0], null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery(new String[0]).findFirst(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.delete(modelClass, conditions);
    }

    /** Deletes on a background thread at once; listen() hears the count on the main thread. */
    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        // The delete starts here whether or not listen() is ever called, unlike LitePal, whose
        // executor starts the task only when listen() is called.
        final UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        new Thread(new Runnable() {
            @Override
            public void run() {
                executor.finish(Tables.delete(modelClass, conditions));
            }
        }, "LitePal-deleteAll").start();
        return executor;
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return Tables.saveAll(collection);
    }
}
