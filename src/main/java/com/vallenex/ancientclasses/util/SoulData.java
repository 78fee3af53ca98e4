/*
 * Tracks a soul meter with a level, saturation and exhaustion, saved to and read from a
 * CompoundTag. addExhaustion builds up exhaustion, tick spends it against saturation and then the
 * level, and restoreSoul refills both. While the level is at or below zero, tick may run the
 * caller's action every 80 ticks.
 */
package com.vallenex.ancientclasses.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;

public class SoulData {
	public static int getDefaultMaxLevel() {
		return 20;
	}

	private int soulLevel = 0;
	private float saturationLevel;
	private float exhaustionLevel;
	private int tickTimer;
	private int lastSoulLevel = 0;
	/**
	 * Starts at 0 rather than getDefaultMaxLevel(), so until setMaxSoulLevel runs, restoreSoul
	 * keeps the level at 0 and addExhaustion caps exhaustion at 0.
	 */
	private int maxSoulLevel = 0;
	private boolean isChanneling = false;

	public SoulData() {
		this.saturationLevel = 0;
	}

	public void setChanneling(boolean channel) {
		isChanneling = channel;
	}

	public boolean getChanneling() {
		return isChanneling;
	}

	public void restoreSoul(int soulLevel) {
		this.restoreSoul(soulLevel, 0);
	}

	public void restoreSoul(int soulLevel, float overSoul) {
		// Example: with max 20, level 15 and saturation 0, restoreSoul(8, 0.5F) gives level
		// min(23, 20) = 20 and saturation min(8, 20) = 8; the one-argument form still caps
		// saturation at the new level.
		this.soulLevel = Math.min(soulLevel + this.soulLevel, maxSoulLevel);
		this.saturationLevel = Math.min(this.saturationLevel + soulLevel * overSoul * 2.0F,
				this.soulLevel);
	}

	public void tick(Player player, Runnable doAction) {
		
		Difficulty difficulty = player.m_9236_().m_46791_();
		// Recorded before any change, so comparing getLastSoulLevel with getSoulLevel shows this
		// tick's drop.
		lastSoulLevel = soulLevel;
		// There is one four-unit step per call: exhaustion 9 becomes 5, then 1 on the next tick.
		if (exhaustionLevel > 4.0F) {
			exhaustionLevel -= 4.0F;
			if (saturationLevel > 0.0F) {
				saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
			} else if (difficulty != Difficulty.PEACEFUL) {
				soulLevel = Math.max(soulLevel - 1, 0);
			}
		}

		if (soulLevel <= 0) {
			++tickTimer;
			if (tickTimer >= 80) {
				// The timer resets whether or not doAction ran; on PEACEFUL and EASY only
				// m_21223_() above 10.0F triggers it.
				if (player.m_21223_() > 10.0F || difficulty == Difficulty.HARD
						|| player.m_21223_() > 1.0F && difficulty == Difficulty.NORMAL) {
					doAction.run();
				}
				tickTimer = 0;
			}
		} else {
			tickTimer = 0;
		}
	}

	public void readAdditionalSaveData(CompoundTag tag) {
		// Without "soulLevel" every field keeps its value; maxSoulLevel and lastSoulLevel are
		// never stored.
		if (tag.m_128425_("soulLevel", 99)) {
			isChanneling = tag.m_128471_("isChanneling");
			soulLevel = tag.m_128451_("soulLevel");
			tickTimer = tag.m_128451_("soulTickTimer");
			saturationLevel = tag.m_128457_("soulSaturationLevel");
			exhaustionLevel = tag.m_128457_("soulExhaustionLevel");
		}
	}

	public void addAdditionalSaveData(CompoundTag tag) {
		tag.m_128379_("isChanneling", isChanneling);
		tag.m_128405_("soulLevel", soulLevel);
		tag.m_128405_("soulTickTimer", tickTimer);
		tag.m_128350_("soulSaturationLevel", saturationLevel);
		tag.m_128350_("soulExhaustionLevel", exhaustionLevel);
	}

	public int getSoulLevel() {
		return soulLevel;
	}

	public int getLastSoulLevel() {
		return lastSoulLevel;
	}

	public boolean needsSoul() {
		return soulLevel < maxSoulLevel;
	}

	public void addExhaustion(float exhaustion) {
		exhaustionLevel = Math.min(exhaustionLevel + exhaustion, maxSoulLevel * 4.0F);
	}

	public float getExhaustionLevel() {
		return exhaustionLevel;
	}

	public float getSaturationLevel() {
		return saturationLevel;
	}

	public void setSoulLevel(int level) {
		soulLevel = level;
	}

	public void setSaturation(float saturation) {
		saturationLevel = saturation;
	}

	public void setExhaustion(float exhaustion) {
		exhaustionLevel = exhaustion;
	}

	public void setMaxSoulLevel(int max) {
		maxSoulLevel = max;
	}

	public int getMaxSoulLevel() {
		return maxSoulLevel;
	}
	
	
	
}
