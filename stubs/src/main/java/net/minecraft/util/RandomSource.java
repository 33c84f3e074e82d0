// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource (only what the mod and the stand-in call).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { // create
        // Seeded from an unseeded java.util.Random, where Minecraft uses its own unique-seed
        // generator.
        return m_216335_(new Random().nextLong());
    }

    static RandomSource m_216335_(long seed) { // create
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public long m_188505_() { return random.nextLong(); }
            @Override public int m_188502_() { return random.nextInt(); }
            @Override public int m_188503_(int bound) { return random.nextInt(bound); }
            @Override public float m_188501_() { return random.nextFloat(); }
            @Override public double m_188500_() { return random.nextDouble(); }
            @Override public boolean m_188499_() { return random.nextBoolean(); }
        };
    }

    long m_188505_(); // nextLong

    int m_188502_(); // nextInt

    int m_188503_(int bound); // nextInt

    float m_188501_(); // nextFloat

    double m_188500_(); // nextDouble

    boolean m_188499_(); // nextBoolean
}
