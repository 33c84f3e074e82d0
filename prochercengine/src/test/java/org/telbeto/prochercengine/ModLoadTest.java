package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;
import org.telbeto.prochercengine.init.entity.ScriptEntity;

/** Both parts load as one Forge mod: what the 001 part registers is there beside the 002 part. */
class ModLoadTest {
    @Test
    void bothPartsLoadAsOneMod() throws Exception {
        Main host = TestHost.start();
        // 002's keys and the IDE key from the merged 001 client.
        assertEquals(
                java.util.List.of("key.procherc.open_editor", "key.procherc.open_ide", "key.procherc.timeline"),
                Arrays.stream(host.minecraft.f_91066_.f_92059_).map(KeyMapping::m_90860_)
                        .filter(n -> n.startsWith("key.procherc")).toList());
        // 001's ModEntities gives the Forge-registered script entity its attributes.
        assertEquals(ScriptEntity.createAttributes().m_22265_().m_22245_(Attributes.f_22276_),
                DefaultAttributes.m_22297_(ProchercEngine.SCRIPT_ENTITY.get()).m_22245_(Attributes.f_22276_));
        assertTrue(EntityRenderersEvent.RegisterRenderers.PROVIDERS.containsKey(ProchercEngine.SCRIPT_ENTITY.get()));
        assertTrue(ProchercEngine.CAMERA_ITEM.get() instanceof org.telbeto.prochercengine.init.CameraItem);
    }
}
