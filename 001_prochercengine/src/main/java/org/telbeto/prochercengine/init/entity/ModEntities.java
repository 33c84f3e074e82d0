package org.telbeto.prochercengine.init.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

/**
 * Регистрация кастомных сущностей (entities) для мода Procherc Engine.
 */
public class ModEntities {

    /**
     * Registered as soon as this class is initialised. The id prochercengine:script_entity and the
     * 1 by 2 size passed to method_18385 apply to every ScriptEntity.
     */
    public static final class_1299<ScriptEntity> SCRIPT_ENTITY = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("prochercengine", "script_entity"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, ScriptEntity::new)
                    .dimensions(class_4048.method_18385(1f, 2f))
                    .build()
    );

    /**
     * Reading SCRIPT_ENTITY here also forces the static registration above to run if it has not
     * run yet.
     */
    public static void registerAttributes() {
        FabricDefaultAttributeRegistry.register(
                SCRIPT_ENTITY,
                ScriptEntity.method_26828()
        );
    }
}
