// Stand-in for the vivo ad SDK, not available here: init config.
package com.vivo.mobilead.model;

public class VAdConfig {
    private String mediaId;

    public String getMediaId() { return mediaId; }

    public static class Builder {
        private final VAdConfig c = new VAdConfig();

        public Builder setMediaId(String id) { c.mediaId = id; return this; }
        // Debug logging and privacy switches change nothing here.
        public Builder setDebug(boolean debug) { return this; }
        public Builder setCustomController(VCustomController controller) { return this; }
        public VAdConfig build() { return c; }
    }
}
