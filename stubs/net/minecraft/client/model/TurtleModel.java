// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class TurtleModel<T extends net.minecraft.world.entity.animal.Turtle> extends QuadrupedModel<T> {

    public TurtleModel(ModelPart root) {
        super(root);
    }
}
