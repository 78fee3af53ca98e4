// Stand-in for Mixin, not the real library: only what the mod calls.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

/** Names the classes a mixin class is merged into (by the real loader; not applied here). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mixin {
    Class<?>[] value();
}
