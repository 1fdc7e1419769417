/*
 * Callback that receives the changed RewardsCustomModel when a reward selection changes.
 */
package com.galdevan.squareloyalty.interfaces;

import com.galdevan.squareloyalty.square.model.RewardsCustomModel;

public interface RewardsApplyInterface {
    void onRewardChanged(RewardsCustomModel rewardsModel);
}
