// Stand-in for Minecraft 1.20.1 net.minecraft.util.Mth (scripts reach it through the "Mth" alias; only common helpers).
package net.minecraft.util;

public class Mth {
    /**
     * Uses exact Math.sin and Math.cos here, unlike Minecraft, whose Mth.sin and Mth.cos read a
     * precomputed lookup table and so differ slightly in the last digits.
     */
    public static float m_14031_(float value) { // sin
        return (float) Math.sin(value);
    }

    public static float m_14089_(float value) { // cos
        return (float) Math.cos(value);
    }

    public static float m_14116_(float value) { // sqrt
        return (float) Math.sqrt(value);
    }

    public static int m_14107_(double value) { // floor
        return (int) Math.floor(value);
    }

    public static int m_14165_(double value) { // ceil
        return (int) Math.ceil(value);
    }

    public static int m_14045_(int value, int min, int max) { // clamp
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14036_(float value, float min, float max) { // clamp
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14008_(double value, double min, double max) { // clamp
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14179_(float delta, float start, float end) { // lerp
        return start + delta * (end - start);
    }

    public static double m_14139_(double delta, double start, double end) { // lerp
        return start + delta * (end - start);
    }

    public static float m_14177_(float degrees) { // wrapDegrees
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static double m_14175_(double degrees) { // wrapDegrees
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
}
