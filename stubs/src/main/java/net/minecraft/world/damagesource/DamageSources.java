// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSources (only what the mod calls).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269264_() { return new DamageSource("generic", null, null); } // generic
    public DamageSource m_269341_() { return new DamageSource("genericKill", null, null); } // genericKill
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob); } // mobAttack
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player); } // playerAttack
}
