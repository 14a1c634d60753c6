package com.branozo.host;

import com.branozo.client.jni.DeviceManager;
import com.branozo.jelly.DebuggingAgent;
import com.branozo.jelly.ShanyanManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game engine, the native library that is not here: Robolectric shadows for the
 * native methods the Java layer calls (registered for every run in robolectric.properties). The
 * values the game would hold are settings that a run sets; what the Java layer hands the engine
 * is recorded. Static state outlives a test: a test that needs a clean engine calls reset().
 */
public class GameEngine {

    @Implements(DeviceManager.class)
    public static class ShadowDeviceManager {
        /** The BI gateway URL; a run points it at this machine (see BIGatewayServer). */
        public static String gateway = "";
        /** The game's user defaults, e.g. IsPayUserKey (Boolean) and adSpecies (Integer). */
        public static final Map<String, Object> userDefaults = new HashMap<>();

        @Implementation
        protected static String nativeGateway() {
            return gateway;
        }

        @Implementation
        protected static boolean nativeGetBooleanUserDefault(String key, boolean defaultValue) {
            return userDefaults.containsKey(key) ? (Boolean) userDefaults.get(key) : defaultValue;
        }

        @Implementation
        protected static int nativeGetIntUserDefault(String key, int defaultValue) {
            return userDefaults.containsKey(key) ? (Integer) userDefaults.get(key) : defaultValue;
        }

        public static void reset() {
            gateway = "";
            userDefaults.clear();
        }
    }

    @Implements(ShanyanManager.class)
    public static class ShadowShanyanManager {
        /** The token of the last one-key login, or null. */
        public static String loginToken;
        /** The code of the last failed one-key login, or 0. */
        public static int failCode;

        @Implementation
        protected static void LoginSuccess(String token) {
            loginToken = token;
        }

        @Implementation
        protected static void LoginFail(int code, String msg) {
            failCode = code;
        }
    }

    @Implements(DebuggingAgent.class)
    public static class ShadowDebuggingAgent {
        /** The pid the crash handler was given for the debugging agent, or 0. */
        public static int agentPid;

        @Implementation
        protected static void nativePreStartCapture(String vmVersion) {
        }

        @Implementation
        protected static void nativeSetDbgAgentPid(int pid) {
            agentPid = pid;
        }
    }
}
