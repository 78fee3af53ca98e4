/*
 * Draws an empty-body entity as the player it belongs to. It looks up that player by the body's
 * parent ID, borrows the model and layers of the player's own renderer, sets them to the player's
 * current state, and draws them at the body's position and yaw. If the lookup fails, no player is
 * drawn, and only the base renderer runs.
 */
package com.vallenex.ancientclasses.entity.render;

import com.vallenex.ancientclasses.entity.EntityEmptyBody;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.PlayerModelPart;

public class RenderBonePlayer extends EntityRenderer<EntityEmptyBody> {

    public RenderBonePlayer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(EntityEmptyBody emptyBody, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();

        // The lookup runs before the ID check, so it happens even for IDs of 0 or less; those
        // results are then ignored.
        Entity player = emptyBody.m_9236_().m_6815_(emptyBody.getParentID());
        if (emptyBody.getParentID() > 0 && player != null) {
            EntityRenderer<?> playerRenderer = Minecraft.m_91087_().m_91290_().m_114382_(player);
            // The cast on the next line depends on this check. Any other renderer type skips
            // drawing entirely.
            if (playerRenderer instanceof PlayerRenderer) {
                AbstractClientPlayer abstractPlayer = (AbstractClientPlayer) player;
                // This model instance is the player renderer's own, so every field set below stays
                // on it until that renderer sets it again.
                PlayerModel<AbstractClientPlayer> model = ((PlayerRenderer) playerRenderer).m_7200_();

                this.setModelProperties(abstractPlayer, model);

                // True only when the player is a passenger, has a vehicle, and that vehicle
                // reports that its rider should sit.
                boolean shouldSit = abstractPlayer.m_20159_() && abstractPlayer.m_20202_() != null && abstractPlayer.m_20202_().shouldRiderSit();
                model.f_102609_ = shouldSit;
                model.f_102610_ = abstractPlayer.m_6162_();

                ResourceLocation loc = ((PlayerRenderer) playerRenderer).m_5478_(abstractPlayer);
                VertexConsumer vertexConsumer = bufferSource.m_6299_(model.m_103119_(loc));
                // The 0.0F argument gives an overlay that does not follow any partial-tick
                // progress.
                int overlayCoords = LivingEntityRenderer.m_115338_(abstractPlayer, 0.0F);

                // Turns by 180 minus the body's yaw. For example, a body yaw of 90 gives 90
                // degrees.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - emptyBody.m_146908_()));
                poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
                // 0.9375 is 15/16, applied on all three axes after the sign flip above, so the
                // size shrinks while the flip stays.
                poseStack.m_85841_(0.9375f, 0.9375f, 0.9375f);
                poseStack.m_85837_(0.0D, -1.501f, 0.0D);
                model.m_7695_(poseStack, vertexConsumer, packedLight, overlayCoords, 1.0F, 1.0F, 1.0F, 1.0F);

                // Each layer of the player renderer is drawn with the player entity, the real
                // partialTick, and zeros for the other motion and rotation arguments.
                for (RenderLayer layer : ((PlayerRenderer) playerRenderer).f_115291_) {
                    layer.m_6494_(poseStack, bufferSource, packedLight, abstractPlayer, 0, 0f, partialTick, 0f, 0f, 0f);
                }
            }
        }

        poseStack.m_85849_();

        super.m_7392_(emptyBody, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * When m_5833_ is true, the branch sets only a few fields. The part fields set in the else
     * branch then keep whatever values they had before.
     */
    private void setModelProperties(AbstractClientPlayer clientPlayer, PlayerModel<AbstractClientPlayer> playerModel) {
        if (clientPlayer.m_5833_()) {
            playerModel.m_8009_(false);
            playerModel.f_102808_.f_104207_ = true;
            playerModel.f_102809_.f_104207_ = true;
        } else {
            playerModel.m_8009_(true);
            // Each of these overlay parts follows the player's own model-part setting.
            playerModel.f_102809_.f_104207_ = clientPlayer.m_36170_(PlayerModelPart.HAT);
            playerModel.f_103378_.f_104207_ = clientPlayer.m_36170_(PlayerModelPart.JACKET);
            playerModel.f_103376_.f_104207_ = clientPlayer.m_36170_(PlayerModelPart.LEFT_PANTS_LEG);
            playerModel.f_103377_.f_104207_ = clientPlayer.m_36170_(PlayerModelPart.RIGHT_PANTS_LEG);
            playerModel.f_103374_.f_104207_ = clientPlayer.m_36170_(PlayerModelPart.LEFT_SLEEVE);
            playerModel.f_103375_.f_104207_ = clientPlayer.m_36170_(PlayerModelPart.RIGHT_SLEEVE);
            playerModel.f_102817_ = clientPlayer.m_6047_();
        }
    }

    @Override
    public ResourceLocation m_5478_(EntityEmptyBody entity) {
        return null;
    }
}
