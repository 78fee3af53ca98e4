// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.api.distmarker;

import java.lang.annotation.*;

// Only a marker here: the stand-in always runs the client and the server in one JVM.
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR, ElementType.PACKAGE})
public @interface OnlyIn {
    Dist value();

    /** On a class: only this interface of it is client-only. */
    Class<?> _interface() default Object.class;
}
