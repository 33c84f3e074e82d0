// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameType (scripts reach it through the "GameType" alias).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int m_46392_() { // getId
        return id;
    }

    public String m_46405_() { // getName
        return name;
    }
}
