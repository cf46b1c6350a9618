// Stand-in for Play services' Task (not served): completes once; listeners are called on the main
// looper. b() = addOnCompleteListener, g() = continueWithTask, l() = isSuccessful,
// m() = onSuccessTask.
package c.g.b.c.l;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.function.Function;

public final class h_2<T> {
    private boolean complete, successful;
    private T result;
    private final ArrayList<d_2<T>> waiting = new ArrayList<>();

    public static <T> h_2<T> of(boolean successful, T result) {
        h_2<T> task = new h_2<>();
        task.complete(successful, result);
        return task;
    }

    /**
     * A second call just overwrites the result, unlike Play services' TaskCompletionSource, which
     * throws once its task is complete.
     */
    public void complete(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
        complete = true;
        for (d_2<T> listener : waiting) notify(listener);
        waiting.clear();
    }

    private void notify(d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    }

    public boolean l() {
        return successful;
    }

    public h_2<T> b(d_2<T> listener) {
        if (complete) notify(listener);
        else waiting.add(listener);
        return this;
    }

    public <R> h_2<R> g(Executor executor, Function<h_2<T>, h_2<R>> next) {
        h_2<R> out = new h_2<>();
        b(task -> executor.execute(() -> next.apply(task).b(r -> out.complete(r.successful, r.result))));
        return out;
    }

    public <R> h_2<R> m(Function<T, h_2<R>> next) {
        h_2<R> out = new h_2<>();
        b(task -> {
            if (task.successful) next.apply(task.result).b(r -> out.complete(r.successful, r.result));
            else out.complete(false, null);
        });
        return out;
    }
}
