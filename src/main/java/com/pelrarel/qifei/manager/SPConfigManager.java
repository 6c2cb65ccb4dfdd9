/*
 * Singleton wrapper over one private SharedPreferences file that stores primitives, strings and
 * Java-serialized objects. Most typed getters and setters scope the key per user. When
 * ConstantsSP.versionKeysMap has no non-empty entry for the key, the current userId is appended to
 * it; otherwise the key is used unchanged. initialize must run before any read or write, because
 * it assigns both preferences and editor. Objects are serialized, Base64-encoded and stored as
 * strings under the raw key, with no user suffix.
 */
package com.pelrarel.qifei.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.constants.ConstantsSP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SPConfigManager {
    /**
     * Loaded once in initialize and never updated by this class afterwards, so later writes to the
     * stored flag are not reflected here.
     */
    public boolean isSetShortcut;

    private static final String TAG = SPConfigManager.class.getSimpleName();
    private static final String SP_KEY = "sp_taodd";
    public SharedPreferences preferences; /* retrieve preferences */
    public SharedPreferences.Editor editor; /* modify preferences */

    /**
     * Suffix for per-user keys; for example, key "token" with userId "42" resolves to "token42".
     * It is empty until setUserId runs, so earlier writes land on the bare key.
     */
    public String userId = "";

    private static SPConfigManager sInstance;

    private SPConfigManager() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share a single instance.
     */
    public static synchronized SPConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new SPConfigManager();
        }
        return sInstance;
    }

    /**
     * Must run before any other method, because preferences and editor stay null until then.
     */
    public void initialize(Context aApplicationContext) {
        // MODE_PRIVATE restricts the file to this app; every key of the class lives in this one
        // file.
        preferences = aApplicationContext.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        isSetShortcut = preferences.getBoolean("isSetShortcut", false);

        // This single editor is shared by all setters, and each of them applies right after its
        // put.
        editor = preferences.edit();
    }

    /**
     * Resolves the key exactly as the setters do, so a key written with a userId suffix is found
     * only while the same userId is set.
     */
    public boolean contains(String key) {
        String value;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            value = key + userId;
        } else {
            value = key;
        }
        return preferences.contains(value);
    }

    public void removeKey(String key) {
        String value;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            value = key + userId;
        } else {
            value = key;
        }
        // Uses a fresh editor and commits through SharedPreferencesCompat, unlike the setters,
        // which use the shared editor.
        SharedPreferences.Editor localEditor = preferences.edit();
        localEditor.remove(value);
        SharedPreferencesCompat.apply(localEditor);
    }

    /**
     * Stored under the literal key without a user suffix, so one user object is shared across
     * userIds. Returns null when nothing is stored or the data cannot be read.
     */
    public User getUser() {
        return getObject("tdd_user", User.class);
    }

    public void setUser(User user) {
        setObject("tdd_user", user);
    }

    public void setSpString(String key, String value) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        editor.putString(key1, value);
        editor.apply();
    }

    /**
     * Alias of setSpString, so both apply the same key resolution.
     */
    public void setString(String key, String value) {
        setSpString(key, value);
    }

    public String getDefaultSpString(String key) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        // An empty string is returned both for a missing key and for a stored empty value, so
        // callers cannot tell these apart.
        return preferences.getString(key1, "");
    }

    public String getString(String key) {
        return getDefaultSpString(key);
    }

    public void setLong(String key, long value) {
        setSpLong(key, value);
    }

    public void setSpLong(String key, long value) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        editor.putLong(key1, value);
        editor.apply();
    }

    /**
     * Returns 0 when the resolved key is absent.
     */
    public long getLong(String key) {
        return getSpLong(key);
    }

    public long getSpLong(String key) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        return preferences.getLong(key1, 0);
    }

    public void setBoolean(String key, boolean value) {
        setSpBoolean(key, value);
    }

    public void setSpBoolean(String key, boolean value) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        editor.putBoolean(key1, value);
        editor.apply();
    }

    /**
     * 参数没有添加的
     *
     * @param key
     * @param value
     */
    public void setSpBooleanCommon(String key, boolean value) {
        // Uses the key exactly as given, skipping the map lookup and the userId suffix, so it
        // pairs only with getSpBooleanCommon.
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return getSpBoolean(key);
    }

    public boolean getSpBoolean(String key) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        return preferences.getBoolean(key1, false);
    }

    /**
     * 参数没有添加的
     *
     * @param key
     * @return
     */
    public boolean getSpBooleanCommon(String key) {
        // Reads the raw key; a value saved with setSpBoolean under a suffixed key is not seen
        // here.
        return preferences.getBoolean(key, false);
    }

    public void setSpFloat(String key, float value) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        editor.putFloat(key1, value);
        editor.apply();
    }

    /**
     * The stored float is widened to double, and 0 is returned when the key is absent.
     */
    public double getSpFloat(String key) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        return preferences.getFloat(key1, 0);
    }

    public void setInt(String key, int value) {
        setSpInt(key, value);
    }

    public void setSpInt(String key, int value) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        editor.putInt(key1, value);
        editor.apply();
    }

    public int getInt(String key) {
        return getSpInt(key);
    }

    /**
     * Defaults to 0 when absent, so a stored 0 cannot be told apart from a missing entry.
     */
    public int getSpInt(String key) {
        String key1;
        if (TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key))) {
            key1 = key + userId;
        } else {
            key1 = key;
        }
        return preferences.getInt(key1, 0);
    }

    /**
     * 写入Object
     *
     * @param key
     * @param ser
     */
    public void setObject(String key, Serializable ser) {
        // Nothing is stored if serialization throws an IOException, for example when a field is
        // not Serializable. The key is never suffixed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(ser);
            String oAuthBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            editor.putString(key, oAuthBase64);
            editor.apply();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取绑定过的信息
     *
     * @param key
     * @return
     */
    public Object getObject(String key) {
        // An absent key and a key holding an empty string both yield null before any decoding
        // happens.
        String productBase64 = preferences.getString(key, "");

        //读取字节
        if (TextUtils.isEmpty(productBase64)) {
            return null;
        }
        //base64 解密
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        if (base64.length == 0) {
            return null;
        }
        //封装到流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis = null;
        try {
            //再次封装
            bis = new ObjectInputStream(bais);
            Object obj = null;
            try {
                //读取对象
                obj = bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return obj;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取本地缓存对象
     *
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getObject(String key, Class<T> clazz) {
        // There is no empty check here. A missing key decodes to zero bytes, and the
        // ObjectInputStream constructor then throws an IOException, which is caught, so null is
        // returned.
        String productBase64 = preferences.getString(key, "");
        //读取字节
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        //封装到流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        try {
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            try {
                //读取对象
                Object o = bis.readObject();
                // If the stored object is of a different type, cast throws ClassCastException,
                // which is not caught in this method.
                return clazz.cast(o);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up Editor.apply by reflection once, when the class loads. apply invokes it when found
     * and otherwise falls back to commit.
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "SPConfigManager." + e.getMessage());
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "apply." + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "apply." + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e(TAG, "apply." + e.getMessage());
            }
            // Reached only when the lookup returned null or the invocation threw; commit writes
            // synchronously instead.
            editor.commit();
        }
    }
}
