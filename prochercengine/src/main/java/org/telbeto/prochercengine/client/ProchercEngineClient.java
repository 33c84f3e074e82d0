/*
 * Wires the mod's client side into Forge. init adds mod-bus listeners for setup, key registration
 * and reload listeners, and game-bus listeners for client ticks, logout and outgoing chat; the
 * annotated onRegisterRenderers is picked up separately. Key mappings from onRegisterKeys are
 * polled each tick to open the trigger editor, the IDE or the cutscene timeline, and to relay
 * script key binds held by KeyBindAPI. Typed chat is forwarded to the server, logout clears
 * per-player model caches, and a static flag records whether a cutscene runs.
 */
package org.telbeto.prochercengine.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.api.KeyBindAPI;
import org.telbeto.prochercengine.api.PlayerAPI;
import org.telbeto.prochercengine.cutscene.CutsceneTimelineScreen;
import org.telbeto.prochercengine.init.gui.ide.ProchercIDE;
import org.telbeto.prochercengine.network.ChatMessagePacket;
import org.telbeto.prochercengine.render.GeoPlayer;
import org.telbeto.prochercengine.init.entity.ScriptEntityRenderer;
import org.telbeto.prochercengine.trigger.TriggerEditorScreen;
import org.lwjgl.glfw.GLFW;
import org.mozilla.javascript.Function;

