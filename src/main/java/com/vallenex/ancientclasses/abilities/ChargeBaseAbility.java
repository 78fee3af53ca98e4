/*
 * Tracks a per-holder charge counter for an ability, stored as "charges" in the holder's
 * additional tag. Using the ability fills the counter from the config's charges attribute. Each
 * successful useCharge removes one charge and finishes the ability when none remain. Finishing the
 * ability resets the counter to zero.
 */
package com.vallenex.ancientclasses.abilities;

import com.vallenex.ancientclasses.config.BaseAbilityConfig;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.util.Unit;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;

public abstract class ChargeBaseAbility<T extends ChargeBaseAbility.ChargeBaseAbilityConfig> extends BaseAbility<T> {

    public ChargeBaseAbility(String location, Item displayItem, Slot slot) {
		super(location, displayItem, slot);
	}

	public int getCharges(AbilityHolder holder) {
		return holder.getAdditionalTag().m_128451_("charges");
	}

	public void setCharges(AbilityHolder holder, int charges) {
		CompoundTag tag = holder.getAdditionalTag();
		tag.m_128405_("charges", charges);
		holder.setAdditionalTag(tag);
	}

	/**
	 * Returns false and changes nothing when no charges remain. For example, with 1 charge the
	 * count drops to 0, holder.finishAbility runs, and the holder is then synced to the player if
	 * sync is true.
	 */
	public boolean useCharge(AbilityHolder holder,Player player,boolean sync) {
		int charges = getCharges(holder);
		if (charges > 0) {
			int newCharges=charges-1;
			setCharges(holder, newCharges);
			if(newCharges==0){
				holder.finishAbility(player);
			}
			if(sync) 
				PacketHandler.syncServerBranchesProvider(player);
			return true;
		}
		return false;
	}

	/**
	 * Convenience overload that always syncs.
	 */
	public boolean useCharge(AbilityHolder holder,Player player) {
		return this.useCharge(holder, player,true);
	}

	@Override
	public void finishAbilityUse(AbilityHolder holder, Player player) {
		super.finishAbilityUse(holder, player);
		// Zeroing after the parent's cleanup keeps leftover charges from carrying into the next
		// use.
		this.setCharges(holder, 0);
	}

	@Override
	public void onUseAbility(AbilityHolder holder, Player player) {
		super.onUseAbility(holder, player);
		// Without a config, the counter keeps whatever value it already had.
		if(this.getConfig().isPresent()){
			this.setCharges(holder, this.getConfig().get().charges.getInt(holder));
		}
	}

	public abstract class ChargeBaseAbilityConfig extends BaseAbilityConfig{

		public AbilityAttribute charges;

		public ChargeBaseAbilityConfig(ForgeConfigSpec.Builder builder, BaseAbility<?> ability) {
			super(builder, ability);
		}

		@Override
		public void addAttributes(ForgeConfigSpec.Builder builder, BaseAbility<?> ability) {
			super.addAttributes(builder, ability);
			// The attribute is stored under the key "maxCharges", and each subclass supplies its
			// default values.
			this.charges = new AbilityAttribute(builder, "maxCharges", Unit.NONE, setDefaultCharges());
		}

		/**
		 * This method will pass as the default values in the charges Ability Attribute
		 * @return returns the collection to pass as values default in charges
		 */
		protected abstract List<? extends Number> setDefaultCharges();

	}

}
