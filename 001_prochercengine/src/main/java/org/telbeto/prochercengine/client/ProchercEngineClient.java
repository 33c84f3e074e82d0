package org.telbeto.prochercengine.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.telbeto.prochercengine.init.entity.ModEntities;
import org.telbeto.prochercengine.init.entity.ScriptEntityRenderer;
import org.telbeto.prochercengine.init.gui.ProchercScreen;
import org.telbeto.prochercengine.init.gui.ide.EditorScreen;

public class ProchercEngineClient implements ClientModInitializer {
    private static class_304 editorKey;

    @Override
    public void onInitializeClient() {
        // Gives every SCRIPT_ENTITY a ScriptEntityRenderer on this client.
        EntityRendererRegistry.register(ModEntities.SCRIPT_ENTITY, ScriptEntityRenderer::new);

        editorKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.procherc.open_editor",
                class_3675.class_307.field_1668,
                260, // Клавиша открытия редактора (Insert)
                "category.procherc"
        ));

        // This check runs once per client tick. The while loop opens a fresh EditorScreen for each
        // true result of editorKey.method_1436(), so no result is skipped.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (editorKey.method_1436()) {
                client.method_1507(new EditorScreen());
            }
        });

        // Связь с пакетом открытия GUI
        ClientPlayNetworking.registerGlobalReceiver(new class_2960("procherc", "open_gui"), (client, handler, buf, responseSender) -> {
            // The string is read inside the receiver, before client.execute, because the packet
            // buffer is only valid during this callback. The screen itself is opened on the client
            // thread.
            String jsonData = buf.method_19772();
            client.execute(() -> {
                client.method_1507(new ProchercScreen(jsonData));
            });
        });

        // Связь с пакетом создания шаблона ресурспака
        ClientPlayNetworking.registerGlobalReceiver(new class_2960("procherc", "create_rp_template"), (client, handler, buf, responseSender) -> {
            // All file work and the chat message run on the client thread. createDirectories does
            // not fail when the folders already exist, and writeString replaces an existing
            // pack.mcmeta, so the same packet can arrive repeatedly.
            client.execute(() -> {
                Path mcDir = client.field_1697.toPath();
                Path rpDir = mcDir.resolve("resourcepacks/ProchercEngine");
                Path assetsDir = rpDir.resolve("assets/prochercengine_rp");

                try {
                    Files.createDirectories(assetsDir.resolve("geo"));
                    Files.createDirectories(assetsDir.resolve("animations"));
                    Files.createDirectories(assetsDir.resolve("textures"));

                    String mcmeta = "{\n  \"pack\": {\n    \"pack_format\": 15,\n    \"description\": \"Procherc Engine Resource Template\"\n  }\n}";
                    Files.writeString(rpDir.resolve("pack.mcmeta"), mcmeta);

                    // Пишем в чат
                    client.field_1724.method_7353(class_2561.method_43470("§b[Procherc] Шаблон ресурспака успешно создан в папке resourcepacks!"), false);
                } catch (IOException e) {
                    client.field_1724.method_7353(class_2561.method_43470("§c[Procherc] Ошибка при создании файлов: " + e.getMessage()), false);
                    e.printStackTrace();
                }
            });
        });
    }
}
