// Stand-in for the vivo union SDK, not available here: reported game role.
package com.vivo.unionsdk.open;

/**
 * Holds five strings fixed at construction, each read by its getter.
 */
public class VivoRoleInfo {
    private final String userId, userLevel, userName, areaId, areaName;

    public VivoRoleInfo(String userId, String userLevel, String userName, String areaId, String areaName) {
        this.userId = userId;
        this.userLevel = userLevel;
        this.userName = userName;
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getUserId() { return userId; }
    public String getUserLevel() { return userLevel; }
    public String getUserName() { return userName; }
    public String getAreaId() { return areaId; }
    public String getAreaName() { return areaName; }
}
