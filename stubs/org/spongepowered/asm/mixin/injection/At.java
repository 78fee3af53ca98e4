// Stand-in for Mixin, not the real library: only what the mod calls.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

/** Where in the target method an injection goes (e.g. "HEAD"). */
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();
}
