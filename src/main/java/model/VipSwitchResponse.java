package model;

/** Answer of api/vip/queryCloseSwitch; the app reads no field of it. */
public class VipSwitchResponse {
}
