// Stand-in for Minecraft 1.20.1 net.minecraft.world.food.FoodProperties (only what the mod calls; no nutrition).
package net.minecraft.world.food;

public class FoodProperties {
    FoodProperties() {
    }

    public static class Builder {
        public FoodProperties m_38767_() { return new FoodProperties(); } // build
    }
}
