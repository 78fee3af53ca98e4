/*
 * Holds the branch and ability registries, each fetched once from RegistryManager.ACTIVE when this
 * class first loads.
 */
package com.vallenex.ancientclasses.registries;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;

import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

public class AncientClassesRegistries
{
    static { init(); }
    
    /**
     * Runs before both registry fields are assigned, because static initializers execute in
     * textual order.
     */
    private static void init(){
    	
    }
    public static final IForgeRegistry<BaseBranch> BRANCHES = RegistryManager.ACTIVE.getRegistry(BaseBranch.class);
    public static final IForgeRegistry<BaseAbility<?>> ABILITIES = RegistryManager.ACTIVE.getRegistry(BaseAbility.class);
}
