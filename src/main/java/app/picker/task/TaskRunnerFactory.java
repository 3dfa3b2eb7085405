/*
 * Builds TaskRunner instances for dependency injection. It holds one Provider per TaskRunner
 * constructor argument, and each get call asks every provider for a value and passes them to
 * newInstance. create only wraps the four providers, while newInstance builds directly from ready
 * values. Because the factory sits in the same package, newInstance also gives other code a public
 * route to TaskRunner's package-private constructor.
 */
package app.picker.task;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

public final class TaskRunnerFactory implements Factory<TaskRunner> {

    /**
     * Providers are only asked for values when get runs, not at construction, so dependencies are
     * resolved once per TaskRunner built.
     */
    private final Provider<Executor> executorProvider;
    private final Provider<EventStore> storeProvider;
    private final Provider<WorkScheduler> schedulerProvider;
    private final Provider<SynchronizationGuard> guardProvider;

    public TaskRunnerFactory(Provider<Executor> executorProvider,
                             Provider<EventStore> storeProvider,
                             Provider<WorkScheduler> schedulerProvider,
                             Provider<SynchronizationGuard> guardProvider) {

        this.executorProvider=executorProvider;
        this.storeProvider=storeProvider;
        this.schedulerProvider=schedulerProvider;
        this.guardProvider=guardProvider;

    }

    public static TaskRunnerFactory create(Provider<Executor> executorProvider,
                                           Provider<EventStore> storeProvider,
                                           Provider<WorkScheduler> schedulerProvider,
                                           Provider<SynchronizationGuard> guardProvider) {

        return new TaskRunnerFactory(executorProvider, storeProvider, schedulerProvider, guardProvider);

    }

    /**
     * Called by get, and usable directly when all four dependencies are already built; no null
     * checks are made here.
     */
    public static TaskRunner newInstance(Executor executor,
                                         EventStore store,
                                         WorkScheduler scheduler,
                                         SynchronizationGuard guard) {

        return new TaskRunner(executor, store, scheduler, guard);

    }

    @Override
    public TaskRunner get() {

        // Arguments follow TaskRunner's constructor order: executor, store, scheduler, guard.
        return newInstance(executorProvider.get(), storeProvider.get(), schedulerProvider.get(), guardProvider.get());
    }



}
