/*
 * Holds the mod id, display name and version text as string constants.
 */
package com.vallenex.ancientclasses.util;

public class Reference {
	public static final String MODID = "ancientclasses";
	public static final String NAME = "Ancient Classes";
	public static final String VERSION = "@VERSION@";
		
	

}
