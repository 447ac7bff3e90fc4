/*
 * Runs a schema script from the app's assets against a SQLite database. The file under schema/ is
 * decrypted as it is read, using the cipher from DesUtil. Statements may span several lines:
 * trimmed lines are concatenated with no separator until a line ends with ";". All semicolons are
 * then removed and the text is run with execSQL. Any exception stops the script, leaving earlier
 * statements applied, and is printed rather than thrown.
 */
package com.garterex.oa.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garterex.oa.im.imutil.DesUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.crypto.CipherInputStream;

/**
 * Provider的工具类
 */
public class ProviderUtil {

    public static void executeSql(SQLiteDatabase db, String schemaName, Context context) {
        BufferedReader buffReader = null;
        CipherInputStream cin = null;
        try {
            DesUtil desUtil = new DesUtil("SCHEMA_KEY_PLACEHOLDER", context);
            String sql = "";
            Log.e("db-error", "schemaName:" + schemaName);
            InputStream is = context.getAssets().open("schema/" + schemaName);
            if (is != null) {
                // Decryption happens in the stream, so the plain SQL is never written out.
                cin = new CipherInputStream(is, desUtil.getDecryptCipher());
                buffReader = new BufferedReader(new InputStreamReader(cin));

                // 语句可跨多行，以分号结尾时执行
                String line;
                while ((line = buffReader.readLine()) != null) {
                    // Trimmed lines are joined with no space between them, so a statement split
                    // across lines must not rely on whitespace at a line break. For example,
                    // "CREATE TABLE t (" followed by "x INTEGER);" runs as "CREATE TABLE t (x
                    // INTEGER)".
                    sql += line.trim();
                    if (line.trim().endsWith(";")) {
                        // replace removes every ";" in the statement, not only the final one.
                        db.execSQL(sql.replace(";", ""));
                        Log.e("db-error", "schemaName:" + sql);
                        sql = "";
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The reader is closed first, then the cipher stream, and each is checked for null
                // in case opening failed partway.
                if (buffReader != null) {
                    buffReader.close();
                }
                if (cin != null) {
                    cin.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
