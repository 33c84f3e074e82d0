// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.resources.MultiPackResourceManager: packs are folders (or .zip files) holding assets/<namespace>/...; a later pack wins.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<Path> packRoots = new ArrayList<>();

    /** packs: lowest priority first, as Minecraft orders them. */
    public MultiPackResourceManager(PackType type, List<Path> packs) {
        this.type = type;
        for (Path p : packs) {
            if (Files.isRegularFile(p) && p.toString().endsWith(".zip")) {
                try {
                    // The zip file system stays open for good; Minecraft's manager closes its
                    // packs when it is closed.
                    FileSystem fs = FileSystems.newFileSystem(p);
                    packRoots.add(fs.getPath("/"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else if (Files.isDirectory(p)) {
                packRoots.add(p);
            }
        }
    }

    private static String packId(Path root) {
        return root.getFileSystem() == FileSystems.getDefault() ? root.getFileName().toString() : root.getFileSystem().toString();
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        for (int i = packRoots.size() - 1; i >= 0; i--) {
            Path root = packRoots.get(i);
            Path file = root.resolve(type.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_());
            if (Files.isRegularFile(file)) return Optional.of(new Resource(packId(root), file));
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        // Sorted by the full "namespace:path" text, while Minecraft's listing is a tree map in
        // ResourceLocation's natural order, path first.
        Map<ResourceLocation, Resource> result = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        for (Path root : packRoots) { // later packs overwrite earlier ones
            Path typeDir = root.resolve(type.m_10305_());
            if (!Files.isDirectory(typeDir)) continue;
            try (Stream<Path> namespaces = Files.list(typeDir)) {
                for (Path nsDir : (Iterable<Path>) namespaces::iterator) {
                    Path start = nsDir.resolve(path);
                    if (!Files.isDirectory(start)) continue;
                    String ns = nsDir.getFileName().toString().replace("/", "");
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            if (!Files.isRegularFile(f)) continue;
                            String rel = nsDir.relativize(f).toString().replace('\\', '/');
                            ResourceLocation loc;
                            try {
                                loc = new ResourceLocation(ns, rel);
                            } catch (RuntimeException invalid) {
                                continue; // Minecraft skips files whose names are not valid locations
                            }
                            if (filter.test(loc)) result.put(loc, new Resource(packId(root), f));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return result;
    }
}
