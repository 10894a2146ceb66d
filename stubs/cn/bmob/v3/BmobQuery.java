/*
 * Stand-in for the Bmob backend SDK's query (not served by any registry): finds the objects saved
 * in this process of the class that the listener names, in the order asked.
 */
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BmobQuery<T> {

    private String order;

    /** A field name, with a leading '-' for descending order. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    /**
     * Results come from this process only and reach the listener before findObjects returns,
     * whereas the Bmob SDK queries its servers and calls back later.
     */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        List<T> found = BmobObject.findAll(type);
        if (order != null) {
            final boolean descending = order.startsWith("-");
            final Field field;
            try {
                field = fieldOf(type, descending ? order.substring(1) : order);
            } catch (NoSuchFieldException e) {
                listener.done(null, new cn.bmob.v3.exception.BmobException(9015, "no field " + order));
                return;
            }
            // Reversed first, so that among equal values the later saved comes first too.
            if (descending) {
                Collections.reverse(found);
            }
            Collections.sort(found, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    int result = compareValues(field, a, b);
                    return descending ? -result : result;
                }
            });
        }
        listener.done(found, null);
    }

    private static Field fieldOf(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Field field, Object a, Object b) {
        try {
            Comparable x = (Comparable) field.get(a);
            Comparable y = (Comparable) field.get(b);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return x.compareTo(y);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
