package org.telbeto.prochercengine.init.entity;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.telbeto.prochercengine.ProchercEngine;

/**
 * Регистрация кастомных сущностей (entities) для мода Procherc Engine.
 */
@Mod.EventBusSubscriber(modid = ProchercEngine.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {

    /**
     * The entity type itself is ProchercEngine.SCRIPT_ENTITY, registered through its
     * DeferredRegister; this event fires after registration, so SCRIPT_ENTITY.get() is filled.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(
                ProchercEngine.SCRIPT_ENTITY.get(),
                ScriptEntity.createAttributes().m_22265_()
        );
    }
}
