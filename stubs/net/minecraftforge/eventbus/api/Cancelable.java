// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

// Inherited: subclasses of a cancelable event are cancelable too, as in Forge.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Cancelable {
}
