// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent (only what the mod calls).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, boolean translatable) {
        this.text = Objects.requireNonNull(text);
        this.translatable = translatable;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    public MutableComponent m_6270_(Style style) { // setStyle
        this.style = style;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) { // append
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_130938_(UnaryOperator<Style> op) { // withStyle
        return m_6270_(op.apply(style));
    }

    public MutableComponent m_130948_(Style other) { // withStyle
        return m_6270_(other.m_131146_(style));
    }

    public MutableComponent m_130940_(ChatFormatting format) { // withStyle
        return m_6270_(style.m_131157_(format));
    }

    public MutableComponent m_130944_(ChatFormatting... formats) { // withStyle
        Style s = style;
        // Each format is applied to the style built so far, even after RESET, while Minecraft's
        // applyFormats returns the empty style as soon as it meets RESET, so RESET then BOLD gives
        // bold here but empty there.
        for (ChatFormatting format : formats) s = s.m_131157_(format);
        return m_6270_(s);
    }

    @Override
    public MutableComponent m_6879_() {
        return new MutableComponent(text, translatable);
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = m_6879_().m_6270_(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent c && text.equals(c.text) && translatable == c.translatable
                && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, translatable, style, siblings);
    }

    @Override
    public String toString() {
        return (translatable ? "translation{key='" : "literal{") + text + (translatable ? "'}" : "}")
                + (style == Style.f_131099_ ? "" : "[style=" + style + "]")
                + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]");
    }
}
