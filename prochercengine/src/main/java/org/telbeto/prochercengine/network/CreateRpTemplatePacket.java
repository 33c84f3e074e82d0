/*
 * Has the client write a resource pack skeleton: a ProchercEngine folder under resourcepacks in
 * the directory held by mc.f_91069_, with geo, animations and textures folders and a pack.mcmeta
 * file. It then posts a chat message that reports success or gives the IOException text. The
 * packet itself has no payload.
 */
package org.telbeto.prochercengine.network;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class CreateRpTemplatePacket {

    public static CreateRpTemplatePacket decode(FriendlyByteBuf buf) {
        return new CreateRpTemplatePacket();
    }

    public static void encode(CreateRpTemplatePacket pkt, FriendlyByteBuf buf) {}

    public static void handle(CreateRpTemplatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            Path rpDir = mc.f_91069_.toPath().resolve("resourcepacks/ProchercEngine");
            Path assetsDir = rpDir.resolve("assets/prochercengine_rp");

            try {
                // createDirectories also makes any missing parents and does not fail on folders
                // that already exist, so the packet can be sent again.
                Files.createDirectories(assetsDir.resolve("geo"));
                Files.createDirectories(assetsDir.resolve("animations"));
                Files.createDirectories(assetsDir.resolve("textures"));

                // writeString replaces any existing pack.mcmeta, so edits to that file are lost
                // each time this runs.
                Files.writeString(rpDir.resolve("pack.mcmeta"),
                        "{\n  \"pack\": {\n    \"pack_format\": 15,\n    \"description\": \"Procherc Engine Resource Template\"\n  }\n}");
                // Both messages are skipped when f_91074_ is null, though the files are still
                // written.
                if (mc.f_91074_ != null) {
                    mc.f_91074_.m_213846_(
                            Component.m_237113_("§b[Procherc] Шаблон ресурспака успешно создан!")
                    );
                }
            } catch (IOException e) {
                if (mc.f_91074_ != null) {
                    mc.f_91074_.m_213846_(
                            Component.m_237113_("§c[Procherc] Ошибка: " + e.getMessage())
                    );
                }
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
