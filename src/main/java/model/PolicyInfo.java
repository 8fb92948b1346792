package model;

/** Answer of api/getPolicyInfo; the app reads no field of it. */
public class PolicyInfo {
}
