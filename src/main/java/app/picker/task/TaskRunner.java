/*
 * On start, hands work to the executor so the calling thread does not wait for it. That work
 * enters the guard's critical section, reads every active transport context from the event store
 * and asks the work scheduler to schedule each one. The store read and all the scheduling calls
 * happen inside that one critical section.
 */
package app.picker.task;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

public class TaskRunner {

    private final Executor executor;
    private final EventStore store;
    private final WorkScheduler scheduler;
    private final SynchronizationGuard guard;

    TaskRunner(Executor executor,
               EventStore store,
               WorkScheduler scheduler,
               SynchronizationGuard guard) {

        this.executor=executor;
        this.store=store;
        this.scheduler=scheduler;
        this.guard=guard;

    }

    /**
     * Gives every active task to scheduler.schedule with the value 1. The null return is ignored by
     * scheduleProcessing.
     */
    private Object processPending() {

        Iterable<TransportContext> tasks =store.loadActiveContexts();

        for (TransportContext task:tasks) {

            scheduler.schedule(task,1);

        }

        return null;
    };

    /**
     * Wraps processPending as the guard's critical section; the lambda returns processPending's
     * null as the section's result.
     */
    private void scheduleProcessing() {

        guard.runCriticalSection(() -> processPending());

    }

    public void start() {

        executor.execute(() -> {

            scheduleProcessing();

        });

    }
}
