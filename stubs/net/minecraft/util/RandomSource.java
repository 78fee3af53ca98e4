// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * A plain java.util.Random underlies this here, unlike the game, which returns its own random
     * source class.
     */
    static RandomSource m_216327_() {
        return new Simple(new Random());
    }

    int m_188503_(int bound);

    double m_188500_();

    float m_188501_();

    double m_188583_();

    record Simple(Random random) implements RandomSource {
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public double m_188500_() { return random.nextDouble(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188583_() { return random.nextGaussian(); }
    }
}
