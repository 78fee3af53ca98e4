/*
 * Particle options carrying one packed RGB int in three matching forms: command text through
 * DESERIALIZER and m_5942_, network bytes through m_6507_ and m_7711_, and a codec that maps the
 * bare int.
 */
package com.vallenex.ancientclasses.particle;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Particle options carrying one RGB colour (0xRRGGBB), written as "type color" in commands.
 */
public class ColorParticleOption implements ParticleOptions {

	@SuppressWarnings("deprecation")
	public static final ParticleOptions.Deserializer<ColorParticleOption> DESERIALIZER = new ParticleOptions.Deserializer<ColorParticleOption>() {
		@Override
		public ColorParticleOption m_5739_(ParticleType<ColorParticleOption> type, StringReader reader) throws CommandSyntaxException {
			reader.expect(' ');
			// The number is read as a plain decimal integer, so pure red is written 16711680
			// (0xFF0000).
			return new ColorParticleOption(type, reader.readInt());
		}

		@Override
		public ColorParticleOption m_6507_(ParticleType<ColorParticleOption> type, FriendlyByteBuf buf) {
			// Reads the four bytes m_7711_ writes, so both sides must keep the same layout.
			return new ColorParticleOption(type, buf.readInt());
		}
	};

	private final ParticleType<ColorParticleOption> type;
	private final int color;

	public ColorParticleOption(ParticleType<ColorParticleOption> type, int color) {
		this.type = type;
		this.color = color;
	}

	public static Codec<ColorParticleOption> codec(ParticleType<ColorParticleOption> type) {
		return Codec.INT.xmap(color -> new ColorParticleOption(type, color), option -> option.color);
	}

	public float getRed() {
		// Each channel getter shifts its byte down, masks it and scales it to 0–1; for 0xFF8000
		// red is 1.0, green 128/255 ≈ 0.502 and blue 0.
		return (color >> 16 & 255) / 255.0F;
	}

	public float getGreen() {
		return (color >> 8 & 255) / 255.0F;
	}

	public float getBlue() {
		return (color & 255) / 255.0F;
	}

	@Override
	public ParticleType<?> m_6012_() {
		return type;
	}

	@Override
	public void m_7711_(FriendlyByteBuf buf) {
		buf.writeInt(color);
	}

	@Override
	public String m_5942_() {
		// Gives the registry key, a space and the decimal colour, the layout DESERIALIZER reads.
		return ForgeRegistries.PARTICLE_TYPES.getKey(type) + " " + color;
	}
}
