/*
 * The game fills this mutable bean through its setters before a role report. type picks the report
 * kind, whose getValue supplies the code sent. Every role field is a string, so levels, recharge
 * level and times pass through as given, with no parsing or range checks here.
 */
package com.obnofen.sdk.models.extraData;

/**
 * Role data the game reports, kept on the account once the server accepts it.
 */
public class Hg6kwUserExtraData {
    /**
     * Null until set; None gives the code "0".
     */
    private ChannelExtraDataType type;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, so comparing two levels as strings would put "10" before "9"; parse them
     * before comparing.
     */
    private String roleLevel;
    private String rechargeLevel;
    /**
     * Text in whatever unit the game sends; nothing here converts it.
     */
    private String roleCreateTime;
    /**
     * Free-form text that is passed through unchanged.
     */
    private String extension;

    public ChannelExtraDataType getType() {
        return type;
    }

    public void setType(ChannelExtraDataType type) {
        this.type = type;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRechargeLevel() {
        return rechargeLevel;
    }

    public void setRechargeLevel(String rechargeLevel) {
        this.rechargeLevel = rechargeLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Prints every field, extension included; type prints as its enum name, such as EnterGame, not
     * as its code "3".
     */
    @Override
    public String toString() {
        return "Hg6kwUserExtraData{type=" + type + ", serverId='" + serverId + "', serverName='" + serverName
                + "', roleId='" + roleId + "', roleName='" + roleName + "', roleLevel='" + roleLevel
                + "', rechargeLevel='" + rechargeLevel + "', roleCreateTime='" + roleCreateTime
                + "', extension='" + extension + "'}";
    }
}
