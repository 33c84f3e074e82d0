package org.telbeto.prochercengine.init;

import java.lang.reflect.Field;

import net.minecraft.class_2940;
import net.minecraft.class_8150;

/**
 * Класс-обертка для управления хитбоксом (HitBox).
 */
public class HitBoxEntity {

    private final class_8150 entity;

    public HitBoxEntity(class_8150 entity) {
        this.entity = entity;
    }

    /**
     * Обновляет размеры хитбокса.
     */
    public void setSize(float width, float height) {
        // Both static fields are fetched before either value is written, so a failed lookup leaves
        // width and height unchanged. Any exception is only printed.
        try {
            Field widthField = class_8150.class.getDeclaredField("WIDTH");
            Field heightField = class_8150.class.getDeclaredField("HEIGHT");
            widthField.setAccessible(true);
            heightField.setAccessible(true);

            @SuppressWarnings("unchecked")
            class_2940<Float> WIDTH_DATA = (class_2940<Float>) widthField.get(null);
            @SuppressWarnings("unchecked")
            class_2940<Float> HEIGHT_DATA = (class_2940<Float>) heightField.get(null);

            entity.method_5841().method_12778(WIDTH_DATA, width);
            entity.method_5841().method_12778(HEIGHT_DATA, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPosition(double x, double y, double z) {
        entity.method_20620(x, y, z);
    }

    public void remove() {
        entity.method_31472();
    }

    public int getId() {
        return entity.method_5628();
    }

    public class_8150 getEntity() {
        return entity;
    }
}
