/*
 * Base for models that merge another instance's values into themselves. Subclasses implement
 * updateWith(XGPoolData) and can call the protected helper with their own class, as XGLocation
 * does. The helper copies public field values from other onto this.
 */
package com.bravero.xigua.models;

import com.bravero.xigua.pool.EntityPool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class XGPoolData extends XGData {

    private static final long serialVersionUID = -8980683003638293591L;

    public abstract void updateWith(XGPoolData other);

    /**
     * 将 other 中非空、非 transient、非 private、非 static 的公共字段复制到当前对象
     */
    protected void updateWith(XGPoolData other, Class<?> clazz) {
        // getFields lists public fields only, inherited ones included, so package-private or
        // protected fields are never copied.
        for (Field field : clazz.getFields()) {
            try {
                field.setAccessible(true);
                // other must be an instance of clazz; otherwise field.get throws
                // IllegalArgumentException, which is printed before the loop moves on. A null
                // other raises NullPointerException, which is swallowed for each field.
                Object value = field.get(other);
                int modifiers = field.getModifiers();

                // A null value never clears a field. Boxed primitives are non-null, so int, double
                // and boolean fields are always copied.
                if (null == value
                        || Modifier.isTransient(modifiers)
                        || Modifier.isPrivate(modifiers)
                        || Modifier.isStatic(modifiers)) {
                    continue;
                }
                // For an XGSubject target, an XGUser value is first passed to
                // EntityPool.internUser; the field then receives value itself, not what the call
                // returns.
                if(this instanceof XGSubject && value instanceof XGUser){
                    EntityPool.internUser((XGUser) value);

                }

                field.set(this, value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
        }
    }
}
