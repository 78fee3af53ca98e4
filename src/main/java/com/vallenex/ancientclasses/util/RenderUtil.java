/*
 * Client-side drawing helpers: fill turns a size into corner coordinates for GuiGraphics, and
 * AlphaVertexConsumer wraps another vertex consumer to scale the colour of everything drawn
 * through it.
 */
package com.vallenex.ancientclasses.util;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RenderUtil {

	/**
	 * Fills a width×height rectangle from x,y with an ARGB colour.
	 */
	public static void fill(GuiGraphics graphics, int x, int y, int width, int height, int color) {
		// For example, x 10 and width 5 give a right edge of 15; a zero width gives equal edges.
		graphics.fill(x, y, x + width, y + height, color);
	}

	/**
	 * Passes every vertex on to the wrapped consumer with its colour scaled by these factors, e.g.
	 * alpha 0.5 draws a block half transparent.
	 */
	public static class AlphaVertexConsumer implements VertexConsumer {
		private final VertexConsumer consumer;
		private final float red;
		private final float green;
		private final float blue;
		private final float alpha;

		public AlphaVertexConsumer(VertexConsumer consumer, float red, float green, float blue, float alpha) {
			this.consumer = consumer;
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.alpha = alpha;
		}

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			consumer.m_5483_(x, y, z);
			// Returns the wrapper, not the inner consumer's result, so the next chained call still
			// passes through the colour scaling.
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int r, int g, int b, int a) {
			// Each channel is multiplied and truncated: alpha 255 at factor 0.5 gives 127, not
			// 128.
			consumer.m_6122_((int) (r * red), (int) (g * green), (int) (b * blue), (int) (a * alpha));
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			consumer.m_7421_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			consumer.m_7122_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			consumer.m_7120_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			consumer.m_5601_(x, y, z);
			return this;
		}

		@Override
		public void m_5752_() {
			consumer.m_5752_();
		}

		@Override
		public void m_7404_(int r, int g, int b, int a) {
			// Same scaling for this combined call, so both colour paths agree.
			consumer.m_7404_((int) (r * red), (int) (g * green), (int) (b * blue), (int) (a * alpha));
		}

		@Override
		public void m_141991_() {
			consumer.m_141991_();
		}
	}
}
