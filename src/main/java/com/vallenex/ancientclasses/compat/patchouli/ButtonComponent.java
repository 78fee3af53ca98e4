/*
 * Patchouli component that puts one button on a book page; pressing it sends
 * C2SPacketRequestSync(true) to the server through PacketHandler. build turns the link_text
 * variable into the label, and onDisplayed registers the button for this component's page. The
 * inner ButtonWrapper sets its own flags from whether that page is on the open spread before each
 * draw.
 */
package com.vallenex.ancientclasses.compat.patchouli;

import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.packets.C2SPacketRequestSync;
import com.google.common.util.concurrent.Runnables;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;
import vazkii.patchouli.client.book.gui.GuiBook;

public class ButtonComponent implements ICustomComponent {

    @SerializedName("link_text")
    IVariable linkText;

    private transient int pageNum;
    transient Component realText;

    @Override
    public void build(int componentX, int componentY, int pageNum) {
        this.pageNum = pageNum;
        // The label is evaluated in build, and onDisplayed passes this value to the button, so
        // build must run first.
        this.realText = linkText.as(Component.class);
    }

    @Override
    public void onDisplayed(IComponentRenderContext context) {
        Screen screen = context.getGui();

        // Only a GuiBook gets a button; other screens register nothing.
        if (screen instanceof GuiBook) {

            GuiBook parent = (GuiBook) context.getGui();

            // The button sits at 8,121 and is 100 by 20, registered for pageNum with no extra
            // callback.
            context.registerButton(
                    new ButtonWrapper(parent, 8, 121, 100, 20,
                            (b) -> {
                                PacketHandler.sendToServer(new C2SPacketRequestSync(true)
                                );
                            },
                            realText),
                    pageNum, Runnables.doNothing());
        }
    }

    @Override
    public void onVariablesAvailable(UnaryOperator<IVariable> lookup) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, IComponentRenderContext context, float partialTicks,
            int mouseX, int mouseY) {

    }

    /**
     * This is a non-static inner class, so isInPage reads the outer component's pageNum.
     */
    public class ButtonWrapper extends Button {

        protected final GuiBook parent;
        protected final List<Component> tooltip;

        public ButtonWrapper(GuiBook parent, int x, int y, int w, int h, OnPress onPress,
                Component... tooltip) {
            // The first tooltip component becomes the button label, so at least one must be
            // passed.
            super(x, y, w, h, tooltip[0], onPress, f_252438_);
            this.parent = parent;
            this.tooltip = Arrays.asList(tooltip);
        }

        @Override
        public final void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
            // Both flags are recomputed from isInPage before every draw, so they follow the spread
            // as the reader turns pages.
            f_93623_ = f_93624_ = isInPage(parent);
            super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        }

        /**
         * Spread s shows pages 2s and 2s+1; for example, spread 2 covers pages 4 and 5.
         */
        public boolean isInPage(GuiBook screen) {
            int spread = screen.getSpread();
            return (spread * 2) == pageNum || (spread * 2) + 1 == pageNum;
        }
    }
}
