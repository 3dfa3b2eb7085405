package app.picker.task;

import android.content.Context;

import java.util.concurrent.Executor;

import xc.a_2;

import f4.TaskOptions;
import f4.TaskStore;
import g4.TaskDatabase;
import h4.FileStorage;
import y3.Settings;
import z3.b_2;

/**
 * Builds a TaskManager from nine dependencies. Every get() call asks each field for its value and
 * constructs a new TaskManager.
 */
public final class TaskManagerFactory implements b_2<TaskManager> {

    private final a_2<Context> contextProvider; //Provides the Context
    private final a_2<Settings> configProvider;
    private final a_2<TaskStore> storeProvider;
    private final a_2<TaskScheduler> clockProvider;
    private final a_2<Executor> executorProvider;
    private final a_2<TaskDatabase> dbProvider;
    /**
     * The reader and writer fields share the type FileStorage. Swapping them still compiles but
     * passes each one into the other's slot.
     */
    private final a_2<FileStorage> readerProvider;
    private final a_2<FileStorage> writerProvider;
    private final a_2<TaskOptions> optionsProvider;

    public TaskManagerFactory(a_2<Context> contextProvider,
                              a_2<Settings> configProvider,
                              a_2<TaskStore> storeProvider,
                              a_2<TaskScheduler> clockProvider,
                              a_2<Executor> executorProvider,
                              a_2<TaskDatabase> dbProvider,
                              a_2<FileStorage> readerProvider,
                              a_2<FileStorage> writerProvider,
                              a_2<TaskOptions> optionsProvider) {

        this.contextProvider=contextProvider;
        this.configProvider=configProvider;
        this.storeProvider=storeProvider;
        this.clockProvider=clockProvider;
        this.executorProvider=executorProvider;
        this.dbProvider=dbProvider;
        this.readerProvider=readerProvider;
        this.writerProvider=writerProvider;
        this.optionsProvider=optionsProvider;
    }

    /**
     * Same result as calling the constructor directly.
     */
    public static TaskManagerFactory create(a_2<Context> contextProvider,
                                            a_2<Settings> configProvider,
                                            a_2<TaskStore> storeProvider,
                                            a_2<TaskScheduler> clockProvider,
                                            a_2<Executor> executorProvider,
                                            a_2<TaskDatabase> dbProvider,
                                            a_2<FileStorage> readerProvider,
                                            a_2<FileStorage> writerProvider,
                                            a_2<TaskOptions> optionsProvider) {

        return new TaskManagerFactory(contextProvider,
                configProvider,
                storeProvider,
                clockProvider,
                executorProvider,
                dbProvider,
                readerProvider,
                writerProvider,
                optionsProvider);

    }

    /**
     * Arguments go straight to TaskManager in this order. The two FileStorage parameters are
     * interchangeable to the compiler, so their order must be kept by hand.
     */
    public static TaskManager newInstance(Context context,
                                          Settings config,
                                          TaskStore store,
                                          TaskScheduler clock,
                                          Executor executor,
                                          TaskDatabase db,
                                          FileStorage reader,
                                          FileStorage writer,
                                          TaskOptions options) {

        return new TaskManager(context, config, store, clock, executor, db, reader, writer, options);

    }

    @Override
    public TaskManager get() {

        // Java evaluates arguments left to right, so the fields are queried in the order they are
        // declared.
        return newInstance(contextProvider.get(),configProvider.get(),storeProvider.get(),clockProvider.get(),executorProvider.get(),dbProvider.get(),readerProvider.get(),writerProvider.get(),optionsProvider.get());
    }

}
