// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

/** A built recipe: its id and its JSON as written to data/<ns>/recipes/<path>.json. */
public interface FinishedRecipe {
    ResourceLocation m_6445_();

    JsonObject m_125966_();
}
