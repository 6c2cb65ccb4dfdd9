// Stand-in for com.bytedance.sdk.openadsdk.AdSlot (Pangle/CSJ ad SDK): what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId, rewardName, userId;
    int rewardAmount;

    @Override
    public String toString() {
        return "AdSlot(" + codeId + ", user " + userId + ", reward " + rewardAmount + " " + rewardName + ")";
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
