// Stand-in for Minecraft 1.20.1 net.minecraft.client.Options (only what the mod calls).
package net.minecraft.client;

public class Options {
    /** keyMappings; not final, as Forge and the mod replace the array with a longer one. */
    public KeyMapping[] f_92059_ = new KeyMapping[0];
}
