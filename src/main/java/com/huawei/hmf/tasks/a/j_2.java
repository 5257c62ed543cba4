package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class j_2 {
    /**
     * Chains a continuation onto d(tasks) that yields the given tasks as a list.
     *
     * @param tasks the tasks to combine
     * @return a task whose result is the list of the given tasks
     */
    public static Task<List<Task<?>>> a(final Collection<? extends Task<?>> tasks) {
        // Any null element makes d throw NullPointerException before a task is returned; an empty
        // collection gives an already finished task.
        Task<Void> allFinished = d(tasks);
        Continuation continuation = new Continuation() {
            @Override
            public Object a(Task task) throws Exception {
                // Holds the task objects themselves, not their results. The continuation ignores
                // its argument and always lists every given task in iteration order.
                List<Task<?>> results = new ArrayList(tasks.size());
                results.addAll(tasks);
                return results;
            }
        };
        // This cast, like the one on combined, requires the run-time type i_2, or a
        // ClassCastException is thrown.
        i_2 finished = (i_2) allFinished;
        Executor executor = TaskExecutors.c();
        i_2 combined = new i_2<>();
        finished.f(executor, new i_2$e(finished, combined, continuation));
        return combined;
    }

    /**
     * Creates a task that is completed through a counter registered on every given task.
     * An empty collection yields a task that already holds a null result.
     *
     * @param tasks the tasks to wait for; none of them may be null
     * @return the combined task
     */
    public static Task<Void> d(Collection<? extends Task<?>> tasks) {
        // Empty input returns early with a null result, so no counter or listener is ever created.
        if (tasks.isEmpty()) {
            TaskCompletionSource<Void> completionSource = new TaskCompletionSource<Void>();
            completionSource.d(null);
            return completionSource.b();
        } else {
            // All elements are checked before any registration, so a null element leaves earlier
            // tasks without listeners.
            for (Task<?> task : tasks) {
                if (task == null) {
                    throw new NullPointerException("task can not is null");
                }
            }
        }

        i_2<Void> allFinished = new i_2<Void>();
        // The counter is sized to the collection, and the same counter instance is shared by every
        // task.
        final e_2 counter = new e_2<>(tasks.size(), allFinished);
        for (Task<?> task : tasks) {
            // Each task gets the counter through three registrations, all on TaskExecutors.b().
            // The two y calls require every task to be an i_2 at run time.
            task.l(TaskExecutors.b(), counter);
            ((i_2) task).y(new f_2<>(TaskExecutors.b(), counter));
            ((i_2) task).y(new b_2<>(TaskExecutors.b(), counter));
        }

        return allFinished;
    }

    /**
     * Chains a continuation onto d(tasks) that collects the result of every given task.
     *
     * @param tasks the tasks whose results are collected
     * @param <TResult> the result type of the tasks
     * @return a task whose result is the list of the task results, in iteration order
     */
    public static <TResult> Task<List<TResult>> e(final Collection<? extends Task<?>> tasks) {
        Task<Void> allFinished = d(tasks);
        Continuation continuation = new Continuation() {
            @Override
            public Object a(Task task) throws Exception {
                List<TResult> results = new ArrayList<TResult>();
                for (Task<?> t : tasks) {
                    // Results follow the collection's iteration order. Each result is read with
                    // r() after d's task finishes.
                    results.add((TResult) t.r());
                }
                return results;
            }
        };
        i_2 finished = (i_2) allFinished;
        Executor executor = TaskExecutors.c();
        i_2<List<TResult>> combined = new i_2<>();
        finished.f(executor, new i_2$e(finished, combined, continuation));
        return combined;
    }

    /**
     * Runs the callable on the executor and completes the returned task with its value or
     * exception. If execute itself throws an Exception, that is recorded the same way instead of
     * propagating. Errors are not caught.
     */
    public <TResult> Task<TResult> b(final Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<TResult>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        source.d(callable.call());
                    } catch (Exception e) {
                        source.c(e);
                    }
                }
            });
        } catch (Exception ex) {
            source.c(ex);
        }
        return source.b();
    }

    /**
     * Returns the result of the given task, or wraps its exception when the task reports no success.
     *
     * @param task the task to read
     * @return the task result
     * @throws ExecutionException carrying the task's exception
     */
    public final <TResult> TResult c(Task<TResult> task) throws ExecutionException {
        // The exception from q() is wrapped as the cause, so callers unwrap it with getCause().
        if (task.v()) {
            return task.r();
        } else {
            throw new ExecutionException(task.q());
        }
    }

    /**
     * One latch counts any outcome: success, failure or cancel. The count is 1, so the first
     * outcome releases waiters and later ones change nothing.
     */
    public static class d_2<TResult> implements OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {
        public final CountDownLatch a = new CountDownLatch(1);

        @Override
        public void b() {
            a.countDown();
        }

        @Override
        public final void a(Exception e) {
            a.countDown();
        }

        @Override
        public final void onSuccess(TResult o) {
            a.countDown();
        }

    }
}
