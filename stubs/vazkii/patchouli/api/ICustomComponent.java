// Stand-in for Patchouli, not the real library: only what the mod calls.
package vazkii.patchouli.api;

import java.util.function.UnaryOperator;

import net.minecraft.client.gui.GuiGraphics;

/**
 * A book component written by a mod. Its fields are set from the book JSON, then Patchouli calls
 * onVariablesAvailable, build, onDisplayed (each time its page is shown) and render (each frame).
 */
public interface ICustomComponent {

    void build(int componentX, int componentY, int pageNum);

    default void onDisplayed(IComponentRenderContext context) {
    }

    void render(GuiGraphics graphics, IComponentRenderContext context, float partialTicks, int mouseX, int mouseY);

    void onVariablesAvailable(UnaryOperator<IVariable> lookup);
}
