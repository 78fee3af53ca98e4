// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.saveddata.maps;

public class MapDecoration {
    public enum Type {
        /**
         * Lacks vanilla's banner types, so RED_X has a lower icon byte than in vanilla.
         */
        PLAYER, FRAME, RED_MARKER, BLUE_MARKER, TARGET_X, TARGET_POINT, PLAYER_OFF_MAP, PLAYER_OFF_LIMITS, MANSION, MONUMENT, RED_X;

        public byte m_77854_() {
            return (byte) ordinal();
        }
    }
}
