// Stand-in for the maker's ad SDK (com.eco.sadmanager), which no package registry serves.
// Written from its callers (the overrides in the ecosystem's SADManager); not the maker's code.
package com.eco.sadmanager;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface SAdManagerListener {

    void contentIsReady(List<Map<String, Map<String, Object>>> content);

    void contentViewIsFailedToShow(String type, RuntimeException error);

    void fullScreenContentDidDisappear(String type);

    void fullScreenContentWillAppear(String type, String s1);

    void nativeCloseButtonClicked(String type);

    void nativeContentDidDisappear(String type);

    void nativeContentIsReadyToShow(List<String> types);

    void nativeContentNeedClose(String type);

    void nativeContentWillAppear(String type);

    void rewardedVideoDidDisappear(boolean success);

    void rewardedVideoIsFailedToShow(RuntimeException error);

    void rewardedVideoIsReadyToShow();

    void rewardedVideoWillAppear();

    void standardBannerCloseButtonClicked();

    void standardBannerIsReadyToShow(View view, Map<String, Object> data);
}
