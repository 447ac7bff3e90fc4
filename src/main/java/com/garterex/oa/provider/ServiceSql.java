/*
 * Runs SQL text kept in static String fields of ImSql, picking the field by its name through
 * reflection. The text is split on ";" and each non-empty piece is run in order on the given
 * database.
 */
package com.garterex.oa.provider;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 执行im sql语句
 * 
 */
public class ServiceSql {

	private static ServiceSql serviceSql;

	public static ServiceSql newInstance() {
		if (serviceSql == null) {
			serviceSql = new ServiceSql();
		}
		return serviceSql;
	}

	/**
	 * @description 执行ImSql中定义的sql语句,多条语句以";"分隔
	 * @param db
	 *            SQLiteDatabase
	 * @param sql
	 *            sql语句标识,在ImSql中已经编写具体sql语句
	 */
	public void executeSql(SQLiteDatabase db, String sql) {
		try {
			// An unknown name makes getDeclaredField throw, which the catch below logs. Because
			// the field is static, the Class object passed to get serves only as a receiver.
			Field field = ImSql.class.getDeclaredField(sql);
			Class<?> statementClass = ImSql.class;
			if (field == null || field.get(statementClass) == null) {
				return;
			}
			String querySql = (String) field.get(statementClass);
			if (TextUtils.isEmpty(querySql)) {
				return;
			}
			// For example, "CREATE TABLE a(x);CREATE TABLE b(y);" yields two statements. The
			// trailing empty piece is dropped by split, and any other empty piece is skipped by
			// the check below.
			String sqls[] = querySql.split(";");
			if (sqls != null) {
				for (String s : sqls) {
					if (!TextUtils.isEmpty(s)) {
						db.execSQL(s);
						Log.i("db-success", "执行成功-" + sql+":"+s);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db-error", sql+":执行失败");
		}
	}

}
