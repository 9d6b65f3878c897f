package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.MenuItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's current positions of a menu item, to be stored in the local menu.
 */
public class MenuPositionsDto {
    @SerializedName("positions")
    public List<MenuItem> Positions;
}
