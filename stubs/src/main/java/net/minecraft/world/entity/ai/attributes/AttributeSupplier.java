// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeSupplier (only what the mod calls).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    public static Builder m_22244_() { return new Builder(); } // builder

    public boolean m_22258_(Attribute attribute) { return values.containsKey(attribute); } // hasAttribute

    public double m_22245_(Attribute attribute) { // getValue
        Double v = values.get(attribute);
        // Names the attribute by its description id; Minecraft's message gives its registry key
        // instead.
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return v;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22266_(Attribute attribute) { return m_22268_(attribute, attribute.m_22082_()); } // add

        public Builder m_22268_(Attribute attribute, double value) { // add
            values.put(attribute, attribute.m_6740_(value));
            return this;
        }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); } // build
    }
}
