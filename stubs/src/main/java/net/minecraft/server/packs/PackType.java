// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.PackType (only what the host calls).
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String m_10305_() { // getDirectory
        return directory;
    }
}
