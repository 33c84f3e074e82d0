// Stand-in for authlib com.mojang.authlib.properties.PropertyMap (a multimap name -> Property; only what the mod calls).
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    public boolean put(String name, Property property) {
        return map.computeIfAbsent(name, k -> new ArrayList<>()).add(property);
    }

    /** The properties under that name; an empty collection when there are none. */
    public Collection<Property> get(String name) {
        List<Property> list = map.get(name);
        return list == null ? new ArrayList<>() : list;
    }

    public boolean containsKey(String name) { return map.containsKey(name); }

    public Collection<Property> removeAll(String name) {
        List<Property> list = map.remove(name);
        return list == null ? new ArrayList<>() : list;
    }

    public Collection<Property> values() {
        List<Property> all = new ArrayList<>();
        map.values().forEach(all::addAll);
        return all;
    }

    public boolean isEmpty() { return map.isEmpty(); }

    public int size() { return values().size(); }

    @Override
    public String toString() { return map.toString(); }
}
