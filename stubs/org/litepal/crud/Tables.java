/*
 * Part of the LitePal stand-in (no LitePal class): the SQLite store behind it. Each bean class has
 * a table of its simple name with the column _id and one column per field of the class and its
 * superclasses below LitePalSupport (not static or transient), made or widened on first use.
 * Numbers, booleans and dates go in as numbers; a field declared Object as its text; lists,
 * arrays and other objects as JSON. Every value is a bound parameter.
 */
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public final class Tables {

    private static final String TAG = "LitePal";
    private static Context context;
    private static SQLiteDatabase database;
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();

    private Tables() {
    }

    public static synchronized void initialize(Context c) {
        context = c.getApplicationContext();
        // another application (a new process, or a new test's) opens its own database
        database = null;
        COLUMNS.clear();
    }

    private static synchronized SQLiteDatabase db() {
        if (database == null) {
            Context c = context;
            if (c == null) {
                try {
                    c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                } catch (Exception e) {
                    throw new IllegalStateException("LitePal.initialize(Context) was not called", e);
                }
            }
            String name = "litepal";
            int version = 1;
            try (InputStream in = c.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if (event == XmlPullParser.START_TAG && "version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "assets/litepal.xml unreadable, using " + name + " v" + version, e);
            }
            if (!name.endsWith(".db")) {
                name += ".db";
            }
            database = new SQLiteOpenHelper(c, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // tables gain their new columns on first use
                }
            }.getWritableDatabase();
        }
        return database;
    }

    private static String table(Class<?> type) {
        return '"' + type.getSimpleName() + '"';
    }

    /** The stored fields of a class; makes its table and adds missing columns the first time. */
    private static synchronized List<Field> fields(Class<?> type) {
        List<Field> fields = COLUMNS.get(type);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && names.add(field.getName().toLowerCase())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        SQLiteDatabase db = db();
        // Any class gets a table on first use, whether or not litepal.xml lists it, unlike
        // LitePal, which makes tables for the classes in its mapping elements; the key column here
        // is _id, where LitePal names it id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(type) + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table(type) + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(1).toLowerCase());
            }
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table(type) + " ADD COLUMN \"" + field.getName() + "\" " + sqlType(field.getType()));
            }
        }
        COLUMNS.put(type, fields);
        return fields;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class;
    }

    private static String sqlType(Class<?> t) {
        if (isInteger(t)) {
            return "INTEGER";
        }
        return t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "TEXT";
    }

    private static void bind(SQLiteStatement statement, int index, Field field, Object value) {
        Class<?> t = field.getType();
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String || value instanceof Character || t == Object.class) {
            statement.bindString(index, value.toString());
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            statement.bindLong(index, ((Date) value).getTime());
        } else if (isInteger(t)) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else {
            // Lists, arrays and other objects go into the row as one JSON text, unlike LitePal,
            // which keeps collections of basic types in a table of their own and other model
            // classes as associations.
            statement.bindString(index, JSON.toJSONString(value));
        }
    }

    private static Object read(Cursor cursor, int i, Field field) {
        Class<?> t = field.getType();
        if (t == String.class || t == Object.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return cursor.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(i);
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        } else if (t == Date.class) {
            return new Date(cursor.getLong(i));
        }
        return JSON.parseObject(cursor.getString(i), field.getGenericType());
    }

    public static boolean save(LitePalSupport bean) {
        Class<?> type = bean.getClass();
        List<Field> fields = fields(type);
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field field : fields) {
            columns.append(columns.length() == 0 ? "" : ",").append('"').append(field.getName()).append('"');
            marks.append(marks.length() == 0 ? "?" : ",?");
        }
        try {
            SQLiteDatabase db = db();
            if (bean.baseObjId > 0) {
                StringBuilder sql = new StringBuilder("UPDATE ").append(table(type)).append(" SET ");
                for (int i = 0; i < fields.size(); i++) {
                    sql.append(i == 0 ? "" : ",").append('"').append(fields.get(i).getName()).append("\"=?");
                }
                if (fields.isEmpty()) {
                    return true;
                }
                SQLiteStatement update = db.compileStatement(sql.append(" WHERE _id=?").toString());
                bindAll(update, fields, bean);
                update.bindLong(fields.size() + 1, bean.baseObjId);
                if (update.executeUpdateDelete() > 0) {
                    return true;
                }
            }
            String sql = fields.isEmpty() ? "INSERT INTO " + table(type) + " DEFAULT VALUES"
                    : "INSERT INTO " + table(type) + " (" + columns + ") VALUES (" + marks + ")";
            SQLiteStatement insert = db.compileStatement(sql);
            bindAll(insert, fields, bean);
            long id = insert.executeInsert();
            if (id > 0) {
                bean.baseObjId = id;
            }
            return id > 0;
        } catch (Exception e) {
            Log.e(TAG, "save " + type.getSimpleName() + " failed", e);
            return false;
        }
    }

    private static void bindAll(SQLiteStatement statement, List<Field> fields, Object bean) throws IllegalAccessException {
        for (int i = 0; i < fields.size(); i++) {
            bind(statement, i + 1, fields.get(i), fields.get(i).get(bean));
        }
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> beans) {
        SQLiteDatabase db = db();
        boolean all = true;
        db.beginTransaction();
        try {
            for (T bean : beans) {
                all &= save(bean);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return all;
    }

    private static String where(String[] conditions) {
        return conditions != null && conditions.length > 0 && !TextUtils.isEmpty(conditions[0]) ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return where(conditions) != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public static <T> List<T> query(Class<T> type, String[] conditions, String limit) {
        List<Field> fields = fields(type);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db().query(table(type), null, where(conditions), args(conditions), null, null, "_id", limit)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idColumn = cursor.getColumnIndex("_id");
            while (cursor.moveToNext()) {
                T bean = constructor.newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(bean, read(cursor, i, field));
                    }
                }
                if (bean instanceof LitePalSupport) {
                    ((LitePalSupport) bean).baseObjId = cursor.getLong(idColumn);
                }
                rows.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
        return rows;
    }

    public static int delete(Class<?> type, String[] conditions) {
        fields(type);
        return db().delete(table(type), where(conditions), args(conditions));
    }
}
