// Stand-in for the dhroid framework class DhDB.
package net.duohuo.dhroid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.dhroid.db.ann.Column;
import net.duohuo.dhroid.db.ann.Entity;
import net.duohuo.dhroid.ioc.IocContainer;

/**
 * Stores @Entity objects in one SQLite database of the current application. All instances share
 * it; it is opened again when the application changes.
 */
public class DhDB {
	private static final Pattern FIELD = Pattern.compile(":(\\w+)");
	private static SQLiteDatabase db;
	private static Context dbContext;
	private static final Set<String> tables = new HashSet<>();

	/** Insert or replace by pk; a long pk of 0 gets the new row id. */
	public void save(Object o) {
		Field pk = pk(o.getClass());
		boolean auto = pk.getType() == long.class && get(o, pk).equals(0L);
		long id = open(o.getClass()).insertWithOnConflict(table(o.getClass()), null, values(o, !auto),
				SQLiteDatabase.CONFLICT_REPLACE);
		if (auto)
			set(o, pk, id);
	}

	public void update(Object o) {
		Field pk = pk(o.getClass());
		open(o.getClass()).update(table(o.getClass()), values(o, false), column(pk) + " = ?",
				new String[] { String.valueOf(get(o, pk)) });
	}

	public void delete(Object o) {
		Field pk = pk(o.getClass());
		open(o.getClass()).delete(table(o.getClass()), column(pk) + " = ?",
				new String[] { String.valueOf(get(o, pk)) });
	}

	public void delete(Class<?> type, String where, Object... args) {
		open(type).delete(table(type), where(type, where), strings(args));
	}

	public <T> List<T> queryAll(Class<T> type) {
		return queryList(type, null);
	}

	public <T> List<T> queryList(Class<T> type, String where, Object... args) {
		List<T> list = new ArrayList<>();
		try (Cursor cur = open(type).query(table(type), null, where(type, where), strings(args), null, null, null)) {
			while (cur.moveToNext()) {
				T item = type.getDeclaredConstructor().newInstance();
				for (Field f : columns(type)) {
					int i = cur.getColumnIndexOrThrow(column(f));
					Class<?> t = f.getType();
					if (t == long.class)
						f.setLong(item, cur.getLong(i));
					else if (t == int.class)
						f.setInt(item, cur.getInt(i));
					else if (t == boolean.class)
						f.setBoolean(item, cur.getInt(i) != 0);
					else if (t == double.class)
						f.setDouble(item, cur.getDouble(i));
					else if (t == float.class)
						f.setFloat(item, cur.getFloat(i));
					else
						f.set(item, cur.getString(i));
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	/** First match or null. */
	public <T> T queryFrist(Class<T> type, String where, Object... args) {
		List<T> list = queryList(type, where, args);
		return list.isEmpty() ? null : list.get(0);
	}

	// The shared database of the current application, with type's table made.
	private static synchronized SQLiteDatabase open(Class<?> type) {
		Context context = IocContainer.getShare().getApplicationContext();
		if (db == null || dbContext != context) {
			if (db != null)
				db.close();
			db = context.openOrCreateDatabase("dhdb.db", Context.MODE_PRIVATE, null);
			dbContext = context;
			tables.clear();
		}
		String table = table(type);
		if (tables.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
			for (Field f : columns(type)) {
				Class<?> t = f.getType();
				sql.append(column(f)).append(t == long.class || t == int.class || t == boolean.class ? " INTEGER"
						: t == double.class || t == float.class ? " REAL" : " TEXT");
				if (f.getAnnotation(Column.class).pk())
					sql.append(" PRIMARY KEY");
				sql.append(", ");
			}
			sql.setLength(sql.length() - 2);
			db.execSQL(sql.append(')').toString());
		}
		return db;
	}

	private static String table(Class<?> type) {
		return type.getAnnotation(Entity.class).table();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<>();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static String column(Field f) {
		String name = f.getAnnotation(Column.class).name();
		return name.isEmpty() ? f.getName() : name;
	}

	private static Field pk(Class<?> type) {
		for (Field f : columns(type)) {
			if (f.getAnnotation(Column.class).pk())
				return f;
		}
		throw new IllegalArgumentException("no pk in " + type);
	}

	// :field in where becomes that field's column
	private static String where(Class<?> type, String where) {
		if (where == null)
			return null;
		Matcher m = FIELD.matcher(where);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String col = m.group();
			for (Field f : columns(type)) {
				if (f.getName().equals(m.group(1)))
					col = column(f);
			}
			m.appendReplacement(sb, col);
		}
		return m.appendTail(sb).toString();
	}

	private static String[] strings(Object[] args) {
		String[] s = new String[args.length];
		for (int i = 0; i < args.length; i++)
			s[i] = String.valueOf(args[i]);
		return s;
	}

	private static ContentValues values(Object o, boolean withPk) {
		ContentValues cv = new ContentValues();
		for (Field f : columns(o.getClass())) {
			if (!withPk && f.getAnnotation(Column.class).pk())
				continue;
			Object v = get(o, f);
			if (v == null)
				cv.putNull(column(f));
			else if (v instanceof Boolean)
				cv.put(column(f), (Boolean) v ? 1 : 0);
			else if (v instanceof Double || v instanceof Float)
				cv.put(column(f), ((Number) v).doubleValue());
			else if (v instanceof Number)
				cv.put(column(f), ((Number) v).longValue());
			else
				cv.put(column(f), String.valueOf(v));
		}
		return cv;
	}

	private static Object get(Object o, Field f) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Object o, Field f, long value) {
		try {
			f.setLong(o, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
