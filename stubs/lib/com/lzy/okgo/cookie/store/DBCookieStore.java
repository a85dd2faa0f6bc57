// Stand-in of OkGo, written for this app's calls: a CookieStore in SQLite, kept across restarts.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieStore {

    private static final String TABLE = "cookie";
    private final SQLiteOpenHelper helper;

    /**
     * Every call here reads or writes SQLite directly, while OkGo's own DBCookieStore also keeps
     * its cookies in a memory map that it loads when it is built.
     */
    public DBCookieStore(Context context) {
        helper = new SQLiteOpenHelper(context, "cookie.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (name TEXT, value TEXT, expiresAt INTEGER, domain TEXT,"
                        + " path TEXT, secure INTEGER, httpOnly INTEGER, hostOnly INTEGER, persistent INTEGER,"
                        + " PRIMARY KEY (name, domain, path))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // An expired cookie only removes the stored one.
    @Override
    public void saveCookie(HttpUrl url, Cookie cookie) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "name=? AND domain=? AND path=?", new String[]{cookie.name(), cookie.domain(), cookie.path()});
        if (cookie.expiresAt() <= System.currentTimeMillis()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", cookie.name());
        values.put("value", cookie.value());
        values.put("expiresAt", cookie.expiresAt());
        values.put("domain", cookie.domain());
        values.put("path", cookie.path());
        values.put("secure", cookie.secure());
        values.put("httpOnly", cookie.httpOnly());
        values.put("hostOnly", cookie.hostOnly());
        values.put("persistent", cookie.persistent());
        db.insert(TABLE, null, values);
    }

    @Override
    public List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : getAllCookie()) {
            if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    // Drops the expired cookies first.
    @Override
    public List<Cookie> getAllCookie() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "expiresAt<=?", new String[]{String.valueOf(System.currentTimeMillis())});
        List<Cookie> cookies = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"name", "value", "expiresAt", "domain", "path", "secure",
                "httpOnly", "hostOnly", "persistent"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Cookie.Builder builder = new Cookie.Builder().name(cursor.getString(0)).value(cursor.getString(1))
                        .path(cursor.getString(4));
                if (cursor.getInt(8) == 1) {
                    builder.expiresAt(cursor.getLong(2));
                }
                if (cursor.getInt(7) == 1) {
                    builder.hostOnlyDomain(cursor.getString(3));
                } else {
                    builder.domain(cursor.getString(3));
                }
                if (cursor.getInt(5) == 1) {
                    builder.secure();
                }
                if (cursor.getInt(6) == 1) {
                    builder.httpOnly();
                }
                cookies.add(builder.build());
            }
        }
        return cookies;
    }

    @Override
    public void removeAllCookie() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
