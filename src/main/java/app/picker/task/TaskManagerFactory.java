package app.picker.task;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

/**
 * Builds an Uploader from nine dependencies. Every get() call asks each field for its value and
 * constructs a new Uploader.
 */
public final class TaskManagerFactory implements Factory<Uploader> {

    private final Provider<Context> contextProvider; //Provides the Context
    private final Provider<BackendRegistry> configProvider;
    private final Provider<EventStore> storeProvider;
    private final Provider<WorkScheduler> clockProvider;
    private final Provider<Executor> executorProvider;
    private final Provider<SynchronizationGuard> dbProvider;
    /**
     * The reader and writer fields share the type Clock. Swapping them still compiles but
     * passes each one into the other's slot.
     */
    private final Provider<Clock> readerProvider;
    private final Provider<Clock> writerProvider;
    private final Provider<ClientHealthMetricsStore> optionsProvider;

    public TaskManagerFactory(Provider<Context> contextProvider,
                              Provider<BackendRegistry> configProvider,
                              Provider<EventStore> storeProvider,
                              Provider<WorkScheduler> clockProvider,
                              Provider<Executor> executorProvider,
                              Provider<SynchronizationGuard> dbProvider,
                              Provider<Clock> readerProvider,
                              Provider<Clock> writerProvider,
                              Provider<ClientHealthMetricsStore> optionsProvider) {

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
    public static TaskManagerFactory create(Provider<Context> contextProvider,
                                            Provider<BackendRegistry> configProvider,
                                            Provider<EventStore> storeProvider,
                                            Provider<WorkScheduler> clockProvider,
                                            Provider<Executor> executorProvider,
                                            Provider<SynchronizationGuard> dbProvider,
                                            Provider<Clock> readerProvider,
                                            Provider<Clock> writerProvider,
                                            Provider<ClientHealthMetricsStore> optionsProvider) {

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
     * Arguments go straight to Uploader in this order. The two Clock parameters are
     * interchangeable to the compiler, so their order must be kept by hand.
     */
    public static Uploader newInstance(Context context,
                                          BackendRegistry config,
                                          EventStore store,
                                          WorkScheduler clock,
                                          Executor executor,
                                          SynchronizationGuard db,
                                          Clock reader,
                                          Clock writer,
                                          ClientHealthMetricsStore options) {

        return new Uploader(context, config, store, clock, executor, db, reader, writer, options);

    }

    @Override
    public Uploader get() {

        // Java evaluates arguments left to right, so the fields are queried in the order they are
        // declared.
        return newInstance(contextProvider.get(),configProvider.get(),storeProvider.get(),clockProvider.get(),executorProvider.get(),dbProvider.get(),readerProvider.get(),writerProvider.get(),optionsProvider.get());
    }

}
