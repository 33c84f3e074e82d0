// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics: draws onto a BufferedImage with java.awt (only what the mod calls).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class GuiGraphics {
    private static final int[] FORMAT_COLORS = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private final BufferedImage image;
    private final Graphics2D g;
    /**
     * Text is drawn with a 9-point system monospaced font instead of Minecraft's glyph textures,
     * so lettering in a saved image only approximates the game's.
     */
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    public GuiGraphics(int width, int height) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(awtFont);
    }

    /** Host hook: what has been drawn so far. */
    public BufferedImage getImage() {
        return image;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        g.setColor(new Color(color, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { // fillGradient
        int h = Math.max(1, y2 - y1);
        for (int y = y1; y < y2; y++) {
            float t = (y - y1) / (float) h;
            int c = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = colorFrom >>> shift & 255, b = colorTo >>> shift & 255;
                c |= Math.round(a + (b - a) * t) << shift;
            }
            m_280509_(x1, y, x2, y + 1, c);
        }
    }

    public void m_280637_(int x, int y, int width, int height, int color) { // renderOutline
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { // drawString (shadow)
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) { // drawString (shadow)
        return m_280056_(font, text.getString(), x, y, color, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) { // drawString
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) { // drawCenteredString
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) { // drawCenteredString
        m_280137_(font, text.getString(), centerX, y, color);
    }

    /** drawString: returns the x after the text (plus one with a shadow), as Minecraft does. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return x;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000; // no alpha given means opaque
        if (dropShadow) {
            int shadow = (color & 0xFF000000) | (color & 0xFCFCFC) >> 2;
            drawText(font, text, x + 1, y + 1, shadow, true);
        }
        int end = drawText(font, text, x, y, color, false);
        return dropShadow ? end + 1 : end;
    }

    private int drawText(Font font, String text, int x, int y, int color, boolean shadow) {
        int alpha = color & 0xFF000000;
        int current = color;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int next = i + Character.charCount(cp);
            if (cp == '\u00a7' && next < text.length()) {
                int code = "0123456789abcdef".indexOf(Character.toLowerCase(text.charAt(next)));
                char c = Character.toLowerCase(text.charAt(next));
                // Only the sixteen colour codes and r change anything here; style codes such as l
                // (bold) or o (italic), which Minecraft applies, are consumed without effect.
                if (code >= 0) {
                    int rgb = FORMAT_COLORS[code];
                    current = alpha | (shadow ? (rgb & 0xFCFCFC) >> 2 : rgb);
                } else if (c == 'r') {
                    current = color;
                }
                i = next + 1;
                continue;
            }
            if (!Character.isWhitespace(cp)) {
                g.setColor(new Color(current, true));
                g.drawString(new String(Character.toChars(cp)), x, y + 7);
            }
            x += Font.CHAR_WIDTH;
            i = next;
        }
        return x;
    }

    /** blit: a region of a texture found through the client's resources; a missing one is Minecraft's magenta and black check. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage tex = loadTexture(texture);
        if (tex == null) {
            for (int py = 0; py < height; py++) {
                for (int px = 0; px < width; px++) {
                    boolean magenta = ((px * 2 / Math.max(1, width)) + (py * 2 / Math.max(1, height))) % 2 == 0;
                    m_280509_(x + px, y + py, x + px + 1, y + py + 1, magenta ? 0xFFF800F8 : 0xFF000000);
                }
            }
            return;
        }
        float sx = tex.getWidth() / (float) textureWidth, sy = tex.getHeight() / (float) textureHeight;
        g.drawImage(tex, x, y, x + width, y + height,
                Math.round(u * sx), Math.round(v * sy), Math.round((u + regionWidth) * sx), Math.round((v + regionHeight) * sy), null);
    }

    private static BufferedImage loadTexture(ResourceLocation texture) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.m_91098_() == null) return null;
        Optional<Resource> resource = mc.m_91098_().m_213713_(texture);
        if (resource.isEmpty()) return null;
        try (InputStream in = resource.get().m_215507_()) {
            return ImageIO.read(in);
        } catch (Exception e) {
            return null;
        }
    }
}
