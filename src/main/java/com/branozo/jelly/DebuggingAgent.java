/*
 * Starts a helper executable bundled as libdbgagent.so and hands its process id to native code.
 * The constructor loads the crashhandler library and calls nativePreStartCapture with the VM
 * version. start then runs run on a daemon thread, which launches the helper with the client
 * version, this process's pid and the data directory as arguments, reads the child's pid and
 * passes it to nativeSetDbgAgentPid and DeviceManager. Each stage catches its own failures; a
 * missing helper, a failed launch or an unreadable pid ends run without reporting any pid.
 */
package com.branozo.jelly;

import android.os.Build;

import com.branozo.client.jni.DeviceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

public class DebuggingAgent implements Runnable {
    String nativeLibraryDir;
    String dataDir;
    String clientVersion;

    Process proc;
    Thread bootstrapThread;

    public DebuggingAgent(String nativeLibraryDir, String dataDir) {
        this.nativeLibraryDir = nativeLibraryDir;
        this.dataDir = dataDir;
        this.clientVersion = DeviceManager.getVersionName();

        try {
            System.loadLibrary("crashhandler");
            nativePreStartCapture(System.getProperty("java.vm.version"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void start() {
        bootstrapThread = new Thread(this);
        // As a daemon, this thread does not keep the VM alive.
        bootstrapThread.setDaemon(true);
        bootstrapThread.start();
    }

    @Override
    public void run() {
        File agent = new File(nativeLibraryDir, "libdbgagent.so");
        if (!agent.exists()) {
            return;
        }

        File workingDir = new File(dataDir);
        int selfPid = android.os.Process.myPid();
        ProcessBuilder procb = new ProcessBuilder(agent.getAbsolutePath(),
                clientVersion, Integer.toString(selfPid), dataDir);

        Map<String, String> env = procb.environment();
        // Lets the helper resolve shared libraries from the app's native library directory.
        env.put("LD_LIBRARY_PATH", nativeLibraryDir);

        procb.directory(workingDir);

        // ProcessBuilder's File-based redirects exist from API 26; on older releases the child's
        // output stays on the default pipes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            procb.redirectError(new File(dataDir, "dbgagent.err"));
            procb.redirectOutput(new File(dataDir, "dbgagent.out"));
        }

        try {
            proc = procb.start();
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        int agentPid = 0;

        // the child pid is only reachable through the private "pid" field
        try {
            // This depends on the runtime's Process implementation having an int field named pid;
            // otherwise run returns before the native side is told anything.
            Field f = proc.getClass().getDeclaredField("pid");
            f.setAccessible(true);
            agentPid = f.getInt(proc);
            f.setAccessible(false);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        try {
            // If crashhandler failed to load in the constructor, this native call throws
            // UnsatisfiedLinkError, which is caught here and also skips
            // DeviceManager.setDbgThreadId.
            nativeSetDbgAgentPid(agentPid);
            DeviceManager.setDbgThreadId(agentPid);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    static private native void nativePreStartCapture(String vmVersion);
    static private native void nativeSetDbgAgentPid(int pid);
}
