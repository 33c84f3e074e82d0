// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory (only what the mod calls).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final int HOTBAR_SIZE = 9;

    // 0-35 main inventory (0-8 hotbar), 36-39 armour, 40 offhand, as Minecraft numbers them.
    private final ItemStack[] slots = new ItemStack[41];
    public int f_35977_; // selected
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    public int m_6643_() { return slots.length; } // getContainerSize
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.f_41583_; } // getItem
    public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack == null ? ItemStack.f_41583_ : stack; } // setItem
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < HOTBAR_SIZE ? slots[f_35977_] : ItemStack.f_41583_; } // getSelected

    public boolean m_7983_() { // isEmpty
        for (ItemStack s : slots) if (!s.m_41619_()) return false;
        return true;
    }

    public int m_36062_() { // getFreeSlot
        for (int i = 0; i < INVENTORY_SIZE; i++) if (slots[i].m_41619_()) return i;
        return -1;
    }

    // Merges into matching stacks first, then fills free slots. The added part is taken out of the
    // given stack; true only when all of it fit.
    public boolean m_36054_(ItemStack stack) { // add
        if (stack.m_41619_()) return false;
        for (int i = 0; i < INVENTORY_SIZE && !stack.m_41619_(); i++) {
            ItemStack s = slots[i];
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) {
                int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(move);
                stack.m_41774_(move);
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36062_();
            if (free < 0) return false;
            ItemStack put = stack.m_41777_();
            put.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
            slots[free] = put;
            stack.m_41774_(put.m_41613_());
        }
        return true;
    }
}
