/*
 * Adds the camera item to the creative tab keyed f_256869_ whenever the mod event bus builds tab
 * contents.
 */
package org.telbeto.prochercengine.init;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.telbeto.prochercengine.ProchercEngine;

@Mod.EventBusSubscriber(modid = "prochercengine", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModItems {

    @SubscribeEvent
    public static void onCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // The tab key is compared by reference with ==, and every other tab's build event is
        // ignored.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(ProchercEngine.CAMERA_ITEM);
        }
    }
}
