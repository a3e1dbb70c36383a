// Stand-in for Minecraft's SoundEvents: distinct constants.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * Ids here are field names, not Minecraft's.
     */
    public static final SoundEvent f_11983_ = SoundEvent.m_262824_(new ResourceLocation("f_11983_"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("f_11913_"));
    public static final SoundEvent f_11699_ = SoundEvent.m_262824_(new ResourceLocation("f_11699_"));
}
