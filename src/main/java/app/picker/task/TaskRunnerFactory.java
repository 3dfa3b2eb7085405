package app.picker.task;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

/**
 * Builds a TaskRunner. Each get() call asks all four fields for their values and constructs a new
 * runner.
 */
public final class TaskRunnerFactory implements Factory<TaskRunner> {

    private final Provider<Executor> executorProvider;
    private final Provider<EventStore> storeProvider;
    private final Provider<WorkScheduler> clockProvider;
    private final Provider<SynchronizationGuard> dbProvider;

    public TaskRunnerFactory(Provider<Executor> executorProvider,
                             Provider<EventStore> storeProvider,
                             Provider<WorkScheduler> clockProvider,
                             Provider<SynchronizationGuard> dbProvider) {

        this.executorProvider=executorProvider;
        this.storeProvider=storeProvider;
        this.clockProvider=clockProvider;
        this.dbProvider=dbProvider;

    }

    /**
     * Same result as calling the constructor directly.
     */
    public static TaskRunnerFactory create(Provider<Executor> executorProvider,
                                           Provider<EventStore> storeProvider,
                                           Provider<WorkScheduler> clockProvider,
                                           Provider<SynchronizationGuard> dbProvider) {

        return new TaskRunnerFactory(executorProvider, storeProvider, clockProvider, dbProvider);

    }

    /**
     * TaskRunner's constructor is package-private, so code outside app.picker.task must build
     * runners through this method.
     */
    public static TaskRunner newInstance(Executor executor,
                                         EventStore store,
                                         WorkScheduler clock,
                                         SynchronizationGuard db) {

        return new TaskRunner(executor, store, clock, db);

    }

    @Override
    public TaskRunner get() {

        // Arguments follow TaskRunner's constructor order: executor, store, clock, db.
        return newInstance(executorProvider.get(), storeProvider.get(), clockProvider.get(), dbProvider.get());
    }



}
