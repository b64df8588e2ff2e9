// Stand-in for the dhroid framework class EventBus.
package net.duohuo.dhroid.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.eventbus.ann.OnEvent;

/** Named events delivered to registered @OnEvent methods. */
public class EventBus {
	private static final EventBus bus = new EventBus();
	private final List<Listener> listeners = new ArrayList<>();
	// last event per name fired while nobody listened
	private final Map<String, Object[]> kept = new HashMap<>();

	private static class Listener {
		final Object target;
		final Method method;
		final OnEvent on;

		Listener(Object target, Method method, OnEvent on) {
			this.target = target;
			this.method = method;
			this.on = on;
		}
	}

	public static EventBus getDefault() {
		return bus;
	}

	public synchronized void fireEvent(String name, Object... params) {
		boolean heard = false;
		for (Listener l : new ArrayList<>(listeners)) {
			if (l.on.name().equals(name)) {
				deliver(l, params);
				heard = true;
			}
		}
		if (!heard)
			kept.put(name, params);
	}

	synchronized void register(Object target, Method method, OnEvent on) {
		Listener l = new Listener(target, method, on);
		listeners.add(l);
		if (on.onBefore()) {
			Object[] params = kept.remove(on.name());
			if (params != null)
				deliver(l, params);
		}
	}

	synchronized void unregister(Object target) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i).target == target)
				listeners.remove(i);
		}
	}

	// ui listeners are always posted to the main looper, never called right away
	private void deliver(final Listener l, Object[] params) {
		final Object[] args = l.method.getParameterCount() == params.length ? params : new Object[0];
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					l.method.invoke(l.target, args);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
							: new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		};
		if (l.on.ui())
			new Handler(Looper.getMainLooper()).post(r);
		else
			r.run();
	}
}
