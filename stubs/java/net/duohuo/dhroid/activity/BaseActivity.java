// Stand-in for the dhroid framework class BaseActivity.
package net.duohuo.dhroid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/** Activity that fills its @InjectView and @Inject fields after setContentView. */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTack.getInstanse().activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityTack.getInstanse().activityList.remove(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		inject(this, getWindow().getDecorView(), BaseActivity.class);
	}

	/** Title bars' back arrow. */
	public void onBackClick(View v) {
		finish();
	}

	/** Injects the fields of target's class and its superclasses below stop. */
	static void inject(final Object target, View root, Class<?> stop) {
		try {
			for (Class<?> c = target.getClass(); c != stop; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					InjectView iv = f.getAnnotation(InjectView.class);
					if (iv != null) {
						View v = root.findViewById(iv.id());
						f.setAccessible(true);
						f.set(target, v);
						if (!iv.click().isEmpty()) {
							final Method m = target.getClass().getMethod(iv.click(), View.class);
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									call(m, target, view);
								}
							});
						}
					} else if (f.isAnnotationPresent(Inject.class)) {
						f.setAccessible(true);
						f.set(target, IocContainer.getShare().get(f.getType()));
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static void call(Method m, Object target, View view) {
		try {
			m.invoke(target, view);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
