/*
 * Adapts nine javax.inject Providers into the datatransport runtime's Factory<Uploader>. The
 * constructor and create() only store the providers; the providers are read when get() runs, and
 * their values pass through newInstance() into Uploader's constructor. Whether two Uploaders from
 * one factory share a dependency depends on each Provider, since the javax.inject contract lets
 * get() return a new object or the same one. newInstance() needs no factory, so code that already
 * holds the nine values can build an Uploader directly.
 */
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
public final class UploaderFactory implements Factory<Uploader> {

    /**
     * Providers are kept unread; none of them is asked for a value until get() runs.
     */
    private final Provider<Context> contextProvider; //Provides the Context
    private final Provider<BackendRegistry> backendRegistryProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<WorkScheduler> workSchedulerProvider;
    /**
     * The Executor is only handed on to Uploader; this factory runs nothing on it itself.
     */
    private final Provider<Executor> executorProvider;
    private final Provider<SynchronizationGuard> guardProvider;
    /**
     * The clock and uptime clock fields share the type Clock. Swapping them still compiles but
     * passes each one into the other's slot.
     */
    private final Provider<Clock> clockProvider;
    private final Provider<Clock> uptimeClockProvider;
    /**
     * Last constructor argument of Uploader; whatever this provider returns, null included, is
     * passed on unchecked.
     */
    private final Provider<ClientHealthMetricsStore> clientHealthMetricsStoreProvider;

    /**
     * No argument is checked: a null provider is stored as it is and fails with
     * NullPointerException only when get() dereferences it.
     */
    public UploaderFactory(Provider<Context> contextProvider,
                              Provider<BackendRegistry> backendRegistryProvider,
                              Provider<EventStore> eventStoreProvider,
                              Provider<WorkScheduler> workSchedulerProvider,
                              Provider<Executor> executorProvider,
                              Provider<SynchronizationGuard> guardProvider,
                              Provider<Clock> clockProvider,
                              Provider<Clock> uptimeClockProvider,
                              Provider<ClientHealthMetricsStore> clientHealthMetricsStoreProvider) {

        // All fields are final and set once here, so a factory's wiring cannot change after
        // construction.
        this.contextProvider=contextProvider;
        this.backendRegistryProvider=backendRegistryProvider;
        this.eventStoreProvider=eventStoreProvider;
        this.workSchedulerProvider=workSchedulerProvider;
        this.executorProvider=executorProvider;
        this.guardProvider=guardProvider;
        this.clockProvider=clockProvider;
        this.uptimeClockProvider=uptimeClockProvider;
        this.clientHealthMetricsStoreProvider=clientHealthMetricsStoreProvider;
    }

    /**
     * Same result as calling the constructor directly.
     */
    public static UploaderFactory create(Provider<Context> contextProvider,
                                            Provider<BackendRegistry> backendRegistryProvider,
                                            Provider<EventStore> eventStoreProvider,
                                            Provider<WorkScheduler> workSchedulerProvider,
                                            Provider<Executor> executorProvider,
                                            Provider<SynchronizationGuard> guardProvider,
                                            Provider<Clock> clockProvider,
                                            Provider<Clock> uptimeClockProvider,
                                            Provider<ClientHealthMetricsStore> clientHealthMetricsStoreProvider) {

        // Builds a fresh factory on every call; two factories over the same providers still query
        // those providers separately.
        return new UploaderFactory(contextProvider,
                backendRegistryProvider,
                eventStoreProvider,
                workSchedulerProvider,
                executorProvider,
                guardProvider,
                clockProvider,
                uptimeClockProvider,
                clientHealthMetricsStoreProvider);

    }

    /**
     * Arguments go straight to Uploader in this order. The two Clock parameters are
     * interchangeable to the compiler, so their order must be kept by hand.
     */
    public static Uploader newInstance(Context context,
                                          BackendRegistry backendRegistry,
                                          EventStore eventStore,
                                          WorkScheduler workScheduler,
                                          Executor executor,
                                          SynchronizationGuard guard,
                                          Clock clock,
                                          Clock uptimeClock,
                                          ClientHealthMetricsStore clientHealthMetricsStore) {

        // A new Uploader on each call; nothing is cached in this class.
        return new Uploader(context, backendRegistry, eventStore, workScheduler, executor, guard, clock, uptimeClock, clientHealthMetricsStore);

    }

    /**
     * Each call yields a distinct Uploader object, even when the providers hand back the same
     * dependencies, because newInstance() always runs the constructor.
     */
    @Override
    public Uploader get() {

        // Java evaluates arguments left to right, so the fields are queried in the order they are
        // declared.
        return newInstance(contextProvider.get(),backendRegistryProvider.get(),eventStoreProvider.get(),workSchedulerProvider.get(),executorProvider.get(),guardProvider.get(),clockProvider.get(),uptimeClockProvider.get(),clientHealthMetricsStoreProvider.get());
    }

}
