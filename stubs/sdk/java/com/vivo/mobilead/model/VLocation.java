// Stand-in for the vivo ad SDK, not available here: a location.
package com.vivo.mobilead.model;

public class VLocation {
}
