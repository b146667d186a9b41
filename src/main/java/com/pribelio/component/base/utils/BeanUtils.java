/*
 * Deep-copies an object by writing it to an in-memory byte array with Java serialization and then
 * reading it back. The copy shares no objects with the source graph that serialization writes. Any
 * failure, for example an object graph that is not Serializable, prints the stack trace and
 * returns null.
 */
package com.pribelio.component.base.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象复制的工具类
 * <p>
 */
public class BeanUtils {
    /**
     * 深复制对象
     *
     * @param <T>
     * @param object
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T> T clone(T object) {
        AppMethodBeat.i(32336);
        T t;
        try {
            //将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            //将流序列化成对象
            ByteArrayInputStream bais = new ByteArrayInputStream(baos
                    .toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            t = (T) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(32336);
            // Callers must handle null here, because it is the only sign that the copy failed.
            return null;
        }
        AppMethodBeat.o(32336);
        return t;
    }
}
