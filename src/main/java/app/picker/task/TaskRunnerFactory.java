package app.picker.task;

import java.util.concurrent.Executor;

import xc.a_2;

import f4.TaskStore;
import g4.TaskDatabase;
import z3.b_2;

/**
 * Builds a TaskRunner. Each get() call asks all four fields for their values and constructs a new
 * runner.
 */
public final class TaskRunnerFactory implements b_2<TaskRunner> {

    private final a_2<Executor> executorProvider;
    private final a_2<TaskStore> storeProvider;
    private final a_2<TaskScheduler> clockProvider;
    private final a_2<TaskDatabase> dbProvider;

    public TaskRunnerFactory(a_2<Executor> executorProvider,
                             a_2<TaskStore> storeProvider,
                             a_2<TaskScheduler> clockProvider,
                             a_2<TaskDatabase> dbProvider) {

        this.executorProvider=executorProvider;
        this.storeProvider=storeProvider;
        this.clockProvider=clockProvider;
        this.dbProvider=dbProvider;

    }

    /**
     * Same result as calling the constructor directly.
     */
    public static TaskRunnerFactory create(a_2<Executor> executorProvider,
                                           a_2<TaskStore> storeProvider,
                                           a_2<TaskScheduler> clockProvider,
                                           a_2<TaskDatabase> dbProvider) {

        return new TaskRunnerFactory(executorProvider, storeProvider, clockProvider, dbProvider);

    }

    /**
     * TaskRunner's constructor is package-private, so code outside app.picker.task must build
     * runners through this method.
     */
    public static TaskRunner newInstance(Executor executor,
                                         TaskStore store,
                                         TaskScheduler clock,
                                         TaskDatabase db) {

        return new TaskRunner(executor, store, clock, db);

    }

    @Override
    public TaskRunner get() {

        // Arguments follow TaskRunner's constructor order: executor, store, clock, db.
        return newInstance(executorProvider.get(), storeProvider.get(), clockProvider.get(), dbProvider.get());
    }



}
