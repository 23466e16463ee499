/*
 * Replaces com.zhouyou.http.cache.converter.SerializableDiskConverter of EasyHttp (not served here):
 * caches replies with Java serialization.
 */
package com.zhouyou.http.cache.converter;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class SerializableDiskConverter implements IDiskConverter {
    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            return (T) new ObjectInputStream(source).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
