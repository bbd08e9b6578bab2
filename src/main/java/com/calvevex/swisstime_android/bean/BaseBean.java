/*
 * Serializable base for beans that carry a long _id. Its getType builds a ParameterizedType from a
 * raw class and its type arguments, so a generic type can be described at run time.
 */
package com.calvevex.swisstime_android.bean;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseBean implements Serializable{

    private static final long serialVersionUID = -635484015267913538L;

    protected long _id;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * The owner type is always null, and getActualTypeArguments returns the varargs array exactly
     * as it was passed in.
     */
    public ParameterizedType getType(final Class rawType, final Type... typeArguments) {


        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
