// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Subclassed anonymously (new CapabilityToken<IFoo>(){}) so the type argument survives erasure.
public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType pt))
            throw new IllegalStateException("CapabilityToken must be subclassed with its type argument");
        Type arg = pt.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType inner)
            arg = inner.getRawType();
        return arg.getTypeName();
    }
}
