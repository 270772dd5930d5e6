/*
 * Stores objects in a static map under rising ids, so an object can be passed around as a long and
 * claimed back later. add returns ids starting at 1, or 0 for null; removeAndGet returns the
 * object once and null after that.
 */
package cn.obvifen.sdk.common.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ObjectsRepositoryUtil {

    private static AtomicLong IdFactory = new AtomicLong(0);
    private static Map<Long, Object> Objects = Collections.synchronizedMap(new HashMap<Long, Object>());

    public synchronized static long add(Object callback){
        if(null == callback) {
            return 0;
        }
        long id = IdFactory.incrementAndGet();
        Objects.put(id, callback);
        return id;
    }

    public synchronized static Object removeAndGet (long id){
        return Objects.remove(id);
    }
}
