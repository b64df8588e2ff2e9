// Stand-in for the dhroid framework class IocContainer.
package net.duohuo.dhroid.ioc;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.dialog.DialogImpl;
import net.duohuo.dhroid.dialog.IDialog;

/** One shared instance per type, plus the application context. */
public class IocContainer {
	private static final IocContainer share = new IocContainer();
	private final Map<Class<?>, Object> instances = new HashMap<>();
	private Application application;

	public static IocContainer getShare() {
		return share;
	}

	/** A new application drops the instances made for the previous one. */
	public synchronized void initApplication(Application application) {
		this.application = application;
		instances.clear();
	}

	public Context getApplicationContext() {
		return application;
	}

	public synchronized <T> T get(Class<T> type) {
		Object o = instances.get(type);
		if (o == null) {
			try {
				o = (type == IDialog.class ? DialogImpl.class : type).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			instances.put(type, o);
		}
		return type.cast(o);
	}
}
