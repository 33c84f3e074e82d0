/*
 * Lets a player collect camera points on the held stack and then asks whether to save them. A
 * plain use appends the player's position and two rotation angles as a compound to the
 * CameraPoints list in the stack's tag. A use while m_6144_() is true only counts those points. If
 * any exist, it sends clickable chat buttons that run the save command with yes or no. This class
 * itself never clears or saves the list, and all of it runs only after the f_46443_ check lets the
 * call through.
 */
package org.telbeto.prochercengine.init;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CameraItem extends Item {

    public CameraItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player user, InteractionHand hand) {
        // The ServerPlayer cast a few lines down depends on this early return, since everything
        // after it runs only when f_46443_ is false.
        if (level.f_46443_) return InteractionResultHolder.m_19098_(user.m_21120_(hand));

        ItemStack stack = user.m_21120_(hand);
        ServerPlayer player = (ServerPlayer) user;

        if (player.m_6144_()) {
            // Shift + ПКМ — подтверждение сохранения
            int pointCount = getPointCount(stack);
            // An empty or missing list stops here, so the confirmation buttons are offered only
            // when at least one point exists.
            if (pointCount == 0) {
                player.m_213846_(Component.m_237113_("§cНет точек для сохранения!"));
                return InteractionResultHolder.m_19100_(stack);
            }

            player.m_213846_(Component.m_237113_("§eВы точно хотите сохранить этот кадр? "));
            Component yes = Component.m_237113_("§a[Да]").m_130938_(style -> style.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/procherc_camera save yes"))
                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("§7Нажмите, чтобы сохранить"))));
            Component no = Component.m_237113_("§c[Нет]").m_130938_(style -> style.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/procherc_camera save no"))
                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("§7Нажмите, чтобы отменить"))));

            // The parts are appended to an empty literal so both buttons and the grey separator
            // share one chat line.
            player.m_213846_(Component.m_237113_("").m_7220_(yes).m_7220_(Component.m_237113_(" §7| ")).m_7220_(no));
            return InteractionResultHolder.m_19090_(stack);
        } else {
            // Обычный ПКМ — добавление точки
            CompoundTag nbt = stack.m_41784_();
            ListTag points = nbt.m_128437_("CameraPoints", 10); // 10 = CompoundTag

            CompoundTag point = new CompoundTag();
            point.m_128347_("x", player.m_20185_());
            point.m_128347_("y", player.m_20186_());
            point.m_128347_("z", player.m_20189_());
            point.m_128350_("yaw", player.m_146908_());
            point.m_128350_("pitch", player.m_146909_());

            points.add(point);
            // Putting the list back under the same key covers a stack whose tag had no
            // CameraPoints yet, where the list returned by the lookup may not be attached to the
            // tag.
            nbt.m_128365_("CameraPoints", points);

            // points.size() is read after the add, so the first point reports #1 and the third #3.
            player.m_213846_(Component.m_237113_("§aТочка #" + points.size() + " добавлена!"));
            player.m_213846_(Component.m_237113_(String.format("§7Позиция: X=%.2f Y=%.2f Z=%.2f",
                    player.m_20185_(), player.m_20186_(), player.m_20189_())));
            return InteractionResultHolder.m_19090_(stack);
        }
    }

    /**
     * Reads the tag with m_41783_ and checks for null, so a stack with no tag gives 0.
     */
    private int getPointCount(ItemStack stack) {
        CompoundTag nbt = stack.m_41783_();
        if (nbt == null) return 0;
        return nbt.m_128437_("CameraPoints", 10).size();
    }
}
