package app.picker.task;

import java.util.concurrent.Executor;

import x3.UploadTask;
import f4.TaskStore;
import g4.TaskDatabase;

public class TaskRunner {

    private final Executor executor;
    private final TaskStore store;
    private final TaskScheduler clock;
    private final TaskDatabase db;

    TaskRunner(Executor executor,
               TaskStore store,
               TaskScheduler clock,
               TaskDatabase db) {

        this.executor=executor;
        this.store=store;
        this.clock=clock;
        this.db=db;

    }

    /**
     * Gives every active task to clock.schedule with the value 1. The null return is ignored by
     * scheduleProcessing.
     */
    private Object processPending() {

        Iterable<UploadTask> tasks =store.loadActiveTasks();

        for (UploadTask task:tasks) {

            clock.schedule(task,1);

        }

        return null;
    };

    private void scheduleProcessing() {

        // Loading and scheduling happen inside one database transaction.
        db.runInTransaction(() -> processPending());

    }

    /**
     * Returns at once. The transaction runs later on the executor.
     */
    public void start() {

        executor.execute(() -> {

            scheduleProcessing();

        });

    }
}
