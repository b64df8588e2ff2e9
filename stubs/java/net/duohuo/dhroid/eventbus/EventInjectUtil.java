// Stand-in for the dhroid framework class EventInjectUtil.
package net.duohuo.dhroid.eventbus;

import java.lang.reflect.Method;

import net.duohuo.dhroid.eventbus.ann.OnEvent;

/** Registers and removes an object's public @OnEvent methods. */
public class EventInjectUtil {

	public static void inject(Object target) {
		for (Method m : target.getClass().getMethods()) {
			OnEvent on = m.getAnnotation(OnEvent.class);
			if (on != null)
				EventBus.getDefault().register(target, m, on);
		}
	}

	public static void unInject(Object target) {
		EventBus.getDefault().unregister(target);
	}
}
