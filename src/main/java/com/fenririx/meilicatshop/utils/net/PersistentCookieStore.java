/*
 * Keeps HTTP cookies in a LinkedHashMap keyed by name, domain and path, and writes the whole map
 * to SharedPreferences as a JSON array after every change. The constructor reads the saved array
 * back before any other call can run. Every public method is synchronized, so save and load run
 * under the same lock as the map they read.
 */
package com.fenririx.meilicatshop.utils.net;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cookie store kept in its own SharedPreferences file, so the login session survives a restart.
 * Each cookie is saved as name, value, domain, path and expiry (ms, absent for session cookies).
 * A cookie replaces one with the same name, domain and path.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFERENCES_NAME = "cookie_store";
    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences preferences;
    /**
     * Insertion order is kept, and a cookie that replaces another under the same key takes the
     * older one's place.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        load();
        // Cookies that expired while the app was closed are dropped at once.
        clearExpired(new Date());
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        String key = getKey(cookie);
        // An already expired cookie removes the stored one with the same key instead of being
        // stored; this is how a server deletes a cookie.
        if (cookie.isExpired(new Date())) {
            cookies.remove(key);
        } else {
            cookies.put(key, cookie);
        }
        // Runs even when nothing was stored or removed, rewriting the full array each time.
        save();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<Cookie>(cookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean removed = false;
        Iterator<Cookie> iterator = cookies.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isExpired(date)) {
                iterator.remove();
                removed = true;
            }
        }
        if (removed) {
            save();
        }
        return removed;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        // Empties every key in this store's preferences file, not only KEY_COOKIES.
        preferences.edit().clear().commit();
    }

    private String getKey(Cookie cookie) {
        // A null domain or path joins as the text null, e.g. name sid, no domain, path / gives
        // sid|null|/.
        return cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Cookie cookie : cookies.values()) {
                JSONObject item = new JSONObject();
                item.put("name", cookie.getName());
                item.put("value", cookie.getValue());
                item.put("domain", cookie.getDomain());
                item.put("path", cookie.getPath());
                // Session cookies have no expiry date and are saved without the key, which load
                // reads back as no expiry.
                if (cookie.getExpiryDate() != null) {
                    item.put("expiry", cookie.getExpiryDate().getTime());
                }
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously on the calling thread; after a JSONException the items built
        // before it are still saved.
        preferences.edit().putString(KEY_COOKIES, array.toString()).commit();
    }

    private void load() {
        String saved = preferences.getString(KEY_COOKIES, null);
        if (saved == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                BasicClientCookie cookie = new BasicClientCookie(item.getString("name"),
                        item.isNull("value") ? null : item.getString("value"));
                // isNull covers both a missing key and a JSON null, restoring either as null.
                cookie.setDomain(item.isNull("domain") ? null : item.getString("domain"));
                cookie.setPath(item.isNull("path") ? null : item.getString("path"));
                if (item.has("expiry")) {
                    cookie.setExpiryDate(new Date(item.getLong("expiry")));
                }
                cookies.put(getKey(cookie), cookie);
            }
        } catch (JSONException e) {
            // A bad entry ends the loop; cookies read before it stay in the map.
            e.printStackTrace();
        }
    }
}