@Mod.EventBusSubscriber(modid = "prochercengine", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ProchercEngineClient {

    /**
     * Both stay null until onRegisterKeys runs, which is why onClientTick checks them before
     * polling.
     */
    private static KeyMapping editorKey;
    private static KeyMapping ideKey;
    /**
     * Set by startCutscene and stopCutscene and read through isCutsceneActive.
     */
    private static boolean cutsceneActive = false;

    public static void init() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ProchercEngineClient::onClientSetup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ProchercEngineClient::onRegisterKeys);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ProchercEngine.ClientEvents::onRegisterReloadListeners);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngineClient::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngineClient::onClientDisconnect);
        registerNetworkHandlers();
    }

    private static void onClientSetup(final FMLClientSetupEvent event) {
        ProchercEngine.LOGGER.info("ProchercEngine client initialized");
    }

    /**
     * Insert is bound to the trigger editor and Home to the IDE. TIMELINE_KEY is a static final
     * built at class load, so it already exists when this event fires, unlike the other two.
     */
    private static void onRegisterKeys(final RegisterKeyMappingsEvent event) {
        editorKey = new KeyMapping(
                "key.procherc.open_editor",
                GLFW.GLFW_KEY_INSERT,
                "category.procherc"
        );
        event.register(editorKey);
        ideKey = new KeyMapping(
                "key.procherc.open_ide",
                GLFW.GLFW_KEY_HOME,
                "category.procherc"
        );
        event.register(ideKey);
        event.register(TIMELINE_KEY);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ProchercEngine.SCRIPT_ENTITY.get(), ScriptEntityRenderer::new);
    }

    private static void onClientTick(final TickEvent.ClientTickEvent event) {
        // Work happens only in the END phase and only while mc.f_91074_ is set, so no key is
        // polled while it is null.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Обработка кнопки редактора
        while (editorKey != null && editorKey.m_90859_()) {
            // The editor screen is queued through mc.execute, while the IDE and timeline screens
            // below are set directly during the tick.
            mc.execute(() -> mc.m_91152_(new TriggerEditorScreen()));
        }

        // This check runs once per client tick. The while loop opens a fresh ProchercIDE for each
        // true result of ideKey.m_90859_(), so no result is skipped.
        while (ideKey != null && ideKey.m_90859_()) {
            mc.m_91152_(new ProchercIDE());
        }

        if (event.phase == TickEvent.Phase.END) {
            while (TIMELINE_KEY.m_90859_()) {
                // The timeline opens only when mc.f_91080_ is null, and it is given an empty
                // string.
                if (mc.f_91074_ != null && mc.f_91080_ == null) {
                    mc.m_91152_(new CutsceneTimelineScreen(""));
                }
            }
        }

        // Обработка клавиш KeyBindAPI
        for (KeyMapping keyMapping : mc.f_91066_.f_92059_) {
            if (keyMapping.m_90859_()) {
                String keyName = keyMapping.m_90860_();
                if (keyName.startsWith("key.prochercengine.")) {
                    String actualKey = keyName.substring("key.prochercengine.".length());

                    // Получаем колбэки из KeyBindAPI по ID игрока
                    UUID playerId = mc.f_91074_.m_20148_();
                    Map<String, Function> callbacks = KeyBindAPI.keyCallbacks.get(playerId);

                    if (callbacks != null && callbacks.containsKey(actualKey)) {
                        KeyBindAPI.handleKeyInput(actualKey);
                        mc.f_91074_.m_213846_(Component.m_237113_(
                                "§e[KeyBind] Обработка нажатия: " + actualKey.toUpperCase()
                        ));
                    } else {
                        mc.f_91074_.m_213846_(Component.m_237113_(
                                "§7[KeyBind] Клавиша " + actualKey.toUpperCase() + " больше не активна"
                        ));
                    }
                }
            }
        }
    }

    private static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without a player, the caches are left untouched. With one, its UUID is removed from
        // GeoPlayer and from PlayerAPI.customModels.
        if (event.getPlayer() != null) {
            GeoPlayer.invalidate(event.getPlayer().m_20148_());
            PlayerAPI.customModels.remove(event.getPlayer().m_20148_());
        }
    }

    private static void registerNetworkHandlers() {
        MinecraftForge.EVENT_BUS.addListener(ProchercEngineClient::onClientChat);
    }

    /**
     * Every message typed on the client is sent to the server unchanged, whatever its content, and
     * the event itself is not cancelled here.
     */
    private static void onClientChat(ClientChatEvent event) {
        // On the server, EventAPI.handleChatMessage answers Player.input and runs onChat callbacks.
        ProchercEngine.NETWORK.sendToServer(new ChatMessagePacket(event.getMessage()));
    }

    /**
     * startCutscene and stopCutscene differ only in the flag value they set. Both make the same
     * mouse call when mc.f_91067_.m_91600_() returns false.
     */
    public static void startCutscene() {
        cutsceneActive = true;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && !mc.f_91067_.m_91600_()) {
            mc.f_91067_.m_91601_();
        }
    }

    public static void stopCutscene() {
        cutsceneActive = false;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && !mc.f_91067_.m_91600_()) {
            mc.f_91067_.m_91601_();
        }
    }

    public static boolean isCutsceneActive() {
        return cutsceneActive;
    }

    private static void createRpTemplate() {
        Minecraft mc = Minecraft.m_91087_();
        Path mcDir = mc.f_91069_.toPath();
        // Builds resourcepacks/ProchercEngine under the game directory, with
        // assets/prochercengine_rp holding geo, animations and textures folders; createDirectories
        // leaves existing folders as they are.
        Path rpDir = mcDir.resolve("resourcepacks/ProchercEngine");
        Path assetsDir = rpDir.resolve("assets/prochercengine_rp");
        try {
            // Создаем структуру папок
            Files.createDirectories(assetsDir.resolve("geo"));
            Files.createDirectories(assetsDir.resolve("animations"));
            Files.createDirectories(assetsDir.resolve("textures"));

            // Создаем pack.mcmeta
            String mcmeta = "{\n  \"pack\": {\n    \"pack_format\": 15,\n    \"description\": \"Procherc Engine Resource Template\"\n  }\n}";
            // writeString replaces an existing pack.mcmeta on every run, and the declared
            // pack_format is 15.
            Files.writeString(rpDir.resolve("pack.mcmeta"), mcmeta);

            if (mc.f_91074_ != null) {
                mc.f_91074_.m_213846_(Component.m_237113_("§b[Procherc] Шаблон ресурспака успешно создан!"));
            }
        } catch (IOException e) {
            // Failures are reported to chat with the exception message only when a player is
            // present; otherwise they pass silently.
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_213846_(Component.m_237113_("§c[Procherc] Ошибка: " + e.getMessage()));
            }
        }
    }

    public static final KeyMapping TIMELINE_KEY = new KeyMapping(
            "key.procherc.timeline",
            GLFW.GLFW_KEY_DELETE,
            "category.procherc"
    );
}
