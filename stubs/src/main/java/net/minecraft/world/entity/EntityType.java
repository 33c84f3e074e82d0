// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.EntityType (only what the mod calls).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Interaction> f_271243_ = Builder.<Interaction>m_20704_(Interaction::new, MobCategory.MISC).m_20699_(0f, 0f).m_20712_("interaction"); // INTERACTION
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("item"); // ITEM
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player"); // PLAYER

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, String id) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.id = id.contains(":") ? id : "minecraft:" + id;
    }

    /**
     * Builds the key from the id given to build, where Minecraft looks the type up in the entity
     * registry, so here an unregistered type still has a key.
     */
    public static ResourceLocation m_20613_(EntityType<?> type) { return new ResourceLocation(type.id); } // getKey

    /**
     * Calls the factory unconditionally, where Minecraft returns null if the type's feature flags
     * are not enabled in the level.
     */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); } // create
    public MobCategory m_20674_() { return category; } // getCategory
    public EntityDimensions m_20680_() { return dimensions; } // getDimensions
    public float m_20678_() { return dimensions.f_20377_; } // getWidth
    public float m_20679_() { return dimensions.f_20378_; } // getHeight
    public String m_20675_() { return "entity." + id.replace(':', '.'); } // getDescriptionId
    public Component m_20676_() { return Component.m_237113_(m_20675_()); } // getDescription (untranslated key, as without a language file)

    @Override
    public String toString() { return m_20675_(); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level); // create
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6f, 1.8f);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { // of
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { // createNothing
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> m_20699_(float width, float height) { // sized
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public EntityType<T> m_20712_(String id) { // build
            return new EntityType<>(factory, category, dimensions, id);
        }
    }
}
