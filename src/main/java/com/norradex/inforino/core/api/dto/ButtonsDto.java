package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The navigation drawer's buttons, and the home screen's round buttons with the titles of their
 * groups by group id.
 */
public class ButtonsDto {
    @SerializedName("drawer_buttons")
    private List<DrawerButton> mDrawerButtons;
    @SerializedName("round_buttons")
    private List<RoundButton> mRoundButtons;
    @SerializedName("groups")
    private Map<Integer, String> mGroups;

    public List<DrawerButton> getDrawerButtons() {
        return mDrawerButtons;
    }

    public List<RoundButton> getRoundButtons() {
        return mRoundButtons;
    }

    public Map<Integer, String> getGroups() {
        return mGroups;
    }
}
