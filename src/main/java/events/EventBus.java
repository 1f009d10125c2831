package events;

import com.google.firebase.events.EventHandler;

import java.util.concurrent.Executor;

/**
 * Where a component subscribes to the events of one type, handled on the given executor.
 */
public interface EventBus {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
