/*
 * Stand-in for the Bmob backend SDK's object (not served by any registry). Objects are kept in
 * this process: save gives an objectId and createdAt, update merges the fields set on the new
 * object into the stored one.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobObject {

    /** Saved objects by objectId, in the order they were saved. */
    static final Map<String, BmobObject> STORE = new LinkedHashMap<String, BmobObject>();
    private static int nextId = 1;

    private String objectId;
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * The listener is called before save returns, on the caller's thread, and the object lives
     * only in this process; the Bmob SDK sends a network request and calls back later.
     */
    public void save(SaveListener<String> listener) {
        store();
        listener.done(objectId, null);
    }

    void store() {
        synchronized (STORE) {
            objectId = String.format("%010d", nextId++);
            createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            STORE.put(objectId, this);
        }
    }

    /** Copies every field set on this object into the stored object with that id. */
    public void update(String objectId, UpdateListener listener) {
        BmobObject stored;
        synchronized (STORE) {
            stored = STORE.get(objectId);
        }
        if (stored == null || !stored.getClass().isInstance(this)) {
            listener.done(new BmobException(101, "object not found for " + objectId));
            return;
        }
        try {
            for (Class<?> c = getClass(); c != BmobObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        field.set(stored, value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            listener.done(new BmobException(9015, e.getMessage()));
            return;
        }
        listener.done(null);
    }

    /** The saved objects of one class, oldest first. */
    static <T> List<T> findAll(Class<T> type) {
        List<T> found = new ArrayList<T>();
        synchronized (STORE) {
            for (BmobObject object : STORE.values()) {
                if (object.getClass() == type) {
                    found.add(type.cast(object));
                }
            }
        }
        return found;
    }
}
