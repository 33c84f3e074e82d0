/*
 * Wraps one Interaction entity and resizes it by writing two Float values into its synced entity
 * data, with the keys found by reflection. setSize scans Interaction's declared fields and takes
 * the first two EntityDataAccessor fields whose current value on this entity is a Float, using the
 * first as width and the second as height, then writes the new sizes through them. The remaining
 * methods pass position, id and removal straight to the wrapped entity.
 */
package org.telbeto.prochercengine.init;

import java.lang.reflect.Field;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Interaction;

/**
 * HitBoxEntity — для сущности Interaction.
 * Изменяет поля width и height через Reflection и синхронизацию.
 */
public class HitBoxEntity {

    private final Interaction entity;

    public HitBoxEntity(Interaction entity) {
        this.entity = entity;
    }

    // --- Задать размер хитбокса ---
    public void setSize(float width, float height) {
        // Находим DataAccessor<Float> для width и height через reflection
        EntityDataAccessor<Float> widthData = null;
        EntityDataAccessor<Float> heightData = null;

        // Each field is read with get(null), so only static accessors can be used; an instance
        // field, or a key this entity's data lacks, throws and is skipped by the empty catch.
        for (Field field : Interaction.class.getDeclaredFields()) {
            if (EntityDataAccessor.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                try {
                    @SuppressWarnings("unchecked")
                    EntityDataAccessor<Float> data = (EntityDataAccessor<Float>) field.get(null);
                    // Тут просто присваиваем первый и второй найденный
                    Object testVal = entity.m_20088_().m_135370_(data);
                    if (testVal instanceof Float) {
                        // The order in which getDeclaredFields returns the fields decides which
                        // Float key counts as width and which as height.
                        if (widthData == null) {
                            widthData = data;
                        } else if (heightData == null) {
                            heightData = data;
                            break; // Найдено достаточно
                        }
                    }
                } catch (Exception ignored) {}
            }
        }

        // With fewer than two Float keys found, the missing size is left unchanged; e.g. one key
        // found means only width is written.
        try {
            if (widthData != null)
                entity.m_20088_().m_135381_(widthData, width);
            if (heightData != null)
                entity.m_20088_().m_135381_(heightData, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --- Получить ссылку на Interaction ---
    public Interaction getEntity() {
        return entity;
    }

    // --- Получить координаты ---
    public double getX() { return entity.m_20185_(); }
    public double getY() { return entity.m_20186_(); }
    public double getZ() { return entity.m_20189_(); }

    public void setPosition(double x, double y, double z) {
        entity.m_20324_(x, y, z);
    }

    public int getId() {
        return entity.m_19879_();
    }

    // --- Уничтожить хитбокс ---
    public void remove() {
        entity.m_146870_();
    }
}
