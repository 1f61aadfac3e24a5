/*
 * Holds one custom event as fourteen optional strings that MergeManager.submitCustomEvent turns
 * into request parameters through Gson, so each field's name is its parameter key.
 */
package com.zennerel.sdk.models;

/**
 * A custom game event. Its fields are sent by name to the merge layer's event service.
 */
public class MergeCustomData {

    /**
     * There are no getters, because Gson reads the private fields directly. Renaming a field
     * renames the parameter the service receives, and a field left null is not sent at all.
     */
    private String eventId;
    private String eventName;
    private String eventContent;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String roleVipLevel;
    /**
     * The name stands as it is, because it is also the key sent for this value.
     */
    private String roleBatterPower;
    private String roleLegion;
    private String roleCreateTime;
    private String eventSource;
    private String eventPurpose;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleBatterPower(String roleBatterPower) {
        this.roleBatterPower = roleBatterPower;
    }

    public void setRoleLegion(String roleLegion) {
        this.roleLegion = roleLegion;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public void setEventPurpose(String eventPurpose) {
        this.eventPurpose = eventPurpose;
    }
}
