// Stand-in for xUtils' DbUtils: entities saved in SQLite, one table per class, one column per field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The table is named after the class (its simple name) and made on first use. Its columns are the
 * class's own non-static, non-transient fields of type int and String; fields of other types are
 * not stored. The int field "id" is the primary key, given by the database when it is 0.
 */
public class DbUtils {

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Updates the row with the entity's id, or inserts one and sets the new id on the entity. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            String table = createTableIfNotExists(type);
            Field idField = idField(type);
            int id = idField.getInt(entity);
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                if (!field.getName().equals("id")) {
                    putValue(values, field.getName(), field.get(entity));
                }
            }
            if (id != 0 && database.update(table, values, "\"id\" = ?", new String[]{String.valueOf(id)}) > 0) {
                return;
            }
            if (id != 0) {
                values.put("id", id);
            }
            idField.setInt(entity, (int) database.insertOrThrow(table, null, values));
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            String table = createTableIfNotExists(type);
            Object id = idField(type).get(entity);
            database.delete(table, "\"id\" = ?", new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Cursor cursor = null;
        try {
            Class<?> type = selector.getEntityType();
            String table = createTableIfNotExists(type);
            cursor = database.query(table, null, selector.getWhereClause(), selector.getWhereArgs(),
                    null, null, null);
            List<Field> columns = columns(type);
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readValue(cursor, index, field.getType()));
                    }
                }
                result.add((T) entity);
            }
            return result;
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Returns the quoted table name. */
    private String createTableIfNotExists(Class<?> type) throws NoSuchFieldException {
        idField(type);
        // Quoted, so a class named like an SQL keyword (Order) still works.
        String table = "\"" + type.getSimpleName() + "\"";
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
        List<Field> columns = columns(type);
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ");
            if (field.getName().equals("id")) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(columnType(field.getType()));
            }
        }
        database.execSQL(sql.append(')').toString());
        return table;
    }

    private static Field idField(Class<?> type) throws NoSuchFieldException {
        Field field = type.getDeclaredField("id");
        field.setAccessible(true);
        return field;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && columnType(field.getType()) != null) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    /** The SQLite type of a stored field type, or null for a type that is not stored. */
    private static String columnType(Class<?> type) {
        if (type == int.class) {
            return "INTEGER";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, (String) value);
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class) {
            return cursor.getInt(index);
        }
        return cursor.getString(index);
    }
}
