package model;

/** Answer of api/queryConfigByKey; the app reads no field of it. */
public class ConfigResponse {
}
