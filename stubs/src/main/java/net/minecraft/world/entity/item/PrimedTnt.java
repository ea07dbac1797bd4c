// Stand-in for the host's class: lit TNT that counts its fuse down and explodes on the server.
package net.minecraft.world.entity.item;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.TNT, level);
        this.setPos(x, y, z);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { fuse = tag.getInt("fuse"); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("fuse", fuse); }

    @Override
    public void tick() {
        super.tick();
        if (--fuse <= 0) {
            this.discard();
            if (!this.level().isClientSide) this.explode();
        }
    }

    /** Vanilla TNT's own blast is not part of the stand-in; the mod replaces it. */
    protected void explode() { }
}
